/*
 * Callback that receives a batch of loaded cards to merge into a list.
 */
package com.talnodex.im.smartmessage.view;

import com.talnodex.im.smartmessage.card.BaseCard;

import java.util.List;

public interface ItemListCallback {
    void onItemsLoaded(List<BaseCard> items);
}
