/*
 * Shows the signed-in user's profile for editing, lets them pick a birth date and a gallery photo,
 * and sends the changes to the server. On create, loadData reads the user from the FollowMe
 * singleton and fills the fields; if there is none, it starts LoginActivity and reloads when that
 * returns RESULT_OK. The save button runs validate and then uploadUserData, which posts a
 * multipart form. When the reply parses, updateUserData copies the form back into the shared user
 * object and the ProfileTable cache. The photo path and birth date arrive through onActivityResult
 * and onDateSet and are kept in fields until the next save.
 */
package com.valnonix.followme.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.LoginActivity;
import com.valnonix.followme.activities.ProfileActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.KeysParser;
import com.valnonix.followme.parsing.ProfileParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.MultiPartRequest;
import com.valnonix.followme.utils.NetworkUtil;
import com.valnonix.followme.utils.NoInternetDialog;
import com.valnonix.followme.utils.TextWatcherInputs;
import com.valnonix.followme.utils.ValidationUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

/**
 * Implements OnDateSetListener so that the dialog built in showDatePicker can report the chosen
 * date back to onDateSet.
 */
public class ProfileFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Request code for the login screen; onActivityResult tells it apart from
     * SELECT_GALLERY_REQUEST (1).
     */
    private static final int LOGIN_REQUEST = 0;
    /**
     * The current user's access token is added to the end of this query string in uploadUserData.
     */
    private static final String POST_PROFILE_URL = "https://appserver.example/api/profile/store?token=";
    private static final String GET_PROFILE_URL = "https://appserver.example/api/profile?token=";
    EditText mAddress;
    EditText mEmail;
    EditText mMobile;
    EditText mUserName;
    EditText mBirthDate;
    ImageView mImage;
    RadioGroup mGenderGroup;
    /**
     * Set only by onDateSet, as year-month-day without zero padding.
     */
    String mBirthDateValue = "";
    /**
     * File path of the photo picked from the gallery, sent as the "photo" form value; it stays
     * empty until a pick returns a path.
     */
    String mImagePath = "";
    /**
     * The shared user object from FollowMe, which is changed in place after a save.
     */
    User mUser;
    /**
     * A new dialog is made for each upload; the response listener dismisses it, and it is also
     * passed to the error handler.
     */
    ProgressDialog mProgressDialog;
    private CustomToast mToast;
    private static final String IS_RETURN_HOME_ARG = "isReturn";
    boolean mIsReturnHome;
    private static int SELECT_GALLERY_REQUEST = 1;
    private VolleyErrorHandler mErrorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The success text is set once here and the toast is shown after every save that parses.
        mToast = new CustomToast(getActivity());
        mToast.setText(R.string.data_saved_success_message);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("message", "This is my message to be reloaded");
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentProfile = inflater.inflate(R.layout.fragment_profile, container, false);

        // Keeps the keyboard closed when the screen opens, even if a field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Initialize Views
        mImage = (ImageView) fragmentProfile.findViewById(R.id.profile_image);
        mEmail = (EditText) fragmentProfile.findViewById(R.id.profile_email);
        mMobile = (EditText) fragmentProfile.findViewById(R.id.profile_mobile);
        mAddress = (EditText) fragmentProfile.findViewById(R.id.profile_address);
        mUserName = (EditText) fragmentProfile.findViewById(R.id.profile_user_name);
        // Only the three fields that validate checks get a watcher; address and birth date do not.
        mUserName.addTextChangedListener(new TextWatcherInputs(mUserName));
        mEmail.addTextChangedListener(new TextWatcherInputs(mEmail));
        mMobile.addTextChangedListener(new TextWatcherInputs(mMobile));
        mGenderGroup = (RadioGroup) fragmentProfile.findViewById(R.id.radioGender);
        mBirthDate = (EditText) fragmentProfile.findViewById(R.id.profile_birth_date);
        // Focusing the birth date field opens the picker; a tap on a field that already has focus
        // fires no focus change, so the click listener below also opens it.
        mBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {

                if (isFocus) {
                    showDatePicker();
                }
            }
        });

        // set click listeners
        CustomClickListener customClickListener = new CustomClickListener();

        mBirthDate.setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.edit_user_name).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.edit_email).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.edit_mobile).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.edit_address).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.edit_birth_date).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.change_photo).setOnClickListener(customClickListener);
        fragmentProfile.findViewById(R.id.save_btn).setOnClickListener(customClickListener);

        // load profile info
        loadData();

        return fragmentProfile;
    }

    /**
     * Reads the user from the app singleton and makes no network call here. With no user, it
     * starts LoginActivity for a result, with the isHome extra; onActivityResult calls this method
     * again when login returns RESULT_OK.
     */
    public void loadData() {
        mUser = FollowMe.getInstance().getCurrentUser();
        if (mUser != null) {
            updateViews();
        } else {
            Intent loginActivity = new Intent(getActivity(), LoginActivity.class);
            loginActivity.putExtra("isHome", true);
            startActivityForResult(loginActivity, LOGIN_REQUEST);
        }
    }


    /**
     * Builds the error handler for a request; its dialog button reloads the profile and then
     * closes. When isSave is true, a handler made without the extra int argument replaces the
     * first, and showSendingError is called on it at once.
     */
    private VolleyErrorHandler getVolleyErrorHandler(boolean isSave) {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadData();
                dialogInterface.dismiss();
            }
        }, 6);

        if (isSave) {
            volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    loadData();
                    dialogInterface.dismiss();
                }
            });
            volleyErrorHandler.showSendingError();
        }

        // mProgressDialog must already exist here; uploadUserData creates it before it builds the
        // request that calls this method.
        volleyErrorHandler.setProgressDialog(mProgressDialog);

        return volleyErrorHandler;
    }

    /**
     * parse profile info
     */
    private void handleProfileJson(String strResponse) {
        if (strResponse.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.loading_data_error), Toast.LENGTH_LONG);
        } else {
            ProfileParser profileParser = new ProfileParser();
            try {
                mUser = (User) profileParser.parse(strResponse).get(0);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.loading_data_error), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Needs a non-null mUser and inflated views, so it runs only from loadData after onCreateView
     * has found them.
     */
    private void updateViews() {
        if (mUser.getUserName() != null) {
            mUserName.setText(mUser.getUserName());
        } else {
            mUserName.setText(mUser.getUserName());
        }
        mEmail.setText(mUser.getEmail());
        mMobile.setText(mUser.getMobile());
        mAddress.setText(mUser.getAddress());

        // A local photo path wins over the remote URL. The literal string "null" counts as
        // missing, the same as a Java null. With neither, the image view keeps its layout image.
        if (mUser.getPhoto() != null && !mUser.getPhoto().equals("null")) {
            Glide.with(getActivity()).load(new File(mUser.getPhoto())).asBitmap().error(R.drawable.profile_default_image).into(mImage);
        } else {
            if (mUser.getUrl() != null && !mUser.getUrl().equals("null")) {
                Glide.with(getActivity()).load(mUser.getUrl()).asBitmap().error(R.drawable.profile_default_image).into(mImage);
            }
        }
        // Gender is the index of a radio button in the group, and -1 means none; for example, 1
        // checks the second child. Saving writes back the same index.
        if (mUser.getGender() != -1) {
            ((RadioButton) mGenderGroup.getChildAt(mUser.getGender())).setChecked(true);
        }
        // "0000-00-00" is treated as no birth date, so the field is left blank.
        if (mUser.getBirthDate() != null && !mUser.getBirthDate().equals("0000-00-00")) {
            mBirthDate.setText(mUser.getBirthDate());
        }
    }

    /*
     * show calender to pick birth date
     */
    public void showDatePicker() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)

        );
        dpd.setAccentColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        dpd.show(getActivity().getFragmentManager(), "datePicker");

    }

    /**
     * Sends only when NetworkUtil reports a connection. Otherwise the no-internet dialog's button
     * calls this method again, so the user can retry as often as they like.
     */
    private void uploadUserData() {
        if (NetworkUtil.isConnected()) {

            mProgressDialog = new CustomProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.sending_messages));
            mProgressDialog.show();

            String url = POST_PROFILE_URL + FollowMe.getInstance().getCurrentUser().getAccessToken();
            // keys and values are parallel lists, matched by index, so both must stay in the same
            // order.
            ArrayList<String> keys = new ArrayList<>();
            keys.add("name");
            keys.add("phone");
            keys.add("address");
            keys.add("email");
            keys.add("photo");
            keys.add("gender");
            keys.add("birth_date");
            ArrayList<String> values = new ArrayList<>();
            values.add(mUserName.getText().toString());
            values.add(mMobile.getText().toString());
            values.add(mAddress.getText().toString());
            values.add(mEmail.getText().toString());
            values.add(mImagePath);
            // Sends the index of the checked button. With none checked, getCheckedRadioButtonId
            // gives -1, findViewById finds nothing and indexOfChild returns -1, the same value
            // updateViews reads as no gender.
            values.add("" + mGenderGroup.indexOfChild(mGenderGroup.findViewById(mGenderGroup.getCheckedRadioButtonId())));
            // Takes the field's text rather than mBirthDateValue, so a loaded date is sent even
            // when the picker was not used.
            values.add(mBirthDate.getText().toString());

            MultiPartRequest multiPartRequest = new MultiPartRequest(url, Response.class, keys, values, new Response.Listener() {


                @Override
                public void onResponse(Object response) {
                    try {
                        mProgressDialog.dismiss();
                        // The response is cast to String, and KeysParser pulls out the "photo"
                        // value as the first element of its list.
                        String strResponse = (String) response;
                        ArrayList<String> keys = new ArrayList<>();
                        keys.add("photo");
                        String photo = (String) new KeysParser(keys).parse(strResponse).get(0);
                        // A non-empty file name gets the server's upload folder as a prefix. An
                        // empty one means the server sent no new photo, and updateUserData then
                        // keeps the old URL.
                        if (!photo.isEmpty()) {
                            photo = "http://appserver.example/public/upload/users/" + photo;
                        }
                        // Runs before the toast. A JSONException returns early, so the user object
                        // and cache are not changed and only the error toast is shown.
                        updateUserData(photo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.send_data_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                    mToast.show();
                }
            }, getVolleyErrorHandler(true));
            // Sets an initial timeout of 10000000 milliseconds and keeps Volley's default retry
            // count and backoff multiplier.
            multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(10000000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(multiPartRequest);
        } else {
            NoInternetDialog.with(getActivity()).show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    uploadUserData();
                }
            });
        }
    }

    /**
     * Copies the form into mUser, sets it as the app's current user, and updates the ProfileTable
     * row keyed by the user's id as a string. The URL changes only when the server returned a
     * photo.
     */
    private void updateUserData(String photo) {
        if (!photo.isEmpty()) {
            mUser.setUrl(photo);
        }
        mUser.setUserName(mUserName.getText().toString());
        mUser.setEmail(mEmail.getText().toString());
        mUser.setMobile(mMobile.getText().toString());
        mUser.setAddress(mAddress.getText().toString());
        mUser.setBirthDate(mBirthDate.getText().toString());
        // Uses the same checked-index formula as the upload, so the cached gender matches what was
        // sent.
        mUser.setGender(mGenderGroup.indexOfChild(mGenderGroup.findViewById(mGenderGroup.getCheckedRadioButtonId())));
        FollowMe.getInstance().setUser(mUser);
        ProfileTable profileTable = new ProfileTable(getActivity());
        profileTable.update("" + mUser.getId(), mUser);
    }

    /**
     * Treats an empty reply or the text "500" as failure. On success, the user name field goes
     * into the first name. When a photo was picked, its local path is stored and the URL is set to
     * "null", so updateViews loads the file. Because it then casts the host to ProfileActivity, it
     * needs that activity as the host.
     */
    private void handleProfileResponse(String strResponse) {
        if (!strResponse.isEmpty() && !strResponse.equals("500")) {
            mUser.setFirstName(mUserName.getText().toString());
            mUser.setMobile(mMobile.getText().toString());
            mUser.setEmail(mEmail.getText().toString());
            mUser.setAddress(mAddress.getText().toString());
            mUser.setGender(mGenderGroup.indexOfChild(mGenderGroup.findViewById(mGenderGroup.getCheckedRadioButtonId())));
            mUser.setBirthDate(mBirthDate.getText().toString());
            if (!mImagePath.isEmpty()) {
                mUser.setPhoto(mImagePath);
                mUser.setUrl("null");
            }
            ProfileTable profileTable = new ProfileTable(getActivity());
            profileTable.update("", mUser);
            Toast.makeText(getActivity(), getString(R.string.data_saved_success_message), Toast.LENGTH_LONG).show();
            ((ProfileActivity) getActivity()).exit(false, false);
        } else {
            Toast.makeText(getActivity(), getString(R.string.send_data_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs all three checks even after one fails, so every bad field shows its own error. Each
     * ValidationUtil method returns an empty string when the value is valid and a message when it
     * is not.
     */
    private boolean validate() {
        boolean isValidate = true;

        String userName = mUserName.getText().toString();
        String userNameText = getString(R.string.user_name_text);
        if (!ValidationUtil.validUserName(userName, userNameText).isEmpty()) {
            mUserName.setError(ValidationUtil.validUserName(userName, userNameText));
            isValidate = false;
        }

        String userEmail = mEmail.getText().toString();
        if (!ValidationUtil.validEmail(userEmail).isEmpty()) {
            mEmail.setError(ValidationUtil.validEmail(userEmail));
            isValidate = false;
        }

        String userMobile = mMobile.getText().toString();
        if (!ValidationUtil.validMobileNumber(userMobile).isEmpty()) {
            mMobile.setError(ValidationUtil.validMobileNumber(userMobile));
            isValidate = false;
        }

        return isValidate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * monthOfYear starts at zero. For example, 2015, 0, 5 gives "2015-1-5", with no zero padding.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        mBirthDateValue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        mBirthDate.setText(mBirthDateValue);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        if (requestCode == SELECT_GALLERY_REQUEST) {
            // The data is null when the user leaves the picker without choosing, and then
            // mImagePath is not changed.
            if (i != null) {
                Uri selectedImage = i.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // Move to first row; a provider may give no cursor, no row or no file path column
                if (cursor != null) {
                    // A provider may have no path column, which gives -1; mImagePath is set only
                    // when a first row and the column both exist.
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex != -1) mImagePath = cursor.getString(columnIndex);
                    cursor.close();
                }
                // The preview loads from the content URI, so it shows even when no file path was
                // found; in that case mImagePath keeps its earlier value.
                Glide.with(getActivity()).load(selectedImage).asBitmap().into(mImage);
            }
        } else if (requestCode == LOGIN_REQUEST && resultCode == getActivity().RESULT_OK) {
            // Reloads after a successful login; any other result code leaves the fields unfilled.
            loadData();
        }
    }

    /**
     * Sends each button tap to its action; an id with no case here does nothing.
     */
    private class CustomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.edit_user_name:
                    requestFocus(mUserName);
                    break;
                case R.id.edit_mobile:
                    requestFocus(mMobile);
                    break;
                case R.id.edit_email:
                    requestFocus(mEmail);
                    break;
                case R.id.edit_birth_date:
                    requestFocus(mBirthDate);
                    break;
                case R.id.profile_birth_date:
                    showDatePicker();
                    break;
                case R.id.change_photo:
                    // Opens the system image picker on external storage, and the result comes back
                    // to onActivityResult under SELECT_GALLERY_REQUEST.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, SELECT_GALLERY_REQUEST);
                    break;
                case R.id.save_btn:
                    // Uploads only when every check passes; otherwise validate has already marked
                    // the failing fields.
                    if (validate()) {
                        uploadUserData();
                    }
                    break;
                default:
                    break;
            }
        }

        /*
         * This method request focus for the editText and open a keyboard on it
         */
        private void requestFocus(EditText editText) {
            // Enables the field first, because a disabled view cannot take focus.
            editText.setEnabled(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still keep
            // it closed.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
