/*
 * Full-screen host for one image message: start turns a chat message or a MessageInfo into an
 * intent extra, initData reads it back, and initLayout places an ImageMessageDetailFragment in the
 * container with its chat-only controls off. Each exit path here finishes with the same fast fade
 * used on entry.
 */
package com.talnodex.im.message_detail.image.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;

public class ImageMessageDetailActivity extends BaseActivity {

    private static final String TAG = ImageMessageDetailActivity.class.getSimpleName();
    private MessageInfo messageInfo;

    /**
     * Converts the chat message first, so both start overloads pass the same Parcelable extra.
     */
    public static void start(@NonNull Context context, @NonNull EMMessage emMessage) {
        MessageConverterRegistry converterRegistry = new MessageConverterRegistry();
        MessageInfo messageInfo = converterRegistry.convert(emMessage);
        start(context, messageInfo);
    }

    public static void start(@NonNull Context context, @NonNull MessageInfo messageInfo) {
        Intent intent = new Intent(context, ImageMessageDetailActivity.class);
        intent.putExtra("extra_message", messageInfo);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the fade for this screen's own opening transition.
        overridePendingFadeTransition();
        messageInfo = getIntent().getParcelableExtra("extra_message");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_show_large_image);

        setupFragment();
    }

    private void setupFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // false hides the fragment's long-press menu and its file-center button.
        ft.replace(R.id.container, ImageMessageDetailFragment.newInstance(messageInfo, false));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingFadeTransition();
    }

    /**
     * Called by the fragment on a photo tap, so that exit also plays the fade instead of the
     * default animation.
     */
    public void finishActivity() {
        finish();
        overridePendingFadeTransition();
    }

    private void overridePendingFadeTransition() {
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
    }

}
