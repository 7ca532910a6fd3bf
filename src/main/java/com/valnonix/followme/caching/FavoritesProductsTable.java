/*
 * Caches favourite products the same way the places cache does. Insert writes the first Product of
 * the list as a row of id, name, image url and price, read maps each matching row back into a
 * Product, and delete removes rows by id. Read results come as a one-element list whose
 * SparseArray is keyed by product id, so callers get lookup by id, and duplicate ids keep only the
 * last row read.
 */
package com.valnonix.followme.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import com.valnonix.followme.models.Product;
import com.valnonix.followme.models.QueryParameters;

import java.util.ArrayList;

public class FavoritesProductsTable implements DbOperations {
    DBHelper mDbHelper;
    public FavoritesProductsTable(Context context){
        mDbHelper = new DBHelper(context);
    }
    @Override
    public void open() {

    }

    @Override
    public void insert(ArrayList dataToInsert) {
        // Only element 0 is written; an empty list throws before any insert.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        Product product = (Product)dataToInsert.get(0);
        ContentValues values = new ContentValues();
        values.put(FollowContract.FavoritesProductsTable.COLUMN_NAME_ID, product.getId());
        values.put(FollowContract.FavoritesProductsTable.COLUMN_NAME_NAME, product.getName());
        values.put(FollowContract.FavoritesProductsTable.COLUMN_NAME_IMAGE, product.getImageUrl());
        values.put(FollowContract.FavoritesProductsTable.COLUMN_NAME_PRICE, product.getPrice());

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        // A failed insert returns -1, which is logged and not reported to the caller.
        newRowId = db.insert(FollowContract.FavoritesProductsTable.TABLE_NAME, FollowContract.FavoritesProductsTable.COLUMN_NULLABLE, values);
        Log.i("id", ""+newRowId);
    }

    @Override
    public ArrayList read(QueryParameters queryParameters) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ArrayList<SparseArray<Product>> products = new ArrayList<SparseArray<Product>>();
        SparseArray<Product> productsSparse = new SparseArray<>();
        Cursor c;
        // Null parameters select all rows and columns; otherwise the projection must cover the
        // four columns read below, since each is located by name.
        if (queryParameters != null){
            c = db.query(FollowContract.FavoritesProductsTable.TABLE_NAME, queryParameters.getProjection(), queryParameters.getSelection(), queryParameters.getSelectionArgs(), queryParameters.getGroupBy(), queryParameters.getFilterBy(), queryParameters.getSortOrder());
        }
        else
            c = db.rawQuery("select * from "+ FollowContract.FavoritesProductsTable.TABLE_NAME, null);

        if (c != null && c.moveToFirst()) {
            do {

                Product product = new Product();
                product.setId(c.getInt(c.getColumnIndex(FollowContract.FavoritesProductsTable.COLUMN_NAME_ID)));
                product.setName(c.getString(c.getColumnIndex(FollowContract.FavoritesProductsTable.COLUMN_NAME_NAME)));
                product.setImageUrl(c.getString(c.getColumnIndex(FollowContract.FavoritesProductsTable.COLUMN_NAME_IMAGE)));
                // Price is read as a double, matching the DOUBLE column type in DBHelper.
                product.setPrice(c.getDouble(c.getColumnIndex(FollowContract.FavoritesProductsTable.COLUMN_NAME_PRICE)));
                productsSparse.put(product.getId(), product);
            } while (c.moveToNext());
        }
        // Closing is skipped when the cursor is already closed.
        if (c != null && !c.isClosed()) {
            c.close();
        }
        // Exactly one SparseArray is added, even when it is empty.
        products.add(productsSparse);
        return products;
    }

    @Override
    public void update(String key, Object value) {

    }

    @Override
    public void delete(String key) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The key is passed as a bound argument against the id column.
        db.delete(FollowContract.FavoritesProductsTable.TABLE_NAME, "id=?", new String[]{String.valueOf(key)});
    }

    @Override
    public void close() {
        // Releases the helper's open database.
        mDbHelper.close();
    }
}
