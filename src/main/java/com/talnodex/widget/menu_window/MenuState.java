package com.talnodex.widget.menu_window;

/**
 * 在{@link MenuWindowAnimator}中,状态的描述与流转.
 *
 * init:未推出时的状态,初始化为此状态 <br>
 * opening: 弹出时的状态 <br>
 * showing:已弹出状态 <br>
 * dismissing:收起时的状态 <br><br>
 *
 * 流转: init ──> opening ──> showing ──> dismissing ──> init <br>
 */

public enum MenuState {
    /**
     * The stored state never rests on OPENING or DISMISSING; listeners still receive them.
     */
    INIT, OPENING, SHOWING, DISMISSING
}
