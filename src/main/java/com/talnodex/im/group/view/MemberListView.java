/*
 * View contract that receives a list of items of type Entity.
 */
package com.talnodex.im.group.view;

import java.util.List;

public interface MemberListView<Entity> {
    void setItems(List<Entity> list);
}
