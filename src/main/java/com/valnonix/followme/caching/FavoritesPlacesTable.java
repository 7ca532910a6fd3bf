/*
 * Stores and reads favourite places in the FavoritesPlaces SQLite table through its own DBHelper.
 * Insert writes one row from the first Place in the given list. Read turns every matching row into
 * a Place and returns them in a single SparseArray keyed by place id, wrapped in a one-element
 * list. Delete removes rows by the id column, and close releases the helper's database connection.
 */
package com.valnonix.followme.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.QueryParameters;

import java.util.ArrayList;

public class FavoritesPlacesTable implements DbOperations{
    DBHelper mDbHelper;
    public FavoritesPlacesTable(Context context){
        mDbHelper = new DBHelper(context);
    }
    @Override
    public void open() {

    }

    @Override
    public void insert(ArrayList dataToInsert) {
        // Only element 0 of the list is written; more entries are ignored, and an empty list
        // throws IndexOutOfBoundsException before anything is stored.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        Place place = (Place)dataToInsert.get(0);
        ContentValues values = new ContentValues();
        values.put(FollowContract.FavoritesPlacesTable.COLUMN_NAME_ID, place.getId());
        values.put(FollowContract.FavoritesPlacesTable.COLUMN_NAME_NAME, place.getName());
        values.put(FollowContract.FavoritesPlacesTable.COLUMN_NAME_IMAGE, place.getPhoto());
        values.put(FollowContract.FavoritesPlacesTable.COLUMN_NAME_RATING, place.getRating());

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        // insert returns -1 on failure rather than throwing, and the result is only logged.
        newRowId = db.insert(FollowContract.FavoritesPlacesTable.TABLE_NAME, FollowContract.FavoritesPlacesTable.COLUMN_NULLABLE, values);
        Log.i("id", ""+newRowId);
    }

    @Override
    public ArrayList read(QueryParameters queryParameters) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ArrayList<SparseArray<Place>> places = new ArrayList<SparseArray<Place>>();
        SparseArray<Place> placesSparse = new SparseArray<>();
        Cursor c;
        // Null parameters return every row and column; given parameters must project id, name,
        // image and rating, since each is looked up by name below.
        if (queryParameters != null){
            c = db.query(FollowContract.FavoritesPlacesTable.TABLE_NAME, queryParameters.getProjection(), queryParameters.getSelection(), queryParameters.getSelectionArgs(), queryParameters.getGroupBy(), queryParameters.getFilterBy(), queryParameters.getSortOrder());
        }
        else
            c = db.rawQuery("select * from "+ FollowContract.FavoritesPlacesTable.TABLE_NAME, null);

        if (c != null && c.moveToFirst()) {
            do {

                Place place = new Place();
                place.setId(c.getInt(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_ID)));
                place.setName(c.getString(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_NAME)));
                place.setPhoto(c.getString(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_IMAGE)));
                place.setRating(c.getFloat(c.getColumnIndex(FollowContract.FavoritesPlacesTable.COLUMN_NAME_RATING)));
                // Rows sharing an id collapse, with the later row replacing the earlier; two rows
                // with id 7 leave only the second.
                placesSparse.put(place.getId(), place);
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        // The list always holds exactly one SparseArray, which is empty when no rows matched.
        places.add(placesSparse);
        return places;
    }

    @Override
    public void update(String key, Object value) {

    }

    @Override
    public void delete(String key) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Deletes every row whose id column equals the key, which is bound as an argument rather
        // than spliced into the SQL.
        db.delete(FollowContract.FavoritesPlacesTable.TABLE_NAME, "id=?", new String[]{String.valueOf(key)});
    }

    @Override
    public void close() {
        // Closes the database opened by this helper; a later call reopens it.
        mDbHelper.close();
    }
}
