/*
 * Dialog click handler with two unrelated jobs, picked by kind. For kind 0 it stores "RATED" under
 * pref_rate_app, then opens the store page: it tries the store app's scheme first and falls back
 * to the web page if no app handles it. Otherwise it starts an image pick. Item 0 asks for any
 * image through a chooser, and other items launch the camera to write into a newly created file.
 * The results come back to the editor under request codes 112 and 113.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.data.AppUtils;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

import java.io.File;

/**
 * Dialog handler for two screens: kind 0 is the "Rate now" button of the main screen's rate
 * prompt, any other value the receipt source list of the recurrent transaction editor.
 */
public final class RateOrReceiptSourceListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity owner;
    /**
     * 0 means the rate prompt; every other value casts owner to RecurrentTransactionEditActivity,
     * which throws ClassCastException for any other activity.
     */
    public final int kind;

    public RateOrReceiptSourceListener(AppCompatActivity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            // Any value other than "LATER" stops the prompt from coming back.
            AppUtils.putStringPref(owner, "pref_rate_app", "RATED");
            try {
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.getPackageName())));
            } catch (ActivityNotFoundException e) {
                owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + owner.getPackageName())));
            }
            return;
        }
        RecurrentTransactionEditActivity activity = (RecurrentTransactionEditActivity) owner;
        // Item 0 is the gallery; every other index takes a photo (as for TransactionAddActivity).
        if (which == 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.strSelectImage)), 112);
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = AppUtils.createMediaFile(activity);
            // The camera writes to the given output and returns no image of its own, so the
            // location is kept before launch.
            activity.mCurrentPhotoPath = Uri.fromFile(file);
            // The camera is given a content Uri from FileProvider; the authority, package name
            // plus ".provider", must match a provider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            intent.putExtra("output", FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            activity.startActivityForResult(intent, 113);
        }
    }
}
