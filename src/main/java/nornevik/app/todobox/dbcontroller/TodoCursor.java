package nornevik.app.todobox.dbcontroller;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.util.Log;

import nornevik.app.todobox.datastructure.ToDo;

import java.util.ArrayList;

// TodoCursor extends SQLiteCursor
public class TodoCursor extends SQLiteCursor {
    
    public static class Factory implements SQLiteDatabase.CursorFactory {
    	// a factory object for the cursor.
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
            return new TodoCursor(db, masterQuery, editTable, query);
        }
    }
	
    public static String QueryGetTodobyId = "SELECT Todo._id, Todo.done, Todo.title, Todo.box, Todo.memo, Todo.priority, " +
    										"Todo.project_id, Project.name, Todo.due_enable, Todo.due_year, " +
    										"Todo.due_month, Todo.due_day, Todo.due_hour, Todo.due_minute " +
											"FROM Todo JOIN Project " +
											"ON Todo.project_id=Project._id " +
											"WHERE Todo._id = ";
    public static String QueryGetTodobyProjectId = "SELECT Todo._id, Todo.done, Todo.title, Todo.box, Todo.memo, Todo.priority, " +
    											"Todo.project_id, Project.name, Todo.due_enable, Todo.due_year, " +
    											"Todo.due_month, Todo.due_day, Todo.due_hour, Todo.due_minute " +
                      							"FROM Todo JOIN Project " +
                      							"ON Todo.project_id=Project._id " +
                      							"WHERE Project._id = ";
    /**
     * The caller appends a box number; the seeded rows use 0 to 3.
     */
    public static String QueryGetTodobyBox = "SELECT Todo._id, Todo.done, Todo.title, Todo.box, Todo.memo, Todo.priority, " +
    										"Todo.project_id, Project.name, Todo.due_enable, Todo.due_year, " +
    										"Todo.due_month, Todo.due_day, Todo.due_hour, Todo.due_minute " +
                      						"FROM Todo JOIN Project " +
                      						"ON Todo.project_id=Project._id " +
                      						"WHERE Todo.box = ";
    /**
     * Has no WHERE and no ORDER BY, so rows come back in whatever order SQLite returns them; the
     * widget sorts the list by id afterwards.
     */
    public static String QueryGetAllTodo = "SELECT Todo._id, Todo.done, Todo.title, Todo.box, Todo.memo, Todo.priority, " +
    										"Todo.project_id, Project.name, Todo.due_enable, Todo.due_year, " +
    										"Todo.due_month, Todo.due_day, Todo.due_hour, Todo.due_minute " +
                      						"FROM Todo JOIN Project " +
                      						"ON Todo.project_id=Project._id";
    
    /**
     * Compares only the day of the month. With "8" appended it matches due_day 1 to 7 in any month
     * or year, and rows whose due_day is NULL never match.
     */
    public static String QueryGetTodobyWhen = "SELECT Todo._id, Todo.done, Todo.title, Todo.box, Todo.memo, Todo.priority, " +
    										"Todo.project_id, Project.name, Todo.due_enable, Todo.due_year, " +
    										"Todo.due_month, Todo.due_day, Todo.due_hour, Todo.due_minute " +
                      						"FROM Todo JOIN Project " +
                      						"ON Todo.project_id=Project._id " +
                      						"WHERE Todo.due_day < ";
	
    // A private Constructor is called inside the Factory when newCursor is called to create a new cursor.
    // Instances can't be created with the global "Object" Constructor anymore.
	private TodoCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    	super(db, driver, editTable, query);
    }
    
    /**
     * Reads row 0 only; on an empty cursor moveToPosition(0) fails and the column reads that
     * follow throw.
     */
    public ToDo convertIntoTodoItem() {
    	return MakeTodoFromCursor(0);
    }    
    /**
     * Keeps every row, done or not, in cursor order; an empty cursor gives an empty list. Logs the
     * row index and the list size for each row.
     */
    public ArrayList<ToDo> convertIntoTodoList() {
		ArrayList<ToDo> TodoList = new ArrayList<ToDo>();
		// The amount of rows in this cursor.
		for (int i = 0;i<getCount();i++){
			Log.d("DB_ID_ORDER_INCR",Integer.toString(i));
			TodoList.add(MakeTodoFromCursor(i));
			Log.d("DB_ID_ORDER_INCR",Integer.toString(TodoList.size()));
		}
        return TodoList;
    }
    public ArrayList<ToDo> convertIntoTodoList(boolean bLookDone) {
		ArrayList<ToDo> TodoList = new ArrayList<ToDo>();
		// The amount of rows in this cursor.
		for (int i = 0;i<getCount();i++){
			Log.d("DB_ID_ORDER_INCR",Integer.toString(i));
			if ( bLookDone == true)
			{
				ToDo todo = MakeTodoFromCursor(i);				
				TodoList.add(todo);
				}
			else
			{
				// done todos are skipped
				ToDo todo = MakeTodoFromCursor(i);
				if ( todo.isDoneChecked() != true )
					TodoList.add(todo);
			}
				
			Log.d("DB_ID_ORDER_INCR",Integer.toString(TodoList.size()));
		}
        return TodoList;
    }
    
    // Cursor has the current row pointer. working with the field in the current row.
    // private method -> only used in the TodoCursor Class!!
    private ToDo MakeTodoFromCursor(int rowNum){
    	// rowNum == row number
    	moveToPosition(rowNum);
    	// Extract the data from the cursor
		ToDo todo = new ToDo();
		// Every column is looked up by name with getColumnIndexOrThrow, so any query used with
		// this cursor must select all fourteen names read here, or it throws
		// IllegalArgumentException.
		todo.setId(getInt(getColumnIndexOrThrow("_id")));
		
		// Any nonzero value in done counts as done, so 1 and 2 both give true.
		boolean bDone;
		// "done" field is stored as an integer flag
		if ( getInt(getColumnIndexOrThrow("done")) == 0 )
			bDone = false;
		else
			bDone = true;
		todo.setDoneChecked(bDone);
		
		todo.setTitle(getString(getColumnIndexOrThrow("title")));
		todo.setMemo(getString(getColumnIndexOrThrow("memo")));
		todo.setPriority(getInt(getColumnIndexOrThrow("priority")));

		// The due fields are copied as stored, whatever due_enable holds.
		todo.setDueEnable(getInt(getColumnIndexOrThrow("due_enable")));
		todo.setDueYear(getInt(getColumnIndexOrThrow("due_year")));
		todo.setDueMonth(getInt(getColumnIndexOrThrow("due_month")));
		todo.setDueDay(getInt(getColumnIndexOrThrow("due_day")));
		todo.setDueHour(getInt(getColumnIndexOrThrow("due_hour")));
		todo.setDueMinute(getInt(getColumnIndexOrThrow("due_minute")));
		
		// state on the screen
		todo.setDefinedBox(getInt(getColumnIndexOrThrow("box")));
		
		todo.setProjectId(getInt(getColumnIndexOrThrow("project_id")));
		todo.setProjectName(getString(getColumnIndexOrThrow("name")));
		return todo;
    }
    
}
