/*
 * Central naming for the cache schema: each nested class gives a table name and its column names,
 * and inherits _ID from BaseColumns, which DBHelper uses as the autoincrement key. DBHelper builds
 * its CREATE and DROP statements from these constants, and the table classes use them for inserts,
 * queries and cursor lookups, so a rename here changes the stored schema. Delete statements spell
 * "id" and "userid" literally, so those names must be kept in step by hand.
 */
package com.valnonix.followme.caching;

import android.provider.BaseColumns;

public final class FollowContract {

    public FollowContract(){

    }

    /* Inner class that defines the table contents */
    public static abstract class UserProfileTable implements BaseColumns {
        public static final String TABLE_NAME = "profile";
        public static final String COLUMN_NAME_USER_NAME = "username";
        public static final String COLUMN_NAME_USER_ID = "userid";
        public static final String COLUMN_NAME_ACCESS_TOKEN = "accesstoken";
        public static final String COLUMN_NAME_USER_EMAIL = "useremail";
        public static final String COLUMN_NAME_USER_PHONE = "userphone";
        public static final String COLUMN_NAME_USER_ADDRESS = "useraddress";
        public static final String COLUMN_NAME_USER_URL = "userurl";
        public static final String COLUMN_NAME_USER_PHOTO = "userphoto";
        public static final String COLUMN_NAME_ADDRESS2 = "address";
        public static final String COLUMN_NAME_APARTMENT = "apartment";
        public static final String COLUMN_NAME_APARTMENT2 = "apartment2";
        public static final String COLUMN_NAME_FLOOR2 = "floor2";
        public static final String COLUMN_NAME_FLOOR = "floor";
        public static final String COLUMN_NAME_GENDER = "gender";
        public static final String COLUMN_NAME_BIRTH_DATE = "birthdate";
        /**
         * The text "null" is passed as the nullColumnHack of insert, and ProfileTable also stores
         * it as a marker value in the url or photo column.
         */
        public static final String COLUMN_NULLABLE = "null";
    }
    public static abstract class FavoritesProductsTable implements BaseColumns {
        public static final String TABLE_NAME = "FavoritesProducts";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_PRICE = "price";
        public static final String COLUMN_NAME_IMAGE = "image";
        /**
         * Passed as the nullColumnHack argument when inserting products.
         */
        public static final String COLUMN_NULLABLE = "null";
    }
    public static abstract class FavoritesPlacesTable implements BaseColumns {
        public static final String TABLE_NAME = "FavoritesPlaces";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_RATING = "rating";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NULLABLE = "null";
    }

}
