package com.talnodex.plugin.bridge;

import java.util.ArrayList;

/**
 * Description : 标签多选参数: the ids of the tags already chosen.
 *
 */
public class LabelRequestParams {
    private ArrayList<String> tagList;

    public ArrayList<String> getTagList() {
        return tagList;
    }
}
