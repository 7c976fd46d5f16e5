package nornevik.app.todobox.etc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import nornevik.app.todobox.R;
import nornevik.app.todobox.appwidget.TodoWidget;
import nornevik.app.todobox.dbcontroller.DatabaseManager;

/**
 * Backup and Restore of the options menu, with the toasts and the confirm dialog that
 * BoxViewActivity shows, for the screens that share them.
 */
public class BackupMenu {

	public static void Backup(Context context) {
		if (BackupManager.getInstance().Backup(context.getApplicationContext()))
			Toast.makeText(context, "Backup is completed.", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(context, "Backup is failed.", Toast.LENGTH_LONG).show();
	}

	/**
	 * The Restore confirm dialog. The backup is checked before anything is deleted, and Reload
	 * runs once the data is restored.
	 */
	public static AlertDialog CreateRestoreDialog(final Context context, final Runnable Reload) {
		return new AlertDialog.Builder(context).setTitle(R.string.restoredlgtitle)
			.setMessage(R.string.restoredlgtext)
			.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					BackupManager bm = BackupManager.getInstance();
					if (!bm.RestoreCheck()) {
						Toast.makeText(context, "Backup data doesn't exist or is broken.", Toast.LENGTH_LONG).show();
						return;
					}
					// The rows are kept aside on this connection while Restore runs, and put back if
					// it fails.
					SQLiteDatabase db = new DatabaseManager(context).getWritableDatabase();
					bm.KeepAside(db);
					db.delete("Todo", null, null);
					db.delete("Project", null, null);
					boolean isRestored = bm.Restore(context, db);
					db.close();
					if (isRestored) {
						Reload.run();
						TodoWidget.UpdateWidget(context.getApplicationContext());
						Toast.makeText(context, "Restoration is done.", Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(context, "Restoration is failed.", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create();
	}
}
