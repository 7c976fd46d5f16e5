/*
 * Checks that MainActivity builds three tabs hosting real child activities: BoxViewActivity first,
 * then ProjectViewActivity and AllViewActivity. It also checks that each tab's background switches
 * between its on and off drawable as the current tab changes.
 */
package nornevik.app.todobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TabWidget;

import nornevik.app.todobox.datastructure.ToDo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsThreeTabsWithRealChildScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());

		BoxViewActivity box = (BoxViewActivity) main.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) box.findViewById(R.id.ToDoListView);
		assertEquals("About TodoBox", ((ToDo) list.getAdapter().getItem(0)).getTitle());
		assertEquals("NowBox?", ((ToDo) list.getAdapter().getItem(1)).getTitle());
		// shadowOf exposes the resource a drawable was created from, so backgrounds can be
		// compared by drawable id.
		assertEquals(R.drawable.tab_1_on, shadowOf(tabs.getChildAt(0).getBackground()).getCreatedFromResId());

		main.getTabHost().setCurrentTab(1);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ProjectViewActivity);
		// After switching tabs, tab 0 shows its off image and tab 1 its on image.
		assertEquals(R.drawable.tab_1_off, shadowOf(tabs.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_2_on, shadowOf(tabs.getChildAt(1).getBackground()).getCreatedFromResId());

		main.getTabHost().setCurrentTab(2);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof AllViewActivity);
		assertEquals(R.drawable.tab_3_on, shadowOf(tabs.getChildAt(2).getBackground()).getCreatedFromResId());
	}
}
