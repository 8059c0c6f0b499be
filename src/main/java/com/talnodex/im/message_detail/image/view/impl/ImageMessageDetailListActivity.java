/*
 * Pages through the image messages of one conversation, each page an ImageMessageDetailFragment
 * with its chat-only controls on. The conversation id and the message to open at come from the
 * intent or from saved state. ImageListPresenter loads the list and calls showImages with the
 * starting position. seekMessageId follows the selected page, so saved state and reloads return to
 * the image last viewed. EventBus events for the same conversation either reload the list or, when
 * they name the current image, show a one-button dialog that closes the screen.
 */
package com.talnodex.im.message_detail.image.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message_detail.image.presenter.ImageListPresenter;
import com.talnodex.im.message_detail.image.view.ImageListView;
import com.talnodex.im.utils.MessageUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageMessageDetailListActivity extends BaseActivity implements ImageListView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ImagePagerAdapter pagerAdapter;
    private ImageListPresenter presenter;
    /**
     * Shared with ImagePagerAdapter, which builds its pages from it; showImages refills it in
     * place.
     */
    private List<EMMessage> messages = new ArrayList<>();

    /**
     * Starts as the message the screen was opened on, then tracks the selected page.
     */
    private String seekMessageId;
    private String conversationId;

    public static void start(@NonNull Context context, @NonNull EMMessage emMessage) {
        Intent intent = new Intent(context, ImageMessageDetailListActivity.class);
        String msgId = emMessage.getMsgId();
        String peerId = MessageUtils.getPeerId(emMessage);
        // These extra keys are also the saved-state keys read back in initData.
        intent.putExtra("mgs_id_to_seek", msgId);
        intent.putExtra("extra_key_conversation_id", peerId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        overridePendingFadeTransition();
        EventBus.getDefault().register(this);
        // Saved state wins over the intent, so a recreated screen reopens at the page last
        // selected, not the original one. Intent values default to an empty string when absent.
        if (savedInstanceState != null && savedInstanceState.containsKey("mgs_id_to_seek")) {
            seekMessageId = savedInstanceState.getString("mgs_id_to_seek");
            conversationId = savedInstanceState.getString("extra_key_conversation_id");
        } else {
            seekMessageId = getIntent().getExtras().getString("mgs_id_to_seek", "");
            conversationId = getIntent().getExtras().getString("extra_key_conversation_id", "");
        }
        messages = new ArrayList<>();
        presenter = new ImageListPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mgs_id_to_seek", seekMessageId);
        outState.putString("extra_key_conversation_id", conversationId);
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        // For an action-1 event in this conversation: if it names the current image, a dialog is
        // shown and the screen finishes on confirm. Any other message makes the list reload around
        // the current image.
        if (messageEvent.getAction() == 1 &&
                TextUtils.equals(conversationId, messageEvent.getConverstaionId())) {
            if (TextUtils.equals(messageEvent.getMsgId(), seekMessageId)) {
                showOneButtonDialog(ResourceHelper.getString2(R.string.duifangyichehuicitupian),
                        ResourceHelper.getString2(R.string.zhidaole), false,
                        new BaseDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            } else {
                presenter.loadImages(conversationId, seekMessageId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingFadeTransition();
    }

    public void finishActivity() {
        finish();
        overridePendingFadeTransition();
    }

    private void overridePendingFadeTransition() {
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.chat_show_big_image);
        ButterKnife.bind(this);
    }

    @Override
    public void initListeners() {
        // First load; it needs the presenter and the ids set in initData.
        presenter.loadImages(conversationId, seekMessageId);
    }

    @Override
    public void showImages(List<EMMessage> messages, int seekPosition) {
        // Copies into the existing list instead of replacing it, because the adapter reads this
        // field.
        this.messages.clear();
        this.messages.addAll(messages);
        // A new adapter on each call makes the pager request its pages again through getItem,
        // built from the refreshed list.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // For example, with five images and seekPosition 3, the pager opens on the fourth image.
        viewPager.setCurrentItem(seekPosition);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Ignores a position past the end of the list, leaving seekMessageId unchanged.
            if (messages == null || position >= messages.size()) {
                return;
            }
            seekMessageId = messages.get(position).getMsgId();
        }
    };

    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // true turns on the long-press menu and the file-center button on every page.
            return ImageMessageDetailFragment.newInstance(messages.get(position), true);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

    }

}
