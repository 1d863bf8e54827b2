/*
 * Lists remote backup archives held by the Dropbox client, one row each, showing a creation time
 * parsed from the file name plus restore and delete buttons. Row buttons carry their position as a
 * tag and receive the adapter through their click listeners. DeleteClickListener runs DeleteTask,
 * which deletes the remote file off the main thread, then drops the entry from the shared backups
 * list, redraws and shows the empty message once none remain. RestoreTask downloads a chosen
 * revision into backupFile, extracts it over the local database with unzip, and on success sets
 * RESULT_OK on the activity. Both tasks show a non-cancelable progress dialog from onPreExecute
 * until onPostExecute.
 */
package app.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.settings.BackupAndRestoreActivity;

import app.listeners.BillingPurchaseListener;
import app.listeners.LabelAddOrRestoreClickListener;
import app.listeners.ListItemActionClickListener;

import app.budget.BudgetRefreshListener;
import com.jalromex.expensemanager.MainActivity.TransactionListener;

import app.data.AppConstants;
import app.data.AppUtils;


import com.jalromex.expensemanager.MainActivity.PurchaseListener;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Rows are read by position from backups, which is the very list object the caller passed in, not
 * a copy; DeleteTask removes from it and then calls notifyDataSetChanged, so the positions of
 * later rows shift down by one after each removal.
 */
public final class BackupListAdapter extends BaseAdapter implements AppConstants {
    public static final int defaultStatus = 0;
    /**
     * Client used for both the remote delete in DeleteTask and the revision download in
     * RestoreTask.
     */
    public final DbxClientV2 backupManager;
    public final List<Metadata> backups;
    /**
     * Download target for RestoreTask; the constructor places it in the database folder, so unzip
     * writes the extracted database beside it.
     */
    public final File backupFile;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Tint for each row's restore button background and delete icon, read once from the saved
     * theme preference with colorPrimary as the fallback.
     */
    public final int themeColor;

    /**
     * Run with a one-element Integer[] holding the row position, as DeleteClickListener does;
     * error and position are written in doInBackground and read back on the main thread in
     * onPostExecute.
     */
    public final class DeleteTask extends AsyncTask {
        public ProgressDialog progressDialog;
        public DbxException error;
        public int position;

