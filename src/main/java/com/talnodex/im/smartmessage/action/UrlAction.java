/*
 * Card action that opens the card content's message URL with an ACTION_VIEW intent, leaving the
 * system to pick the app that shows it.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 访问url的action
 */
public class UrlAction extends BaseCard {
    public UrlAction(MessageEntity entity) {
        super(entity);

    }

    public UrlAction(ImCard mImCard) {
        super(mImCard);

    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // A null or empty URL makes the click do nothing beyond the base handling.
        if (!TextUtils.isEmpty(card.getContent().getMessage_url())) {
            Uri uri = Uri.parse(card.getContent().getMessage_url());
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }
}
