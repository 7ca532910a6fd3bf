/*
 * Shows one post followed by its comments in a single RecyclerView. Position 0 is a header with
 * the post's image, title and description, and each later position n shows the comment at index n
 * - 1. getItemViewType marks position 0 as the header, and onCreateViewHolder inflates either the
 * header layout or a one-line platform text row according to that type. onBindViewHolder fills
 * whichever holder it receives. getItemCount adds one for the header, so the post still shows when
 * the comment list is empty.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Post;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;

import org.w3c.dom.Comment;

/**
 * Adapter class shows the details of a post
 */

public class PostsDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context mContext;
    private Post mPost;
    ArrayList<Comment> mComments;
    private RecyclerItemClickListener.OnRecyclerItemClickListener mOnRecyclerItemsClickListener;

    public PostsDetailsListAdapter(Context context, ArrayList<Comment> comments,
                                   Post post, RecyclerItemClickListener.OnRecyclerItemClickListener listener) {
        this.mPost = post;
        this.mComments = comments;
        this.mContext = context;
        this.mOnRecyclerItemsClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Comment rows use an anonymous subclass because RecyclerView.ViewHolder is abstract. The
        // inflated platform row is a TextView, which onBindViewHolder relies on when it casts
        // itemView. Any other view type falls through to the header layout.
        if (viewType == TYPE_ITEM) {
            // A comment row shows the comment's text.
            return new RecyclerView.ViewHolder(((Activity) mContext).getLayoutInflater()
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) { };
        }
        View headerRow = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.posts_details_first_row, parent, false);
        return new HeaderViewHolder(headerRow);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Binding dispatches on the holder's class. Only position 0 creates a HeaderViewHolder, so
        // every other holder is a comment row.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // A null image URL hides the image view. An empty URL leaves the view visible, because
            // loadImage skips empty strings and loads nothing.
            if (mPost.getImageUrl() != null) {
                loadImage(mPost.getImageUrl(), headerViewHolder.postImage,
                        true, R.color.colorHint);
            } else {
                headerViewHolder.postImage.setVisibility(View.GONE);
            }

            // getText() must not return null, since calling isEmpty on null throws.
            if (!mPost.getText().isEmpty()) {
                headerViewHolder.postDescription.setVisibility(View.VISIBLE);
                // Whitespace is cleaned first, then the text is parsed as HTML and flattened to
                // plain text. Tags are dropped and entities are decoded, so "a &amp; b" becomes "a
                // & b".
                String textDescription = StringUtil.removeSpacesAndLines(mPost.getText());
                textDescription = Html.fromHtml(textDescription).toString();
                headerViewHolder.postDescription.setText(textDescription);
                // Any line limit or ellipsis set on the view is cleared, so the whole description
                // shows.
                headerViewHolder.postDescription.setMaxLines(Integer.MAX_VALUE);
                headerViewHolder.postDescription.setEllipsize(null);
            } else {
                headerViewHolder.postDescription.setVisibility(View.GONE);
            }
            headerViewHolder.postTitle.setText(mPost.getName());

        } else {
            ((TextView) holder.itemView).setText(mComments.get(position - 1).getData());
        }
    }

    /**
     * With isUrl, the string goes to Glide as-is and is decoded as a bitmap. Otherwise it is
     * parsed into a Uri first. Null or empty strings skip loading and leave the view's current
     * drawable. placeHolder is a resource id shown while the load runs.
     */
    private void loadImage(String imageUrl, ImageView imageView, boolean isUrl, int placeHolder) {
        if (isUrl) {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(mContext).load(imageUrl).asBitmap().placeholder(placeHolder).
                        into(imageView);
            }
        } else {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Glide.with(mContext).load(Uri.parse(imageUrl)).placeholder(placeHolder)
                        .into(imageView);
            }
        }
    }

    /**
     * The comment list is replaced by reference, and every row is redrawn, header included.
     */
    public void updateComment(ArrayList<Comment> comments) {
        this.mComments = comments;
        notifyDataSetChanged();
    }

    public void updateAt(Comment comment, int position) {
        // position indexes the comment list, which sits one row below the header, so updateAt(c,
        // 0) shows c at adapter position 1. ArrayList.add throws IndexOutOfBoundsException when
        // position is greater than the list size.
        mComments.add(position, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    @Override
    public int getItemCount() {
        // One extra row holds the header, so 3 comments give 4 items.
        return mComments.size() + 1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView postImage;
        TextView postTitle;
        TextView postCreatedTime;
        TextView postDescription;
        EditText commentEditText;
        ImageView sendComment, postUserPhoto;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            postImage = (ImageView) itemView.findViewById(R.id.post_image);
            postImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            postTitle = (TextView) itemView.findViewById(R.id.post_title);
            postCreatedTime = (TextView) itemView.findViewById(R.id.create_at);
            postDescription = (TextView) itemView.findViewById(R.id.post_description);
            // The description starts visible, and binding hides it when the post has no text.
            postDescription.setVisibility(View.VISIBLE);
        }
    }
}
