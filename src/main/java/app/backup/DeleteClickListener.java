/*
 * Dialog button handler that, whichever button it is attached to, starts a DeleteTask on the
 * adapter for the row position given at construction.
 */
package app.backup;

import android.content.DialogInterface;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final int position;
    public final BackupListAdapter adapter;

    public DeleteClickListener(BackupListAdapter backupListAdapter, int pos) {
        adapter = backupListAdapter;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.new DeleteTask().execute(new Integer[]{Integer.valueOf(position)});
    }
}
