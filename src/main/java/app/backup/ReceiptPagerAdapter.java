/*
 * Backs a ViewPager of receipt images. Each page is an ImageView created on demand and filled by
 * Picasso from the path at its position, centred, with a placeholder until the image arrives.
 * Paths are parsed as URIs, so they must be URI strings. The pager adds and removes the pages in
 * the container, and the list's size is the page count.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalromex.expensemanager.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One page per receipt image. It shares the activity's path list, so a path removed there is gone
 * from the pager after notifyDataSetChanged.
 */
public class ReceiptPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<String> imagePaths;

    public ReceiptPagerAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is the ImageView itself, because instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso loads in the background and fills the view later, so the page is added to the
        // container before its image is ready.
        Picasso.get().load(Uri.parse(imagePaths.get(position))).placeholder(R.drawable.ic_no_image_found).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Every page is rebuilt after a change, so a deleted receipt leaves the pager.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
