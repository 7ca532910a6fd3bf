package com.valnonix.followme.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valnonix.followme.R;

/**
 * This class handles volley errors and shows Toasts for users
 * to notify them.
 *
 */
public final class VolleyErrorHandler implements Response.ErrorListener {

    private ProgressDialog mProgressDialog;

    /**
     * Required for showing Toasts & Dialogs.
     */
    private Context mContext;
    /**
     * Used as a click listener for the button in the dialog.
     */
    private DialogInterface.OnClickListener mTryAgainListener;

    /**
     * Used if showing the invalid login message.
     */
    private boolean mShowInvalidLogin;

    /**
     * Used to determine if the error is for loading data.
     */
    private boolean mShowLoadingError;

    /**
     * Used to determine if the error is for sending data.
     */
    private boolean mShowSendingError;

    /**
     * Request code handed to {@link LoginUtil} before the login pop-up is shown.
     */
    private int mReloadLoginRequest;

    /**
     * Used for showing toasts if only error happened.
     */
    private CustomToast mToast;

    /**
     * Constructor that receives a context.
     * @param context is used as the parent to pass it to Toasts and Dialogs.
     */
    public VolleyErrorHandler(Context context){
        mContext = context;
        // -1 marks that no request type was given for re-login.
        mReloadLoginRequest = -1;
        mToast = new CustomToast(context);
    }

    /**
     * Constructor that receives two parameters. Used if only
     * there is a no connection error.
     * @param context is used as the parent to pass it to Toasts and Dialogs.
     * @param tryAgainListener is used if only there is a no connection error
     * so the user can try again.
     */
    public VolleyErrorHandler(Context context,  DialogInterface.OnClickListener tryAgainListener){
        mContext = context;
        mTryAgainListener = tryAgainListener;
        mReloadLoginRequest = -1;
        mToast = new CustomToast(context);
    }

    /**
     * Constructor that receives three parameters. Used if only
     * there is an invalid login error to retry sending request again.
     * @param context is used as the parent to pass it to Toasts and Dialogs.
     * @param tryAgainListener is used if only there is a no connection error
     * so the user can try again.
     * @param reloadLoginRequest is used to know the type of the request in order
     * to retry sending.
     */
    public VolleyErrorHandler(Context context, DialogInterface.OnClickListener tryAgainListener, int reloadLoginRequest){
        mContext = context;
        mTryAgainListener = tryAgainListener;
        mReloadLoginRequest = reloadLoginRequest;
        mToast = new CustomToast(context);
    }

    /**
     * Sets the {@link android.content.DialogInterface.OnClickListener} for
     * users to try again.
     * @param tryAgainListener it requires to be set again if it was changed.
     */
    public void setTryAgainListener(DialogInterface.OnClickListener tryAgainListener){
        mTryAgainListener = tryAgainListener;
    }

    /**
     * Method that takes no parameters. It should be called if
     * the method expects the error to be login.
     */
    public void showInvalidLogin(){
        mShowInvalidLogin = true;
    }

    /**
     * Should be called if the error arises when sending data to the server.
     */
    public void showSendingError(){
        // The two flags are kept mutually exclusive, so the last of the two calls wins.
        mShowSendingError = true;
        mShowLoadingError = false;
    }

    /**
     * Should be called if the error arises when loading data from the server.
     */
    public void showLoadingError(){
        mShowLoadingError = true;
        mShowSendingError = false;
    }

    /**
     * Sets a progressDialog to be dismissed if an error occurs.
     * @param progressDialog is dismissed at the {@link #onErrorResponse(VolleyError)}
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        mProgressDialog = progressDialog;
    }

    /**
     * Overridden method from {@link com.android.volley.Response.ErrorListener}.
     * It is called when an error happens.
     * This method checks the type of the error and shows a relative toast (or dialog) to the user.
     * In case of no connection: {@link NoInternetDialog} is shown.
     * In case of Invalid login error: a Toast is shown if {@link #showInvalidLogin()} was called,
     * otherwise the login pop-up is shown.
     * In case of any other error: a general Toast is shown.
     * In case the request to the server was about sending data: a Toast is shown with sending code.
     * ("show showSendingError() or showLoadingError()" should be called to set this).
     * @param error is checked to know the type of the error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed before any branch so the progress dialog never stays on top of the dialog,
        // toast or login pop-up shown next. Nothing happens when no progress dialog was set.
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        // Connection problems are checked first, so they always get the retry dialog, even when an
        // invalid login or sending error was flagged.
        if (error instanceof NoConnectionError ||
                error instanceof NetworkError) {
            // mTryAgainListener is passed as it is. It stays null when the one-argument
            // constructor was used and setTryAgainListener() was never called.
            NoInternetDialog.with(mContext).show(mTryAgainListener);
        } else if (error instanceof AuthFailureError) {
            // This flag is never cleared, so every later auth failure through this handler also
            // shows the toast instead of the login pop-up.
            if(mShowInvalidLogin){
                mToast.show(mContext.getString(R.string.invalid_email_password_message));
            } else {
                // The request code is stored before the pop-up opens. It is -1 when the handler
                // was built without a reload request.
                LoginUtil.setRequestCode(mReloadLoginRequest);
                LoginUtil.showPopUp(mContext);
            }
        } else {
            // Errors that carry no network response, such as a timeout, get the general message.
            String statusCode = error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : "";
            // A 422 status takes precedence over the sending or loading choice.
            if (statusCode.equals(Constants.WEBSERVICE_RESPONSE_CODES.EMAIL_ALREADY_TOKEN)) {
                mToast.show(mContext.getString(R.string.email_token_message));
            } else if (mShowSendingError) {
                mToast.show(mContext.getString(R.string.send_data_error));
            } else {
                mToast.show(mContext.getString(R.string.loading_data_error));
            }
        }
    }
}
