package nornevik.app.todobox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import nornevik.app.todobox.R;
import nornevik.app.todobox.datastructure.ToDo;
import nornevik.app.todobox.etc.Define;

import java.util.ArrayList;

//////////////////////////////////////////
// ToDo List Adapter				//
/////////////////////////////////////////
public class ToDoListAdapter extends ArrayAdapter<ToDo> {

    private ArrayList<ToDo> Items;
    private Context ParentContext;
    private OnClickListener CheckBtnListener;
    private OnClickListener DelBtnListner;
    private ViewWrapper Wrapper;
    /**
     * These are the title's paint flags as first looked up, before any strike-through. getView
     * restores them on each bind so that a recycled row drops the strike line left by a done item
     * it showed earlier. Because getTodoText sets the value, it holds the flags of the most
     * recently created row.
     */
    private int PaintSelection;

    public ToDoListAdapter(Context context, int textViewResourceId, ArrayList<ToDo> objects,
    		OnClickListener DeleteBtnReady, OnClickListener CheckBtnReady) {
        super(context, textViewResourceId, objects);
        Items = objects;
        ParentContext = context;
        
        DelBtnListner = DeleteBtnReady;
        CheckBtnListener = CheckBtnReady;
    }
    //////////////////////////////////////////
    // View Wrapper 			//
    /////////////////////////////////////////
    class ViewWrapper {

    	CheckBox checkBox = null;
    	TextView todoText = null;
    	TextView projectText = null;
    	TextView dateText = null;
    	ImageView icon1View = null;
    	ImageView icon2View = null;
    	ImageButton delBtn = null;
    	RatingBar priorityRatingBar = null;
    	View base;

    	ViewWrapper(View base) {
    		this.base = base;
    	}

    	CheckBox getCheckBox() {
    		if (checkBox == null) {
    			checkBox = (CheckBox)base.findViewById(R.id.checkbox);
    			// Background and focus are cleared once, at first lookup, so the checkbox does not
    			// take focus from the list row.
    			checkBox.setBackgroundDrawable(null);
    			checkBox.setFocusable(false);
    		}
    		return(checkBox);
    	}

    	TextView getTodoText() {
    		if (todoText == null) {
    			todoText = (TextView)base.findViewById(R.id.EditTextTodo);
    			// This runs only on first lookup for a fresh row, before getView ever adds
    			// STRIKE_THRU_TEXT_FLAG, so the flags recorded here are clean.
    			PaintSelection = todoText.getPaintFlags();
    		}
    		return(todoText);
    	}

    	TextView getProjectText() {
    		if (projectText == null) {
    			projectText = (TextView)base.findViewById(R.id.EditTextProject);
    		}
    		return(projectText);
    	}

    	TextView getDateText() {
    		if (dateText == null) {
    			dateText = (TextView)base.findViewById(R.id.DateText);
    		}
    		return(dateText);
    	}

    	ImageView getIcon1View() {
    		if (icon1View == null) {
    			icon1View = (ImageView)base.findViewById(R.id.Icon1);
    		}
    		return(icon1View);
    	}

    	ImageView getIcon2View() {
    		if (icon2View == null) {
    			icon2View = (ImageView)base.findViewById(R.id.Icon2);
    		}
    		return(icon2View);
    	}
    	RatingBar getPriorityRatingBar() {
    		if (priorityRatingBar == null) {
    			priorityRatingBar = (RatingBar)base.findViewById(R.id.PriorityRatingBar);
    		}
    		return(priorityRatingBar);
    	}

