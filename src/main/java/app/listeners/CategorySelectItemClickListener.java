package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.CategorySelectActivity;

/**
 * Returns the tapped category's name and column id to the calling activity as a result, then
 * closes the picker.
 */
public final class CategorySelectItemClickListener implements AdapterView.OnItemClickListener {
    public final CategorySelectActivity activity;

    public CategorySelectItemClickListener(CategorySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int i, long l) {

        final CategorySelectActivity outer = activity;

        Intent returnIntent = new Intent();
        // Position i indexes filteredCategories, so that list must match the rows the adapter
        // shows.
        returnIntent.putExtra("CAT_NAME", outer.filteredCategories.get(i).getName());
        returnIntent.putExtra("CAT_COLUMN_ID", outer.filteredCategories.get(i).getColumnID());
        outer.setResult(Activity.RESULT_OK, returnIntent);
        outer.finish();
    }
}
