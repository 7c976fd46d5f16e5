package nornevik.app.todobox;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.appwidget.TodoWidget;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.Define;

import java.util.Calendar;

public class MoveTodoActivity extends Activity {
	Context context;
	/**
	 * One manager serves the initial read in onCreate and the write in whichever action the user
	 * picks; each action closes it afterwards.
	 */
	private DatabaseManager TodoBoxDatabaseManager;
	private int SelectedTodoId;
	/**
	 * The item as loaded in onCreate. Every action edits this object and then saves it whole, so
	 * any column it holds is written back unchanged unless the action sets it.
	 */
	private ToDo SelectedToDoItem;
   
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		context = this;
		
		// FLAG_DIM_BEHIND with dimAmount 0.75 darkens whatever lies behind this window, so the
		// screen reads as a popup over the previous one.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.75f;
		getWindow().setAttributes(lpWindow);
		
        setContentView(R.layout.movetodo);
        
        BtnToday = (ImageButton)findViewById(R.id.ButtonToday);
        // Removing the default button background leaves only the button's image visible.
        BtnToday.setBackgroundDrawable(null);
        BtnToday.setOnClickListener(ListenerToday);               
        
        BtnLater = (ImageButton)findViewById(R.id.ButtonLater);
        BtnLater.setBackgroundDrawable(null);
        BtnLater.setOnClickListener(ListenerLater);
        
        BtnSomeday = (ImageButton)findViewById(R.id.ButtonSomeday);
        BtnSomeday.setOnClickListener(ListenerSomeday);
        BtnSomeday.setBackgroundDrawable(null);
        
        BtnDate = (ImageButton)findViewById(R.id.ButtonDate);
        BtnDate.setOnClickListener(ListenerDate);
        BtnDate.setBackgroundDrawable(null);
        
        BtnDelete = (ImageButton)findViewById(R.id.ButtonDelete);
        BtnDelete.setOnClickListener(ListenerDelete);
        BtnDelete.setBackgroundDrawable(null);        
        
        // Each arrow button shares its listener with the matching main button, so tapping either
        // one runs the same move or delete.
        BtnTodayArrow = (ImageButton)findViewById(R.id.ButtonTodayArrow);
        BtnTodayArrow.setBackgroundDrawable(null);
        BtnTodayArrow.setOnClickListener(ListenerToday);               
        
        BtnLaterArrow = (ImageButton)findViewById(R.id.ButtonLaterArrow);
        BtnLaterArrow.setBackgroundDrawable(null);
        BtnLaterArrow.setOnClickListener(ListenerLater);
        
        BtnSomedayArrow = (ImageButton)findViewById(R.id.ButtonSomedayArrow);
        BtnSomedayArrow.setOnClickListener(ListenerSomeday);
        BtnSomedayArrow.setBackgroundDrawable(null);
        
        BtnDateArrow = (ImageButton)findViewById(R.id.ButtonDateArrow);
        BtnDateArrow.setOnClickListener(ListenerDate);
        BtnDateArrow.setBackgroundDrawable(null);
        
        BtnDeleteArrow = (ImageButton)findViewById(R.id.ButtonDeleteArrow);
        BtnDeleteArrow.setOnClickListener(ListenerDelete);
        BtnDeleteArrow.setBackgroundDrawable(null);          
        
        // If the extra is absent, getInt falls back to id 0 and the query below looks up _id 0.
        SelectedTodoId = getIntent().getExtras().getInt("nornevik.app.todobox.Todo_ID",0);
        
        TodoBoxDatabaseManager = new DatabaseManager(this);
        SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();
        
        // Appending the id to QueryGetTodobyId selects a single row, and moveToFirst positions the
        // cursor on it before conversion.
        TodoCursor c = (TodoCursor)db.rawQueryWithFactory(new TodoCursor.Factory(),
        		TodoCursor.QueryGetTodobyId+Integer.toString(SelectedTodoId), null, null);
		c.moveToFirst();
		db.close(); 
		
	    SelectedToDoItem = c.convertIntoTodoItem();
	     
	    TextView tv = (TextView)findViewById(R.id.textTodoTitle);	    
		tv.setText(SelectedToDoItem.getTitle());
		
		// The flipper cycles through its children automatically, sliding each one in from the
		// right and out to the left.
		ViewFlipper flipper = ((ViewFlipper) this.findViewById(R.id.flipper));
	    flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
	    flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
	    flipper.startFlipping();
	       
