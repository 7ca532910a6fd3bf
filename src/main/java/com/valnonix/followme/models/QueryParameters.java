package com.valnonix.followme.models;

/**
 * The arguments of SQLiteDatabase.query for the cache tables' read(). No caller builds one yet:
 * every read passes null and gets the whole table, so all values stay null.
 */
public class QueryParameters {

    private String[] mProjection;

    private String mSelection;

    private String[] mSelectionArgs;

    private String mGroupBy;

    private String mFilterBy;

    private String mSortOrder;

    public String[] getProjection() {
        return mProjection;
    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public String getGroupBy() {
        return mGroupBy;
    }

    /**
     * Passed as the query's "having" clause.
     */
    public String getFilterBy() {
        return mFilterBy;
    }

    public String getSortOrder() {
        return mSortOrder;
    }
}
