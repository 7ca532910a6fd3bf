// Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (no registry serves it):
// a search box with suggestions, submit, show/close and listeners.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private LinearLayout mSearchLayout;
    private EditText mSearchText;
    private ListView mSuggestionsList;
    private String[] mSuggestions;
    private boolean mIsSearchOpen;
    private boolean mSubmitOnClick;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSearchLayout = new LinearLayout(context);
        mSearchLayout.setOrientation(LinearLayout.VERTICAL);
        mSearchLayout.setBackgroundColor(Color.WHITE);

        mSearchText = new EditText(context);
        mSearchText.setSingleLine(true);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The enter key reports both its down and up events; submit once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    submit();
                return true;
            }
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showMatchingSuggestions();
                if (mOnQueryTextListener != null)
                    mOnQueryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSuggestionsList = new ListView(context);
        mSuggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSearchText.setText((String) parent.getItemAtPosition(position));
                mSearchText.setSelection(mSearchText.length());
                if (mSubmitOnClick)
                    submit();
            }
        });
        mSuggestionsList.setVisibility(GONE);

        mSearchLayout.addView(mSearchText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mSearchLayout.addView(mSuggestionsList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mSearchLayout.setVisibility(GONE);
        addView(mSearchLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);
    }

    private void submit() {
        String query = mSearchText.getText().toString();
        if (query.trim().length() == 0)
            return;
        // A listener returning true has handled the query and keeps the search open.
        if (mOnQueryTextListener != null && mOnQueryTextListener.onQueryTextSubmit(query))
            return;
        closeSearch();
    }

    private void showMatchingSuggestions() {
        ArrayList<String> matches = new ArrayList<>();
        String text = mSearchText.getText().toString().toLowerCase(Locale.getDefault());
        if (mSuggestions != null && text.length() > 0) {
            for (String suggestion : mSuggestions) {
                if (suggestion != null && suggestion.toLowerCase(Locale.getDefault()).contains(text))
                    matches.add(suggestion);
            }
        }
        mSuggestionsList.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, matches));
        mSuggestionsList.setVisibility(matches.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * animate is ignored and the box appears at once, whereas the library animates the opening
     * when animate is true.
     */
    public void showSearch(boolean animate) {
        setVisibility(VISIBLE);
        mSearchLayout.setVisibility(VISIBLE);
        mSearchText.requestFocus();
        mIsSearchOpen = true;
        if (mSearchViewListener != null)
            mSearchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (!mIsSearchOpen)
            return;
        mIsSearchOpen = false;
        mSearchText.setText("");
        mSearchText.clearFocus();
        mSearchLayout.setVisibility(GONE);
        setVisibility(GONE);
        if (mSearchViewListener != null)
            mSearchViewListener.onSearchViewClosed();
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void setHint(CharSequence hint) {
        mSearchText.setHint(hint);
    }

    public void setSuggestions(String[] suggestions) {
        mSuggestions = suggestions;
        showMatchingSuggestions();
    }

    public void setSubmitOnClick(boolean submit) {
        mSubmitOnClick = submit;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }
}
