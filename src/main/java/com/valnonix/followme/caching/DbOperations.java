/*
 * Common contract for the cache table classes: open, insert from a list, read with optional query
 * parameters, update, delete by id, close.
 */
package com.valnonix.followme.caching;

import com.valnonix.followme.models.QueryParameters;

import java.util.ArrayList;

public interface DbOperations {
    public void open();
    public void insert(ArrayList dataToInsert);
    public ArrayList read(QueryParameters queryParameters);
    public void update(String id, Object updatedData);
    public void delete(String id);
    public void close();
}
