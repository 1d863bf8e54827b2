/*
 * Robolectric tests of receipt images: attaching one from the gallery or the camera on the add and
 * recurrent-edit screens, listing receipts in ReceiptGalleryActivity, viewing them in
 * ReceiptGalleryViewPagerActivity, and deleting them. Database seeding, row dumps, list picks,
 * confirms and looper idling come from TransactionJobsTest's static helpers. Stored image paths
 * are read back as uri strings from the image columns, where rows() joins columns with "|" and
 * ends each row with ";". setUp clears the FileProvider root cache and registers
 * GenericFileProvider, so provider uris map into this test's own files folder.
 */
package com.jalromex.expensemanager;

import static com.jalromex.expensemanager.TransactionJobsTest.confirm;
import static com.jalromex.expensemanager.TransactionJobsTest.db;
import static com.jalromex.expensemanager.TransactionJobsTest.idle;
import static com.jalromex.expensemanager.TransactionJobsTest.pick;
import static com.jalromex.expensemanager.TransactionJobsTest.rows;
import static com.jalromex.expensemanager.TransactionJobsTest.seed;
import static com.jalromex.expensemanager.TransactionJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.data.AppUtils;
import com.jalromex.expensemanager.utils.GenericFileProvider;

@RunWith(RobolectricTestRunner.class)
public class ReceiptJobsTest {
    @Before
    public void setUp() {
        TransactionJobsTest.prepare();
        // the provider's roots are cached per process; each test has its own files folder
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Registering the provider lets content-resolver queries on camera output uris reach a
        // real provider instance.
        Robolectric.setupContentProvider(GenericFileProvider.class);
    }

