/*
 * Shows a received image message as a bubble image. Each refresh wires a click that opens the
 * image detail list for the message and a long-click that passes the message to the list callback.
 * It then hands the hxMessage and the screen density read once in initView to ImageMessageDisplay,
 * first to showMessageImage and then to displayMessage.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.talnodex.im.message.model.display.ImageMessageDisplay;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailListActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.BubbleImageView;

public class ImageReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.image)
    BubbleImageView imageView;

    ImageMessageDisplay imageDisplayer;

    private int screenDensity;

    public ImageReceiveMessageView(@NonNull Context context) {
        this(context,null);
    }

    public ImageReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageReceiveMessageView(
            @NonNull Context context, AttributeSet attrs, int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_image;
    }

    @Override
    protected void initView() {
        super.initView();
        // densityDpi is read once per view and reused by every refresh.
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        imageDisplayer = new ImageMessageDisplay();
    }

    @Override
    public void refresh() {
        super.refresh();
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the file views, the context is passed as-is, with no Activity cast.
                ImageMessageDetailListActivity.start(context,getData().hxMessage());
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The message is attached as the R.id.data tag because the callback only receives
                // the View.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                // Returning true consumes the long press so the detail screen does not open as
                // well.
                return true;
            }
        });
        // showMessageImage runs before displayMessage; displayMessage also receives the
        // default_message_image drawable and the value 0.
        imageDisplayer.showMessageImage(imageView,getData().hxMessage(),screenDensity);
        imageDisplayer.displayMessage(context,getData().hxMessage(),R.drawable.default_message_image,0,imageView);
    }


}
