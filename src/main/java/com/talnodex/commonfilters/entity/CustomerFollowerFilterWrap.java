/*
 * Builds and drives the filter section for time without follow-up. generateViews inflates the
 * layout, binds the views into this object and restores the stored mode; after that, tab clicks,
 * the focus checks, clear() and complete() read and write the shared NoFollowFilterData. The mode
 * is kept in noFollowTime as one of the sentinels -2, -1, 0 or -100 (see the comments below).
 * noFollowStart and noFollowEnd hold day counts, and only the custom mode lets the user type them.
 * complete() turns those day counts into server-time timestamps keyed by the filter's index.
 * generateViews must bind the views before clear() or the click handlers touch them, and it skips
 * everything when the data is empty.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.servertime.ServerTimeManager;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.dialog.SingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class CustomerFollowerFilterWrap implements FilterView {

    /**
     * 未跟进时间
     */
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.no_limit)
    RelativeLayout noLimit;
    @BindView(R.id.never)
    RelativeLayout never;
    @BindView(R.id.customize) RelativeLayout customize;
    @BindView(R.id.minimum)
    EditText minimum;
    @BindView(R.id.maximum) EditText maximum;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.no_limit_label)
    TextView noLimitLabel;
    @BindView(R.id.never_label)
    TextView neverLabel;
    @BindView(R.id.customize_label)
    TextView customizeLabel;
    private Context mContext;
    /**
     * Shared state: tab clicks, clear() and complete() all write the mode and the day counts into
     * this object.
     */
    private NoFollowFilterData customerFollowerFilterData;

    public CustomerFollowerFilterWrap(Context mContext, NoFollowFilterData customerFollowerFilterData) {
        this.mContext = mContext;
        this.customerFollowerFilterData = customerFollowerFilterData;
    }

    @Override
    public void generateViews(LinearLayout contentLayout) {
        // An empty filter adds nothing to contentLayout and leaves every bound view field null.
        if (!customerFollowerFilterData.isEmpty()) {
            final View inflate = View.inflate(mContext, R.layout.activity_customer_follower_filter, null);
            ButterKnife.bind(this, inflate);
            bottomLine.setVisibility(customerFollowerFilterData.isShowBottomLine() ? View.VISIBLE : View.GONE);
            // Restores the visible state from the stored mode. -2 highlights no tab, and a value
            // outside the four known ones also highlights none and leaves the inputs as inflated.
            if (customerFollowerFilterData.getNoFollowTime() == -2) {
                //未选择
                setInputStatus(false);
            } else {
                if (customerFollowerFilterData.getNoFollowTime() == -1) {
                    //不限
                    selected(noLimitLabel, noLimit);
                    setInputStatus(false);
                } else if (customerFollowerFilterData.getNoFollowTime() == 0) {
                    //从不跟进
                    selected(neverLabel, never);
                    setInputStatus(false);
                } else if (customerFollowerFilterData.getNoFollowTime() == -100) {
                    //自定义
                    selected(customizeLabel, customize);
                    setInputStatus(true);
                    //现在只能显示天数
                    minimum.setText(customerFollowerFilterData.getNoFollowStart() + "");
                    maximum.setText(customerFollowerFilterData.getNoFollowEnd() + "");
                }
            }
            // Both fields start unfocused, and the listeners are attached only afterwards, so this
            // step cannot trigger the range check.
            minimum.clearFocus();
            maximum.clearFocus();
            minimum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The range check runs only when a field loses focus and both fields hold
                    // text. Equal values pass. When min > max, only the field that just lost focus
                    // is emptied: min 12 and max 5 clears the minimum here.
                    if (!hasFocus) {
                        String miniStr = minimum.getText().toString().trim();
                        String maxStr = maximum.getText().toString().trim();
                        if (!TextUtils.isEmpty(miniStr) && !TextUtils.isEmpty(maxStr)) {
                            if (getFromTextView(minimum) > getFromTextView(maximum)) {
                                //左边的数值  大于 右侧数值的提示
                                showHintDialog(R.string.zuobiandeshuzhi__);
                                minimum.setText("");
                            }
                        }
                    }
                }
            });

            maximum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Same check as for the minimum, but here the maximum is emptied, so the value
                    // just typed is the one discarded.
                    if (!hasFocus) {
                        String miniStr = minimum.getText().toString().trim();
                        String maxStr = maximum.getText().toString().trim();
                        if (!TextUtils.isEmpty(miniStr) && !TextUtils.isEmpty(maxStr)) {
                            if (getFromTextView(minimum) > getFromTextView(maximum)) {
                                //右边的数值  大于左侧数值的提示
                                showHintDialog(R.string.youbiandeshuzhi__);
                                maximum.setText("");
                            }
                        }
                    }
                }
            });
            contentLayout.addView(inflate);
        }
    }

    @Override
    public void clear() {
        // Resets to the unselected mode -2 with both day counts at -1. The inputs are emptied but
        // keep their current enabled state.
        customerFollowerFilterData.setNoFollowTime(-2);
        customerFollowerFilterData.setNoFollowStart(-1);
        customerFollowerFilterData.setNoFollowEnd(-1);
        clearAllTaps();
        minimum.setText("");
        maximum.setText("");
    }

    @Override
    public Map complete() {
        Map filterParam = new HashMap();
        Map result = new HashMap();
        // Day counts are always read from the fields. In the modes that disable them,
        // setInputStatus(false) has emptied the fields, so both counts become 0 and both
        // timestamps equal the current server time.
        int min = getFromTextView(minimum);
        int max = getFromTextView(maximum);
        customerFollowerFilterData.setNoFollowStart(min);
        customerFollowerFilterData.setNoFollowEnd(max);
        result.put("noFollowTime", customerFollowerFilterData.getNoFollowTime());
        long currentTime = ServerTimeManager.getInstance().getServerTime();
        //天数换算为距当前服务器时间的时间戳
        result.put("noFollowStart",currentTime - customerFollowerFilterData.getNoFollowEnd() * DateUtils2.oneDayMillis());
        result.put("noFollowEnd", currentTime - customerFollowerFilterData.getNoFollowStart() * DateUtils2.oneDayMillis());
        // The returned map holds a single entry, keyed by the filter's index.
        filterParam.put(customerFollowerFilterData.getIndex(), result);
        return filterParam;
    }

    @Override
    public void save() {

    }

    private void clearAllTaps() {
        // Resets all three tabs to grey text and the plain background; callers then highlight one
        // with selected().
        int rgb = Color.rgb(51, 51, 51);
        noLimitLabel.setTextColor(rgb);
        neverLabel.setTextColor(rgb);
        customizeLabel.setTextColor(rgb);

        noLimit.setBackgroundResource(R.drawable.text_corner_bg);
        never.setBackgroundResource(R.drawable.text_corner_bg);
        customize.setBackgroundResource(R.drawable.text_corner_bg);

    }

    /**
     * Marks one tab as chosen with red text and the selected background; it does not reset the
     * other tabs.
     */
    private void selected(TextView title, RelativeLayout container) {
        int rgb = Color.rgb(225, 81, 81);
        title.setTextColor(rgb);
        container.setBackgroundResource(R.drawable.text_corner_bg_selected);
    }

    @OnClick({R.id.no_limit, R.id.never, R.id.customize})
    public void onClick(View view) {
        int id = view.getId();
        // Resetting first keeps at most one tab highlighted.
        clearAllTaps();
        switch (id) {
            case R.id.no_limit:
                selected(noLimitLabel, noLimit);
                // No-limit and never-followed both zero the day counts and also disable and empty
                // the inputs.
                customerFollowerFilterData.setNoFollowTime(-1);
                customerFollowerFilterData.setNoFollowStart(0);
                customerFollowerFilterData.setNoFollowEnd(0);
                setInputStatus(false);
                break;
            case R.id.never:
                selected(neverLabel, never);
                customerFollowerFilterData.setNoFollowTime(0);
                customerFollowerFilterData.setNoFollowStart(0);
                customerFollowerFilterData.setNoFollowEnd(0);
                setInputStatus(false);
                break;
            case R.id.customize:
                selected(customizeLabel, customize);
                customerFollowerFilterData.setNoFollowTime(-100);
                //min和max 需要输入
                //自定义的时间是指不跟进时间段

                int min = getFromTextView(minimum);
                int max = getFromTextView(maximum);
                customerFollowerFilterData.setNoFollowStart(min);
                customerFollowerFilterData.setNoFollowEnd(max);
                setInputStatus(true);
                break;
        }
    }

    /**
     * Parses the raw text without trimming. Empty text, surrounding spaces or non-digits make
     * parseInt throw; the stack trace is printed and 0 is returned.
     */
    private int getFromTextView(TextView textView) {
        String content = textView.getText().toString();
        int result = 0;
        try{
            result = Integer.parseInt(content);
        }catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * false empties and disables both fields and uses the light hint colour; true enables them
     * with the deep hint colour and keeps any existing text.
     */
    private void setInputStatus(boolean status) {
        if (!status) {
            minimum.setText("");
            maximum.setText("");
        }
        minimum.setEnabled(status);
        maximum.setEnabled(status);
        minimum.setHintTextColor(ResourceHelper.getColorValue(status ? R.color.hint_color_deep : R.color.hint_color));
        maximum.setHintTextColor(ResourceHelper.getColorValue(!status ? R.color.hint_color : R.color.hint_color_deep));
    }

    /**
     * Shows a one-button dialog with the given message string and the confirm label.
     */
    private void showHintDialog(int id) {
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(mContext);
        singleButtonDialog.setContentText(id).setButtonText(R.string.queding).show();
    }
}
