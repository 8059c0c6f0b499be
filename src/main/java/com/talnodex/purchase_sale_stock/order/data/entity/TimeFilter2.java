/*
 * Holds a date range filter, an optional DateRange type plus start and end timestamps, and
 * serializes it into the nested JSON object that OrderQuery sends under timeFilter.
 */
package com.talnodex.purchase_sale_stock.order.data.entity;

import com.talnodex.purchase_sale_stock.order.data.enums.DateRange;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.Serializable;

public class TimeFilter2 implements Serializable {
    private DateRange type;
    private long startTime;
    private long endTime;

    /**
     * Start and end are written even when zero, while type is omitted when null. Because the
     * return sits in finally, the method returns the partly filled object whatever is thrown
     * inside try, not only a JsonException.
     */
    public JsonObject2 toRequestJSONObject() {
        JsonObject2 jsonObject = new JsonObject2();
        try {
            if (type != null) {
                jsonObject.put("type", type.getCode());
            }
            jsonObject.putLong("startTime", startTime);
            jsonObject.putLong("endTime", endTime);
        } catch (JsonException e) {
            e.printStackTrace();
        } finally {
            return jsonObject;
        }
    }

    public DateRange getType() {
        return type;
    }

    public void setType(DateRange type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
