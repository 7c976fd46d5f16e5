package nornevik.app.todobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import nornevik.app.todobox.adapter.ToDoListAdapter;
import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.appwidget.TodoWidget;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.BackupManager;
import nornevik.app.todobox.etc.Define;
import nornevik.app.todobox.etc.TodoListManage;

import java.util.ArrayList;

public class AllViewActivity extends Activity 
{
	ListView ToDoListView;		
	ToDoListAdapter Adapter;
	DatabaseManager TodoBoxDatabaseManager;	
	
	/**
	 * Holds the rows in their shown order; reloads and sort presses replace this reference, and
	 * CreateToDoList hands the current list to each new adapter.
	 */
	ArrayList<ToDo> TodoList = new ArrayList<ToDo>();
	
	ImageButton BtnSortbyWriteTime,BtnSortbyTitle,BtnSortbyDueDate,BtnSortbyPriority;
	Menu MenuDefine;
	/**
	 * Read from the SHOW_DONE preference in onResume; it is passed to the cursor conversion and
	 * picks the label of the done-toggle menu item.
	 */
	boolean bLookDoneTodo;	
	boolean orderWriteTime;
	boolean orderTitle;
	boolean orderDueDate;
	boolean orderPriority;

	int SelectedPosition;
	
	private Intent IntentTodoDetail;
	
