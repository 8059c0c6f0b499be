/*
 * Gives each LogisticsCompany a sort letter and a first char, taken from the pinyin of its value,
 * then orders a list for an index-style display. sortList runs two Collections.sort passes: first
 * by value, then by first char. That sort is stable, so entries that share a first char keep their
 * value order. The second pass reads firstChar, so assignSortLetters must run on the entries
 * first.
 */
package com.talnodex.commodity.order.presenter;

import android.text.TextUtils;

import com.talnodex.base.SortableItem;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommoditySortPresenter {
    /**
     * Equal first chars return 0, so the stable second pass keeps the value order. '☆' goes before
     * every other char, and all other pairs fall to the base SortLetterComparator.
     */
    private final SortLetterComparator firstCharComparator = new SortLetterComparator() {
        @Override
        public int compareSortLetter(SortableItem s1, SortableItem s2) {
            if (s1.getFirstChar() == s2.getFirstChar()) {
                return 0;
            } else if (s1.getFirstChar() == '☆') {
                return -1;
            } else if (s2.getFirstChar() == '☆') {
                return 1;
            }
            return super.compareSortLetter(s1, s2);
        }
    };
    private final PinyinUtils pinyinHelper = PinyinUtils.getInstance();

    public List<LogisticsCompany> assignSortLetters(List<LogisticsCompany> entities) {
        List<LogisticsCompany> entities1 = new ArrayList<>();
        if (entities != null) {
            for (LogisticsCompany entity : entities) {
                String pinyin = TextUtils.isEmpty(entity.getValue()) ? "" : pinyinHelper.toPinyin(entity.getValue());
                String letter = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
                // Only a single uppercase letter A-Z passes. An empty value gives an empty letter,
                // which fails the match and lands in the '#' group.
                if (letter.matches("[A-Z]")) {
                    entity.setSortLetter(letter);
                    entity.setFirstChar(letter.charAt(0));
                } else {
                    entity.setSortLetter("#");
                    entity.setFirstChar('#');
                }
                // The input entities are changed in place and reused rather than copied; a null
                // input gives an empty list.
                entities1.add(entity);
            }
        }
        return entities1;
    }

    public void sortList(List<LogisticsCompany> entityList) {
        Collections.sort(entityList, new Comparator<LogisticsCompany>() {
            @Override
            public int compare(LogisticsCompany contactEntity, LogisticsCompany t1) {
                return compareValues(contactEntity, t1);
            }

            public int compareValues(LogisticsCompany contactEntity, LogisticsCompany t1) {
                String value1 = contactEntity.getValue();
                String value2 = t1.getValue();

                // Empty or null values sort after all others, and two empty values count as equal.
                if (TextUtils.isEmpty(value1) && TextUtils.isEmpty(value2)) {
                    return 0;
                } else if (TextUtils.isEmpty(value1)) {
                    return 1;
                } else if (TextUtils.isEmpty(value2)) {
                    return -1;
                }
                return value1.compareTo(value2);
            }
        });
        Collections.sort(entityList, firstCharComparator);
    }
}
