package nornevik.app.todobox;

import static nornevik.app.todobox.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import nornevik.app.todobox.etc.Define;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectViewTest {
	/**
	 * JUnit makes a new instance for every test, so this initializer starts the app anew each time
	 * and also resets TestSupport's static app and main, which later helpers such as returnResult
	 * rely on.
	 */
	ProjectViewActivity tab = (ProjectViewActivity) openTab(1);

	ListView list() {
		return (ListView) tab.findViewById(R.id.ProjectListView);
	}

	/** Each row as "name | Done: d Total: t". */
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		// Rows are rebuilt from the adapter on each call rather than read from laid-out children.
		// After a reload the strings therefore follow the adapter's data even though no layout
		// pass has run.
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			View row = row(list(), i);
			rows.add(((TextView) row.findViewById(R.id.EditTextProject)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.EditTextProject2)).getText());
		}
		return rows;
	}

	void addProject(String name) {
		menu(tab, Define.FOLDERVIEW_MENU_ADD_PROJECT);
		tab.EditTxtProjectName.setText(name);
		confirm();
	}

	static int iconShown(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.IconView);
		// The shadow's getCreatedFromResId gives the drawable resource the bitmap was decoded
		// from, so icons can be compared with R.drawable constants. This only works while the icon
		// view holds a BitmapDrawable.
		return shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void listsProjectsNewestFirstWithTheirCounts() {
		assertEquals(List.of("Instruction | Done: 0 Total: 5", "No Category | Done: 0 Total: 0"), rows());
		PieChartView pie = (PieChartView) row(list(), 0).findViewById(R.id.PieChartView);
		assertEquals(5, pie.getToDoNum());
		// The existing Instruction project shows icon_project02, while a project added from the
		// menu gets icon_project01 (see addProjectInsertsItWithTheDefaultIcon).
		assertEquals(R.drawable.icon_project02, iconShown(row(list(), 0)));
	}

	@Test
	public void tapOpensTheProjectAndCountsRefreshOnReturn() {
		clickItem(list(), 0);
		Intent started = nextStarted();
		assertEquals(ProjectDetailActivity.class.getName(), started.getComponent().getClassName());
		// The project id travels under this full extra key; Instruction's id is 1.
		assertEquals(1, started.getIntExtra("nornevik.app.todobox.Project_ID", -1));

		Activity detail = Robolectric.buildActivity(ProjectDetailActivity.class, started).setup().get();
		row(todoList(detail), 0).findViewById(R.id.checkbox).performClick();
		// The result goes through MainActivity to the tab as the system would deliver it. Only
		// this UPDATE_PROJECT result makes the tab recount, so Done rises from 0 to 1.
		returnResult(tab, Define.UPDATE_PROJECT, Activity.RESULT_OK, null);
		assertEquals("Instruction | Done: 1 Total: 5", rows().get(0));
	}

	@Test
	public void addProjectInsertsItWithTheDefaultIcon() {
		addProject("Garden");
		assertEquals("Garden | Done: 0 Total: 0", rows().get(0));
		// The new project sits on top of the two existing ones, giving 3 rows.
		assertEquals(3, rows().size());
		assertEquals(R.drawable.icon_project01, iconShown(row(list(), 0)));
	}

	@Test
	public void addProjectRefusesABlankName() {
		// A name made only of spaces counts as blank. The toast is shown and the row count stays
		// at 2.
		addProject("   ");
		assertEquals("Enter project's name", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
	}

	@Test
	public void deleteMovesTheProjectsTodosToNoCategory() {
		row(list(), 0).findViewById(R.id.DelBtn).performClick();
		assertEquals(List.of("No Category | Done: 0 Total: 5"), rows());
		assertEquals(5, allTodos().size());
		assertEquals("No Category", allTodos().get(0).getProjectName());
	}

	@Test
	public void deleteRefusesNoCategory() {
		// Row 1 is always "No Category" in the starting data.
		row(list(), 1).findViewById(R.id.DelBtn).performClick();
		assertEquals("[No Category] cannot be deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
	}

	/** Opens Instruction's detail from this tab and taps its icon: IconSelectActivity opens. */
	ProjectDetailActivity detailWithIconPicker() {
		clickItem(list(), 0);
		// The tap starts the detail screen through the application, so its intent is taken from
		// the application's queue.
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, nextStarted()).setup().get();
		detail.findViewById(R.id.IconBtn).performClick();
		return detail;
	}

	@Test
	public void pickedIconIsSavedAndShownInTheProjectTab() {
		ProjectDetailActivity detail = detailWithIconPicker();
		// The picker is started for a result from the detail activity, so the request is read from
		// that activity's shadow and not from the application.
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Define.REQ_SELECT_ICON, started.requestCode);
		Intent pick = started.intent;
		assertEquals(IconSelectActivity.class.getName(), pick.getComponent().getClassName());

		Activity picker = Robolectric.buildActivity(IconSelectActivity.class, pick).setup().get();
		// Grid position 2 maps to icon_project03, as the result extra below confirms.
		clickItem((GridView) picker.findViewById(R.id.IconGridView), 2);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(R.drawable.icon_project03, result.getIntExtra("IconResouceID", 0));

		// The pick intent is handed back as the key that pairs this result with the pending
		// request.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals(R.drawable.icon_project03, shadowOf(((BitmapDrawable) detail.BtnIconSelect.getDrawable())
				.getBitmap()).getCreatedFromResId());
		// Pausing and resuming MainActivity makes the project tab reload from the database, which
		// proves the icon was saved and not just shown on the button.
		app.pause().resume();
		assertEquals(R.drawable.icon_project03, iconShown(row(list(), 0)));
	}

	@Test
	public void cancelledPickLeavesTheIcon() {
		ProjectDetailActivity detail = detailWithIconPicker();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(IconSelectActivity.class, pick).setup().get();
		// Back without a choice gives RESULT_CANCELED. The tab then still shows Instruction's
		// earlier icon_project02.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

		shadowOf(detail).receiveResult(pick, Activity.RESULT_CANCELED, null);
		app.pause().resume();
		assertEquals(R.drawable.icon_project02, iconShown(row(list(), 0)));
	}
}
