package cn.talnodex.commodity.model;

import java.io.Serializable;

/**
 * Promotion tag shown on a commodity: a code and its text.
 */
public class PromoTag implements Serializable {

    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