        @Override
        public final Object doInBackground(Object[] args) {
            // Any other array type fails this cast with a ClassCastException on the background
            // thread.
            Integer[] positions = (Integer[]) args;
            position = positions[0];
            try {
                // The remote delete comes first; the entry leaves the list in onPostExecute only
                // if it succeeds, so a DbxException keeps the row.
                backupManager.files.delete(backups.get(position).getPath());
                return backupFile;
            } catch (DbxException exception) {
                error = exception;
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                if (error == null) {
                    backups.remove(position);
                }
                // The list is redrawn and widgets refreshed whether or not the delete worked; only
                // the removal and the alert text depend on error.
                notifyDataSetChanged();
                AppUtils.updateWidgets(context);
                String msg;
                if (error == null) {
                    msg = context.getResources().getString(R.string.strBackupSuccessfullyDeleted);
                } else {
                    msg = context.getResources().getString(R.string.strFailedToDeleteBackup);
                }
                AppUtils.showAlert(context, msg);
                // Once the last backup is gone, hide the list and show the empty message.
                if (backups.size() == 0) {
                    // The constructor takes a BackupAndRestoreActivity as its context, so this
                    // cast holds for any adapter built through it.
                    BackupAndRestoreActivity activity = (BackupAndRestoreActivity) context;
                    if (activity.listLayout != null) {
                        activity.listLayout.setVisibility(View.GONE);
                    }
                    if (activity.noBackupTextView != null) {
                        activity.noBackupTextView.setVisibility(View.VISIBLE);
                    }
                }
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
            }
            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the background step starts; not cancelable, so it
            // stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.strDeletingBackupPleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Run with a FileMetadata[] whose first element is the backup to restore; on success the local
     * database file is overwritten from that archive.
     */
    public final class RestoreTask extends AsyncTask {
        public Exception error;
        public ProgressDialog progressDialog;

        @Override
        public final Object doInBackground(Object[] records) {
            FileMetadata transactionRecord = ((FileMetadata[]) records)[0];
            // The previous archive is removed before the new download is written to the same path.
            backupFile.delete();
            File file = backupFile;
            try {
                // Try-with-resources closes the stream before the unzip, so the whole downloaded
                // revision is on disk when extraction reads it.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    (backupManager.files.download(transactionRecord.path, transactionRecord.revision)).writeTo(fileOutputStream);
                }
                if (file.exists()) {
                    String zipPath = file.getAbsolutePath();
                    // Extraction overwrites expensemanager.sqlite in the same folder; the zip is
                    // deleted only if extraction succeeded, and a failed one counts as a failed
                    // restore.
                    boolean unzipped = unzip(BackupListAdapter.this, zipPath);
                    if (unzipped) {
                        boolean deleted = file.delete();
                        Log.d("ZIP DELETED", String.valueOf(deleted));
                    } else {
                        throw new IOException("The backup could not be extracted");
                    }
                    Log.d("UNZIPPED", unzipped + "");
                }
                // A null return together with a set error marks failure; onPostExecute decides by
                // error alone.
                return file;
            } catch (DbxException | IOException exception) {
                error = exception;
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object object) {
            File file = (File) object;
            try {
                // The error is set only by a DbxException or IOException in doInBackground,
                // a failed extraction among them.
                if (error != null) {
                    AppUtils.showAlert(context, context.getResources().getString(R.string.strFailedToRestoreBackup));
                } else {
                    AppUtils.refreshWidgets(context);
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.strBackupSuccessfullyRestored), Toast.LENGTH_SHORT);
                    toast.show();
                    // The main screen reloads its pages when this screen returns RESULT_OK, also
                    // when it is left through the Up button.
                    ((BackupAndRestoreActivity) context).setResult(Activity.RESULT_OK, new Intent());
                }
                if (this.progressDialog != null) {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
            }
            super.onPostExecute(file);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Same non-cancelable dialog pattern as DeleteTask, with the restore message.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.strRestoringBackupPleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Stored as the row view's tag so recycled rows reuse it; getView refills every field on each
     * bind.
     */
    public final class ViewHolder {
        public TextView datesView;
        public Button restoreButton;
        public TextView titleView;
        public ImageView deleteButton;
    }

    // Extracts the downloaded archive into the database file in the archive's folder.
    public static boolean unzip(BackupListAdapter adapter, String zipPath) {
        // Stays false unless every entry is read without an IOException; an archive with no
        // entries still yields true.
        boolean success = false;
        try {
            FileInputStream fileInputStream = new FileInputStream(zipPath);
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            // Each file entry is copied in 1024-byte chunks until read returns -1, which marks the
            // end of the current entry, not of the archive.
            byte[] buffer = new byte[1024];
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (zipEntry.isDirectory()) {
                    File file = new File(zipPath + "expensemanager.sqlite");
                    String created = String.valueOf(file.mkdirs());
                    Log.d("RESPONSE", created);
                    continue;
                }
                // Folder of the archive with its trailing slash: for /a/b/ExpenseManager.zip this
                // is /a/b/, so the output is /a/b/expensemanager.sqlite.
                String folder = zipPath.substring(0, zipPath.lastIndexOf("/") + 1);
                String outputPath = folder + "expensemanager.sqlite";
                // Opening the output truncates any existing database file before the entry's bytes
                // are written.
                FileOutputStream fileOutputStream = new FileOutputStream(outputPath);
                while (true) {
                    int read = zipInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Takes the activity itself as context, so DeleteTask can later reach its list and empty-state
     * views.
     */
    public BackupListAdapter(BackupAndRestoreActivity context, List backupList, DbxClientV2 backupManager) {
        this.backupManager = backupManager;
        backups = backupList;
        themeColor = AppUtils.getIntPref(ContextCompat.getColor(context, R.color.colorPrimary), context, "pref_app_theme_color");
        // Swaps the database file name for the archive name within the database path, so
        // /x/databases/expensemanager.sqlite becomes /x/databases/ExpenseManager.zip.
        backupFile = new File(context.getDatabasePath("expensemanager.sqlite").getPath().replace("expensemanager.sqlite", "ExpenseManager.zip"));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return backups.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the backup's name string, not its Metadata.
        return backups.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no view is offered for reuse; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_backup_and_restore_list_items, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleView = convertView.findViewById(R.id.textViewTitle);
        viewHolder.datesView = convertView.findViewById(R.id.textViewDates);
        viewHolder.restoreButton = convertView.findViewById(R.id.buttonRestore);
        viewHolder.restoreButton.setBackgroundColor(themeColor);
        viewHolder.deleteButton = convertView.findViewById(R.id.imageViewDelete);
        viewHolder.deleteButton.setColorFilter(themeColor);
        // Both buttons carry the current position as their tag so the shared listeners can tell
        // which backup was tapped; it is reset on every bind because recycled rows change
        // position.
        viewHolder.deleteButton.setTag(Integer.valueOf(position));
        viewHolder.restoreButton.setTag(Integer.valueOf(position));
        viewHolder.restoreButton.setOnClickListener(new LabelAddOrRestoreClickListener(this, 1));
        viewHolder.deleteButton.setOnClickListener(new ListItemActionClickListener(2, this));
        // Slashes and the app-name prefix are stripped from the name before the date is taken.
        String backupName = backups.get(position).getName().replace("/", "");
        String appPrefix = context.getString(R.string.app_name2) + "_";
        backupName = backupName.replace(appPrefix, "");
        // A fixed locale keeps parsing and the shown date independent of the device locale.
        Locale locale = Locale.ENGLISH;
        // Takes everything after the first remaining underscore, minus .zip: a remaining name
        // tag_yyyy_MM_dd_HHmmss.zip gives yyyy_MM_dd_HHmmss, which inputFormat parses and
        // outputFormat shows as dd-MM-yyyy HH:mm:ss.
        String datePart = backupName.substring(backupName.indexOf("_") + 1).replace(".zip", "");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", locale);
        String formattedDate = "";
        try {
            Date parsedDate = inputFormat.parse(datePart);
            formattedDate = outputFormat.format(parsedDate);
        } catch (ParseException parseEx) {
            // A name that does not fit the pattern leaves formattedDate empty, so the row shows
            // only the created-on label.
            parseEx.printStackTrace();
        }
        // Every row shows the same app name as its title; only the date line differs.
        viewHolder.titleView.setText(context.getString(R.string.app_name));
        viewHolder.datesView.setText(context.getString(R.string.strCreatedOn) + " " + formattedDate);
        return convertView;
    }
}
