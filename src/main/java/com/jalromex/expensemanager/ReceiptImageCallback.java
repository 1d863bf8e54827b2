/*
 * Hides a gallery row's progress bar once Picasso finishes loading its thumbnail, whether the load
 * succeeds or fails.
 */
package com.jalromex.expensemanager;

import android.view.View;

import com.squareup.picasso.Callback;

public final class ReceiptImageCallback implements Callback
{
    private final ReceiptGalleryActivity.ReceiptAdapter.ReceiptViewHolder holder;
    
    public ReceiptImageCallback(final ReceiptGalleryActivity.ReceiptAdapter.ReceiptViewHolder viewHolder)
    {
        holder = viewHolder;
    }
    
    @Override
    public final void onSuccess()
    {
        holder.progressBar.setVisibility(View.GONE);
    }
    
    @Override
    public final void onError(Exception e)
    {
        // A failed load also hides the spinner, so a broken image does not leave its row spinning.
        holder.progressBar.setVisibility(View.GONE);
    }
}
