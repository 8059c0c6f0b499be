/*
 * Flattens a list of groups into one list where each non-null group tag is followed by that
 * group's non-null items, then serves it to a ListView. getView reuses a recycled row only when
 * its stored view type matches the position's type, and otherwise asks the subclass's createHolder
 * for a new one. The flattened list is built once in the constructor, so later changes to the
 * source groups are not seen.
 */
package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.group.Group2;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组的Adapter
 *
 * @param <GroupTag> 分组的标识
 * @param <Item> 分组中的每一项的数据
 * @param <GroupedData> 做成分组后的元素
 */
public abstract class GroupedAdapter<GroupTag, Item, GroupedData extends Group2<GroupTag, Item>> extends BaseAdapter {

  /**
   * Holds both GroupTag and Item objects, so the element at a position may be either kind;
   * subclasses tell them apart in createHolder and getItemViewType.
   */
  private List<Object> items;

  private Context context;

  public GroupedAdapter(List<GroupedData> groupedData, Context context) {
    items = flattenItems(groupedData);
    this.context = context;
  }

  /**
   * Example: groups (A,[x,y]), (null,[z]), (B,[]) become [A, x, y, z, B]; null groups and null
   * items are dropped, and empty groups still add their tag.
   */
  private List<Object> flattenItems(List<GroupedData> groupedData) {
    List<Object> items = new ArrayList<>();
    if (groupedData == null || groupedData.size() == 0) {
      return items;
    }
    for (GroupedData data : groupedData) {
      if (data == null) {
        continue;
      }
      GroupTag tag = data.getGroupTag();
      if (tag != null) {
        items.add(tag);
      }
      List<Item> itemList = data.getItems();
      if (itemList == null || itemList.size() == 0) {
        continue;
      }
      for (Item item : itemList) {
        if (item != null) items.add(item);
      }
    }
    return items;
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    if (items == null || position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is the position in the flattened list, so it changes whenever that list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object item = getItem(position);
    if (item == null) {
      return null;
    }
    BaseViewHolder holder;
    int type = getItemViewType(position);
    // The view type is stored under a separate tag key because the plain tag already holds the
    // BaseViewHolder; a recycled view is kept only when both types match.
    if (convertView != null && Integer.parseInt(convertView.getTag(R.id.key_item_view_type).toString()) == type) {
      holder = (BaseViewHolder) convertView.getTag();
    } else {
      // 无法复用时创建新的convertView
      holder = createHolder(context, parent, item);
      convertView = holder.getView();
      // Recording the type here is what lets the reuse check above recognise this view later.
      convertView.setTag(R.id.key_item_view_type, type);
    }
    holder.bindData(item);
    return convertView;
  }

  /**
   * 子类需要根据子类的创建方法，创建合适的holder
   *
   * @param item 每一项的模型对象
   */
  protected abstract BaseViewHolder createHolder(Context context, ViewGroup parent, Object item);
}
