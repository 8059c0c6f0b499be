/*
 * Shows an image message. inflateLayout reads the display density and creates the
 * ImageMessageDisplay helper. refresh passes the message to that helper twice: first with the
 * density, then with the default_message_image drawable. A click on the image opens
 * ImageMessageDetailActivity.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talnodex.im.message.model.display.ImageMessageDisplay;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailActivity;
import com.talnodex.mgm.jdy.R;

public class ImageMessageView extends BaseMessageView {

    @BindView(R.id.image)
    ImageView imageView;

    ImageMessageDisplay imageDisplayer;

    private int densityDpi;

    public ImageMessageView(@NonNull Context context) {
        this(context, null);
    }

    public ImageMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_image;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Read once at inflation and reused on every refresh.
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        imageDisplayer = new ImageMessageDisplay();
    }

    @Override
    public void refresh() {
        super.refresh();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageDetailActivity.start(context, getData());
            }
        });


        // Called before displayInfo, which receives the default_message_image drawable as an
        // argument.
        imageDisplayer.showInfoImage(imageView, getData(), densityDpi);

        imageDisplayer.displayInfo(context, getData(), R.drawable.default_message_image, 0, imageView);
    }

}
