/*
 * String codes for chat message kinds, "0" through "10" plus "-1" for unknown; SOURCE retention
 * keeps the annotation out of compiled classes.
 */
package com.talnodex.im.send;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MessageType {

    String TEXT = "0";
    String FILE = "1";
    String IMAGE = "2";
    String VOICE = "3";
    String VIDEO = "4";
    String LOCATION = "5";
    String NOTICE = "6";
    String HISTORY = "7";
    String LINK = "8";
    String EMOJI = "9";
    String CARD = "10";
    String UNKNOW = "-1";

}
