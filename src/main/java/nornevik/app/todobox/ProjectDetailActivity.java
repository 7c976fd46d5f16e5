package nornevik.app.todobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import nornevik.app.todobox.adapter.ProjectContentValueAdapter;
import nornevik.app.todobox.adapter.ToDoListAdapter;
import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.datastructure.Project;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.ProjectCursor;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.BackupMenu;
import nornevik.app.todobox.etc.Define;
import nornevik.app.todobox.etc.TodoListManage;

import java.util.ArrayList;

public class ProjectDetailActivity extends Activity {

	private int SelectedProjectId;
	int SelectedPosition;
	private Project SelectedProject;
	/**
	 * Chooses which string array the box-selection dialog lists; it starts at TODAY_BOX.
	 */
	private int SelectedBox=Define.TODAY_BOX;
	TextView TxtProjectName;	
	EditText EditTxtToDoTitle;	
	EditText EditTxtProjectName;
	ImageButton BtnAddToDo;
	ImageView BtnIconSelect;
	ImageButton BtnModifyProject;
	Menu MenuDefine;
	boolean bLookDoneTodo;
	  private EditText ProjectTitle;
	/**
	 * Rows in display order. setTodoListFromDB replaces this object rather than refilling it, so
	 * any adapter built on an earlier object no longer tracks it.
	 */
	ArrayList<ToDo> TodoList=new ArrayList<ToDo>();
	DatabaseManager TodoDatabaseManager;
	DatabaseManager TodoBoxDatabaseManager;
	 ToDoListAdapter Adapter;
	ListView ToDoListView;	
	 private Intent IntentIconSelect;
	 private Intent IntentTodoDetail;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context=this;
		TodoDatabaseManager=new DatabaseManager(this);
		setContentView(R.layout.projectdetail);
		BtnIconSelect=(ImageView)findViewById(R.id.IconBtn);
		BtnIconSelect.setOnClickListener(ListenerIconSelect);
		EditTxtToDoTitle=(EditText)findViewById(R.id.EditTextNewTodo);
		BtnAddToDo=(ImageButton)findViewById(R.id.ButtonAddTodo);
		BtnAddToDo.setOnClickListener(ListenerAddToDo);
		BtnAddToDo.setBackgroundDrawable(null);
		
		
		TodoBoxDatabaseManager =new DatabaseManager(this);
		
		IntentIconSelect=new Intent(this,IconSelectActivity.class);
		IntentTodoDetail=new Intent(this,TodoDetailActivity.class);
		
		// getExtras() is dereferenced directly, so the starting intent must carry a Bundle; only a
		// missing key falls back to the no-category id.
		SelectedProjectId=getIntent().getExtras().getInt("nornevik.app.todobox.Project_ID",Define.DB_NONCATEGORY_ID);		
		
	
		CreateToDoList();
		
		// Loads SelectedProject, which the next lines read for its name and icon.
		GetProjectFromDB();
	
		TxtProjectName=(TextView)findViewById(R.id.TextProject);
		TxtProjectName.setText(SelectedProject.getName());
		
		EditTxtProjectName=(EditText)findViewById(R.id.EditTextProject);
		EditTxtProjectName.setText(SelectedProject.getName());
		
		BtnModifyProject=(ImageButton)findViewById(R.id.ButtonModProject);		
		BtnModifyProject.setImageResource(R.drawable.projectnamechange);
		BtnModifyProject.setBackgroundDrawable(null);
		BtnModifyProject.setOnClickListener(ListenerModifyProject);
		

