/*
 * Hosts the location-choice screen: it sets up a titled toolbar without an up arrow, then adds
 * ChooseCountryFragment to the container, which provides the actual content. The toolbar's search
 * view is kept so that back can close it before leaving.
 */
package com.valnonix.followme.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.valnonix.followme.R;
import com.valnonix.followme.fragments.ChooseCountryFragment;
import com.valnonix.followme.utils.ToolBarUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class ChooseCountryActivity extends AppCompatActivity {
    private MaterialSearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setFilterVisibility(View.GONE)
                .setDisplayHomeAsEnabled(false)
                .setText(getString(R.string.choose_location))
                .build();
        toolBarUtil.setUp();
        mSearchView = toolBarUtil.getSearchView();
        // The fragment supplies all of the screen's content; this activity contributes only the
        // toolbar and the key handling.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new ChooseCountryFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home item finishes the screen, even though onCreate disables the up arrow.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The hardware search key is consumed and does nothing.
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search view first and finishes the activity only when no search is
        // open.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            finish();
        }
    }
}
