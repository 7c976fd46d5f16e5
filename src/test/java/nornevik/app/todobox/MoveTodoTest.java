package nornevik.app.todobox;

import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;

import nornevik.app.todobox.datastructure.ToDo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveTodoTest {
	/** Opens the popup from the All tab row's button for its last row, NowBox? (id 0). */
	static Activity openPopup() {
		Activity all = openTab(2);
		// Row 4 in the All tab's default order is NowBox?. The started intent is captured and
		// built by hand, since Robolectric does not launch it.
		row(todoList(all), 4).findViewById(R.id.DelBtn).performClick();
		Intent intent = nextStarted();
		return Robolectric.buildActivity(MoveTodoActivity.class, intent).setup().get();
	}

	@Test
	public void dateButtonPutsTheTodoInTheDateBoxWithItsDate() {
		Activity popup = openPopup();
		popup.findViewById(R.id.ButtonDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 here is stored as month 3.
		picker.updateDate(2027, 2, 5);
		confirm();

		ToDo moved = todo(0);
		assertEquals(3, moved.getDefinedBox());
		assertEquals(1, moved.getDueEnable());
		assertEquals(2027, moved.getDueYear());
		assertEquals(3, moved.getDueMonth());
		assertEquals(5, moved.getDueDay());
		assertEquals("Moving [NowBox?] to [Date] Box is done.", ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void boxButtonsAndTheirArrowsMoveTheTodoAndClearItsDueDate() {
		// Buttons, expected boxes and toast words are paired by index. For example, i = 1 presses
		// ButtonSomedayArrow and expects box 2 and the word "Someday".
		int[] buttons = { R.id.ButtonLater, R.id.ButtonSomedayArrow, R.id.ButtonToday,
				R.id.ButtonLaterArrow, R.id.ButtonSomeday, R.id.ButtonTodayArrow };
		int[] boxes = { 1, 2, 0, 1, 2, 0 };
		String[] words = { "Later", "Someday", "Now", "Later", "Someday", "Now" };
		for (int i = 0; i < buttons.length; i++) {
			Activity popup = openPopup();
			popup.findViewById(R.id.ButtonDateArrow).performClick();
			confirm();
			assertEquals(1, todo(0).getDueEnable());

			popup = openPopup();
			popup.findViewById(buttons[i]).performClick();
			assertEquals(boxes[i], todo(0).getDefinedBox());
			assertEquals(0, todo(0).getDueEnable());
			assertEquals("Moving [NowBox?] to [" + words[i] + "] Box is done.", ShadowToast.getTextOfLatestToast());
			assertTrue(popup.isFinishing());
		}
	}

	@Test
	public void deleteRemovesTheTodoAndRefreshesTheWidget() {
		// The widget exists before the delete, so its titles show whether the delete refreshed it.
		int widget = createWidget();
		assertTrue(widgetTitles(widget).contains("NowBox?"));
		Activity popup = openPopup();
		popup.findViewById(R.id.ButtonDeleteArrow).performClick();

		assertNull(todo(0));
		assertFalse(widgetTitles(widget).contains("NowBox?"));
		assertEquals("[NowBox?] is deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(popup.isFinishing());
	}
}
