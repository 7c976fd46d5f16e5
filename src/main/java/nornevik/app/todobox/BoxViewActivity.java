package nornevik.app.todobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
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

/**
 * @brief This activity shows 4 boxes and todolist of a selected box.
 */
public class BoxViewActivity extends Activity {

	/** ToDoList */
	ArrayList<ToDo> TodoList;

	/** Widgets on UI */
	ToDoListAdapter Adapter;
	ListView ToDoListView;
	EditText EditTxtToDoTitle;
	ImageButton BtnAddToDo;
	ImageButton BtnToday, BtnLater, BtnSomeday, BtnDate;
	private int SelectedBox = Define.TODAY_BOX;		// A selected box
	Context MyContext;
	private boolean bLookDoneTodo;

	/** Todo Database Manager */
	DatabaseManager TodoBoxDatabaseManager;
	
	/** Intent for calling TodoDetailActivity */
	private Intent IntentTodoDetail;
	
	/* a position of the todo the dialogs act on */
	int SelectedPosition;
	
	/* menu list */
	Menu MenuDefine;

	/**
	 * OnItemClickListener of ListView (ToDoList)
	 */
	private OnItemClickListener todoListClickListener = new OnItemClickListener() {
		/** @brief Run TodoDetailActivity */
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			
			// The same Intent is reused for every click, so this extra is overwritten each time.
			// onActivityResult checks this request code before rebuilding the list.
			IntentTodoDetail.putExtra("nornevik.app.todobox.Todo_ID",
					TodoList.get(position).getId());
			startActivityForResult(IntentTodoDetail, Define.REQ_UPDATE_TODO);
		}
	};
	
	/** OnclickListener of todolistrow's check box */
	private OnClickListener checkBtnListener = new OnClickListener() {
		/** @brief If click the check box, change isCheck value of the todo. */
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();

			ToDo selectedToDoItem = TodoList.get(position);
			if( selectedToDoItem.isDoneChecked() )
				selectedToDoItem.setDoneChecked(false);
			else
				selectedToDoItem.setDoneChecked(true);
			
			// Update
			TodoBoxDatabaseManager
			.getWritableDatabase()
			.update(
				"Todo",
				new TodoContentValueAdapter(selectedToDoItem).getContentValue(),
				"_id = " + selectedToDoItem.getId(), null);

			// Refresh TodoList
			CreateToDoList();
		}
	};
	
	/** OnclickListener of todolistrow's delete button */
	private OnClickListener delBtnListener = new OnClickListener() {
		/** @brief If click the delete button, open MoveTodoActivity for the todo */
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();

			Intent it = new Intent(getBaseContext(), MoveTodoActivity.class);
			it.putExtra("nornevik.app.todobox.Todo_ID", TodoList.get(position)
					.getId());
			startActivity(it);
		}
	};

	/**  OnClickListener of AddToDoButton */
	private OnClickListener ListenerAddToDo = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String title = EditTxtToDoTitle.getText().toString();
			title = title.trim();

			if (title.length() > 0) {
				ToDo todo = new ToDo();
				todo.setTitle(title);

				TodoBoxDatabaseManager
						.getWritableDatabase()
						.insertOrThrow(
								"Todo",
								null,
								new TodoContentValueAdapter(todo).getContentValue());

				// After an insert the view switches to the Today box, then the input is cleared
				// and the list is rebuilt for box 0.
				SelectedBox = Define.TODAY_BOX;
				SetBoxImage();
				ResetUserInput();
				CreateToDoList();
			}
			else //only click the button
			{
				Intent intentNew = new Intent(getBaseContext(), TodoDetailActivity.class);
				startActivity(intentNew);
				
			}

			// The keyboard is hidden on both paths, including when the detail screen is opened.
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(EditTxtToDoTitle.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			

		}
	};

	/**  OnClickListener of Today button */
	private OnClickListener ListenerToday = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Box numbers 0 to 3 are shared by SetBoxImage, the box query suffix and MoveBox:
			// Today 0, Later 1, Someday 2, Date 3.
			SelectedBox = Define.TODAY_BOX;
			SetBoxImage();
			CreateToDoList();
		}
	};

	/**  OnClickListener of Later button */
	private OnClickListener ListenerLater = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectedBox = Define.LATER_BOX;
			SetBoxImage();
			CreateToDoList();
		}
	};

	/**  OnClickListener of Someday button */
	private OnClickListener ListenerSomeday = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectedBox = Define.SOMEDAY_BOX;
			SetBoxImage();
			CreateToDoList();
		}
	};

	/**  OnClickListener of Date button */
	private OnClickListener ListenerDate = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SelectedBox = Define.DATE_BOX;
			SetBoxImage();
			CreateToDoList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.boxview);
		MyContext = this;
		// ===================================================================
		// Definitions of Box Buttons
		// ===================================================================

		// Define BtnTodo
		BtnAddToDo = (ImageButton) this.findViewById(R.id.ButtonAddTodo);
		// With the default background removed, only the box image shows.
		BtnAddToDo.setBackgroundDrawable(null);
		BtnAddToDo.setOnClickListener(ListenerAddToDo);

		// Define BtnToday
		BtnToday = (ImageButton) this.findViewById(R.id.ButtonToday);
		BtnToday.setOnClickListener(ListenerToday);
		BtnToday.setBackgroundDrawable(null);

		// Define BtnLater
		BtnLater = (ImageButton) this.findViewById(R.id.ButtonLater);
		BtnLater.setOnClickListener(ListenerLater);
		BtnLater.setBackgroundDrawable(null);

		// Define BtnSomeday
		BtnSomeday = (ImageButton) this.findViewById(R.id.ButtonSomeday);
		BtnSomeday.setOnClickListener(ListenerSomeday);
		BtnSomeday.setBackgroundDrawable(null);

		// Define BtnDate
		BtnDate = (ImageButton) this.findViewById(R.id.ButtonDate);
		BtnDate.setOnClickListener(ListenerDate);
		BtnDate.setBackgroundDrawable(null);

		// Initialize box view
		SetBoxImage();

		// Define EditTextNewTodo
		EditTxtToDoTitle = (EditText) findViewById(R.id.EditTextNewTodo);

		// Manage database with TodoBoxDatabaseManager
		TodoBoxDatabaseManager = new DatabaseManager(this);
		IntentTodoDetail = new Intent(this, TodoDetailActivity.class);
		
		// Create a todo list. Retrieve data from DB.
		CreateToDoList();
	}

	/**
	 * @brief Set box images
	 * open box image if selected box, or else close box image
	 */
	private void SetBoxImage() {
		// close all boxes
		BtnToday.setImageResource(R.drawable.close_box1);
		BtnLater.setImageResource(R.drawable.close_box2);
		BtnSomeday.setImageResource(R.drawable.close_box3);
		BtnDate.setImageResource(R.drawable.close_box4);

		// open a selected box
		if (SelectedBox == Define.TODAY_BOX)
			BtnToday.setImageResource(R.drawable.open_box1);
		else if (SelectedBox == Define.LATER_BOX)
			BtnLater.setImageResource(R.drawable.open_box2);
		else if (SelectedBox == Define.SOMEDAY_BOX)
			BtnSomeday.setImageResource(R.drawable.open_box3);
		else
			BtnDate.setImageResource(R.drawable.open_box4);
	}

	/** 
	 * 1. Updates CurrentTodoList. 
	 * 2. Creates and sets ToDoListAdapter in ToDoListView */
	private void CreateToDoList() {
		// Every call reloads from the database and sets a new adapter, so in-memory edits must be
		// written to the database before calling this.
		setTodoListFromDB();
		Adapter = new ToDoListAdapter(this, R.layout.todolistrow, TodoList,
				delBtnListener, checkBtnListener);

		ToDoListView = (ListView) findViewById(R.id.ToDoListView);
		ToDoListView.setAdapter(Adapter);
		ToDoListView.setOnItemClickListener(todoListClickListener);

		// Set fading length from top/bottom of a screen
		ToDoListView.setFadingEdgeLength(5);
	}

	/**
	 * @brief Retrieve data from DB.
	 */
	private void setTodoListFromDB() {

		// The box number is appended directly to the query text, so SelectedBox must stay an int
		// from 0 to 3.
		SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();

		// Get the tuples of the selected box from DB
		TodoCursor c = (TodoCursor) db.rawQueryWithFactory(
				new TodoCursor.Factory(), TodoCursor.QueryGetTodobyBox + SelectedBox,
				null, null);
		c.moveToFirst();

		// Initialize TodoList. I use a new instance.
		if(TodoList != null)
		{
			TodoList.clear();
			TodoList = null;
		}

		// Convert tuples to ArrayList<ToDo>
		TodoList = c.convertIntoTodoList(bLookDoneTodo);
		db.close();
		
		// notice if there's no todo in this list
		if(TodoList.size() == 0)
		{
			// This shows on every rebuild of an empty list, including each onResume and each
			// toggle.
			Toast.makeText(this, "There is no todo in this list.", Toast.LENGTH_SHORT).show();
		}
		
		//Sorting by id
		TodoListManage todoListManager = new TodoListManage(TodoList);
		todoListManager.Sortbyid(Define.SORT_ORDER_DECR);
		TodoList = todoListManager.getTodoList();
		// close cursor
		c.close();
	}

	/** @brief Initialize the string in an EditText widget as "". */
	private void ResetUserInput() {
		EditTxtToDoTitle.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		// Only the list item click's request code triggers a reload.
		case Define.REQ_UPDATE_TODO:
			CreateToDoList();
			break;
		default:
			break;
		}
	}
	
	private int MoveBox; 	//a position of selected box(list) of box selection dialog 
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		case Define.DLG_DELETE:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.deletedlgtitle)
						.setMessage(R.string.deletedlgtext)
						.setPositiveButton(R.string.delete,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										
										TodoBoxDatabaseManager
												.getWritableDatabase()
												.delete(
														"Todo",
														"_id = "
																+ TodoList
																		.get(SelectedPosition)
																		.getId(),
														null);
										
										CreateToDoList();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										/* User clicked Cancel */
									}
								}).create();
			
			break;
			
		case Define.DLG_SELECT_BOX:
			// choice list for the current box; the target starts as the current box
			int selectarray;
			// Each array lists the other three boxes in Today, Later, Someday, Date order,
			// skipping the current box. The mapping in the item listener depends on that order.
			if(SelectedBox == Define.TODAY_BOX) //on Today box
			{
				selectarray = R.array.todayboxselectarray;
				MoveBox = Define.TODAY_BOX;
			}
			else if(SelectedBox == Define.LATER_BOX) //on Later box
			{
				selectarray = R.array.laterboxselectarray;
				MoveBox = Define.LATER_BOX;
			}
			else if(SelectedBox == Define.SOMEDAY_BOX) //on Someday box
			{
				selectarray = R.array.somedayboxselectarray;
				MoveBox = Define.SOMEDAY_BOX;
			}
			else{ //on Date box
				selectarray = R.array.dateboxselectarray;
				MoveBox = Define.DATE_BOX;
			}
			
			// create and show box selected dialog
				dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.selectboxdlgtitle)
					.setSingleChoiceItems(selectarray, 0, 
							new DialogInterface.OnClickListener() {
						// This turns the item index into a box number by skipping the current box.
						// For example, from Later (1), item 1 is Someday (2) and item 2 is Date
						// (3).
						public void onClick(DialogInterface dialog, int whichButton) {
							// Refer to where there will go
							if (SelectedBox == Define.TODAY_BOX) // if SelectedBox is Today
							{
								if (whichButton == 0) // Later
									MoveBox = Define.LATER_BOX;
								else if (whichButton == 1) // Someday
									MoveBox = Define.SOMEDAY_BOX;
								else if (whichButton == 2) // Date
									MoveBox = Define.DATE_BOX;
							}
							else if (SelectedBox == Define.LATER_BOX)// if SelectedBox is Later
							{
								if (whichButton == 0) // Today
									MoveBox = Define.TODAY_BOX;
								else if (whichButton == 1) // Someday
									MoveBox = Define.SOMEDAY_BOX;
								else if (whichButton == 2) // Date
									MoveBox = Define.DATE_BOX;
							}
							else if (SelectedBox == Define.SOMEDAY_BOX)// if SelectedBox is Someday
							{
								if (whichButton == 0) // Today
									MoveBox = Define.TODAY_BOX;
								else if (whichButton == 1) // Later
									MoveBox = Define.LATER_BOX;
								else if (whichButton == 2) // Date
									MoveBox = Define.DATE_BOX;
							}
							else// if SelectedBox is Date
							{
								if (whichButton == 0) // Today
								{
									MoveBox = Define.TODAY_BOX;
								} else if (whichButton == 1) // Later
								{
									MoveBox = Define.LATER_BOX;
								} else if (whichButton == 2) // Someday
								{
									MoveBox = Define.SOMEDAY_BOX;
								}
							}
						}}).setPositiveButton(R.string.select, 
							new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								/* User clicked Select Box */
								ToDo selectedToDoItem = TodoList.get(SelectedPosition);
								selectedToDoItem.setDefinedBox(MoveBox);
								TodoBoxDatabaseManager
								.getWritableDatabase()
								.update(
									"Todo",
									new TodoContentValueAdapter(selectedToDoItem).getContentValue(),
									"_id = " + selectedToDoItem.getId(), null);
								CreateToDoList();
								}}).setNegativeButton(R.string.cancel, 
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int whichButton) {
											/* User clicked Cancel */
										}
									}).create();
			break;
		case Define.DLG_RESTORE:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.restoredlgtitle)
			.setMessage(R.string.restoredlgtext)
			.setPositiveButton(R.string.restore,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Restore
							BackupManager bm = BackupManager.getInstance();

							// The backup is checked before anything is deleted, so a missing or
							// broken backup leaves the current data in place.
							if (bm.RestoreCheck() == false)
							{
								Toast.makeText(MyContext, "Backup data doesn't exist or is broken.",
										Toast.LENGTH_LONG).show();
							}
							else {
								// The rows are kept aside on this connection while Restore runs, and
								// put back if it fails.
								SQLiteDatabase db = TodoBoxDatabaseManager.getWritableDatabase();
								bm.KeepAside(db);
							
								// Delete All
								TodoBoxDatabaseManager
								.getWritableDatabase()
								.delete(
										"Todo",
										null,
										null);
								
								// Delete All
								TodoBoxDatabaseManager
								.getWritableDatabase()
								.delete(
										"Project",
										null,
										null);

								// Restore
								if(bm.Restore(MyContext, db))
								{
									/* Update ListView */
									CreateToDoList();
									// The widget is refreshed after its data has been replaced.
									TodoWidget.UpdateWidget(getApplicationContext());
									Toast.makeText(MyContext, "Restoration is done.",
											Toast.LENGTH_LONG).show();
								}
								else
								{
									Toast.makeText(MyContext, "Restoration is failed.",
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							/* User clicked Cancel */
						}
					}).create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// SHOW_DONE defaults to true. onResume follows onCreate, so the list built in onCreate
		// with the field's default of false is rebuilt here using the saved setting.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		bLookDoneTodo = pref.getBoolean("SHOW_DONE", true);
		
	    CreateToDoList();

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The widget is updated whenever this screen stops, so it reflects changes made here.
		TodoWidget.UpdateWidget(getBaseContext());
		
	}
	
	@Override 
    public boolean onPrepareOptionsMenu (Menu menu){
		// The menu is rebuilt before each showing so the toggle label follows bLookDoneTodo.
		menu.clear();
		menu.add(0, Define.MENU_SD_BACKUP, 0, "Backup");
        menu.add(0, Define.MENU_SD_RESTORE, 0, "Restore");
        if (bLookDoneTodo)
          menu.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Hide Done");
        else
          menu.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Show Done");
        // This reference lets onOptionsItemSelected swap the toggle label while the menu is open.
        MenuDefine = menu;
        
        return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        
        if(itemId == Define.MENU_SD_BACKUP){	//Backup
       	 	BackupManager bm = BackupManager.getInstance();
       	 	if(bm.Backup(getApplicationContext()))
       	 	{
       	 		Toast.makeText(this, "Backup is completed.",
					Toast.LENGTH_LONG).show();
       	 	}
       	 	else
       	 	{
       	 		Toast.makeText(this, "Backup is failed.",
					Toast.LENGTH_LONG).show();
       	 	}
		}
		else if(itemId == Define.MENU_SD_RESTORE){	//Restore
			showDialog(Define.DLG_RESTORE);
		} 
        else if (itemId == Define.MENU_LOOK_DONE_NOT_DONE) {
       	 
			// The preference and the field are changed together, so the next onResume reads back
			// the same value.
			if(bLookDoneTodo) // true
			{
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("SHOW_DONE", false);
				editor.commit();
				
				bLookDoneTodo = false;
				MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
				MenuDefine.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Show Done");
			}
			else
			{
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("SHOW_DONE", true);
				editor.commit();
				
				bLookDoneTodo = true;
				MenuDefine.removeItem(Define.MENU_LOOK_DONE_NOT_DONE);
				MenuDefine.add(0, Define.MENU_LOOK_DONE_NOT_DONE, 0, "Hide Done");
			}
			CreateToDoList();
        }
        
        return super.onOptionsItemSelected(item);
    }
}
