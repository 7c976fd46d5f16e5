package nornevik.app.todobox.dbcontroller;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import nornevik.app.todobox.datastructure.Project;

import java.util.ArrayList;

/**
 * SQLiteCursor that turns Project rows into Project objects. It is obtained only through Factory
 * with rawQueryWithFactory and then cast.
 */
public class ProjectCursor extends SQLiteCursor{

	// Subclass have to define their own Factory. 
    // For the SQLiteCursor a Factory can be defined which has the ability to instantiate custom SQLiteCursor objects through the Cursor's rawQueryWithFactory method.
    public static class Factory implements SQLiteDatabase.CursorFactory {
    	// a factory object for the cursor.
        public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
            return new ProjectCursor(db, masterQuery, editTable, query);
        }
    }	
	
    /**
     * Highest _id first.
     */
    public static String QueryGetAllProject =	"SELECT _id, icon_id, name " +
											"FROM Project " +
											"ORDER BY " +
											"_id DESC";
    /**
     * The caller appends the id, since the text ends with "_id = ".
     */
    public static String QueryGetProjectbyId =	"SELECT _id, icon_id, name " +
												"FROM Project " +
												"WHERE _id = ";
	
	// Private: instances are created only through the Factory above.
    private ProjectCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
    	super(db, driver, editTable, query);
    }    
    
    /**
     * Reads row 0. On an empty cursor, reading a column throws instead of returning null.
     */
    public Project convertIntoProjectItem() {
    	return MakeProjectFromCursor(0);
    }    
    
    /**
     * One Project per row, in cursor order; an empty cursor gives an empty list.
     */
    public ArrayList<Project> convertIntoProjectList() {
		ArrayList<Project> ProjectList = new ArrayList<Project>();
		// getCount(): the number of rows in this cursor.
		for (int i = 0;i<getCount();i++){
			ProjectList.add(MakeProjectFromCursor(i));
		}

        return ProjectList;
    }
    
    // Cursor has the current row pointer. working with the field in the current row.
    // private method -> only used in the ProjectCursor Class!!
    private Project MakeProjectFromCursor(int rowNum){
    	// Every read repositions first, so the cursor's prior position does not matter.
    	moveToPosition(rowNum);
		Project project = new Project();
		// These names must match the SELECT lists above. getColumnIndexOrThrow throws
		// IllegalArgumentException when a column is missing.
		project.setId(getInt(getColumnIndexOrThrow("_id")));
		project.setName(getString(getColumnIndexOrThrow("name")));
		project.setIconId(getInt(getColumnIndexOrThrow("icon_id")));
		return project;
    }
}
