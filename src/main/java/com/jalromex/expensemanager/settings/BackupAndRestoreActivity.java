/*
 * Shows the backups kept in the Dropbox root folder and uploads a new zipped copy of the app's
 * SQLite database. onCreate applies the saved theme, binds the views and fixes three paths: the
 * database, a temporary copy beside it, and a timestamped zip in external app storage. onResume
 * rebuilds the Dropbox client from a stored credential, then enables the backup button and starts
 * LoadBackupListTask, or disables the button when there is no client. The backup button runs
 * BackupUploadTask, which copies, zips, deletes the copy and uploads; on success it starts a new
 * list load. Both tasks work through the shared dropboxClient, backupEntries and file fields.
 */
package com.jalromex.expensemanager.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ads.BannerAdListener;

import app.backup.BackupListAdapter;

import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;

import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.data.AppConstants;
import app.data.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

import util.FileCopier;

@SuppressWarnings("unchecked")
public class BackupAndRestoreActivity extends AppCompatActivity implements View.OnClickListener, AppConstants {
    public File databaseFile, backupTxtFile, backupZipFile;
    public ListView backupListView;
    public TextView noBackupTextView;
    public RelativeLayout listLayout;
    public List<Metadata> backupEntries = new ArrayList<>();
    public Button backupButton;
    public DbxClientV2 dropboxClient;
    
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    // themeColor falls back to the primary colour when no preference is stored and is later
	    // used as the backup button background.
	    int themeColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color");
	    int themeNumber = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");

	    // Each stored value from 0 to 24 selects one style. A value outside that range sets no
	    // theme here, so the activity keeps the theme it already has. setTheme has to run before
	    // setContentView to affect the inflated views.
	    if(themeNumber==0)
		    setTheme(R.style.AppThemeForAll);

	    if(themeNumber==1)
		    setTheme(R.style.AppThemeForAll1);

	    if(themeNumber==2)
		    setTheme(R.style.AppThemeForAll2);

	    if(themeNumber==3)
		    setTheme(R.style.AppThemeForAll3);

	    if(themeNumber==4)
		    setTheme(R.style.AppThemeForAll4);

	    if(themeNumber==5)
		    setTheme(R.style.AppThemeForAll5);

	    if(themeNumber==6)
		    setTheme(R.style.AppThemeForAll6);
	    
	    if(themeNumber==7)
		    setTheme(R.style.AppThemeForAll7);

	    if(themeNumber==8)
		    setTheme(R.style.AppThemeForAll8);

	    if(themeNumber==9)
		    setTheme(R.style.AppThemeForAll9);

	    if(themeNumber==10)
		    setTheme(R.style.AppThemeForAll10);

	    if(themeNumber==11)
		    setTheme(R.style.AppThemeForAll11);

	    if(themeNumber==12)
		    setTheme(R.style.AppThemeForAll12);

	    if(themeNumber==13)
		    setTheme(R.style.AppThemeForAll13);

	    if(themeNumber==14)
		    setTheme(R.style.AppThemeForAll14);

	    if(themeNumber==15)
		    setTheme(R.style.AppThemeForAll15);

	    if(themeNumber==16)
		    setTheme(R.style.AppThemeForAll16);

	    if(themeNumber==17)
		    setTheme(R.style.AppThemeForAll17);

	    if(themeNumber==18)
		    setTheme(R.style.AppThemeForAll18);

	    if(themeNumber==19)
		    setTheme(R.style.AppThemeForAll19);

	    if(themeNumber==20)
		    setTheme(R.style.AppThemeForAll20);

	    if(themeNumber==21)
		    setTheme(R.style.AppThemeForAll21);

	    if(themeNumber==22)
		    setTheme(R.style.AppThemeForAll22);

	    if(themeNumber==23)
		    setTheme(R.style.AppThemeForAll23);

	    if(themeNumber==24)
		    setTheme(R.style.AppThemeForAll24);
        
