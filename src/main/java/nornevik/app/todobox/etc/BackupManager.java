package nornevik.app.todobox.etc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nornevik.app.todobox.adapter.ProjectContentValueAdapter;
import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.datastructure.Project;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.ProjectCursor;
import nornevik.app.todobox.dbcontroller.TodoCursor;

import java.io.File;
import java.util.ArrayList;

public class BackupManager {
	
	/**
	 * Shared FileManager singleton used for the listing, reading and writing below.
	 */
	private FileManager FileMgr = FileManager.getInstance();
	
	public boolean Backup(Context context){
		if(!FolderReady())
			return false;

		if(BackupTodo(context))
			return BackupProject(context);
		
		return false;
	}
	
	/**
	 * Creates missing folders parent first, because File.mkdir makes only one level and fails when
	 * the parent is absent. The &= keeps result false once any mkdir fails while still trying the
	 * rest. When both leaf folders already exist it returns true without touching anything.
	 */
	private boolean FolderReady(){
		FileManager FileMgr = FileManager.getInstance();
		
		boolean result = true;
		if(!FileMgr.FolderExists(Define.PATH_SDCARD_TODO) || 
				!FileMgr.FolderExists(Define.PATH_SDCARD_PROJECT)) {
			if(!FileMgr.FolderExists(Define.PATH_SDCARD_COMPANY))
				result &= FileMgr.MakeDir(Define.PATH_SDCARD_COMPANY);
			if(!FileMgr.FolderExists(Define.PATH_SDCARD_APP))
				result &= FileMgr.MakeDir(Define.PATH_SDCARD_APP);
			if(!FileMgr.FolderExists(Define.PATH_SDCARD_TODO))
				result &= FileMgr.MakeDir(Define.PATH_SDCARD_TODO);
			if(!FileMgr.FolderExists(Define.PATH_SDCARD_PROJECT))
				result &= FileMgr.MakeDir(Define.PATH_SDCARD_PROJECT);
		}
		
		return result;
	}
	
	private boolean BackupTodo(Context context){
		// Read all todos
		DatabaseManager databaseManager = new DatabaseManager(context);
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		TodoCursor c = (TodoCursor) db.rawQueryWithFactory(
				new TodoCursor.Factory(), 
				TodoCursor.QueryGetAllTodo, 
				null,
		        null);
		c.moveToFirst();
		ArrayList<ToDo> todoList = c.convertIntoTodoList();
		c.close();
		db.close();
		
		// Sort by id in descending order.
		TodoListManage todoListManager = new TodoListManage(todoList);
		// Sorting changes only the order of writing; each file name comes from the id.
		todoListManager.Sortbyid(Define.SORT_ORDER_DECR);
		todoList = todoListManager.getTodoList();
		
		// Delete todo backups.
		File [] filelist = FileMgr.GetFileList(Define.PATH_SDCARD_TODO);
		
		for(int i = 0 ; i < filelist.length ; i++){
			// Lower-casing lets the suffix test match .TBT too, while other files in the folder
			// are kept.
			String strFileName = filelist[i].getName().toLowerCase();
			if(strFileName.endsWith(".tbt"))
				filelist[i].delete();
		}
		
		// Write current todo files.
		ToDo td;
		for(int i = 0 ; i < todoList.size() ; i++){
			td = todoList.get(i);
			String strtodo = "";			
			// Each value follows its tag line, so with a one-line title the id is at index 2, done
			// at 4 and the title at 6; titles and memos with newlines span several lines, which
			// the reader handles by finding [box] and [priority].
			strtodo += Define.BACKUP_TODO_VER_1 + '\n';
			strtodo += "[id]\n" + String.valueOf(td.getId()) + '\n';
			strtodo += "[done]\n" + String.valueOf(td.isDoneChecked()) + '\n';
			strtodo += "[title]\n" + td.getTitle() + '\n';
			strtodo += "[box]\n" + String.valueOf(td.getDefinedBox()) + '\n';
			strtodo += "[memo]\n";
			String strTemp = td.getMemo();
			// A null memo is written as one empty line, which restore reads back as an empty
			// string rather than null.
			if(strTemp == null){
				strtodo += '\n';
			}else{
				strtodo += strTemp + '\n';
			}			
			strtodo += "[priority]\n" + String.valueOf(td.getPriority()) + '\n';
			strtodo += "[project id]\n" + String.valueOf(td.getProjectId()) + '\n';			
			strtodo += "[due enable]\n" + String.valueOf(td.getDueEnable()) + '\n';
			strtodo += "[due year]\n" + String.valueOf(td.getDueYear()) + '\n';
			strtodo += "[due month]\n" + String.valueOf(td.getDueMonth()) + '\n';
			strtodo += "[due day]\n" + String.valueOf(td.getDueDay()) + '\n';
			strtodo += "[due hour]\n" + String.valueOf(td.getDueHour()) + '\n';
			strtodo += "[due minute]\n" + String.valueOf(td.getDueMinute()) + '\n';
			// The photo tag is written with no value, and restore stops reading before it.
			strtodo += "[photo]\n";
			
			if(!FileMgr.WriteFile(Define.PATH_SDCARD_TODO + "/" + td.getId() + ".tbt", strtodo)){
				// Error occurs.
				return false;
			}
		}		
		
		return true;
	}
	
