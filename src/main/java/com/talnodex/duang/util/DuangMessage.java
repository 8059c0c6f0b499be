/*
 * Immutable event posted on EventBus to announce a change: a type plus, depending on the
 * constructor, a Duang, a sign-in record or a red-dot count. Every constructor delegates to the
 * four-argument one, which checks the type and the count.
 */
package com.talnodex.duang.util;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Duang;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.mgm.jdy.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述 ：大旺消息传送实体<br/>
 */
public class DuangMessage {

    @MessageType
    private final int type;

    private final Duang duang;

    private final DuangEntRecord record;

    private final int redDotCount;

    public int getType() {
        return type;
    }

    public Duang getDuang() {
        return duang;
    }

    public DuangEntRecord getRecord() {
        return record;
    }

    public DuangMessage(@MessageType int type) {
        this(type, null, 0, null);
    }

    public DuangMessage(@MessageType int type, Duang duang) {
        this(type, duang, 0, null);
    }

    public DuangMessage(@MessageType int type, int redDotCount) {
        this(type, null, redDotCount, null);
    }


    public DuangMessage(@MessageType int type, DuangEntRecord entRecord) {
        this(type, null, 0, entRecord);
    }

    /**
     * 请注意 type 不得小于 1073741823，
     * 红点提醒类型（1073741831）的 redDotCount 不得小于 0
     */
    public DuangMessage(@MessageType int type, Duang duang, int redDotCount, DuangEntRecord record) {
        this.type = type;
        // Any type below 1073741823 is rejected; the negative task-type values of
        // DuangDetailByPushTask, for example, would throw here.
        if (type < 1073741823) {
            throw new IllegalArgumentException("type 非法");
        }

        this.duang = duang;

        // Only type 1073741831 checks redDotCount; every other type accepts any count.
        if (1073741831 == type) {
            if (redDotCount < 0) {
                throw new IllegalArgumentException(ResourceHelper.getString(R.string.bidatixingxiaohongdiancou));
            }
        }

        this.redDotCount = redDotCount;

        this.record = record;
    }

    /**
     * Source retention only, so it does not restrict values at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

}
