package cn.talnodex.commodity.model;

import java.io.Serializable;

/**
 * Label attached to a commodity.
 */
public class CommodityTag implements Serializable {

    private String tagName;

    public String getTagName() {
        return tagName;
    }
}
