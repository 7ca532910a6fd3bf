/*
 * Lists videos from a YouTube Data API search for a fixed phrase and opens a tapped video's link
 * in whichever app handles it. loadVideos shows the progress dialog, builds the search URL and
 * queues a GET on the shared Volley queue. On success, SportsVideosParser turns the body into Post
 * items, three fixed positions are dropped, and the list gets a BlogAdapter and its tap listener.
 * On failure, the error dialog only closes and nothing is reloaded.
 */
package com.valnonix.followme.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.BlogAdapter;
import com.valnonix.followme.models.Post;
import com.valnonix.followme.parsing.SportsVideosParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class VideosActivity extends AppCompatActivity implements RecyclerItemClickListener.OnRecyclerItemClickListener {

    private RecyclerView mVideosList;
    private CustomProgressDialog mProgressDialog;
    private CustomToast mToast;
    /**
     * Set only after a successful parse. click indexes it by row position, so it must match the
     * adapter's list.
     */
    private ArrayList<Post> mPosts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vidoes);
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setText(getString(R.string.videos_text))
                .build();
        toolBarUtil.setUp();

        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(this);
        mToast.setText(R.string.loading_data_error);

        mVideosList = (RecyclerView) findViewById(R.id.videos_list);
        mVideosList.setLayoutManager(new LinearLayoutManager(this));
        loadVideos();
    }

    private void loadVideos() {
        mProgressDialog.show();
        Uri.Builder builder = Uri
                .parse("https://www.googleapis.com/youtube/v3/search").buildUpon();
        // The API key is read from string resources. part=snippet asks for titles, descriptions
        // and thumbnails, and maxResults caps the reply at 25 items.
        builder.appendQueryParameter("key", getString(R.string.youtube_api_key));
        builder.appendQueryParameter("part", "snippet");
        builder.appendQueryParameter("maxResults", "25");
        // A fixed search phrase; the Builder percent-encodes its non-ASCII characters in the query
        // string.
        builder.appendQueryParameter("q", "غرائب وطرائف حيوانات");
        String url = builder.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Dismissed before parsing, so the spinner closes even when parsing fails and the
                // toast appears.
                mProgressDialog.dismiss();
                try {
                    mPosts = new SportsVideosParser().parse(s);
                    // Index removals shift later items left. Removing 3, then 10, then 10 drops
                    // original items 3, 11 and 12, those of them that a shorter list holds.
                    if (mPosts.size() > 3) mPosts.remove(3);
                    if (mPosts.size() > 10) mPosts.remove(10);
                    if (mPosts.size() > 10) mPosts.remove(10);
                    mVideosList.setAdapter(new BlogAdapter(VideosActivity.this, mPosts, null));
                    // The tap listener is attached only after mPosts and the adapter are set, so
                    // click always has a list to index. loadVideos runs once, from onCreate, so
                    // only one listener is added.
                    mVideosList.addOnItemTouchListener(new RecyclerItemClickListener(VideosActivity.this,
                            VideosActivity.this));
                } catch (JSONException e) {
                    // A malformed body shows the load-error toast and leaves the list without an
                    // adapter.
                    mToast.show();
                }
            }
        }, getVolleyErrorHandler());
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK on the error dialog only closes it; unlike the search screen, no
                        // reload is attempted.
                        dialog.dismiss();
                    }
                });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void click(View view, int position) {
        // The post's link is opened with ACTION_VIEW, so the system picks a browser or video app
        // to show it.
        Uri webpage = Uri.parse(mPosts.get(position).getLink());
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(webIntent);
    }
}