	// Opens the detail screen of the clicked todo
	private OnItemClickListener todoListClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The extra carries the database id, not the list position, so the detail screen still
			// finds the row after the list is re-sorted.
			IntentTodoDetail.putExtra("nornevik.app.todobox.Todo_ID",TodoList.get(position).getId());
			startActivityForResult(IntentTodoDetail, Define.REQ_UPDATE_TODO);			
		}
	};
	/**
	 * Returning true consumes the long press, so no normal item click follows it and nothing else
	 * happens.
	 */
	private OnItemLongClickListener todoListLongClickListener = new OnItemLongClickListener(){		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
		long id) {			    
			return true;
		}		
	};
	
	// Toggles the done state of a todo and saves it
	private OnClickListener checkBtnListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();		
			ToDo SelectedToDoItem = TodoList.get(position);
			if(SelectedToDoItem.isDoneChecked()==true) {
				SelectedToDoItem.setDoneChecked(false);
			}else{
				SelectedToDoItem.setDoneChecked(true);
			}
			
			SQLiteDatabase TodoBoxDB = TodoBoxDatabaseManager.getWritableDatabase();
			String UPDATE_TODO = "_id = " + SelectedToDoItem.getId();
			ContentValues TodoValues = new TodoContentValueAdapter(SelectedToDoItem).getContentValue(); 
			
			TodoBoxDB.update("Todo", TodoValues, UPDATE_TODO, null);
			
			// Reloads from the database instead of refreshing the adapter, so after a toggle the
			// list is back in id-descending order.
			CreateToDoList();								
		}
	};
	
	// Opens the move screen for the todo
	private OnClickListener delBtnListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			
			Intent it = new Intent(getBaseContext(),MoveTodoActivity.class);
			it.putExtra("nornevik.app.todobox.Todo_ID",TodoList.get(position).getId());
			startActivity(it);
		
		}
	};
	
	//Sorting Listener
	private OnClickListener ListenerSortbyWriteTime = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each sort button has its own flag, so pressing Title after WriteTime starts from
			// Title's own state, not from the last order used.
			if(orderWriteTime==true){
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.Sortbyid(Define.SORT_ORDER_INCR);
				TodoList = ListManage.getTodoList();
				orderWriteTime = false;
			}
			else{
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.Sortbyid(Define.SORT_ORDER_DECR);
				TodoList = ListManage.getTodoList();
				orderWriteTime = true;			
			}
			// invalidateViews redraws the visible rows from the adapter.
			ToDoListView.invalidateViews();
		}
	};
	private OnClickListener ListenerSortbyTitle = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(orderTitle==true){
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyTitle(Define.SORT_ORDER_INCR);
				TodoList = ListManage.getTodoList();
				orderTitle = false;
			}
			else{
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyTitle(Define.SORT_ORDER_DECR);
				TodoList = ListManage.getTodoList();
				orderTitle = true;			
			}
			ToDoListView.invalidateViews();
		}
	};	
	private OnClickListener ListenerSortbyDueDate = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(orderDueDate==true){
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyDue(Define.SORT_ORDER_INCR);
				TodoList = ListManage.getTodoList();
				orderDueDate = false;
			}
			else{
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyDue(Define.SORT_ORDER_DECR);
				TodoList = ListManage.getTodoList();
				orderDueDate = true;			
			}
			ToDoListView.invalidateViews();
		}
	};
	private OnClickListener ListenerSortbyPriority = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(orderPriority==true){
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyPriority(Define.SORT_ORDER_INCR);
				TodoList = ListManage.getTodoList();
				orderPriority = false;
			}
			else{
				TodoListManage ListManage = new TodoListManage(TodoList);
				ListManage.SortbyPriority(Define.SORT_ORDER_DECR);
				TodoList = ListManage.getTodoList();
				orderPriority = true;			
			}
			ToDoListView.invalidateViews();
		}
	};
	
	//============================액티비티 라이프 사이클==============================
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.allview);
	
		// Sortby Bar
		BtnSortbyWriteTime = (ImageButton)findViewById(R.id.ButtonSortWriteTime);
		BtnSortbyWriteTime.setOnClickListener(ListenerSortbyWriteTime);		
	    // Clearing the background drawable leaves only the button image visible.
	    BtnSortbyWriteTime.setBackgroundDrawable(null);
	    
	    BtnSortbyTitle = (ImageButton)findViewById(R.id.ButtonSortTitle);
		BtnSortbyTitle.setOnClickListener(ListenerSortbyTitle);
		BtnSortbyTitle.setBackgroundDrawable(null);
		
	    BtnSortbyDueDate = (ImageButton)findViewById(R.id.ButtonSortDueDate);
		BtnSortbyDueDate.setOnClickListener(ListenerSortbyDueDate);
		BtnSortbyDueDate.setBackgroundDrawable(null);
		
		BtnSortbyPriority = (ImageButton)findViewById(R.id.ButtonSortPriority);
		BtnSortbyPriority.setOnClickListener(ListenerSortbyPriority);
		BtnSortbyPriority.setBackgroundDrawable(null);	
	
		TodoBoxDatabaseManager = new DatabaseManager(this);
		
		// Each sort button starts as true, so its first press sorts with SORT_ORDER_INCR, and
		// every further press flips between the two orders.
		orderWriteTime = true;
		orderTitle = true;
		orderDueDate = true;
		orderPriority = true;
		
		//엑티비티에 인텐트할 정보 저장
		IntentTodoDetail = new Intent(this, TodoDetailActivity.class);

		// On launch the list is built here with bLookDoneTodo still at its field default of false,
		// then built again in onResume after the preference is read.
		CreateToDoList();		
	}

	private void CreateToDoList(){
		setTodoListFromDB();
		
		// A new adapter is built on every call, so the old one and its list are dropped rather
		// than updated.
		Adapter = new ToDoListAdapter(this, R.layout.todolistrow, TodoList, delBtnListener, checkBtnListener);
		ToDoListView = (ListView)findViewById(R.id.ToDoListView);
		ToDoListView.setAdapter(Adapter);	

		ToDoListView.setOnItemClickListener(todoListClickListener);
		ToDoListView.setOnItemLongClickListener(todoListLongClickListener);		
		// Fading edge length is given in pixels.
		ToDoListView.setFadingEdgeLength(5);			
	}
	
	public void setTodoListFromDB()
	{
		SQLiteDatabase TodoBoxDB = TodoBoxDatabaseManager.getReadableDatabase();
		TodoCursor c = (TodoCursor)TodoBoxDB.rawQueryWithFactory(new TodoCursor.Factory(), TodoCursor.QueryGetAllTodo, null, null);
		// The cursor is positioned on the first row before convertIntoTodoList reads it.
		c.moveToFirst();				
		
		TodoList.clear();
		TodoList = c.convertIntoTodoList(bLookDoneTodo);
		TodoBoxDB.close();
		
		// An empty result only shows a toast; the method still sorts the empty list and returns
		// normally.
		if(TodoList.size() == 0) {
			Toast.makeText(this, "There is no todo in this list.", Toast.LENGTH_SHORT).show();
		}
		
		// Every reload ends sorted by id with SORT_ORDER_DECR, which resets any order the user
		// picked with the sort buttons.
		TodoListManage ListManage = new TodoListManage(TodoList);
		ListManage.Sortbyid(Define.SORT_ORDER_DECR);
		TodoList = ListManage.getTodoList();
		
		c.close();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id)
		{		
		case Define.DLG_DELETE:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.deletedlgtitle)
			.setMessage(R.string.deletedlgtext)
			.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {					
					SQLiteDatabase TodoBoxDB = TodoBoxDatabaseManager.getWritableDatabase();
					String DELETE_TODO = "_id = " + TodoList.get(SelectedPosition).getId();
					
					TodoBoxDB.delete("Todo", DELETE_TODO, null);
					setTodoListFromDB();		
					// Nothing is removed from the list by hand; the database delete and a reload
					// keep the list in step.
					Adapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				
				}
			})
			.create();
			
			break;
		case Define.DLG_RESTORE:
			dialog = new AlertDialog.Builder	 (this)
			.setTitle(R.string.restoredlgtitle)
			.setMessage(R.string.restoredlgtext)
			.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {								
					
					BackupManager bm = BackupManager.getInstance();
					// When the backup fails this check, the method returns before any table is
					// touched, so the current data stays as it was.
					if(!bm.RestoreCheck()) {						
						Toast.makeText(getBaseContext(), "Backup data doesn't exist or is broken.", Toast.LENGTH_LONG).show();
						return;
					}
					
					// Both tables are emptied before Restore runs. Their rows are kept aside on this
					// connection meanwhile, and put back if Restore fails.
					SQLiteDatabase TodoBoxDB = TodoBoxDatabaseManager.getWritableDatabase();
					bm.KeepAside(TodoBoxDB);
					TodoBoxDatabaseManager.getWritableDatabase().delete("Todo", null, null);
					TodoBoxDatabaseManager.getWritableDatabase().delete("Project", null, null);
					boolean isRestored = bm.Restore(getBaseContext(), TodoBoxDB);
					
					if(isRestored == true) {
						// After a successful restore the list is rebuilt and the widget refreshed
						// so both show the restored rows.
						CreateToDoList();
						TodoWidget.UpdateWidget(getApplicationContext());
						Toast.makeText(getBaseContext(), "Restoration is done.", Toast.LENGTH_LONG).show();						
					}
					else {
						Toast.makeText(getBaseContext(), "Restoration is failed.", Toast.LENGTH_LONG).show();
					}
				}
			})	
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				}
			})
			.create();			
			break;
		}
		
		return dialog;	
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every prepare so the done-toggle label always matches
		// bLookDoneTodo.
		menu.clear();
		menu.add(0, Define.MENU_SD_BACKUP, 0, "Backup");
		menu.add(0, Define.MENU_SD_RESTORE, 0, "Restore");
				
		if(bLookDoneTodo)
			menu.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Hide Done");
		else
			menu.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Show Done");
		
		// Kept so onOptionsItemSelected can swap the done-toggle label without waiting for the
		// next prepare.
		MenuDefine = menu;		
		// Menu items are added before the superclass call so the menu reflects the current state
		// when it is shown.
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle item selection
		int id = item.getItemId();
	    switch (id) { 
	        case Define.MENU_SD_BACKUP:
	        	BackupManager bm = BackupManager.getInstance();
				// The application context is passed to Backup, and its boolean result only chooses
				// which toast is shown.
				boolean isBackuped = bm.Backup(this.getApplicationContext());
				
				if(isBackuped) {
					Toast.makeText(this, "Backup is completed.", Toast.LENGTH_LONG).show(); 
				}
				else {
					Toast.makeText(this, "Backup is failed.", Toast.LENGTH_LONG).show();
				}
	    		return super.onOptionsItemSelected(item);
	        case Define.MENU_SD_RESTORE:
	        	// Restore asks for confirmation through its dialog before touching the database.
	        	showDialog(Define.DLG_RESTORE);
	        	return super.onOptionsItemSelected(item);
	        case Define.MENU_LOOK_DONE_NOT_DONE:
				// The menu label, the flag and the saved preference are changed together so the
				// next onResume reads back the same choice.
				if(bLookDoneTodo)
				{
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
					Editor editor = pref.edit();
					editor.putBoolean("SHOW_DONE", false);
					// commit writes the preference synchronously before the list is reloaded.
					editor.commit();
					bLookDoneTodo = false;
					// MenuDefine was set in onPrepareOptionsMenu, which runs before any item can
					// be selected.
					MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
					MenuDefine.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Show Done");
				}
				else
				{
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
					Editor editor = pref.edit();
					editor.putBoolean("SHOW_DONE", true);
					editor.commit();
					bLookDoneTodo = true;
					MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
					MenuDefine.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Hide Done");
				}

				// Reloading applies the new bLookDoneTodo value to the list conversion.
				CreateToDoList();
				return super.onOptionsItemSelected(item);	            
	        default:
	            return super.onOptionsItemSelected(item);
	    }		
	}	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		bLookDoneTodo = pref.getBoolean("SHOW_DONE", true);
		
		// Returning from the detail, move or any other screen lands here, so edits made there
		// appear in the rebuilt list.
		CreateToDoList();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		
		// The widget is refreshed whenever this screen leaves view, so changes made here reach it
		// even when no restore ran.
		TodoWidget.UpdateWidget(getBaseContext());
	}		
}
