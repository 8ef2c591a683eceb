/*
 * Finds, once at construction, every non-overlapping place of a key in a text.
 */
package com.bytedance.im.search.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A searched text, the key and every place the key stands in it.
 */
public class BIMSearchDetail {
    private final String searchKey;
    private final String searchContent;
    private final List<BIMSearchPosition> keyPositions = new ArrayList<>();

    public BIMSearchDetail(String searchKey, String searchContent) {
        this.searchKey = searchKey;
        this.searchContent = searchContent;
        // An empty key is left out, since its indexOf would never advance and the loop would not
        // end; a null key or null content gives no positions.
        if (searchKey != null && !searchKey.isEmpty() && searchContent != null) {
            // Searching resumes after each match's end, so key "aa" in "aaaa" gives [0,2) and
            // [2,4), not [1,3).
            for (int i = searchContent.indexOf(searchKey); i >= 0; i = searchContent.indexOf(searchKey, i + searchKey.length())) {
                keyPositions.add(new BIMSearchPosition(i, i + searchKey.length()));
            }
        }
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public List<BIMSearchPosition> getKeyPositions() {
        return keyPositions;
    }
}
