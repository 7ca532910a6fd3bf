/*
 * Shows a list of posts for the id passed in the arguments. loadData fetches them with a GET,
 * parses them with PostsParser and sets a BlogAdapter on the list; tapping a row opens
 * PostDetailsActivity with that post. The fragment is also the adapter's comment callback:
 * sendComment posts the text with the current user's token. onCreate must build the progress
 * dialog, toast and error handler before onCreateView calls loadData, because loading and sending
 * both share them. A photo URI, mCurrentPhotoPath, survives recreation through the saved state,
 * and the photo helpers keep imagePath in step with it.
 */
package com.valnonix.followme.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.PostDetailsActivity;
import com.valnonix.followme.adapters.BlogAdapter;
import com.valnonix.followme.models.Post;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.PostsParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BlogsFragment extends Fragment implements BlogAdapter.OnSendComment {
    /**
     * The access token is appended directly after this prefix when a comment is sent.
     */
    private final static String SEND_COMMENT = "https://app-backend.example/api/comment/store?token=";

    private static final String ARG_PARAM_ID = "id";
    private static final String GET_BLOGS = "http://app-backend.example/ws/place_blog/";
    static final int REQUEST_GET_POST = 0;
    static final int REQUEST_GET_POSTS_CATEGORIES = 1;
    /**
     * One handler is shared by loading and sending. The last call to set its mode and try-again
     * listener decides what a retry does.
     */
    private VolleyErrorHandler mErrorHandler;

    /*
    GUI
     */
    View blogsView;

    private RecyclerView blogsList;
    private BlogAdapter mBlogsAdapter;

    ProgressDialog progressDialog;
    private int mId;
    private CustomToast mToast;
    private ProgressDialog mProgressDialog;

    /**
     * The id goes into the arguments so it survives recreation; onCreate reads it back into mId.
     */
    public static BlogsFragment newInstance(int id) {
        BlogsFragment fragment = new BlogsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public BlogsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_PARAM_ID);
        }
        // Restores the path that onSaveInstanceState stored under "current_photo" and wraps it
        // back into a file URI.
        if (savedInstanceState != null && savedInstanceState.getString("current_photo") != null)
            mCurrentPhotoPath = Uri.fromFile(new File(savedInstanceState.getString("current_photo")));

        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mToast = new CustomToast(getActivity());
        mToast.setText(getString(R.string.loading_data_error));
        // This has to run after mProgressDialog is assigned, because the handler is given the
        // current dialog reference.
        mErrorHandler = getVolleyErrorHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        blogsView = inflater.inflate(R.layout.fragment_blogs, container, false);

        blogsList = (RecyclerView) blogsView.findViewById(R.id.blogs_list);
        blogsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        blogsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra(getString(R.string.post_arg), mBlogsAdapter.getPost(position));
                        startActivity(intent);
                    }
                }
        ));

        loadData();

        return blogsView;
    }

    private void loadData() {
        mProgressDialog.show();
        // Puts the shared handler into loading mode, and makes its retry rerun this load and then
        // close the error dialog.
        mErrorHandler.showLoadingError();
        mErrorHandler.setTryAgainListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadData();
                dialogInterface.dismiss();
            }
        });
        // The id is appended to the base path. For example, an mId of 12 requests the base URL
        // followed by "12".
        StringRequest blogsRequest = new StringRequest(Request.Method.GET, GET_BLOGS + mId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before parsing, so a parse failure shows the toast,
                        // whose text onCreate set to the loading error, with no dialog left open.
                        mProgressDialog.dismiss();
                        try {
                            ArrayList<Post> posts = new PostsParser().parse(response);
                            // A new adapter is built for each response. It is given this fragment
                            // as its OnSendComment, so comment sends come back to sendComment.
                            mBlogsAdapter = new BlogAdapter(getActivity(), posts, BlogsFragment.this);
                            blogsList.setAdapter(mBlogsAdapter);
                        } catch (JSONException e) {
                            mToast.show();
                        }
                    }
                }, mErrorHandler);
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(blogsRequest);
    }

    /**
     * Binds a new handler to mProgressDialog so that a failed request can close it.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity());
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }


    private void loadData(String url, int request_type) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void showPostPopUp() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Holds the URI of a selected or captured photo. Only its path is saved across recreation.
     */
    Uri mCurrentPhotoPath;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentPhotoPath != null)
            outState.putString("current_photo", mCurrentPhotoPath.getPath());
    }

    /**
     * If the URI has a path, imagePath is copied from it. If that file exists and the photo view
     * is present, the file is shown through Glide. Otherwise the URI is cleared and imagePath is
     * reset to "". When mCurrentPhotoPath is null, the short-circuit skips the file check
     * entirely.
     */
    public void initWithCameraPhoto() {
        if (mCurrentPhotoPath != null && mCurrentPhotoPath.getPath() != null)
            imagePath = mCurrentPhotoPath.getPath();
        if (mCurrentPhotoPath != null && new File(imagePath).exists()) {
            if (photo != null) {
                photo.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load(new File(imagePath))
                        .asBitmap()
                        .into(photo);
            }
        } else {
            mCurrentPhotoPath = null;
            imagePath = "";
        }
    }

    TabLayout blogsTab;
    RecyclerView categoriesList;
    ImageView photo;
    File photoFile;
    String imagePath = "", postDescription;
    EditText commentEdit;

    public void showUploadPost() {
        showPostPopUp();
        initWithCameraPhoto();
    }

    /**
     * Asks the media scanner to index the photo so that gallery apps list it. mCurrentPhotoPath
     * must be non-null.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath.toString());
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * A null URI leaves the state unchanged. Otherwise the URI is stored, its filesystem path is
     * resolved through getPath, and the image is shown if the photo view exists.
     */
    public void initWithSelectedPhoto(Uri selectedImage) {
        if (selectedImage != null) {
            mCurrentPhotoPath = selectedImage;
            imagePath = getPath(mCurrentPhotoPath);
            if (photo != null) {
                photo.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(selectedImage).asBitmap().into(photo);
            }
        }
    }

    /**
     * Looks up the DATA column for the URI and reads it from the first row. A null cursor yields
     * "".
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return "";
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * Builds a URI in a "Custom" folder under the app's external Pictures directory and creates
     * the folder first if it is missing. The name embeds Date.toString(), which has second
     * resolution, so two calls within the same second produce the same name.
     */
    private Uri createImageFile() throws IOException {
        File mediaStorageDir = new File(getActivity().getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), "Custom");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
            }
        }
        // Create a media file name
        File file = new File(mediaStorageDir.getPath() + File.separator +
                "captured " + new Date().toString() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * Writes the bitmap as PNG, for which the quality of 100 has no effect, to a file named
     * image.jpg in the private "imageDir" directory. Each call overwrites that file. The method
     * returns the directory path, not the file path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getActivity());
        // Create imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "image.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getPath();
    }

    int lastSelected, lastTabSelected;

    @Override
    public void sendComment(final String comment, final View view, final int id) {
        mProgressDialog.show();
        mErrorHandler.showSendingError();
        mErrorHandler.setTryAgainListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendComment(comment, view, id);
                dialogInterface.dismiss();
            }
        });
        User user = FollowMe.getInstance().getCurrentUser();
        // With no user the empty token gets a 401, and the error handler shows the login pop-up.
        StringRequest postComment = new StringRequest(Request.Method.POST,
                SEND_COMMENT + (user != null ? user.getAccessToken() : ""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not read. Success only closes the progress dialog.
                        mProgressDialog.dismiss();
                    }
                }, mErrorHandler) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("blog_id", "" + id);
                params.put("comment", comment);

                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(postComment);
    }

    /**
     * Reads the string resource, so the fragment must be attached to a context when this is
     * called.
     */
    public String getTitle() {
        return getString(R.string.blog_text);
    }
}