		BtnIconSelect.setImageResource(SelectedProject.getIconId());
	
	}

	    private void CreateToDoList()
	    {		
	    	setTodoListFromDB();
	    	
	    	Adapter=new ToDoListAdapter(this,R.layout.todolistrow,TodoList
	    			,delBtnListener, checkBtnListener);
 	    	ToDoListView =(ListView)findViewById(R.id.ToDoListView);
	    	ToDoListView.setAdapter(Adapter);	    	
	    	ToDoListView.setOnItemClickListener(todoListClickListener);
	    	ToDoListView.setOnItemLongClickListener(todoListLongClickListener);
	    	ToDoListView.setFadingEdgeLength(5);
	    }
	
	   /**
	    * Runs the by-id project query with SelectedProjectId appended, and converts the cursor
	    * into SelectedProject.
	    */
	   private void GetProjectFromDB()
	    {
			SQLiteDatabase db=TodoDatabaseManager.getReadableDatabase();
						
			Cursor c=db.rawQueryWithFactory(
					new ProjectCursor.Factory(), 
					ProjectCursor.QueryGetProjectbyId+SelectedProjectId, null, null);			
			
			SelectedProject=((ProjectCursor)c).convertIntoProjectItem();
			
			db.close();
			c.close();
	    }
	    
	   public void setTodoListFromDB()
	    {
		   SQLiteDatabase db= TodoBoxDatabaseManager.getReadableDatabase();		   
		   Cursor c=db.rawQueryWithFactory(
					new TodoCursor.Factory(),
					TodoCursor.QueryGetTodobyProjectId+Integer.toString(this.SelectedProjectId),
					null,null);			
			
			c.moveToFirst(); 
			
			TodoList.clear();			
			TodoList=((TodoCursor) c).convertIntoTodoList(bLookDoneTodo);
			db.close();
			if(TodoList.size()==0)
			{
				Toast.makeText(this, "There is no todo in this list.", Toast.LENGTH_SHORT).show();		    
			}

			TodoListManage todosort=new TodoListManage(TodoList);
			
			
			todosort.Sortbyid(Define.SORT_ORDER_DECR);
			
			TodoList=todosort.getTodoList();
			
			c.close();

	    }
	    
	   

		private void ResetUserInput()
	    {		
			EditTxtToDoTitle.setText("");	    	
	    }
	    

		/**
		 * Opens the icon picker; its answer comes back to onActivityResult under REQ_SELECT_ICON.
		 */
		private View.OnClickListener ListenerIconSelect=new View.OnClickListener() 
		{	public void onClick(View v) {
			startActivityForResult(IntentIconSelect,Define.REQ_SELECT_ICON); 
		}
		};
		
		private AdapterView.OnItemClickListener todoListClickListener=new AdapterView.OnItemClickListener()        		
		{
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			
				IntentTodoDetail.putExtra("nornevik.app.todobox.Todo_ID", TodoList.get(position).getId());
				ProjectDetailActivity.this.startActivityForResult(IntentTodoDetail, Define.REQ_UPDATE_TODO);
			}
		};
		
		/**
		 * Returning true consumes the long press, so Android fires no ordinary item click after
		 * it.
		 */
		private AdapterView.OnItemLongClickListener todoListLongClickListener=new AdapterView.OnItemLongClickListener() 
		{

			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
			
				return true;
			}
		};
			

	    
	    /**
	     * First state of the rename button: it swaps in ListenerModifyProjectDone and shows the
	     * edit field in place of the label. The no-category project is refused before anything
	     * changes.
	     */
	    private View.OnClickListener ListenerModifyProject=new View.OnClickListener() 
	    {
			public void onClick(View v) {
				if(SelectedProjectId==Define.DB_NONCATEGORY_ID)
				{
					Toast.makeText(context, "[No Category] cannot be renamed.", Toast.LENGTH_SHORT).show();
				}
				else
				{				

		    	BtnModifyProject.setImageResource(R.drawable.projectnamechangedone);		    	
		    	BtnModifyProject.setOnClickListener(ListenerModifyProjectDone);
		    	
		    	TxtProjectName.setVisibility(View.INVISIBLE);
		    	EditTxtProjectName.setVisibility(View.VISIBLE);
		    	
		    	// Selecting all lets typing replace the old name. The keyboard is requested only
		    	// after focus moves to the field it should serve.
		    	EditTxtProjectName.selectAll();
		    	EditTxtProjectName.requestFocus();
		    	InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    	
		    	imm.showSoftInput(EditTxtProjectName, 0);
				}
			}
		};
		
	    /**
	     * Second state of the rename button. A blank or whitespace-only name shows a toast and
	     * keeps edit mode. Otherwise the untrimmed text is saved, so "  Home " is stored with its
	     * spaces.
	     */
	    private View.OnClickListener ListenerModifyProjectDone=new View.OnClickListener() 
	    {
			public void onClick(View v) {
		    	
				String strTemp=EditTxtProjectName.getText().toString();
				if(strTemp.trim().length()==0)
				{
					Toast.makeText(context, "Enter project's name", Toast.LENGTH_SHORT).show();
					
				}
				else
				{
				SQLiteDatabase db=TodoBoxDatabaseManager.getReadableDatabase();
				SelectedProject.setName(EditTxtProjectName.getText().toString());
				
				// Rewrites the project row whose _id matches, using every value
				// ProjectContentValueAdapter produces, including the current icon id.
				db.update("Project",
						new ProjectContentValueAdapter(SelectedProject).getContentValue(),
						"_id = "+SelectedProject.getId(), null);
			
				db.close();

		    	// Puts the button and title back into display mode, mirroring what onResume does.
		    	BtnModifyProject.setImageResource(R.drawable.projectnamechange);
		    	BtnModifyProject.setOnClickListener(ListenerModifyProject);
		    	
		    	TxtProjectName.setVisibility(View.VISIBLE);
		    	EditTxtProjectName.setVisibility(View.INVISIBLE);
		    	
		    	TxtProjectName.setText(SelectedProject.getName());
		    	EditTxtProjectName.setText(SelectedProject.getName());
		    	
		    	
		    	InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    	
		    	imm.hideSoftInputFromWindow(EditTxtProjectName.getWindowToken(), 0);

				}
			}
		};
		
	    private View.OnClickListener checkBtnListener=new View.OnClickListener() 
	    {
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				ToDo selectedToDoItem = TodoList.get(position);
				if(selectedToDoItem.isDoneChecked() == true)
				{
					selectedToDoItem.setDoneChecked(false);
				}
				else
				{
					selectedToDoItem.setDoneChecked(true);
				}
				SQLiteDatabase db =  TodoBoxDatabaseManager.getWritableDatabase();
				db.update("Todo", new TodoContentValueAdapter(selectedToDoItem).getContentValue(), 
						"_id = "+selectedToDoItem.getId(), null);
				CreateToDoList();
			}
		};
	    
	    private View.OnClickListener delBtnListener=new View.OnClickListener() 
	    {
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				Intent it = new Intent(getBaseContext(),MoveTodoActivity.class);
				it.putExtra("nornevik.app.todobox.Todo_ID", TodoList.get(position).getId());
				startActivity(it);			
			}
		};
		
	    private View.OnClickListener ListenerAddToDo=new View.OnClickListener() 
	    {
			public void onClick(View v) {				 
				String title = EditTxtToDoTitle.getText().toString();	
				title = title.trim();
				if (title.length() >0)
				{
					ToDo todo = new ToDo();
					todo.setTitle(title);
					todo.setProjectId(SelectedProjectId);
					
					SQLiteDatabase db=TodoBoxDatabaseManager.getWritableDatabase();
					db.insertOrThrow("Todo", null, new TodoContentValueAdapter(todo).getContentValue());
					ResetUserInput();
					CreateToDoList();
				}
			}
		};

		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode){
			case Define.REQ_UPDATE_TODO:
				CreateToDoList();
				break;
			// The icon is saved and shown only when the picker returns RESULT_OK.
			case Define.REQ_SELECT_ICON:
				if(resultCode == RESULT_OK) 
				{
					// The extra key must match exactly what the picker puts; a missing key yields
					// 0, which is then stored as the icon.
					int imageId = data.getIntExtra("IconResouceID", 0);
					SQLiteDatabase db=TodoBoxDatabaseManager.getReadableDatabase();
					
					SelectedProject.setIconId(imageId);
					
					db.update("Project",
							new ProjectContentValueAdapter(SelectedProject).getContentValue(),
							"_id = "+SelectedProject.getId(), null);
				
					db.close();

					// The chosen icon is shown as a decoded bitmap, while onCreate shows the
					// stored icon by resource id.
					Bitmap BmpIcon=BitmapFactory.decodeResource(getBaseContext().getResources(), imageId);
					
					BtnIconSelect.setImageBitmap(BmpIcon);
					
				}
			}
		}
		

		 /**
		  * Android builds each managed dialog once per id on its first showDialog and reuses it
		  * afterwards. An unknown id returns null.
		  */
		 @Override
		 protected Dialog onCreateDialog(int id) {	        	
				AlertDialog alertDialog=null;
				
				switch(id){		
				
	        	// The array is picked from SelectedBox, and any value other than the three named
	        	// boxes falls through to the date-box array.
	        	case Define.DLG_SELECT_BOX:
	        		int selectarray;
	        		if(SelectedBox==Define.TODAY_BOX)
	        		{
	        		selectarray=R.array.todayboxselectarray;
	        		}
	        		else if(SelectedBox==Define.LATER_BOX)
	        		{
		        		selectarray=R.array.laterboxselectarray;	        			
	        		}
	        		else if(SelectedBox==Define.SOMEDAY_BOX)
	        		{
	        			selectarray=R.array.somedayboxselectarray;	        			
	        		}
	        		else
	        		{
		        		selectarray=R.array.dateboxselectarray;		        			
	        		}
			    alertDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.selectboxdlgtitle)
				.setSingleChoiceItems(selectarray, 0, 
						new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
						})
						
				.setPositiveButton(R.string.select, 
						new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
				        })
				.setNegativeButton(R.string.cancel, 
						new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
						})
				.create();
			    break;     
	    		// Hands BackupMenu a Runnable that rebuilds the list; BackupMenu decides when it
	    		// runs.
	    		case Define.DLG_RESTORE:
	    			alertDialog = BackupMenu.CreateRestoreDialog(this, new Runnable() {
	    				public void run() {
	    					CreateToDoList();
	    				}
	    			});
	    			break;
	    		case Define.DLG_DELETE:
				    alertDialog = new AlertDialog.Builder(this)
					
					.setTitle(R.string.deletedlgtitle)
					.setMessage(R.string.deletedlgtext)
					.setPositiveButton(R.string.delete, 
							new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int whichButton) {

						        	SQLiteDatabase db = TodoBoxDatabaseManager.getWritableDatabase();
									
									db.delete("Todo",
									"_id = "+TodoList.get(SelectedPosition).getId(), null);
						        
									CreateToDoList();
						        	}
						    })
					.setNegativeButton(R.string.cancel, 
							new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int whichButton) {
						        }
						    })
					.create();
					
					break;
						    }
				    return alertDialog;
	} 
		    @Override
		    protected void onResume() 
		    {	
		      super.onResume();
		      SharedPreferences pref_show = PreferenceManager.getDefaultSharedPreferences(this); 
		      bLookDoneTodo = pref_show.getBoolean("SHOW_DONE", true);
		      CreateToDoList();	  
		     
		        // Resuming always returns the title and its button to display mode.
		        TxtProjectName.setVisibility(View.VISIBLE);
		    	EditTxtProjectName.setVisibility(View.INVISIBLE);
		    	BtnModifyProject.setImageResource(R.drawable.projectnamechange);
		    	BtnModifyProject.setOnClickListener(ListenerModifyProject);
		      
		    }
		    @Override
		    public boolean onPrepareOptionsMenu(Menu menu) {		        	
		    	// The menu is rebuilt on every open, so the done-toggle label always matches
		    	// bLookDoneTodo.
		    	menu.clear();
		    	
		    	menu.add(0,Define.MENU_SD_BACKUP,0,"Backup");
		    	menu.add(0,Define.MENU_SD_RESTORE,0,"Restore");
		    	
		    	if(bLookDoneTodo)
		    	{
		        	menu.add(0,Define.MENU_LOOK_DONE_NOT_DONE,0,"Hide Done");
		    	}
		    	else
		    	{
		        	menu.add(0,Define.MENU_LOOK_DONE_NOT_DONE,0,"Show Done");		    		
		    	}
		    	
		    	// Kept so onOptionsItemSelected can swap the done-toggle label while the menu is open.
		    	MenuDefine=menu;
		        return super.onPrepareOptionsMenu(menu);
		    }
		    
		    /**
		     * Backup runs at once, while restore goes through the DLG_RESTORE dialog.
		     */
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		    	int id = item.getItemId();
		    	switch(id){
		    	case Define.MENU_SD_BACKUP:
		    		BackupMenu.Backup(this);
		    		break;
		    	case Define.MENU_SD_RESTORE:
		    		showDialog(Define.DLG_RESTORE);
		    		break;
		    	// The done toggle flips bLookDoneTodo, commits it to "SHOW_DONE" so onResume and other
		    	// screens read the same setting, and reloads the list.
		    	case Define.MENU_LOOK_DONE_NOT_DONE:
		    		// Both branches mirror each other: they store the opposite value, update the
		    		// field, and re-add the toggle item under the same id with the opposite label.
		    		if(bLookDoneTodo)
		    		{
		        		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		        		 SharedPreferences.Editor editor = pref.edit();
		        		 editor.putBoolean("SHOW_DONE",false);
		        		 editor.commit();
		        		 	        		
		        		bLookDoneTodo=false;
		        		
		        		MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
		        		MenuDefine.add(0,Define.MENU_LOOK_DONE_NOT_DONE,0,"Show Done");
		        		
		    		}
		    		else
		    		{
		           		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		        		 SharedPreferences.Editor editor = pref.edit();
		        		 editor.putBoolean("SHOW_DONE",true);
		        		 editor.commit();
		        		bLookDoneTodo=true;
		        		
		        		MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
		        		MenuDefine.add(0,Define.MENU_LOOK_DONE_NOT_DONE,0,"Hide Done");		    			
		        		
		    		}
		    		CreateToDoList();
		    	}
		    	// The superclass result is returned for every item, including the ones handled
		    	// above.
		    	return super.onOptionsItemSelected(item);
		    }
		    }
