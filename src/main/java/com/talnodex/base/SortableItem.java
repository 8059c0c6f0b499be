package com.talnodex.base;

/*可排序的*/
public interface SortableItem {
    /*获取第一个字母*/
    char getFirstChar();
    /*获取第一个拼音字母*/
    String getSortLetter();
}
