package nornevik.app.todobox;

import static java.util.Arrays.asList;
import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import nornevik.app.todobox.adapter.ToDoListAdapter;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.TodoListManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the lists rest on: the due sort, the done filter and the row a todo makes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static ToDo todo(int id, int box, int year, int month, int day) {
		ToDo todo = new ToDo(id, "t" + id, "", 0);
		todo.setDefinedBox(box);
		todo.setDueYear(year);
		todo.setDueMonth(month);
		todo.setDueDay(day);
		return todo;
	}

	static ArrayList<Integer> ids(ArrayList<ToDo> todos) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (ToDo todo : todos)
			ids.add(todo.getId());
		return ids;
	}

	@Test
	public void dueSortOrdersDateBoxTodosByDateAndOthersByBox() {
		ArrayList<ToDo> todos = new ArrayList<ToDo>(asList(todo(1, 3, 2027, 1, 5), todo(2, 1, 2020, 1, 1),
				todo(3, 3, 2026, 12, 31), todo(4, 3, 2027, 1, 2), todo(5, 3, 2027, 2, 1), todo(6, 0, 2030, 1, 1)));
		TodoListManage manage = new TodoListManage(todos);
		manage.SortbyDue(0);
		assertEquals(asList(6, 2, 3, 4, 1, 5), ids(manage.getTodoList()));
		// Argument 1 gives the exact reverse of the ascending order.
		manage.SortbyDue(1);
		assertEquals(asList(5, 1, 4, 3, 2, 6), ids(manage.getTodoList()));
	}

	@Test
	public void convertLeavesDoneTodosOutOnlyWhenAskedTo() {
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues done = new ContentValues();
		done.put("done", 1);
		db.update("Todo", done, "_id = 2", null);
		TodoCursor c = (TodoCursor) db.rawQueryWithFactory(new TodoCursor.Factory(), TodoCursor.QueryGetAllTodo, null, null);
		assertFalse(ids(c.convertIntoTodoList(false)).contains(2));
		assertEquals(4, c.convertIntoTodoList(false).size());
		assertEquals(5, c.convertIntoTodoList(true).size());
		c.close();
		db.close();
	}

	@Test
	public void rowShowsStarsDueDateOrBoxStrikeAndMemoIcon() {
		ToDo important = todo(1, 3, 2027, 3, 7);
		important.setDueEnable(1);
		important.setMemo("a memo");
		ToDo normal = todo(2, 1, 0, 0, 0);
		normal.setPriority(1);
		normal.setDoneChecked(true);
		ToDo minor = todo(3, 2, 0, 0, 0);
		minor.setPriority(2);
		ToDo now = todo(4, 0, 0, 0, 0);
		ArrayList<ToDo> todos = new ArrayList<ToDo>(asList(important, normal, minor, now));
		ToDoListAdapter adapter = new ToDoListAdapter(RuntimeEnvironment.getApplication(), R.layout.todolistrow,
				todos, null, null);

		View[] rows = new View[4];
		for (int i = 0; i < 4; i++)
			rows[i] = adapter.getView(i, null, null);
		// The stars are 3 minus the priority, so priority 0 (the default) gives 3, 1 gives 2 and 2
		// gives 1. Box 3 with its due date enabled shows month-day ("3-7"); boxes 1, 2 and 0 show
		// Later, Someday and Now.
		float[] stars = { 3, 2, 1, 3 };
		String[] dates = { "3-7", "Later", "Someday", "Now" };
		for (int i = 0; i < 4; i++) {
			assertEquals(stars[i], ((RatingBar) rows[i].findViewById(R.id.PriorityRatingBar)).getRating(), 0);
			assertEquals(dates[i], ((TextView) rows[i].findViewById(R.id.DateText)).getText().toString());
		}
		TextView doneTitle = (TextView) rows[1].findViewById(R.id.EditTextTodo);
		assertTrue((doneTitle.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		TextView openTitle = (TextView) adapter.getView(2, rows[1], null).findViewById(R.id.EditTextTodo);
		assertEquals(0, openTitle.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
		assertEquals(R.drawable.icon_note, imageOf(rows[0].findViewById(R.id.Icon1)));
		assertNull(((ImageView) rows[2].findViewById(R.id.Icon1)).getDrawable());
	}
}
