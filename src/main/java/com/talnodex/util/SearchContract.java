package com.talnodex.util;

import io.reactivex.Observable;

/**
 * Keys go in through search, and results come back through Source.accept. clear stops all pending
 * and queued work.
 */
public interface SearchContract {
    /**
     * 搜索
     * @param key 关键字
     */
    void search(CharSequence key);

    /**
     * 清除所有搜索，包括已经加入执行队列中等待执行的
     */
    void clear();

    /**
     * @param <T> 搜索出来的列表类型
     */
    interface Source<T> {
        /**
         * 搜索
         * @param key 关键字
         * @return 一个Observable
         */
        Observable<T> query(CharSequence key);

        /**
         * 搜索列表呈现
         * @param list 第一步搜索出来的列表数据
         */
        void accept(T list);
    }
}
