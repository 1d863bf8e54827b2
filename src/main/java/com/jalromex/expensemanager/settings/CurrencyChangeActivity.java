/*
 * Shows a searchable list of currencies loaded from a raw text resource and returns the chosen one
 * to the caller. onCreate picks the theme, reads the current currency from preferences (or from
 * intent extras, which win), and calls loadCurrencies to fill allCurrencies and currencies before
 * attaching the adapter. The search box in the options menu rebuilds currencies from
 * allCurrencies, and CurrencyListAdapter always reads the activity's currencies field, so the list
 * shows whatever the last filter left there. The save menu item returns the symbol and the
 * originalSymbolText as the activity result. The back handling shows a save or discard dialog when
 * selectedSymbolText differs from originalSymbolText.
 */
package com.jalromex.expensemanager.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.CurrencyDataList;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DialogOptionClickListener;
import app.listeners.RateOrCurrencyClickListener;
import ui.CancelClickListener;
import ads.BannerAdListener;
import ui.CurrencyItemClickListener;

import app.data.AppConstants;
import app.data.AppUtils;

import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdRequest;

/**
 * This activity manages the list of available currencies for selection.
 */
public class CurrencyChangeActivity extends AppCompatActivity implements AppConstants {

    public static final int FIRST_INDEX = 0;

    /**
     * The list that shows the adapter's rows; it is looked up in onCreate, and the delayed
     * selection call reads it.
     */
    public ListView listView;

    // Define instances and variables
    public ArrayList<CurrencyDataList> allCurrencies = new ArrayList<>();
    /**
     * currencies holds the rows now shown and is cleared and refilled by the search filter;
     * allCurrencies keeps every loaded entry, so that a filter can be undone.
     */
    public ArrayList<CurrencyDataList> currencies = new ArrayList<>();

    public String selectedSymbolText;
    public String currencySymbol;
    /**
     * Text in the form "code - name - symbol"; the adapter shows a check mark on the row whose
     * text equals this value, and the save action returns it.
     */
    public String originalSymbolText;

    /**
     * One-based position of the stored currency in the loaded list, so 0 means no line matched.
     */
    public int selectedIndex = 0;

	/**
	 * Built during field setup with the activity as owner; it reads owner.currencies on every
	 * call, so reassigning that list in loadCurrencies still reaches it.
	 */
	public final CurrencyListAdapter adapter = new CurrencyListAdapter(this);


    /**
     * Handle back button/gesture
     */
    @Override
    public final void onBackPressed() {

        // Check for changes
        if (!selectedSymbolText.equals(originalSymbolText)) {

            // Cancel changes or save
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cancel keeps the screen open, Save hands over to DialogOptionClickListener with code
            // 3, and Discard hands over to RateOrCurrencyClickListener with code 1.
            builder.setTitle(getString(R.string.strReviewChanges));
            builder.setMessage(getString(R.string.strYouHaveMadeChangesDoYouWantToDiscardOrSaveThem));
            builder.setNegativeButton(getString(R.string.strCancel), new CancelClickListener());
            builder.setPositiveButton(getString(R.string.strSave), new DialogOptionClickListener(3, this));
            builder.setNeutralButton(getString(R.string.strDiscard), new RateOrCurrencyClickListener(this, 1));
            builder.show();

        } else {
            // With nothing changed the screen closes without setting a result.
            finish();
        }

    }


