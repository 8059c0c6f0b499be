/*
 * Shows one filtered list of smart-message cards with pull-to-refresh and live updates. initData
 * creates the card list and presenter and registers for EventBus events; initView binds the views
 * and hands that same list to the adapter; loadData starts the first load. Cards arrive through
 * handleMessage, EventBus callbacks and template-change posts. Every arrival path merges cards
 * with insertOrReplace; all but deletion then call refreshList, which sorts and redraws.
 * anchorItem is set before a refresh or after a live card, and picks the row the list scrolls to
 * afterwards.
 */
package com.talnodex.im.smartmessage.view;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card.CardFactoryRegistry;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card2.SmartMessageTypes;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.presenter.SmartCardPresenter;
import com.talnodex.im.smartmessage.view.adapter.SmartMessageAdapter;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.log.Logs;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SmartMessageFragment extends BaseFragment implements ItemListCallback, PtrFrameLayout.OnRefreshListener {

    private static final String LOG_TAG = SmartMessageFragment.class.getSimpleName();

    /**
     * Filter passed to the presenter and to SmartMessageTypes.matchesFilter; initData sets it only
     * from the saved state key "type", otherwise it stays 0.
     */
    private int itemType;

    @BindView(R.id.item_listview)
    ListView mListView;

    @BindView(R.id.pull_to_refresh_container)
    PtrClassicDefaultFrameLayout mPullToRefreshView;

    @BindView(R.id.empty_container)
    View mEmptyContainerView;

    private SmartMessageAdapter adapter;
    private List<BaseCard> items;
    private SmartCardPresenter presenter;

    /**
     * Page index sent with each load; it starts at 0, and while it is 0 a successful result
     * replaces the list instead of adding to it.
     */
    private int pageNumber;
    /**
     * Card the list should scroll back to after the next load or live insert; null means scroll to
     * the last row.
     */
    private BaseCard anchorItem;

    public static SmartMessageFragment newInstance(int type) {
        SmartMessageFragment fragment = new SmartMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smartmessage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without saved state, itemType keeps its default of 0.
        if (savedInstanceState != null) {
            itemType = savedInstanceState.getInt("type", 0);
        }
        items = new ArrayList<>();
        pageNumber = 0;

        // The presenter gets the fragment's handler, and handleMessage acts on message codes 1 and
        // 4 arriving there.
        presenter = new SmartCardPresenter(handler);
        presenter.attachView(this);
        // Must be balanced by the unregister in onDestroy, or EventBus keeps delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        adapter = new SmartMessageAdapter(context, items);
        mListView.setAdapter(adapter);

        mPullToRefreshView.setOnRefreshListener(this);
        mEmptyContainerView.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // The first load passes -1 as the time, unlike refreshes, which pass the first card's
        // creation time.
        loadMessages(-1);
    }

    @Override
    public boolean isTitleBarShown() {
        return false;
    }

    private void loadMessages(long time) {
        showLoading();
        presenter.loadCards(itemType, pageNumber, time);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logs.debug(LOG_TAG, "onResume:" + itemType);
        // needsReport is only set by onPause, so the report runs on returning to the fragment, not
        // on the first resume.
        if (needsReport) {
            needsReport = false;
            reportVisibleItems();
        }
    }

    /**
     * Sends the codes of the cards on screen, plus one row past the last visible one, to the
     * presenter together with a time and a count.
     */
    private void reportVisibleItems() {
        try {
            int firstPosition = mListView.getFirstVisiblePosition();
            int lastPosition = mListView.getLastVisiblePosition();
            // Extends the range by one row when it exists, else clamps to the last index; e.g.
            // first 2, last 5, size 10 gives last 6, while size 6 gives last 5.
            if (lastPosition + 1 < items.size()) {
                lastPosition++;
            } else {
                lastPosition = items.size() - 1;
            }

            // An empty list gives lastPosition -1, so nothing is reported.
            if (lastPosition >= 0) {
                long time = items.get(lastPosition).getCard().getCreateon();
                // Counts positions from first to the extended last, excluding the first; first 2
                // and last 6 give 4, while the sublist holds 5 cards.
                int unread = lastPosition - firstPosition;
                List<BaseCard> baseCardList = items.subList(firstPosition, lastPosition + 1);
                if (ObjectUtils.isNotEmpty(baseCardList)) {
                    List<String> codeList = new ArrayList<>();
                    for (BaseCard baseCard : baseCardList) {
                        codeList.add(baseCard.getCard().getCode());
                    }
                    presenter.loadCardsByType(itemType, time, unread, codeList);
                }
            }
        } catch (Throwable t) {
            // Any failure, such as an out-of-range sublist, is only printed, so a report problem
            // never reaches the lifecycle callback.
            t.printStackTrace();
        }
    }

    /**
     * Set by onPause and cleared by onResume, so at most one report follows each pause.
     */
    boolean needsReport = false;

    @Override
    public void onPause() {
        super.onPause();
        Logs.debug(LOG_TAG, "onPause:" + itemType);
        needsReport = true;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        hideLoading();
        switch (msg.what) {
            // Code 1 carries a List<BaseCard> in msg.obj; the pull-to-refresh indicator is stopped
            // whether or not the list is empty.
            case 1:
                mPullToRefreshView.refreshComplete();
                // Only the first page replaces the list; once code 4 has raised pageNumber, later
                // results are merged into what is shown.
                if (pageNumber == 0) {
                    items.clear();
                }
                onItemsLoaded((List<BaseCard>) msg.obj);
                if (!items.isEmpty()) {
                    // Scrolling runs after the merge and sort, so the anchor's final index is
                    // used.
                    scrollToAnchor();
                }
                break;
            case 4:
                // Code 4 only advances the page; the next load uses the new value.
                pageNumber += 1;
                Logs.info("xiaomishu", "handleMessage,mCurrentPageNumber" + pageNumber);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Uses the creation time of row 0, or the current time if the list is empty or that card
        // has no ImCard.
        long time = getFirstItemTime();

        if (ObjectUtils.isNotEmpty(items)) {
            // Remembering row 0 lets scrollToAnchor keep the same card in view once the refreshed
            // cards are sorted in around it.
            anchorItem = items.get(0);
        } else {
            anchorItem = null;
        }
        loadMessages(time);
    }

    /**
     * EventBus calls this on the main thread, so items and the adapter can be changed directly.
     */
    public void onEventMainThread(final ImCard imCard) {
        boolean match = SmartMessageTypes.matchesFilter(imCard, itemType);
        if (match) {
            BaseCard card = CardFactoryRegistry.getInstance().createCard(imCard);
            addItem(card);
            // The card is marked read as soon as it is shown in this list.
            CardManager.markReadByCode(imCard.getCode());

            if (ObjectUtils.isNotEmpty(items)) {
                // Anchors on the last row after sorting, so the list jumps to the end.
                anchorItem = items.get(items.size() - 1);
                scrollToAnchor();
            }
        }
    }

    public void onEventMainThread(BaseCard card) {
        if (SmartMessageTypes.matchesFilter(card, itemType)) {
            addItem(card);
        }
    }

    /**
     * EventBus calls this off the main thread, so cards are loaded from CardManager here and list
     * changes are posted to the handler.
     */
    public void onEventBackgroundThread(final TemplateChangeMessage message) {
        if ("cardChange".equals(message.type)) {
            if (message.isUpdate() || message.isAdd()) {
                // Codes with no stored entity are skipped, and no post happens if none of the
                // codes load.
                List<String> list = message.getAsList(String.class);
                final List<BaseCard> baseCardList = new ArrayList<>();
                for (String code : list) {
                    MessageEntity messageEntity = CardManager.loadCard(code);
                    if (messageEntity != null) {
                        BaseCard baseCard = CardFactoryRegistry.getInstance().createCard(messageEntity);
                        baseCardList.add(baseCard);
                    }
                }

                if (!baseCardList.isEmpty()) {
                    // onItemsLoaded sorts and notifies the adapter, so it runs on the handler's
                    // thread, not the background thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onItemsLoaded(baseCardList);
                        }
                    });
                }
            }

            // Checked separately, so a message that reports both changes and deletions adds the
            // cards and then removes them.
            if (message.isDelete()) {
                // Removal also runs through the handler so it never overlaps other changes to
                // items.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<BaseCard> iterator = items.iterator();
                        List<String> delList = message.getAsList(String.class);
                        while (iterator.hasNext()) {
                            BaseCard baseCard = iterator.next();
                            for (String id : delList) {
                                // Empty ids are skipped; the break stops at the first matching id
                                // so each card is removed at most once through the iterator.
                                if (!TextUtils.isEmpty(id) && id.equals(baseCard.getCard().getCode())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Merges a single card and redraws; a card equal to one already listed replaces it.
     */
    public void addItem(BaseCard card) {
        insertOrReplace(items, card);
        refreshList();
    }

    @Override
    public void onItemsLoaded(List<BaseCard> list) {
        for (BaseCard card : list) {
            insertOrReplace(items, card);
        }
        refreshList();
    }

    private void refreshList() {
        // Sorts by BaseCard's own ordering, so the position of a new or replaced card is decided
        // here, not by insertOrReplace.
        Collections.sort(items);
        adapter.notifyDataSetChanged();
        // The empty view tracks the list after every merge.
        if (ObjectUtils.isEmpty(items)) {
            mEmptyContainerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Null cards are ignored; a card is matched with BaseCard.equals, and a match is swapped in at
     * the same index so no duplicate is kept.
     */
    private void insertOrReplace(List<BaseCard> items, BaseCard baseCard) {
        if (baseCard != null) {
            int i = items.indexOf(baseCard);
            if (i == -1) {
                items.add(baseCard);
            } else {
                // Removing then adding at i keeps the size unchanged.
                items.remove(i);
                items.add(i, baseCard);
            }
        }
    }


    private void scrollToAnchor() {
        int anchor = findAnchorIndex();
        if (anchor != -1 && mListView != null) {
            mListView.setSelection(anchor);
        }
    }

    /**
     * Returns -1 for an empty list, so no scroll happens.
     */
    private int findAnchorIndex() {
        int pos = -1;
        if (ObjectUtils.isNotEmpty(items)) {
            if (anchorItem != null) {
                // Gives -1 when the anchor is no longer in the list, which also means no scroll.
                pos = items.indexOf(anchorItem);
            } else {
                // Without an anchor the target is the last row.
                pos = items.size() - 1;
            }
        }
        return pos;
    }

    /**
     * Falls back to the current time so a refresh on an empty list still sends a valid time.
     */
    public long getFirstItemTime() {
        long time = System.currentTimeMillis();
        if (ObjectUtils.isNotEmpty(items)) {
            ImCard card = items.get(0).getCard();
            if (card != null) {
                time = card.getCreateon();
            }
        }

        return time;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);

        if (presenter != null) {
            // The presenter is told it is done and dropped so later callbacks cannot reach it
            // through this field.
            presenter.onBack();
            presenter = null;
        }
    }
}
