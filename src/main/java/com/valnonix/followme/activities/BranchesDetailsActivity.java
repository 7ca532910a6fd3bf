/*
 * Loads one branch by the id in the intent and fills a banner, name, phone, email, address and
 * working hours. onCreate looks up the views before loadData sends the GET request, because the
 * response callback writes into them. The response is parsed as a list of places and only the
 * first is shown. An empty list or bad JSON shows a loading-error toast, and a network error goes
 * to VolleyErrorHandler, whose retry repeats the request.
 */
package com.valnonix.followme.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.StringUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class BranchesDetailsActivity extends AppCompatActivity {
    /**
     * The branch id is appended directly to this path.
     */
    private static final String GET_DETAILS = "http://shop.example/ws/branch_details/";
    private int mId;
    private ImageView mBranchImage;
    private TextView mBranchName;
    private TextView mBranchPhone;
    private TextView mBranchAddress;
    private TextView mBranchEmail;
    private TextView mBranchWorkTime;
    private ProgressDialog mProgressDialog;
    private CustomToast mCustomToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches_details);
        // Defaults to -1 when the intent has no id; the request is still sent and ends in /-1.
        mId = getIntent().getIntExtra(getString(R.string.id_arg), -1);
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mCustomToast = new CustomToast(this);
        mCustomToast.setText(getString(R.string.loading_data_error));
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar)).setContext(this)
                .setText(getString(R.string.branch_details_title)).setDisplayHomeAsEnabled(true)
                .setFilterVisibility(View.GONE).build();
        toolBarUtil.setUp();
        inflateViews();
        loadData();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns RESULT_OK with the unchanged launch intent.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private void inflateViews() {
        mBranchImage = (ImageView) findViewById(R.id.place_banner);
        mBranchName = (TextView) findViewById(R.id.place_name);
        mBranchPhone = (TextView) findViewById(R.id.phone_value);
        mBranchAddress = (TextView) findViewById(R.id.address_value);
        mBranchEmail = (TextView) findViewById(R.id.email_value);
        mBranchWorkTime = (TextView) findViewById(R.id.open_time_value);
    }

    /**
     * Working hours read as the from label, opening time, to label and closing time, joined by
     * StringUtil.formatText.
     */
    private void initializeViews(Place place) {
        // Glide loads the photo as a bitmap into the banner.
        Glide.with(this).load(place.getPhoto()).asBitmap().into(mBranchImage);
        mBranchName.setText(place.getName());
        mBranchPhone.setText(place.getPhone());
        mBranchEmail.setText(place.getEmail());
        mBranchAddress.setText(place.getAddress());
        String[] texts = {getString(R.string.from_text), place.getOpenTime(),
                getString(R.string.to_text), place.getCloseTime()};
        mBranchWorkTime.setText(StringUtil.formatText(texts));
    }

    private void loadData() {
        mProgressDialog.show();
        StringRequest branchesDetails = new StringRequest(Request.Method.GET, GET_DETAILS + mId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog shown in loadData is dismissed before parsing, whatever the outcome.
                mProgressDialog.dismiss();
                try {
                    ArrayList<Place> branches = new PlacesParser().parse(response);
                    // Only the first parsed place is displayed; any extra entries are ignored.
                    if (!branches.isEmpty()) {
                        initializeViews(branches.get(0));
                    } else {
                        mCustomToast.show(getString(R.string.loading_data_error));
                    }
                } catch (JSONException e) {
                    mCustomToast.show(getString(R.string.loading_data_error));
                }
            }
        }, getVolleyErrorHandler());
        VolleySingleton.getInstance(this).addToRequestQueue(branchesDetails);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry runs the whole load again, so the progress dialog shows anew.
                loadData();
                dialog.dismiss();
            }
        });
        // The handler receives the same progress dialog the request showed.
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }
}
