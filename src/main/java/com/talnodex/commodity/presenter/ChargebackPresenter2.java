/*
 * Turns one chargeback record into view actions: showing it, opening its detail or print screen,
 * printing it through a web view, and sharing it to chat as a card. The record lives in one field
 * set by setChargeback, and every other action reads it, so it must be set first. Every action
 * except loadDetail dereferences it. View calls are posted to the main thread. The chat card and
 * its form rows are built on the calling thread before the post.
 */
package com.talnodex.commodity.presenter;

import android.support.v4.app.FragmentActivity;

import com.talnodex.ResourceHelper;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.ChargebackRecord;
import com.talnodex.commodity.view.ShareView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.print.settings.PrintSettings;
import com.talnodex.util.DateUtils3;
import com.talnodex.util.print.WebViewPrintHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 功能描述：退单的卡片
 *
 */
public class ChargebackPresenter2 extends BasePresenter<ShareView>
        implements ShareView.SharePresenter {

    /**
     * Every action reads this field. The posted runnables read it when they run, not when they are
     * posted, so a setChargeback call made in between changes what they use.
     */
    private ChargebackRecord chargeback;

    public ChargebackPresenter2(ShareView view) {
        attachView(view);
    }

    @Override
    public void loadDetail() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The field is passed on as it is, so a record that was never set reaches
                // showResultInfo as null.
                getView().showResultInfo(chargeback);
            }
        });
    }

    @Override
    public void setChargeback(ChargebackRecord chargeback) {
        this.chargeback = chargeback;
    }

    @Override
    public void revoke() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the chargeback's id goes to the view, which opens the order detail screen
                // with it. Nothing is changed here.
                getView().openOrderDetail(chargeback.getChargebackId());
            }
        });
    }

    @Override
    public void cancel() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the id goes to the view's print screen. The in-app web-view print path is
                // print() instead.
                getView().openPrint(chargeback.getChargebackId());
            }
        });
    }

    @Override
    public void sendToChat() {
        // The card is built here on the calling thread and captured as final, so the posted
        // runnable only delivers it.
        final ImCard imCard = new ImCard();
        imCard.setAction("10");
        imCard.setCreateon(new Date().getTime());
        // A fresh random UUID on each call, so sending the same chargeback twice produces two
        // cards with distinct codes.
        String code = UUID.randomUUID().toString();
        imCard.setUid(UserInfo.getUserInfo().getEmpCode());
        imCard.setCode(code);
        imCard.setMsgtype("oa");
        imCard.getContent().getBody().getSignature().setAuthor("");
        imCard.getContent().getBody().getSignature().setDate(System.currentTimeMillis() + "");
        // 退单卡片类型
        imCard.setType(1003);
        // The type and the detail id are each set on both the card and its content, which keeps
        // the two copies equal.
        imCard.getContent().setType(1003);
        imCard.setDetailId(chargeback.getChargebackId());
        imCard.getContent().setDetailId(chargeback.getChargebackId());
        // The same title fills both the content head and the body title.
        String title = ResourceHelper.getString2(R.string.tuidan) + "-" + chargeback.getChargebackCustomerName();
        imCard.getContent().setHead(title);
        imCard.getContent().getBody().setTitle(title);

        imCard.getContent().getBody().setForm(buildFormItems());

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().shareCard(imCard);
            }
        });
    }

    @Override
    public void print() {
        // Both print settings are written before the helper runs, so this print uses them. The
        // page printed is the chargeback's print URL from ApiUrls, and the cast requires
        // getActivity2 to return a FragmentActivity.
        PrintSettings.setPrintType(2);
        PrintSettings.setPrintMode(0);
        WebViewPrintHelper.print((FragmentActivity) getActivity2(), ApiUrls.getChargebackPrintUrl(chargeback.getChargebackId()));
    }

    /**
     * Builds the five card rows in display order: amount, chargeback number, the current user's
     * name (from UserInfo, not from the record), the formatted time, and a fixed
     * R.string.daituidan value.
     */
    private List<ImCard.FormItem> buildFormItems() {
        List<ImCard.FormItem> formItems = new ArrayList<>();

        ImCard.FormItem sum = new ImCard.FormItem();
        sum.setKey(ResourceHelper.getString2(R.string.jine));
        sum.setValue(chargeback.getChargebackSumMoney());
        formItems.add(sum);

        ImCard.FormItem buyer = new ImCard.FormItem();
        buyer.setKey(ResourceHelper.getString2(R.string.tuidanbianhao));
        buyer.setValue(chargeback.getChargebackNumber());
        formItems.add(buyer);

        ImCard.FormItem saler = new ImCard.FormItem();
        saler.setKey(ResourceHelper.getString2(R.string.xiandanren));
        saler.setValue(UserInfo.getUserInfo().getName());
        formItems.add(saler);

        ImCard.FormItem orderTime = new ImCard.FormItem();
        orderTime.setKey(ResourceHelper.getString2(R.string.tuidanshijian));
        // Joins three parts with single spaces: the date in pattern yyyy年MM月dd日,
        // DateUtils3.getXingqiName of the same instant, and the HH:mm time. All three read the
        // same getOrderTime millis.
        orderTime.setValue(DateUtils3.formatMillis(chargeback.getOrderTime(), "yyyy年MM月dd日") + " " + DateUtils3.getXingqiName(new Date(chargeback.getOrderTime())) + " " + DateUtils3.formatMillis(chargeback.getOrderTime(), "HH:mm"));
        formItems.add(orderTime);

        ImCard.FormItem orderType = new ImCard.FormItem();
        orderType.setKey(ResourceHelper.getString2(R.string.tuidanfangshi));
        orderType.setValue(ResourceHelper.getString2(R.string.daituidan));
        formItems.add(orderType);

        return formItems;
    }

}
