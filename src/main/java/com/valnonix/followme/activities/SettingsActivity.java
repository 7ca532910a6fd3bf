/*
 * Hosts SettingsFragment in the settings_content container, under a toolbar with a back arrow and
 * no filter or search. How the user leaves decides the result the caller gets: the toolbar's back
 * arrow returns RESULT_OK only when the fragment reports a language change, while the device back
 * button always returns RESULT_OK.
 */
package com.valnonix.followme.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.valnonix.followme.R;
import com.valnonix.followme.fragments.SettingsFragment;
import com.valnonix.followme.utils.ToolBarUtil;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setFilterVisibility(View.GONE)
                .setSearchVisibility(View.GONE)
                .setText(getResources().getString(R.string.settings_text))
                .build();
        toolBarUtil.setUp();

        getFragmentManager().beginTransaction()
                .add(R.id.settings_content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SettingsFragment fragment = (SettingsFragment)getFragmentManager()
                        .findFragmentById(R.id.settings_content);
                // The fragment is looked up by its container, so it is the one added in onCreate.
                // With no change, no result is set, and the caller receives the default canceled
                // result.
                boolean isChanged = fragment.isLanguageChange();
                if(isChanged)
                    setResult(RESULT_OK, getIntent());
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
