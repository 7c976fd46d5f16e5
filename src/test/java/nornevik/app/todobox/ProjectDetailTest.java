package nornevik.app.todobox;

import static java.util.Arrays.asList;
import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import nornevik.app.todobox.etc.Define;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
	/** Opens the project at that row of the Project tab (0 Instruction, 1 No Category). */
	static Activity open(int position) {
		// Tapping a project row starts the detail screen. The started intent is captured and built
		// with Robolectric.
		clickItem((ListView) openTab(1).findViewById(R.id.ProjectListView), position);
		return Robolectric.buildActivity(ProjectDetailActivity.class, nextStarted()).setup().get();
	}

	/**
	 * Each test starts on row 0, Instruction; renameRefusesNoCategory replaces it with row 1.
	 */
	Activity detail = open(0);

	void add(String title) {
		((EditText) detail.findViewById(R.id.EditTextNewTodo)).setText(title);
		detail.findViewById(R.id.ButtonAddTodo).performClick();
	}

	@Test
	public void showsTheProjectsTodosNewestFirst() {
		assertEquals("Instruction", ((TextView) detail.findViewById(R.id.TextProject)).getText().toString());
		assertEquals(asList("About TodoBox", "DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), titles(todoList(detail)));
	}

	@Test
	public void quickAddPutsTheTodoInThisProjectAndIgnoresBlanks() {
		add("Read guide");
		assertEquals("Read guide", titles(todoList(detail)).get(0));
		assertEquals("Instruction", allTodos().get(0).getProjectName());
		add("   ");
		assertEquals(6, allTodos().size());
	}

	@Test
	public void rowCheckBoxTapAndMoveButtonWork() {
		row(todoList(detail), 4).findViewById(R.id.checkbox).performClick();
		assertTrue(todo(0).isDoneChecked());
		clickItem(todoList(detail), 0);
		assertEquals(4, nextStarted().getIntExtra("nornevik.app.todobox.Todo_ID", -1));
		row(todoList(detail), 1).findViewById(R.id.DelBtn).performClick();
		Intent move = nextStarted();
		assertEquals(MoveTodoActivity.class.getName(), move.getComponent().getClassName());
		assertEquals(3, move.getIntExtra("nornevik.app.todobox.Todo_ID", -1));
	}

	@Test
	public void renameSavesTheNameAndRefusesBlankOnes() {
		detail.findViewById(R.id.ButtonModProject).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.EditTextProject).getVisibility());
		((EditText) detail.findViewById(R.id.EditTextProject)).setText("  ");
		detail.findViewById(R.id.ButtonModProject).performClick();
		assertEquals("Enter project's name", ShadowToast.getTextOfLatestToast());

		((EditText) detail.findViewById(R.id.EditTextProject)).setText("Guide");
		detail.findViewById(R.id.ButtonModProject).performClick();
		assertEquals("Guide", ((TextView) detail.findViewById(R.id.TextProject)).getText().toString());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.EditTextProject).getVisibility());
		assertEquals("Guide", allTodos().get(0).getProjectName());
	}

	@Test
	public void renameRefusesNoCategory() {
		detail = open(1);
		// No Category is refused as soon as the button is pressed, and the edit field never
		// appears.
		detail.findViewById(R.id.ButtonModProject).performClick();
		assertEquals("[No Category] cannot be renamed.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.EditTextProject).getVisibility());
	}

	@Test
	public void menuHidesAndShowsDoneTodos() {
		// Row 0 is marked done. Menu item 2 hides it, leaving 4 rows, then shows all 5 again.
		row(todoList(detail), 0).findViewById(R.id.checkbox).performClick();
		menu(detail, 2);
		assertEquals(4, todoList(detail).getAdapter().getCount());
		menu(detail, 2);
		assertEquals(5, todoList(detail).getAdapter().getCount());
	}

	@Test
	public void menuBacksUpAndRestores() {
		clearBackups();
		menu(detail, Define.MENU_SD_BACKUP);
		assertEquals("Backup is completed.", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Define.PATH_SDCARD_PROJECT, "0.tbp").exists());

		add("Not in the backup");
		menu(detail, Define.MENU_SD_RESTORE);
		confirm();
		assertEquals("Restoration is done.", ShadowToast.getTextOfLatestToast());
		assertEquals(5, todoList(detail).getAdapter().getCount());
		assertEquals(5, allTodos().size());
	}
}
