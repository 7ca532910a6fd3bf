/*
 * Caches a user profile in the profile table. Insert writes the first User of a list as a full
 * row, read rebuilds a User from the first row only, update rewrites a row matched on the user id
 * column, and delete and deleteAll remove rows. Insert fills one of the url and photo columns and
 * stores the text "null" from COLUMN_NULLABLE in the other; update uses that text to tell which
 * case applies.
 */
package com.valnonix.followme.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valnonix.followme.models.QueryParameters;
import com.valnonix.followme.models.User;

import java.util.ArrayList;

public class ProfileTable implements DbOperations {

    DBHelper mDbHelper;

    public ProfileTable(Context context) {
        mDbHelper = new DBHelper(context);
    }
    @Override
    public void open() {

    }
    @Override
    public void insert(ArrayList dataToInsert) {
        // Opening for write creates the database and its tables on first use.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int size = dataToInsert.size();
        // Create a new map of values, where column names are the keys
        User user = (User)dataToInsert.get(0);
        // Only element 0 is written; extra elements are ignored, and an empty list throws before
        // the insert.
        ContentValues values = new ContentValues();
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_ID, user.getId());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_NAME, user.getUserName());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_EMAIL, user.getEmail());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHONE, user.getMobile());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_ADDRESS, user.getAddress());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_ADDRESS2, user.getAddress2());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_GENDER, user.getGender());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT, user.getApartmentNumber());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT2, user.getApartmentNumber2());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR, user.getFloor());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR2, user.getFloor2());
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_BIRTH_DATE, user.getBirthDate());
        // The access token is stored with the row, so read can restore it.
        values.put(FollowContract.UserProfileTable.COLUMN_NAME_ACCESS_TOKEN, user.getAccessToken());

        // Example: a user with url "x" is stored as url "x" and photo "null"; a user with a null
        // url is stored as url "null" with the photo as given.
        if (user.getUrl() != null)
        {
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_URL, user.getUrl());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHOTO, FollowContract.UserProfileTable.COLUMN_NULLABLE);
        }
        else
        {
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_URL, FollowContract.UserProfileTable.COLUMN_NULLABLE);
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHOTO, user.getPhoto());
        }

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        // insert yields -1 on failure, and that value is only logged; repeated inserts add further
        // rows, since the schema puts no unique constraint on userid.
        newRowId = db.insert(FollowContract.UserProfileTable.TABLE_NAME, FollowContract.UserProfileTable.COLUMN_NULLABLE, values);
        Log.i("insertedId", ""+newRowId);
    }

    @Override
    public ArrayList read(QueryParameters queryParameters) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        ArrayList<User> users = new ArrayList<User>();
        Cursor c;
        // Null parameters read every row; given parameters must project each column read below, as
        // each is found by name.
        if (queryParameters != null){
            c = db.query(FollowContract.UserProfileTable.TABLE_NAME, queryParameters.getProjection(), queryParameters.getSelection(), queryParameters.getSelectionArgs(), queryParameters.getGroupBy(), queryParameters.getFilterBy(), queryParameters.getSortOrder());
        }
        else
            c = db.rawQuery("select * from "+FollowContract.UserProfileTable.TABLE_NAME, null);

        // Only the first row becomes a User, so the list has zero or one entries even when several
        // rows match.
        if (c != null && c.moveToFirst()) {
            User user = new User();
            user.setId(c.getInt(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_ID)));
            user.setUserName(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_NAME)));
            user.setEmail(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_EMAIL)));
            user.setMobile(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHONE)));
            user.setAddress(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_ADDRESS)));
            user.setUrl(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_URL)));
            user.setPhoto(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHOTO)));
            user.setAddress2(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_ADDRESS2)));
            user.setFloor(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR)));
            user.setFloor2(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR2)));
            user.setApartmentNumber(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT)));
            user.setApartmentNumber2(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT2)));
            // Gender is read as an int; the other fields apart from the id are read as strings.
            user.setGender(c.getInt(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_GENDER)));
            user.setBirthDate(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_BIRTH_DATE)));
            user.setAccessToken(c.getString(c.getColumnIndex(FollowContract.UserProfileTable.COLUMN_NAME_ACCESS_TOKEN)));
            users.add(user);
        }
        // The cursor is closed here, after every field has been read.
        if (c != null) c.close();


        return users;
    }

    @Override
    public void update(String key, Object newValue) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Values that are not a User are ignored, and the key argument is not used; the row is
        // chosen by the user's own id.
        if (newValue instanceof User)
        {
            User user = (User)newValue;
            ContentValues values = new ContentValues();
            // User id and access token are not in this set, so an update keeps the stored ones.
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_NAME, user.getUserName());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_EMAIL, user.getEmail());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHONE, user.getMobile());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_ADDRESS, user.getAddress());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_ADDRESS2, user.getAddress2());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_GENDER, user.getGender());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT, user.getApartmentNumber());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_APARTMENT2, user.getApartmentNumber2());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR, user.getFloor());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_FLOOR2, user.getFloor2());
            values.put(FollowContract.UserProfileTable.COLUMN_NAME_BIRTH_DATE, user.getBirthDate());

            // A url equal to the "null" marker counts as absent. Example: url "null" with photo p
            // writes photo p and keeps url "null"; url "x" writes url "x" and leaves the stored
            // photo unchanged.
            if (user.getUrl() != null && !user.getUrl().equals(FollowContract.UserProfileTable.COLUMN_NULLABLE))
            {
                values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_URL, user.getUrl());
            }
            else
            {
                values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_PHOTO, user.getPhoto());
                values.put(FollowContract.UserProfileTable.COLUMN_NAME_USER_URL, FollowContract.UserProfileTable.COLUMN_NULLABLE);
            }
            // Matches rows whose userid text equals the id converted to a string; the count of
            // changed rows is not used.
            int updatedRows = db.update(FollowContract.UserProfileTable.TABLE_NAME, values, FollowContract.UserProfileTable.COLUMN_NAME_USER_ID+" =?", new String[]{""+ user.getId()});
        }
    }

    public void deleteAll()
    {
        // Reads all rows first, and runs the delete only when at least one profile exists.
        ArrayList<User> users = read(null);
        if  (users != null && users.size() > 0)
        {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // Deletes every row, since there is no WHERE clause.
            db.execSQL("delete from "+FollowContract.UserProfileTable.TABLE_NAME);
        }

    }

    @Override
    public void delete(String key) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // Removes rows whose userid column equals the key, bound as an argument.
        db.delete(FollowContract.UserProfileTable.TABLE_NAME, "userid=?", new String[]{String.valueOf(key)});
    }


    @Override
    public void close() {
        // Closes the helper's database; later calls reopen it.
        mDbHelper.close();
    }
}
