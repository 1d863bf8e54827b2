/*
 * Shows every category in a searchable, name-sorted list so the user can pick one, reusing the
 * manage screen's layout with the delete icons hidden. onCreate sets up the theme, views, search
 * box and ads, and onResume, which follows it and runs again on each return, reloads
 * Category_Table into allCategories and filteredCategories. A category added through the add
 * button therefore appears when this screen returns. The search box narrows filteredCategories
 * from allCategories, and the inner adapter reads that field each time it binds a row. A tap on a
 * row goes to CategorySelectItemClickListener, which receives the activity.
 */
package com.jalromex.expensemanager;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ListView;
import android.widget.TextView;

import com.jalromex.expensemanager.datalist.CategoryDataList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.CategorySelectItemClickListener;
import ads.BannerAdListener;
import app.listeners.ViewActionClickListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CategorySelectActivity extends AppCompatActivity implements AppConstants {
	
	public ListView listView;
	public ExpenseDatabase databaseHelper;
	/**
	 * Rows the adapter shows; the search filter and onResume replace the whole list object.
	 */
	public ArrayList<CategoryDataList> filteredCategories  = new ArrayList<CategoryDataList>();
	/**
	 * Every row from the last onResume and the source for search filtering.
	 */
	public ArrayList<CategoryDataList> allCategories  = new ArrayList<CategoryDataList>();
	public static final int DEFAULT_INDEX = 0;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        ///// load selected theme to Activity
		final int selectedThemeColorNumber = AppUtils.getIntPref(0, CategorySelectActivity.this,
				"pref_app_theme_color_number");
		if (selectedThemeColorNumber == 0) {
			setTheme(R.style.AppThemeForAll);
		}
		if (selectedThemeColorNumber == 1) {
			setTheme(R.style.AppThemeForAll1);
		}

		if (selectedThemeColorNumber == 2) {
			setTheme(R.style.AppThemeForAll2);
		}
		if (selectedThemeColorNumber == 3) {
			setTheme(R.style.AppThemeForAll3);
		}

		if (selectedThemeColorNumber == 4) {
			setTheme(R.style.AppThemeForAll4);
		}
		if (selectedThemeColorNumber == 5) {
			setTheme(R.style.AppThemeForAll5);
		}
		if (selectedThemeColorNumber == 6) {
			setTheme(R.style.AppThemeForAll6);
		}
		if (selectedThemeColorNumber == 7) {
			setTheme(R.style.AppThemeForAll7);
		}
		if (selectedThemeColorNumber == 8) {
			setTheme(R.style.AppThemeForAll8);
		}
		if (selectedThemeColorNumber == 9) {
			setTheme(R.style.AppThemeForAll9);
		}
		if (selectedThemeColorNumber == 10) {
			setTheme(R.style.AppThemeForAll10);
		}
		if (selectedThemeColorNumber == 11) {
			setTheme(R.style.AppThemeForAll11);
		}
		if (selectedThemeColorNumber == 12) {
			setTheme(R.style.AppThemeForAll12);
		}
		if (selectedThemeColorNumber == 13) {
			setTheme(R.style.AppThemeForAll13);
		}
		if (selectedThemeColorNumber == 14) {
			setTheme(R.style.AppThemeForAll14);
		}
		if (selectedThemeColorNumber == 15) {
			setTheme(R.style.AppThemeForAll15);
		}
		if (selectedThemeColorNumber == 16) {
			setTheme(R.style.AppThemeForAll16);
		}
		if (selectedThemeColorNumber == 17) {
			setTheme(R.style.AppThemeForAll17);
		}
		if (selectedThemeColorNumber == 18) {
			setTheme(R.style.AppThemeForAll18);
		}
		if (selectedThemeColorNumber == 19) {
			setTheme(R.style.AppThemeForAll19);
		}
		if (selectedThemeColorNumber == 20) {
			setTheme(R.style.AppThemeForAll20);
		}
		if (selectedThemeColorNumber == 21) {
			setTheme(R.style.AppThemeForAll21);
		}
		if (selectedThemeColorNumber == 22) {
			setTheme(R.style.AppThemeForAll22);
		}
		if (selectedThemeColorNumber == 23) {
			setTheme(R.style.AppThemeForAll23);
		}
		if (selectedThemeColorNumber == 24) {
			setTheme(R.style.AppThemeForAll24);
		}
		
		// This screen shares the manage screen's layout, so the same view ids and row layout apply
		// here.
		setContentView(R.layout.activity_category_manage);
		
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getString(R.string.strSelectCategory));

		databaseHelper = new ExpenseDatabase(this);
		
		listView = findViewById(R.id.listView1);
		listView.setOnItemClickListener(new CategorySelectItemClickListener(this));
		
		final FloatingActionButton addNewCategory = findViewById(R.id.addNewCategory);
		int accentColor = ContextCompat.getColor(CategorySelectActivity.this, R.color.colorPrimary);
		// The button tint comes from the saved accent colour, with colorPrimary used when
		// pref_app_theme_color has no stored value.
		int appThemeAccentColor = AppUtils.getIntPref(accentColor,
				CategorySelectActivity.this, "pref_app_theme_color");
		ColorStateList colorStateList = ColorStateList.valueOf(appThemeAccentColor);
		addNewCategory.setBackgroundTintList(colorStateList);
		addNewCategory.setOnClickListener(new ViewActionClickListener(1, CategorySelectActivity.this));
		
		EditText searchEditText = findViewById(R.id.editTextSearch);
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each change copies the rows whose lower-cased name contains the lower-cased text
				// from allCategories, so empty text keeps every row.
				filteredCategories = new ArrayList<>();
				for (CategoryDataList categoryDataList : allCategories) {
					final String text = s.toString().toLowerCase();
					if (categoryDataList.getName().toLowerCase().contains(text)) {
						filteredCategories.add(categoryDataList);
					}
				}
				
				// Reattaching categoryAdapter makes the list re-read the new filteredCategories
				// object.
				listView.setAdapter(categoryAdapter);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Ads are requested only with a network connection and while pref_pro_app_purchased still
		// holds its empty default.
		if(AppUtils.isNetworkAvailable(CategorySelectActivity.this)
		&& AppUtils.getStringPref(CategorySelectActivity.this, "pref_pro_app_purchased", "").equals("")) {
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdRequest adRequest = new AdRequest(adRequestBuilder);
			AdView mAdView = findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new BannerAdListener(mAdView));
		}
	}
	
	/**
	 * Rebuilds both lists from the table and reattaches the adapter on each resume; text left in
	 * the search box no longer filters until it changes again.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		filteredCategories  = new ArrayList<CategoryDataList>();
		allCategories  = new ArrayList<CategoryDataList>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// The same case-insensitive name order as the manage screen, so both screens list
		// categories alike.
		Cursor cursor = db.rawQuery("select * from Category_Table ORDER BY Category_Name  COLLATE NOCASE ASC", null);
		if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                	final int _id = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                	final String catName = cursor.getString(cursor.getColumnIndexOrThrow("Category_Name"));
                	final String iconName = cursor.getString(cursor.getColumnIndexOrThrow("Category_Icon_Name"));
                	final int pos = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Position_In_List"));
                	double budget = cursor.getDouble(cursor.getColumnIndexOrThrow("Category_Monthly_Budget"));
                	int color = AppUtils.pickColor(iconName);
                	int iconDrawable = AppUtils.getDrawableId(this, iconName);
					// Separate objects for each row keep the two lists from sharing instances.
					filteredCategories.add(new CategoryDataList(_id, color, pos,
							iconDrawable, catName, iconName, budget));
					allCategories.add(new CategoryDataList(_id, color, pos,
							iconDrawable, catName, iconName, budget));
                } while (cursor.moveToNext());
            }
            cursor.close();
		}
	
		// set Adapter
		listView.setAdapter(categoryAdapter);
	}
	
	/**
	 * Binds filteredCategories for display only; getItem and getItemId return placeholders, so
	 * selection code must index filteredCategories by position.
	 */
	public final class CategorySelectAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return filteredCategories.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			CategorySelectViewHolder holder = null;
			View row = view;
			// A row is inflated only when no recycled view is passed in; its child views are
			// cached in a holder stored as the row's tag.
			if (row == null) {

				holder = new CategorySelectViewHolder();
				final LayoutInflater layoutInflater = LayoutInflater
						.from(CategorySelectActivity.this);
				row = layoutInflater.inflate(
						R.layout.activity_category_manage_list_items, parent,
						false);

				holder.iconView = row.findViewById(R.id.imageViewCatIcon);
				holder.nameView = row.findViewById(R.id.textViewCatName);
				holder.circleView = row.findViewById(R.id.imageViewCircle);
				holder.deleteView = row.findViewById(R.id.imageViewDeleteLabel);
				
				row.setTag(holder);
			} else {

				holder = (CategorySelectViewHolder) row.getTag();
			}
			
			holder.circleView.setColorFilter(filteredCategories.get(position).getColor());
			holder.iconView.setImageResource(filteredCategories.get(position).getIconDrawable());
			holder.iconView.setColorFilter(ContextCompat.getColor(CategorySelectActivity.this, android.R.color.white));
			holder.nameView.setText(filteredCategories.get(position).getName());
			// The shared row layout includes a delete icon, which is hidden because this screen
			// only selects.
			holder.deleteView.setVisibility(View.GONE);

			return row;
		}

		public final class CategorySelectViewHolder {

			public ImageView iconView;
			public TextView nameView;
			public ImageView circleView;
			public ImageView deleteView;
		}
	}
	
	/**
	 * Field initialisers run when the activity object is constructed, so this adapter exists
	 * before onCreate and onResume use it, even though it is declared after the class.
	 */
	public final CategorySelectAdapter categoryAdapter = new CategorySelectAdapter();

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow finishes directly and sets no result of its own.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
