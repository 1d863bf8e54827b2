/*
 * Handles dialog buttons for three screens, chosen by action: 0 cancels out of
 * CategoryAddNewActivity, 1 clears the passcode settings in SettingsActivity, and any other value
 * lets TransactionAddActivity pick or capture an image. The owner must be the activity that
 * matches action.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.data.AppUtils;

import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.SettingsActivity;
import com.jalromex.expensemanager.TransactionAddActivity;

import java.io.File;

public final class ImageChooserClickListener
  implements DialogInterface.OnClickListener
{
  public final int action;
  public final androidx.appcompat.app.AppCompatActivity owner;
  
  public ImageChooserClickListener(androidx.appcompat.app.AppCompatActivity owner, int action)
  {
    this.action = action;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    if (action != 0)
    {
      if (action != 1)
      {
        TransactionAddActivity activity = (TransactionAddActivity)owner;
        // Button index 0 opens the image picker with request code 112; any other index starts the
        // camera with request code 113.
        if (which == 0)
        {
          // Pick an existing image
          Intent intent = new Intent();
          intent.setType("image/*");
          intent.setAction("android.intent.action.GET_CONTENT");
          activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.strSelectImage)), 112);
        }
        else
        {
          // Take a photo into a file shared through the app's provider
          Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
          File file = AppUtils.createMediaFile(activity);
          // receiptUri keeps the plain file Uri, while the camera gets a FileProvider content Uri.
          // Its authority is the package name plus .provider, which must match the provider
          // authority declared for the app.
          activity.receiptUri = Uri.fromFile(file);
          intent.putExtra("output", androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
          activity.startActivityForResult(intent, 113);
        }
        return;
      }
      SettingsActivity activity = (SettingsActivity)owner;
      // The passcode, question and answer are all reset to empty strings. onResume() is then
      // called directly to refresh the settings screen.
      AppUtils.putStringPref(activity, "pref_passcode", "");
      AppUtils.putStringPref(activity, "pref_question", "");
      AppUtils.putStringPref(activity, "pref_answer", "");
      dialogInterface.cancel();
      Toast.makeText(activity, activity.getString(R.string.strPasscodeDisabled), Toast.LENGTH_SHORT).show();
      activity.onResume();
      return;
    }
    CategoryAddNewActivity.finishWithCancel((CategoryAddNewActivity)owner);
  }
}
