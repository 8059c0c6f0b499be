/*
 * Renders each row of the attendance timeline list, choosing per item between a finished clock
 * record, a pending clock-in panel, or neither. For a pending row it asks the presenter for
 * location state, then picks the button color and label, a spinning locate icon and a live clock.
 * The animator, the countdown timer and the clock TextView are single fields shared by all rows,
 * so the last pending row bound owns them. Taps go back through the presenter and the adapter's
 * child-click listeners.
 */
package com.talnodex.attendance.adapter;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.attendance.data.entity.AttendaceItem;
import com.talnodex.attendance.data.entity.AttendanceLocationInfo;
import com.talnodex.attendance.data.entity.AttendanceRecord;
import com.talnodex.attendance.data.entity.ClassTimeListBean;
import com.talnodex.attendance.presenter.AttendanceSignCantract;
import com.talnodex.mgm.jdy.R;
import com.talnodex.servertime.ServerTimeManager;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.timer.CountDownTimer;

public class AttendanceSignAdapter extends BaseQuickAdapter<AttendaceItem, BaseViewHolder> implements CountDownTimer.CountDownListener {

    /**
     * Supplies locate state and location info while binding, and receives the re-locate link taps.
     */
    private AttendanceSignCantract.AttendanceSignViewCallback presenter;
    /**
     * Created lazily on the first pending bind and reused afterwards; only its start time is reset
     * on each bind.
     */
    private CountDownTimer timer;
    private ObjectAnimator locateAnimator;
    /**
     * Points at the clock view of the most recently bound pending row; onTick writes into it.
     */
    private TextView timeView;

    public AttendanceSignAdapter(AttendanceSignCantract.AttendanceSignViewCallback callback) {
        super(R.layout.attendance_sign_item);
        this.presenter = callback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttendaceItem item) {
        ClassTimeListBean classTimeListBean = item.classTimeBean;
        // Type 1 rows show the class start time and type 2 rows the end time; without a class
        // bean, only the plain label is shown.
        if (1 == item.type) {
            if (classTimeListBean != null) {
                helper.setText(R.id.tv_refer_sign_time, String.format(ResourceHelper.getString2(R.string.shangbanshijian_regex), classTimeListBean.getStartWorkTime()));
            } else {
                helper.setText(R.id.tv_refer_sign_time, ResourceHelper.getString2(R.string.shangban));
            }
        }

        if (2 == item.type) {
            if (classTimeListBean != null) {
                helper.setText(R.id.tv_refer_sign_time, String.format(ResourceHelper.getString2(R.string.xiabanshijian_regex), classTimeListBean.getEndWorkTime()));
            } else {
                helper.setText(R.id.tv_refer_sign_time, ResourceHelper.getString2(R.string.xiaban));
            }
        }

        // setGone(id, visible) shows the view when the flag is true, so the top line is hidden
        // only on the first item and the bottom line only on the last, compared by reference.
        helper.setGone(R.id.top_line, getData().get(0) != item);
        helper.setGone(R.id.bottom_line, getData().get(getData().size() - 1) != item);

        // 设置时间线点
        helper.setBackgroundRes(R.id.point, item.toBeClockVo == null ? R.drawable.shape_oval_gray_dddddd : R.drawable.shape_oval_blue_388eff);

        // 已有打卡记录
        if (item.record != null) {
            // An existing record takes precedence, so a row with both a record and a pending clock
            // is shown as history.
            bindRecord(helper, item);
        }
        // 待打卡
        else if (item.toBeClockVo != null) {
            bindToBeClock(helper, item);
        } else {
            // Neither panel applies, so both are hidden.
            helper.setGone(R.id.cl_sign_now, false);
            helper.setGone(R.id.cl_sign_history, false);
        }

        // Size is reset on every bind, so a recycled view always wraps its height and fills the
        // width; the cast assumes a RecyclerView parent.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        helper.itemView.setLayoutParams(lp);
    }

