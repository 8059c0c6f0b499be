/*
 * Shows the user's achievement grid and monthly points ranking, fed from two independent sources.
 * Locally, onCreate registers this activity as the AchievementHelper listener and starts
 * refreshToday; onFinished posts to achievementHandler, which reads v40_achievement_info in
 * queryAndFillAchievements and binds a FirstGridAdapter. Remotely, requestServerData issues a GET
 * whose callbacks post what codes to uiHandler, and handleMessage passes a successful body to
 * handleServerResponse. That method fills the points fields and integralList, then rebuilds the
 * rank strip and the certificate gallery. initViews must bind the views before updateLevelView or
 * showLoading touch them.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.display.screen.ScreenInfo;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.HonorCredentialsDetailActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.userdefined.mime.CertificateAdapter;
import com.talnodex.userdefined.mime.GalleryFlow;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.database.DbOperator;
import com.talnodex.widget.AchievementGridView;
import com.talnodex.widget.RoundedImageView;
import com.talnodex.work.common.WorkUtils;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing AchievementListener lets refreshToday report back through onFinished once onCreate
 * has registered this instance.
 */
public class AchievementActivity extends UserTrackActivity implements AchievementHelper.AchievementListener {

    private String logTag = "AchievementActivity";
    private ProgressBar firstProgressBar; // 模块数据的视图ProgressBar
    private AchievementGridView firstGridView; // 模块数据的视图GridView
    private DbOperator dbHelper; // Android数据库操作对象对象
    private Context appContext; // 应用程序的Context对象
    private TextView goBackView; // 标题栏的返回按钮视图
    private DisplayMetrics displayMetrics; // 手机分辨率对象，用于计算视图宽度和高度等

    private LinearLayout roundLevelLayout;// 积分图标布局
    private TextView summaryView;// 描述文本
    private GalleryFlow galleryView;// 勋章墙
    private RoundedImageView userLogoView;// 用户的头像
    private CertificateAdapter galleryAdapter;// 勋章墙适配器

    private String[] achievementKeys = {"sxtb", "qlm", "zlz", "hqdj", "bf", "rw", "hy", "px", "xzkh", "ljsy"};

    private List<AchievementEntity> firstGridItems = null; // 本地列表：成就第一个列表项
    private List<AchievementEntity> secondGridItems = null; // 本地列表：成就第二个列表项

    // 服务器返回的积分排名数据
    int preIntegralSum = 0;
    /**
     * These totals start at 0, so the updateLevelView call in onCreate, which runs before any
     * response, shows No.1 and the short summary. handleServerResponse overwrites them and uses 0
     * for any missing key.
     */
    int preIntegralRank = 0;
    int selfIntegralSum = 0;
    private ScrollView scrollView;
    private ServerUpdatingView noServiceView;
    /**
     * Written by handleServerResponse and read by initViews and the gallery click handler.
     * initViews adds a placeholder when the list is empty, so the list is never empty after
     * initViews has run; the click handler depends on this because it indexes modulo the size.
     */
    ArrayList<IntegralCarrier> integralList = new ArrayList<IntegralCarrier>();

    /**
     * Kept so requestServerData can cancel a call that is still running before it issues a new
     * one.
     */
    private RequestHandle requestHandle;

    // 所有成就的ID
    public int achievementIds[] = {
            1001,
            1002,
            1003,
            1004,
            2051,
            2052,
            2053,
            2054,
            2004,
            2006
    };

    // 所有成就的标题、描述、默认数值
    public String achievementTitles[] = {
            ResourceHelper.getString2(R.string.shenxingtaibao),
            ResourceHelper.getString2(R.string.qianlima),
            ResourceHelper.getString2(R.string.zilu_zhe),
            ResourceHelper.getString2(R.string.shaowei),
            ResourceHelper.getString2(R.string.baifang),
            ResourceHelper.getString2(R.string.renwu),
            ResourceHelper.getString2(R.string.huiyi),
            ResourceHelper.getString2(R.string.peixun),
            ResourceHelper.getString2(R.string.xinzengkehu),
            ResourceHelper.getString2(R.string.leijishiyong)};

    /**
     * achievementIds, achievementTitles, this array and achievementUnits are parallel arrays:
     * index i describes one achievement in all four. queryAndFillAchievements and
     * createDefaultAchievement read them by the same index, so each array needs ten entries in the
     * same order.
     */
    public String achievementDescriptions[] = {
            "1天访5家客户",
            "1天访10家客户",
            ResourceHelper.getString2(R.string.anjihuawanchenggongzuo),
            ResourceHelper.getString2(R.string.hongquantongdengji),
            ResourceHelper.getString2(R.string.richeng_baifangkehu),
            ResourceHelper.getString2(R.string.richeng_renwu),
            ResourceHelper.getString2(R.string.richeng_huiyi),
            ResourceHelper.getString2(R.string.richeng_peixun),
            ResourceHelper.getString2(R.string.chuangjianxinkehu),
            ResourceHelper.getString2(R.string.shiyonghongquantong)};

