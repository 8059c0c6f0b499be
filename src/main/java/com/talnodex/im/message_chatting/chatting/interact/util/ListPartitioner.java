/*
 * Splits a list into consecutive chunks of at most partitionSize items, each copied into its own
 * ArrayList rather than kept as a view of the source.
 */
package com.talnodex.im.message_chatting.chatting.interact.util;

import java.util.ArrayList;
import java.util.List;

public class ListPartitioner {
    /**
     * 分区
     *
     * @param list 源数据列表
     * @param partitionSize 每个区的最大数量
     */
    public static <T> List<List<T>> partition(List<T> list, int partitionSize) {
        List<List<T>> partitionList = new ArrayList<>();

        int size = list.size();
        // partitionSize must be positive. For example, 9 items with size 4 give ceil(2.25) = 3
        // chunks: indexes 0–3, 4–7 and 8. An empty list gives no chunks.
        int count = (int) Math.ceil(Float.valueOf(size) / partitionSize);
        for (int i = 0; i < count; i++) {
            List<T> subList = new ArrayList<>();
            subList.addAll(list.subList(i * partitionSize, Math.min((i + 1) * partitionSize, size)));
            partitionList.add(subList);
        }

        return partitionList;
    }
}
