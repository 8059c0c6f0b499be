/*
 * Shows the user's points total and a monthly points chart, and links to the points record,
 * earning and spending screens. The chart first draws placeholder months, then requestIntegralData
 * posts uid and entCode to the monthly-history endpoint. The HTTP callbacks only forward the raw
 * body to handler as a Message. parseResponse therefore runs on the handler's thread, rebuilds
 * integralItems and redraws the chart through buildChartData. onDestroy releases requestHandle and
 * handler.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.RewardSummary;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.firstpage.VisitCountCard;
import com.talnodex.report.view.ChartConfig;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的积分
 */
public class MyIntegralActivity extends UserTrackActivity implements View.OnClickListener {
    private RelativeLayout earnLayout;//赚取积分->怎样赚取积分
    private RelativeLayout costLayout;//消费积分
    private TextView backButton;
    private TextView detailButton;
    private TextView levelView;
    private ChartHorizontalScrollView chartView;
    /**
     * Kept so a repeated request or onDestroy can cancel the one still in flight.
     */
    private RequestHandle requestHandle;
    /**
     * Label and value pairs drawn in list order; the constructor fills placeholders and
     * parseResponse replaces them wholesale when a non-empty array arrives.
     */
    ArrayList<MonthIntegral> integralItems = new ArrayList<MonthIntegral>();
    private Handler handler;

