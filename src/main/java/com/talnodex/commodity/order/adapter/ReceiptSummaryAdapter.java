/*
 * Binds one order summary onto a single summary card. The card shows four state counts, the sent
 * and received totals with their values, the freight and the amount. Counts and BigDecimal totals
 * are turned into text through AmountFormat. The received figures turn red when they differ from
 * the sent ones, and the state count named "different" turns red when it is positive. Two adapter
 * flags control visibility. showYunfei is copied into each holder when the holder is inflated,
 * while showNoCommodity is read again on every bind.
 */
package com.talnodex.commodity.order.adapter;

import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.commodity.order.entity.SendOrderSummary;
import com.talnodex.mgm.jdy.R;

import java.math.BigDecimal;

public class ReceiptSummaryAdapter extends BinderAdapter {

    /**
     * Read only in inflateViewHolder, so changing it affects only holders created after the
     * change.
     */
    private boolean showYunfei;
    /**
     * Starts true, so both sections show by default. bindData checks it on every bind, so a change
     * shows up at the next bind.
     */
    private boolean showNoCommodity = true;

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * Refreshes every view from the holder's current data by running the full bindData.
     */
    @Override
    protected void recycleBinder(ItemBinder viewHolder) {
        bindData((ViewHolder) viewHolder);
    }

    /**
     * The one summary entity is handed to the base adapter, and bindData reads it back through
     * viewHolder.getData().
     */
    public ReceiptSummaryAdapter(SendOrderSummary entity) {
        super(entity);
    }

