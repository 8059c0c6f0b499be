/*
 * Holds per-contact chat settings, keyed by loginId, as an xUtils entity with pin and
 * do-not-disturb flags, each paired with its own updateon value. It implements ChatSettingState:
 * isTop() reports is_top and isBlock() reports is_no_disturb, so callers of the interface see
 * do-not-disturb as the block state.
 */
package com.talnodex.im.model.dao;

import com.talnodex.im.model.ChatSettingState;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;

public class FriendSettings implements ChatSettingState {

    /**
     * Row primary key used by xUtils.
     */
    @Id private int _id;

    @Column(column = "loginId")
    @NotNull
    private String loginId;

    @Column
    @NoAutoIncrement
    boolean is_top;

    /**
     * Stored alongside is_top; nothing in this class sets or compares it with anything.
     */
    @Column
    @NoAutoIncrement
    long top_updateon;

    private boolean is_no_disturb;

    @Column
    @NoAutoIncrement
    private long disturb_updateon;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public boolean is_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public long getTop_updateon() {
        return top_updateon;
    }

    public void setTop_updateon(long top_updateon) {
        this.top_updateon = top_updateon;
    }

    public boolean is_no_disturb() {
        return is_no_disturb;
    }

    public void setIs_no_disturb(boolean is_no_disturb) {
        this.is_no_disturb = is_no_disturb;
    }

    public long getDisturb_updateon() {
        return disturb_updateon;
    }

    public void setDisturb_updateon(long disturb_updateon) {
        this.disturb_updateon = disturb_updateon;
    }

    @Override
    public boolean isTop() {
        return is_top;
    }

    /**
     * Maps do-not-disturb to the interface's block state; there is no separate block field.
     */
    @Override
    public boolean isBlock() {
        return is_no_disturb;
    }
}
