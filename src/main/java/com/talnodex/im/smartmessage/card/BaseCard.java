/*
 * Wraps an ImCard with the behaviour that smart message cards share: ordering by creation time,
 * equality by card code, click handling and read-state syncing. A click on a known card goes to
 * onClick or one of the action methods. Each of these marks the detail read, records it through
 * CardManager, then refreshes the card and posts it on the EventBus. For non-local cards not yet
 * detail-read, it also reports the read to the server, and the async reply later sets the read
 * flag and posts the card again. Both constructors call the protected initButtons.
 */
package com.talnodex.im.smartmessage.card;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.view.dialog.MessageWithOneButtonDialog;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

public class BaseCard implements Comparable {
    private boolean clickable;
    protected ImCard card;

    @Override
    public int compareTo(Object another) {
        // The cast means this card may only be compared with other BaseCard instances. The order
        // is ascending create time, taken from compareCreateTime.
        return compareCreateTime((BaseCard)another);
    }

    public ImCard getCard() {
        return card;
    }

    public void setClickable(boolean status) {
        clickable = status;
    }

    @Override
    public boolean equals(Object o) {
        // Two cards are equal when their ImCard codes match. Otherwise this falls back to identity
        // equality.
        if (o instanceof BaseCard && ((BaseCard) o).card.getCode().equals(card.getCode())) {
            return true;
        }

        return super.equals(o);
    }

    /**
     * 功能已被锁定提醒框
     * @param ctx 上下文
     */
    protected void showLockedDialog(final Context ctx) {
        // Only a FragmentActivity can host the dialog, so any other context shows nothing.
        if (ctx instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) ctx;
            String msg = ResourceHelper.getString2(R.string.thismodulehaslocked);
            String btnLabel = ResourceHelper.getString2(R.string.zhidaole);

            // Reuses a dialog already registered under this tag rather than creating a second one.
            MessageWithOneButtonDialog dialog = (MessageWithOneButtonDialog) activity
                    .getSupportFragmentManager().findFragmentByTag("tab_tip_dialog");
            if (dialog == null) {
                dialog = MessageWithOneButtonDialog.newInstance(msg, btnLabel, true);
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            dialog.show(fragmentManager, "tab_tip_dialog");
        }
    }

    public boolean isKnown() {
        return card.isKnownCard();
    }

    /**
     * Sorts ascending by createon: with this card at 200 and the other at 150, it returns 1.
     * Comparing the values instead of subtracting them keeps a large gap between two longs from
     * overflowing an int result.
     */
    public int compareCreateTime(BaseCard card) {
        long s = this.card.getCreateon();
        long t = card.getCard().getCreateon();
        return s > t ? 1 : (s < t ? -1 : 0);
    }

