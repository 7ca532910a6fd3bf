/*
 * Configures a screen's support Toolbar from settings gathered by a Builder: the title, the
 * home-as-up indicator, a filter icon, a basket badge and a MaterialSearchView. Build the
 * instance, then call setUp, which binds the toolbar before anything else. setText, setBasketText
 * and setSearchVisibility look up views on mToolBar, so they need setUp to have run first. Views
 * are found on first use and kept in fields for reuse. The Builder's context must be an
 * AppCompatActivity, because setUp installs the toolbar as that activity's action bar.
 */
package com.valnonix.followme.utils;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class ToolBarUtil {

    private static ToolBarUtil sToolBarUtil;
    private Context mContext;
    private View mParent;
    private TextView mTitleView;
    private ImageView mFilter;
    private FrameLayout mBasketParent;
    private TextView mBasketText;
    private int mFilterVisibility;
    private int mBasketVisibility;
    private int mSearchVisibility;
    private int mHomeIndicatorIcon;
    private String mTitle;
    private boolean mIsDisplayHomeAsEnabled;
    private boolean mTitleEnabled;
    private Toolbar mToolBar;
    private View.OnClickListener mBasketClickListener;
    private View.OnClickListener mFilterClickListener;
    private View.OnClickListener mSearchClickListener;
    private MaterialSearchView mSearchView;
    private ImageView mSearchImage;
    private String[] mSuggestions;
    private MaterialSearchView.OnQueryTextListener mOnQueryTextListener;
    private MaterialSearchView.SearchViewListener mSearchViewListener;


    /**
     * Copies settings only; no view lookup happens until setUp.
     */
    public ToolBarUtil(Builder builder) {
        mContext = builder.mContext;
        mParent = builder.mParent;
        mIsDisplayHomeAsEnabled = builder.mHomeEnabled;
        mHomeIndicatorIcon = builder.mHomeIcon;
        mTitle = builder.mText;
        mFilterVisibility = builder.mFilterVisibility;
        mBasketVisibility = builder.mBasketVisibility;
        mBasketClickListener = builder.mBasketClickListener;
        mFilterClickListener = builder.mFilterClickListener;
        mSearchClickListener = builder.mSearchClickListener;
        mSuggestions = builder.mSuggestions;
        mSearchVisibility = builder.mSearchVisibility;
        mSearchViewListener = builder.mSearchViewListener;
        mOnQueryTextListener = builder.mOnQueryTextListener;
    }

    /**
     * Keeps the title view after the first lookup. Calling this before setUp throws
     * NullPointerException, because mToolBar is still null.
     */
    public void setText(String text) {
        if (mTitleView == null)
            mTitleView = (TextView) mToolBar.findViewById(R.id.screen_title);
        mTitleView.setText(text);
    }


    /**
     * Applies the visibility and the listener on every call; a null listener clears any earlier
     * one.
     */
    private void setFilterVisibility() {
        if (mFilter == null)
            mFilter = (ImageView) mToolBar.findViewById(R.id.filter);
        mFilter.setVisibility(mFilterVisibility);
        mFilter.setOnClickListener(mFilterClickListener);
    }

    private void setupBasket() {
        // Both basket views are looked up and kept together the first time.
        if (mBasketParent == null) {
            mBasketParent = (FrameLayout) mToolBar.findViewById(R.id.basket_parent);
            mBasketText = (TextView) mToolBar.findViewById(R.id.basket_items_number);
        }

        mBasketParent.setVisibility(mBasketVisibility);
        mBasketParent.setOnClickListener(mBasketClickListener);
    }

    /**
     * Looks up the count view itself if setupBasket has not kept it yet. It still needs mToolBar,
     * so setUp must have run.
     */
    public void setBasketText(String number) {
        if (mBasketText == null) {
            mBasketText = (TextView) mToolBar.findViewById(R.id.basket_items_number);
        }
        mBasketText.setText(number);
    }

    /**
     * Null until setupBasket or setBasketText has looked the view up.
     */
    public TextView getBasketText() {
        return mBasketText;
    }

    /**
     * The icon's visibility is applied even when hiding it. For GONE the method returns before
     * touching the search view, so getSearchView stays null if search was never enabled. INVISIBLE
     * still wires the search view. The search view is looked up in the parent layout, not inside
     * the toolbar.
     */
    public void setUpSearchView() {

        if (mSearchImage == null)
            mSearchImage = (ImageView) mToolBar.findViewById(R.id.search);

        mSearchImage.setVisibility(mSearchVisibility);

        if (mSearchVisibility == View.GONE)
            return;

        mSearchView = (MaterialSearchView) mParent.findViewById(R.id.search_view);

        mSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.showSearch(true);
            }
        });

        mSearchView.setSubmitOnClick(true);
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);

        // Without a caller-supplied listener, a default one loads mSuggestions each time the
        // search view opens. A caller's listener replaces it, and suggestions are then never set
        // here.
        if (mSearchViewListener == null)
            mSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {
                    mSearchView.setSuggestions(mSuggestions);
                }

                @Override
                public void onSearchViewClosed() {

                }
            });
        else
            mSearchView.setOnSearchViewListener(mSearchViewListener);

    }

    /**
     * Reruns the whole search setup, so switching from GONE to visible finds the search view and
     * attaches its listeners at that point.
     */
    public void setSearchVisibility(int searchVisibility) {
        mSearchVisibility = searchVisibility;
        setUpSearchView();
    }

    private void setSuggestions(String[] suggestions) {
        mSuggestions = suggestions;
    }

    public MaterialSearchView getSearchView() {
        return mSearchView;
    }

    public ImageView getSearchImage() {
        return mSearchImage;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Order matters: setUpToolBar assigns mToolBar, which the next three steps search for their
     * views.
     */
    public void setUp() {
        setUpToolBar();
        setFilterVisibility();
        setupBasket();
        setUpSearchView();
    }

    private void setUpToolBar() {
        mToolBar = (Toolbar) mParent.findViewById(R.id.top_toolbar);
        setText(mTitle);
        // Throws ClassCastException unless the Builder was given an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) mContext;
        activity.setSupportActionBar(mToolBar);
        ActionBar ab = activity.getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(mIsDisplayHomeAsEnabled);
        // The icon defaults to the back arrow and is set even when the up button is disabled.
        ab.setHomeAsUpIndicator(mHomeIndicatorIcon);
    }

    // Setters
    public ToolBarUtil setContext(Context context) {
        // Only swaps the stored context; it takes effect on the next setUp.
        mContext = context;
        return this;
    }


    /**
     * Collects ToolBarUtil settings through chained setters. Filter and basket default to GONE,
     * and the home icon defaults to the back arrow. Search visibility defaults to 0, which is
     * View.VISIBLE.
     */
    public static final class Builder {

        Context mContext;
        View mParent;
        Toolbar mToolBar;
        String mText;
        boolean mHomeEnabled;
        int mFilterVisibility = View.GONE;
        int mHomeIcon = R.drawable.ic_back_arrow;
        FrameLayout mBasketParent;
        TextView mBasketText;
        int mBasketVisibility = View.GONE;
        View.OnClickListener mBasketClickListener;
        View.OnClickListener mFilterClickListener;
        View.OnClickListener mSearchClickListener;
        String[] mSuggestions;
        int mSearchVisibility;
        MaterialSearchView.SearchViewListener mSearchViewListener;
        MaterialSearchView.OnQueryTextListener mOnQueryTextListener;

        /**
         * The parent must contain the toolbar and, when search is not GONE, the search view.
         */
        public Builder(View parent) {
            mParent = parent;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }


        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setSearchViewListener(MaterialSearchView.SearchViewListener searchViewListener) {
            mSearchViewListener = searchViewListener;
            return this;
        }

        public Builder setOnQueryTextListener(MaterialSearchView.OnQueryTextListener onQueryTextListener) {
            mOnQueryTextListener = onQueryTextListener;
            return this;
        }

        public Builder setDisplayHomeIcon(int displayHomeIcon) {
            mHomeIcon = displayHomeIcon;
            return this;
        }

        public Builder setDisplayHomeAsEnabled(boolean homeAsEnabled) {
            mHomeEnabled = homeAsEnabled;
            return this;
        }

        public Builder setFilterVisibility(int visibility) {
            mFilterVisibility = visibility;
            return this;
        }

        public Builder setBasketVisibility(int visibility) {
            mBasketVisibility = visibility;
            return this;
        }

        public Builder setBasketClickListener(View.OnClickListener basketClickListener) {
            mBasketClickListener = basketClickListener;
            return this;
        }

        public Builder setFilterClickListener(View.OnClickListener filterClickListener) {
            mFilterClickListener = filterClickListener;
            return this;
        }

        public Builder setSearchClickListener(View.OnClickListener searchClickListener) {
            mSearchClickListener = searchClickListener;
            return this;
        }

        public Builder setSearchSuggestions(String[] suggestions) {
            mSuggestions = suggestions;
            return this;
        }

        public Builder setSearchVisibility(int searchVisibility) {
            mSearchVisibility = searchVisibility;
            return this;
        }


        public ToolBarUtil build() {
            return new ToolBarUtil(this);
        }
    }
}
