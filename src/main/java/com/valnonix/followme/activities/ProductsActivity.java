/*
 * Sets up a toolbar with a back arrow and the place's name as its title, and puts one
 * ProductsFragment in products_container. It also passes a granted permission back to that
 * fragment.
 */
package com.valnonix.followme.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.valnonix.followme.R;
import com.valnonix.followme.fragments.ProductsFragment;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.ToolBarUtil;

/**
 * Products of one place, titled with the place's name. The list is ProductsFragment, given the
 * place id from place_id_arg and the buying product type.
 */
public class ProductsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setFilterVisibility(View.GONE)
                .setSearchVisibility(View.GONE)
                .setText(getIntent().getStringExtra(getString(R.string.place_name_arg)))
                .build();
        toolBarUtil.setUp();

        // Becomes -1 when the extra is absent and is handed to the fragment unchanged.
        int placeId = getIntent().getIntExtra(getString(R.string.place_id_arg), -1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.products_container, ProductsFragment.newInstance(Product.BUY, placeId))
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked, whatever the request code. When it is granted,
        // the fragment in the container is asked to share again with null arguments, so a
        // ProductsFragment must be present there.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ((ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.products_container)).share(null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