    public MyIntegralActivity() {
        //填上几个月的空数据
        for (int i = 5; i < 12; i++) {
            MonthIntegral month = new MonthIntegral();
            month.label = i + ResourceHelper.getString2(R.string.yue);
            month.value = 0;
            integralItems.add(month);
        }
        // Created in the constructor, so it is bound to the Looper of the thread that builds the
        // activity, and HTTP results are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the switch, so the progress dialog closes for every message
                // code, including codes with no matching case.
                DialogManager.getInstance(MyIntegralActivity.this).dismissProgressDialog();
                switch (msg.what) {
                    case 417793:
                        parseResponse((String) msg.obj);
                        break;
                    case 417794:
                        showToast(
                                getResources().getString(R.string.log_in_time_out));
                        break;
                    case 417795:
                        showToast(
                                getResources().getString(R.string.log_in_net_error));
                        break;
                    case 417796:
                        showToast(getResources().getString(R.string.log_in_no_net));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initViews();
        // The placeholder chart and the stored points total are shown before the request starts,
        // so the screen is filled even if the request fails.
        bindChartAndLevel();
        requestIntegralData();
    }

    private void initViews() {
        this.earnLayout = (RelativeLayout) this.findViewById(R.id.my_integral_howto_earn_integral_layout);
        this.earnLayout.setOnClickListener(this);
        this.costLayout = (RelativeLayout) this.findViewById(R.id.my_integral_howto_cost_integral_layout);
        this.costLayout.setOnClickListener(this);
        backButton = (TextView) this.findViewById(R.id.go_back);
        backButton.setOnClickListener(this);
        detailButton = (TextView) this.findViewById(R.id.my_integral_detail);
        detailButton.setOnClickListener(this);
        levelView = (TextView) this.findViewById(R.id.my_levle_num);
    }

    private void bindChartAndLevel() {
        chartView = (ChartHorizontalScrollView) findViewById(R.id.firstpage_line_chart);
        ChartConfig config = buildChartData();
        chartView.setChartData(config, 0);

        RewardSummary rewardSummary = IntegralHelper.getOrCreateRewardSummary(this);
        levelView.setText(rewardSummary.getIntegralCount() + "");
    }

    private ChartConfig buildChartData() {
        VisitCountCard card = new VisitCountCard();
        VisitSummaryTable visitSummary = new VisitSummaryTable();
        // The card gets fixed summary values and is then used only for its isSelectable flag and
        // its chart style.
        visitSummary.setAllDay("13");
        visitSummary.setVisitPoint("3");
        card.setVisitSummary(visitSummary);

        ChartConfig chartConfig = new ChartConfig(true);
        chartConfig.setMode(SOSApplication.getAppContext().getResources()
                .getColor(R.color.report_customer_all));
        chartConfig.setStacked(card.isSelectable());

        ArrayList<String> lengends = new ArrayList<String>();
        ArrayList<String> xLabels = new ArrayList<String>();
        ValueFormatter formatter = card.getChartStyle();
        if (formatter != null) {
            chartConfig.setListener(formatter);
        }
        ArrayList<Boolean> flags = new ArrayList<Boolean>();
        ArrayList<Integer> yDataArray = new ArrayList<Integer>();
        int count = integralItems.size();
        for (int i = 0; i < count; i++) {
            MonthIntegral xLabel = integralItems.get(i);
            lengends.add(xLabel.label);
            xLabels.add(xLabel.value + "");
            yDataArray.add(xLabel.value);


            // A highlighted item after the first flags the previous point instead of itself;
            // otherwise only index count - 2 is flagged, which with the seven placeholders is
            // index 5, the month labelled 10.
            if (xLabel.highlighted && i > 0) {
                flags.set(i - 1, true);
                flags.add(false);
            } else {
                if (i == count - 2) {
                    flags.add(true);
                } else {
                    flags.add(false);
                }

            }
        }
        chartConfig.setLegends(lengends);
        chartConfig.setLabels(xLabels);
        chartConfig.setFlags(flags);
        if (yDataArray.size() > 0) {
            ArrayList<Integer> vaules = new ArrayList<Integer>();
            Integer maxData = Collections.max(yDataArray);
            //计算在一定范围内的刻度的值
            for (Integer value : yDataArray) {
                // Values are scaled so the largest maps to 1000: [20, 50, 100] become [200, 500,
                // 1000], and 30 against a maximum of 70 gives 428 after truncation. If every value
                // is 0 the division gives NaN, which the int cast turns into 0.
                double rate = value / (1.0 * maxData);
                double realData = rate * 1000;
                vaules.add((int) realData);
            }
            chartConfig.setIndexes(vaules);
        }

        return chartConfig;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.my_integral_detail:
                Intent intent = new Intent(this, IntegralRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.my_integral_howto_earn_integral_layout:
                Intent earnIntent = new Intent(this, TodayTaskRewardActivity.class);
                startActivity(earnIntent);
                break;
            case R.id.my_integral_howto_cost_integral_layout:
                Intent costIntent = new Intent(this, IntegralMallActivity.class);
                startActivity(costIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request and clearing queued messages keeps a late response from
        // reaching parseResponse after the views are gone.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        handler.removeCallbacksAndMessages(null);
        DialogManager.getInstance(this).dismissProgressDialog();
    }

    /**
     * 请求我的积分详情
     */
    private void requestIntegralData() {
        DialogManager.getInstance(this).showProgress(
                getResources().getString(R.string.log_in_show_progress_tips),
                ResourceHelper.getString2(R.string.zhengzaichuli___));
        DialogManager.getInstance(this).setDialogCancelable(true);

        // A request still running from an earlier call is cancelled first, so its response does
        // not compete with this one.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }

        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(this,
                ApiUrls.getIntegralMonthHistoryUrl(), params, new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> response, String data) {
                        // Both success and failure only post a Message; all view work happens in
                        // handleMessage.
                        handleSuccess((ApiResponse<JsonElement>) response, data);
                    }

                    protected void handleSuccess(ApiResponse<JsonElement> data, String content) {
                        Logs.info("MyIntegralActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + data.toString());
                        Message msg = handler.obtainMessage();
                        msg.obj = content;
                        msg.what = 417793;
                        handler.sendMessage(msg);
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isNeedNetLog, String data) {
                        Logs.info("MyIntegralActivity", ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + statusCode);
                        Message msg = handler.obtainMessage();
                        // Every failure is posted under the same code, so the user sees the
                        // log_in_net_error toast whatever the status code.
                        msg.obj = data;
                        msg.what = 417795;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * 解析我的积分详情
     */
    private void parseResponse(String resultValue) {
        Logs.info("MyIntegralActivity", resultValue);
        JSONObject jSon;
        try {
            String result = "";
            String desc = "";
            String data = "";
            jSon = new JSONObject(resultValue);
            // Missing keys fall back to empty strings, so a body without "result" counts as a
            // failure and shows an empty toast.
            if (jSon.has("result")) {
                result = jSon.get("result").toString();
            }
            if (jSon.has("desc")) {
                desc = jSon.get("desc").toString();
            }
            if (jSon.has("data")) {
                data = jSon.get("data").toString();
            }
            if ("0".equals(result)) {
                // Reads "data" again with get, which throws JSONException if the key is absent;
                // the catch then only prints the trace and the chart keeps its earlier contents.
                JSONArray array = new JSONArray(jSon.get("data").toString());
                // An empty array keeps the current items, but the chart is still rebuilt from them
                // below.
                if (array.length() > 0) {
                    integralItems.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = new JSONObject(array.get(i).toString());
                        int integral = 0;
                        String date = "0";
                        if (obj.has("INTEGRAL_SUM")) {
                            integral = obj.getInt("INTEGRAL_SUM");
                        }
                        if (obj.has("INTEGRAL_MM")) {
                            date = obj.getString("INTEGRAL_MM");
                        }
                        // Date.getMonth is zero-based, so adding 1 gives the calendar month; a
                        // month part of 03 becomes the label 3 followed by the R.string.yue text,
                        // matching the placeholder labels.
                        int dateMonth = TimeUtils.parseDate(date, "yyyy-MM").getMonth() + 1;
                        MonthIntegral month = new MonthIntegral(dateMonth + "" + ResourceHelper.getString2(R.string.yue), integral);
                        integralItems.add(month);
                    }
                }
                ChartConfig config = buildChartData();
                chartView.setChartData(config, 0);
            } else {
                showToast(desc);
            }
        } catch (JSONException e) {
            // Parse errors are only printed, with no toast; the progress dialog was already
            // dismissed in handleMessage.
            e.printStackTrace();
        }
    }

    private void showToast(String desc) {
        Toast toast = Toast.makeText(MyIntegralActivity.this, desc, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Inner class holding one chart point; highlighted defaults to false and is read by
     * buildChartData to move a flag onto the previous point.
     */
    public class MonthIntegral {
        public MonthIntegral() {
        }

        public MonthIntegral(String label, int value) {
            this.label = label;
            this.value = value;
        }

        String label;
        int value;
        boolean highlighted;
    }
}
