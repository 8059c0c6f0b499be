/*
 * A tabbed emoji keyboard. populate loads emoji data through EmojiManager, builds one page per
 * emoji set uid in a fixed order via EmojiPageFactory, and adds a custom tab for each page. Tabs
 * and pager are linked both ways, so swiping selects the tab and tapping a tab changes the page.
 * The input field and click listener are handed to each page at build time, so both must be set
 * before populate.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.emoji.model.EmojiPageItem;
import com.talnodex.im.emoji.ui.widget.EmojiTabView;
import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：表情输入组件
 */
public class EmojiKeyboardView extends FrameLayout {

    private Context context;
    private EditText inputEditView;
    private EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public EmojiKeyboardView(Context context) {
        this(context, null);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        inflate(getContext(), R.layout.view_emoji_keyboard, this);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    public void setInputEditView(EditText editText) {
        this.inputEditView = editText;
    }

    public void setEmojiItemClickListener(EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void populate() {
        // Loads emoji data before any page is built, because each page fetches its contents from
        // EmojiManager while it is created.
        EmojiManager.getInstance(context).loadEmojis();
        List<EmojiPageItem> items = buildEmojiPages(context, inputEditView, itemClickListener);
        List<View> pageViews = new ArrayList<>();
        // Tab i and page i come from the same item, keeping tab and page indexes aligned. Tabs are
        // appended, so each populate call adds another full set.
        for (int i = 0; i < items.size(); i++) {
            EmojiPageItem item = items.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            EmojiTabView emojiTabView = new EmojiTabView(context);
            emojiTabView.setData(item);
            tab.setCustomView(emojiTabView);
            tabLayout.addTab(tab);
            pageViews.add(item.getPageView());
        }
        // The page list is in the same order as the tabs added above.
        viewPager.setAdapter(new PageViewAdapter(pageViews));
        // The two listeners sync in opposite directions: pager swipes select the matching tab, and
        // tab taps move the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private List<EmojiPageItem> buildEmojiPages(Context context, EditText editText,
            EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        List<EmojiPageItem> items = new ArrayList<>();
        EmojiPageFactory factory = new EmojiPageFactory();
        // Builds one page per uid, in getEmojiUids order.
        for (String each : getEmojiUids()) {
            EmojiPageItem item = factory.createPage(context, each, editText, itemClickListener);
            items.add(item);
        }
        return items;
    }

    private List<String> getEmojiUids() {
        List<String> uidList = new ArrayList<>();
        // The order here is the tab order. base001 comes first and gets the fixed tab icon from
        // EmojiInfoLoader.
        uidList.add("base001");
        uidList.add("drawable_seal_xinchun");
        uidList.add("drawable_seal_gif");
        uidList.add("drawable_seal");
        uidList.add("drawable_seal_summer");
        uidList.add("drawable_seal_winter");
        return uidList;
    }
}
