/*
 * Visit-route card: button setup labels the result button with the view-details string. A click
 * with a non-empty detail id either opens the route detail list or, without the M_VISIT_ROUTE
 * permission, shows the locked dialog.
 */
package com.talnodex.im.smartmessage.action;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.activity.VisitRouteDetailListModeActivity;

import java.util.Map;

/**
 * 巡访路线action
 */
public class VisitRouteAction extends BaseCard {
    public VisitRouteAction(MessageEntity entity) {
        super(entity);

    }

    public VisitRouteAction(ImCard mImCard) {
        super(mImCard);

    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // An empty detail id makes the click a no-op after the base handling, with no permission
        // check.
        if(!TextUtils.isEmpty(card.getDetailId())) {
            if (hasVisitRoutePermission()) {
                Map<String, Object> ext = card.getExt();
                // detailCode is optional: it is null when ext is missing, lacks the key, or holds
                // a non-String value, and is then passed on as null.
                Object objDetailCode = ext != null ? ext.get("detailCode") : null;
                String detailCode = objDetailCode != null && objDetailCode instanceof String ? (String) objDetailCode : null;
                // The context must be a FragmentActivity here, or the cast throws
                // ClassCastException.
                VisitRouteDetailListModeActivity.startWithCode((FragmentActivity) context, 0, card.getDetailId(), detailCode);
            } else {
                showLockedDialog(context);
            }
        }
    }

    /**
     * Resolved once when the class is first loaded, so the label keeps that string for the life of
     * the process.
     */
    public static final String viewDetailLabel = ResourceHelper.getString2(R.string.chakanxiangqing);

    @Override
    protected void initButtons() {
        super.initButtons();
        card.getContent().setBtnResult(viewDetailLabel);
    }

    private boolean hasVisitRoutePermission() {
        return AuthorityManager.getInstance().isAllowed("M_VISIT_ROUTE");// 巡访路线 权限ID
    }
}
