/*
 * Keeps a place's or product's favorite status in step across three places: the in-memory maps
 * held by the FollowMe singleton, one database table per kind, and an optional heart icon. The
 * type given to the constructor or setType decides which table gets opened, and delete,
 * updateImage and closeDB use that stored type to choose the map and table. updatePlaceFavorites
 * and updateProductFavorites ignore the type and use their own table directly, so the matching
 * type must have been set first or that table is null. The in-memory map decides whether a toggle
 * adds or removes, and the table is written to mirror it.
 */
package com.valnonix.followme.utils;

import android.content.Context;
import android.widget.ImageView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.caching.FavoritesPlacesTable;
import com.valnonix.followme.caching.FavoritesProductsTable;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;

import java.util.ArrayList;

public class FavoritesUtil {

    /**
     * Type selectors compared against mType; they are not final, so they can be reassigned at run
     * time.
     */
    public static int FAVORITE_PLACE= 0;
    public static int FAVORITE_PRODUCT = 1;
    private  FavoritesPlacesTable mFavoritesPlacesTables;
    private  FavoritesProductsTable mFavoritesProductsTables;
    private Context mContext;

    private int mType;
    private ImageView mImage;

    public FavoritesUtil(Context context, int favoriteType, ImageView image)
    {
        mContext = context;
        mImage = image;
        setType(favoriteType);
    }

    public void setType(int favoritesType)
    {
        mType = favoritesType;
        // Because the second branch is an else-if on the combined condition, a repeated
        // setType(FAVORITE_PLACE) call, with the places table already open, also opens the
        // products table if it is still null; any type other than FAVORITE_PLACE opens only the
        // products table.
        if (favoritesType == FAVORITE_PLACE && mFavoritesPlacesTables == null) {
            mFavoritesPlacesTables = new FavoritesPlacesTable(mContext);
        }
        else if (mFavoritesProductsTables == null) {
            mFavoritesProductsTables = new FavoritesProductsTable(mContext);
        }

    }


    /**
     * Adds or remove the place to favorites
     */
    public void updatePlaceFavorites(Place place) {
        // A non-null lookup for the id means the place is already a favorite, so the toggle
        // removes it from the map, deletes its row by the id as text and shows the unselected
        // icon; otherwise it is added and inserted as a one-element list, since insert takes a
        // list.
        if (FollowMe.getInstance().getFavoritesPlaces().get(place.getId(), null) != null) {
            FollowMe.getInstance().getFavoritesPlaces().remove(place.getId());
            mFavoritesPlacesTables.delete("" + place.getId());
            setImageResource(false);
        } else {
            FollowMe.getInstance().getFavoritesPlaces().put(place.getId(), place);
            ArrayList<Place> places = new ArrayList<>();
            places.add(place);
            mFavoritesPlacesTables.insert(places);
            setImageResource(true);
        }
    }

    /**
     * Adds or remove the product to favorites
     */
    public void updateProductFavorites(Product product) {
        if (FollowMe.getInstance().getFavoritesProducts().get(product.getId(), null) != null) {
            FollowMe.getInstance().getFavoritesProducts().remove(product.getId());
            // By this point the id is already out of the map, so updateImage shows the unselected
            // icon when mType is the product type; the setImageResource(false) call that follows
            // sets the icon either way.
            updateImage(product.getId());
            mFavoritesProductsTables.delete("" + product.getId());
            setImageResource(false);

        } else {

            FollowMe.getInstance().getFavoritesProducts().put(product.getId(), product);
            ArrayList<Product> products = new ArrayList<>();
            products.add(product);
            updateImage(product.getId());
            mFavoritesProductsTables.insert(products);
            setImageResource(true);
        }
    }

    /**
     * Removes the id from both the map and the table for the current type but leaves the icon
     * unchanged.
     */
    public void delete(int id)
    {
        if(mType == FAVORITE_PRODUCT) {
            FollowMe.getInstance().getFavoritesProducts().remove(id);
            mFavoritesProductsTables.delete("" + id);
        }
        else {
            FollowMe.getInstance().getFavoritesPlaces().remove(id);
            mFavoritesPlacesTables.delete("" + id);
        }
    }

    /**
     * Updates the favorite image of the place or product and tells whether it is a favorite
     */
    public boolean updateImage(int id)
    {
        // Returns true only when the id is present in the map chosen by mType, and sets the icon
        // to match, so the same call both reports and shows the state.
        boolean isFavorites = false;
        if(mType == FAVORITE_PLACE)
        {
            if(FollowMe.getInstance().getFavoritesPlaces().get(id,null) != null) {
                setImageResource(true);
                isFavorites = true;
            }
            else
                setImageResource(false);
        }
        else
        {
            if(FollowMe.getInstance().getFavoritesProducts().get(id,null) != null) {
                setImageResource(true);
                isFavorites = true;
            }
            else
                setImageResource(false);
        }

        return isFavorites;
    }

    public void setImageResource(boolean isSelected)
    {
        // With no ImageView, status changes still update the map and table; only the icon step is
        // skipped.
        if(mImage != null) {
            if (isSelected) {
                mImage.setImageResource(R.drawable.ic_favorite_selected);
            } else
                mImage.setImageResource(R.drawable.ic_favorite);
        }
    }

    public void closeDB()
    {
        // Closes only the table for the current type; if setType opened the other table as well,
        // that one stays open.
        if(mType == FAVORITE_PLACE)
        mFavoritesPlacesTables.close();
        else
            mFavoritesProductsTables.close();
    }
}
