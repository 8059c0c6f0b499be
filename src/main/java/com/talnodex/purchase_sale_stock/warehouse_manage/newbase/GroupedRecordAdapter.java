/*
 * Turns one group and its entity list into a flat list of header and item nodes for a multi-type
 * list adapter. It then routes each node to the subclass binding that matches its view type.
 * Subclasses supply the layout for each node type, which the constructor registers, and the two
 * bind methods that convert calls. The constructor also reads the amount decimal count from the
 * commodity config. It builds one shared input filter that limits length and decimal places for
 * amount fields.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.newbase;

import android.text.InputFilter;
import android.text.Spanned;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器基类
 *
 */

public abstract class GroupedRecordAdapter<Group,Entity> extends BaseMultiItemQuickAdapter<GroupedRecordAdapter.GroupNode<Group,Entity>, BaseViewHolder> {

    /**
     * Replaces the whole list. The header node always comes first, then one item node per entity,
     * in order. A null entity list gives a header alone. The data argument itself must be
     * non-null.
     */
    public void setGroupedData(GroupData<Group, Entity> data) {
        Group group = data.group;
        List<Entity> subItems = data.items;

        List<GroupNode<Group,Entity>> items = new ArrayList<>();
        GroupNode<Group,Entity> head = new GroupNode<>(NodeType.GROUP);
        head.setGroup(group);
        items.add(head);
        if (subItems!=null) {
            for (Entity e : subItems) {
                GroupNode<Group,Entity> node = new GroupNode<>(NodeType.ITEM);
                node.setItem(e);
                items.add(node);
            }
        }
        setNewData(items);
    }

    /**
     * 绑定子项
     */
    protected abstract void bindItem(BaseViewHolder helper, Entity entity);

    /**
     * 绑定分组头
     *
     */
    public abstract void bindGroup(BaseViewHolder helper, Group group);


    /**
     * Each constant's number is the view type that is registered with the base adapter and
     * returned by GroupNode, so cases 1 and 2 in convert must match GROUP and ITEM.
     */
    public enum NodeType {
        GROUP(1), ITEM(2);
        final int vewType;
        NodeType(int vewType) {
            this.vewType = vewType;
        }
    }

    public abstract int getLayoutRes(NodeType type);

    public static class GroupData<Group,Entity> {
        public final Group group;
        public final List<Entity> items;

        public GroupData(Group group,List<Entity> items) {
            this.group = group;
            this.items = items;
        }
    }

    public static class GroupNode<Group,Entity> implements com.chad.library.adapter.base.entity.MultiItemEntity {

        public Entity item;
        public Group group;
        public NodeType type;

        public GroupNode(NodeType nodeType) {
            type = nodeType;
        }


        public void setItem(Entity item) {
            this.item = item;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        @Override
        public int getItemType() {
            return type.vewType;
        }
    }

    /**
     * getLayoutRes is called here, during construction, so a subclass implementation must not
     * depend on its own instance fields, which are not yet assigned.
     */
    public GroupedRecordAdapter() {
        super(null);
        for (NodeType type : NodeType.values()) {
            addItemType(type.vewType , getLayoutRes(type));
        }

        amountScale = PurchaseSaleCache.getCommodityConfig().getCommodityAmountDecimal();
        amountFilters = new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Once the existing text holds 9 characters, no further characters are accepted,
                // including text that would replace a selection.
                if (dest.length() >= 9) {
                    return "";
                }

                // A leading dot becomes "0.", so the value never starts with a bare point.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }

                String dValue = dest.toString();
                String[] splitArray = dValue.split("\\.");
                // Blocks typing into the fraction once it already has amountScale digits. With
                // scale 2, inserting at the end of "12.34" splits into ["12","34"] and is
                // rejected, while inserting before the dot still passes. With no dot, split gives
                // one part, so nothing is blocked here.
                if (dstart > dValue.indexOf('.') && splitArray.length > 1 && splitArray[1].length() >= amountScale) {
                    return "";
                }
                // Null keeps the source text as typed.
                return null;
            }
        }};
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupNode<Group,Entity> node) {
        switch (node.getItemType()) {
            case 1:
                bindGroup(holder, node.group);
                break;
            case 2:
                bindItem(holder, node.item);
                break;
            default:
                break;
        }
    }


    protected final int amountScale;
    protected final InputFilter[] amountFilters ;

}
