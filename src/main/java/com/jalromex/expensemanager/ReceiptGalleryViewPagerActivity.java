/*
 * Shows receipt images in a swipeable pager that opens on the page the caller chose, and lets the
 * user delete the image on the visible page after confirming. The caller passes transaction ids,
 * image paths and a start index as intent extras, and only the image paths feed
 * ReceiptPagerAdapter. Delete hands the activity and the current page index to
 * DeleteItemClickListener, and the fields are public so code holding the activity can reach them.
 * On back, changed picks whether the caller gets RESULT_OK or RESULT_CANCELED.
 */
package com.jalromex.expensemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.backup.ReceiptPagerAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.AdVisibilityCallbackForReceiptPager;
import app.listeners.DeleteItemClickListener;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;

public class ReceiptGalleryViewPagerActivity extends AppCompatActivity implements AppConstants {

    public ViewPager viewPager;
    public ReceiptPagerAdapter pagerAdapter;
    public ExpenseDatabase databaseHelper;

    /**
     * Start as empty lists so the adapter has something to show when the activity is launched
     * without extras.
     */
    public ArrayList<Integer> transactionIds = new ArrayList<Integer>();
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Index of the page to open first, taken from the POSITION extra; it is not kept in step with
     * later swipes.
     */
    public int position = 0;
    public boolean changed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView inflates the layout. Preference values 0
        // to 24 each pick one style, and any other value calls setTheme with nothing, leaving the
        // theme the activity was declared with.
        int currentAppTheme = AppUtils.getIntPref(0, ReceiptGalleryViewPagerActivity.this, "pref_app_theme_color_number");
        if(currentAppTheme==0) setTheme(R.style.AppThemeForAll);
        if(currentAppTheme==1) setTheme(R.style.AppThemeForAll1);
        if(currentAppTheme==2) setTheme(R.style.AppThemeForAll2);
        if(currentAppTheme==3) setTheme(R.style.AppThemeForAll3);
        if(currentAppTheme==4) setTheme(R.style.AppThemeForAll4);
        if(currentAppTheme==5) setTheme(R.style.AppThemeForAll5);
        if(currentAppTheme==6) setTheme(R.style.AppThemeForAll6);
        if(currentAppTheme==7) setTheme(R.style.AppThemeForAll7);
        if(currentAppTheme==8) setTheme(R.style.AppThemeForAll8);
        if(currentAppTheme==9) setTheme(R.style.AppThemeForAll9);
        if(currentAppTheme==10) setTheme(R.style.AppThemeForAll10);
        if(currentAppTheme==11) setTheme(R.style.AppThemeForAll11);
        if(currentAppTheme==12) setTheme(R.style.AppThemeForAll12);
        if(currentAppTheme==13) setTheme(R.style.AppThemeForAll13);
        if(currentAppTheme==14) setTheme(R.style.AppThemeForAll14);
        if(currentAppTheme==15) setTheme(R.style.AppThemeForAll15);
        if(currentAppTheme==16) setTheme(R.style.AppThemeForAll16);
        if(currentAppTheme==17) setTheme(R.style.AppThemeForAll17);
        if(currentAppTheme==18) setTheme(R.style.AppThemeForAll18);
        if(currentAppTheme==19) setTheme(R.style.AppThemeForAll19);
        if(currentAppTheme==20) setTheme(R.style.AppThemeForAll20);
        if(currentAppTheme==21) setTheme(R.style.AppThemeForAll21);
        if(currentAppTheme==22) setTheme(R.style.AppThemeForAll22);
        if(currentAppTheme==23) setTheme(R.style.AppThemeForAll23);
        if(currentAppTheme==24) setTheme(R.style.AppThemeForAll24);
        setContentView(R.layout.activity_receipt_gallery_view_pager);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.strTransactionReceipt));
        this.viewPager = findViewById(R.id.viewPager);
        this.databaseHelper = new ExpenseDatabase(ReceiptGalleryViewPagerActivity.this);

        // With no extras the empty defaults and page 0 stay. If extras exist but a list key is
        // absent, the Bundle getter returns null and replaces the default list, so callers must
        // supply both lists.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            this.transactionIds = extras.getIntegerArrayList("TRANSACTION_IDS");
            this.imagePaths = extras.getStringArrayList("TRANSACTION_IMAGE_PATH");
            this.position = extras.getInt("POSITION");
        }

        // The adapter gets only the image paths; transactionIds is kept in this activity alongside
        // it, index for index.
        this.pagerAdapter = new ReceiptPagerAdapter(ReceiptGalleryViewPagerActivity.this, imagePaths);
        this.viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the index refers to pages of this adapter.
        this.viewPager.setCurrentItem(position);

        // Ads load only when a network is available and the pro-purchase preference is still the
        // empty string.
        if(AppUtils.isNetworkAvailable(ReceiptGalleryViewPagerActivity.this)) {
            String proudctPurchased = AppUtils.getStringPref(ReceiptGalleryViewPagerActivity.this, "pref_pro_app_purchased", "");
            if (proudctPurchased.equals("")) {
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdVisibilityCallbackForReceiptPager(mAdView));
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.actionDelete : {
                // This local shadows the field and holds the page shown now, not the start index,
                // so the dialog acts on the image the user is looking at.
                int position = viewPager.getCurrentItem();
                AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptGalleryViewPagerActivity.this);
                builder.setMessage(getString(R.string.strAreYouSureYouWantToDeleteThisImageFromTransaction));
                builder.setNegativeButton(getString(R.string.strNo), null);
                // The positive button's listener is built now with the page index, so a swipe
                // while the dialog is open does not change which page it acts on. No has a null
                // listener and only dismisses.
                DeleteItemClickListener listener = new DeleteItemClickListener(ReceiptGalleryViewPagerActivity.this, position, 0);
                builder.setPositiveButton(getString(R.string.strDelete), listener);
                builder.show();
                // Breaking instead of returning lets the call fall through to the superclass and
                // return its value.
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if(changed)
        {
            // setResult has to come before finish for the caller to receive this code.
            setResult(Activity.RESULT_OK, new Intent());
        }
        else
        {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        finish();
        super.onBackPressed();
    }

}