    /**
     * Creates an empty media file through the app's own helper and writes one byte to it, so the
     * file exists on disk when the gallery lists it.
     */
    static File receipt() throws Exception {
        File file = AppUtils.createMediaFile(RuntimeEnvironment.getApplication());
        // The 2 ms pause keeps back-to-back calls out of the same millisecond, which is the finest
        // part of the MEDIA_ name checked in i1, so three calls in a row give three files.
        Thread.sleep(2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    /**
     * Answers the category picker with Fuel, id 1, and types an amount of 8. With both filled in,
     * Save can succeed.
     */
    static void pickCategory(AppCompatActivity screen) {
        screen.findViewById(R.id.layCategory).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("CAT_NAME", "Fuel").putExtra("CAT_COLUMN_ID", 1));
        ((EditText) screen.findViewById(R.id.editTextAmount)).setText("8");
    }

    @Test
    public void i1AttachesAScaledCopyOfAGalleryImage() throws Exception {
        seed();
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // The source image is 1200 by 800, larger than the size the app stores.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TransactionAddActivity add = Robolectric.buildActivity(TransactionAddActivity.class).setup().get();
        pickCategory(add);
        add.findViewById(R.id.imageViewTransactionReceipt).performClick();
        // Choice 0 in the source dialog is the gallery. It launches a chooser with request code
        // 112 that wraps a GET_CONTENT intent.
        pick(0);
        ShadowActivity.IntentForResult chooser = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(112, chooser.requestCode);
        Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        shadowOf(add).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        add.findViewById(R.id.btnSaveTransaction).performClick();
        // Exactly one transaction exists, so dropping the row separator leaves a single uri.
        String image = rows("select Transaction_Image from Transaction_Table").replace(";", "");
        File copy = new File(Uri.parse(image).getPath());
        // The attachment is a new file in the first external files folder, not the picked source.
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0], copy.getParentFile());
        assertTrue(copy.getName().matches("MEDIA_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(copy.getPath());
        // The longer side, 1200, is stored as 600.
        assertEquals(600, Math.max(saved.getWidth(), saved.getHeight()));
    }

    @Test
    public void i1CameraWritesThroughTheFileProvider() throws Exception {
        seed();
        AppCompatActivity[] screens = {Robolectric.buildActivity(TransactionAddActivity.class).setup().get(),
                Robolectric.buildActivity(RecurrentTransactionEditActivity.class).setup().get()};
        for (AppCompatActivity screen : screens) {
            pickCategory(screen);
            screen.findViewById(R.id.imageViewTransactionReceipt).performClick();
            // Choice 1 in the source dialog is the camera.
            pick(1);
            ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.jalromex.expensemanager.provider", output.getAuthority());
            // the camera app writes the photo to the file behind the provider's uri
            try (OutputStream out = new FileOutputStream(new File(screen.getExternalFilesDirs(null)[0], output.getLastPathSegment()))) {
                out.write(new byte[]{1, 2, 3});
            }
            // A size of 3 shows that the provider resolves the uri to the very file that was just
            // written.
            try (android.database.Cursor c = screen.getContentResolver().query(output, null, null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals(3, c.getLong(c.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)));
            }
            // The camera result carries no data, so the screen has to rely on the output uri it
            // created itself.
            shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
            screen.findViewById(R.id.btnSaveTransaction).performClick();
            assertTrue(screen.isFinishing());
        }
        String images = rows("select Transaction_Image from Transaction_Table union all select Recurrent_Transaction_Image from Recurrent_Transaction_Table");
        // The recurrent screen's save also books a transaction with the same image, so two saves
        // give three uris, each pointing to a 3-byte file.
        assertEquals(3, images.split(";").length);
        for (String image : images.split(";")) assertEquals(3, new File(Uri.parse(image).getPath()).length());
    }

    @Test
    public void i2ShowsNoReceiptWhenEveryAccountHidesItsTransactions() throws Exception {
        db().insertAccount(1, 0, 0, "Hidden");
        String t = String.valueOf(today());
        // This receipt belongs to the hidden account, so the gallery must leave it out.
        db().insertTransaction(0, 0, 1, 1, 1, -1, "4", "hidden", t, Uri.fromFile(receipt()).toString(), t);
        ReceiptGalleryActivity gallery = Robolectric.buildActivity(ReceiptGalleryActivity.class).setup().get();
        assertEquals(0, gallery.receiptGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, gallery.noReceiptLayout.getVisibility());
    }

    @Test
    public void i2ToI5GalleryViewerAndDeletes() throws Exception {
        seed();
        db().insertAccount(1, 0, 0, "Hidden");
        String t = String.valueOf(today());
        // Four transactions are set up: two visible receipts, one whose image file does not exist,
        // and one in the hidden account. Only the first two reach the grid.
        File first = receipt(), second = receipt(), hidden = receipt();
        db().insertTransaction(0, 0, 1, 1, 1, -1, "1", "a", t, Uri.fromFile(first).toString(), t);
        db().insertTransaction(0, 0, 1, 2, 1, -1, "2", "b", String.valueOf(today() + 1), Uri.fromFile(second).toString(), t);
        db().insertTransaction(0, 0, 1, 1, 1, -1, "3", "gone", t, Uri.fromFile(new File(first.getParent(), "none.jpg")).toString(), t);
        db().insertTransaction(0, 0, 1, 3, 1, -1, "4", "hidden", t, Uri.fromFile(hidden).toString(), t);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layReceiptGallery).performClick();
        // The gallery is built from the intent MainActivity started, so it gets the same extras a
        // real launch would.
        org.robolectric.android.controller.ActivityController<ReceiptGalleryActivity> controller = Robolectric.buildActivity(ReceiptGalleryActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        ReceiptGalleryActivity gallery = controller.get();
        assertEquals(2, gallery.receiptGrid.getAdapter().getCount());
        assertEquals("[1, 2]", gallery.transactionIds.toString());

        // I3: tapping the second receipt opens the viewer on it
        gallery.receiptGrid.performItemClick(null, 1, 0);
        Intent started = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ReceiptGalleryViewPagerActivity viewer = Robolectric.buildActivity(ReceiptGalleryViewPagerActivity.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped position and pages over the same two receipts.
        assertEquals(1, pager.getCurrentItem());

        // I4: delete the receipt shown
        shadowOf(viewer).clickMenuItem(R.id.actionDelete);
        confirm();
        assertFalse(second.exists());
        // Deleting removes the file and empties the image column, but keeps the transaction row.
        assertEquals(";", rows("select Transaction_Image from Transaction_Table where Transaction_Column_Id = 2"));
        assertEquals(1, pager.getAdapter().getCount());
        viewer.onBackPressed();
        // The viewer's result code is handed to the gallery by hand, because Robolectric does not
        // pass results between activities.
        shadowOf(gallery).receiveResult(started, shadowOf(viewer).getResultCode(), new Intent());
        // After a pause and resume, the gallery's id list reflects the deletion.
        controller.pause().resume();
        assertEquals("[1]", gallery.transactionIds.toString());

        // I5: delete all
        shadowOf(gallery).clickMenuItem(R.id.actionDeleteAll);
        confirm();
        // Delete-all finishes through work posted to the main looper, so the looper must be idled
        // before checking.
        idle();
        assertFalse(first.exists());
        // The hidden account's file survives, because delete-all only touches receipts the gallery
        // shows.
        assertTrue(hidden.exists());
        assertEquals(View.VISIBLE, gallery.noReceiptLayout.getVisibility());
        // Descriptions stay and only the images are cleared, for ids 1 and 2.
        assertEquals("a|;b|;", rows("select Transaction_Description, Transaction_Image from Transaction_Table where Transaction_Column_Id < 3"));
        gallery.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
    }
}
