/*
 * Hosts the categories fragment declared in the layout, under a toolbar with a search box. It
 * routes submitted searches and back navigation to that fragment.
 */
package com.valnonix.followme.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valnonix.followme.R;
import com.valnonix.followme.fragments.CategoriesFragment;
import com.valnonix.followme.utils.ToolBarUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class CategoriesActivity extends AppCompatActivity implements MaterialSearchView.OnQueryTextListener {
    private CategoriesFragment mCategoriesFragment;
    private MaterialSearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        mCategoriesFragment = (CategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.categories_fragment);
        // The activity is registered as query listener both through the builder and directly on
        // the search view below.
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar)).setContext(this).setText(getString(R.string.categories_text))
                .setSearchSuggestions(new String[0]).setDisplayHomeAsEnabled(true)
                .setOnQueryTextListener(this).build();
        toolBarUtil.setUp();
        mSearchView = toolBarUtil.getSearchView();
        mSearchView.setHint(getString(R.string.search_categories));
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes to the fragment's onBackPressed, as the back key does when search is
                // closed.
                mCategoriesFragment.onBackPressed();
                break;
            default:
                // Other items return false without calling super.
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only a submitted query triggers the fragment search; typing alone does nothing because
        // onQueryTextChange returns false.
        mCategoriesFragment.search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open search box is closed first, so only the next back press reaches the fragment.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            mCategoriesFragment.onBackPressed();
        }
    }
}
