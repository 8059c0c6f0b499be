/*
 * Lets a screen receive a list of items of the given type to display.
 */
package com.talnodex.im.share.view;

import java.util.List;

public interface EntityListView<Entity> {

    void showItems(List<Entity> items);

}