    /**
     * The entity, its state info, its count info and the four BigDecimal totals are all
     * dereferenced without checks, so each must be non-null. State counts are turned into text by
     * concatenating them with "".
     */
    protected void bindData(final ViewHolder viewHolder) {
        SendOrderSummary entity = viewHolder.getData();
        viewHolder.tvDaishouhuo.setText(entity.getStateInfo().getUnReceive() + "");
        viewHolder.tvYiwancheng.setText(entity.getStateInfo().getReceived() + "");
        viewHolder.tvYizuofei.setText(entity.getStateInfo().getCanceled() + "");
        viewHolder.tvShoufa.setText(entity.getStateInfo().getDifferent() + "");
        // The "different" count is shown in red when it is positive; zero or a negative value goes
        // back to light_black. For example, 3 is red and 0 is light_black. Colours are set in both
        // branches so a reused view never keeps an old red.
        if (entity.getStateInfo().getDifferent() > 0) {
            viewHolder.tvShoufa.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        } else {
            viewHolder.tvShoufa.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }

        BigDecimal sendNum = entity.getCountInfo().getSendNum();
        BigDecimal sendAmount = entity.getCountInfo().getSendAmount();
        BigDecimal receiveNum = entity.getCountInfo().getReceiveNum();
        BigDecimal receiveAmount = entity.getCountInfo().getReceiveAmount();
        viewHolder.tvFahuoheji.setText(AmountFormat.formatAmount(sendNum));
        viewHolder.tvShouhuoheji.setText(AmountFormat.formatAmount(receiveNum));
        viewHolder.tvFahuohuozhiheji.setText(AmountFormat.formatSecuredRmb(sendAmount));
        viewHolder.tvShouhuohuozhiheji.setText(AmountFormat.formatSecuredRmb(receiveAmount));

        // compareTo ignores BigDecimal scale, whereas equals does not. Sent 5.0 against received
        // 5.00 counts as matching and stays light_black, while 5 against 4 turns red.
        if (receiveNum.compareTo(sendNum) != 0) {
            viewHolder.tvShouhuoheji.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        } else {
            viewHolder.tvShouhuoheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }
        if (receiveAmount.compareTo(sendAmount) != 0) {
            viewHolder.tvShouhuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        } else {
            viewHolder.tvShouhuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }

        // Freight is formatted with formatWithRmb, while the other money values use
        // formatSecuredRmb.
        viewHolder.tvYunfeiheji.setText(AmountFormat.formatWithRmb(entity.getFreight()));
        viewHolder.tvYingfujine.setText(AmountFormat.formatSecuredRmb(entity.getAmount()));

        // When true, groupYunfei is restored to the visibility the holder was created with.
        // When false, the freight group is hidden too, even if showYunfei is set.
        if (showNoCommodity) {
            viewHolder.groupNoCommodity.setVisibility(View.VISIBLE);
            viewHolder.groupYunfei.setVisibility(viewHolder.showYunfei ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.groupNoCommodity.setVisibility(View.GONE);
            viewHolder.groupYunfei.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with attachToRoot false so the container can add the view itself. It passes the
     * current showYunfei value, which the holder then keeps for its whole life.
     */
    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.layout_psi_order_receipt_summary, parent, false);
        return new ReceiptSummaryAdapter.ViewHolder(v, showYunfei);
    }


    /**
     * Call this before holders are created; a holder that already exists keeps the old value.
     */
    public void setShowYunfei(boolean showYunfei) {
        this.showYunfei = showYunfei;
    }

    /**
     * Hides the no-commodity group and also the freight group, starting from the next bindData.
     */
    public void setShowNoCommodity(boolean showNoCommodity) {
        this.showNoCommodity = showNoCommodity;
    }

    static class ViewHolder extends ItemBinder<SendOrderSummary> {
        @BindView(R.id.tv_daishouhuo)
        TextView tvDaishouhuo;
        @BindView(R.id.tv_yiwancheng)
        TextView tvYiwancheng;
        @BindView(R.id.tv_yizuofei)
        TextView tvYizuofei;
        @BindView(R.id.tv_shoufa)
        TextView tvShoufa;
        @BindView(R.id.tv_daishouhuo_lable)
        TextView tvDaishouhuoLable;
        @BindView(R.id.tv_yiwancheng_lable)
        TextView tvYiwanchengLable;
        @BindView(R.id.tv_yizuofei_lable)
        TextView tvYizuofeiLable;
        @BindView(R.id.tv_shoufa_lable)
        TextView tvShoufaLable;

        @BindView(R.id.tv_fahuoheji_lable)
        TextView tvFahuohejiLable;
        @BindView(R.id.tv_shouhuoheji_lable)
        TextView tvShouhuohejiLable;
        @BindView(R.id.tv_fahuoheji)
        TextView tvFahuoheji;
        @BindView(R.id.tv_shouhuoheji)
        TextView tvShouhuoheji;
        @BindView(R.id.tv_fahuohuozhiheji_lable)
        TextView tvFahuohuozhihejiLable;
        @BindView(R.id.tv_shouhuohuozhiheji_lable)
        TextView tvShouhuohuozhihejiLable;
        @BindView(R.id.tv_fahuohuozhiheji)
        TextView tvFahuohuozhiheji;
        @BindView(R.id.tv_shouhuohuozhiheji)
        TextView tvShouhuohuozhiheji;
        @BindView(R.id.tv_yunfeiheji_lable)
        TextView tvYunfeihejiLable;

        @BindView(R.id.tv_yunfeiheji)
        TextView tvYunfeiheji;
        @BindView(R.id.tv_yingfujine_lable)
        TextView tvYingfujineLable;
        @BindView(R.id.tv_yingfujine)
        TextView tvYingfujine;

        @BindView(R.id.group_yunfei)
        Group groupYunfei;
        @BindView(R.id.group_no_commodity)
        Group groupNoCommodity;

        /**
         * The freight setting fixed when the holder was built; bindData uses it to restore the
         * freight group's visibility.
         */
        private final boolean showYunfei;

        public ViewHolder(View itemView, boolean showYunfei) {
            super(itemView);
            this.showYunfei = showYunfei;
            // Must come before the lines below, because the view fields stay null until bind has
            // filled them.
            ButterKnife.bind(this, itemView);
            // setFakeBoldText bolds the text by drawing on the Paint, without changing the
            // TextView's typeface.
            tvYingfujine.getPaint().setFakeBoldText(true);
            tvFahuohuozhiheji.getPaint().setFakeBoldText(true);
            tvFahuoheji.getPaint().setFakeBoldText(true);
            tvShouhuohuozhiheji.getPaint().setFakeBoldText(true);
            tvShouhuoheji.getPaint().setFakeBoldText(true);

            tvDaishouhuo.getPaint().setFakeBoldText(true);
            tvYiwancheng.getPaint().setFakeBoldText(true);
            tvYizuofei.getPaint().setFakeBoldText(true);
            tvShoufa.getPaint().setFakeBoldText(true);


            // Sets the starting visibility; bindData sets it again on every bind, based on
            // showNoCommodity.
            groupYunfei.setVisibility(showYunfei ? View.VISIBLE : View.GONE);
        }
    }
}