	/**
	 * Deletes every file in the project folder, whatever its extension, then writes one .tbp file
	 * per project named by id. The trimmed name is written last with no trailing newline, so the
	 * reader can take all remaining lines as the name.
	 */
	private boolean BackupProject(Context context){
		// Read all projects
		DatabaseManager databaseManager = new DatabaseManager(context);
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		ProjectCursor c = (ProjectCursor) db.rawQueryWithFactory(
				new ProjectCursor.Factory(), 
				ProjectCursor.QueryGetAllProject, 
				null,
		        null);
		ArrayList<Project> projectList = c.convertIntoProjectList();
		c.close();
		db.close();
		
		// Delete project backups.
		File [] filelist = FileMgr.GetFileList(Define.PATH_SDCARD_PROJECT);		
		for(int i = 0 ; i < filelist.length ; i++)
			filelist[i].delete();
		
		// Write current project files.
		Project prj;
		for(int i = 0 ; i < projectList.size() ; i++){
			prj = projectList.get(i);
			String str = "";			
			str += Define.BACKUP_PROJECT_VER_1 + '\n';
			str += "[id]\n" + String.valueOf(prj.getId()) + '\n';
			str += "[icon id]\n" + String.valueOf(prj.getIconId()) + '\n';
			str += "[name]\n" + prj.getName().trim();
		
			if(!FileMgr.WriteFile(Define.PATH_SDCARD_PROJECT + "/" + prj.getId() + ".tbp", str)){
				// Error occurs
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Looks for 0.tbp, the file for project id 0, the value Define gives DB_DEFAULT_PROJECT_ID;
	 * false when the folder is missing or cannot be listed.
	 */
	public boolean RestoreCheck(){
		if(!FileMgr.FolderExists(Define.PATH_SDCARD_PROJECT))
			return false;
		
		File [] filelist = FileMgr.GetFileList(Define.PATH_SDCARD_PROJECT);
		
		if(filelist == null)
			return false;
		
		for(int i = 0 ; i < filelist.length ; i++){
			String strFileName = filelist[i].getName();
			if(strFileName.equals("0.tbp"))
				return true;
		}
		
		return false;
	}
	
	public boolean Restore(Context context){
		if(!RestoreProject(context))
			return false;
		
		return RestoreTodo(context);		
	}
	
	/**
	 * Copies both tables into temporary tables on db's connection, before the caller empties
	 * them for Restore(context, db).
	 */
	public void KeepAside(SQLiteDatabase db){
		// TEMP tables are visible only on this connection and vanish when it closes, so db must
		// stay open until Restore(context, db) ends; CREATE fails if a table of that name already
		// exists.
		db.execSQL("CREATE TEMP TABLE KeptTodo AS SELECT * FROM Todo");
		db.execSQL("CREATE TEMP TABLE KeptProject AS SELECT * FROM Project");
	}
	
	/**
	 * Restore after KeepAside(db). If it fails or throws, the rows it inserted are deleted and
	 * the kept ones are put back.
	 */
	public boolean Restore(Context context, SQLiteDatabase db){
		boolean isRestored = false;
		try {
			isRestored = Restore(context);
		} finally {
			// Runs on a false result and on an exception alike: both tables are emptied and
			// refilled from the copies, so the pre-restore rows return with their ids.
			if(!isRestored){
				db.delete("Todo", null, null);
				db.delete("Project", null, null);
				db.execSQL("INSERT INTO Todo SELECT * FROM KeptTodo");
				db.execSQL("INSERT INTO Project SELECT * FROM KeptProject");
			}
			// Dropped in every case, so a later KeepAside can create the tables again.
			db.execSQL("DROP TABLE KeptTodo");
			db.execSQL("DROP TABLE KeptProject");
		}
		return isRestored;
	}
	
	/**
	 * Reads only .tbt files, in listing order; an unreadable file or a first line other than the
	 * version-1 header returns false at once, and an empty file makes get(0) throw.
	 */
	private boolean RestoreTodo(Context context){
		File [] filelist = FileMgr.GetFileList(Define.PATH_SDCARD_TODO);
		
		if(filelist == null)
			return false;
		
		for(int i = 0 ; i < filelist.length ; i++){
			String strFileName = filelist[i].getName().toLowerCase();
			if(strFileName.endsWith(".tbt")){
				ArrayList<String> strlist = FileMgr.ReadFilePerLine(filelist[i].getAbsolutePath());
				
				if(strlist == null)
					return false;
				
				// ver 1
				if(strlist.get(0).equals(Define.BACKUP_TODO_VER_1)){
					RestoreTodoVer1(context, strlist);
				}
				// error
				else{
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean RestoreTodoVer1(Context context, ArrayList<String> strlist){
		// detect box and priority tag indices
		int idxBox = 0;
		int idxPriority = 0;
		String boxTag = "[box]";
		String priorityTag = "[priority]";
		for(int i = 0 ; i < strlist.size() ; i++){
			String str = strlist.get(i);
			if(0 == boxTag.compareTo(str)){
				idxBox = i;
			}else if(0 == priorityTag.compareTo(str)){
				idxPriority = i;
				break;
			}
		}
		
		int idx = 2;
		ToDo todo = new ToDo();
		todo.setId(Integer.parseInt(strlist.get(idx))); 									idx += 2;
		todo.setDoneChecked(Boolean.parseBoolean(strlist.get(idx))); 	idx += 2;
		String tmp = "";
		for(int i = idx ; i < idxBox ; i++){
			tmp += strlist.get(i);
			idx += 1;
			if(idx != idxBox)
				tmp += '\n';
		}
		todo.setTitle(tmp);																	idx += 1;
		todo.setDefinedBox(Integer.parseInt(strlist.get(idx))); 					idx += 2;
		
		tmp = "";
		// Same joining for the memo, which starts two lines after the box value; a single empty
		// memo line yields an empty string.
		for(int i = idx ; i < idxPriority ; i++){
			tmp += strlist.get(i);
			idx += 1;
			if(idx != idxPriority)
				tmp += '\n';
		}
		todo.setMemo(tmp);																	idx += 1;
		// From here each value sits two lines after the previous one, ending with due minute.
		todo.setPriority(Integer.parseInt(strlist.get(idx))); 							idx += 2;
		todo.setProjectId(Integer.parseInt(strlist.get(idx))); 							idx += 2;
		todo.setDueEnable(Integer.parseInt(strlist.get(idx))); 						idx += 2;
		todo.setDueYear(Integer.parseInt(strlist.get(idx))); 							idx += 2;
		todo.setDueMonth(Integer.parseInt(strlist.get(idx))); 						idx += 2;
		todo.setDueDay(Integer.parseInt(strlist.get(idx))); 							idx += 2;
		todo.setDueHour(Integer.parseInt(strlist.get(idx))); 							idx += 2;
		todo.setDueMinute(Integer.parseInt(strlist.get(idx))); 							idx += 2;

		// The restored todo keeps its backed-up id, as a restored project does.
		ContentValues values = new TodoContentValueAdapter(todo).getContentValue();
		values.put("_id", todo.getId());
		DatabaseManager databaseManager = new DatabaseManager(context);
		try {
			databaseManager.getWritableDatabase()
					.insertOrThrow("Todo",
							null,
							values);
		} finally {
			// Closing in finally releases the helper even when the insert throws.
			databaseManager.close();
		}
		
		return true;
	}
	
	private boolean RestoreProject(Context context){
		File [] filelist = FileMgr.GetFileList(Define.PATH_SDCARD_PROJECT);		
		if(filelist == null)
			return false;
		
		for(int i = 0 ; i < filelist.length ; i++){
			String strFileName = filelist[i].getName().toLowerCase();
			if(strFileName.endsWith(".tbp")){
				ArrayList<String> strlist = FileMgr.ReadFilePerLine(filelist[i].getAbsolutePath());
				
				if(strlist == null)
					return false;
				
				// ver 1
				if(strlist.get(0).equals(Define.BACKUP_PROJECT_VER_1)){
					RestoreProjectVer1(context, strlist);
				}
				// error
				else{
					return false;
				}
				
			}
		}		
		return true;
	}
	
	/**
	 * Id at index 2, icon id at 4, and every line from index 6 to the end forms the name, trimmed,
	 * since backup writes it last without a trailing newline.
	 */
	private boolean RestoreProjectVer1(Context context, ArrayList<String> strlist){
		Project prj = new Project();
		int idx = 2;		
		prj.setId(Integer.parseInt(strlist.get(idx))); 					idx += 2;
		prj.setIconId(Integer.parseInt(strlist.get(idx))); 				idx += 2;

		String strtmp = "";
		for(int i = idx ; i < strlist.size() ; i++){
			strtmp += strlist.get(i);
			if(idx < strlist.size() - 1)
				strtmp += '\n';
		}
		prj.setName(strtmp.trim());
		
		DatabaseManager databaseManager = new DatabaseManager(context);
		try {
			databaseManager.getWritableDatabase()
				.insertOrThrow("Project",
						null,
						new ProjectContentValueAdapter(prj, true).getContentValue());						
		} finally {
			databaseManager.close();
		}
		
		return true;
	}
	
	// Codes for singleton pattern
	private static class SingletonHolder{
		/**
		 * The holder class is initialized on the first getInstance call, creating the single
		 * instance once.
		 */
		private static final BackupManager INSTANCE = new BackupManager();
	}

	public static BackupManager getInstance(){
		return SingletonHolder.INSTANCE;
	}

	private BackupManager(){
		
	}
}
