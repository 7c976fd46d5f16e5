package nornevik.app.todobox;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import nornevik.app.todobox.appwidget.TodoWidget;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.Define;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Helpers that drive the app's screens as a user would. */
class TestSupport {
	static ActivityController<MainActivity> app;
	static MainActivity main;

	/** Starts the app at MainActivity and opens the tab; returns that tab's activity. */
	static Activity openTab(int index) {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		main = app.get();
		main.getTabHost().setCurrentTab(index);
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Picks an options-menu item the way the menu key and a tap do: prepare, then select. */
	static void menu(Activity activity, int id) {
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Presses the positive button of the dialog shown last. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static ListView todoList(Activity activity) {
		return (ListView) activity.findViewById(R.id.ToDoListView);
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((ToDo) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	/** The row view the list's adapter makes for a position, with its listeners. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Delivers a result the way the system does for a tab's screen: to MainActivity, for that child. */
	static void returnResult(Activity child, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(main, "dispatchActivityResult",
				from(String.class, ReflectionHelpers.getField(child, "mEmbeddedID")), from(int.class, requestCode),
				from(int.class, resultCode), from(Intent.class, data), from(ComponentCaller.class, null),
				from(String.class, "ACTIVITY_RESULT"));
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Adds a home-screen widget of TodoWidget; the provider fills it. */
	static int createWidget() {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
				.createWidget(TodoWidget.class, R.layout.todowidget);
	}

	static View widgetView(int widgetId) {
		return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
	}

	static List<String> widgetTitles(int widgetId) {
		int[] ids = { R.id.widget_textview1, R.id.widget_textview2, R.id.widget_textview3,
				R.id.widget_textview4, R.id.widget_textview5 };
		List<String> titles = new ArrayList<String>();
		for (int id : ids)
			titles.add(((TextView) widgetView(widgetId).findViewById(id)).getText().toString());
		return titles;
	}

	/**
	 * Empties the backup folder at Define's paths, which are read once per run while each test
	 * may get a new external storage folder, and makes the folder above it.
	 */
	static void clearBackups() {
		delete(new File(Define.PATH_SDCARD_COMPANY));
		new File(Define.PATH_SDCARD_COMPANY).getParentFile().mkdirs();
	}

	static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** Every todo, read through the app's own query, newest first, done ones included. */
	static List<ToDo> allTodos() {
		SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
		TodoCursor c = (TodoCursor) db.rawQueryWithFactory(new TodoCursor.Factory(),
				TodoCursor.QueryGetAllTodo + " ORDER BY Todo._id DESC", null, null);
		List<ToDo> todos = c.convertIntoTodoList();
		c.close();
		db.close();
		return todos;
	}

	static ToDo todo(int id) {
		for (ToDo todo : allTodos())
			if (todo.getId() == id)
				return todo;
		return null;
	}
}
