/*
 * Birthday wish card: a click opens the birthday screen in "TYPE_WISHES_EDIT" mode only while the
 * card is from today.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

/**
 * Description :编辑愿望卡片
 *
 */
public class BirthdayWishCard extends BaseCard {
    public BirthdayWishCard(ImCard card) {
        super(card);
    }

    public BirthdayWishCard(MessageEntity card) {
        super(card);
    }

    @Override
    public void onClick(final Context context) {
        super.onClick(context);
        // A card created at or after the start of today qualifies, by comparing getCreateon() with
        // CommonUtils.getTodayStart(); an older card shows the expired toast instead.
        if (CommonUtils.getTodayStart() <= card.getCreateon()) {
            BirthdayActivity.start(context, "TYPE_WISHES_EDIT");
        } else {
            ToastUtils.showToast(context, ResourceHelper.getString2(R.string.yiguoqi));
        }
    }
}
