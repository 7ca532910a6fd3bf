/*
 * Shows one place's profile from a Place passed in the fragment arguments, and lets the user send
 * a star rating for it. onCreate reads the Place and prepares a progress dialog and a toast.
 * onCreateView inflates the layout, looks up each view and then calls initializeViews.
 * initializeViews fills in the text and shows the optional email, opening hours, video, gallery
 * and contact sections, depending on the Place's data and package types. The map link hands the
 * place to MapsActivity as a one-item list, and submitting runs submitRate, which sends the rating
 * as a GET through the shared Volley queue and whose error-handler retry calls submitRate again.
 */
package com.valnonix.followme.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.adapters.PlaceContactAdapter;
import com.valnonix.followme.adapters.PlaceGalleryAdapter;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.StringUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

public class PlaceProfileFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the Place and onCreate reads it back.
     */
    private static final String ARG_PARAM_PLACE = "place";
    private ImageView mWorkImage;
    private ImageView mEmailImage;
    private ProgressDialog mProgressDialog;
    private CustomToast mCustomToast;

    /**
     * Set only from the arguments in onCreate; initializeViews dereferences it without a check, so
     * the fragment must be built through newInstance.
     */
    private Place mPlace;
    private TextView mName;
    private TextView mDetails;
    private TextView mPhone;
    private TextView mAddress;
    private TextView mShowMap;
    private TextView mShowStreetView;
    private TextView mEmail;
    private RecyclerView mGallery;
    private RecyclerView mContactInfo;
    private VideoView mVideo;
    /**
     * Container looked up in onCreateView; the VideoView inside it is fetched only when the place
     * has a video to play, so mVideo stays null otherwise.
     */
    private View mVideoParent;
    private TextView mWorkValue;


    private RatingBar mRatePlace;
    private Button mSubmit;

    private OnFragmentInteractionListener mListener;

    public PlaceProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the place as a Parcelable argument, so it is restored with the fragment's arguments
     * when the system recreates the fragment.
     */
    public static PlaceProfileFragment newInstance(Place place) {
        PlaceProfileFragment fragment = new PlaceProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_PLACE, place);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPlace = getArguments().getParcelable(ARG_PARAM_PLACE);
        }

        // The dialog starts with the loading message; submitRate overwrites it with the sending
        // message before showing it.
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));

        // The toast's default text is the loading error; submitRate passes its own success and
        // error strings to show instead.
        mCustomToast = new CustomToast(getActivity());
        mCustomToast.setText(getString(R.string.loading_data_error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View placeProfile = inflater.inflate(R.layout.fragment_place_profile, container, false);
        mName = (TextView) placeProfile.findViewById(R.id.place_name);
        mDetails = (TextView) placeProfile.findViewById(R.id.place_details);
        mPhone = (TextView) placeProfile.findViewById(R.id.phone_value);
        mAddress = (TextView) placeProfile.findViewById(R.id.address_value);
        mShowMap = (TextView) placeProfile.findViewById(R.id.show_map);
        mShowStreetView = (TextView) placeProfile.findViewById(R.id.show_street_view);
        mEmail = (TextView) placeProfile.findViewById(R.id.email_value);
        mEmailImage = (ImageView) placeProfile.findViewById(R.id.email_image);
        mGallery = (RecyclerView) placeProfile.findViewById(R.id.gallery_list);
        mContactInfo = (RecyclerView) placeProfile.findViewById(R.id.contact_info);

        mVideoParent = placeProfile.findViewById(R.id.video_parent);

        mWorkImage = (ImageView) placeProfile.findViewById(R.id.work_image);
        mWorkValue = (TextView) placeProfile.findViewById(R.id.work_value);

        mSubmit = (Button) placeProfile.findViewById(R.id.submit_rate);
        mRatePlace = (RatingBar) placeProfile.findViewById(R.id.rate_action);

        // Must run after every lookup above, since initializeViews writes to all of these fields.
        initializeViews();
        return placeProfile;
    }

    private void initializeViews() {
        mName.setText(mPlace.getName());
        mDetails.setText(mPlace.getInfo());
        mPhone.setText(mPlace.getPhone());
        mAddress.setText(mPlace.getAddress());
        mShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MapsActivity receives a list even for a single place, so the one place is
                // wrapped in a new ArrayList under the places_arg key.
                Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
                ArrayList<Place> places = new ArrayList<>();
                places.add(mPlace);
                mapIntent.putParcelableArrayListExtra(getString(R.string.places_arg), places);
                startActivity(mapIntent);
            }
        });

        // A null or empty email hides both the value and its icon; otherwise only the text is set
        // and both keep their layout visibility.
        if (mPlace.getEmail() == null || mPlace.getEmail().isEmpty()) {
            mEmail.setVisibility(View.GONE);
            mEmailImage.setVisibility(View.GONE);
        } else {
            mEmail.setText(mPlace.getEmail());
        }


        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRate();
            }
        });

        // Any rating change enables submission; the fromUser flag b is ignored, so a rating set
        // from code enables it too.
        mRatePlace.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                mSubmit.setEnabled(true); // enable submition
            }
        });

        // Hours are shown only for a non-empty opening time, and getOpenTime must not return null
        // here. The seven pieces go to formatText in order with a single space between each: for
        // 09:00 and 17:00 that is the from label, 09:00, the to label, 17:00.
        if (!mPlace.getOpenTime().isEmpty()) {
            mWorkImage.setVisibility(View.VISIBLE);
            mWorkValue.setVisibility(View.VISIBLE);
            String[] texts = {
                    getString(R.string.from_text), " ",
                    mPlace.getOpenTime(), " ",
                    getString(R.string.to_text), " ",
                    mPlace.getCloseTime(),
            };
            mWorkValue.setText(StringUtil.formatText(texts));
        }


        //video
        if (mPlace.hasType(Place.PACKAGE_VIDEO) && !mPlace.getVideo().isEmpty()) {
            // The video section needs both the video package type and a non-empty URI string.
            // seekTo(1000) positions playback at one second, since the value is in milliseconds.
            mVideo = (VideoView) mVideoParent.findViewById(R.id.video);
            mVideo.setVisibility(View.VISIBLE);
            MediaController mc = new MediaController(getActivity());
            mVideo.setMediaController(mc);
            mVideo.setVideoURI(Uri.parse(mPlace.getVideo()));
            mVideo.seekTo(1000);
        }

        //gallery
        if (mPlace.hasType(Place.PACKAGE_GALLERY)) {
            // Gallery images scroll horizontally, and the adapter is given the place's gallery as
            // it is.
            mGallery.setVisibility(View.VISIBLE);
            mGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                    .HORIZONTAL, false));
            mGallery.setAdapter(new PlaceGalleryAdapter(getActivity(), mPlace.getGallery()));
        }

        // The icon order fixes the meaning of each slot in links below: 0 website, 1 Facebook, 2
        // Twitter, 3 Google Plus.
        int[] imageIds = {
                R.drawable.ic_website,
                R.drawable.ic_facebook,
                R.drawable.ic_twitter_place,
                R.drawable.ic_google_plus
        };
        // contact info
        if (mPlace.hasType(Place.PACKAGE_CONTACT_INFO)) {
            mContactInfo.setVisibility(View.VISIBLE);
            mContactInfo.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager
                    .HORIZONTAL, false));

            // Sized from imageIds, so links has four slots; each index must match the icon at the
            // same index, and adding an icon needs a matching assignment here.
            String[] links = new String[imageIds.length];
            links[0] = mPlace.getWebsite();
            links[1] = mPlace.getFacebook();
            links[2] = mPlace.getTwitter();
            links[3] = mPlace.getGooglePlus();
            mContactInfo.setAdapter(new PlaceContactAdapter(getActivity(), imageIds, links));
        }

    }



    /**
     * Calls getPlaceType on the listener only when one is set and does not use the returned value
     * or the uri argument.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.getPlaceType();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference, so a detached fragment keeps no link to its former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        int getPlaceType();
    }

    private void submitRate() {
        mProgressDialog.setMessage(getString(R.string.sending_messages));
        mProgressDialog.show();
        // The path is the base, the place_arg string, the place id and the rating as Java prints a
        // float. For example, id 7 with 3.5 stars gives .../7/3.5, and 4 stars gives .../4.0.
        String rateUrl = "http://places.example/ws/rate/"+getString(R.string.place_arg)+"/"+
                mPlace.getId()+ "/"+mRatePlace.getRating();
        StringRequest rateRequest = new StringRequest(Request.Method.GET, rateUrl, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success only dismisses the dialog and shows the success text; the response body
                // is not read.
                try {
                    mProgressDialog.dismiss();
                    mCustomToast.show(getString(R.string.send_success_message));
                }catch (Exception e) {
                    mCustomToast.show(getString(R.string.send_data_error));
                }
            }
        }, getVolleyErrorHandler());

        // The request runs asynchronously on the shared queue, so submitRate returns at once while
        // the dialog stays up.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(rateRequest);
    }

    /**
     * Builds the failure handler for the rating request and gives it the same mProgressDialog that
     * submitRate showed. Choosing retry re-sends the current rating through submitRate and then
     * closes the dialog. showSendingError is applied here, which the loading handlers in the
     * portfolio and products fragments do not do.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitRate();
                dialogInterface.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        volleyErrorHandler.showSendingError();
        return volleyErrorHandler;
    }
}
