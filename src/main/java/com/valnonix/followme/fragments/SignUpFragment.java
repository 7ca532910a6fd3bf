/*
 * Collects a user name, email, password and confirmation, checks them on the device, then POSTs
 * the name, email, password and a stored device token through the shared Volley queue. validate()
 * must run before saveData(), because it copies the field text into the mEmail, mUserName and
 * mPassword fields that the request and createUser() read later. The server reply goes to
 * handleSignJson(). A body of "422" flags the email field, and an empty body shows an error toast.
 * Any other body is parsed for an access token, which builds the current User held by FollowMe
 * before exit() closes the screen. A network failure goes to a VolleyErrorHandler whose retry
 * button sends the same data again.
 */
package com.valnonix.followme.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.LoginParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.FontCache;
import com.valnonix.followme.utils.TextWatcherInputs;
import com.valnonix.followme.utils.ValidationUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Sign-up screen. It checks four input fields and posts them to SIGN_UP_URL. On success it stores
 * the returned user as the only cached profile and finishes the host activity.
 */
public class SignUpFragment extends Fragment implements View.OnClickListener {
    /**
     * Target of the form POST built in saveData(), carrying the fields email, password, name and
     * device_token.
     */
    private static final String SIGN_UP_URL = "https://signup-host.example/api/auth/signup";
    /**
     * Shared by three steps: saveData() shows it, handleSignJson() dismisses it, and the error
     * handler is given it so a failure can close it too.
     */
    ProgressDialog saveProgressDialog;
    private Button mSave;
    private EditText mUserNameEdit;
    private EditText mEmailEdit;
    private EditText mPasswordEdit;
    private TextInputLayout mUserNameInput;
    private TextInputLayout mEmailInput;
    private TextInputLayout mPasswordInput;
    private EditText mConfirmPasswordEdit;
    private TextInputLayout mConfirmPasswordInput;
    /**
     * Snapshots of the four inputs taken by validate(). They stay as they were at the last sign-up
     * tap, even if the user edits the fields while a request is in flight.
     */
    private String mEmail;
    private String mUserName;
    private String mPassword;
    private String mConfirmPassword;
    private boolean mIsHome;
    private Button mLogin;
    /**
     * Declared as Toast but assigned a CustomToast in onCreateView(). It is reused by changing its
     * text, so calling show() again replaces the message rather than stacking a new toast.
     */
    Toast customToast;
    GoogleApiClient mGoogleApiClient;
    String lng;
    String lat;
    LinearLayout addressParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Stays false when there are no arguments or the flag is absent. exit() uses it to
            // decide whether MainActivity is started before finishing.
            mIsHome = getArguments().getBoolean(getString(R.string.is_return_home_arg), false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        customToast = new CustomToast(getActivity());
        // Inflate the layout for this fragment
        View userProfileLayout = inflater.inflate(R.layout.fragment_sign_up, container, false);

        // Created before the buttons are wired, so saveData() always finds a dialog to show.
        saveProgressDialog = new CustomProgressDialog(getActivity());
        saveProgressDialog.setMessage(getString(R.string.sending_messages));
        TextView textView = (TextView) userProfileLayout.findViewById(R.id.follow_text);
        textView.setTypeface(FontCache.getTypeface("fonts/GOUDYSTO.TTF", getActivity()));
        mUserNameInput = (TextInputLayout) userProfileLayout.findViewById(R.id.input_user_name);
        mUserNameEdit = (EditText) userProfileLayout.findViewById(R.id.user_name_edit);
        // Each edit text gets a watcher bound to its own TextInputLayout, so typing in one field
        // touches only that field's error display.
        mUserNameEdit.addTextChangedListener(new TextWatcherInputs(mUserNameInput));

        mEmailInput = (TextInputLayout) userProfileLayout.findViewById(R.id.input_email);
        mEmailEdit = (EditText) userProfileLayout.findViewById(R.id.email_edit);
        mEmailEdit.addTextChangedListener(new TextWatcherInputs(mEmailInput));

        mPasswordInput = (TextInputLayout) userProfileLayout.findViewById(R.id.input_password);
        mPasswordEdit = (EditText) userProfileLayout.findViewById(R.id.password_edit);
        mPasswordEdit.addTextChangedListener(new TextWatcherInputs(mPasswordInput));

        mConfirmPasswordInput = (TextInputLayout) userProfileLayout.findViewById(R.id.input_confirm_password);
        mConfirmPasswordEdit = (EditText) userProfileLayout.findViewById(R.id.confirm_edit);
        mConfirmPasswordEdit.addTextChangedListener(new TextWatcherInputs(mConfirmPasswordInput));
        mSave = (Button) userProfileLayout.findViewById(R.id.sign_up);
        mSave.setOnClickListener(this);
        mLogin = (Button) userProfileLayout.findViewById(R.id.sign_in);
        mLogin.setOnClickListener(this);

        return userProfileLayout;
    }