        setContentView(R.layout.activity_backup_and_restore);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getString(R.string.strBackupAndRestore));

        // Installs a thread policy that permits everything, so disk or network work on the main
        // thread is not reported by StrictMode after this point.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        
        listLayout = this.findViewById(R.id.layListView);
        backupListView = this.findViewById(R.id.listViewBackedRestore);
        noBackupTextView = this.findViewById(R.id.textViewNoBackupFound);
        backupButton = this.findViewById(R.id.btnBackup);
	    backupButton.setBackgroundColor(themeColor);
        backupButton.setOnClickListener(this);
        
        // The temporary copy that gets zipped is placed in the app's databases directory under
        // this name.
        backupTxtFile = getDatabasePath("expense_manager_Database_Backup.txt");
        String databaseFilePath = getDatabasePath("expensemanager.sqlite").getPath();
        databaseFile = new File(databaseFilePath);
        // Whether the database exists is only logged; the backup task runs even when it does not
        // exist.
        boolean databaseExists = databaseFile.exists();
        Log.d("DB EXISTS", String.valueOf(databaseExists));

        String appName = getString(R.string.app_name2);

        // Get current date - time
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => "+c.getTime());
        
        // Date Format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.ENGLISH);
        // The pattern gives an underscore-separated year, month and day, then hours, minutes and
        // seconds with no separators, so names sort by time.
        String dateToday = sdf.format(c.getTime());
        // Name of the zip file.
        String backupName = appName+"_33_"+dateToday+".zip";
    
        File[] externalDirs = ContextCompat.getExternalFilesDirs(this, null);
		
        // The zip file is created in the first external files directory
        backupZipFile = new File(externalDirs[0], File.separator + backupName);
		
		// Show an ad if the user has not purchased the pro version
        if(AppUtils.isNetworkAvailable(this) && AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            adView.setAdListener(new BannerAdListener(adView));
        }
    }
    
    /**
     * The client is built again on every resume, so a credential stored while the user was away is
     * used right away.
     */
    @Override public final void onResume() {
        super.onResume();
        // Checking whether the internet connection has been established
        if(!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showAlert(this, (getResources().getString(R.string.strInternetAppearsToBeOffline)));
        } else {
            String serializedCredential = AppUtils.getStringPref(this, "pref_dropbox_credential", "");
            if(serializedCredential != null) {
                try {
                    // If parsing fails, dropboxClient keeps any client created on an earlier
                    // resume, because the field is never cleared here.
                    DbxCredential credential = DbxCredential.JSON_READER.readFully(serializedCredential);
                    DbxRequestConfig session = new DbxRequestConfig();
                    dropboxClient = new DbxClientV2(session, credential);
                } catch (JsonReadException e) {
                    // Serialized credential string might be invalid
                    e.printStackTrace();
                }
            }

            // If user has configured Dropbox, enable the backup button and load backup list
            boolean isConfiguredDropbox = dropboxClient != null;
            if(isConfiguredDropbox) {
                backupButton.setEnabled(true);
                // The button is half transparent while disabled and fully opaque when enabled.
                backupButton.setAlpha(1.0f);
                // Load backup list
                new LoadBackupListTask().execute(new String[]{""});
            } else {
                backupButton.setEnabled(false);
                backupButton.setAlpha(0.5f);
                // Only the adapter is cleared; the list and empty-text visibility keep their last
                // state.
                backupListView.setAdapter(null);
            }
        }
    }

    @Override public final void onBackPressed() {
        // Returns RESULT_OK with an empty intent on back, while the home arrow just finishes.
        setResult(RESULT_OK, new Intent());
        finish();        
    }

    /**
     * Load the backup list from Dropbox
     */
    public final class LoadBackupListTask extends AsyncTask {
        public DbxException loadException;
        public ProgressDialog loadProgressDialog;

        @Override public final void onPreExecute() {
            super.onPreExecute();
            loadProgressDialog = new ProgressDialog(BackupAndRestoreActivity.this);
            loadProgressDialog.setMessage(getString(R.string.strLoading));
            loadProgressDialog.setCancelable(false);
            loadProgressDialog.show();
            // Resetting the list here means the previous entries are dropped even if this load
            // fails.
            backupEntries = new ArrayList<>();
        }

        /**
         * Runs off the main thread; the single argument must be a String array whose first element
         * is the folder path.
         */
        @Override public final Object doInBackground(Object[] path) {
            String[] pathArray = (String[]) path;
            try {
                // Only DbxException is caught. In that case null is returned and loadException
                // records the cause.
                return dropboxClient.files.listFolder(pathArray[0]);
            } catch(DbxException e) {
                loadException = e;
            }
            return null;
        }

        @Override public final void onPostExecute(Object data) {
            // data is null when listFolder threw, and in that case loadException is set and this
            // value is not used.
            ListFolderResult listResult = (ListFolderResult) data;

            try {
                if(loadException != null) {
                    // Feed back error to the user
                    AppUtils.showAlert(BackupAndRestoreActivity.this, (getResources().getString(R.string.strFailedToLoadBackupFile)));
                } else {
                    // Reverse the list entries
                    backupEntries = listResult.entries;
                    // Reverses, in place, the order returned by the server before it is handed to
                    // the adapter.
                    Collections.reverse(backupEntries);

                    // Show the backup list in the list view.
                    BackupListAdapter backupListAdapter = new BackupListAdapter(BackupAndRestoreActivity.this, backupEntries, dropboxClient);
                    backupListView.setAdapter(backupListAdapter);
                    // An empty folder hides the list layout and shows the no-backup text;
                    // otherwise the opposite views are shown.
                    if(backupEntries.size() == 0) {
                        listLayout.setVisibility(View.GONE);
                        noBackupTextView.setVisibility(View.VISIBLE);
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        noBackupTextView.setVisibility(View.GONE);
                    }
                }
                if(loadProgressDialog != null && loadProgressDialog.isShowing()){
                    loadProgressDialog.dismiss();
                }
            } catch (Exception e) {
                // UI update errors are ignored
            }

            super.onPostExecute(listResult);
        }
    }

    /**
     * The backup button is the only view handled; any other id falls through and does nothing.
     */
    @Override public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnBackup:
                if(AppUtils.isNetworkAvailable(this)) {
                    // The empty array is only there to satisfy execute; doInBackground does not
                    // read params.
                    new BackupUploadTask().execute(new String[0]);
                } else {
                    AppUtils.showAlert(this, (getResources().getString(R.string.strInternetAppearsToBeOffline)));
                }
                break;
        }
    }

    /**
     * Asynchronously upload the file to dropbox cloud
     */
    public final class BackupUploadTask extends AsyncTask {
        public Exception uploadException;
        public ProgressDialog uploadProgressDialog;

        @Override public final void onPreExecute() {
            super.onPreExecute();
            uploadProgressDialog = new ProgressDialog(BackupAndRestoreActivity.this);
            uploadProgressDialog.setMessage(getString(R.string.strUploadingBackupPleaseWait));
            uploadProgressDialog.setCancelable(false);
            uploadProgressDialog.show();
        }

        /**
         * The steps are: copy the database to the text file, zip that file, delete it, then upload
         * the zip to the remote root. A failed copy removes the text file, so zipping fails too,
         * and a failed zip is not uploaded.
         */
        @Override public final Object doInBackground(Object[] params) {
            FileMetadata metaData;
            // Now we get the file to backup
            try {
                // If the copy fails, the partial text file is deleted, which makes the
                // FileInputStream below throw and leaves zipped false.
                FileCopier.copy(databaseFile, backupTxtFile);
            } catch (IOException e) {
                e.printStackTrace();
                backupTxtFile.delete();
            }
            String sqlFileString = backupTxtFile.getAbsolutePath();
            String backupFileString = backupZipFile.getAbsolutePath();

            boolean zipped = false;
            try {
                String[] pathParts;
                // The same 2048-byte size is used for the input buffer and for each chunk copied
                // into the zip.
                int BUFFER = 2048;
                FileOutputStream fos = new FileOutputStream(backupFileString);
                ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
                byte[] data = new byte[BUFFER];

                FileInputStream fi = new FileInputStream(sqlFileString);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

                // Splitting on slashes keeps only the last path part as the entry name, so the
                // archive holds the bare file name without folders.
                pathParts = sqlFileString.split("/");

                // pathParts is empty only when the path consists of slashes alone, and then the
                // entry name is empty.
                ZipEntry ze = new ZipEntry(pathParts.length == 0 ? "" : pathParts[pathParts.length - 1]);
                zos.putNextEntry(ze);

                int count;

                // read returns up to 2048 bytes per call and -1 at end of file; only the bytes
                // actually read are written.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
                // Closing finishes the entry and writes the archive directory. zipped becomes true
                // only if this point is reached.
                zos.close();
                zipped = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("CONVERSION", String.valueOf(zipped));

            // The temporary copy is removed whether zipping worked or not, so it does not stay in
            // the databases directory.
            boolean deleted = backupTxtFile.delete();
            Log.d("CONVERSION", String.valueOf(deleted));
            // No archive, no upload: onPostExecute reports the missing metadata as a failure.
            if (!zipped) {
                return null;
            }

            String fileName = backupZipFile.getName();
            try (FileInputStream fileInputStream = new FileInputStream(backupZipFile)) {
                DbxUserFilesRequests remoteClient = dropboxClient.files;

                // Uploads to the remote root as slash plus the local zip name, matching the folder
                // the list task reads.
                CommitInfo.Builder uploadArgs = new CommitInfo.Builder("/"+fileName);

                UploadBuilder uploadAction = new UploadBuilder(remoteClient, uploadArgs);
                // OVERWRITE replaces any remote file of the same name; because mode is set to it
                // just above, the ADD fallback is not used.
                WriteMode mode = WriteMode.OVERWRITE;
                uploadArgs.mode = mode == null ? WriteMode.ADD : mode;
                // uploadAndFinish sends the whole stream in one request and returns the stored
                // file's metadata.
                metaData = (FileMetadata) uploadAction.uploadAndFinish(fileInputStream);
            } catch (DbxException | IOException e) {
                // Dropbox and I/O failures are kept for onPostExecute, and metadata is set to null
                // so the failure path is taken.
                uploadException = e;
                metaData = null;
            }

            return metaData;
        }

        @Override public final void onPostExecute(Object data) {
            FileMetadata metaData = (FileMetadata) data;

            try {
                // A missing archive returns null without setting uploadException, so checking
                // metadata for null covers that case too.
                if(uploadException != null || metaData == null) {
                    // Feed back error to the user
                    AppUtils.showAlert(BackupAndRestoreActivity.this, (getResources().getString(R.string.strUnableToTakeBackup)));
                } else {
                    AppUtils.showAlert(BackupAndRestoreActivity.this, (getResources().getString(R.string.strBackupFileUploadedSuccessfully)));
                    // Load backup list
                    new LoadBackupListTask().execute(new String[]{""});
                }

                // The local zip is deleted on success and on failure, leaving only the remote
                // copy.
                if(backupZipFile.exists()){
                    boolean deleted = backupZipFile.delete();
                    Log.d("ZIP FILE DELETED", String.valueOf(deleted));
                }

                if(uploadProgressDialog != null && uploadProgressDialog.isShowing()){
                    uploadProgressDialog.dismiss();
                }
            } catch (Exception e) {
                // UI update errors are ignored
            }

            super.onPostExecute(metaData);
        }
    }

    /**
     * The toolbar home arrow finishes without calling setResult, so the caller receives the
     * default RESULT_CANCELED.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
