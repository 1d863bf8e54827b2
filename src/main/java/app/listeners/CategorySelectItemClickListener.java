/*
 * Closes the category picker and sends the tapped category back to the caller. The name goes in
 * "CAT_NAME" and the column id in "CAT_COLUMN_ID", and the result is RESULT_OK.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.CategorySelectActivity;

public final class CategorySelectItemClickListener implements AdapterView.OnItemClickListener {
    public final CategorySelectActivity activity;

    public CategorySelectItemClickListener(CategorySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final CategorySelectActivity outer = activity;

        Intent returnIntent = new Intent();
        // The position indexes filteredCategories, so that list must match the rows the adapter
        // shows.
        returnIntent.putExtra("CAT_NAME", outer.filteredCategories.get(position).getName());
        // This reads the same position as the name, so both extras describe the same category.
        returnIntent.putExtra("CAT_COLUMN_ID", outer.filteredCategories.get(position).getColumnID());
        // The result must be set before finish() so the caller receives it with these extras.
        outer.setResult(Activity.RESULT_OK, returnIntent);
        outer.finish();
    }
}
