/*
 * Holds app-wide constants: menu, dialog and request codes, backup header strings, nested
 * external-storage paths, sort orders, database values, colours, priorities and box numbers, plus
 * one mutable static photo path.
 */
package nornevik.app.todobox.etc;

import android.graphics.Color;
import android.os.Environment;

public class Define {
	public static final int MENU_SD_BACKUP = 10;
	public static final int MENU_SD_RESTORE = 11;
	public static final int DLG_RESTORE = 5;
	public static final int ALLVIEW_MENU_LOOK_DONE_NOT_DONE = 0;	
	public static final int FOLDERVIEW_MENU_ADD_PROJECT = 1;
	public static final int ADD_PROJECT = 15;
	/**
	 * Must equal the first line of each backup file; restore returns false on any other header, so
	 * changing either string stops older files from restoring.
	 */
	public static final String BACKUP_TODO_VER_1 = "TodoBox Backup : Todo ver 1";
	public static final String BACKUP_PROJECT_VER_1 = "TodoBox Backup : Project ver 1";
	public static final int REQ_CAPTURE_PHOTO = 12;
	public static final int REQ_PICK_PHOTO = 10;
	public static final int REQ_UPDATE_TODO = 11;
	public static final int REQ_SELECT_ICON = 14;
	public static final int UPDATE_PROJECT = 13;
	/**
	 * Each of the four paths extends the previous one and is computed once, when the class loads,
	 * from the external storage directory at that moment.
	 */
	public static final String PATH_SDCARD_COMPANY = Environment.getExternalStorageDirectory() + "/NorneVik";
	public static final String PATH_SDCARD_APP = Environment.getExternalStorageDirectory() + "/NorneVik/TodoBox";
	public static final String PATH_SDCARD_TODO = Environment.getExternalStorageDirectory() + "/NorneVik/TodoBox/Todo";
	public static final String PATH_SDCARD_PROJECT = Environment.getExternalStorageDirectory() + "/NorneVik/TodoBox/Project";
	// Dialog
	public static final int DLG_SET_TIME = 0;
	public static final int DLG_SET_DATE = 1;
	public static final int DLG_DELETE = 2;
	public static final int DLG_SELECT_BOX = 3;
	public static final int DLG_TODO_PHOTO = 4;
	// Todo Detail menu
	public static final int TODODETAIL_MENU_SHARE = 1;
	public static final int TODODETAIL_MENU_CALENDAR = 2;
	// Temporary photo path
	public static String TmpPhotoPath = "";
		
    // Sort Order
    public static final int SORT_ORDER_INCR = 0;
    public static final int SORT_ORDER_DECR = 1;
    
    // Menu
    public static final int MENU_LOOK_DONE_NOT_DONE = 2;
    
    // Database
    public static final int DB_TABLE_TODO = 0;
    public static final int DB_TABLE_PROJECT = 1;
    public static final int DB_INTEGER_NULL = -1;
    /**
     * Both equal 0, the id RestoreCheck looks for as 0.tbp.
     */
    public static final int DB_NONCATEGORY_ID = 0;
    public static final int DB_DEFAULT_PROJECT_ID = 0;
    
    // Color
    public static final int COLOR_IMPORTANT = Color.BLACK;
    public static final int COLOR_NOT_IMPORTANT = Color.BLACK;
    public static final int COLOR_NORMAL = Color.BLACK;
    
    public static final int PRIORITY_IMPORTANT = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_NOT_IMPORTANT = 2;
    
    // Box values
    public static final int TODAY_BOX = 0;
    public static final int LATER_BOX = 1;
    public static final int SOMEDAY_BOX = 2;
    public static final int DATE_BOX = 3;
	
	// Codes for singleton pattern
	private static class SingletonHolder{
		/**
		 * Every member is static, so this instance carries no state.
		 */
		private static final Define INSTANCE = new Define();
	}

	public static Define getInstance(){
		return SingletonHolder.INSTANCE;
	}

	private Define(){
		
	}
}
