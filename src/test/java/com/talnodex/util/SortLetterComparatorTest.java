/*
 * Sorts express items with `SortLetterComparator` and checks the order by pinyin initials, with
 * "@" first and "#" last. It also checks the sort letter and first character set on an item, and
 * that null and empty names come first.
 */
package com.talnodex.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talnodex.commodity.entity.ExpressConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Lists sorted by the pinyin initials of their names, as the express and contact lists are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortLetterComparatorTest {

    /**
     * An item with only its name set; the comparator works from that name.
     */
    private static ExpressConfig.PinyinSortItem item(String name) {
        ExpressConfig.PinyinSortItem item = new ExpressConfig.PinyinSortItem();
        item.setName(name);
        return item;
    }

    @Test
    public void sortsByPinyinInitialsWithAtFirstAndHashLast() {
        List<ExpressConfig.PinyinSortItem> items = new ArrayList<>(Arrays.asList(
                item("韵达"), item("#"), item("顺丰"), item("@"), item("申通")));
        Collections.sort(items, new SortLetterComparator());
        List<String> names = new ArrayList<>();
        for (ExpressConfig.PinyinSortItem i : items) {
            names.add(i.getName());
        }
        // "@" comes first and "#" last, and the three names are in between in the order of their
        // initials.
        assertEquals(Arrays.asList("@", "顺丰", "申通", "韵达", "#"), names);
        // The sort letter and first character are set on the item during the sort, from the name's
        // initials.
        assertEquals("sf", items.get(1).getSortLetter());
        assertEquals('S', items.get(1).getFirstChar());
    }

    @Test
    public void itemsWithoutALetterComeFirst() {
        // A null element and an empty name sort ahead of a named item, null first.
        List<ExpressConfig.PinyinSortItem> items = new ArrayList<>(Arrays.asList(item("顺丰"), item(""), null));
        Collections.sort(items, new SortLetterComparator());
        assertEquals(null, items.get(0));
        assertEquals("", items.get(1).getName());
    }
}
