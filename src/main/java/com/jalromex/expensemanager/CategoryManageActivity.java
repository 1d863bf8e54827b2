/*
 * Lists every expense category from Category_Table in a searchable, name-sorted list, tinted by
 * the saved theme, and lets the user add or delete categories. loadCategories reads the table into
 * two lists: allCategories keeps every row, and filteredCategories holds what the inner adapter
 * shows, rebuilt by the search box as the text changes. A delete goes through confirmDelete and
 * DeleteCategoryTask, which moves the category's transactions and recurrent transactions to
 * another category id, removes its row, then reloads. The categoriesChanged flag is set when a
 * delete starts or when request code 1 returns RESULT_OK, and it decides whether leaving reports
 * RESULT_OK or RESULT_CANCELED.
 */
package com.jalromex.expensemanager;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.datalist.CategoryDataList;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.listeners.AddCategoryClickListener;
import app.listeners.AdViewListener;
import app.listeners.NegativeButtonClickListener;
import app.listeners.CategoryDeleteClickListener;
import app.listeners.CategoryOrThemeItemClickListener;
import app.listeners.DeleteConfirmListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CategoryManageActivity extends AppCompatActivity implements AppConstants {
	
	public ListView listView;
	public EditText searchEditText;
	public ExpenseDatabase databaseHelper;
	public ArrayList<String> categoryNames = new ArrayList<>();
	/**
	 * What the adapter shows; getCount and getView read this field on every call, so replacing the
	 * list object and then reattaching or notifying the adapter is enough to change the rows.
	 */
	public ArrayList<CategoryDataList> filteredCategories = new ArrayList<>();
	/**
	 * Every row from the last load and the source the search filter copies from; only
	 * loadCategories replaces it.
	 */
	public ArrayList<CategoryDataList> allCategories = new ArrayList<>();
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Compared with DEFAULT_INDEX in confirmDelete to choose the longer warning; nothing in this
	 * class assigns it, so its value at call time decides the message.
	 */
	public int transactionCount = 0;
 	/**
 	 * Turned into the activity result by onBackPressed, so the caller learns whether anything was
 	 * deleted or reloaded after a successful request.
 	 */
 	public boolean categoriesChanged = false;
	/**
	 * One adapter instance lives as long as the activity and is reattached by the search filter or
	 * notified by loadCategories.
	 */
	public final CategoryListAdapter adapterCategoryLists = new CategoryListAdapter();	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        ///// load selected theme to Activity
		final int selectedThemeColorNumber = AppUtils.getIntPref(0, CategoryManageActivity.this,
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
		
		setContentView(R.layout.activity_category_manage);
		
		// getSupportActionBar can return null, so the up arrow is enabled only when an action bar
		// exists.
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		setTitle(getString(R.string.strManageCategory));

		databaseHelper = new ExpenseDatabase(this);
		
		listView = findViewById(R.id.listView1);
		listView.setOnItemClickListener(new CategoryOrThemeItemClickListener(this, 0));

		final FloatingActionButton addNewCategory = findViewById(R.id.addNewCategory);
		int accentColor = ContextCompat.getColor(CategoryManageActivity.this, R.color.colorPrimary);
		// The button tint comes from the saved accent colour, falling back to colorPrimary when
		// pref_app_theme_color has no stored value.
		int appThemeAccentColor = AppUtils.getIntPref(accentColor,
				CategoryManageActivity.this, "pref_app_theme_color");
		ColorStateList colorStateList = ColorStateList.valueOf(appThemeAccentColor);
		addNewCategory.setBackgroundTintList(colorStateList);
		addNewCategory.setOnClickListener(new AddCategoryClickListener(CategoryManageActivity.this));

		searchEditText = findViewById(R.id.editTextSearch);
		searchEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each change rebuilds the visible list from allCategories with a case-insensitive
				// substring match, and empty text matches every name because contains("") is true;
				// for example, typing "fo" keeps "Food" and "Comfort" but drops "Rent".
				filteredCategories = new ArrayList<>();
				for (CategoryDataList categoryDataList : allCategories) {
					final String text = s.toString().toLowerCase();
					if (categoryDataList.getName().toLowerCase().contains(text)) {
						filteredCategories.add(categoryDataList);
					}
				}
				
				// Attaching the adapter again makes the ListView re-read the new
				// filteredCategories object.
				listView.setAdapter(adapterCategoryLists);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		loadCategories();
		
		// Ads load only when a network is available and pref_pro_app_purchased still holds its
		// empty default.
		if(AppUtils.isNetworkAvailable(CategoryManageActivity.this)
		&& AppUtils.getStringPref(CategoryManageActivity.this, "pref_pro_app_purchased", "").equals("")) {
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			AdRequest adRequest = new AdRequest(adRequestBuilder);
			AdView mAdView = findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdViewListener(mAdView));
		}
	}
	
	/**
	 * Reloads every category and refreshes the list; it runs on create, after request code 1
	 * returns RESULT_OK, and when DeleteCategoryTask finishes. Both lists receive every row, so
	 * text already in the search box stops filtering until it changes again.
	 */
	public final void loadCategories() {
		filteredCategories  = new ArrayList<CategoryDataList>();
		allCategories  = new ArrayList<CategoryDataList>();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		// COLLATE NOCASE makes the order ignore letter case, so "apple" sorts before "Banana".
		Cursor cursor = db.rawQuery("select * from Category_Table ORDER BY Category_Name  COLLATE NOCASE ASC", null);
		if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                	// getColumnIndexOrThrow throws IllegalArgumentException when a column is
                	// absent from the result, so a schema mismatch fails here rather than
                	// returning wrong values.
                	final int _id = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                	final String name = cursor.getString(cursor.getColumnIndexOrThrow("Category_Name"));
                	final String iconName = cursor.getString(cursor.getColumnIndexOrThrow("Category_Icon_Name"));
                	final int pos = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Position_In_List"));
                	double budget = cursor.getDouble(cursor.getColumnIndexOrThrow("Category_Monthly_Budget"));
                	// Both the colour and the icon resource are derived from the stored icon name;
                	// neither is kept in the table.
                	int color = AppUtils.pickColor(iconName);
                	int iconDrawable = AppUtils.getDrawableId(this, iconName);
					// Two separate objects are built for each row, so the two lists never share an
					// instance.
					filteredCategories.add(new CategoryDataList(_id, color, pos,
							iconDrawable, name, iconName, budget));
					allCategories.add(new CategoryDataList(_id, color, pos,
							iconDrawable, name, iconName, budget));
                } while (cursor.moveToNext());
            }
            cursor.close();
		}
	
		// set Adapter
		if(listView.getAdapter() == null) {
			listView.setAdapter(adapterCategoryLists);
		} else {
			adapterCategoryLists.notifyDataSetChanged();
		}
	}
	
	/**
	 * Binds filteredCategories to rows of activity_category_manage_list_items, reusing recycled
	 * rows through a view holder kept in each row's tag.
	 */
	public final class CategoryListAdapter extends BaseAdapter {
		public final CategoryManageActivity activity = CategoryManageActivity.this;
		
		@Override
		public int getCount() {
			return filteredCategories.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0, so click handlers have to look rows up
			// in filteredCategories by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			
			CategoryViewHolder holder = null;
			View row = view;
			// A row is inflated only when the ListView passes none to recycle; its child views are
			// looked up once and cached in the tag.
			if (row == null) {

				holder = new CategoryViewHolder();
				final LayoutInflater layoutInflater = LayoutInflater
						.from(CategoryManageActivity.this);
				row = layoutInflater.inflate(
						R.layout.activity_category_manage_list_items, parent,
						false);

				holder.iconView = row.findViewById(R.id.imageViewCatIcon);
				holder.nameView = row.findViewById(R.id.textViewCatName);
				holder.circleView = row.findViewById(R.id.imageViewCircle);
				holder.deleteView = row.findViewById(R.id.imageViewDeleteLabel);
				
				row.setTag(holder);
			} else {

				holder = (CategoryViewHolder) row.getTag();
			}
			
			holder.circleView.setColorFilter(filteredCategories.get(pos).getColor());
			holder.iconView.setImageResource(filteredCategories.get(pos).getIconDrawable());
			holder.iconView.setColorFilter(ContextCompat.getColor(CategoryManageActivity.this, android.R.color.white));
			holder.nameView.setText(filteredCategories.get(pos).getName());
			int deleteColor = ContextCompat.getColor(CategoryManageActivity.this, R.color.textColorGrey);
			holder.deleteView.setColorFilter(deleteColor);
			// The delete icon carries its row position as a tag, and a new listener is attached on
			// every bind, because a recycled row may now show a different category.
			holder.deleteView.setTag(pos);

			holder.deleteView
					.setOnClickListener(new CategoryDeleteClickListener(0, this));

			return row;
		}

		public final class CategoryViewHolder {

			public ImageView iconView;
			public TextView nameView;
			public ImageView circleView;
			public ImageView deleteView;
		}
	}
 
	
	/**
	 * Builds and shows the delete prompt for the category at pos in filteredCategories, so pos
	 * must still index that list; the Delete button passes pos to DeleteConfirmListener.
	 */
	public final void confirmDelete(final int pos) {
		// The name is HTML-escaped before Html.fromHtml, so a category name containing < or &
		// shows as text instead of being read as markup.
		String categoryName = TextUtils.htmlEncode(filteredCategories.get(pos).getName());
		Spanned message = Html.fromHtml(getString(R.string.strAreYouSureYouWantToDelete)
				+ " " + "<b>" + categoryName + "</b>?");
		// With a positive count, the message leads with it, e.g. 3 followed by
		// strTransactionsFoundWith and the bold name, then strAllTransactionsWillBeDeleted and
		// strWithAllOfItsTransactions around the bold name again.
		if (transactionCount > DEFAULT_INDEX) {
			message = Html.fromHtml(transactionCount + " "
					+ getString(R.string.strTransactionsFoundWith) + " " + "<b>"
					+ categoryName + " </b>" + getString(R.string.strAllTransactionsWillBeDeleted)
					+ " <b>" + categoryName + "</b> "
					+ getString(R.string.strWithAllOfItsTransactions));
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				CategoryManageActivity.this);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(getString(R.string.strDelete), new DeleteConfirmListener(this, pos, 1));
		alertDialog.setNegativeButton(getString(R.string.strCancel), new NegativeButtonClickListener(0));
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	@Override
	public final void onBackPressed() {
		// The result reports only whether categoriesChanged was set; the empty Intent carries no
		// data.
		if (categoriesChanged) {
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_CANCELED, new Intent());
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		// Only request code 1 with RESULT_OK marks a change and reloads; any other result is
		// ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				categoriesChanged = true;
				loadCategories();
			}
		} 
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		// The up arrow takes the same path as back, so it sets the same result.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Moves a category's rows to another category and deletes it off the UI thread, behind a
	 * progress dialog that cannot be cancelled. Execute it with two Integers: the category's index
	 * in filteredCategories, then the id of the category that receives its rows.
	 */
	public final class DeleteCategoryTask extends AsyncTask<Integer, Void, String> {

			public ProgressDialog progressDialog;

			@Override
			public final void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(CategoryManageActivity.this);
				progressDialog.setMessage(getString(R.string.strPleaseWait));
				progressDialog.setCancelable(false);
				progressDialog.show();
				// Set before the work runs, so leaving the screen reports RESULT_OK even if the
				// deletion does not complete.
				categoriesChanged = true;
			}

			@Override
			public final String doInBackground(Integer... params) {
				// params[0] is valid only against filteredCategories as it stood when the task
				// started, so that list must not be rebuilt before these reads.
				int categoryArrayIndex = params[0];
				int targetCategoryId = params[1];
				// move the category's transactions to the category given in params[1], then delete the category
				int transactionsCategoryId = filteredCategories.get(categoryArrayIndex).getColumnID();
				SQLiteDatabase transactionDb = databaseHelper.getWritableDatabase();
				ContentValues transactionValues = new ContentValues();
				transactionValues.put("Category_Column_Id", targetCategoryId);
				// Both tables are repointed before the category row is deleted; e.g. index 2
				// holding id 7 with target 1 turns every Category_Column_Id of 7 into 1 in
				// Transaction_Table and Recurrent_Transaction_Table, then removes row 7 from
				// Category_Table.
				transactionDb.update("Transaction_Table", transactionValues, "Category_Column_Id = ? ",
						new String[]{String.valueOf(transactionsCategoryId)});
				int recurrentCategoryId = filteredCategories.get(categoryArrayIndex).getColumnID();
				SQLiteDatabase recurrentDb = databaseHelper.getWritableDatabase();
				ContentValues recurrentValues = new ContentValues();
				recurrentValues.put("Category_Column_Id", targetCategoryId);
				recurrentDb.update("Recurrent_Transaction_Table", recurrentValues, "Category_Column_Id = ? ",
						new String[]{String.valueOf(recurrentCategoryId)});
				int categoryColumnId = filteredCategories.get(categoryArrayIndex).getColumnID();
				databaseHelper.getWritableDatabase()
						.delete("Category_Table", "Category_Column_Id = ? ",
								new String[]{String.valueOf(categoryColumnId)});
				return null;
			}

			@Override
			public final void onPostExecute(String result) {
				// The reload runs before the dialog is dismissed; an exception from either step is
				// caught and dropped, so the task ends without an error.
				try {
					loadCategories();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
				super.onPostExecute(result);
			}
		}
}
