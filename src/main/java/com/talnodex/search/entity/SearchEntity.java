package com.talnodex.search.entity;

import java.io.Serializable;

/**
 * A picked search result, returned to the caller under ORG_TREE_SIFT_PARAMS_RESULT.
 */
public class SearchEntity implements Serializable {
    public String code;
    public String name;

    public SearchEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