    /**
     * Set up theme, currency list and ads
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme has to be applied before setContentView to take effect; a stored value outside
        // 0 to 24 leaves the manifest theme in place.
        int appThemeColor = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
        if (appThemeColor == 0)  setTheme(R.style.AppThemeForAll);
        if (appThemeColor == 1)  setTheme(R.style.AppThemeForAll1);
        if (appThemeColor == 2)  setTheme(R.style.AppThemeForAll2);
        if (appThemeColor == 3)  setTheme(R.style.AppThemeForAll3);
        if (appThemeColor == 4)  setTheme(R.style.AppThemeForAll4);
        if (appThemeColor == 5)  setTheme(R.style.AppThemeForAll5);
        if (appThemeColor == 6)  setTheme(R.style.AppThemeForAll6);
        if (appThemeColor == 7)  setTheme(R.style.AppThemeForAll7);
        if (appThemeColor == 8)  setTheme(R.style.AppThemeForAll8);
        if (appThemeColor == 9)  setTheme(R.style.AppThemeForAll9);
        if (appThemeColor == 10)  setTheme(R.style.AppThemeForAll10);
        if (appThemeColor == 11)  setTheme(R.style.AppThemeForAll11);
        if (appThemeColor == 12)  setTheme(R.style.AppThemeForAll12);
        if (appThemeColor == 13)  setTheme(R.style.AppThemeForAll13);
        if (appThemeColor == 14)  setTheme(R.style.AppThemeForAll14);
        if (appThemeColor == 15)  setTheme(R.style.AppThemeForAll15);
        if (appThemeColor == 16)  setTheme(R.style.AppThemeForAll16);
        if (appThemeColor == 17)  setTheme(R.style.AppThemeForAll17);
        if (appThemeColor == 18)  setTheme(R.style.AppThemeForAll18);
        if (appThemeColor == 19)  setTheme(R.style.AppThemeForAll19);
        if (appThemeColor == 20)  setTheme(R.style.AppThemeForAll20);
        if (appThemeColor == 21)  setTheme(R.style.AppThemeForAll21);
        if (appThemeColor == 22)  setTheme(R.style.AppThemeForAll22);
        if (appThemeColor == 23)  setTheme(R.style.AppThemeForAll23);
        if (appThemeColor == 24)  setTheme(R.style.AppThemeForAll24);


        setContentView(R.layout.activity_currency);


        // Show back button in toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Set action bar title
        setTitle(getString(R.string.strSelectCurrency));


        // Get data
        selectedSymbolText = AppUtils.getStringPref(this, "pref_currency_text", "USD - United States Dollar - $");
        // Both fields start equal, so backing out straight away closes the screen without the
        // dialog.
        originalSymbolText = AppUtils.getStringPref(this, "pref_currency_text", "USD - United States Dollar - $");
        currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");


        // Check for incoming intents
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Values passed by the caller replace the stored preferences; the match in
            // loadCurrencies uses originalSymbolText, so it has to be set before that call.
            selectedSymbolText = extras.getString("SELECTED_SYMBOL_TEXT");
            originalSymbolText = extras.getString("SELECTED_SYMBOL_TEXT");
            currencySymbol = extras.getString("SELECTED_SYMBOL");
        }


        // Find the list
        listView = findViewById(R.id.listView1);


        // Get currencies from file and into an arraylist
        try {
            // The lists must be filled before the adapter is attached, because getCount reads
            // currencies directly; a read error leaves whatever lines were loaded before it.
            loadCurrencies();
        } catch (IOException e) { e.printStackTrace(); }


        // Set custom array adapter
        listView.setAdapter(adapter);


        // List view click listener
        listView.setOnItemClickListener(new CurrencyItemClickListener(this));


        // Posted with a 100 ms delay, so it runs after onCreate returns and the adapter is
        // attached. Subtracting one turns the one-based selectedIndex into a row; for example, a
        // match on the fifth line scrolls to row 4, and no match (0) stays at row 0.
        new Handler().postDelayed(() -> listView.setSelection(Math.max(0, selectedIndex - 1)), 100L);





        // Call ad if not premium user
        if (AppUtils.isNetworkAvailable(this)) {

            // Check if user is premium
            String proAppPurchased = AppUtils.getStringPref(this, "pref_pro_app_purchased", "");
            // An empty purchase flag means no premium purchase, so the banner is loaded only then,
            // and only when a network is available.
            if (proAppPurchased.equals("")) {

                // Create request for ad banner
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);

                // Load ad banner
                final AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new BannerAdListener(mAdView));
            }
        }


    }


    /**
     * Calls the default back handling of the given activity
     */
    public static void callSuperOnBackPressed(CurrencyChangeActivity activity) {
        // Lets code outside the class run the platform back handling and skip the unsaved-change
        // dialog of the onBackPressed override.
        activity.superOnBackPressed();
    }


