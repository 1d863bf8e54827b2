/*
 * Shows a grid of receipt images attached to transactions in visible accounts, and lets the user
 * delete them all at once. onCreate applies the theme and wires the views, and it collects the ids
 * of accounts whose Account_Hide_Transactions is 0 only once. On every resume, onResume queries
 * the transactions for those ids and fills the parallel lists transactionIds and receiptPaths,
 * which ReceiptAdapter draws. The delete-all menu item opens a confirm dialog whose positive
 * button goes to ConfirmClickListener. ReceiptDeleteTask removes the files, clears their database
 * links and calls onResume to rebuild the grid. onActivityResult sets a flag that onBackPressed
 * returns to the caller as the result code.
 */
package com.jalromex.expensemanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.jalromex.expensemanager.utils.SquareImageView;
import com.google.android.gms.ads.AdView;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.AdVisibilityCallback;
import app.listeners.ConfirmClickListener;
import app.listeners.ItemClickDispatcher;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class ReceiptGalleryActivity extends AppCompatActivity implements AppConstants
{
    public ExpenseDatabase dbHelper;
    public GridView receiptGrid;
    public RelativeLayout gridContainer;
    public LinearLayout noReceiptLayout;
    /**
     * Parallel to receiptPaths: entry i here is the transaction that owns the receipt at entry i
     * there, because onResume always adds to both together.
     */
    public ArrayList<Integer> transactionIds = new ArrayList<Integer>();
    public ArrayList<String> receiptPaths = new ArrayList<String>();
    /**
     * Account ids kept as strings so they can be passed straight in as query selection args.
     */
    public ArrayList<String> accountIds;
    /**
     * Set only by onActivityResult; it picks the result code on back.
     */
    public boolean receiptsChanged = false;
    public final ReceiptAdapter adapter = new ReceiptAdapter();
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The stored theme number, default 0, picks one of 25 styles, and any other value keeps
        // the manifest theme. This has to come before setContentView.
        final int selectedTheme = AppUtils.getIntPref(0, ReceiptGalleryActivity.this, "pref_app_theme_color_number");
        if (selectedTheme == 0)
            setTheme(R.style.AppThemeForAll);
        if (selectedTheme == 1)
            setTheme(R.style.AppThemeForAll1);
        if (selectedTheme == 2)
            setTheme(R.style.AppThemeForAll2);
        if (selectedTheme == 3)
            setTheme(R.style.AppThemeForAll3);
        if (selectedTheme == 4)
            setTheme(R.style.AppThemeForAll4);
        if (selectedTheme == 5)
            setTheme(R.style.AppThemeForAll5);
        if (selectedTheme == 6)
            setTheme(R.style.AppThemeForAll6);
        if (selectedTheme == 7)
            setTheme(R.style.AppThemeForAll7);
        if (selectedTheme == 8)
            setTheme(R.style.AppThemeForAll8);
        if (selectedTheme == 9)
            setTheme(R.style.AppThemeForAll9);
        if (selectedTheme == 10)
            setTheme(R.style.AppThemeForAll10);
        if (selectedTheme == 11)
            setTheme(R.style.AppThemeForAll11);
        if (selectedTheme == 12)
            setTheme(R.style.AppThemeForAll12);
        if (selectedTheme == 13)
            setTheme(R.style.AppThemeForAll13);
        if (selectedTheme == 14)
            setTheme(R.style.AppThemeForAll14);
        if (selectedTheme == 15)
            setTheme(R.style.AppThemeForAll15);
        if (selectedTheme == 16)
            setTheme(R.style.AppThemeForAll16);
        if (selectedTheme == 17)
            setTheme(R.style.AppThemeForAll17);
        if (selectedTheme == 18)
            setTheme(R.style.AppThemeForAll18);
        if (selectedTheme == 19)
            setTheme(R.style.AppThemeForAll19);
        if (selectedTheme == 20)
            setTheme(R.style.AppThemeForAll20);
        if (selectedTheme == 21)
            setTheme(R.style.AppThemeForAll21);
        if (selectedTheme == 22)
            setTheme(R.style.AppThemeForAll22);
        if (selectedTheme == 23)
            setTheme(R.style.AppThemeForAll23);
        if (selectedTheme == 24)
            setTheme(R.style.AppThemeForAll24);
        setContentView(R.layout.activity_receipt_gallery);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.strReceiptGallery));
        dbHelper = new ExpenseDatabase(ReceiptGalleryActivity.this);
        noReceiptLayout = findViewById(R.id.layNoReceiptFound);
        receiptGrid = findViewById(R.id.gridViewReceipts);
        gridContainer = findViewById(R.id.layGridView);
        ImageView noReceiptIcon = findViewById(R.id.imageViewNoReceiptFound);
        noReceiptIcon.setColorFilter(ContextCompat.getColor(ReceiptGalleryActivity.this, R.color.textColorGrey));
        // Grid taps go to ItemClickDispatcher in mode 0 with this activity.
        receiptGrid.setOnItemClickListener(new ItemClickDispatcher(0, ReceiptGalleryActivity.this));
        accountIds = new ArrayList<String>();
        Cursor accountCursor = dbHelper.getVisibleAccounts();
        if (accountCursor != null)
        {
            if (accountCursor.moveToFirst())
            {
                do
                {
                    String accountId = accountCursor.getString(accountCursor.getColumnIndexOrThrow("Account_Column_Id"));
                    int hideTransaction = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Hide_Transactions"));
                    // Accounts flagged to hide transactions are left out, so their receipts never
                    // appear. The list is built only here, so a change to those flags shows only
                    // once the activity is created again.
                    if (hideTransaction == 0)
                        accountIds.add(accountId);
                } while (accountCursor.moveToNext());
            }
            accountCursor.close();
        }
        // Ads load only when a network is available and the purchase preference reads as empty.
        if (AppUtils.isNetworkAvailable(ReceiptGalleryActivity.this) && AppUtils.getStringPref(ReceiptGalleryActivity.this, "pref_pro_app_purchased", "").equals(""))
        {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adRequestBuilder);
            final AdView adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdVisibilityCallback(adView));
        }
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.actionDeleteAll:
                // With no receipts no dialog is shown, yet the item is still reported as handled.
                if (receiptPaths.size() > 0)
                {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ReceiptGalleryActivity.this);
                    String title = getString(R.string.strAlert);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(getString(R.string.strAreYouSureYouWantToDeleteAllReceipts));
                    // A null listener, so No only dismisses the dialog.
                    dialogBuilder.setNegativeButton(getString(R.string.strNo), null);
                    dialogBuilder.setPositiveButton(getString(R.string.strDelete), new ConfirmClickListener(0, ReceiptGalleryActivity.this));
                    dialogBuilder.show();
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // menu_clear_all supplies the actionDeleteAll item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_clear_all, menu);
        return true;
    }
    
    /**
     * Runs on every return to the activity and when ReceiptDeleteTask finishes. It rebuilds both
     * lists from the database, so added, changed or deleted receipts show up.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        transactionIds = new ArrayList<Integer>();
        receiptPaths = new ArrayList<String>();
        String[] selectionArgs = new String[accountIds.size()];
        selectionArgs = accountIds.toArray(selectionArgs);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // One placeholder per visible account, joined with OR; with none, no row matches
        String whereClause = selectionArgs.length == 0 ? "0" : "";
        for (int index = 0; index < selectionArgs.length; index++)
            whereClause = whereClause.concat(index == 0 ? "Account_Column_Id = ? " : " OR Account_Column_Id = ?");
        Cursor transactionCursor = database.query("Transaction_Table", null, whereClause, selectionArgs, null, null, "Transaction_Date_In_Millis DESC");
        if (transactionCursor != null)
        {
            // The query sorts newest first, but the loop reads from the last row backward, so both
            // lists end up oldest first.
            if (transactionCursor.moveToLast())
            {
                do
                {
                    int transactionId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                    String receiptPath = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Image"));
                    // Empty paths and paths whose file is gone are skipped, so the grid holds only
                    // images that exist on disk.
                    if (!receiptPath.equals(""))
                    {
                        // Uri.parse followed by getPath turns a file URI or a plain path into a
                        // filesystem path.
                        File receiptFile = new File(Uri.parse(receiptPath).getPath());
                        if (receiptFile.exists())
                        {
                            transactionIds.add(transactionId);
                            receiptPaths.add(receiptPath);
                        }
                    }
                } while (transactionCursor.moveToPrevious());
            }
            transactionCursor.close();
        }
        // Shows the empty-state layout instead of the grid when no receipt survived the checks.
        if (transactionIds.size() == 0)
        {
            noReceiptLayout.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.GONE);
        }
        else
        {
            noReceiptLayout.setVisibility(View.GONE);
            gridContainer.setVisibility(View.VISIBLE);
        }
        // setAdapter is called again rather than notify, since the fields now point at new lists;
        // the grid rebinds from the start.
        receiptGrid.setAdapter(adapter);
    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK marks receipts as changed; any other code or result
        // leaves the flag as it is.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
                receiptsChanged = true;
        }
    }
    
    @Override
    public final void onBackPressed()
    {
        // The intent carries no extras; only the result code signals a change.
        Intent intent = new Intent();
        if (receiptsChanged)
            setResult(RESULT_OK, intent);
        else
            setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
    
    /**
     * The progress dialog opens on the UI thread, the files are deleted in the background, and the
     * grid is reloaded on the UI thread afterwards.
     */
    public final class ReceiptDeleteTask extends AsyncTask
    {
        public ProgressDialog progressDialog;
        // The lists shown when the task was made. onResume assigns new lists and leaves these
        // unchanged.
        public final ArrayList<Integer> ids = transactionIds;
        public final ArrayList<String> paths = receiptPaths;
        
        @Override
        public final void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ReceiptGalleryActivity.this);
            progressDialog.setMessage(ReceiptGalleryActivity.this.getString(R.string.strPleaseWait));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        @Override
        public final Object doInBackground(Object[] params)
        {
            // Uses one index into both lists, relying on their being parallel.
            for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++)
            {
                if (!paths.get(pathIndex).equals(""))
                {
                    File receiptFile = new File(Uri.parse(paths.get(pathIndex)).getPath());
                    // The database link is cleared only when File.delete returns true, so a file
                    // that fails to delete keeps its transaction link.
                    if (receiptFile.delete())
                        dbHelper.clearTransactionImage(ids.get(pathIndex));
                }
            }
            return "";
        }
        
        @Override
        public final void onPostExecute(Object result)
        {
            try
            {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // onResume reloads from the database, so deleted receipts drop out of the grid.
                // Any exception from dismissing or reloading is dropped, so super.onPostExecute
                // still runs.
                onResume();
            } catch (Exception exception) {
                // Ignore exception
            }
            super.onPostExecute(result);
        }
    }
    
    /**
     * Draws one square thumbnail per entry in receiptPaths, loaded through Picasso.
     */
    public final class ReceiptAdapter extends BaseAdapter
    {
        @Override
        public final int getCount()
        {
            return receiptPaths.size();
        }
        
        @Override
        public final Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public final long getItemId(int position)
        {
            return 0L;
        }
        
        @Override
        public final View getView(final int position, View view, ViewGroup parent)
        {
            final ReceiptViewHolder holder;
            // Inflates a row on first use and caches its views in a holder stored as the view's
            // tag.
            if (view == null)
            {
                holder = new ReceiptViewHolder();
                view = LayoutInflater.from(ReceiptGalleryActivity.this).inflate(R.layout.activity_receipt_gallery_list_items, parent, false);
                holder.thumbnail = view.findViewById(R.id.imageViewReceipt);
                holder.progressBar = view.findViewById(R.id.progressBar);
                view.setTag(holder);
            }
            else
                holder = (ReceiptViewHolder) view.getTag();
            // The spinner is shown on each bind and stays until ReceiptImageCallback hides it when
            // Picasso finishes.
            holder.progressBar.setVisibility(View.VISIBLE);
            if (!receiptPaths.get(position).equals(""))
            {
                Picasso imageLoader = Picasso.get();
                Uri receiptUri = Uri.parse(receiptPaths.get(position));
                RequestCreator imageRequest = imageLoader.load(receiptUri);
                // Shown in the cell until the image has loaded.
                imageRequest.placeholder(R.drawable.ic_no_image_found);
                imageRequest.into(holder.thumbnail, new ReceiptImageCallback(holder));
            }
            else
                holder.thumbnail.setImageResource(R.drawable.ic_no_image_found);
            return view;
        }
        
        public final class ReceiptViewHolder
        {
            public SquareImageView thumbnail;
            public ProgressBar progressBar;
        }
    }
}
