/*
 * Saves PointInfo objects as JSON strings in the private "historypoint" SharedPreferences file and
 * reads them back by slot index. saveHistoryPoint writes slot "id" plus the stored "current"
 * counter and then advances that counter. loadHistoryPoint reads whichever slot it is asked for
 * and never looks at the counter, so the two methods share only the stored keys.
 */
package com.talnodex.map.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talnodex.dao.PointInfo;

public class HistoryPointStore {
    public static void saveHistoryPoint(Context context, PointInfo pointInfo) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("historypoint", Context.MODE_PRIVATE);
            try {
                int currentId = sp.getInt("current", 0);
                Gson gson = new Gson();
                String info = gson.toJson(pointInfo);
                // Slots id0 to id99 fill in order. Once current reaches 100, the point goes to id0
                // and current is reset to 1, so the next save overwrites id1, and so on through
                // the old entries. Any exception thrown inside the try is caught and ignored, and
                // nothing is saved.
                if (currentId < 100) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("current", currentId + 1);
                    editor.putString("id" + currentId, info);
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("current", 1);
                    editor.putString("id" + 0, info);
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    public static PointInfo loadHistoryPoint(Context context, int index) {
        PointInfo pointInfo = null;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("historypoint", Context.MODE_PRIVATE);
            try {
                String jsonString = sp.getString("id" + index, "");
                // An unset slot returns the empty default and leaves pointInfo null. A null
                // context or a parse exception also gives null.
                if (jsonString != null && !jsonString.equals("")) {
                    Gson gson = new Gson();
                    pointInfo = gson.fromJson(jsonString, PointInfo.class);
                }
            } catch (Exception e) {
            }
        }
        return pointInfo;
    }
}