    /**
     * Load currencies from file
     */
    public final void loadCurrencies() throws IOException {

        // Get raw text file into an arraylist
        allCurrencies = new ArrayList<>();
        // Fresh lists are created so a second call does not append duplicates.
        currencies = new ArrayList<>();

        InputStream is = getResources().openRawResource(R.raw.currency);
        BufferedReader bufferedReader = null;
        String line;


        try {
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(inputStreamReader);

            while ((line = bufferedReader.readLine()) != null) {
                // Each line is split from the right. For the line "United States Dollar,USD,$",
                // the symbol is "$" and the line becomes "United States Dollar,USD", then the code
                // is "USD" and the line "United States Dollar". The replace calls remove every
                // occurrence of the comma plus the part, not only the last one.
                String symbol = line.substring(line.lastIndexOf(",") + 1);  // take the end of the string after last ","
                line = line.replace("," + symbol, "");                // remove symbol from the string
                String currencyCode = line.substring(line.lastIndexOf(",") + 1);
                line = line.replace("," + currencyCode, "");

                currencies.add(new CurrencyDataList(symbol, currencyCode, line));
                // Two separate objects are built, so both lists hold their own entry for each
                // line.
                allCurrencies.add(new CurrencyDataList(symbol, currencyCode, line));

                // Check for selected currency
                String currencySymbolText = currencyCode + " - " + line + " - " + symbol;
                if (originalSymbolText.equals(currencySymbolText)) {
                    // The size is read after the add, so this is the one-based position. For the
                    // example line the text is "USD - United States Dollar - $", the same as the
                    // default preference.
                    selectedIndex = currencies.size();
                }


            }

        } catch (Exception e) {
            // Any parse or read error stops the loop but is only logged, so the lines read so far
            // stay loaded.
            e.printStackTrace();
        }
        // Only the raw resource stream is closed here, after the try block, so it is also reached
        // when reading failed.
        is.close();     // close input stream
    }


