/*
 * Shows one portfolio work by reading its id and name from the launching intent, putting the name
 * in the toolbar title, and fetching the work from the portfolio_details service. onCreate looks
 * up the views before loadData, because the response handler fills them through initializeViews
 * with the first parsed Work. Failed requests go to an error handler whose retry runs loadData
 * again.
 */
package com.valnonix.followme.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.PlaceGalleryAdapter;
import com.valnonix.followme.models.Work;
import com.valnonix.followme.parsing.PortfolioParser;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import org.json.JSONException;

public class PortfolioDetailsActivity extends AppCompatActivity {

    private static final String GET_DETAILS = "http://directory-api.example/ws/portfolio_details/";

    private int mId;

    private ProgressDialog mProgressDialog;

    private CustomToast mToast;

    private TextView mName;

    private ImageView mBanner;

    private TextView mDetails;

    private RecyclerView mGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_details);

        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(
                findViewById(R.id.toolbar))
                .setText(getIntent().getStringExtra(getString(R.string.name_arg)))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setFilterVisibility(View.GONE)
                .build();

        toolBarUtil.setUp();

        // Defaults to -1 when the extra is absent, which still builds a request, one whose URL
        // ends in /-1.
        mId = getIntent().getIntExtra(getString(R.string.id_arg), -1);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(this);
        mToast.setText(getString(R.string.loading_data_error));

        inflateViews();

        loadData();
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

    private void inflateViews() {

        mName = (TextView) findViewById(R.id.portfolio_name);
        mBanner = (ImageView) findViewById(R.id.portfolio_banner);
        mDetails = (TextView) findViewById(R.id.portfolio_details);
        mGallery = (RecyclerView) findViewById(R.id.portfolio_gallery);
    }

    /**
     * Fills the name, the description, the banner and a horizontal strip of gallery images, with
     * the adapter given the work's gallery list directly.
     */
    private void initializeViews(Work work) {

        mName.setText(work.getName());
        mDetails.setText(work.getDescription());

        Glide.with(this).load(work.getPhoto()).asBitmap().into(mBanner);

        mGallery.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mGallery.setAdapter(new PlaceGalleryAdapter(this, work.getGallery()));
    }

    /**
     * The URL is GET_DETAILS plus mId; for example, id 7 gives .../portfolio_details/7. The dialog
     * is dismissed before parsing, so it closes whether parsing succeeds or fails.
     */
    private void loadData() {

        mProgressDialog.show();

        StringRequest portfolioRequest = new StringRequest(Request.Method.GET,
                GET_DETAILS + mId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                mProgressDialog.dismiss();

                try {
                    // Only the first parsed entry is shown, and a JSON error shows the
                    // loading-error toast instead.
                    initializeViews((Work) new PortfolioParser().parse(response).get(0));

                } catch (JSONException e) {
                    mToast.show();
                }
            }
        }, getVolleyErrorHandler());

        VolleySingleton.getInstance(this).addToRequestQueue(portfolioRequest);
    }

    /**
     * Each call makes a new handler tied to the same progress dialog, and its button retries the
     * load and then dismisses the dialog.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {

        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        loadData();
                        dialogInterface.dismiss();
                    }
                });

        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }
}
