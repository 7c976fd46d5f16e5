package nornevik.app.todobox;

import static java.util.Arrays.asList;
import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import nornevik.app.todobox.datastructure.ToDo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxViewTest {
	Activity box = openTab(0);
	ListView list = todoList(box);

	@Test
	public void boxButtonsSwitchTheListAndTheBoxImages() {
		assertEquals(asList("About TodoBox", "NowBox?"), titles(list));
		assertEquals(R.drawable.open_box1, imageOf(box.findViewById(R.id.ButtonToday)));

		// Choosing Later opens its image and turns the Now button's image to the closed one.
		box.findViewById(R.id.ButtonLater).performClick();
		assertEquals(asList("LaterBox?"), titles(todoList(box)));
		assertEquals(R.drawable.open_box2, imageOf(box.findViewById(R.id.ButtonLater)));
		assertEquals(R.drawable.close_box1, imageOf(box.findViewById(R.id.ButtonToday)));

		box.findViewById(R.id.ButtonSomeday).performClick();
		assertEquals(asList("SomedayBox?"), titles(todoList(box)));
		box.findViewById(R.id.ButtonDate).performClick();
		assertEquals(asList("DateBox?"), titles(todoList(box)));
		assertEquals(R.drawable.open_box4, imageOf(box.findViewById(R.id.ButtonDate)));
	}

	@Test
	public void quickAddPutsTheTitleInTheNowBox() {
		box.findViewById(R.id.ButtonLater).performClick();
		EditText title = (EditText) box.findViewById(R.id.EditTextNewTodo);
		title.setText("  Buy milk ");
		box.findViewById(R.id.ButtonAddTodo).performClick();

		assertEquals(asList("Buy milk", "About TodoBox", "NowBox?"), titles(todoList(box)));
		assertEquals("", title.getText().toString());
		ToDo added = allTodos().get(0);
		assertEquals("Buy milk", added.getTitle());
		assertEquals(0, added.getDefinedBox());
		assertEquals("No Category", added.getProjectName());
	}

	@Test
	public void addWithEmptyTitleOpensANewTodo() {
		// An empty title opens the detail screen with no extras at all, rather than adding
		// anything.
		box.findViewById(R.id.ButtonAddTodo).performClick();
		Intent started = nextStarted();
		assertEquals(TodoDetailActivity.class.getName(), started.getComponent().getClassName());
		assertNull(started.getExtras());
	}

	@Test
	public void checkBoxSavesDoneAndHideDoneIsSharedByTheScreens() {
		row(list, 1).findViewById(R.id.checkbox).performClick();
		assertTrue(todo(0).isDoneChecked());
		assertTrue(((ToDo) todoList(box).getAdapter().getItem(1)).isDoneChecked());

		menu(box, 2);
		assertEquals(asList("About TodoBox"), titles(todoList(box)));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(box).getBoolean("SHOW_DONE", true));

		main.getTabHost().setCurrentTab(2);
		assertFalse(titles(todoList(main.getLocalActivityManager().getCurrentActivity())).contains("NowBox?"));

		menu(box, 2);
		assertEquals(asList("About TodoBox", "NowBox?"), titles(todoList(box)));
	}

	@Test
	public void tapOpensTheTodoAndTheListReloadsOnReturn() {
		clickItem(list, 0);
		Intent started = nextStarted();
		assertEquals(TodoDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("nornevik.app.todobox.Todo_ID", -1));

		// Robolectric does not launch the started activity, so the detail screen is built from the
		// captured intent. It is edited and saved there, and a result is then handed back to the
		// box screen so its list reloads.
		Activity detail = Robolectric.buildActivity(TodoDetailActivity.class, started).setup().get();
		((EditText) detail.findViewById(R.id.tododetail_edit_title)).setText("About it");
		detail.findViewById(R.id.ButtonModifyDone).performClick();
		returnResult(box, 11, Activity.RESULT_OK, null);
		assertEquals("About it", titles(todoList(box)).get(0));
	}

	@Test
	public void rowButtonOpensTheMovePopup() {
		row(list, 1).findViewById(R.id.DelBtn).performClick();
		Intent started = nextStarted();
		assertEquals(MoveTodoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("nornevik.app.todobox.Todo_ID", -1));
	}
}