    /**
     ******************************** OPTIONS MENU ******************************************
     */

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.actionSearch);
        item.setTitle(getString(R.string.strSearchCurrency));
        SearchView searchView = (SearchView) item.getActionView();

        searchView.setQueryHint(getString(R.string.strSearchCurrency));
        // The search field opens straight away. Collapsing it later runs the collapse listener
        // below, which closes the activity.
        item.expandActionView();


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Update arraylist
                currencies.clear();
                // The shown list is cleared and rebuilt from allCurrencies on every keystroke; an
                // empty query restores all entries.
                if (newText.equals("")) {
                    currencies.addAll(allCurrencies);
                } else {
                    for (int i = 0; i < allCurrencies.size(); i++) {

                        String currencyText = allCurrencies.get(i).getName() + " " + allCurrencies.get(i).getSymbol() + " " + allCurrencies.get(i).getCountryName();
                        // The match is a substring test after upper-casing both sides, over name,
                        // symbol and country name joined by spaces, so typing "usd" matches an
                        // entry whose name is "USD".
                        if (currencyText.toUpperCase().contains(newText.toUpperCase())) {
                            currencies.add(allCurrencies.get(i));
                        }

                    }
                }

                // The adapter reads currencies again after this call, so the rows follow the
                // filter.
                adapter.notifyDataSetChanged();

                return true;
            }

        });

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true; // true allows expand
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Collapsing the search view, for example with its back arrow, closes the whole
                // screen without setting a result.
                finish();

                return true; // true allows collapse
            }

        });

        return true;

    }



    /**
     * Turns the activity's currencies list into rows, with a colored letter icon and a check mark
     * on the current currency.
     */
    public final class CurrencyListAdapter extends BaseAdapter {

        final private CurrencyChangeActivity owner;

        // viewholder stores each components's views we don't need to call findviewbyid all all times, just first time
        public final class ViewHolder {
            public TextView nameText;
            public ImageView iconView;
            public ImageView checkView;
        }

        public CurrencyListAdapter(CurrencyChangeActivity ctx) {
            this.owner = ctx;
        }

		@Override
		public final int getCount() {
			// The count is read from the owner's current list, which the search filter changes in
			// place.
			return owner.currencies.size();
		}

		@Override
		public final Object getItem(int position) {
			// No item object or stable ID is provided, so clicks have to be resolved through the
			// position and the owner's lists.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row already carries its ViewHolder in its tag, so views are inflated and
			// looked up only when there is no row to reuse.
			View rowView = convertView;
			CurrencyChangeActivity activity = owner;

			// check viewholder is null or not
			if (rowView == null) {
				// get viewholder object here
				ViewHolder holder = new ViewHolder();

				LayoutInflater inflater = LayoutInflater.from(activity);
				rowView = inflater.inflate(R.layout.activity_currency_list_items, parent, false);

				// set the fields to show
				holder.nameText = rowView.findViewById(R.id.radioButtonCurrency);
				holder.iconView = rowView.findViewById(R.id.imageViewIcon);
				holder.checkView = rowView.findViewById(R.id.imageViewCheckRight);

				// set holder object to rowview tag
				rowView.setTag(holder);

			}

			// get holder back...much faster than inflate
			ViewHolder holder = (ViewHolder) rowView.getTag();

			String currencyName = activity.currencies.get(position).getName() + " - " + activity.currencies.get(position).getCountryName() + " - " + activity.currencies.get(position).getSymbol();
			holder.nameText.setText(currencyName);

			// Pick a palette color from the hash of the currency name
			ColorGenerator palette = ColorGenerator.MATERIAL;
			String name = activity.currencies.get(position).getName();
			int hash = Math.abs(name.hashCode());
			List<Integer> colors = palette.colors;
			// The icon color is chosen from the hash of the name, so the same currency always gets
			// the same color; for example, a hash of 25 with 19 palette colors picks index 6.
			int color = colors.get(hash % colors.size()).intValue();

			holder.checkView.setColorFilter(ContextCompat.getColor(activity, R.color.textColorDark));
			// The icon shows the first two characters of the name, which TextDrawable upper-cases.
			String text = activity.currencies.get(position).getName().substring(0, 2);

			// The row text is built as name, country name and symbol joined by " - ", the same
			// form as originalSymbolText; the matching row shows the check mark and a blank icon
			// letter.
			if (currencyName.equals(activity.originalSymbolText)) {
				holder.checkView.setVisibility(View.VISIBLE);
				text = " ";
			} else {
				holder.checkView.setVisibility(View.GONE);

			}
			TextDrawable.Builder builder = new TextDrawable.Builder();
			builder.bold = true;
			builder.upperCase = true;
			TextDrawable drawable = builder.build(text, color);
			holder.iconView.setImageDrawable(drawable);
			return rowView;
		}


	}

    /**
     ******************************** OPTIONS MENU ******************************************
     */

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar back arrow goes through onBackPressed, so it also shows the unsaved-change
        // dialog.
        if (itemId == android.R.id.home) { // Press Back icon
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_save) {
            // Get currency data
            Intent data = new Intent();
            data.putExtra("CURRENCY_SYMBOL", currencySymbol); // Puts currency symbol
            // The text returned is originalSymbolText, the same field the adapter marks with a
            // check, not selectedSymbolText.
            data.putExtra("CURRENCY_SYMBOL_TEXT", originalSymbolText);

            setResult(RESULT_OK, data);  // Sets result OK

            finish();  // Closes activity and returns the data

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void superOnBackPressed() {
        // Calls the AppCompatActivity back handling directly, bypassing this class's override; it
        // is reached only through callSuperOnBackPressed.
        super.onBackPressed();
    }

}