    	ImageButton getDelBtn() {
    		if (delBtn == null) {
    			delBtn = (ImageButton)base.findViewById(R.id.DelBtn);
    			delBtn.setBackgroundDrawable(null);
    			delBtn.setFocusable(false);
    		}
    		return(delBtn);
    	}

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only new rows get a wrapper and both listeners; recycled rows keep theirs through the
        // tag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)ParentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.todolistrow, null);
            Wrapper = new ViewWrapper(v);
            v.setTag(Wrapper);
            Wrapper.getDelBtn().setOnClickListener(DelBtnListner);
            Wrapper.getCheckBox().setOnClickListener(CheckBtnListener);
        }
        else {
            Wrapper = (ViewWrapper)v.getTag();
        }
        ToDo t = Items.get(position);
        if (t != null) {
        	// Example: positions 0, 2 and 4 use list_bg1, while 1, 3 and 5 use list_bg2.
        	if ((position % 2) == 0) v.setBackgroundResource(R.drawable.list_bg1);
        	else v.setBackgroundResource(R.drawable.list_bg2);
            Wrapper.getCheckBox().setChecked(t.isDoneChecked());
            Wrapper.getCheckBox().setTag(new Integer(position));
            Wrapper.getDelBtn().setTag(new Integer(position));
            // Colour and flags are reset here, before the done check at the end, which may grey
            // the title and strike it again.
            Wrapper.getTodoText().setTextColor(Color.BLACK);
            Wrapper.getTodoText().setPaintFlags(PaintSelection);
            // Set Priority by Rating Bar
            if (t.getPriority() == Define.PRIORITY_IMPORTANT) {
            	// Important maps to 3 stars, normal to 2 and not important to 1. Any other
            	// priority leaves the rating from the row's previous use.
            	Wrapper.getPriorityRatingBar().setRating(3);
            }
            else if (t.getPriority() == Define.PRIORITY_NORMAL) {
            	Wrapper.getPriorityRatingBar().setRating(2);
            }
            else if (t.getPriority() == Define.PRIORITY_NOT_IMPORTANT) {
            	Wrapper.getPriorityRatingBar().setRating(1);
            }


            Wrapper.getTodoText().setText(t.getTitle());
            Wrapper.getProjectText().setText(t.getProjectName());
        	Wrapper.getProjectText().setTextColor(Color.DKGRAY);
            
            // Only a getDueEnable value of exactly 1 shows the date; any other value falls through
            // to the box label.
            if (t.getDueEnable() == 1) {
            	int iMonth = t.getDueMonth();
            	int iDay = t.getDueDay();
            	// Example: month 7 and day 4 give "7-4"; the year and time are not shown.
            	String str = String.format("%d-%d", iMonth, iDay);
            	Wrapper.getDateText().setText(str);
            	Wrapper.getDateText().setTextColor(Color.BLUE);
            }
            else {
            	// Without a due date the box label is shown. Any other box value keeps the date
            	// text from the row's previous use.
            	if (t.getDefinedBox() == Define.TODAY_BOX) {
            		Wrapper.getDateText().setText(R.string.boxtoday);
            		Wrapper.getDateText().setTextColor(Color.RED);
            	}
            	else if (t.getDefinedBox() == Define.LATER_BOX) {
            		Wrapper.getDateText().setText(R.string.boxlater);
            		Wrapper.getDateText().setTextColor(Color.BLUE);
            	}
            	else if (t.getDefinedBox() == Define.SOMEDAY_BOX) {
            		Wrapper.getDateText().setText(R.string.boxsomeday);
            		Wrapper.getDateText().setTextColor(Color.BLACK);
            	}
            }
            
            // The note icon is cleared with resource 0 when there is no memo, so a recycled row
            // does not keep it. Null and empty memos both count as no memo.
            boolean isIcon1Draw = false;
            // check if todo has memo
            if (t.getMemo() != null && !t.getMemo().equals("")) {
            	Wrapper.getIcon1View().setImageResource(R.drawable.icon_note);
            	isIcon1Draw = true;
            }
            if (isIcon1Draw == false) {
            	Wrapper.getIcon1View().setImageResource(0);
            }
            // Draw strike line if complete
            if (t.isDoneChecked() == true) {
            	Wrapper.getTodoText().setTextColor(Color.GRAY);
            	// The strike flag is ORed onto the flags restored above, so any other flags stay
            	// set.
            	Wrapper.getTodoText().setPaintFlags(Wrapper.getTodoText().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            
        }
        return v;
    }
}
