/*
 * Builds the header card of a receipt from one SendOrderInfo: number, time, manager, freight,
 * amount, and the sent versus received quantity and value totals. createHolder inflates the card
 * and gives the ViewHolder the adapter's current listener and edit flags, while bindData reads the
 * flags again on every fill. setListener and the setters must run before the holder is built for
 * taps to follow them. State 1, shown as voided, greys the card and hides both edit controls.
 */
package com.talnodex.commodity.order.adapter;

import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.common.adapter.BinderAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;

import java.math.BigDecimal;

public class ReceiptTitleAdapter extends BinderAdapter {

    /**
     * Passed to every holder; false relabels the totals and hides the freight row at construction,
     * true lets that row follow freightEditVisible.
     */
    private final boolean returnMode;

    public interface OnTitleClickListener{
        void onReceiveClick(SendOrderInfo info);
        void onFreightClick(SendOrderInfo info);
    }

    /**
     * Captured by the holder's tap handlers at creation, so a later setListener does not reach an
     * existing holder; null makes taps do nothing.
     */
    private OnTitleClickListener listener;

    /**
     * In bindData the freight edit icon shows only when both flags are true, the state is not 1
     * and the model list is not empty.
     */
    private boolean freightEditEnabled;
    private boolean freightEditVisible;

    /**
     * Drives the receive button's visibility on each bind; createHolder also copies it into the
     * holder field that the receive tap checks.
     */
    private boolean receiveEditEnabled;

