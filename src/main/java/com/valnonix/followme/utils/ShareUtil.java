/*
 * Launches Android share flows for places, products, text arrays and drawables. Places and
 * products go out as an ACTION_SEND plain-text intent wrapped in a chooser. The text is the name
 * on one line and an image link on the next. A drawable takes a longer path: SaveImageAsync shows
 * a progress dialog, writes the bitmap through FilesUtil.saveImage on a background thread, then
 * passes the label and the saved file's Uri string to a ShareDialog. A text array skips saving and
 * goes straight to ShareDialog.
 */
package com.valnonix.followme.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;

import java.lang.ref.WeakReference;

public class ShareUtil {

    public static final int EXTRA_IMAGE = 0;
    public static final int EXTRA_TEXT = 1;

    /**
     * Shares the given place as plain text through a chooser.
     *
     * @param context
     * @param place
     * @param shareName
     */
    public static void sharePlace(Context context, Place place, String shareName) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, place.getName() + "\n" + place.getPhoto());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser makes the app picker appear on every share, titled with shareName, instead
        // of reusing a default target.
        context.startActivity(Intent.createChooser(shareIntent,
                shareName));
    }

    /**
     * Shares the given product as plain text through a chooser.
     *
     * @param context
     * @param product
     * @param shareName
     */
    public static void shareProduct(Context context, Product product, String shareName) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, product.getName() + "\n" + product.getImageUrl());
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent,
                shareName));
    }

    /**
     * This method is used to share content depend on the passed uri or text
     * values.
     *
     * @param context
     * @param extra
     * @param shareName
     */
    public static void share(Context context, String[] extra,
                             String shareName) {
        // ShareDialog receives the extras array as given; nothing is saved to disk on this path.
        ShareDialog shareDialog = new ShareDialog(context, extra);
        shareDialog.show();
    }

    /***
     * this method is responsible to share product image
     *
     * @param context
     * @param drawable
     * @param shareName
     */


    public static void share(Context context, Drawable drawable,
                             String shareName) {
        // A null drawable is ignored without any feedback. The cast expects a BitmapDrawable; any
        // other Drawable subclass throws ClassCastException here.
        if (drawable != null) {
            // The context travels in a WeakReference, so the pending task does not itself hold it
            // strongly. shareName goes along as the text shared with the image.
            SaveImageAsync saveImageAsync = new SaveImageAsync(new WeakReference<>(context), shareName);
            saveImageAsync.execute(((BitmapDrawable) drawable).getBitmap());
        }
    }

    /**
     * Runs in three stages: the progress dialog on the UI thread, the file write in the
     * background, then the share dialog back on the UI thread. As with any AsyncTask, each
     * instance can be executed only once.
     */
    public static final class SaveImageAsync extends AsyncTask<Bitmap, Void, Uri> {

        private WeakReference<Context> mContext;
        private ProgressDialog mCustomProgress;
        private String mExtra;

        public SaveImageAsync(WeakReference<Context> context, String extra) {
            mContext = context;
            mExtra = extra;
            // The context is read from the reference right away, so it must still be available
            // when the task is constructed.
            mCustomProgress = new CustomProgressDialog(mContext.get());
        }

        @Override
        protected void onPreExecute() {
            mCustomProgress.setMessage(mContext.get().getString(R.string.loading_message));
            mCustomProgress.show();
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is saved. The returned Uri, which may be
            // null, is delivered to onPostExecute.
            return FilesUtil.saveImage(params[0], mContext.get());
        }

        @Override
        protected void onPostExecute(Uri uri) {
            // The dialog is dismissed before the result is checked, so it closes whether or not a
            // Uri came back. A null Uri ends the flow without sharing.
            mCustomProgress.dismiss();
            if (uri != null) {
                // Index 0 holds the share label and index 1 the saved image's Uri as a string.
                String[] extras = new String[]{mExtra, uri.toString()};
                ShareDialog shareDialog = new ShareDialog(mContext.get(), extras);
                shareDialog.show();
            }
        }
    }
}
