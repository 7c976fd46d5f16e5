package nornevik.app.todobox.adapter;

import android.content.ContentValues;
import android.util.Log;

import nornevik.app.todobox.datastructure.ToDo;

/////////////////////////////////////////////////////
// TodoContentValue Adapter					//
// setup ContentValue in Todo Format		 	//
////////////////////////////////////////////////
public class TodoContentValueAdapter {

	ContentValues initialValues = new ContentValues();

	public TodoContentValueAdapter(ToDo NewToDo) {

		// done is stored as the integer 1 or 0, not as a boolean.
		if (NewToDo.isDoneChecked()) initialValues.put("done", 1);
		else  initialValues.put("done", 0);
		initialValues.put("title", NewToDo.getTitle());
		initialValues.put("memo", NewToDo.getMemo());
		initialValues.put("priority", NewToDo.getPriority());
		Log.d("test",""+NewToDo.getPriority());
		initialValues.put("project_id", NewToDo.getProjectId());
		initialValues.put("due_enable", NewToDo.getDueEnable());
		initialValues.put("due_year", NewToDo.getDueYear());
		initialValues.put("due_month", NewToDo.getDueMonth());
		initialValues.put("due_day", NewToDo.getDueDay());
		initialValues.put("due_hour", NewToDo.getDueHour());
		initialValues.put("due_minute", NewToDo.getDueMinute());
		// box holds getDefinedBox, the value the list adapter compares against the Define box
		// constants.
		initialValues.put("box", NewToDo.getDefinedBox());

	}

	// update only done flag 
	public TodoContentValueAdapter(ToDo NewToDo, boolean Done) {


		if (Done) initialValues.put("done", 1);
		else  initialValues.put("done", 0);
	}

	public ContentValues getContentValue() {
		return initialValues;
	}

}
