/*
 * Reads favourite places from the FavoritesPlaces table into a plain list of Place objects with
 * only the id and name filled in. Reading needs query parameters: passing null skips the query and
 * returns an empty list.
 */
package com.valnonix.followme.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.QueryParameters;

import java.util.ArrayList;

public class FavoritesTable implements DbOperations {
    DBHelper mDbHelper;

    public FavoritesTable(Context context) {
        mDbHelper = new DBHelper(context);
    }

    @Override
    public void open() {

    }

    @Override
    public void insert(ArrayList dataToInsert) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        Place place = (Place) dataToInsert.get(0);
        ContentValues values = new ContentValues();

    }

    @Override
    public ArrayList read(QueryParameters queryParameters) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Unlike the other favourites readers, results come back as a list in cursor order, not
        // keyed by id.
        ArrayList<Place> places = new ArrayList<>();
        if (queryParameters != null) {
            // The projection must include the id and name columns, since both are looked up by
            // name.
            Cursor c = db.query(FollowContract.FavoritesPlacesTable.TABLE_NAME, queryParameters.getProjection(), queryParameters.getSelection(), queryParameters.getSelectionArgs(), queryParameters.getGroupBy(), queryParameters.getFilterBy(), queryParameters.getSortOrder());
            // Calling moveToNext from the start position, before the first row, visits every row
            // and yields nothing for an empty result.
            while (c.moveToNext()) {
                Place place = new Place();
                place.setId(c.getInt(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_ID)));
                place.setName(c.getString(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_NAME)));
                places.add(place);
            }
            c.close();
        }

        return places;
    }

    @Override
    public void update(String key, Object value) {

    }

    @Override
    public void delete(String key) {

    }

    @Override
    public void close() {
        // Closes the helper's database connection.
        mDbHelper.close();
    }
}
