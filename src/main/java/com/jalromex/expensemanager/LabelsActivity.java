/*
 * Lists the labels with a live search box, offers to create the typed name when no label matches
 * it exactly, and puts edit and delete icons on each row. onCreate applies the saved theme, wires
 * the views and the search watcher, then calls loadLabels, which reads every label except the one
 * named by strNoLabel into allLabels and filteredLabels. LabelAdapter always draws from the
 * filteredLabels field. On each keystroke the watcher replaces that field with a new filtered list
 * and then notifies the adapter. The fields are public, and the listener classes are handed this
 * activity or its adapter. On back, changed decides whether the caller gets RESULT_OK or
 * RESULT_CANCELED.
 */
package com.jalromex.expensemanager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalromex.expensemanager.datalist.LabelDataList;
import com.google.android.gms.ads.AdView;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.LabelAddOrRestoreClickListener;
import app.listeners.LabelDeleteClickListener;
import app.listeners.ListItemActionClickListener;
import app.listeners.LabelsAdShowTask;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;

public class LabelsActivity extends AppCompatActivity implements AppConstants
{
    public AdView adView;
    public EditText searchEditText;
    public TextView createLabelText;
    public ListView labelListView;
    /**
     * The labels the list shows. Each search keystroke and each reload assigns a new list rather
     * than clearing this one, so code holding an old reference keeps the old contents.
     */
    public ArrayList<LabelDataList> filteredLabels = new ArrayList<LabelDataList>();
    /**
     * Every label from the last loadLabels, and the set that each search filters.
     */
    public ArrayList<LabelDataList> allLabels = new ArrayList<LabelDataList>();
    public ExpenseDatabase dbHelper;
    /**
     * Id of the row whose name equals strNoLabel, kept here because that row is left out of both
     * lists; it stays 0 until loadLabels finds such a row.
     */
    public int noLabelId = 0;
    /**
     * Read by onBackPressed to pick the result code; nothing in this class sets it.
     */
    public boolean changed = false;
    public final LabelAdapter labelAdapter = new LabelAdapter();
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The stored theme number, default 0, picks one of 25 styles, and any other value keeps
        // the theme from the manifest. This has to run before setContentView so the inflated views
        // take the chosen style.
        final int selectedTheme = AppUtils.getIntPref(0, LabelsActivity.this, "pref_app_theme_color_number");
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
        setContentView(R.layout.activity_labels);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.strLabels));
        dbHelper = new ExpenseDatabase(LabelsActivity.this);
        searchEditText = findViewById(R.id.editTextSearch);
        ImageView createLabelIcon = findViewById(R.id.imageViewCreateLabel);
        createLabelIcon.setColorFilter(ContextCompat.getColor(LabelsActivity.this, R.color.textColorGrey));
        createLabelText = findViewById(R.id.textViewCreateLabel);
        LinearLayout createLabelLayout = findViewById(R.id.layCreateLabel);
        // Hidden until the search text has no exact match among the labels.
        createLabelLayout.setVisibility(View.GONE);
        labelListView = findViewById(R.id.listView1);
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                boolean labelAlreadyExist = false;
                // A fresh list instead of clear(), so the list built by loadLabels is not emptied
                // in place.
                filteredLabels = new ArrayList<>();
                createLabelLayout.setVisibility(View.GONE);
                for (LabelDataList label : allLabels)
                {
                    // A case-insensitive substring match. With labels Food and Fuel, typing "fo"
                    // keeps only Food and, since neither name equals "fo", shows "<strCreateLabel>
                    // fo?". Typing "FOOD" keeps Food and hides the create row. Empty text matches
                    // every label and never shows the row.
                    if (label.getLabelName().toLowerCase().contains(s.toString().toLowerCase()))
                        filteredLabels.add(label);
                    if (label.getLabelName().equalsIgnoreCase(s.toString()))
                        labelAlreadyExist = true;
                }
                // Offer to create the typed label when no existing label has that exact name
                if (!labelAlreadyExist && s.length() > 0)
                {
                    createLabelText.setText(String.format("%s %s?", getString(R.string.strCreateLabel), s.toString()));
                    createLabelLayout.setVisibility(View.VISIBLE);
                }
                labelAdapter.notifyDataSetChanged();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Not needed
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Not needed
            }
        });
        // Tapping the create row hands the typed name's creation to LabelAddOrRestoreClickListener
        // in mode 0.
        createLabelLayout.setOnClickListener(new LabelAddOrRestoreClickListener(LabelsActivity.this, 0));
        loadLabels();
        // Ads load only when a network is available and the purchase preference reads as empty.
        if (AppUtils.isNetworkAvailable(LabelsActivity.this) && AppUtils.getStringPref(LabelsActivity.this, "pref_pro_app_purchased", "").equals(""))
        {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adRequestBuilder);
            adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            // The listener gets this activity rather than the view.
            adView.setAdListener(new LabelsAdShowTask(LabelsActivity.this));
        }
    }
    
    /**
     * Rebuilds both lists from getLabelsWithTotals, so after a reload every label is listed
     * whatever the search box holds. The first call attaches the adapter, and later calls only
     * notify it.
     */
    public final void loadLabels()
    {
        filteredLabels = new ArrayList<>();
        allLabels = new ArrayList<>();
        Cursor labelCursor = dbHelper.getLabelsWithTotals();
        if (labelCursor != null)
        {
            if (labelCursor.moveToFirst())
            {
                do
                {
                    int labelId = labelCursor.getInt(labelCursor.getColumnIndexOrThrow("Label_Column_Id"));
                    String labelName = labelCursor.getString(labelCursor.getColumnIndexOrThrow("Label_Name"));
                    // The row color is derived from the name by AppUtils.pickColor, not read from
                    // a column.
                    int labelColor = AppUtils.pickColor(labelName);
                    if (!labelName.equals(getString(R.string.strNoLabel)))
                    {
                        // Both lists share the instance, as after a search, so a rename or
                        // delete through filteredLabels also reaches allLabels.
                        allLabels.add(new LabelDataList(labelId, labelName, labelColor));
                        filteredLabels.add(allLabels.get(allLabels.size() - 1));
                    }
                    else
                        noLabelId = labelId;
                } while (labelCursor.moveToNext());
            }
            // Closed inside the null check, after every row has been read.
            labelCursor.close();
        }
        // The ListView gets the adapter once; later reloads reuse it because it reads the new
        // filteredLabels field on the next notify.
        if (labelListView.getAdapter() == null)
            labelListView.setAdapter(labelAdapter);
        else
            labelAdapter.notifyDataSetChanged();
    }
    
    @Override
    public final void onBackPressed()
    {
        // The intent carries no extras; only the result code tells the caller whether labels
        // changed.
        Intent intent = new Intent();
        if (changed)
            setResult(RESULT_OK, intent);
        else
            setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's up arrow takes the same path as back, so it also sets the result.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
    
    /**
     * Row count and row content come from filteredLabels. The row position reaches the click
     * listeners through the icon tags set in getView.
     */
    public final class LabelAdapter extends BaseAdapter
    {
        // The owning activity, read by the row listeners.
        public final LabelsActivity activity = LabelsActivity.this;

        @Override
        public final int getCount()
        {
            return filteredLabels.size();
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
            final LabelViewHolder holder;
            // On first use, inflates the row and caches its child views in a holder stored as the
            // view's tag; recycled views reuse that holder.
            if (view == null)
            {
                holder = new LabelViewHolder();
                view = LayoutInflater.from(LabelsActivity.this).inflate(R.layout.activity_labels_list_items, parent, false);
                holder.labelImage = view.findViewById(R.id.imageViewLabelName);
                holder.editImage = view.findViewById(R.id.imageViewEditLabel);
                holder.deleteImage = view.findViewById(R.id.imageViewDeleteLabel);
                holder.labelText = view.findViewById(R.id.textViewLabelName);
                view.setTag(holder);
            }
            else
                holder = (LabelViewHolder) view.getTag();
            TextDrawable.Builder iconBuilder = new TextDrawable.Builder();
            iconBuilder.circleShape = true;
            // The icon shows the label's first character on a circle filled with the label's
            // color.
            TextDrawable labelIcon = iconBuilder.build(filteredLabels.get(position).getLabelName().substring(0, 1), filteredLabels.get(position).getLabelColor());
            holder.labelImage.setImageDrawable(labelIcon);
            holder.labelText.setText(filteredLabels.get(position).getLabelName());
            holder.editImage.setColorFilter(ContextCompat.getColor(LabelsActivity.this, R.color.textColorGrey));
            // The tag is rewritten on every bind, so a recycled row's icons carry the position the
            // row now shows.
            holder.editImage.setTag(position);
            // A new listener for each bind, given this adapter, which exposes the activity through
            // its activity field.
            holder.editImage.setOnClickListener(new ListItemActionClickListener(1, this));
            holder.deleteImage.setColorFilter(ContextCompat.getColor(LabelsActivity.this, R.color.textColorGrey));
            holder.deleteImage.setTag(position);
            holder.deleteImage.setOnClickListener(new LabelDeleteClickListener(0, this));
            return view;
        }
        
        public final class LabelViewHolder
        {
            public ImageView labelImage;
            public ImageView editImage;
            public ImageView deleteImage;
            public TextView labelText;
        }
    }
}
