/*
 * Request body for changing conversations identified only by their id strings, with the acting
 * user's account and enterprise code; unlike the ChatInfo-based variant it has no chat type per
 * entry.
 */
package com.talnodex.im.net.entity;

import java.util.List;

/**
 *
 * 修改会话参数
 * <p/>
 */
public class ConversationModifyParam {

    /** 操作用户工号 */
    private String account;

    /** 操作用户企业标识 */
    private String entCode;

    /** 欲修改的会话id列表 */
    private List<String> cData;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this request.
     */
    public List<String> getcData() {
        return cData;
    }

    public void setcData(List<String> cData) {
        this.cData = cData;
    }

    @Override
    public String toString() {
        return "ConversationModifyParam{" +
                "account='" + account + '\'' +
                ", entCode='" + entCode + '\'' +
                ", cData=" + cData +
                '}';
    }
}
