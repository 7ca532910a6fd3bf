package com.valnonix.followme.utils;

import java.util.HashMap;

/**
 * Implemented by adapters whose rows can be narrowed by a search text or by criteria.
 */
public interface FilterList {
    void search(String query);

    void filter(HashMap<String, String> criteria);
}
