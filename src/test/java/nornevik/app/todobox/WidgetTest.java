package nornevik.app.todobox;

import static java.util.Arrays.asList;
import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	int widget = createWidget();

	@Test
	public void showsTheNewestNotDoneTitlesAndFollowsTheScreens() {
		assertEquals(asList("About TodoBox", "DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), widgetTitles(widget));

		widgetView(widget).findViewById(R.id.widget_button).performClick();
		Activity detail = Robolectric.buildActivity(TodoDetailActivity.class, nextStarted()).setup().get();
		((EditText) detail.findViewById(R.id.tododetail_edit_title)).setText("Call home");
		detail.findViewById(R.id.ButtonModifyDone).performClick();
		assertEquals(asList("Call home", "About TodoBox", "DateBox?", "SomedayBox?", "LaterBox?"), widgetTitles(widget));

		row(todoList(openTab(0)), 1).findViewById(R.id.checkbox).performClick();
		// The widget is checked only after the app is paused and stopped. The done title then
		// drops out and "NowBox?" comes back into the fifth slot.
		app.pause().stop();
		assertEquals(asList("Call home", "DateBox?", "SomedayBox?", "LaterBox?", "NowBox?"), widgetTitles(widget));
	}

	@Test
	public void buttonOpensANewTodoAndTheBodyOpensTheApp() {
		widgetView(widget).findViewById(R.id.widget_button).performClick();
		Intent button = nextStarted();
		assertEquals(TodoDetailActivity.class.getName(), button.getComponent().getClassName());
		assertNull(button.getExtras());

		widgetView(widget).findViewById(R.id.WidgetLinearLayout).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