    /**
     * Shows the pending panel with the button color and text, the location line, the spinner while
     * not located and the live server clock.
     */
    private void bindToBeClock(BaseViewHolder helper, AttendaceItem item) {
        helper.setGone(R.id.cl_sign_now, true);
        helper.setGone(R.id.cl_sign_history, false);
        helper.addOnClickListener(R.id.ll_sign_door);
        AttendanceLocationInfo locationInfo = null;
        boolean located = false;
        boolean chidao = false;
        boolean attendanceOutOfAttendance = false;
        // Location info is only requested when the locate state is 1002; otherwise locationInfo
        // stays null and the row counts as not located.
        if (presenter.getLocateState() == 1002) {
            located = true;
            locationInfo = presenter.getLocationInfo(item.group);
        }

        // 位置信息
        TextView tvAddress = helper.getView(R.id.tv_cuttent_address_state);
        tvAddress.setVisibility(located ? View.VISIBLE : View.INVISIBLE);
        if (located) {
            bindLocationState(item, locationInfo, tvAddress);
        }

        // For clock type 1, a null locationInfo gives green and the out-of-range flag before
        // lateness is checked; a located, late clock gives yellow and any other gives blue.
        if (1 == item.toBeClockVo.getClockType()) {
            // 满足上班外勤打卡条件
            if (locationInfo == null) {
                helper.setBackgroundRes(R.id.ll_sign_door, R.drawable.selector_oval_gradient_green);
                attendanceOutOfAttendance = true;
            }
            // 上班 range内 满足迟到，提示迟到打卡
            else if (item.toBeClockVo.isLate()) {
                helper.setBackgroundRes(R.id.ll_sign_door, R.drawable.selector_oval_gradient_yellow);
                chidao = true;
            } else {
                helper.setBackgroundRes(R.id.ll_sign_door, R.drawable.selector_oval_gradient_blue);
            }
            helper.setText(R.id.tv_sign_desc, R.string.shangbandaka);
        }
        if (2 == item.toBeClockVo.getClockType()) {
            if (locationInfo == null) {
                helper.setBackgroundRes(R.id.ll_sign_door, R.drawable.selector_oval_gradient_green);
                attendanceOutOfAttendance = true;
            } else {
                helper.setBackgroundRes(R.id.ll_sign_door, R.drawable.selector_oval_gradient_blue);
            }
            helper.setText(R.id.tv_sign_desc, R.string.xiabandaka);
        }
        // These overrides run in order, so the waiqindaka label beats chidaodaka, which beats the
        // type label set above.
        if (chidao) {
            helper.setText(R.id.tv_sign_desc, R.string.chidaodaka);
        }
        if (attendanceOutOfAttendance) {
            helper.setText(R.id.tv_sign_desc, R.string.waiqindaka);
        }

        // While not located, locationInfo is null, so clock types 1 and 2 set the out-of-range
        // flag and the fan icon turns green; yellow needs a location.
        helper.setGone(R.id.ll_locating, !located);
        if (!located) {
            if (chidao) {
                helper.setBackgroundRes(R.id.iv_locate_anim, R.drawable.shape_oval_fan_gradient_yellow);
            } else if (attendanceOutOfAttendance) {
                helper.setBackgroundRes(R.id.iv_locate_anim, R.drawable.shape_oval_fan_gradient_green);
            } else {
                helper.setBackgroundRes(R.id.iv_locate_anim, R.drawable.shape_oval_fan_gradient_blue);
            }
            // The previous animator is cancelled first because only one is held, and it may still
            // be spinning another row's icon.
            cancelAnimation();
            ImageView icon = helper.getView(R.id.iv_locate_anim);
            // One turn per second, repeated 60 more times, so the icon spins for about 61 seconds
            // unless cancelled.
            locateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0.0f, 360.0f);
            locateAnimator.setDuration(1000);
            locateAnimator.setRepeatCount(60);
            locateAnimator.start();
        } else {
            cancelAnimation();
        }

        timeView = helper.getView(R.id.tv_current_time);
        // The timer ticks every 1000 ms up to Long.MAX_VALUE and reports each tick to onTick.
        if (timer == null) {
            timer = new CountDownTimer(100002).setEnd(Long.MAX_VALUE).setInterval(1000).setStep(1000).setListener(this);
        }

