/*
 * Tests the Dropbox features of the settings and backup screens under Robolectric: linking,
 * unlinking, making a backup, listing, restoring and deleting backups, and refusing these when
 * offline. Backups go to a temporary folder named by the system property dropbox.local.root, so
 * each test can seed or inspect the zip files there directly. setUp makes AsyncTask work run
 * inline, and idle() then drains the main looper so posted UI updates land before the asserts.
 * Most tests follow the user's path: build an activity, click a row or button, take the intent it
 * started and build the next activity from that intent.
 */
package com.jalromex.expensemanager.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.core.android.AuthActivity;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.SettingsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import app.budget.TransactionsFragment;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class DropboxJobsTest {
    /**
     * JUnit creates a fresh folder for each test and removes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder that receives the backups; it is new and empty in every test, so file counts in it
     * start at zero.
     */
    private File store;

    @Before
    public void setUp() throws Exception {
        store = tmp.newFolder("store");
        // Set before any activity is built, so the screens under test read and write their backups
        // in store.
        System.setProperty("dropbox.local.root", store.getPath());
        // AsyncTask work runs on the calling thread at once, so a click's background job has
        // finished when the click returns; m7 swaps this for a queue it runs by hand.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty("dropbox.local.root");
        // AuthActivity.result is static and outlives the test; clearing it keeps one test's
        // sign-in out of the next.
        AuthActivity.result = null;
    }

    static void idle() {
        // Runs every task posted to the main looper, including the UI updates that background work
        // posts back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports a disconnected Wi-Fi network as the active one; the last test shows the screens then
     * give the offline alert.
     */
    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private void link() {
        // Writes the same credential value that m1 sees after a sign-in, so a test can start
        // already linked.
        AppUtils.putStringPref(app, "pref_dropbox_credential", "{\"access_token\":\"local\"}");
    }

    private String pref(String key) {
        // A missing key reads as the empty string, the same value an unlink leaves behind.
        return AppUtils.getStringPref(app, key, "");
    }

    /**
     * Reads the message view of the most recent dialog of any kind; it assumes a dialog has been
     * shown.
     */
    private static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private String descriptions() {
        // Sorted descriptions, each followed by ';', so a single row "Bread" gives "Bread;" and an
        // empty table gives "".
        Cursor c = new ExpenseDatabase(app).getReadableDatabase()
                .rawQuery("select Transaction_Description from Transaction_Table order by 1", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(";");
        c.close();
        return sb.toString();
    }

    /** Opens backup and restore from Settings' import row, as the user does. */
    private BackupAndRestoreActivity openBackups() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layImport).performClick();
        // Settings starts the backup screen for a result; its intent is reused to build that
        // screen as the user would reach it.
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class, started).setup().get();
        // Lets the backup list finish loading before the screen is returned.
        idle();
        return screen;
    }

    private File backup(String name, long modified) throws Exception {
        // Named like the app's own backups: app_name2, "_33_", then a date stamp such as
        // 2026_03_04_050607; one byte of content is enough for the list.
        File zip = new File(store, app.getString(R.string.app_name2) + "_33_" + name + ".zip");
        Files.write(zip.toPath(), new byte[]{1});
        // Fails the test early if the file system refuses the modification time.
        assertTrue(zip.setLastModified(modified));
        return zip;
    }

    @Test
    public void m1LinksDropboxThroughTheSignInAndStoresTheProfile() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertFalse(settings.dropboxSwitch.isChecked());
        settings.findViewById(R.id.layDropboxBackup).performClick();
        Intent signIn = shadowOf(settings).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        // In this setup the sign-in activity finishes itself at once, so no sign-in UI has to be
        // driven.
        assertTrue(Robolectric.buildActivity(AuthActivity.class, signIn).setup().get().isFinishing());
        // Pausing and resuming settings makes it read the sign-in outcome and fetch the profile;
        // idle lets that fetch's UI update run.
        controller.pause().resume();
        idle();
        assertEquals("{\"access_token\":\"local\"}", pref("pref_dropbox_credential"));
        assertEquals("store@localhost", pref("pref_user_email_id"));
        assertEquals("store", pref("pref_user_name"));
        assertTrue(settings.dropboxSwitch.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layImport).getVisibility());
        // an unlink holds when the screen comes back, until the next sign-in from the row
        settings.findViewById(R.id.layDropboxBackup).performClick();
        controller.pause().resume();
        assertEquals("", pref("pref_dropbox_credential"));
        assertFalse(settings.dropboxSwitch.isChecked());
        // A fresh click on the row signs in again, and after the next resume the switch is back
        // on.
        settings.findViewById(R.id.layDropboxBackup).performClick();
        Robolectric.buildActivity(AuthActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        controller.pause().resume();
        assertTrue(settings.dropboxSwitch.isChecked());
    }

    @Test
    public void m2UnlinksDropboxAndHidesTheBackupRowButKeepsTheProfile() {
        link();
        AppUtils.putStringPref(app, "pref_user_email_id", "store@localhost");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(settings.dropboxSwitch.isChecked());
        // While linked, the click unlinks at once with no dialog; only the credential is cleared
        // and the email stays.
        settings.findViewById(R.id.layDropboxBackup).performClick();
        assertEquals("", pref("pref_dropbox_credential"));
        assertFalse(settings.dropboxSwitch.isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.layImport).getVisibility());
        assertEquals("store@localhost", pref("pref_user_email_id"));
    }

    @Test
    public void m3ShowsTheLinkedAccountInTheDrawerHeader() {
        link();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("store@localhost", main.emailText.getText().toString());
        assertEquals(View.VISIBLE, main.emailText.getVisibility());
        assertEquals("store", main.titleText.getText().toString());
    }

    @Test
    public void m4BacksUpTheDatabaseAsAZipInTheStore() throws Exception {
        link();
        // One transaction, so the database file has content to compare with the zip entry.
        new ExpenseDatabase(app).insertTransaction(0, 0, 1, 1, 0, -1, "5", "Bread", "1000", "", "1000");
        BackupAndRestoreActivity screen = openBackups();
        // Before any backup the empty-list message shows.
        assertEquals(View.VISIBLE, screen.noBackupTextView.getVisibility());
        screen.findViewById(R.id.btnBackup).performClick();
        idle();
        File[] zips = store.listFiles();
        assertEquals(1, zips.length);
        // Four-digit year, two-digit month and day, then six digits of time.
        assertTrue(zips[0].getName().matches(app.getString(R.string.app_name2) + "_33_\\d{4}_\\d\\d_\\d\\d_\\d{6}\\.zip"));
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zips[0].toPath()))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("expense_manager_Database_Backup.txt", entry.getName());
            // The entry holds the database file's bytes unchanged, despite its .txt name.
            assertArrayEquals(Files.readAllBytes(app.getDatabasePath("expensemanager.sqlite").toPath()), zip.readAllBytes());
            assertNull(zip.getNextEntry());
        }
        // The local zip built for the upload is deleted once it is done.
        assertFalse(screen.backupZipFile.exists());
        assertEquals(1, screen.backupListView.getAdapter().getCount());
        // a database copy that can't be made uploads nothing over the backup and says so
        byte[] saved = Files.readAllBytes(zips[0].toPath());
        // Pointing the screen at a file that does not exist makes the copy step fail.
        screen.databaseFile = new File(tmp.getRoot(), "missing.sqlite");
        screen.findViewById(R.id.btnBackup).performClick();
        idle();
        assertArrayEquals(saved, Files.readAllBytes(store.listFiles()[0].toPath()));
        assertEquals(app.getString(R.string.strUnableToTakeBackup), alert());
    }

    @Test
    public void m5ListsTheBackupsNewestFirstWithTheirDates() throws Exception {
        link();
        backup("2026_01_02_030405", 1000000L);
        backup("2026_03_04_050607", 2000000L);
        BackupAndRestoreActivity screen = openBackups();
        ListView list = screen.backupListView;
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newer backup: its name 2026_03_04_050607 is shown as 04-03-2026 05:06:07,
        // with the day before the month.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(app.getString(R.string.app_name), ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(app.getString(R.string.strCreatedOn) + " 04-03-2026 05:06:07",
                ((TextView) row.findViewById(R.id.textViewDates)).getText().toString());
        assertEquals(View.VISIBLE, screen.listLayout.getVisibility());
    }

    @Test
    public void m6RestoresABackupOverTheRecordsAndTheMainScreenReloads() {
        link();
        ExpenseDatabase db = new ExpenseDatabase(app);
        String now = String.valueOf(System.currentTimeMillis());
        db.insertTransaction(0, 0, 1, 1, 0, -1, "5", "Bread", now, "", now);
        // Both transactions are dated now, and the page is held so its list can be checked after
        // the restore.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TransactionsFragment page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TransactionsFragment) page = (TransactionsFragment) f;
        main.findViewById(R.id.laySettings).performClick();
        // Each screen is started for a result; the intents are kept so results can be handed back
        // by hand further down.
        Intent toSettings = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.layImport).performClick();
        Intent toBackups = shadowOf(settings).getNextStartedActivityForResult().intent;
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class, toBackups).setup().get();
        idle();
        // This backup holds only Bread.
        screen.findViewById(R.id.btnBackup).performClick();
        idle();
        db.insertTransaction(0, 0, 1, 1, 0, -1, "7", "Milk", now, "", now);
        // The page shows two rows, proving Milk was loaded before the restore.
        page.refreshData();
        idle();
        assertEquals(2, page.transactions.size());
        ListView list = screen.backupListView;
        // Restore on the only row asks for confirmation first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonRestore).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.strReplaceExpenseRecords), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.strBackupSuccessfullyRestored), ShadowToast.getTextOfLatestToast());
        assertEquals("Bread;", descriptions());
        // No ExpenseManager.zip is left in the database folder after the restore.
        assertFalse(app.getDatabasePath("ExpenseManager.zip").exists());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        // Robolectric does not pass results between separately built activities, so each result
        // goes to its caller explicitly: the backup screen's to settings, then settings' to main.
        shadowOf(settings).receiveResult(toBackups, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settings.onBackPressed();
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();
        // Main reloads on that result, and the page has dropped Milk.
        assertEquals(1, page.transactions.size());
        assertEquals("Bread", page.transactions.get(0).getDescription());
    }

    @Test
    public void aBackupThatCannotBeExtractedIsReportedAsAFailedRestore() throws Exception {
        link();
        File zip = backup("2026_01_02_030405", 1000000L);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A valid zip with one 4096-byte entry is cut to its first 40 bytes, so the entry can't be
        // read back.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("expense_manager_Database_Backup.txt"));
            out.write(new byte[4096]);
        }
        Files.write(zip.toPath(), Arrays.copyOf(bytes.toByteArray(), 40));
        BackupAndRestoreActivity screen = openBackups();
        ListView list = screen.backupListView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonRestore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.strFailedToRestoreBackup), alert());
        // The failure alert comes with no success toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m7DeletesABackupFromTheStore() throws Exception {
        link();
        File zip = backup("2026_01_02_030405", 1000000L);
        BackupAndRestoreActivity screen = openBackups();
        ListView list = screen.backupListView;
        List<Runnable> background = new ArrayList<>();
        // From here background work is queued rather than run, so the test decides when the delete
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Runs the queued delete itself; the file is gone at once.
        background.get(0).run();
        assertFalse(zip.exists());
        // the rows the list shows change on the UI thread only
        assertEquals(1, list.getAdapter().getCount());
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.noBackupTextView.getVisibility());
        assertEquals(app.getString(R.string.strBackupSuccessfullyDeleted), alert());
    }

    @Test
    public void noLinkOrBackupWithoutANetworkAndNoBackupWithoutALink() {
        // Built with no credential, the backup button starts disabled.
        BackupAndRestoreActivity unlinked = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        assertFalse(unlinked.backupButton.isEnabled());
        link();
        BackupAndRestoreActivity screen = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
        idle();
        assertTrue(screen.backupButton.isEnabled());
        offline();
        // Offline, backup shows the offline alert and writes nothing to store.
        screen.backupButton.performClick();
        idle();
        assertEquals(app.getString(R.string.strInternetAppearsToBeOffline), alert());
        assertEquals(0, store.listFiles().length);
        AppUtils.putStringPref(app, "pref_dropbox_credential", "");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Unlinked and still offline, the Dropbox row starts no sign-in and leaves the credential
        // empty.
        settings.findViewById(R.id.layDropboxBackup).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("", pref("pref_dropbox_credential"));
        assertEquals(app.getString(R.string.strInternetAppearsToBeOffline), alert());
        // The import row also opens nothing while unlinked.
        settings.findViewById(R.id.layImport).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