    ReceiptTitleAdapter(SendOrderInfo info, boolean returnMode) {
        super(info);
        this.returnMode = returnMode;
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Later steps override earlier ones: the voided colors replace the mismatch colors, and the
     * empty-model check runs last so its hiding wins.
     */
    protected void bindData(ViewHolder holder) {
        SendOrderInfo data = holder.getData();
        holder.tvNumber.setText(data.getSendNo());
        holder.tvTime.setText(DateUtils2.formatTime(data.getMakeTime()));
        holder.tvEmp.setText(data.getManagerName());

        //运费
        if(data.getFreight() == null){
            // Writing zero back into the shared data means later readers of getFreight see 0
            // rather than null.
            data.setFreight(new BigDecimal(0));
        }
        holder.tvYunfeiheji.setText(AmountFormat.formatWithRmb(data.getFreight()));
        //应付金额
        holder.tvYingfujine.setText(AmountFormat.formatSecuredRmb(data.getAmount()));

        //发/退货合计
        BigDecimal sendAmount = data.getCountInfo().getSendNum();
        // The count info and all four totals must be non-null, since the comparisons below throw
        // on a null BigDecimal on either side.
        BigDecimal sendValue = data.getCountInfo().getSendAmount();
        //收货合计
        BigDecimal recAmount = data.getCountInfo().getReceiveNum();
        BigDecimal receiveValue = data.getCountInfo().getReceiveAmount();

        //发/退货合计
        holder.tvFahuoheji.setText(AmountFormat.formatAmount(sendAmount));
        //收货合计
        holder.tvShouhuoheji.setText(AmountFormat.formatAmount(recAmount));
        //发货货值合计
        holder.tvFahuohuozhiheji.setText(AmountFormat.formatSecuredRmb(sendValue));
        //收货货值合计
        holder.tvShouhuohuozhiheji.setText(AmountFormat.formatSecuredRmb(receiveValue));
        // compareTo ignores scale, so a send total of 5 against a receive total of 5.00 stays
        // light black, while 5 against 4 turns it red.
        if(recAmount.compareTo(sendAmount) != 0){
            //收货合计 和 发货合计不相等,数字标红色
            holder.tvShouhuoheji.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        }else{
            holder.tvShouhuoheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }

        if(receiveValue.compareTo(sendValue) != 0){
            //收货货值合计 和 发货货值合计不相等,数字标红色
            holder.tvShouhuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
        }else{
            holder.tvShouhuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        }

        // Only restyles the receive button; whether it shows is decided below.
        if(!data.isEditAble()){
            holder.tvXiugaishouhuo.setTextColor(ResourceHelper.getColorValue(R.color.grey));
            holder.tvXiugaishouhuo.setBackgroundResource(R.drawable.round_corner_bg_grey9_stroke);
        }

        // applyNormalColors leaves both receive totals untouched, keeping the mismatch colors just
        // chosen; applyGrayColors overwrites them.
        if(data.getState() != 1){
            //不是已作废
            applyNormalColors(holder);

            if(receiveEditEnabled){
                holder.tvXiugaishouhuo.setVisibility(View.VISIBLE);
            }else {
                holder.tvXiugaishouhuo.setVisibility(View.GONE);
            }

            if(freightEditEnabled){
                if(freightEditVisible){
                    holder.imgYunfeixiugai.setVisibility(View.VISIBLE);
                }else {
                    holder.imgYunfeixiugai.setVisibility(View.GONE);
                }
            }else {
                holder.imgYunfeixiugai.setVisibility(View.GONE);
            }


            holder.tvStatus.setText(data.getStateName());
        }else {
            //已作废
            applyGrayColors(holder);
            holder.tvXiugaishouhuo.setVisibility(View.GONE);
            holder.imgYunfeixiugai.setVisibility(View.GONE);

            holder.tvStatus.setText(ResourceHelper.getString2(R.string.yizuofei));
        }

        // With no models, as CollectionUtils.isEmpty judges, the group, the freight row and both
        // edit controls are hidden whatever the flags say.
        if(CollectionUtils.isEmpty(data.getModelList())){
            holder.groupNoCommodity.setVisibility(View.GONE);
            holder.imgYunfeixiugai.setVisibility(View.GONE);
            holder.tvYunfeiheji.setVisibility(View.GONE);
            holder.tvYunfeihejiLable.setVisibility(View.GONE);
            holder.tvXiugaishouhuo.setVisibility(View.GONE);
        }else {
            holder.groupNoCommodity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses light_black for these texts and grey_6 for the freight label; the receive totals keep
     * their mismatch colors.
     */
    private void applyNormalColors(ViewHolder holder){
        holder.tvNumber.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        holder.tvYunfeiheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        holder.tvYingfujine.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        holder.tvFahuoheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        holder.tvFahuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
        holder.tvYunfeihejiLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));

        holder.tvYingfujineLable.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
    }

    /**
     * Greys every text that applyNormalColors sets, plus both receive totals.
     */
    private void applyGrayColors(ViewHolder holder){
        holder.tvNumber.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvYunfeiheji.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvYingfujine.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvFahuoheji.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvShouhuoheji.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvFahuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvShouhuohuozhiheji.setTextColor(ResourceHelper.getColorValue(R.color.grey));
        holder.tvYunfeihejiLable.setTextColor(ResourceHelper.getColorValue(R.color.grey));

        holder.tvYingfujineLable.setTextColor(ResourceHelper.getColorValue(R.color.grey));
    }

    protected ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.layout_psi_order_receipt_title, parent, false);
        // The holder's tap behaviour is fixed here, apart from receiveEditEnabled; that is
        // assigned after construction, which works because the receive tap reads the field when
        // clicked.
        ViewHolder holder = new ViewHolder(v, returnMode, freightEditVisible, freightEditEnabled, listener);
        holder.receiveEditEnabled = receiveEditEnabled;
        return holder;
    }

    static class ViewHolder extends ItemBinder<SendOrderInfo> {
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_emp)
        TextView tvEmp;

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
        @BindView(R.id.img_yunfeixiugai)
        ImageView imgYunfeixiugai;
        @BindView(R.id.tv_yingfujine_lable)
        TextView tvYingfujineLable;
        @BindView(R.id.tv_yingfujine)
        TextView tvYingfujine;

        @BindView(R.id.tv_xiugaishouhuo)
        TextView tvXiugaishouhuo;

        @BindView(R.id.group_no_commodity)
        Group groupNoCommodity;

        boolean receiveEditEnabled;

        /**
         * ButterKnife.bind must come first, since every later statement dereferences a bound
         * field.
         */
        protected ViewHolder(View view, final boolean returnMode, final boolean freightEditVisible, final boolean freightEditEnabled, final OnTitleClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);

            //应付金额加粗
            tvYingfujine.getPaint().setFakeBoldText(true);
            //货值合计加粗
            tvFahuohuozhiheji.getPaint().setFakeBoldText(true);
            tvFahuoheji.getPaint().setFakeBoldText(true);
            tvShouhuohuozhiheji.getPaint().setFakeBoldText(true);
            tvShouhuoheji.getPaint().setFakeBoldText(true);
            //单据状态加粗
            tvStatus.getPaint().setFakeBoldText(true);
            //单据编号加粗
            tvNumber.getPaint().setFakeBoldText(true);

            // The receive handler gets the receive flag set on this holder when it was created; the
            // freight handler gets freightEditEnabled, so freight clicks are ignored if it was false
            // when this holder was created.
            tvXiugaishouhuo.setOnClickListener(v -> onReceiveClick(receiveEditEnabled, listener, v));

            // The freight icon and the freight amount share one handler, so both go through the
            // same voided and flag checks.
            View.OnClickListener click = v -> onFreightClick(freightEditEnabled, listener, v);
            imgYunfeixiugai.setOnClickListener(click);
            tvYunfeiheji.setOnClickListener(click);

            // These labels are set only here and never reset in bindData; bindData may still show
            // imgYunfeixiugai again from the freight flags.
            if(!returnMode){
                //退货单
                tvFahuohejiLable.setText(R.string.tuihuoshuliang);
                tvFahuohuozhihejiLable.setText(R.string.tuihuohuozhi);
                //运费合计不可修改（不可点击）
                imgYunfeixiugai.setVisibility(View.GONE);
                tvYunfeiheji.setVisibility(View.GONE);
                tvYunfeihejiLable.setVisibility(View.GONE);
                //应付金额变成应退金额
                tvYingfujineLable.setText(R.string.yingtuijine);
            }else {
                imgYunfeixiugai.setVisibility(freightEditVisible ? View.VISIBLE : View.GONE);
                tvYunfeiheji.setVisibility(freightEditVisible ? View.VISIBLE : View.GONE);
                tvYunfeihejiLable.setVisibility(freightEditVisible ? View.VISIBLE : View.GONE);
            }

            // Both edit controls start hidden here, yet bindData can show tvXiugaishouhuo again
            // from receiveEditEnabled.
            if(!freightEditEnabled){
                tvXiugaishouhuo.setVisibility(View.GONE);
                imgYunfeixiugai.setVisibility(View.GONE);
            }
        }

        /**
         * The boolean passed in is the holder's receiveEditEnabled read at click time; if it is
         * false or no listener was given, the tap is dropped.
         */
        final void onReceiveClick(boolean returnMode, final OnTitleClickListener listener, View view) {
            if(!returnMode){
                return;
            }
            if(listener != null){
                listener.onReceiveClick(getData());
            }
        }

        /**
         * Drops the tap if the current data has state 1, then if the captured freightEditEnabled
         * is false, then if there is no listener.
         */
        final void onFreightClick(boolean returnMode, final OnTitleClickListener listener, View view) {
            boolean cancel = getData().getState() == 1;
            if(cancel){
                return;
            }
            if(!returnMode){
                return;
            }
            if(listener != null){
                listener.onFreightClick(getData());
            }
        }
    }

    @Override
    protected void recycleBinder(ItemBinder binder) {
        bindData((ViewHolder) binder);
    }

    @Override
    protected ItemBinder createBinder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * Setters only store the flag: an existing holder keeps what it captured, and the new value
     * shows at the next bindData.
     */
    public void setFreightEditEnabled(boolean freightEditEnabled) {
        this.freightEditEnabled = freightEditEnabled;
    }

    public void setFreightEditVisible(boolean freightEditVisible) {
        this.freightEditVisible = freightEditVisible;
    }

    /**
     * Visibility follows this at the next bind, but the tap check uses the copy made in
     * createHolder.
     */
    public void setReceiveEditEnabled(boolean receiveEditEnabled) {
        this.receiveEditEnabled = receiveEditEnabled;
    }
}
