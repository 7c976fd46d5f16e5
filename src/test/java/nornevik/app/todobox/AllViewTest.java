package nornevik.app.todobox;

import static java.util.Arrays.asList;
import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllViewTest {
	Activity all = openTab(2);
	ListView list = todoList(all);

	/**
	 * Collects each row's box number in adapter order, so the due-date sort can be checked by box
	 * rather than by title.
	 */
	static List<Integer> boxes(ListView list) {
		List<Integer> boxes = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			boxes.add(((ToDo) list.getAdapter().getItem(i)).getDefinedBox());
		return boxes;
	}

	@Test
	public void listsEveryTodoWithCheckBoxTapAndMoveButton() {
		assertEquals(asList("About TodoBox", "DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), titles(list));

		row(list, 3).findViewById(R.id.checkbox).performClick();
		assertTrue(todo(1).isDoneChecked());

		clickItem(todoList(all), 1);
		Intent detail = nextStarted();
		assertEquals(TodoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("nornevik.app.todobox.Todo_ID", -1));

		row(todoList(all), 2).findViewById(R.id.DelBtn).performClick();
		Intent move = nextStarted();
		assertEquals(MoveTodoActivity.class.getName(), move.getComponent().getClassName());
		assertEquals(2, move.getIntExtra("nornevik.app.todobox.Todo_ID", -1));
	}

	@Test
	public void sortButtonsSortAndEachPressFlipsTheOrder() {
		ContentValues priority = new ContentValues();
		priority.put("priority", 2);
		// The priority is changed directly in the database, and the pause and resume make the
		// screen re-read it. The list is fetched again afterward.
		new DatabaseManager(all).getWritableDatabase().update("Todo", priority, "_id = 2", null);
		app.pause().resume();
		list = todoList(all);

		// The first press gives the reverse of the starting order, and a second press flips it
		// back.
		all.findViewById(R.id.ButtonSortWriteTime).performClick();
		assertEquals(asList("NowBox?", "LaterBox?", "SomedayBox?", "DateBox?", "About TodoBox"), titles(list));
		all.findViewById(R.id.ButtonSortWriteTime).performClick();
		assertEquals(asList("About TodoBox", "DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), titles(list));

		all.findViewById(R.id.ButtonSortTitle).performClick();
		assertEquals(asList("About TodoBox", "DateBox?", "LaterBox?", "NowBox?", "SomedayBox?"), titles(list));
		all.findViewById(R.id.ButtonSortTitle).performClick();
		assertEquals(asList("SomedayBox?", "NowBox?", "LaterBox?", "DateBox?", "About TodoBox"), titles(list));

		all.findViewById(R.id.ButtonSortDueDate).performClick();
		// Ascending due-date order shows boxes 0, 0, 1, 2, 3. Pressing again reverses this to 3,
		// 2, 1, 0, 0.
		assertEquals(asList(0, 0, 1, 2, 3), boxes(list));
		all.findViewById(R.id.ButtonSortDueDate).performClick();
		assertEquals(asList(3, 2, 1, 0, 0), boxes(list));

		all.findViewById(R.id.ButtonSortPriority).performClick();
		// Only SomedayBox?'s position is asserted: last, then first after the flip.
		assertEquals("SomedayBox?", titles(list).get(4));
		all.findViewById(R.id.ButtonSortPriority).performClick();
		assertEquals("SomedayBox?", titles(list).get(0));
	}

	@Test
	public void menuHidesAndShowsDoneTodos() {
		row(list, 0).findViewById(R.id.checkbox).performClick();
		menu(all, 2);
		assertEquals(asList("DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), titles(todoList(all)));
		menu(all, 2);
		assertEquals(5, todoList(all).getAdapter().getCount());
	}
}
