/*
 * Reads area rows from the m60_areas table through a DbOperator obtained in the constructor and
 * turns each cursor row into an AreaEntity. One lookup returns the children of a parent code as an
 * array. One returns level-2 rows, each given an index letter, and sorts them. The last returns
 * every row along with its parent code. Each method closes its own cursor and treats a null cursor
 * as no rows, but the array lookup then returns null instead of an empty result.
 */
package com.talnodex.customer.data.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.util.database.DbOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaDao {
    /**
     * Obtained once per AreaDao and shared by all three queries.
     */
    private DbOperator database;

    public AreaDao() {
        // The operator is built from the application context and the table name string held on the
        // application instance.
        this.database = DbOperator.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
    }

    public AreaEntity[] findAreasByParentCode(String parentCode) {
        AreaEntity[] areas = null;
        // Rows come back ordered by code; only CODE, NAME and LEVELS are read, so parent code
        // stays unset on these entities.
        Cursor cu = database.query("m60_areas", null, "parent_code=?", new String[]{parentCode}, null, null, "code");
        if (cu != null) {
            // The array is sized from the row count before iterating, so each row fills exactly
            // one slot.
            areas = new AreaEntity[cu.getCount()];
            int i = 0;
            while (cu.moveToNext()) {
                AreaEntity ae = new AreaEntity();
                ae.setCode(cu.getString(cu.getColumnIndex("CODE")));
                ae.setName(cu.getString(cu.getColumnIndex("NAME")));
                ae.setLevel(cu.getInt(cu.getColumnIndex("LEVELS")));
                areas[i++] = ae;
            }
            cu.close();
        }

        // Null when the query gave no cursor, an empty array when it matched no rows.
        return areas;
    }

    public ArrayList<AreaEntity> findCitiesSortedByName() {
        ArrayList<AreaEntity> areas = new ArrayList<AreaEntity>();
        PinyinUtils pu = PinyinUtils.getInstance();
        String pinyin;

        // The SQL orders by name, but the final order is set by the comparator sort further down.
        Cursor cu = database.query("m60_areas", null, "levels=2", null, null, null, "name");
        if (cu != null) {
            while (cu.moveToNext()) {
                AreaEntity ae = new AreaEntity();
                ae.setCode(cu.getString(cu.getColumnIndex("CODE")));
                ae.setName(cu.getString(cu.getColumnIndex("NAME")));

                // The sort letter is the uppercased first character of the toPinyin result, so
                // "beijing" gives "B"; a result starting with a digit or other non-letter gives
                // "#", as does an empty or null result.
                pinyin = pu.toPinyin(ae.getName());
                if (!TextUtils.isEmpty(pinyin)) {
                    String sl = pinyin.substring(0, 1).toUpperCase();
                    if (sl.matches("[A-Z]")) {
                        ae.setSortLetter(sl);
                        ae.setFirstChar(sl.charAt(0));
                    } else {
                        ae.setSortLetter("#");
                        ae.setFirstChar('#');
                    }
                } else {
                    ae.setSortLetter("#");
                    ae.setFirstChar('#');
                }

                areas.add(ae);
            }
            cu.close();
        }

        // The sort also runs when the cursor was null or empty and then leaves an empty list.
        Collections.sort(areas, new SortLetterComparator());

        return areas;
    }

    public List<AreaEntity> findAllAreas() {
        ArrayList<AreaEntity> areas = new ArrayList<>();

        // No filter and no ordering, so rows arrive in whatever order the database returns them.
        Cursor cu = database.query("m60_areas", null, null, null, null, null, null);
        if (cu != null) {
            while (cu.moveToNext()) {
                AreaEntity ae = new AreaEntity();
                ae.setCode(cu.getString(cu.getColumnIndex("CODE")));
                ae.setName(cu.getString(cu.getColumnIndex("NAME")));
                ae.setParentCode(cu.getString(cu.getColumnIndex("PARENT_CODE")));
                ae.setLevel(cu.getInt(cu.getColumnIndex("LEVELS")));

                areas.add(ae);
            }
            cu.close();
        }

        // Never null; a null cursor yields an empty list.
        return areas;
    }
}