    /**
     * Shows the progress dialog, then queues the request. Volley calls getParams() when it builds
     * the request body, so the field values are read at send time. A retry therefore resends
     * whatever the fields hold at that moment.
     */
    private void saveData() {
        saveProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SIGN_UP_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleSignJson(response);
                    }
                },
                getVolleyErrorHandler()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", mEmail);
                params.put("password", mPassword);
                params.put("name", mUserName);
                // Falls back to the given default when no token has been saved, so the
                // device_token parameter is always present in the form.
                String device_token = new SharedPreferencesHandler(getActivity()).getData("device_token", "");
                params.put("device_token", device_token);
                return params;
            }
        };

        // Volley delivers the response to onResponse on the main thread, which lets
        // handleSignJson() touch views and dialogs directly.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * The click listener resends through saveData() and then dismisses the dialog. Handing the
     * handler saveProgressDialog lets it close the spinner when a request fails.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler errorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveData();
                dialog.dismiss();
            }
        });
        errorHandler.setProgressDialog(saveProgressDialog);
        errorHandler.showSendingError();

        return errorHandler;
    }

    /**
     * Runs every check without stopping at the first failure, so all invalid fields show their
     * errors at once. Any non-empty string returned by ValidationUtil is taken as the error text
     * for that field.
     */
    private boolean validate() {
        mUserName = mUserNameEdit.getText().toString();
        mEmail = mEmailEdit.getText().toString();
        mPassword = mPasswordEdit.getText().toString();
        mConfirmPassword = mConfirmPasswordEdit.getText().toString();
        boolean valid = true;
        String userNameError = ValidationUtil.validUserName(mUserName, getString(R.string.user_name_text));
        if (!userNameError.isEmpty()) {
            mUserNameInput.setErrorEnabled(true);
            mUserNameInput.setError(userNameError);
            valid = false;
        }

        if (!ValidationUtil.validEmail(mEmail).isEmpty()) {
            mEmailInput.setErrorEnabled(true);
            mEmailInput.setError(ValidationUtil.validEmail(mEmail));
            valid = false;
        }

        if (!ValidationUtil.validPassword(mPassword).isEmpty()) {
            mPasswordInput.setErrorEnabled(true);
            mPasswordInput.setError(ValidationUtil.validPassword(mPassword));
            valid = false;
        }

        // The empty check comes first, so a blank confirmation gets its own message instead of the
        // mismatch one. For password "abc", a confirmation of "" gives confirm_field_message and
        // "abd" gives password_match_error_message.
        if ((mConfirmPassword.isEmpty())) {
            mConfirmPasswordInput.setErrorEnabled(true);
            mConfirmPasswordInput.setError(getString(R.string.confirm_field_message));
            valid = false;
        } else if (!(mConfirmPassword.equals(mPassword))) {
            mConfirmPasswordInput.setErrorEnabled(true);
            mConfirmPasswordInput.setError(getString(R.string.password_match_error_message));
            valid = false;
        }

        return valid;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Builds the session user from the name and email the user entered plus the server token. The
     * password is not put on the User.
     */
    private void createUser(String token) {
        User user = new User();
        user.setUserName(mUserName);
        user.setEmail(mEmail);
        user.setAccessToken(token);
        FollowMe.getInstance().setUser(user);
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
     * Sign-up sends only when validate() passes. Sign-in just finishes the host activity and sets
     * no result here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up:
                if (validate()) {
                    saveData();
                }
                break;
            case R.id.sign_in:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    /**
     * The dialog is dismissed first so it closes on every branch. The whole body is compared to
     * the literal "422", so only an exact match marks the email field.
     */
    private void handleSignJson(String response) {
        saveProgressDialog.dismiss();
        if (response.equals("422")) {
            mEmailInput.setError(getString(R.string.email_token_message));
        } else if (response.isEmpty()) {
            customToast.setText(getString(R.string.send_data_error));
            customToast.show();
            Toast.makeText(getActivity(), getString(R.string.send_data_error), Toast.LENGTH_LONG).show();
        } else {
            LoginParser loginParser = new LoginParser();
            try {
                // The first element of the parser's result is cast to String and used as the
                // access token. A JSONException skips all caching and only shows the error toast.
                String token = (String) loginParser.parse(response).get(0);
                createUser(token);
                // createUser() must run first, because the cached list takes its user from
                // FollowMe.getCurrentUser(). deleteAll() before insert leaves the table holding
                // just this one user.
                ProfileTable profileTable = new ProfileTable(getActivity());
                profileTable.deleteAll();
                ArrayList<User> users = new ArrayList<>();
                users.add(FollowMe.getInstance().getCurrentUser());
                profileTable.insert(users);
                customToast.setText(getString(R.string.data_saved_success_message));
                customToast.show();
                exit();

            } catch (JSONException e) {
                customToast.setText(getString(R.string.send_data_error));
                customToast.show();
            }
        }
    }

    /**
     * When the launch arguments set the return-home flag, MainActivity is started with
     * FLAG_ACTIVITY_CLEAR_TOP before this activity closes. In every case the host returns
     * RESULT_OK with its own launch intent.
     */
    private void exit() {
        if (mIsHome) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        getActivity().finish();
    }

}
