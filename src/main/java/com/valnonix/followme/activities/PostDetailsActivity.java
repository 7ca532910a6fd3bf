/*
 * Shows one post as a list: the Post comes from the intent extras, sets the toolbar title, and is
 * handed to a PostsDetailsListAdapter that starts with an empty item list and a click listener
 * that does nothing. The toolbar is built only after the title may have been set, so the title
 * takes effect whenever extras are present.
 */
package com.valnonix.followme.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.valnonix.followme.R;
import com.valnonix.followme.adapters.PostsDetailsListAdapter;
import com.valnonix.followme.models.Post;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ToolBarUtil;

import java.util.ArrayList;

public class PostDetailsActivity extends AppCompatActivity {

    RecyclerView postDetailsList;
    PostsDetailsListAdapter postsDetailsListAdapter;
    Post post;

    EditText commentEditText;

    ProgressDialog progressDialog;
    String commentsNumber = "";

    private CustomProgressDialog mProgressDialog;

    private CustomToast mToast;

    String  quantity="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);

        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(this);

        postDetailsList = (RecyclerView) findViewById(R.id.posts_details_list);
        postDetailsList.setLayoutManager(new LinearLayoutManager(this));
        ToolBarUtil.Builder builder=new ToolBarUtil.Builder(findViewById(R.id.toolbar));
        builder.setContext(this);
        builder.setDisplayHomeAsEnabled(true);

        Bundle bundle=getIntent().getExtras();
        // Without extras no post is read, no adapter is attached and the toolbar gets no title.
        if(bundle!=null){
            post=getIntent().getParcelableExtra(getString(R.string.post_arg));
            builder.setText(post.getName());
            postDetailsList.setAdapter(new PostsDetailsListAdapter(this, new ArrayList<>(), post,
                    new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                        @Override
                        public void click(View view, int position) {

                        }
                    }));
        }

        // Building after setText lets the title reach the toolbar, and the home arrow then
        // finishes the activity through onOptionsItemSelected.
        builder.build().setUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
