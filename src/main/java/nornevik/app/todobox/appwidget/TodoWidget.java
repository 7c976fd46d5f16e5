package nornevik.app.todobox.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.format.Time;
import android.widget.RemoteViews;

import nornevik.app.todobox.MainActivity;
import nornevik.app.todobox.R;
import nornevik.app.todobox.TodoDetailActivity;
import nornevik.app.todobox.adapter.TodoContentValueAdapter;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.dbcontroller.DatabaseManager;
import nornevik.app.todobox.dbcontroller.TodoCursor;
import nornevik.app.todobox.etc.Define;
import nornevik.app.todobox.etc.TodoListManage;

import java.util.ArrayList;

public class TodoWidget extends AppWidgetProvider {
    
	DatabaseManager TodoBoxDatabaseManager;
	ArrayList<ToDo> TodoList;
	ArrayList<ToDo> TodoListBuffer;
	
	// Called when the widgets of this provider need to be updated.
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	// There may be multiple widgets active, so update all of them
    	UpdateWidget(context, appWidgetManager);
    }


    public void UpdateWidget(Context context, AppWidgetManager appWidgetManager) {
    	// DB에서 읽어서 표시할 todo list 구성
    	TodoBoxDatabaseManager = new DatabaseManager(context);
    	setTodoListFromDB();
    	//표시할 todo 5개
    	String[] strTodo = {"","","","",""};
    	// 글자 색
    	int[] color = {Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK};
    	// A list shorter than five ends the loop early. A longer list is cut off by the break
    	// below, so strTodo and color are never indexed past 4.
    	for ( int i=0; i< TodoList.size(); i++ )
    	{
    		strTodo[i] = TodoList.get(i).getTitle();
    		if ( TodoList.get(i).isDoneChecked() == true)
    			color[i] = Color.GRAY;
    		if ( i == 4 )// only five slots in the widget
    			break;
    	}
    		
    	// RemoteViews : A class describing Views that can be displayed in another processes
    	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.todowidget);
    	// 포함된 모든 위젯을 지칭
    	ComponentName todoWidget = new ComponentName(context, TodoWidget.class);
        // Add to TextView in layout
    	views.setTextViewText(R.id.widget_textview1, strTodo[0]);
    	views.setTextColor(R.id.widget_textview1,color[0]);
		views.setTextViewText(R.id.widget_textview2, strTodo[1]);
		views.setTextColor(R.id.widget_textview2,color[1]);
		views.setTextViewText(R.id.widget_textview3, strTodo[2]);
		views.setTextColor(R.id.widget_textview3,color[2]);
		views.setTextViewText(R.id.widget_textview4, strTodo[3]);
		views.setTextColor(R.id.widget_textview4,color[3]);
		views.setTextViewText(R.id.widget_textview5, strTodo[4]);
		views.setTextColor(R.id.widget_textview5,color[4]);
		
        // Create Intents to launch MainActivity and TodoDetailActivity
        Intent intent = new Intent(context, MainActivity.class);
        Intent intentNew = new Intent(context, TodoDetailActivity.class);
        
        // Both PendingIntents use request code 0. They stay separate because the Intents name
        // different activities. Two Intents to the same activity with the same code would share
        // one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        PendingIntent pendingIntentNew = PendingIntent.getActivity(context, 0, intentNew, 0);
        views.setOnClickPendingIntent(R.id.widget_button, pendingIntentNew);
        views.setOnClickPendingIntent(R.id.WidgetLinearLayout, pendingIntent);   			
        
        // Updating by ComponentName applies these views to every instance of this widget, so
        // onUpdate's appWidgetIds are not needed.
        appWidgetManager.updateAppWidget(todoWidget, views);        
    }
    
	private void setTodoListFromDB() {
		// DB로부터 받아와서 TodoBox 내 리스트 구성
		SQLiteDatabase db = TodoBoxDatabaseManager.getReadableDatabase();
		TodoCursor c = (TodoCursor)db.rawQueryWithFactory(new TodoCursor.Factory(),TodoCursor.QueryGetAllTodo,null,null);
		c.moveToFirst();
    	
    	// The field outlives a single call on the same instance, so the previous list is cleared
    	// before it is replaced.
    	if(TodoList!=null)
    	{
    		TodoList.clear();
    		TodoList =null;
    	}
		// 완료된 것들 제외
		TodoList = c.convertIntoTodoList(false);
		db.close();
		
		TodoListManage todoListManager = new TodoListManage(TodoList);
		todoListManager.Sortbyid(Define.SORT_ORDER_DECR);
		TodoList = todoListManager.getTodoList();
		
		c.close();
	}
	
	/**
	 * Lets other code refresh the widget without waiting for an update broadcast. A throwaway
	 * provider instance does the work.
	 */
	public static void UpdateWidget(Context i_context)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(i_context);
        TodoWidget todoWidget = new TodoWidget();
        todoWidget.UpdateWidget(i_context,manager);
	}
	
    private void UpdateDatabase(Context context) {
		
		// Move due date-box todos back to the now box
		DatabaseManager TodoBoxDatabaseManager = new DatabaseManager(context);
		
    	SQLiteDatabase db = TodoBoxDatabaseManager.getWritableDatabase();
		Time now = new Time();
		now.setToNow();
		
    	TodoCursor c = (TodoCursor) db.rawQueryWithFactory(new TodoCursor.Factory(), TodoCursor.QueryGetTodobyWhen + now.monthDay+1, null, null);
		c.moveToFirst();
		ArrayList<ToDo> TodoListBuffer  = c.convertIntoTodoList();
		// This local list shadows the field of the same name.
		ArrayList<ToDo> TodoList  = new ArrayList<ToDo>();
		
		for ( int i=0; i< TodoListBuffer.size(); i++ )
		{
			if (TodoListBuffer.get(i).getDueEnable() == 1)
			{
				// Joins year, month and day as decimal text into one number, e.g. 2013, 12, 25 ->
				// 20131225. The comparison below needs both sides built the same way.
				int TodoDateInt = Integer.parseInt(""+TodoListBuffer.get(i).getDueYear()+TodoListBuffer.get(i).getDueMonth()+TodoListBuffer.get(i).getDueDay());
				// Time.month runs 0-11, so +1 turns December into 12.
				int curDateInt = Integer.parseInt(""+now.year+(now.month+1)+now.monthDay);
				// due today or earlier
				if (curDateInt >= TodoDateInt )
					TodoList.add(TodoListBuffer.get(i));
			}
		}
		
		// DB 업데이트.
		for ( int i=0 ; i < TodoList.size(); i++ )
		{	
			// TODAY_BOX is the Now Box; the seeded "NowBox?" row uses it.
			TodoList.get(i).setDefinedBox(Define.TODAY_BOX);
			// disable the due date so it is not handled again
			TodoList.get(i).setDueEnable(0);
			
			TodoContentValueAdapter cVal = new TodoContentValueAdapter(TodoList.get(i)); 
			db.update("Todo", cVal.getContentValue(), "_id = " + TodoList.get(i).getId(), null);
		}
		c.close();
		db.close();
    }
    
}
