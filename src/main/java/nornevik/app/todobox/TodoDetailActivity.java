package nornevik.app.todobox;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.appwidget.TodoWidget;
import nornevik.app.todobox.datastructure.Project;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.ProjectCursor;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.Define;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodoDetailActivity extends Activity {
	/**
	 * Created in onCreate before UpdateWithDB, which needs it to read the row. UpdateSelectedTodo
	 * uses it again to write.
	 */
	private DatabaseManager TodoBoxDatabaseManager;
	/**
	 * The item being edited. The form and the shared due-date state are copied into it only when
	 * saving.
	 */
	private ToDo SelectedToDoItem;
	private Spinner ProjectSpinner;
	private Spinner PrioritySpinner;
	/**
	 * Starts as the item's stored box in PrepareBoxSpinner. Once the user picks a box,
	 * ListenerBoxSpinner sets it to the raw spinner position, so the saved box is that position.
	 */
	private int BoxId;

	/**
	 * Kept parallel to the project spinner, so spinner position i maps to ProjectList index i when
	 * the project id is saved.
	 */
	ArrayList<Project> ProjectList = new ArrayList<Project>();


	/**
	 * Read from the extra with a default of 0 when the key is absent.
	 */
	private int SelectedTodoId;

	private EditText TodoTitle;
	private EditText TodoMemo;

	Button BtnChangeDate;
	/**
	 * Due state uses months 1 to 12. The date dialogs subtract 1 because DatePicker counts months
	 * from 0.
	 */
	private int DueEnable	=	0;
	private int DueYear		=	Define.DB_INTEGER_NULL;
	private int DueMonth	=	Define.DB_INTEGER_NULL;
	private int DueDay		=	Define.DB_INTEGER_NULL;


	private Spinner BoxSpinner;
	/**
	 * Labels are appended each time PrepareBoxSpinner runs. Their order fixes positions 0 to 3,
	 * which the box checks depend on.
	 */
	List<String> StrListBox = new ArrayList<String>();


	Button BtnDone;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tododetail);
		Init();

		TodoBoxDatabaseManager = new DatabaseManager(this);

		String action = getIntent().getAction();
		Bundle bd = getIntent().getExtras();

		if (Intent.ACTION_SEND.equals(action)) {
			SelectedToDoItem = new ToDo();
			SelectedToDoItem.setTitle(getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
			SelectedToDoItem.setMemo(getIntent().getStringExtra(Intent.EXTRA_TEXT));

			TodoTitle.setText(SelectedToDoItem.getTitle());
			TodoMemo.setText(SelectedToDoItem.getMemo());

		} else {

			// No extras means a new blank item.
			if(bd == null){
				SelectedToDoItem = new ToDo();
				SelectedToDoItem.setTitle("");
				SelectedToDoItem.setMemo("");


				TodoTitle.setText(SelectedToDoItem.getTitle());
				TodoMemo.setText(SelectedToDoItem.getMemo());

			} else {
				// Extras are present, so the item and its due fields are loaded from the row whose
				// id was passed.
				UpdateWithDB();
			}

		}

		// Called only after SelectedToDoItem is set, since each spinner selects from the item's
		// values.
		PrepareProjectSpinner();
		PreparePrioritySpinner();
		PrepareBoxSpinner();


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}

	/**
	 * Queries the MediaStore DATA column for the URI, moves to the first row and returns that
	 * column. The URI is expected to yield at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}

	private void UpdateSelectedTodo(){
		SelectedToDoItem.setTitle(TodoTitle.getText().toString());
		SelectedToDoItem.setMemo(TodoMemo.getText().toString());
		SelectedToDoItem.setDueYear(DueYear);
		SelectedToDoItem.setDueMonth(DueMonth);
		SelectedToDoItem.setDueDay(DueDay);
		SelectedToDoItem.setDueEnable(DueEnable);
		SelectedToDoItem.setDefinedBox(BoxId);
		// The project id is looked up by spinner position, which relies on ProjectList matching
		// the spinner order.
		SelectedToDoItem.setProjectId(ProjectList.get(ProjectSpinner.getSelectedItemPosition()).getId());
		// Priority is stored as the spinner position: 0 Important, 1 Normal, 2 Not Important.
		SelectedToDoItem.setPriority(PrioritySpinner.getSelectedItemPosition());


		// An id of DB_INTEGER_NULL is taken to mean the item has no row yet, so it is inserted.
		// Any other id updates the row with that _id.
		if(SelectedToDoItem.getId() == Define.DB_INTEGER_NULL){
			TodoBoxDatabaseManager.getWritableDatabase().insertOrThrow("Todo",null,(new TodoContentValueAdapter(SelectedToDoItem)).getContentValue());
			TodoBoxDatabaseManager.close();
		} else {
			Log.d("test",""+SelectedToDoItem.getPriority());
			// The where clause is built by appending the integer id to "_id = ".
			TodoBoxDatabaseManager.getWritableDatabase().update("Todo",
													(new TodoContentValueAdapter(SelectedToDoItem)).getContentValue(),
													"_id = " + SelectedToDoItem.getId(),
													null);
			TodoBoxDatabaseManager.close();
		}
		// Refreshes the widget before closing. onStop refreshes it again as the activity stops.
		TodoWidget.UpdateWidget(getBaseContext());

		finish();

	}

	/**
	 * Pads to two digits for values below 10. For example, 7 gives "07" and 12 stays "12".
	 */
	private static String PadTime(int c){
		return (c >= 10) ? String.valueOf(c) : "0"+String.valueOf(c);
	}

	/**
	 * DatePicker months are 0-based. Picking day 5 of month index 2 stores DueMonth 3, and the
	 * button reads year-03-05.
	 */
	private DatePickerDialog.OnDateSetListener DueSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					DueYear = year;
					DueMonth = monthOfYear+1;
					DueDay = dayOfMonth;
					String DateString = new StringBuilder().append(DueYear).append("-").append(PadTime(DueMonth)).append("-").append(PadTime(DueDay)).toString();
					BtnChangeDate.setText(DateString);
				}
			};

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
		case Define.DLG_SET_DATE:
			// Built once per id from the current due state, with the month converted back to
			// 0-based.
			dialog = new DatePickerDialog(this,DueSetListener,DueYear,DueMonth-1,DueDay);
			break;
		}
		return dialog;
	}

	/**
	 * Runs before every display, so the cached dialog shows the current due state rather than the
	 * date it was built with.
	 */
	protected void onPrepareDialog(int id,Dialog dialog){
		switch(id)
		{
		case Define.DLG_SET_DATE:
			((DatePickerDialog)dialog).updateDate(DueYear ,DueMonth-1, DueDay);
			break;


		}
	}

	/**
	 * Saves first, then hides the soft keyboard using the title field's window token.
	 */
	private View.OnClickListener modifyDoneListener = new View.OnClickListener() {
		public void onClick(View v) {
			UpdateSelectedTodo();
			InputMethodManager in = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow((TodoTitle.getApplicationWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};




	private void Init(){
		BtnChangeDate = (Button)this.findViewById(R.id.ButtonChangeDate);
		// Opens the date dialog through the showDialog and onCreateDialog mechanism.
		BtnChangeDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(Define.DLG_SET_DATE);
			}
		});

		BtnDone = (Button)this.findViewById(R.id.ButtonModifyDone);
		BtnDone.setOnClickListener(modifyDoneListener);

		TodoTitle = (EditText)this.findViewById(R.id.tododetail_edit_title);
		TodoMemo = (EditText)this.findViewById(R.id.tododetail_edit_memo);


	}

	/**
	 * Opens its own DatabaseManager, runs the all-projects query and replaces ProjectList with the
	 * cursor's converted list.
	 */
	public void setProjectListFromDB (){
		DatabaseManager TodoDatabaseManager = new DatabaseManager(this);

        SQLiteDatabase db = TodoDatabaseManager.getReadableDatabase();
        ProjectCursor c 	 =	(ProjectCursor)db.rawQueryWithFactory(
        		new ProjectCursor.Factory(),
        		ProjectCursor.QueryGetAllProject,
        		null,
        		null
        );

        // The old list is emptied and dropped before the cursor's list takes its place.
        if(ProjectList != null){
        	ProjectList.clear();
        	ProjectList = null;
        }
        ProjectList = c.convertIntoProjectList();

        c.close();
        db.close();
	}

	private void UpdateWithDB(){
		Bundle bd = getIntent().getExtras();
		// The same key and default are used for logging and for SelectedTodoId below.
		Log.d("FROM PREV ACT",Integer.toString(bd.getInt("nornevik.app.todobox.Todo_ID",0)));
		SelectedTodoId = bd.getInt("nornevik.app.todobox.Todo_ID",0);

        SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();
        TodoCursor c 	 =	(TodoCursor)db.rawQueryWithFactory(
        		new TodoCursor.Factory(),
        		TodoCursor.QueryGetTodobyId+Integer.toString(SelectedTodoId),
        		null,
        		null
        );
        // Positions the cursor on the first row so that convertIntoTodoItem reads it.
        c.moveToFirst();
        SelectedToDoItem = c.convertIntoTodoItem();
        db.close();
        Log.d("test2",""+SelectedToDoItem.getPriority());
        // Copies the due fields into activity state, so picker and box changes alter the item only
        // when it is saved.
        DueEnable 	= SelectedToDoItem.getDueEnable();
        DueYear 	= SelectedToDoItem.getDueYear();
        DueMonth 	= SelectedToDoItem.getDueMonth();
        DueDay 		= SelectedToDoItem.getDueDay();
        // The date button is enabled only for the "Date" box.
        if(SelectedToDoItem.getDefinedBox() == Define.DATE_BOX){
        	BtnChangeDate.setEnabled(true);
        }

		TodoTitle.setText(SelectedToDoItem.getTitle());
		TodoMemo.setText(SelectedToDoItem.getMemo());

        c.close();
	}
	/**
	 * Builds project names in ProjectList order. selectedPos stays -1 when no project id matches
	 * the item's project id.
	 */
	public void PrepareProjectSpinner(){
		ProjectSpinner = (Spinner)findViewById(R.id.todoprojspinner);
		setProjectListFromDB();
		List<String> stringProjectName = new ArrayList<String>();
		int selectedPos = -1;
		for(int i=0; i < ProjectList.size();i++){
			stringProjectName.add(i, ProjectList.get(i).getName());
			if(ProjectList.get(i).getId() == SelectedToDoItem.getProjectId()){
				selectedPos = i;
			}
		}
		ArrayAdapter<String> aspnProject = new ArrayAdapter<String>
			(this, android.R.layout.simple_spinner_item, stringProjectName);
		aspnProject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ProjectSpinner.setAdapter(aspnProject);
		ProjectSpinner.setSelection(selectedPos);
	}


	/**
	 * The stored priority value is used directly as the spinner position.
	 */
	public void PreparePrioritySpinner(){
		PrioritySpinner = (Spinner)findViewById(R.id.priorityspinner);



		List<String> stringPriorityName = new ArrayList<String>();
		stringPriorityName.add("Important");
		stringPriorityName.add("Normal");
		stringPriorityName.add("Not Important");

		ArrayAdapter<String> aspnPriority = new ArrayAdapter<String>
			(this, android.R.layout.simple_spinner_item, stringPriorityName);
		aspnPriority.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		PrioritySpinner.setAdapter(aspnPriority);
		PrioritySpinner.setSelection(SelectedToDoItem.getPriority());
	}


	/**
	 * Maps the item's stored box onto spinner positions Now 0, Later 1, Someday 2 and Date 3, and
	 * sets BoxId to match.
	 */
	public void PrepareBoxSpinner(){
		BoxSpinner = (Spinner)findViewById(R.id.boxspinner);
		StrListBox.add("Now");
		StrListBox.add("Later");
		StrListBox.add("Someday");
		StrListBox.add("Date");
		BoxSpinner.setOnItemSelectedListener(ListenerBoxSpinner);
		ArrayAdapter<String> aspnBox = new ArrayAdapter<String>
			(this, android.R.layout.simple_spinner_item, StrListBox);
		aspnBox.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		BoxSpinner.setAdapter(aspnBox);
		// The Date box with no stored year gets today as its due date. The month is shifted by +1
		// to keep the 1 to 12 range.
		if(SelectedToDoItem.getDefinedBox() == Define.DATE_BOX){
			BoxSpinner.setSelection(3);
			BoxId = Define.DATE_BOX;
			if(DueYear <= 0){
				final Calendar cal = Calendar.getInstance();
				DueYear		= cal.get(Calendar.YEAR);
				DueMonth	= cal.get(Calendar.MONTH)+1;
				DueDay		= cal.get(Calendar.DAY_OF_MONTH);

			}
		}
		else if(SelectedToDoItem.getDefinedBox() == Define.TODAY_BOX){
			BoxSpinner.setSelection(0);
			BoxId = Define.TODAY_BOX;
		}
		else if(SelectedToDoItem.getDefinedBox() == Define.LATER_BOX){
			BoxSpinner.setSelection(1);
			BoxId = Define.LATER_BOX;
		}
		else {
			BoxSpinner.setSelection(2);
			BoxId = Define.SOMEDAY_BOX;
		}


	}

	/**
	 * Runs on each spinner selection, including the ones set in PrepareBoxSpinner. It overwrites
	 * BoxId and DueEnable from the position.
	 */
	private AdapterView.OnItemSelectedListener ListenerBoxSpinner = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			BoxId = position;
			// position 3 is the "Date" box, which needs a due date
			if(position == 3){
				if(DueYear <= 0){
					final Calendar cal = Calendar.getInstance();
					DueYear		= cal.get(Calendar.YEAR);
					DueMonth	= cal.get(Calendar.MONTH)+1;
					DueDay		= cal.get(Calendar.DAY_OF_MONTH);



				}
				// Enables the date button, shows the current due date formatted as year-MM-DD, and
				// marks the due date as active.
				BtnChangeDate.setEnabled(true);
				String DateString = new StringBuilder().append(DueYear).append("-").append(PadTime(DueMonth)).append("-").append(PadTime(DueDay)).toString();
				BtnChangeDate.setText(DateString);
				DueEnable 	= 1;
			}
			else{
				// Other boxes disable the date button and clear DueEnable, but keep DueYear,
				// DueMonth and DueDay as they are.
				BtnChangeDate.setEnabled(false);
				DueEnable = 0;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
		};

	public boolean onCreateOptionsMenu(Menu menu) {
    	// Adds a single share entry to the options menu.
    	menu.add(0, Define.TODODETAIL_MENU_SHARE,	Menu.NONE,		R.string.todo_share);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = ApplyMenuChoice(item);
        // Falls back to the default handling when ApplyMenuChoice does not recognise the item.
        return result || super.onOptionsItemSelected(item);
    }

    private boolean ApplyMenuChoice(MenuItem item) {

        switch (item.getItemId()) {
        case Define.TODODETAIL_MENU_SHARE:
        	// Shares the text currently in the edit fields, whether or not it has been saved,
        	// through a plain-text chooser.
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
        	shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        	shareIntent.setType("text/plain");

        	shareIntent.putExtra(Intent.EXTRA_SUBJECT,TodoTitle.getText().toString());
        	shareIntent.putExtra(Intent.EXTRA_TEXT,TodoMemo.getText().toString());
        	startActivity(Intent.createChooser(shareIntent, getText(R.string.todo_share)));
        	return true;
        }
        return false;
    }



    @Override
    protected void onStop() {
    	super.onStop();
    	TodoWidget.UpdateWidget(getBaseContext());
    }


	@Override
	protected void onPause() {
		super.onPause();

	}
	/*
	 * adding todoitem to calendar
	 * not implemented
	 */
	public void SendItemToCalendar(){

	}

	/*
	 * helper method for inserting a event to calendar db
	 */
	public void insertEvent(String strTitle,long startTime,long endTime) throws Exception{
		// The calendar id is fixed at 1. The event, with an alarm flag, is inserted through the
		// content resolver into the calendar events URI.
		int calendarID = 1;
		Uri eventsUri = Uri.parse("content://calendar/events");
		if(calendarID == -1)
			throw new Exception();

		ContentValues event = new ContentValues();

		event.put("calendar_id"	, calendarID);
		event.put("title"		, strTitle);
		event.put("dtstart"		,startTime);
		event.put("dtend"		,endTime);
		event.put("hasAlarm"	,1);
		getContentResolver().insert(eventsUri,event);
	}

    /**
     * Shows a toast, then builds an all-day calendar event from the item's due date. Any exception
     * raised while doing so is caught and reported with an "exception" toast.
     */
    public void AddItemToCalendars(String calendarId,ToDo todo){
    	Toast.makeText(this,"Calendar",Toast.LENGTH_SHORT).show();
    	try{
	    	ContentValues event = new ContentValues();
	    	event.put("calendar_id",calendarId);
	    	event.put("title",todo.getTitle());
	    	event.put("description",todo.getMemo());
	    	// Date.UTC takes the year minus 1900 and a 0-based month. For example, month 3 day 5
	    	// becomes (year-1900, 2, 5). Start is 00:00:00 UTC and end is 23:59:59 UTC on that
	    	// day.
	    	long start = Date.UTC(todo.getDueYear() - 1900, todo.getDueMonth() - 1, todo.getDueDay(), 0, 0, 0);
	    	long end   = Date.UTC(todo.getDueYear() - 1900, todo.getDueMonth() - 1, todo.getDueDay(), 23, 59, 59);
	    	event.put("dtstart",start);
	    	event.put("dtend",end);

			event.put("allDay", 1);
			event.put("eventStatus", 1);
			event.put("visibility", 0);
			event.put("transparency", 0);
			event.put("hasAlarm", 0);


			Uri eventsUri = Uri.parse("content://calendar/events");
			getContentResolver().insert(eventsUri, event);
    	}
    	catch (Exception ex) {
    		Toast.makeText(this,"exception",Toast.LENGTH_SHORT).show();
    	}
    }
}