	    c.close();
    }
    
    private void CreateToDoList(){  
    	setTodoListFromDB();
    }
    
    private void setTodoListFromDB() {  
    	SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();
    	TodoCursor c = (TodoCursor)db.rawQueryWithFactory(new TodoCursor.Factory(),
    			TodoCursor.QueryGetTodobyId+Integer.toString(SelectedTodoId), null, null);
		c.moveToFirst();
		db.close();
		c.close();
	}
	
    /**
     * DLG_SET_DATE is the due-date picker, opened at today's date. Any other id returns null, so
     * no dialog is shown.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case Define.DLG_SET_DATE:
			// Starts the picker at the current date. The picker's month is zero-based, like
			// Calendar's, which is why DueSetListener adds one.
			final Calendar cal = Calendar.getInstance();
			dialog = new DatePickerDialog(this, DueSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
    
    /**
     * These listeners are field initializers, so they exist when the object is constructed, before
     * onCreate attaches them to the buttons.
     */
    private View.OnClickListener ListenerToday =
        new View.OnClickListener() {
    		@Override
    		public void onClick(View v) { 
    			// TODAY_BOX is the one the toast calls "Now". Clearing the due flag keeps the item
    			// out of the Date box.
    			SelectedToDoItem.setDefinedBox(Define.TODAY_BOX);
    			SelectedToDoItem.setDueEnable(0);
    			TodoBoxDatabaseManager.getWritableDatabase().update("Todo", 
    					new TodoContentValueAdapter(SelectedToDoItem).getContentValue(), "_id = "+SelectedToDoItem.getId(), null);
    			// Refreshes the home-screen widget so it shows the item's new box.
    			TodoWidget.UpdateWidget(getBaseContext());
    			Toast.makeText(context, "Moving ["+SelectedToDoItem.getTitle()+"] to [Now] Box is done.", Toast.LENGTH_SHORT).show();
    			finish();
    			TodoBoxDatabaseManager.close();
			}
		};
	
	private View.OnClickListener ListenerLater =
		new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				SelectedToDoItem.setDefinedBox(Define.LATER_BOX);
    			SelectedToDoItem.setDueEnable(0);
    			TodoBoxDatabaseManager.getWritableDatabase().update("Todo", 
    					new TodoContentValueAdapter(SelectedToDoItem).getContentValue(), "_id = "+SelectedToDoItem.getId(), null);
    			TodoWidget.UpdateWidget(getBaseContext());
    			Toast.makeText(context, "Moving ["+SelectedToDoItem.getTitle()+"] to [Later] Box is done.", Toast.LENGTH_SHORT).show();
    			finish();
    			TodoBoxDatabaseManager.close();
			}
		};
	
	private View.OnClickListener ListenerSomeday =
		new View.OnClickListener() {
			@Override
			public void onClick(View v) { 				
				SelectedToDoItem.setDefinedBox(Define.SOMEDAY_BOX);
    			SelectedToDoItem.setDueEnable(0);
    			TodoBoxDatabaseManager.getWritableDatabase().update("Todo", 
    					new TodoContentValueAdapter(SelectedToDoItem).getContentValue(), "_id = "+SelectedToDoItem.getId(), null);
    			TodoWidget.UpdateWidget(getBaseContext());
    			Toast.makeText(context, "Moving ["+SelectedToDoItem.getTitle()+"] to [Someday] Box is done.", Toast.LENGTH_SHORT).show();
    			finish();
    			TodoBoxDatabaseManager.close();
			}
		};
		
	private View.OnClickListener ListenerDate =
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(Define.DLG_SET_DATE);
			}
		};
		
	private View.OnClickListener ListenerDelete =
		new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the row only. The in-memory item still holds the title, so the toast can
				// name it afterwards.
				TodoBoxDatabaseManager.getWritableDatabase().delete("Todo", "_id = "+SelectedToDoItem.getId(), null);
				TodoBoxDatabaseManager.close();
				TodoWidget.UpdateWidget(getBaseContext());
				Toast.makeText(context, "["+SelectedToDoItem.getTitle()+"] is deleted.", Toast.LENGTH_SHORT).show();
				finish();
			}
		};
		
	private DatePickerDialog.OnDateSetListener DueSetListener =
		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {				
				SelectedToDoItem.setDueYear(year);
				// Stores the month as 1 to 12. For example, picking March arrives as 2 and is
				// saved as 3.
				SelectedToDoItem.setDueMonth(monthOfYear+1);
				SelectedToDoItem.setDueDay(dayOfMonth);
				// Setting the due flag together with DATE_BOX is the inverse of the other moves,
				// which clear the flag.
				SelectedToDoItem.setDueEnable(1);
				SelectedToDoItem.setDefinedBox(Define.DATE_BOX);

				TodoBoxDatabaseManager.getWritableDatabase().update("Todo", 
						new TodoContentValueAdapter(SelectedToDoItem).getContentValue(), "_id = "+SelectedToDoItem.getId(), null);
				TodoWidget.UpdateWidget(getBaseContext());
				Toast.makeText(context, "Moving ["+SelectedToDoItem.getTitle()+"] to [Date] Box is done.", Toast.LENGTH_SHORT).show();
    			finish();
    			TodoBoxDatabaseManager.close();
			}
		};
	
	/**
	 * Each button is found and wired once in onCreate.
	 */
	ImageButton BtnToday;
	ImageButton BtnLater;
	ImageButton BtnSomeday;
	ImageButton BtnDate;
	ImageButton BtnDelete;
	
	ImageButton BtnTodayArrow;
	ImageButton BtnLaterArrow;
	ImageButton BtnSomedayArrow;
	ImageButton BtnDateArrow;
	ImageButton BtnDeleteArrow;
}
