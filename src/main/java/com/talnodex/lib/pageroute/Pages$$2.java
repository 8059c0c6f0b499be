/*
 * Registers three pairs of route and class-name strings in a PageTable, which PageRouter loads by
 * reflection as table index 2.
 */
package com.talnodex.lib.pageroute;

class Pages$$2 extends PageTable {
    public Pages$$2() {
        register("com.talnodex.duang.DuangSendActivity", "com.talnodex.duang.DuangSendActivity");
        register("com.talnodex.plugin", "com.talnodex.plugin.PluginActivity");
        register("com.talnodex.im.message_chatting.chatting.ChattingActivity", "com.talnodex.im.message_chatting.chatting.ChattingActivity");
    }
}
