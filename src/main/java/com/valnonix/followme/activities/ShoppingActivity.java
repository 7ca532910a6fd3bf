/*
 * Shopping screen: sets up a toolbar with search and fills shopping_content with ShoppingFragment.
 * A submitted search becomes a SearchResultsActivity launch for products. Permission results are
 * forwarded to the fragment's share, and back closes an open search before it leaves the screen.
 */
package com.valnonix.followme.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valnonix.followme.R;
import com.valnonix.followme.fragments.ShoppingFragment;
import com.valnonix.followme.utils.ToolBarUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class ShoppingActivity extends AppCompatActivity implements MaterialSearchView.OnQueryTextListener {

    private MaterialSearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setText(getString(R.string.shopping_text))
                .build();
        toolBarUtil.setUp();
        // The search view comes from the toolbar built above, so setUp must run before the view is
        // read and configured.
        mSearchView = toolBarUtil.getSearchView();
        setUpSearchView();
        FragmentManager fm =  getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Using replace rather than add keeps a single ShoppingFragment in the container.
        ft.replace(R.id.shopping_content, new ShoppingFragment());
        ft.commit();
    }

    private void setUpSearchView(){
        mSearchView.setHint(getString(R.string.search_products));
        mSearchView.setOnQueryTextListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent searchResulsIntent = new Intent(this, SearchResultsActivity.class);
        searchResulsIntent.putExtra(getString(R.string.search_query_text), query);
        // The type is products_text. SearchResultsActivity treats any type other than its places
        // value as products, so this selects the products parser and product details.
        searchResulsIntent.putExtra(getString(R.string.search_query_type), getString(R.string.products_text));
        startActivity(searchResulsIntent);
        // Returning false reports the submit as not consumed by this listener.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // requestCode is not checked, so any grant of the first requested permission reruns share
        // on the fragment with null arguments. A denial or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ((ShoppingFragment) getSupportFragmentManager().findFragmentById(R.id.shopping_content)).share(null, null);
    }

    @Override
    public void onBackPressed() {
        // While the search is open, back only closes it; a second back leaves the screen.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
