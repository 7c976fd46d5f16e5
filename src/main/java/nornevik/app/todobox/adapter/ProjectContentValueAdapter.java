/*
 * Builds a ContentValues row for a Project with the name and icon_id columns; the two-argument
 * constructor also writes _id, keeping the project's existing key. Callers read the result through
 * getContentValue.
 */
package nornevik.app.todobox.adapter;

import android.content.ContentValues;

import nornevik.app.todobox.datastructure.Project;

//////////////////////////////////////////////
// ProjectContentValue Adapter					//
// convert Project to ContentValue Format		//
//////////////////////////////////////////////
public class ProjectContentValueAdapter {

	/**
	 * Filled once in a constructor; getContentValue hands back this same instance rather than a
	 * new one.
	 */
	ContentValues initialValues = new ContentValues();

	public ProjectContentValueAdapter(Project NewProject) {

		initialValues.put("name", NewProject.getName());
		initialValues.put("icon_id", NewProject.getIconId());
	}
	// for Restore DB
	public ProjectContentValueAdapter(Project NewProject,
			boolean RestoreFlag) {

		initialValues.put("_id", NewProject.getId());
		initialValues.put("name", NewProject.getName());
		initialValues.put("icon_id", NewProject.getIconId());
	}

	public ContentValues getContentValue() {
		return initialValues;
	}

}
