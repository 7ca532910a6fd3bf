/*
 * Creates and versions the local SQLite cache file, which holds one user profile table and two
 * favourites tables, one for products and one for places. Schema text is built from the
 * FollowContract names, and each table gets an autoincrement _ID key besides its own id column.
 * Any version change, up or down, drops all three tables and recreates them empty, so cached rows
 * do not survive a schema change.
 */
package com.valnonix.followme.caching;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Text columns are VARCHAR; gender is the one INTEGER column, matching the int read back in
     * ProfileTable.
     */
    public static final String SQL_CREATE_PROFILE = "CREATE TABLE "+FollowContract.UserProfileTable.TABLE_NAME+" ("+
            FollowContract.UserProfileTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_NAME + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_ID + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_ACCESS_TOKEN + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_EMAIL + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_PHONE + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_ADDRESS + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_URL + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_ADDRESS2 + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT2 + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_FLOOR2 + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_FLOOR + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_GENDER + " INTEGER,"+
            FollowContract.UserProfileTable.COLUMN_NAME_BIRTH_DATE + " VARCHAR,"+
            FollowContract.UserProfileTable.COLUMN_NAME_USER_PHOTO + " VARCHAR)";
    /**
     * The product id is INTEGER and the price DOUBLE, matching getInt and getDouble in
     * FavoritesProductsTable.read.
     */
    public static final String SQL_CREATE_FAVORITES_PRODUCTS = "CREATE TABLE "+FollowContract.FavoritesProductsTable.TABLE_NAME+" ("+
            FollowContract.FavoritesProductsTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            FollowContract.FavoritesProductsTable.COLUMN_NAME_ID + " INTEGER,"+
            FollowContract.FavoritesProductsTable.COLUMN_NAME_NAME + " VARCHAR,"+
            FollowContract.FavoritesProductsTable.COLUMN_NAME_PRICE + " DOUBLE,"+
            FollowContract.FavoritesProductsTable.COLUMN_NAME_IMAGE + " VARCHAR)";
    /**
     * Here the id column is VARCHAR, and the rating is FLOAT.
     */
    public static final String SQL_CREATE_FAVORITES_PLACES = "CREATE TABLE "+FollowContract.FavoritesPlacesTable.TABLE_NAME+" ("+
            FollowContract.FavoritesPlacesTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            FollowContract.FavoritesPlacesTable.COLUMN_NAME_ID + " VARCHAR,"+
            FollowContract.FavoritesPlacesTable.COLUMN_NAME_NAME + " VARCHAR,"+
            FollowContract.FavoritesPlacesTable.COLUMN_NAME_RATING + " FLOAT,"+
            FollowContract.FavoritesPlacesTable.COLUMN_NAME_IMAGE + " VARCHAR)";
    /**
     * IF EXISTS lets the drops run even when a table was never created.
     */
    public static final String SQL_DELETE_PROFILE = "DROP TABLE IF EXISTS "+FollowContract.UserProfileTable.TABLE_NAME;
    public static final String SQL_DELETE_FAVORITES_PRODUCTS = "DROP TABLE IF EXISTS "+FollowContract.FavoritesProductsTable.TABLE_NAME;
    public static final String SQL_DELETE_FAVORITES_PLACES = "DROP TABLE IF EXISTS "+FollowContract.FavoritesPlacesTable.TABLE_NAME;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database file.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "RestCache.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Called by SQLiteOpenHelper only when the database file is first created.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PROFILE);
        db.execSQL(SQL_CREATE_FAVORITES_PRODUCTS);
        db.execSQL(SQL_CREATE_FAVORITES_PLACES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_PROFILE);
        db.execSQL(SQL_DELETE_FAVORITES_PLACES);
        db.execSQL(SQL_DELETE_FAVORITES_PRODUCTS);
        // Rebuilds the dropped tables with no rows.
        onCreate(db);
    }
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version lower than the file's is handled the same way: drop everything and recreate.
        onUpgrade(db, oldVersion, newVersion);
    }
}
