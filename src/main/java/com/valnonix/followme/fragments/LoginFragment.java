/*
 * Signs a user in with an email and password, then fetches and caches that user's profile before
 * finishing the hosting activity. Each submitted email is stored in shared preferences and offered
 * back as autocomplete suggestions. A successful login POST yields an access token in
 * mAccessToken, and loadData needs that token, so authenticate must succeed before loadData runs.
 * The profile is stored in the FollowMe singleton and as the only row of ProfileTable. The
 * activity then either starts MainActivity or returns RESULT_OK, depending on whether an "isHome"
 * argument was passed. A sign-up screen launched for result finishes this activity with RESULT_OK
 * when it reports success.
 */
package com.valnonix.followme.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.SignUpActivity;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.LoginParser;
import com.valnonix.followme.parsing.ProfileParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.FontCache;
import com.valnonix.followme.utils.ValidationUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the sign-up activity, matched again in onActivityResult.
     */
    private static int IS_FINISH_REQUEST = 0;
    private static String LOGIN_URL = "https://shop.example/api/auth/login/";
    View loginBg;
    private AutoCompleteTextView mEmailEdit;
    private EditText mPasswordEdit;
    private String mEmail;
    private String mPassword;
    private Button mLoginBtn;
    private Button mSignBtn;
    private ProgressDialog mProgressDialog;
    private String mAccessToken;
    private TextView mForgetPassword;
    private CustomToast mCustomToast;
    /**
     * Only tested against null after a successful profile load; its text is never read.
     */
    private String isHome;
    User user = new User();
    SharedPreferencesHandler sharedPreferencesHandler;
    String deviceToken, lanKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments are given, which makes a successful login return
            // RESULT_OK instead of opening MainActivity.
            isHome = getArguments().getString("isHome");
        }
        mCustomToast = new CustomToast(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One dialog per created view, shared by the login request, the profile request and both
        // error handlers so any of them can close it.
        mProgressDialog = new CustomProgressDialog(getActivity());
        View loginLayout = inflater.inflate(R.layout.fragment_login, container, false);
        inflateViews(loginLayout);
        initializeViews();
        return loginLayout;
    }

    private void inflateViews(View loginView) {
        mEmailEdit = (AutoCompleteTextView) loginView.findViewById(R.id.email_edit);
        mPasswordEdit = (EditText) loginView.findViewById(R.id.password_edit);
        mLoginBtn = (Button) loginView.findViewById(R.id.sign_in);
        mSignBtn = (Button) loginView.findViewById(R.id.sign_up);
        mForgetPassword = (TextView) loginView.findViewById(R.id.forgot_me);
        TextView view = (TextView) loginView.findViewById(R.id.follow_text);
        view.setTypeface(FontCache.getTypeface("fonts/GOUDYSTO.TTF", getActivity()));


    }

    private void initializeViews() {
        // Suggestions are attached only when at least one email has been saved; an empty set
        // leaves the field without an adapter.
        if (getAutoSavedEmails().size() != 0) {
            mEmailEdit.setAdapter(new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, new ArrayList<>(getAutoSavedEmails())));
        }

        mLoginBtn.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
    }


    private Set<String> getAutoSavedEmails() {
        SharedPreferencesHandler sharedPreferencesHandler = new SharedPreferencesHandler(getActivity());
        // Falls back to an empty set when nothing has been saved under "saved_emails" yet.
        return sharedPreferencesHandler.getData("saved_emails",
                new HashSet<String>(0));
    }

    /**
     * Reads both fields, saves the email and only then validates, so even an invalid or empty
     * email is added to the suggestions.
     */
    private void login() {
        mEmail = mEmailEdit.getText().toString();
        mPassword = mPasswordEdit.getText().toString();
        cacheEmails(mEmail);
        // The adapter is rebuilt from preferences so the email just typed is offered at once on
        // the next attempt.
        mEmailEdit.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, new ArrayList<>(getAutoSavedEmails())));
        if (validate()) {
            mProgressDialog.setMessage(getString(R.string.logging_message));
            authenticate();
        }
    }

    private void authenticate() {
        // The body is built by getParams when Volley sends the request, from mEmail and mPassword
        // as they are at that moment; a retry therefore resends the last submitted values.
        mProgressDialog.show();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, LOGIN_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleLoginJson(response);
                    }
                },
                getVolleyErrorHandler(true)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", mEmail);
                params.put("password", mPassword);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(loginRequest);
    }

    // Retry reruns the login request when isCallAuthenticate is set, otherwise the profile load.
    private VolleyErrorHandler getVolleyErrorHandler(boolean isCallAuthenticate) {
        // This handler retries by reloading the profile and serves the profile request; for the
        // login request it is replaced below.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadData();
                        dialogInterface.dismiss();
                    }
                });
        if (isCallAuthenticate) {
            // The login handler retries the whole authentication and turns on the invalid-login
            // and sending-error messages before it is returned.
            volleyErrorHandler = new VolleyErrorHandler(getActivity(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            authenticate();
                            dialogInterface.dismiss();
                        }
                    }, 6);
            volleyErrorHandler.showInvalidLogin();
            volleyErrorHandler.showSendingError();
        }
        // Both variants get the shared dialog so a failed request can dismiss the spinner.
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    private void cacheEmails(String email) {
        // Adds the email to a copy of the stored set and writes the whole set back; a repeated
        // email collapses into one entry, and suggestion order follows HashSet iteration rather
        // than entry order.
        Set<String> savedEmails = new HashSet<>(getAutoSavedEmails());
        savedEmails.add(email);
        SharedPreferencesHandler sharedPreferencesHandler = new SharedPreferencesHandler(getActivity());
        sharedPreferencesHandler.saveData("saved_emails", savedEmails);
    }

    private boolean validate() {
        // An empty string from ValidationUtil means the email is acceptable; any other text is
        // shown as the field error.
        String emailValidationErrorMessage = ValidationUtil.validEmail(mEmail);
        boolean isValid = true;
        if (!emailValidationErrorMessage.isEmpty()) {
            isValid = false;
            mEmailEdit.setError(emailValidationErrorMessage);
        }
        // The password is only checked for being empty, and both checks always run so both fields
        // can show errors together.
        if (mPassword.isEmpty()) {
            isValid = false;
            mPasswordEdit.setError(getString(R.string.enter_password_message));
        }

        return isValid;
    }

    private void handleLoginJson(String jsonString) {
        // A body that is exactly the text "401" is treated as bad credentials; anything else is
        // parsed as the login JSON.
        if (jsonString.equals("401")) {
            Toast.makeText(getContext(), getString(R.string.invalid_email_password_message),
                    Toast.LENGTH_LONG).show();
            mProgressDialog.dismiss();
        } else {
            LoginParser loginParser = new LoginParser();
            try {
                // The token is the first parsed element; the progress dialog stays open because
                // the profile request continues with it.
                mAccessToken = (String) loginParser.parse(jsonString).get(0);
                loadData();
            } catch (JSONException e) {
                mProgressDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.send_data_error),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    private void loadData() {
        // The token from the login step is sent as a query parameter, so this request only works
        // after handleLoginJson has set mAccessToken.
        String url = "https://shop.example/api/profile?token=" + mAccessToken;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProfileParser profileParser = new ProfileParser();
                    User user = (User) profileParser.parse(response).get(0);
                    // The parsed profile does not carry the token, so it is copied on before the
                    // user is shared app-wide.
                    user.setAccessToken(mAccessToken);
                    FollowMe.getInstance().setUser(user);
                    ProfileTable profileTable = new ProfileTable(getActivity());
                    // Clearing the table first leaves the freshly loaded user as its only row.
                    profileTable.deleteAll();
                    ArrayList<User> users = new ArrayList<>();
                    users.add(user);
                    profileTable.insert(users);
                    mCustomToast.setText(getString(R.string.data_saved_success_message));
                    mCustomToast.show();
                    // Any non-null "isHome" argument opens MainActivity; in both branches the
                    // current activity is finished afterwards.
                    if (isHome != null){
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    }else{
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    getActivity().finish();


                } catch (JSONException e) {
                    mProgressDialog.dismiss();
                    mCustomToast.setText(getString(R.string.loading_data_error));
                    mCustomToast.show();
                }
            }
        }, getVolleyErrorHandler(false));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        Intent registerIntent;
        switch (v.getId()) {
            // The forgot-password link only shows a fixed toast.
            case R.id.forgot_me:
                Toast.makeText(getActivity(), "forget", Toast.LENGTH_LONG).show();
                break;
            case R.id.sign_in:
                login();
                break;
            case R.id.sign_up:
                registerIntent = new Intent(getActivity(), SignUpActivity.class);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(registerIntent, IS_FINISH_REQUEST);
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled sign-up, leaves the login screen open.
        if (requestCode == IS_FINISH_REQUEST && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


}
