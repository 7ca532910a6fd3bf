/*
 * Asks the package manager which activities accept the share intent and shows their labels and
 * icons in a RecyclerView that fills the whole dialog. A tap sends a fresh copy of the same intent
 * to the chosen activity. getShareIntent is called once for the query and again on each tap, so
 * both see the same type and extras.
 */
package com.valnonix.followme.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.valnonix.followme.adapters.ShareListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the applications that can receive the shared content and sends it to the one tapped.
 * The extras hold the text first and, optionally, the image Uri second.
 */
public class ShareDialog extends Dialog {

    private String[] mExtras;
    private List<ResolveInfo> mApps;

    public ShareDialog(Context context, String[] extras) {
        super(context);
        mExtras = extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, which is why setContentView
        // comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PackageManager packageManager = getContext().getPackageManager();
        mApps = packageManager.queryIntentActivities(getShareIntent(), 0);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Drawable> images = new ArrayList<>();
        // Names and icons are added in mApps order, so an adapter position doubles as an index
        // into mApps.
        for (ResolveInfo app : mApps) {
            names.add(app.loadLabel(packageManager).toString());
            images.add(app.loadIcon(packageManager));
        }
        RecyclerView appsList = new RecyclerView(getContext());
        appsList.setLayoutManager(new LinearLayoutManager(getContext()));
        appsList.setAdapter(new ShareListAdapter(getContext(), names, images));
        appsList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {
                        ResolveInfo app = mApps.get(position);
                        Intent shareIntent = getShareIntent();
                        // Naming the package and class sends the intent straight to the tapped app
                        // instead of letting the system choose.
                        shareIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
                        getContext().startActivity(shareIntent);
                        dismiss();
                    }
                }));
        setContentView(appsList);
    }

    private Intent getShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mExtras[0]);
        if (mExtras.length > 1) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mExtras[1]));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.setType("text/plain");
        }
        return shareIntent;
    }
}
