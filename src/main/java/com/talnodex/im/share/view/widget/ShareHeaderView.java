/*
 * Header for the share screen: a search entry plus a vertical list of shortcut items, with each
 * click forwarded to a HeaderClickListener. selectType 1 lists only the create-chat item; any
 * other value lists the contact and group items, whose counts setCounts updates. The list stays
 * empty until setSelectType is first called, because the constructor never fills it. Clicks are
 * routed by comparing the tapped item's name with the same string resources used to build the
 * items.
 */
package com.talnodex.im.share.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.entity.ShareEntryItem;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.share.view.adapter.ShareHeaderAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class ShareHeaderView extends FrameLayout {
    private View searchView;
    private RecyclerView recyclerView;
    private ShareHeaderAdapter adapter;

    private HeaderClickListener clickListener;

    /**
     * All three items are built once, each with count 0, when the view is constructed, and every
     * updateItems call reuses them.
     */
    private ShareEntryItem chatItem = new ShareEntryItem(ResourceHelper.getString2(R.string.create_chat), 0);
    private ShareEntryItem contactItem = new ShareEntryItem(ResourceHelper.getString2(R.string.congtongxunluxuanze), 0);
    private ShareEntryItem groupItem = new ShareEntryItem(ResourceHelper.getString2(R.string.xuanzequnliao), 0);
    private int selectType = 0;

    private List<ShareEntryItem> items = new ArrayList<>();

    public ShareHeaderView(Context context) {
        this(context, null);
    }

    public ShareHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_share_header, this);
        searchView = findViewById(R.id.im_search);
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSearch();
                }
            }
        });
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        adapter = new ShareHeaderAdapter(items);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews passes it to the adapter.
     */
    ClickableAdapter.DefaultItemClickListener itemClickListener = new ClickableAdapter.DefaultItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Branches are tried in order and the first equal name wins; an item that matches
            // none, or a null clickListener, makes the tap do nothing.
            ShareEntryItem item = items.get(position);
            String name = item.getName();
            if (TextUtils.equals(name, ResourceHelper.getString2(R.string.create_chat))) {
                if (clickListener != null) {
                    clickListener.onCreateChat();
                }
            } else if (TextUtils.equals(name, ResourceHelper.getString2(R.string.congtongxunluxuanze))) {
                if (clickListener != null) {
                    clickListener.onContactSelect();
                }
            } else if (TextUtils.equals(name, ResourceHelper.getString2(R.string.xuanzequnliao))) {
                if (clickListener != null) {
                    clickListener.onGroupSelect();
                }
            }
        }
    };

    public void setClickListener(HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        updateItems();
    }

    /**
     * Rebuilds the list from scratch on each call, e.g. selectType 1 gives one item, while 0 or 2
     * give two.
     */
    private void updateItems() {
        items.clear();
        if (selectType == 1) {
            items.add(chatItem);
        } else {
            // Counts reset to zero on every rebuild, so setCounts must come after setSelectType
            // for its values to stay.
            contactItem.setCount(0);
            groupItem.setCount(0);
            items.add(contactItem);
            items.add(groupItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the item objects even when they are not listed (selectType 1); they appear only
     * after a later rebuild, which zeroes them again.
     */
    public void setCounts(int contactCount, int groupCount) {
        contactItem.setCount(contactCount);
        groupItem.setCount(groupCount);
        adapter.notifyDataSetChanged();
    }

    public interface HeaderClickListener {
        void onSearch();
        void onCreateChat();
        void onContactSelect();
        void onGroupSelect();
    }
}
