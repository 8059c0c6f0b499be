/*
 * Holds one file of a multipart request. Instances sort by fieldName, with a null name on either
 * side treated as empty. For example, a part named null sorts before one named "a".
 */
package com.talnodex.lib.http.oss.model;

import java.io.File;

/**
 * Multipart Information
 */
    public class MultipartPart implements Comparable<MultipartPart> {
        public String fieldName;
        public File file;
        public String fileName;
        public String contentType;

        public MultipartPart() {
        }

        @Override
        public int compareTo(MultipartPart another) {
            String tagName = fieldName == null ? "" : fieldName;
            String tagOther = another == null || another.fieldName == null ? "" : another.fieldName;
            return tagName.compareTo(tagOther);
        }
    }