    /**
     * Index 3 holds "Lv", which FirstGridAdapter moves in front of the number instead of after it.
     */
    public String achievementUnits[] = {
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            "Lv",
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.ci),
            ResourceHelper.getString2(R.string.tian)};

    /**
     * UI线程使用的消息队列
     */
    private Handler achievementHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // so onFinished can post from any thread. what 1 rebuilds the first grid from the database
        // and then hides the progress bar; what 2 runs the second-grid query.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    queryAndFillAchievements();
                    showLoading(false);
                    Bundle data = msg.getData();
                    if (data != null && data.containsKey("isSuccessGetServerData") && data.getBoolean("isSuccessGetServerData")) {
                    }
                    break;
                case 2:
                    queryFeatureAchievements();
                    break;
            }
        }
    };

    /**
     * Every code first dismisses the dialog opened in requestServerData, so the dialog closes on
     * success, timeout, failure and no-network alike. The body in msg.obj is parsed only for
     * 417793, the code handleSuccess posts.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DialogManager.getInstance(this).dismissProgressDialog();
        switch (msg.what) {
            case 417793: // 请求成功
                handleServerResponse((String) msg.obj);
                break;
            case 417794: // 请求超时
                showToast(getResources().getString(R.string.log_in_time_out));
                break;
            case 417795: { // 请求失败
                // If WorkUtils.isServerAvailable returns true for the MY_ACHIEVEMENT key, the
                // scroll content is swapped for noServiceView; otherwise the network-error toast
                // is shown. Both views were bound by initViews during onCreate.
                if (WorkUtils.isServerAvailable("MY_ACHIEVEMENT")) {
                    //服务器维护
                    scrollView.setVisibility(View.GONE);
                    noServiceView.setVisibility(View.VISIBLE);
                } else {
                    showToast(getResources().getString(R.string.log_in_net_error));
                }
            }
            break;
            case 417796: // 无网络
                showToast(getResources().getString(R.string.log_in_no_net));
                break;

            default:
                break;
        }
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A result of "0" means success. Any other result, including a missing one (left as ""), shows
     * desc as a toast, and desc is "" when absent. A JSONException from a malformed body, a
     * missing data object or a missing INTEGRAL_INFO array is printed and ends the method before
     * updateLevelView and initViews run. The totals may already be overwritten at that point.
     */
    private void handleServerResponse(final String msg) {
        Logs.info(logTag, msg);
        String result = "";
        String desc = "";
        try {
            JSONObject obj = new JSONObject(msg);
            if (obj.has("result")) {
                // get().toString() accepts the result as either a number or a string, so 0 and "0"
                // both count as success.
                result = obj.get("result").toString();
            }
            if (obj.has("desc")) {
                desc = obj.get("desc").toString();
            }
            if ("0".equals(result)) {
                JSONObject dataObj = new JSONObject(obj.get("data").toString());

                // A present but non-numeric value makes getInt throw, which aborts the whole
                // update through the catch below.
                preIntegralSum = (dataObj.has("PRE_INTEGRAL_SUM")) ? dataObj.getInt("PRE_INTEGRAL_SUM") : 0;
                preIntegralRank = (dataObj.has("PRE_INTEGRAL_RANK")) ? dataObj.getInt("PRE_INTEGRAL_RANK") : 0;
                selfIntegralSum = (dataObj.has("SELF_CURRENT_INTEGRA_SUM")) ? dataObj.getInt("SELF_CURRENT_INTEGRA_SUM") : 0;

                JSONArray array = dataObj.getJSONArray("INTEGRAL_INFO");
                // The old entries are cleared only when the new array has entries. An empty array
                // keeps the previous list, including the placeholder added by initViews.
                if (array != null && array.length() > 0) {
                    integralList.clear();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // Each element is re-parsed from its string form. Missing keys become ""
                        // for the month and 0 for score, rank and the receive flag.
                        JSONObject itemObj = new JSONObject(array.get(i).toString());
                        String monthStr = (itemObj.has("INTEGRAL_MM")) ? itemObj.getString("INTEGRAL_MM") : "";
                        int score = (itemObj.has("INTEGRAL_SUM")) ? itemObj.getInt("INTEGRAL_SUM") : 0;
                        int rank = (itemObj.has("RANK_NUM")) ? itemObj.getInt("RANK_NUM") : 0;
                        int isGetFlag = (itemObj.has("IS_RECEIVE")) ? itemObj.getInt("IS_RECEIVE") : 0;
                        IntegralCarrier carrier = new IntegralCarrier(monthStr, score, rank, isGetFlag);
                        integralList.add(carrier);
                    }
                }
                // Neither view watches these fields, so both must be rebuilt. updateLevelView
                // redraws the strip from the new totals, and initViews attaches a new gallery
                // adapter over the refreshed integralList.
                updateLevelView();
                initViews();
            } else {
                showToast(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. initFields supplies appContext and dbHelper for loadAchievementData. The
     * listener must be registered before refreshToday can report. initViews binds
     * roundLevelLayout, summaryView and firstProgressBar, which updateLevelView and showLoading
     * use. The local refresh and the server request are then started one after the other.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        initFields();
        AchievementHelper.setListener(this);// 本地列表
        AchievementHelper.updateModuleTitle(this);
        initViews();
        updateLevelView();
        loadAchievementData();
        requestServerData();
    }

    /**
     * 积分图标布局视图
     */
    private void updateLevelView() {
        // Clears the earlier slots, so a second call after the server response replaces the strip
        // instead of appending another one.
        roundLevelLayout.removeAllViewsInLayout();
        // The rank is displayed plus one, so the default rank 0 shows as No.1.
        final int showRank = preIntegralRank + 1;
        // A rank of 0 or the sales edition gets the short summary. Otherwise the text also names
        // preIntegralRank and the gap preIntegralSum - selfIntegralSum, e.g. 500 - 320 = 180.
        // Html.fromHtml is needed because the text contains a closing font tag.
        if (preIntegralRank == 0 || ApiUrls.isSalesEdition()) {
            summaryView.setText(Html.fromHtml((ResourceHelper.getString2(R.string.benyueleiji))
                    + selfIntegralSum + (ResourceHelper.getString2(R.string.fen_ninshidi1ming))));

        } else {
            summaryView.setText(Html.fromHtml(
                    (ResourceHelper.getString2(R.string.benyueleiji)) +
                            selfIntegralSum +
                            (ResourceHelper.getString2(R.string.fen_julidi) + preIntegralRank +
                                    (ResourceHelper.getString2(R.string.minghaicha__font_)) +
                                    (preIntegralSum - selfIntegralSum) + " </font>" +
                                    (ResourceHelper.getString2(R.string.fen)))));
        }
        // These views are not laid out yet. measureView gives them measured sizes, which the
        // connector-width calculation below reads.
        measureView(roundLevelLayout);
        LayoutInflater inflater = LayoutInflater.from(this);
        View firstItemView = inflater.inflate(R.layout.my_level_round_imageview, null);
        RelativeLayout rl = (RelativeLayout) firstItemView.findViewById(R.id.rl_imageViewLayout);
        // Repoints userLogoView from the avatar in the activity layout (bound in initViews) to the
        // avatar inside the freshly inflated rank bubble.
        userLogoView = (RoundedImageView) rl.findViewById(R.id.user_logo);
        AvatarUtils.showSelfAvatarFallback(this, userLogoView);
        TextView firstTextView = (TextView) (rl.findViewById(R.id.my_level_round));
        firstTextView.setText("No." + showRank);
        measureView(rl);
        // Starts two ranks before showRank when that stays above 0, so the bubble sits in the
        // middle of five slots; near the top the window stops at 1. showRank 5 gives 3..7 with the
        // bubble third. showRank 2 gives 1..5 with it second. showRank 1 gives 1..5 with it first.
        int startRank = 0;
        if (showRank - 2 > 0) {
            startRank = showRank - 2;
        } else if (showRank - 1 > 0) {
            startRank = showRank - 1;
        } else {
            startRank = showRank;
        }
        int padding = 0;
        int pinkWidth = 0;
        for (int i = startRank; i < (startRank + 5); i++) {
            View itemView = inflater.inflate(R.layout.my_level_round_textview, null);
            TextView textView = (TextView) (itemView);
            textView.setText("No." + i);
            measureView(textView);
            // The connector width is computed once, on the first pass. It takes the screen width,
            // subtracts the layout's horizontal padding, the bubble and four plain labels, and
            // splits the rest over the four gaps. Example: (1080 - 40 - 200 - 4*100) / 4 = 110 px.
            // Every label is taken to be as wide as the first.
            if (pinkWidth == 0) {
                padding = roundLevelLayout.getPaddingLeft() + roundLevelLayout.getPaddingRight();
                pinkWidth = (ScreenInfo.getInstance(this).screenWidth - padding - rl.getMeasuredWidth() - textView.getMeasuredWidth() * 4) / 4;
            }
            View pinkView = new View(this);
            LinearLayout.LayoutParams layoutView = new LinearLayout.LayoutParams(pinkWidth, 5);
            pinkView.setLayoutParams(layoutView);
            pinkView.setBackgroundColor(getResources().getColor(R.color.my_level_point));
            // The slot equal to showRank gets the avatar bubble instead of a plain label. Every
            // slot except the last is followed by a 5 px connector, giving five slots and four
            // connectors.
            if (i == showRank) {
                roundLevelLayout.addView(rl);
            } else {
                roundLevelLayout.addView(itemView);
            }
            if (i != startRank + 4) roundLevelLayout.addView(pinkView);
        }
    }

    /**
     * UNSPECIFIED width and height let the view report its natural content size. A
     * RuntimeException from measure is printed, and the view keeps its earlier measured size,
     * which is 0 if it was never measured.
     */
    private void measureView(View child) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        try {
            child.measure(widthSpec, heightSpec);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化手机分辨率对象，Context对象，Android操作数据库的工具类对象
     */
    private void initFields() {
        appContext = this.getApplicationContext();
        displayMetrics = new DisplayMetrics();
        // The dp conversions in buildTwoLineSpannable and both adapters read displayMetrics, so it
        // must be filled before any grid is bound.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dbHelper = DbOperator.getDefault(this);
        initListeners();
    }

    /**
     * 初始化视图控件：GridView、积分布局和勋章墙，设置返回按钮的点击事件
     */
    private void initViews() {
        // Runs from onCreate and again after each successful server response. Each call finds the
        // views again, re-attaches the listeners and builds a new gallery adapter; rerunning it is
        // how the gallery picks up a new integralList.
        firstGridView = (AchievementGridView) findViewById(R.id.firstGridView);
        firstProgressBar = (ProgressBar) findViewById(R.id.firstprogressBar);
        goBackView = (TextView) findViewById(R.id.go_back);
        goBackView.setOnClickListener(new BackClickListener());
        firstGridView.setOnItemClickListener(new FirstGridItemClickListener());
        roundLevelLayout = (LinearLayout) findViewById(R.id.my_level_round_layout);
        userLogoView = (RoundedImageView) findViewById(R.id.user_logo);
        summaryView = (TextView) findViewById(R.id.my_levle_sumary);
        // An empty list gets one placeholder with rank -1. This keeps the gallery from being empty
        // and the modulo below from dividing by zero, and the click handler opens no detail page
        // for rank -1.
        if (integralList != null) {
            if (integralList.size() < 1) {
                IntegralCarrier carrier = new IntegralCarrier("", 0, -1, 1);
                integralList.add(carrier);
            }
        }
        galleryView = (GalleryFlow) findViewById(R.id.customgallery);
        galleryAdapter = new CertificateAdapter(this, integralList);
        galleryView.setAdapter(galleryAdapter);
        galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                galleryAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int index, long id) {
                System.out.println(index + "-----onClick------" + arg1);
                // Gallery positions can be far beyond the list size, so they are reduced modulo
                // the size before the lookup.
                int pos = index % integralList.size();
                IntegralCarrier carrier = integralList.get(pos);
                if (carrier.getRank() != -1) {
                    Intent intent = new Intent(AchievementActivity.this, HonorCredentialsDetailActivity.class);
                    intent.putExtra("integralCarrier", carrier);
                    startActivity(intent);
                }
            }
        });
        // Selects size * 100 + size - 1, a large position that the modulo maps to the last entry.
        // With 3 entries this is 302, and 302 % 3 = 2.
        galleryView.setSelection(integralList.size() * 100 + integralList.size() - 1);
        scrollView = (ScrollView) findViewById(R.id.achievement_sl);
        noServiceView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        noServiceView.setRefreshEnable(false);
    }

    /**
     * 显示加载中并刷新本地数据，完成后通过回调填充GridView
     */
    private void loadAchievementData() {
        // The spinner is shown here and hidden only when achievementHandler handles the message
        // posted by onFinished, so it covers the whole local refresh.
        showLoading(true);
        AchievementHelper.refreshToday(appContext, dbHelper);
    }

    private void requestServerData() {
        DialogManager.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips),
                ResourceHelper.getString2(R.string.zhengzaichuli___));
        DialogManager.getInstance(AchievementActivity.this).setDialogCancelable(true);
        RequestParams params = RequestBuilder.create()
                .put("uid", UserInfo.getUserInfo().getUid())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .buildParams();
        // A request still in flight is cancelled before the new one is started.
        if (null != requestHandle && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        // Sends a GET with uid and entCode from UserInfo. The callbacks forward the raw JSON
        // string, and the parsed ApiResponse is only logged.
        requestHandle = SOSApplication.getInstance().getHttpClient().get(this,
                ApiUrls.getIntegralMonthHistoryRankUrl(),
                params,
                new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> data, final String json) {
                        handleSuccess(data, json);
                    }

                    protected void handleSuccess(ApiResponse<JsonElement> data, final String json) {
                        Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + data.toString());
                        // Posts the raw body to uiHandler as msg.obj with the success code 417793.
                        Message mesage = uiHandler.obtainMessage();
                        mesage.obj = json;
                        mesage.what = 417793;
                        uiHandler.sendMessage(mesage);
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean wasHandled, final String json) {
                        Logs.info(logTag, ResourceHelper.getString2(R.string.wangluoqingqiufanhuizhi_) + errorCode);
                        // Every failure is posted with 417795, whatever errorCode is, and the raw
                        // body goes along as msg.obj.
                        Message mesage = uiHandler.obtainMessage();
                        mesage.obj = json;
                        mesage.what = 417795;
                        uiHandler.sendMessage(mesage);
                    }
                });
    }

    /**
     * Reached through achievementHandler's what 2. Queries the rows for the second grid.
     */
    private void queryFeatureAchievements() {
        queryAchievements(2);
    }

    /**
     * 将第一个列表项填充到第一个GridView视图中
     *
     * @param firstList 第一个列表项
     */
    private void showFirstGrid(List<AchievementEntity> firstList) {
        // An empty list is only logged. The adapter is still set and shows no cells.
        if (firstList.size() == 0) {
            Logs.error(logTag, "setFirstGridViewData data size=0");
        }
        List<AchievementEntity> tmpList = new ArrayList<AchievementEntity>();
        // When ProductUtils.isWqProduct is true, ids 2052, 2053 and 2054 are left out of a new
        // list, and the caller's list is not changed. For example, ten entries become seven, and
        // the adapter then pads that odd count to eight.
        if (ProductUtils.isWqProduct()) {
            for (AchievementEntity item :firstList){
                int id = item.getId();
                if(id != 2052 && id != 2053 && id != 2054)
                tmpList.add(item);
            }
            firstList = tmpList;
        }
        // Besides binding the grid, the adapter stores this list as firstGridItems for
        // FirstGridItemClickListener.
        FirstGridAdapter firstAdapter = new FirstGridAdapter(firstList);
        firstGridView.setAdapter(firstAdapter);
    }

    /**
     * Building a SecondGridAdapter stores the list in secondGridItems and pads it to an even
     * length.
     */
    private void showSecondGrid(List<AchievementEntity> secondList) {
        if (secondList.size() == 0) {
            Logs.error(logTag, "setSecondGridViewData data size=0");
        }
        new SecondGridAdapter(secondList);
    }

    /**
     * 创建两行字体不同的Spannable文字字符串
     *
     * @return Spannable
     */
    private Spannable buildTwoLineSpannable(String sourceString, String firstColor,
                                            String secondColor, int firstSize, int secondSize) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(sourceString);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // callers pass #RRGGBB values.
        ForegroundColorSpan firstFCSpan = new ForegroundColorSpan(Color.parseColor(firstColor));
        ForegroundColorSpan secondFCSpan = new ForegroundColorSpan(Color.parseColor(secondColor));
        // The sizes arrive in dp and are converted to pixels with displayMetrics, because this
        // AbsoluteSizeSpan constructor takes pixels; 16 dp at density 3 becomes 48 px.
        AbsoluteSizeSpan firstASpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, firstSize, displayMetrics));
        AbsoluteSizeSpan secondASpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, secondSize, displayMetrics));

        // Splits at the first newline only. Text before it gets the first color and size, text
        // after it the second, and the newline itself gets no span. For "Title\nNote", posn is 5,
        // so the spans cover 0-5 and 6-10. Text without a newline is logged and returned unstyled.
        int posn = sourceString.indexOf("\n");
        int dest = sourceString.length();
        if (posn == -1) {
            Log.e(logTag, "sourceString不包含换行符");
        } else {
            spannableBuilder.setSpan(firstFCSpan, 0, posn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(firstASpan, 0, posn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableBuilder.setSpan(secondFCSpan, posn + 1, dest,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableBuilder.setSpan(secondASpan, posn + 1, dest,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }

    /**
     * 创建同一行字体不同的Spannable文字字符串
     *
     * @return Spannable
     */
    private Spannable buildInlineSpannable(String itemNumber, String itemUnit, int numberSize,
                                           int unitSize, String numberColor, String unitColor) {
        // The number spans from 0 to its length and the unit covers the rest. The sizes are passed
        // with dip set to true, so they stay in dp instead of being converted as in
        // buildTwoLineSpannable. itemUnit must not be null, since length() is called on it. An
        // empty unit gives a zero-length second span; "Lv3" plus "" spans 0-3 and 3-3.
        String sourceString = itemNumber + itemUnit;
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(sourceString);
        ForegroundColorSpan firstFCSpan = new ForegroundColorSpan(Color.parseColor(numberColor));
        ForegroundColorSpan secondFCSpan = new ForegroundColorSpan(Color.parseColor(unitColor));
        AbsoluteSizeSpan firstASpan = new AbsoluteSizeSpan(numberSize, true);
        AbsoluteSizeSpan secondASpan = new AbsoluteSizeSpan(unitSize, true);
        int posn = itemNumber.length();
        int size = itemUnit.length();
        spannableBuilder.setSpan(firstASpan, 0, posn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(firstFCSpan, 0, posn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(secondASpan, posn, posn + size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(secondFCSpan, posn, posn + size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    /**
     * which 1 selects rows with showflag '1' and module_id below 2000; which 2 selects those from
     * 2000 up. Both read the same columns. An exception from the query or the binding is logged,
     * and the grid is left as it was.
     */
    private void queryAchievements(int which) {
        StringBuilder sb_sql = new StringBuilder();
        List<AchievementEntity> dataList = new ArrayList<AchievementEntity>();
        switch (which) {
            case 1:// 查询模块ID小于2000的数据项
                sb_sql.append("select module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,expand1,expand2,expand3,showflag from v40_achievement_info where module_id < 2000 and showflag='1'");
                break;
            case 2:// 查询模块ID大于等于2000的数据项
                sb_sql.append("select module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,expand1,expand2,expand3,showflag from v40_achievement_info where module_id >= 2000 and showflag='1'");
                break;
        }

        try {
            dataList = AchievementHelper.queryEntityList(dbHelper, sb_sql.toString());

            switch (which) {
                case 1:
                    showFirstGrid(dataList);
                    break;
                case 2:
                    showSecondGrid(dataList);
                    break;
            }

        } catch (Exception e) {
            Logs.error(logTag, "queryAchievementFromLocalDB error");
            e.printStackTrace();
        }
    }

    /**
     * 创建一个默认数值为0的成就对象
     *
     * @param id - 成就在数组中的下标
     * @return 默认成就对象
     */
    private AchievementEntity createDefaultAchievement(int id) {
        AchievementEntity defaultEntity = new AchievementEntity();
        // id is an array index and must be 0..9. Only id, title, description, unit and a count of
        // 0 are set.
        defaultEntity.setId(achievementIds[id]);
        defaultEntity.setTitle(achievementTitles[id]);
        defaultEntity.setDescription(achievementDescriptions[id]);
        defaultEntity.setCount(0);
        defaultEntity.setUnit(achievementUnits[id]);
        return defaultEntity;
    }

    /**
     * 查询所有目标成就，若成就不存在，则创建默认值为0的成就对象
     */
    private void queryAndFillAchievements() {
        StringBuilder sql = new StringBuilder();
        // Unlike queryAchievements, this ignores showflag and takes every module_id above 1000.
        // The result is then shaped into exactly ten entries in achievementIds order.
        sql.append("select module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,expand1,expand2,expand3,showflag from v40_achievement_info where module_id > 1000");
        try {
            List<AchievementEntity> dataList = AchievementHelper.queryEntityList(dbHelper, sql.toString());
            List<AchievementEntity> result = new ArrayList<AchievementEntity>();
            if (dataList != null && dataList.size() > 0) {
                // For each of the ten ids, the first matching row is used and removed from
                // dataList. Further rows with the same id, and rows whose id is not in the array,
                // are left out.
                for (int i = 0; i < 10; i++) {
                    int target = achievementIds[i];
                    AchievementEntity ae = null;
                    for (AchievementEntity item : dataList) {
                        if (item.getId() == target) {
                            ae = item;
                            break;
                        }
                    }
                    if (ae != null) {
                        dataList.remove(ae);
                        // The stored title, description and unit are replaced by the values from
                        // the local arrays. The count read from the database is kept.
                        ae.setTitle(achievementTitles[i]);
                        ae.setDescription(achievementDescriptions[i]);
                        ae.setUnit(achievementUnits[i]);
                    } else {
                        ae = createDefaultAchievement(i);
                    }
                    result.add(ae);
                }
            } else {
                // With a null or empty result, all ten entries are defaults with a count of 0.
                for (int j = 0; j < 10; j++) {
                    result.add(createDefaultAchievement(j));
                }
            }
            // The ten entries go through showFirstGrid, which may filter them and then pad them.
            showFirstGrid(result);
        } catch (Exception e) {
            Logs.error(logTag, "queryAchievementFromLocalDB error");
            e.printStackTrace();
        }
    }

    /**
     * 初始化各个控件的监听器
     */
    private void initListeners() {

    }

    @Override
    protected void onDestroy() {
        // Removes pending messages and nulls the handler, so a late onFinished finds it null and
        // posts nothing.
        if (achievementHandler != null) {
            achievementHandler.removeCallbacksAndMessages(null);
            achievementHandler = null;
        }
        super.onDestroy();
    }

    /**
     * 本地数据更新完成后的回调
     */
    @Override
    public void onFinished(boolean isSuccessGetServerData) {
        // The flag travels in the message Bundle under isSuccessGetServerData. No views are
        // touched here, so the grid refill runs on the handler's thread.
        if (achievementHandler != null) {
            android.os.Message msg = achievementHandler.obtainMessage();
            msg.what = 1;
            Bundle data = new Bundle();
            data.putBoolean("isSuccessGetServerData", isSuccessGetServerData);
            msg.setData(data);
            achievementHandler.sendMessage(msg);
        }
    }

    /**
     * 隐藏或显示加载中的ProgressBar
     *
     * @param show true显示，false隐藏
     */
    private void showLoading(boolean show) {
        // Visibility changes only when it differs from the requested state. Hiding uses GONE, so
        // the bar also gives up its layout space.
        if (show) {
            if (firstProgressBar.getVisibility() != View.VISIBLE) {
                firstProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (firstProgressBar.getVisibility() == View.VISIBLE) {
                firstProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理点击事件（后退按钮）
     *
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // initViews reassigns goBackView to the same view found by id, so this identity check
            // still matches after initViews runs again.
            if (v == goBackView) {
                finish();
            }
        }

    }

    /**
     * 成就页面动态积分适配器
     */
    private class SecondGridAdapter extends BaseAdapter {
        /**
         * An odd list gets a filler entry copied from the last entry but with id -1, so the count
         * becomes even; 5 entries become 6. The filler is added to the caller's list itself, which
         * is also stored as secondGridItems.
         */
        int itemCount = 0;
        String defaultTextColor = "#333333";
        int defaultValueSize = 30;
        int defaultUnitSize = 12;
        /**
         * Icons are 15 dp square. displayMetrics must already be filled; initFields does this in
         * onCreate.
         */
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
        List<AchievementEntity> secondDataList;

        public SecondGridAdapter(List<AchievementEntity> secondGridAchievementItems) {
            secondDataList = secondGridAchievementItems;
            secondGridItems = secondGridAchievementItems;
            itemCount = secondDataList.size();
            // 如果数据项的个数为奇数，则添加一个id为-1（不显示）的填充列表项
            if (itemCount % 2 != 0) {
                AchievementEntity fillerItem = new AchievementEntity();
                AchievementEntity lastItem = secondDataList.get(itemCount - 1);
                fillerItem.setId(-1);
                fillerItem.setTitle(lastItem.getTitle());
                fillerItem.setDescription(lastItem.getDescription());
                fillerItem.setUnit(lastItem.getUnit());
                fillerItem.setCount(lastItem.getCount());
                secondDataList.add(fillerItem);
                itemCount++;
            }
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return secondDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given and inflates performence_item otherwise.
            // bindItemView sets the title, number and icon on every call.
            View view = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                view = inflater.inflate(R.layout.performence_item, null);
            } else {
                view = convertView;
            }
            AchievementEntity entity = secondDataList.get(position);
            bindItemView(view, entity);
            return view;
        }

        /**
         * 绑定GridView中的每个列表项的控件和数据
         */
        private void bindItemView(View itemLayout, AchievementEntity itemData) {
            TextView topText = (TextView) itemLayout.findViewById(R.id.topText);
            TextView bottomText = (TextView) itemLayout.findViewById(R.id.bottomText);

            // setBounds is required because setCompoundDrawables draws with the drawable's own
            // bounds, unlike the WithIntrinsicBounds variant.
            Drawable drawable = AchievementHelper.getModuleIcon(appContext, itemData.getId(), false);
            drawable.setBounds(0, 0, iconSize, iconSize);
            topText.setCompoundDrawables(drawable, null, null, null);
            topText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));

            String itemTitle = itemData.getTitle();
            String itemNumber = String.valueOf(itemData.getCount());
            String itemUnit = itemData.getUnit();

            topText.setText(itemTitle);
            bottomText.setText(buildInlineSpannable(itemNumber, itemUnit, defaultValueSize, defaultUnitSize, defaultTextColor, defaultTextColor));

            // The filler's views are hidden with INVISIBLE, not GONE, so its cell still takes up
            // its space.
            if (itemData.getId() == -1) {
                topText.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * position is checked against firstGridItems, the list the current FirstGridAdapter stored,
     * filler included. The count passed on is read from the tapped cell's bottomText, so it
     * carries that text's formatting, e.g. Lv3. Positions 0 to 3 use showDialogForModule and later
     * ones startAchievementDialog; in queryAndFillAchievements order the first four are ids 1001
     * to 1004.
     */
    private class FirstGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            try {
                if (position < firstGridItems.size()) {
                    AchievementEntity mAchievementEntity = firstGridItems.get(position);
                    String countData = ((TextView) (arg1.findViewById(R.id.bottomText))).getText().toString();
                    if (position > 3) {
                        AchievementHelper.startAchievementDialog(AchievementActivity.this,
                                mAchievementEntity.getTitle(), mAchievementEntity.getDescription(), 0, countData, mAchievementEntity.getId());
                    } else {
                        AchievementHelper.showDialogForModule(AchievementActivity.this, mAchievementEntity.getId(),
                                mAchievementEntity.getTitle(), 0, countData, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 成就页面静态选项适配器
     */
    private class FirstGridAdapter extends BaseAdapter {
        /**
         * Pads an odd count the same way SecondGridAdapter does, but stores the padded list as
         * firstGridItems. An empty list stays at 0 cells, because 0 is even and get(-1) is never
         * reached.
         */
        int itemCount = 0;
        String defaultTitleColor = "#000000";
        String defaultNoteColor = "#808080";
        int defaultTitleSize = 16;
        int defaultNoteSize = 12;
        int defaultValueSize = 30;
        int defaultUnitSize = 12;
        /**
         * Icons here are 50 dp square, larger than the second grid's.
         */
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
        List<AchievementEntity> firstDataList;

        public FirstGridAdapter(List<AchievementEntity> firstGridAchievementItems) {
            firstDataList = firstGridAchievementItems;
            firstGridItems = firstGridAchievementItems;
            itemCount = firstDataList.size();
            // 如果数据项的个数为奇数，则添加一个id为-1（不显示）的填充列表项
            if (itemCount % 2 != 0) {
                AchievementEntity fillerItem = new AchievementEntity();
                AchievementEntity lastItem = firstDataList.get(itemCount - 1);
                fillerItem.setId(-1);
                fillerItem.setTitle(lastItem.getTitle());
                fillerItem.setDescription(lastItem.getDescription());
                fillerItem.setUnit(lastItem.getUnit());
                fillerItem.setCount(lastItem.getCount());
                firstDataList.add(fillerItem);
                itemCount++;
            }

        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return firstDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(appContext);
                view = inflater.inflate(R.layout.achievement_item, null);
            } else {
                view = convertView;
            }
            AchievementEntity entity = firstDataList.get(position);
            bindItemView(view, entity);
            return view;
        }

        /**
         * 绑定GridView中的每个列表项的控件和数据
         */
        private void bindItemView(View itemLayout, AchievementEntity itemData) {
            TextView topText = (TextView) itemLayout.findViewById(R.id.topText);
            TextView bottomText = (TextView) itemLayout.findViewById(R.id.bottomText);

            Drawable drawable = AchievementHelper.getModuleIcon(appContext, itemData.getId(), false);
            drawable.setBounds(0, 0, iconSize, iconSize);
            topText.setCompoundDrawables(drawable, null, null, null);
            topText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics));

            String itemTitle = itemData.getTitle();
            String itemNote = itemData.getDescription();
            String itemNumber = String.valueOf(itemData.getCount());
            String itemUnit = itemData.getUnit();

            // Title and description are joined with a newline so buildTwoLineSpannable can style
            // them as two lines in different colors and sizes.
            topText.setText(buildTwoLineSpannable(itemTitle + "\n" + itemNote, defaultTitleColor, defaultNoteColor, defaultTitleSize, defaultNoteSize));
            // A count of 3 with unit Lv becomes the number Lv3 with an empty unit, so the whole
            // "Lv3" takes the 30 dp number size.
            if (itemData.getId() == achievementIds[3]) {   // 等级的单位显示在数值前面，如 Lv3
                itemNumber = itemUnit + itemNumber;
                itemUnit = "";
            }
            bottomText.setText(buildInlineSpannable(itemNumber, itemUnit, defaultValueSize, defaultUnitSize, defaultTitleColor, defaultTitleColor));

            if (itemData.getId() == -1) {
                topText.setVisibility(View.INVISIBLE);
                bottomText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
