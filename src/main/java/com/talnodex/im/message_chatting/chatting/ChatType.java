/*
 * Lists the two kinds of chat, single and group, and gives each a fixed int code so the type can
 * be stored or passed as a number.
 */
package com.talnodex.im.message_chatting.chatting;

public enum ChatType {

    SINGLE(0),
    GROUP(1);

    private int value;

    ChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChatType fromValue(int value){
        switch (value){
            case 0:
                return SINGLE;
            // Any code other than 0, including an unknown one such as 7, falls through to GROUP.
            case 1:
            default:
                return GROUP;
        }
    }

    public boolean isGroup(){
        return this == GROUP;
    }

    public boolean isSingle(){
        return this == SINGLE;
    }
}
