/*
 * Binds blog posts to rows showing image, title, text and creation time, each with a comment box
 * and a send icon. A tap on the send icon reads the typed comment and hands it, the tapped view
 * and the post id to the OnSendComment callback given at construction; the adapter itself sends
 * nothing. Item ids and getPost both read the post list by position.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Post;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<Post> mPosts;
    private OnSendComment mOnSendComment;

    // Constructor takes the data as parameter
    public BlogAdapter(Context context, ArrayList<Post> post, OnSendComment onSendComment) {
        mContext = context;
        mPosts = post;
        mOnSendComment = onSendComment;
    }

    // Facilitate the creation of ViewHolders
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is cast to Activity for its inflater, so an activity must be passed to the
        // constructor.
        View v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.post_row, parent, false );
        // return a new holder instance
        ItemRowHolder itemRowHolder = new ItemRowHolder(v);
        return itemRowHolder;
    }

    // Assign data to the views
    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            Post post = mPosts.get(position);
            holder.itemName.setText(post.getName());
            holder.itemContent.setText(post.getText());
            Glide.with(mContext).load(post.getImageUrl()).asBitmap().into(holder.itemImage);
            holder.itemCreatedAt.setText(post.getCreatedAt());
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the post's own id, so the id follows the post rather than its row position.
        return mPosts.get(position).getId();
    }

    /**
     * Reads straight from the list, so the position must be within 0 and getItemCount() minus one.
     */
    public Post getPost(int position){
        return mPosts.get(position);
    }

    // Class implementing the ViewHolder pattern
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemContent;
        public EditText itemComment;
        public ImageView itemSenderImage;
        public ImageView itemSendComment;
        public TextView itemCreatedAt;

        public ItemRowHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.post_image);
            itemName = (TextView) view.findViewById(R.id.post_title);
            itemContent = (TextView) view.findViewById(R.id.post_description);
            itemCreatedAt = (TextView) view.findViewById(R.id.create_at);
            itemComment = (EditText) view.findViewById(R.id.comment);
            itemSendComment = (ImageView) view.findViewById(R.id.send_comment);
            itemSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null callback makes the tap do nothing. The post id is looked up at tap
                    // time with getAdapterPosition, so it matches the row's current data after
                    // list updates. The comment text is passed as typed, and empty text is passed
                    // as well.
                    if (mOnSendComment != null) mOnSendComment.sendComment(itemComment.getText().toString(), v,
                            mPosts.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * Callback passed in through the constructor for sending comment text for the post with the
     * given id.
     */
    public interface OnSendComment {
        void sendComment(final String content, View view, int id);
    }

}
