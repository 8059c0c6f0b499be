package com.talnodex.im.net.entity;

/**
 * The conversation top-sort list of the current user; data.info holds it as JSON array text.
 */
public class GroupMemberResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String info;

        public String getInfo() {
            return info;
        }
    }
}
