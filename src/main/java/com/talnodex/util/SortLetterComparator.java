/*
 * Orders SortableItem objects by their sort letter for alphabetical lists, with null items and
 * empty letters placed first.
 */
package com.talnodex.util;

import android.text.TextUtils;

import com.talnodex.base.SortableItem;

import java.util.Comparator;

/**
 * Sort letter Comparator
 */

public class SortLetterComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator casts both arguments, so anything other than a SortableItem throws
        // ClassCastException.
        return compareSortLetter((SortableItem) lhs, (SortableItem) rhs);
    }

    public int compareSortLetter(SortableItem lhs, SortableItem rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        if (lhs == rhs) {
            return 0;
        }

        String l = lhs.getSortLetter();
        String r = rhs.getSortLetter();
        if (TextUtils.isEmpty(l) && TextUtils.isEmpty(r)) {
            return 0;
        }
        if (TextUtils.isEmpty(l)) {
            return -1;
        }
        if (TextUtils.isEmpty(r)) {
            return 1;
        }
        if (l.equals(r)) {
            return 0;
        }

        // 特殊符号：@ 排在最前，# 排在最后
        if(l.equals("@") || r.equals("#")){
            // "@" sorts before every other letter and "#" after every other, e.g. "Z" against "#"
            // returns -1; equal pairs were already handled above.
            return -1;
        }else if(l.equals("#") || r.equals("@")){
            return 1;
        }

        // Past the special cases, String.compareTo orders by UTF-16 code units, so "A" sorts
        // before "a".
        return l.compareTo(r);
    }

}