        // The clock is shown at once from server time, and the timer restarts from that value so
        // ticks continue from it.
        Long time = ServerTimeManager.getInstance().getServerTime();
        timeView.setText(DateUtils2.formatClockTime(time));
        timer.setStart(time).start();
    }

    /**
     * Sets the location line text and icon; attendance type 7 hides the line entirely.
     */
    private void bindLocationState(AttendaceItem item, AttendanceLocationInfo locationInfo, TextView tvAddress) {
        if (7 == item.attendanceType){
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
            Drawable drawable;
            if (locationInfo == null) {
                drawable = ResourceHelper.getDrawableById(R.drawable.icon_warning);
                // The prompt differs only in the link text that bindReLocateLink picks from
                // isLocationReady.
                if (presenter.isLocationReady()) {
                    bindReLocateLink(item, tvAddress, ResourceHelper.getString2(R.string.dangqianbuzaikaoqinfanweinei));
                } else {
                    bindReLocateLink(item, tvAddress, ResourceHelper.getString2(7 == item.attendanceType ? R.string.weihuoqudaodingweixinxi : R.string.dangqianbuzaikaoqinfanweinei));
                }
            } else {
                drawable = ResourceHelper.getDrawableById(R.drawable.icon_correct);
                // A Wi-Fi match shows plain text with no link; a position match also gets the
                // re-locate link.
                if(locationInfo.isWifi()){
                    tvAddress.setText(String.format(ResourceHelper.getString2(R.string.yijinruwifikaoqinfanwei_regex), locationInfo.getName()));
                }else{
                    bindReLocateLink(item, tvAddress, String.format(ResourceHelper.getString2(R.string.yijinrukaoqinfanwei_regex), locationInfo.getName()));
                }
            }
            // Bounds must be set before setCompoundDrawables, which draws with the drawable's
            // existing bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            tvAddress.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Shows the history panel with result tags, clock time, place and the remark and re-sign
     * actions.
     */
    private void bindRecord(BaseViewHolder helper, AttendaceItem item) {
        helper.setGone(R.id.cl_sign_now, false);
        helper.setGone(R.id.cl_sign_history, true);
        AttendanceRecord.AttendanceRecordHelper.generateTags((ViewGroup) helper.getView(R.id.gfl_tag), item.record);
        // A clock time of 0 means no clock was made, so the time line is hidden.
        if (item.record.getClockOn() == 0) {
            helper.setGone(R.id.tv_sign_time, false);
        } else {
            helper.setGone(R.id.tv_sign_time, true);
            helper.setText(R.id.tv_sign_time, String.format(ResourceHelper.getString2(R.string.dakashijian_regex), DateUtils2.formatSignTime(item.record.getClockOn())));
        }

        //定位类型（1=定位, 2=WIFI）
        String address = item.record.getClockAreaAddress();
        String poiName = item.record.getPoiName();
        TextView tvAddress = helper.getView(R.id.tv_sign_address);
        ImageView ivLogo = helper.getView(R.id.iv_address_logo);
        // Type 1 needs an address or POI name; the address alone is shown when it already ends
        // with the POI name. For address "No. 5 Road" and POI "Tower", the text is "No. 5
        // RoadTower".
        if (item.record.getLocationType() == 1 && !(TextUtils.isEmpty(address) && TextUtils.isEmpty(poiName))) {
            tvAddress.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            ivLogo.setImageResource(R.drawable.icon_location_ii);
            if (TextUtils.isEmpty(poiName)) {
                tvAddress.setText(address);
            } else if (TextUtils.isEmpty(address)) {
                tvAddress.setText(poiName);
            } else if (address.endsWith(poiName)) {
                tvAddress.setText(address);
            } else {
                tvAddress.setText(address + poiName);
            }
        } else if (item.record.getLocationType() == 2 && !TextUtils.isEmpty(item.record.getWifiName())) {
            tvAddress.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_sign_address, item.record.getWifiName());
            ivLogo.setImageResource(R.drawable.wifi);
        } else {
            tvAddress.setVisibility(View.GONE);
            ivLogo.setVisibility(View.GONE);
        }

        // Remark is shown when there is remark text or a first photo; re-sign is shown only when
        // isToBeUpdate is true.
        helper.setGone(R.id.tv_remark, !TextUtils.isEmpty(item.record.getClockRmk()) || !TextUtils.isEmpty(item.record.getClockPhoto1()));
        helper.setGone(R.id.tv_resign, item.record.isToBeUpdate());
        helper.addOnClickListener(R.id.tv_remark);
        helper.addOnClickListener(R.id.tv_resign);
    }

    /**
     * Appends a tappable link after the prompt; the link text and the presenter call depend on
     * isLocationReady at bind time.
     */
    private void bindReLocateLink(final AttendaceItem item, TextView tvAddress, String prompt) {
        final boolean supprotCheckWifi = presenter.isLocationReady();
        String targetText = ResourceHelper.getString2((supprotCheckWifi) ? R.string.chakankaoqinwifi : R.string.chongxindingwei);
        String fullText = prompt + " " + targetText;
        // indexOf finds the first match, so the span covers the link text as long as the prompt
        // does not already contain it.
        int start = fullText.indexOf(targetText);
        int end = start + targetText.length();
        SpannableString ss = new SpannableString(fullText);
        //设置不同状态下文字的颜色，其中状态由框架自动给出
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The flag was captured when the row was bound, so a tap follows the state at that
                // time, not the current one.
                if (supprotCheckWifi) {
                    presenter.onItemRemoved(item);
                } else {
                    presenter.onItemSelected(item);
                }
            }

            //改变样式
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceHelper.getColorValue(R.color.light_blue));
                //去掉下划线
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字响应点击事件
        tvAddress.setMovementMethod(LinkMovementMethod.getInstance());
        //ClickableSpan 响应点击事使用本属性 如果不设置 那么只使用系统默认颜色。
        tvAddress.setHighlightColor(ResourceHelper.getColorValue(R.color.transparent));
        tvAddress.setText(ss);
    }

    @Override
    public void onTick(long l, boolean b) {
        // l is the timer's current value, which started from server time, so the clock keeps
        // running in server time.
        timeView.setText(DateUtils2.formatClockTime(l));
    }

    /**
     * Safe to call when no animator was ever started.
     */
    public void cancelAnimation() {
        if (locateAnimator != null) {
            locateAnimator.cancel();
        }
    }

}
