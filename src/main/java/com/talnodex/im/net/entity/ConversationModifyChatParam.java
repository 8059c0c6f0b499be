/*
 * Request body for changing several conversations at once: the acting user's account and
 * enterprise code plus a list of ChatInfo entries, each naming a chat by id and type.
 */
package com.talnodex.im.net.entity;

import java.util.List;

/**
 * <p/>
 * 修改会话参数
 */
public class ConversationModifyChatParam {

    /**
     * 操作用户工号
     */
    private String account;

    /**
     * 操作用户企业标识
     */
    private String entCode;

    /**
     * 欲修改的会话列表
     */
    private List<ChatInfo> cData;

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

    public List<ChatInfo> getcData() {
        return cData;
    }

    public void setcData(List<ChatInfo> cData) {
        this.cData = cData;
    }

    @Override
    public String toString() {
        // The log text is labelled ConversationModifyParam, the same label the id-only variant
        // prints, so check the field types when reading logs.
        return "ConversationModifyParam{" +
                "account='" + account + '\'' +
                ", entCode='" + entCode + '\'' +
                ", cData=" + cData +
                '}';
    }
}
