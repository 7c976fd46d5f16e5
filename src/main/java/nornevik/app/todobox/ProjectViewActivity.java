package nornevik.app.todobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import nornevik.app.todobox.adapter.ProjectContentValueAdapter;
import nornevik.app.todobox.adapter.ProjectListAdapter;
import nornevik.app.todobox.datastructure.Project;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.ProjectCursor;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.BackupMenu;
import nornevik.app.todobox.etc.Define;

import java.util.ArrayList;

/**
 * @brief This activity shows the projects with their done and total todo counts.
 */
public class ProjectViewActivity extends Activity {

	/**
	 * Replaced wholesale by each CreateProjectList. The listeners index into it by position, so it
	 * must be the list the current adapter was built from.
	 */
	ArrayList<Project> ProjectList;
	ProjectListAdapter Adapter;
	ListView ProjectListView;
	EditText EditTxtProjectName;
	Context MyContext;

	/** Todo Database Manager */
	DatabaseManager TodoBoxDatabaseManager;

	/** OnItemClickListener of ListView (ProjectList): Run ProjectDetailActivity */
	private OnItemClickListener projectListClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent it = new Intent(MyContext, ProjectDetailActivity.class);
			it.putExtra("nornevik.app.todobox.Project_ID", ProjectList.get(position).getId());
			startActivityForResult(it, Define.UPDATE_PROJECT);
		}
	};

	/** OnclickListener of projectlistrow's delete button: its todos go to No Category */
	private OnClickListener delBtnListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button's tag is read as an Integer row position into ProjectList.
			Project project = ProjectList.get((Integer) v.getTag());
			// The check runs before any write, so a refused delete changes nothing in the
			// database.
			if (project.getId() == Define.DB_NONCATEGORY_ID) {
				Toast.makeText(MyContext, "[No Category] cannot be deleted.", Toast.LENGTH_SHORT).show();
				return;
			}
			String[] args = { String.valueOf(project.getId()) };
			ContentValues values = new ContentValues();
			values.put("project_id", Define.DB_NONCATEGORY_ID);

			SQLiteDatabase db = TodoBoxDatabaseManager.getWritableDatabase();
			db.update("Todo", values, "project_id = ?", args);
			db.delete("Project", "_id = ?", args);
			db.close();
			CreateProjectList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.projectview);
		// Kept so the anonymous listeners, whose own this is the listener, can reach the activity.
		MyContext = this;
		TodoBoxDatabaseManager = new DatabaseManager(this);
		ProjectListView = (ListView) findViewById(R.id.ProjectListView);
		// Nothing is loaded here, because onResume runs after onCreate and performs the load.
		ProjectListView.setOnItemClickListener(projectListClickListener);
	}

	/** Reads the projects, newest first, with the counts of their todos, and shows them. */
	private void CreateProjectList() {
		SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();
		ProjectCursor c = (ProjectCursor) db.rawQueryWithFactory(
				new ProjectCursor.Factory(), ProjectCursor.QueryGetAllProject, null, null);
		ProjectList = c.convertIntoProjectList();
		c.close();

		for (Project project : ProjectList) {
			// Each project costs one more query. The query text gets a placeholder appended, which
			// is bound to that project's id, so three projects mean four queries in all.
			TodoCursor tc = (TodoCursor) db.rawQueryWithFactory(new TodoCursor.Factory(),
					TodoCursor.QueryGetTodobyProjectId + "?",
					new String[] { String.valueOf(project.getId()) }, null);
			ArrayList<ToDo> todos = tc.convertIntoTodoList();
			tc.close();
			int done = 0;
			for (ToDo todo : todos) {
				if (todo.isDoneChecked())
					done++;
			}
			project.setItemNum(todos.size());
			project.setDoneItemNum(done);
		}
		// Closed only after the loop, because every per-project query runs on this connection.
		db.close();

		Adapter = new ProjectListAdapter(this, R.layout.projectlistrow, ProjectList, delBtnListener);
		ProjectListView.setAdapter(Adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored; any return under UPDATE_PROJECT reloads. Android then calls
		// onResume, which loads the list again.
		if (requestCode == Define.UPDATE_PROJECT)
			CreateProjectList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CreateProjectList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case Define.ADD_PROJECT:
			// showDialog creates a dialog once per id and then reuses it. This EditText therefore
			// lives as long as that dialog, and the OK handler reads it through this field.
			EditTxtProjectName = new EditText(this);
			EditTxtProjectName.setSingleLine(true);
			return new AlertDialog.Builder(this)
					.setTitle("Add Project")
					.setView(EditTxtProjectName)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									String name = EditTxtProjectName.getText().toString();
									// Cleared before the check, so the reused dialog opens empty
									// again even after a rejected name.
									EditTxtProjectName.setText("");
									// A name of only spaces, such as "   ", is refused. An
									// accepted name is stored untrimmed.
									if (name.trim().length() == 0) {
										Toast.makeText(MyContext, "Enter project's name", Toast.LENGTH_SHORT).show();
										return;
									}
									Project project = new Project();
									project.setName(name);
									TodoBoxDatabaseManager.getWritableDatabase().insertOrThrow("Project", null,
											new ProjectContentValueAdapter(project).getContentValue());
									CreateProjectList();
								}
							})
					.setNegativeButton(R.string.cancel, null)
					.create();
		case Define.DLG_RESTORE:
			// Restore refreshes this list through the Runnable once the data is back.
			return BackupMenu.CreateRestoreDialog(this, new Runnable() {
				public void run() {
					CreateProjectList();
				}
			});
		}
		// Any other id gets no dialog.
		return null;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Android calls this each time the menu is shown, so the menu is cleared first to keep the
		// three items from piling up.
		menu.clear();
		menu.add(0, Define.FOLDERVIEW_MENU_ADD_PROJECT, 0, "Add Project");
		menu.add(0, Define.MENU_SD_BACKUP, 0, "Backup");
		menu.add(0, Define.MENU_SD_RESTORE, 0, "Restore");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Define.FOLDERVIEW_MENU_ADD_PROJECT:
			showDialog(Define.ADD_PROJECT);
			break;
		case Define.MENU_SD_BACKUP:
			BackupMenu.Backup(this);
			break;
		case Define.MENU_SD_RESTORE:
			showDialog(Define.DLG_RESTORE);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
