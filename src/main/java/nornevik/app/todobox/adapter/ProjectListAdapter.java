/*
 * Fills each row of a project list from a Project: an icon bitmap, the name, a line giving done
 * and total counts, and a pie chart fed the same two counts. Rows are inflated once and then
 * recycled. A ViewWrapper kept in the row's tag caches the child views, so each findViewById runs
 * once per child per row. Every row's delete button shares the listener given to the constructor
 * and is tagged with the row's position on each bind.
 */
package nornevik.app.todobox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import nornevik.app.todobox.PieChartView;
import nornevik.app.todobox.R;
import nornevik.app.todobox.datastructure.Project;

import java.util.ArrayList;

//////////////////////////////////////////
// Project List Adapter			//
/////////////////////////////////////////
public class ProjectListAdapter extends ArrayAdapter<Project>{

    private ArrayList<Project> Items;
    private Context ParentContext;
    private Bitmap BmpIcon;
    private View.OnClickListener DelBtnListner;
    /**
     * Holds the wrapper of whichever row getView handled last; it is reassigned on every call and
     * is not tied to one row.
     */
    private ViewWrapper Wrapper;

    public ProjectListAdapter(Context context, int textViewResourceId, ArrayList<Project> objects,
    		View.OnClickListener DeleteBtnReady) {
        super(context, textViewResourceId, objects);
        // This is the same list the ArrayAdapter was built on, so a position given to getView
        // indexes both alike.
        Items = objects;
        ParentContext = context;
        DelBtnListner = DeleteBtnReady;
    }
    //////////////////////////////////////////
    // View Wrapper 			//
    /////////////////////////////////////////
    class ViewWrapper {

    	ImageView iconView = null;
    	TextView projectText = null;
    	TextView projectText2 = null;
    	ImageButton delBtn = null;
    	PieChartView pieChartView = null;
    	View base;

    	ViewWrapper(View base) {
    		this.base = base;
    	}

    	ImageView getIconView() {
    		if (iconView == null) {
    			iconView = (ImageView)base.findViewById(R.id.IconView);
    		}
    		return(iconView);
    	}

    	TextView getProjectText() {
    		if (projectText == null) {
    			projectText = (TextView)base.findViewById(R.id.EditTextProject);
    		}
    		return(projectText);
    	}
    	
    	TextView getProjectText2() {
    		if (projectText2 == null) {
    			projectText2 = (TextView)base.findViewById(R.id.EditTextProject2);
    		}
    		return(projectText2);
    	}
    	PieChartView getPieChart() {
    		if (pieChartView == null) {
    			pieChartView = (PieChartView)base.findViewById(R.id.PieChartView);
    		}
    		return(pieChartView);
    	}

    	ImageButton getDelBtn() {
    		if (delBtn == null) {
    			delBtn = (ImageButton)base.findViewById(R.id.DelBtn);
    			// Clearing the background and focus happens once, at first lookup, so the button
    			// does not take focus away from the list row.
    			delBtn.setBackgroundDrawable(null);
    			delBtn.setFocusable(false);
    		}
    		return(delBtn);
    	}

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only a freshly inflated row gets the white background, a new wrapper and the delete
        // listener; a recycled row already carries them through its tag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)ParentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.projectlistrow, null);
            v.setBackgroundColor(Color.WHITE);
            Wrapper = new ViewWrapper(v);
            v.setTag(Wrapper);
            Wrapper.getDelBtn().setOnClickListener(DelBtnListner);
        }
        else {
            Wrapper = (ViewWrapper)v.getTag();
        }
        Project p = Items.get(position);
        // A null entry leaves a recycled row still showing its previous project's data.
        if (p != null) {
        	BmpIcon = BitmapFactory.decodeResource(ParentContext.getResources(), p.getIconId());
        	Wrapper.getIconView().setImageBitmap(BmpIcon);
        	// The position is tagged again on every bind because a recycled row may now show a
        	// different project.
        	Wrapper.getDelBtn().setTag(new Integer(position));
        	Wrapper.getProjectText().setText(p.getName());
        	Wrapper.getProjectText().setTextColor(Color.BLACK);
        	
        	int iItemNum = p.getItemNum();
        	int iItemDoneNum = p.getDoneItemNum();
         	// Example: 3 done out of 5 gives "Done: 3 Total: 5", and the pie chart receives the
         	// same 5 and 3.
         	String str = String.format("Done: %d Total: %d", iItemDoneNum, iItemNum);
        	Wrapper.getProjectText2().setText(str);
        	Wrapper.getProjectText2().setTextColor(Color.DKGRAY);

        	Wrapper.getPieChart().setToDoNum(iItemNum);
        	Wrapper.getPieChart().setToDoDoneNum(iItemDoneNum);
 
        }
        return v;
    }
}