    /**
     * 已知卡片交给onClick处理；未知卡片打开消息链接，无链接时提示到新版本查看
     * @param ctx 上下文
     */
	public void clickItem(Context ctx) {
        if (isKnown()) {
            onClick(ctx);
        } else {
            String messageUrl = card.getContent().getMessage_url();
            // TextUtils.isEmpty treats a null URL like an empty one, so both cases show the toast.
            if (TextUtils.isEmpty(messageUrl)) {
                String tip = ResourceHelper.getString2(R.string.qingdaoxinbanbenchakan);
                Toast toast = Toast.makeText(ctx, tip, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                PluginManager.openUrl(ctx, messageUrl);
            }
        }
	}

    /**
     * 标记详情已读并刷新卡片
     * @param context 上下文
     */
    public void onClick(Context context){
        // markDetailRead runs first so that its check sees the card's earlier detail-read flag
        // before the flag is set to 1. finishClick comes last to reload and post the card.
        markDetailRead();
        CardManager.markDetailReadByCode(card.getCode());
        finishClick();
    }

    /**
     * 标记详情已读并刷新卡片
     * @param context 上下文
     */
    public void openAction(Context context){
        markDetailRead();
        CardManager.markDetailReadByCode(card.getCode());
        finishClick();
    }

    /**
     * 标记详情已读并刷新卡片
     * @param context 上下文
     */
    public void openSecondaryAction(Context context){
        markDetailRead();
        CardManager.markDetailReadByCode(card.getCode());
        finishClick();
    }

    /**
     * 标记详情已读并刷新卡片
     * @param context 上下文
     */
    public void openTertiaryAction(Context context){
        markDetailRead();
        CardManager.markDetailReadByCode(card.getCode());
        finishClick();
    }

    private void markDetailRead() {
        // Local cards and cards already detail-read are not reported again. The local detail-read
        // flag is set to 1 in every case.
        if (!card.isLocalCard() && !card.isDetailReaded()) {
            String busType = getSecValue();
            String code = card.getCode();
            String status = "1";
            reportDetailRead(busType, code, status);
        }

        card.setIsDetailRead(1);
    }

    private String getSecValue() {
        // A sec of "1" maps to busType "1"; any other value, null included, maps to "2".
        return TextUtils.equals(card.getSec(), "1") ? "1" : "2";
    }

    private void reportDetailRead(String busType, String code, String status) {
        RequestParams params = RequestBuilder.create()
                .put("busType", busType)
                .put("code", code)
                .put("status", status)
                .buildParams();

        // The post is asynchronous, so reportDetailRead returns before the read flag changes. The
        // callback later overwrites the flag and refreshes the card, which can happen after
        // finishClick has already posted it.
        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(),
                ApiUrls.getSaveCardStatusUrl(), params, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> response, String rawJson) {
                handleResponse(response, rawJson);
            }

            protected void handleResponse(ApiResponse<String> messageApiResponse, String responseString) {
                // A server success sets read to 1, and an API or transport failure sets it to 0.
                // Both paths pass true to syncRead, so the stored entity is not reloaded over this
                // result.
                if (messageApiResponse.isSuccess()) {
                    markReadLocally();
                } else {
                    markUnreadLocally();
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean httpError, String errorMsg) {
                markUnreadLocally();
            }

            private void markReadLocally() {
                card.setIsRead(1);
                syncRead(true);
            }

            private void markUnreadLocally() {
                card.setIsRead(0);
                syncRead(true);
            }
        });
    }

    /**
     * Both constructors call the overridable initButtons, so it runs before any subclass
     * constructor body. An override cannot rely on subclass fields being set yet.
     */
    public BaseCard(ImCard card){
        this.card = card;
        initButtons();
    }

    public BaseCard(MessageEntity entity) {
        card = (ImCard) CardManager.toImCard(entity);
        initButtons();
    }
	
	public void refreshContent(){
		card.updateCardContent();
	}

    protected void initButtons(){
        // Both buttons start with status "2", and detail display is turned on in both branches.
        // Action "01" also gets a fixed drawable as the sender avatar.
        card.getContent().setBtn1Status("2");
        card.getContent().setBtn2Status("2");
        if("01".equals(card.getAction())){
            card.setSenderHeadUrl("drawable://2130839954");
            card.getContent().setShowDetail(1);
        }else{
            card.getContent().setShowDetail(1);
        }
    }

    protected void finishClick() {
        syncRead(false);
    }

    protected void syncRead(boolean isRefresh){
        // On a click refresh, the stored MessageEntity can only raise isRead to 1 and never clears
        // it. A missing entity leaves the card's flag as it is.
        if (!isRefresh) {
            MessageEntity source = CardManager.loadCard(card.getCode());
            if (source != null && source.getIsRead() == 1) {
                card.setIsRead(1);
            }
        }

        refreshContent();
        postEvent();
    }

    protected void postEvent() {
        // Posts this card object itself, so EventBus subscribers receive the BaseCard instance.
        EventBus.getDefault().post(this);
    }

}
