package nornevik.app.todobox.dbcontroller;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import nornevik.app.todobox.R;

/**
 * Each instance opens the file named by DATABASE_NAME; the widget creates one per refresh and
 * closes the database it gets from it.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	// If your app extends this class, you can initialize the SQLiteOpenHelper with proper database parameters and inherit the logic required for creating and updating a database. You need to implement any number of callback methods.
    // Database version
    // Change this one if you need to update your database:
    // Insert into the Array below the SQLite command to upgrade step by step the database
    public static String DATABASE_NAME = "TodoBox.db";
    public static String Todo_id = "_id";
    public static String Todo_done = "done";
    public static String Todo_title = "title";
    public static String Todo_memo = "memo";
    public static String Todo_priority = "priority";
    public static String Todo_project_id = "project_id";
    
    public static String Todo_due_enable = "due_enable";
    public static String Todo_due_year = "due_year";
    public static String Todo_due_month = "due_month";
    public static String Todo_due_day = "due_day";
    public static String Todo_due_hour = "due_hour";
    public static String Todo_due_minute = "due_minute";

	
    /**
     * Passed to SQLiteOpenHelper; an existing database stored with a lower version is sent through
     * onUpgrade when it is next opened.
     */
    public static int DATABASE_VERSION = 1;

    // Creation SQL statement
    String[] DATABASE_CREATE_QUERY = {
    							        "CREATE TABLE Todo (" +
    							     			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
    							     			"done INTEGER, " +
    							     			"title TEXT, " +
    							     			"box INTEGER," +		// box(pending_state)
    							     			"memo TEXT, " +
    							     			"priority INTEGER, " +
    							     			"project_id INTEGER, " +
    							     			"due_enable INTEGER, " +
    							     			"due_year INTEGER, " +
    							     			"due_month INTEGER, " +
    							     			"due_day INTEGER, " +
    							     			"due_hour INTEGER, " +
    							     			"due_minute INTEGER" +
							     			");",
    							        "CREATE TABLE Project (" +
    							        		"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
							        			"icon_id INTEGER, " +
							        			"name TEXT" +
    							        		");",
							        	"INSERT INTO Project " +
							        				"(_id , icon_id, name) " +
							        			"VALUES " +
							        				"(0, " + R.drawable.icon_project01 + ", 'No Category');",
							        	"INSERT INTO Project " +
												    "(_id , icon_id, name) " +
												"VALUES " +
												    "(1, " + R.drawable.icon_project02 + ", 'Instruction');",							        	
							        	"INSERT INTO Todo " +
							        				"(_id, project_id, done, title , box, memo) " +
							        			"VALUES " +
							        				"(0," +
							        				"1,"  +
							        				" 0, 'NowBox?'," +
							        				" 0 ," +
							        				" 'All tasks are in the <Now Box> at first. " +
							        				"You can either complete them or move them to other boxes to empty the box.');",
							        	"INSERT INTO Todo " +
										        	"(_id, project_id, done, title , box, memo) " +
										        "VALUES " +
										        	"(1," +
										        	"1,"  +
										       		" 0, 'LaterBox?'," +
										       		" 1 ," +
										       		" 'Move your task from <Now Box> to the <Later Box>" +
										       		" if you think it is not too urgent so that you can complete it later.\n" +
										       		"You can take care of <Later Box> tasks after completing all the tasks in Now Box.');",
									   	"INSERT INTO Todo " +
								       			"(_id, project_id, done, title , box, memo) " +
								       			"VALUES " +
								       				"(2," +
								       				"1,"  +
								       				" 0, 'SomedayBox?'," +
								       				" 2 ," +
								       				" 'Tasks in the <Someday Box> are neither urgent nor important, but " +
								       				"things you want to do someday in the future when you have time. " +
								       				"For example, \"cleaning the bookshelf\" or \"will be promoted\".');",
									   	"INSERT INTO Todo " +
										        	"(_id, project_id, done, title , box, memo) " +
										        "VALUES " +
										        	"(3," +
										        	"1,"  +
										       		" 0, 'DateBox?'," +
										       		" 3 ," +
										       		" 'Tasks in the <Date Box> have the specific date.');",
									   	"INSERT INTO Todo " +
										        	"(_id, project_id, done, title , box, memo) " +
										        "VALUES " +
										        	"(4," + 
										        	"1,"  +
										       		" 0, 'About TodoBox'," +
										       		" 0 ," +
										       		"'TodoBox\n\n" +
										       		"Got too many things to do on your plate? Overwhelmed by seemingly endless tasks? There are millions of things to do and you can not do everything at the same. Now you are stressed!\n" +
										       		"Do not be stressed, just get them organized.\n" +
										       		"Here is a trusted system based on GTD which will help you review and prioritize your tasks on a regular basis." +
										       		"');"};
    /**
     * Statements for onUpgrade to run in array order, with blank entries skipped.
     */
    String[] UpdateQuery = null;

    public DatabaseManager(Context context) {
    	// This constructor takes the database name as a parameter and calls the corresponding super class method with the combination of the database name and version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * Called by SQLiteOpenHelper when the database file is first created, before the first
     * readable or writable handle is returned.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	// If there is no database created yet, the implementation of this method should create the tables for the database.
    	db.beginTransaction();
        try {
            execMultipleQuery(db, DATABASE_CREATE_QUERY);
			// Reached only if every statement succeeded; without this call endTransaction rolls
			// back, so a failed insert leaves no half-built tables.
			db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            // Rethrown after logging, so opening the database fails instead of handing back an
            // empty or partial schema.
            throw e;
        }
        finally {
        	// Runs on both paths, committing or rolling back the transaction begun above.
        	db.endTransaction();
        }
    }

    /**
     * The old and new version numbers are not used, so every upgrade runs the same UpdateQuery
     * list inside one transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading database
        db.beginTransaction();
        try {
        	// onUpgrade() should alter the tables and add the new attributes, ...
            execMultipleQuery(db, UpdateQuery);
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.e("Error creating tables and debug data", e.toString());
            throw e;
        }
        finally {
        	db.endTransaction();
        }
    }
    
    /**
     * The first statement that fails throws and stops the loop; both callers run this inside a
     * transaction, so the earlier statements are rolled back with it.
     */
    private void execMultipleQuery(SQLiteDatabase db, String[] sql) {
        // Entries that are empty or only whitespace are skipped; each statement that does run is
        // also logged at debug level.
        for (String s : sql) {
        	// skip blank statements
            if(s.trim().length() > 0) {
            	db.execSQL(s);
            	Log.d("Todo Box [DB Create]", s);
            }
        }
    }    

}
