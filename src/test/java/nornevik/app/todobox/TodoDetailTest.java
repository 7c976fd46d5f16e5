package nornevik.app.todobox;

import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import nornevik.app.todobox.datastructure.ToDo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.ZoneOffset;

@RunWith(RobolectricTestRunner.class)
public class TodoDetailTest {
	static Activity open(Intent intent) {
		// setup() runs the activity through create, start and resume, so its fields and spinners
		// are filled before the test reads them.
		return Robolectric.buildActivity(TodoDetailActivity.class, intent).setup().get();
	}

	static String text(Activity detail, int id) {
		return ((EditText) detail.findViewById(id)).getText().toString();
	}

	static Spinner spinner(Activity detail, int id) {
		return (Spinner) detail.findViewById(id);
	}

	static void select(Activity detail, int id, int position) {
		spinner(detail, id).setSelection(position);
		// Idling the looper lets the spinner's selection callback run, for example the one that
		// enables the date button when the Date box is picked.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newTodoFromTheBoxTabIsInsertedWithItsFields() {
		openTab(0).findViewById(R.id.ButtonAddTodo).performClick();
		Activity detail = open(nextStarted());
		Button date = (Button) detail.findViewById(R.id.ButtonChangeDate);
		// The project spinner lists the two existing projects.
		assertEquals(2, spinner(detail, R.id.todoprojspinner).getCount());
		assertEquals("Not Important", spinner(detail, R.id.priorityspinner).getItemAtPosition(2));
		assertEquals("Date", spinner(detail, R.id.boxspinner).getItemAtPosition(3));
		// The date button stays disabled until the box spinner is on position 3, "Date".
		assertFalse(date.isEnabled());

		((EditText) detail.findViewById(R.id.tododetail_edit_title)).setText("Plan trip");
		((EditText) detail.findViewById(R.id.tododetail_edit_memo)).setText("tickets\nhotel");
		select(detail, R.id.todoprojspinner, 0);
		select(detail, R.id.priorityspinner, 0);
		select(detail, R.id.boxspinner, 3);
		assertTrue(date.isEnabled());
		date.performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 9);
		confirm();
		assertEquals("2027-01-09", date.getText().toString());
		detail.findViewById(R.id.ButtonModifyDone).performClick();

		ToDo added = allTodos().get(0);
		assertEquals("Plan trip", added.getTitle());
		assertEquals("tickets\nhotel", added.getMemo());
		assertEquals("Instruction", added.getProjectName());
		assertEquals(0, added.getPriority());
		assertEquals(3, added.getDefinedBox());
		assertEquals(1, added.getDueEnable());
		assertEquals(2027, added.getDueYear());
		assertEquals(1, added.getDueMonth());
		assertEquals(9, added.getDueDay());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void existingTodoIsLoadedAndUpdated() {
		clickItem(todoList(openTab(2)), 1);
		Activity detail = open(nextStarted());
		assertEquals("DateBox?", text(detail, R.id.tododetail_edit_title));
		assertEquals("Tasks in the <Date Box> have the specific date.", text(detail, R.id.tododetail_edit_memo));
		assertEquals("Instruction", spinner(detail, R.id.todoprojspinner).getSelectedItem());
		assertEquals(3, spinner(detail, R.id.boxspinner).getSelectedItemPosition());
		assertTrue(detail.findViewById(R.id.ButtonChangeDate).isEnabled());

		select(detail, R.id.boxspinner, 1);
		select(detail, R.id.priorityspinner, 2);
		((EditText) detail.findViewById(R.id.tododetail_edit_title)).setText("Later then");
		detail.findViewById(R.id.ButtonModifyDone).performClick();

		ToDo updated = todo(3);
		assertEquals("Later then", updated.getTitle());
		assertEquals(1, updated.getDefinedBox());
		assertEquals(0, updated.getDueEnable());
		assertEquals(2, updated.getPriority());
		assertEquals(5, allTodos().size());
	}

	@Test
	public void shareSendsTitleAndMemoAsText() {
		clickItem(todoList(openTab(0)), 0);
		Activity detail = open(nextStarted());
		menu(detail, 1);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("About TodoBox", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("TodoBox\n\nGot too many things"));
	}

	@Test
	public void sharedTextOpensANewTodoPrefilled() {
		Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, "Read this").putExtra(Intent.EXTRA_TEXT, "http://example.com");
		assertEquals(TodoDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(shared, 0).get(0).activityInfo.name);
		Activity detail = open(shared);
		assertEquals("Read this", text(detail, R.id.tododetail_edit_title));
		assertEquals("http://example.com", text(detail, R.id.tododetail_edit_memo));
		detail.findViewById(R.id.ButtonModifyDone).performClick();
		assertEquals("http://example.com", allTodos().get(0).getMemo());
		assertEquals(6, allTodos().size());
	}

	@Test
	public void calendarEventSpansTheDueDay() {
		// A bare SEND intent with no extras is used only to get an activity instance to call
		// AddItemToCalendars on.
		TodoDetailActivity detail = (TodoDetailActivity) open(new Intent(Intent.ACTION_SEND));
		ToDo todo = new ToDo("Dentist", "", 0);
		todo.setDueYear(2027);
		todo.setDueMonth(2);
		todo.setDueDay(28);
		detail.AddItemToCalendars("1", todo);
		ContentValues event = shadowOf(detail.getContentResolver()).getInsertStatements().get(0).getContentValues();
		// Months are 1-based here, so this is 28 February. The expected start is midnight UTC of
		// that day, and the end is 86399000 ms (23:59:59) later on the same day.
		long day = LocalDate.of(2027, 2, 28).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		assertEquals(day, (long) event.getAsLong("dtstart"));
		assertEquals(day + 86399000, (long) event.getAsLong("dtend"));
	}
}
