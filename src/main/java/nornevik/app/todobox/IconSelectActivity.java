/*
 * Shows the drawables in ICONS as a grid and hands the tapped one back to the caller, then
 * finishes. The adapter and the click listener both index the same ICONS array by grid position,
 * so the cell a user taps and the id returned always agree. The adapter also uses the drawable id
 * as each item's id.
 */
package nornevik.app.todobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * @brief This activity shows the project icons. A picked icon's drawable id goes back to the
 * caller as "IconResouceID" with RESULT_OK; Back leaves RESULT_CANCELED.
 */
public class IconSelectActivity extends Activity {

	/** The first two are the icons the database seeds. */
	static final int[] ICONS = { R.drawable.icon_project01, R.drawable.icon_project02,
			R.drawable.icon_project03, R.drawable.icon_project04, R.drawable.icon_project05,
			R.drawable.icon_project06 };

	private OnItemClickListener iconClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The grid position here is the same index getView used to draw this cell, so
			// ICONS[position] is the icon the user saw. The extra key is used exactly as spelled,
			// so the caller must read "IconResouceID".
			setResult(RESULT_OK, new Intent().putExtra("IconResouceID", ICONS[position]));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iconselect);
		GridView IconGridView = (GridView) findViewById(R.id.IconGridView);
		IconGridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return ICONS.length;
			}

			public Object getItem(int position) {
				return ICONS[position];
			}

			// The long id passed to onItemClick is therefore the drawable id itself. The listener
			// still reads from the array by position.
			public long getItemId(int position) {
				return ICONS[position];
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell can be cast back to ImageView because this adapter never returns
				// any other view type.
				ImageView v = (convertView == null) ? new ImageView(IconSelectActivity.this) : (ImageView) convertView;
				v.setImageResource(ICONS[position]);
				return v;
			}
		});
		IconGridView.setOnItemClickListener(iconClickListener);
	}
}
