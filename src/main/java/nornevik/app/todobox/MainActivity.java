package nornevik.app.todobox;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.Define;

import com.admob.android.ads.AdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @brief This activity sets the background of main page and tabs.
 */
public class MainActivity extends TabActivity implements OnTabChangeListener{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Test mode
		AdManager.setTestDevices( new String[] {  
			"emulator"       // Android emulator
		}); 

		super.onCreate(savedInstanceState);

		TabHost tabHost = getTabHost();
		
		tabHost.setPadding(0, 0, 0, 0);
		// Tab for BoxView
		TabSpec boxTabSpec = tabHost.newTabSpec("tab_box")
				.setIndicator("", null).setContent(new Intent(this, BoxViewActivity.class));
		
		// Tab for ProjectView
		TabSpec projectTabSpec = tabHost.newTabSpec("tab_project")
				.setIndicator("").setContent(new Intent(this, ProjectViewActivity.class));
		
		// Tab for AllView
		TabSpec allTabSpec = tabHost.newTabSpec("tab_all")
				.setIndicator("").setContent(new Intent(this, AllViewActivity.class));
		
		// Add tabs to tab host
		tabHost.addTab(boxTabSpec);
		// The order of these addTab calls fixes the child indexes 0, 1 and 2 that the styling
		// below and onTabChanged rely on, so reordering tabs means updating both places.
		tabHost.addTab(projectTabSpec);
		tabHost.addTab(allTabSpec);
		
		// Register the tab change listener so each later tab switch swaps the background images.
		tabHost.setOnTabChangedListener(this);
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.getTabWidget().setPadding(0, 0, 0, 0);
		tabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bg);

		// Blank out the bottom strips of the tab widget where the fields exist
		TabWidget tw = tabHost.getTabWidget();
		// The strip fields are looked up by name on the widget's runtime class. If either lookup
		// or set fails, the exception is swallowed and the default strips stay, so setup still
		// goes on.
		try{
		    Field mBottomLeftStrip = tw.getClass().getDeclaredField("mBottomLeftStrip");
		    Field mBottomRightStrip = tw.getClass().getDeclaredField("mBottomRightStrip");
		    if (!mBottomLeftStrip.isAccessible()){
		        mBottomLeftStrip.setAccessible(true);
		    }
		    if (!mBottomRightStrip.isAccessible()){
		        mBottomRightStrip.setAccessible(true);
		    }

		    mBottomLeftStrip.set(tw, this.getResources().getDrawable(R.drawable.blank));
		    mBottomRightStrip.set(tw, this.getResources().getDrawable(R.drawable.blank));
		}catch (Exception e) {
		}

		// getDimension returns pixels for the current screen density, and the cast drops the
		// fraction; for example, 48.75 becomes a height of 48.
		float dimen = getResources().getDimension(R.dimen.tabHeight_density);
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = (int)dimen;
		tabHost.getTabWidget().getChildAt(0).setPadding(0, 0, 0, 0);
		// Only the first tab starts with its "on" image, because the first tab added is the
		// current one after setup.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_1_on);
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = (int)dimen;
		tabHost.getTabWidget().getChildAt(1).setPadding(0, 0, 0, 0);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_2_off);
		tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = (int)dimen;
		tabHost.getTabWidget().getChildAt(2).setPadding(0, 0, 0, 0);
		tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_3_off);
	}
	/** 
	 * @brief It check the todo's due date is passed. If passed, it moves the todos into today 
	 * */
	@SuppressWarnings("unused")
	private void UpdateDatabase(Context context)
	{
		SQLiteDatabase TodoBoxDatabase;
		DatabaseManager TodoBoxDatabaseManager = new DatabaseManager(context);
		ArrayList<ToDo> TodoListBuffer = null;
		ArrayList<ToDo> TodoList = null;
		
		TodoBoxDatabase = TodoBoxDatabaseManager.getWritableDatabase();
		
		// Time.month counts from 0, which is why one is added before building the number for
		// today.
		Time time = new Time();
		time.setToNow();
		
		TodoCursor c = (TodoCursor) TodoBoxDatabase.rawQueryWithFactory(
				new TodoCursor.Factory(), TodoCursor.QueryGetTodobyWhen + (time.monthDay + 1),
				null, null);
		c.moveToFirst();
		TodoListBuffer =c.convertIntoTodoList();
		TodoList = new ArrayList<ToDo>();
		
		for(int i =0;i<TodoListBuffer.size();i++)
		{
			if(TodoListBuffer.get(i).getDueEnable() == 1)
			{
				// yyyymmdd as a number, so dates compare in order
				int curDateInt = time.year * 10000 + (time.month + 1) * 100 + time.monthDay;
				// Each part gets its own decimal places, so a later month or year always gives a
				// larger number; for example, month 4 day 30 gives 430, which is below month 5 day
				// 1 at 501.
				int TodoDateInt = TodoListBuffer.get(i).getDueYear() * 10000
						+ TodoListBuffer.get(i).getDueMonth() * 100 + TodoListBuffer.get(i).getDueDay();
				Log.d("test test",""+curDateInt+":"+TodoDateInt);
				if(curDateInt >= TodoDateInt)
				{
					TodoList.add(TodoListBuffer.get(i));
				}
			}
			
		}
		for(int i=0;i<TodoList.size();i++)
		{
			TodoList.get(i).setDefinedBox(Define.TODAY_BOX);
			TodoList.get(i).setDueEnable(0);
			TodoBoxDatabase.
				update(
					"Todo",
					new TodoContentValueAdapter(TodoList.get(i)).getContentValue(),
					"_id = " + TodoList.get(i).getId(), null);
		}
		TodoBoxDatabase.close();
		c.close();
	}
	/**
	 * @brief this event listener is for image swapping of tab.
	 */
	@Override
	public void onTabChanged(String tabid) {
		// The index follows the addTab order in onCreate, and each branch sets all three
		// backgrounds so that exactly one shows as on.
		int cur = this.getTabHost().getCurrentTab();
		
		if(cur==0)
		{
			this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_1_on);
			this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_2_off);
			this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_3_off);
		}
		else if(cur==1)
		{
			this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_1_off);
			this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_2_on);
			this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_3_off);
		}
		else if(cur==2)
		{
			this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_1_off);
			this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab_2_off);
			this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab_3_on);
		}
		// Forces the tab host to redraw with the new backgrounds.
		getTabHost().invalidate();
	}
}
