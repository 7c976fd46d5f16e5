package nornevik.app.todobox;

import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nornevik.app.todobox.adapter.ProjectContentValueAdapter;
import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.datastructure.Project;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.ProjectCursor;
import nornevik.app.todobox.etc.BackupManager;
import nornevik.app.todobox.etc.Define;
import nornevik.app.todobox.etc.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * This connection shares the app's database with the screens under test. Rows written here are
	 * what the menus back up and restore.
	 */
	SQLiteDatabase db = new DatabaseManager(context).getWritableDatabase();

	@Before
	public void setUp() {
		clearBackups();
	}

	/** Every project and todo as the app reads them, with all their fields. */
	String dump() {
		// Titles and memos are bracketed, so embedded newlines and empty strings still show up in
		// the comparison.
		StringBuilder dump = new StringBuilder();
		ProjectCursor c = (ProjectCursor) db.rawQueryWithFactory(new ProjectCursor.Factory(),
				ProjectCursor.QueryGetAllProject, null, null);
		for (Project p : c.convertIntoProjectList())
			dump.append(p.getId()).append(' ').append(p.getName()).append(' ').append(p.getIconId()).append('\n');
		c.close();
		for (ToDo t : allTodos())
			dump.append(String.format("%d %b [%s] %d [%s] %d %d %d %d-%d-%d %d:%d%n", t.getId(), t.isDoneChecked(),
					t.getTitle(), t.getDefinedBox(), t.getMemo(), t.getPriority(), t.getProjectId(), t.getDueEnable(),
					t.getDueYear(), t.getDueMonth(), t.getDueDay(), t.getDueHour(), t.getDueMinute()));
		return dump.toString();
	}

	/**
	 * Priority is box % 3, and only box 3 gets a due date. For example, box 3 gives priority 0 and
	 * a due date of 2027-2-28, while box 1 gives priority 1 and no due date. Returns the new row
	 * id.
	 */
	long insert(String title, String memo, int project, int box, boolean done) {
		ToDo todo = new ToDo(title, memo, project);
		todo.setDefinedBox(box);
		todo.setPriority(box % 3);
		todo.setDoneChecked(done);
		if (box == 3) {
			todo.setDueEnable(1);
			todo.setDueYear(2027);
			todo.setDueMonth(2);
			todo.setDueDay(28);
		}
		return db.insertOrThrow("Todo", null, new TodoContentValueAdapter(todo).getContentValue());
	}

	@Test
	public void roundTripThroughTheMenusBringsEveryTodoAndProjectBack() {
		Project garden = new Project();
		garden.setName("Garden");
		long gardenId = db.insertOrThrow("Project", null, new ProjectContentValueAdapter(garden).getContentValue());
		// Newlines and blank lines in the title and memo check that the backup keeps multi-line
		// text intact.
		insert("Plan\ntrip", "tickets\n\nhotel\n", 1, 1, false);
		insert("Dentist", "", 0, 3, false);
		insert("Water plants", "", (int) gardenId, 2, false);
		insert("Paid rent", "done", 0, 0, true);
		// Deleting id 2 leaves a gap in the ids. Because dump prints ids, the final comparison
		// also checks that the gap survives the restore.
		db.delete("Todo", "_id = 2", null);
		String before = dump();

		Activity box = openTab(0);
		// The Box tab's order is captured before the backup, to compare with after the restore.
		String boxOrder = titles(todoList(box)).toString();
		menu(box, Define.MENU_SD_BACKUP);
		assertEquals("Backup is completed.", ShadowToast.getTextOfLatestToast());

		insert("After backup", "", 0, 0, false);
		db.delete("Todo", "_id = 0", null);
		db.delete("Project", "_id = " + gardenId, null);
		// The restore runs from the All tab, a different screen from the one that made the backup.
		main.getTabHost().setCurrentTab(2);
		Activity all = main.getLocalActivityManager().getCurrentActivity();
		menu(all, Define.MENU_SD_RESTORE);
		confirm();
		assertEquals("Restoration is done.", ShadowToast.getTextOfLatestToast());

		assertEquals(before, dump());
		assertEquals("[Paid rent, Water plants, Dentist, Plan\ntrip, About TodoBox, DateBox?, LaterBox?, NowBox?]",
				titles(todoList(all)).toString());
		main.getTabHost().setCurrentTab(0);
		// The Box tab must show the same order it showed before the backup.
		assertEquals(boxOrder, titles(todoList(box)).toString());
	}

	@Test
	public void restoreWithoutABackupLeavesTheDataOnEveryTab() {
		String before = dump();
		// With no backup, each tab's restore stops at the check before anything is deleted.
		for (int tab = 0; tab < 3; tab++) {
			menu(openTab(tab), Define.MENU_SD_RESTORE);
			confirm();
			assertEquals("Backup data doesn't exist or is broken.", ShadowToast.getTextOfLatestToast());
			assertEquals(before, dump());
		}
	}

	@Test
	public void restoreFailsOnAFileWithoutItsVersionHeaderAndKeepsTheData() {
		String before = dump();
		String[] broken = { Define.PATH_SDCARD_TODO + "/4.tbt", Define.PATH_SDCARD_PROJECT + "/1.tbp" };
		// Three tabs times two files make six rounds. Each round makes a fresh backup and then
		// breaks only one file, so Restore fails after the tables were emptied. The kept-aside
		// rows must then come back unchanged.
		for (int tab = 0; tab < 3; tab++)
			for (String file : broken) {
				Activity activity = openTab(tab);
				menu(activity, Define.MENU_SD_BACKUP);
				assertEquals("Backup is completed.", ShadowToast.getTextOfLatestToast());
				FileManager.getInstance().WriteFile(file, "TodoBox Backup : ver 2\n[id]\n1\n");
				menu(activity, Define.MENU_SD_RESTORE);
				confirm();
				assertEquals("Restoration is failed.", ShadowToast.getTextOfLatestToast());
				assertEquals(before, dump());
			}
	}

	@Test
	public void backupFailsWhenATodoFileCannotBeWritten() {
		assertTrue(new File(Define.PATH_SDCARD_TODO, "4.tbt/in the way").mkdirs());
		menu(openTab(0), Define.MENU_SD_BACKUP);
		assertEquals("Backup is failed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void restoreCheckNeedsTheNoCategoryFile() {
		BackupManager backup = BackupManager.getInstance();
		assertFalse(backup.RestoreCheck());
		assertTrue(backup.Backup(context));
		assertTrue(backup.RestoreCheck());
		assertTrue(new File(Define.PATH_SDCARD_PROJECT, "1.tbp").exists());
		// Deleting 0.tbp alone, while 1.tbp remains, is enough to make RestoreCheck false.
		new File(Define.PATH_SDCARD_PROJECT, "0.tbp").delete();
		assertFalse(backup.RestoreCheck());
	}
}
