/*
 * Shows the people a duang went to, split into a not-entered page and an entered page, and lets
 * the user send a repeat reminder to chosen not-entered people. onCreate reads the duang code from
 * the intent, loads the Duang from DuangManager, then builds the views and a two-page pager. Each
 * onResume starts LoadDuangStatusTask, which fetches the status on a worker thread with a
 * synchronous HTTP client, filters the records against local employees and contact access, saves
 * the updated Duang and gives the two lists to the pager adapter. Picking items in the not-entered
 * list opens a style chooser, and the chosen style drives SendDuangTask, which posts the reminder
 * and refreshes that list on success. Both tasks are cancelled when the progress dialog is
 * cancelled or the activity is destroyed, and EventBus messages update single records in place.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.duang.adapter.DuangPagerAdapter;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.duang.entity.DuangPhoneContact;
import com.talnodex.duang.entity.DuangSendConfig;
import com.talnodex.duang.entity.DuangStateInfo;
import com.talnodex.duang.util.DuangMessage;
import com.talnodex.duang.util.DuangSendTask;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DuangConfirmActivity extends UserTrackActivity implements ViewPager.OnPageChangeListener, DuangUnConfirmListFragment.OnItemsSelectedListener {


    /**
     * Posts one reminder request off the main thread. The config comes from sendRemind, and the
     * result is handed to onSendResult on the main thread.
     */
    private class SendDuangTask extends AsyncTask<DuangSendConfig, Void, ApiResponse> {

        @Override
        protected ApiResponse doInBackground(DuangSendConfig... params) {
            return doSend(params);
        }

        @Override
        protected void onPostExecute(ApiResponse resp) {
            onSendResult(resp);
        }

        @Override
        protected void onPreExecute() {
            // Skips showing when a progress dialog is already up, so a resend while one is visible
            // does not open a second one.
            if (!isProgressShowing()) {
                showProgress(ResourceHelper.getString2(R.string.qingshaohou__));
            }
        }

        /**
         * The sync client runs the callback before post returns, so resp[0] has been filled or
         * left null by the time it is read. The one-element array lets the anonymous handler write
         * it. A thrown exception is printed and also yields null.
         */
        protected ApiResponse doSend(DuangSendConfig... cfgs) {
            final ApiResponse[] resp = new ApiResponse[1];
            try {
                DuangSendConfig cfg = cfgs[0];
                RequestBuilder req = RequestBuilder.create();
                req.put("telPhone", UserInfo.getUserInfo().getTelPhone());
                // Any send style other than these three adds no type parameter to the request.
                if (DuangSendConfig.SENDSTYLE_TYPE_IN.equals(cfg.getSendStyle())) {
                    req.put("type", "0");
                } else if (DuangSendConfig.SENDSTYLE_TYPE_PHONE.equals(cfg.getSendStyle())) {
                    req.put("type", "1");
                } else if (DuangSendConfig.SENDSTYLE_TYPE_SMS.equals(cfg.getSendStyle())) {
                    req.put("type", "2");
                }
                req.put("duangCode", duang.getDuangCode());

                List<MenuItem> tmpList = cfg.isGaoguan() ? cfg.getTrueReceviers() : cfg.getReceviers();

                // Each receiver code is resolved to a local Employee, and codes with no match are
                // dropped. For example, three selected items with one unknown code send two
                // contacts. The contacts are gathered in a HashSet, so their JSON order need not
                // match the selection order.
                Set<DuangPhoneContact> contacts = new HashSet<>();
                for (MenuItem item : tmpList) {
                    Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, item.getCode());
                    if (e != null) {
                        DuangPhoneContact c = new DuangPhoneContact();
                        c.setTelPhone(e.getTel());
                        c.setUid(e.getUid());
                        contacts.add(c);
                    }
                }

                String toUsers = new Gson().toJson(contacts);

                req.put("toUsers", toUsers);
                RequestParams params = req.buildParams();

                SOSApplication.getInstance().getSyncHttpClient().post(SOSApplication.getAppContext(),
                        ApiUrls.getAgainDuangUrl(),
                        params,
                        new ApiResponseHandler<Object>(GsonUtils.getGson()) {

                            @Override
                            protected void onSuccess(ApiResponse<Object> result, String raw) {
                                handleResponse(result, raw);
                            }

                            protected void handleResponse(ApiResponse<Object> result, String raw) {
                                resp[0] = result;
                            }

                            // An HTTP failure leaves resp[0] null, which onSendResult handles the
                            // same way as an exception.
                            @Override
                            protected void onFailure(int statusCode, boolean complete, String errMsg) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp[0];
        }

        protected void onSendResult(ApiResponse response) {
            // Null means the request threw or failed at HTTP level, so only the progress is hidden.
            if(response == null){
                hideProgress();
                return;
            }
            if (response.isSuccess()) {
                hideProgress();
                // On success the not-entered page is refreshed and the right button gets back the
                // label that toggleRemind's else branch also sets.
                pagerAdapter.refreshUnConfirm();
                topRightButton.setText(ResourceHelper.getString2(R.string.zaicitixing));
                Toast toast = Toast.makeText(DuangConfirmActivity.this, ResourceHelper.getString2(R.string.yitixing), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                hideProgress();
                // "-3" is the only failure given its own dialog. Other failures only hide the progress.
                if ("-3".equals(response.getResult())) {
                    if (isActivityAlive()) {

                        DialogFragmentHelper
                                .showSingleConfirm(getSupportFragmentManager(),
                                        ResourceHelper.getString2(R.string.tixingguoyupinfan_meicijian),
                                        ResourceHelper.getString2(R.string.queding));
                    }
                }
            }
        }
    }

    /**
     * Fetches the entered and not-entered status for one Duang. The result is null after an
     * exception, an empty list when the response was not successful or failed, or two lists with
     * not-entered at index 0 and entered at index 1.
     */
    private class LoadDuangStatusTask extends AsyncTask<Duang, Void, List<List<DuangEntRecord>>> {


        @Override
        protected List<List<DuangEntRecord>> doInBackground(Duang... params) {
            return requestDuangStatus(params);
        }

        @Override
        protected void onPostExecute(List<List<DuangEntRecord>> result) {
            onStatusLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request. onStatusLoaded hides it on every outcome.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        protected List<List<DuangEntRecord>> requestDuangStatus(Duang... params) {

            List<List<DuangEntRecord>> resp = new ArrayList<List<DuangEntRecord>>();
            try {
                // This local duang shadows the activity field, and it is the instance updated and
                // saved below.
                final Duang duang = params[0];

                RequestBuilder req = RequestBuilder.create().put("duangCode", duang.getDuangCode());
                RequestParams p = req.buildParams();
                final List<List<DuangEntRecord>> collected = resp;

                SOSApplication.getInstance().getSyncHttpClient()
                        .get(SOSApplication.getAppContext(),
                                ApiUrls.getDuangEnterUrl(),
                                p,
                                new ApiResponseHandler<JsonElement>(GsonUtils.getGson()) {

                                    @Override
                                    protected void onSuccess(ApiResponse<JsonElement> result, String raw) {
                                        handleResponse(result, raw);
                                    }

                                    protected void handleResponse(ApiResponse<JsonElement> result, String raw) {
                                        // Runs on the worker thread during the synchronous get.
                                        // Only a successful result adds lists, so any other result
                                        // leaves collected empty.
                                        if (result.isSuccess()) {
                                            Gson gson = new Gson();
                                            JsonObject data = result.getConvertedData().getAsJsonObject();
                                            JsonArray noEnterJsonArr = data.get("noEnterArr").getAsJsonArray();
                                            Iterator<JsonElement> itor = noEnterJsonArr.iterator();
                                            List<DuangEntRecord> noEnterList = new ArrayList<DuangEntRecord>();
                                            while (itor.hasNext()) {
                                                JsonElement json = itor.next();
                                                DuangEntRecord dc = gson.fromJson(json, DuangEntRecord.class);

                                                // A record is left out when its uid has no local
                                                // employee or that employee's code fails the
                                                // F_CONTACT ACCESS check. Kept records get the
                                                // employee's code as userCode. For example, 4
                                                // records with 1 unknown uid and 1 denied give a
                                                // list of 2.
                                                Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, dc.getUid());
                                                if(e!=null&& AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT","ACCESS",e.getCode())){
                                                    dc.setUserCode(e.getCode());
                                                    noEnterList.add(dc);
                                                }
                                            }
                                            collected.add(noEnterList);

                                            // Counts only the kept records, so a non-empty
                                            // noEnterArr that is filtered down to nothing leaves
                                            // the remind button hidden. The field is volatile
                                            // because it is written here on the worker thread and
                                            // read on the main thread.
                                            hasUnentered = noEnterList.size() > 0;

                                            JsonArray enterJsonArr = data.get("enterArr").getAsJsonArray();
                                            itor = enterJsonArr.iterator();
                                            List<DuangEntRecord> enterlist = new ArrayList<DuangEntRecord>();
                                            while (itor.hasNext()) {
                                                JsonElement json = itor.next();
                                                DuangEntRecord dc = gson.fromJson(json, DuangEntRecord.class);
                                                // Same filtering as the not-entered loop, applied to
                                                // enterArr.
                                                Employee e=EmployeeManager.getInstance().findEmployee(EmployeeField.UID, dc.getUid());
                                                if(e!=null&& AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT","ACCESS",e.getCode())){
                                                    dc.setUserCode(e.getCode());
                                                    enterlist.add(dc);
                                                }
                                            }
                                            collected.add(enterlist);

                                            // The same data object is read again as
                                            // DuangStateInfo. upgradeDuang applies it to the
                                            // Duang, and updateQuietly stores that Duang, so the
                                            // local record follows the server state.
                                            DuangStateInfo duangStateInfo = gson.fromJson(data, DuangStateInfo.class);
                                            duangStateInfo.upgradeDuang(duang);
                                            duangDao.updateQuietly(duang);
                                        }
                                    }

                                    @Override
                                    protected void onFailure(int statusCode, boolean complete, String errMsg) {
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
                // A null result makes onStatusLoaded keep the current page data.
                resp = null;
            }
            return resp;
        }


        protected void onStatusLoaded(List<List<DuangEntRecord>> result) {
            // Anything but the two lists leaves the page data untouched and only hides the loading view.
            loadingLayout.setVisibility(View.GONE);
            if (result == null || result.size() != 2) return;
            pagerAdapter.setData(result);
            // The right button shows only on the first page, when at least one not-entered record
            // survived filtering and remindable is true. onPageSelected applies the same rule when
            // the page changes.
            if(viewPager.getCurrentItem() == 0 && hasUnentered && remindable){
                topRightButton.setVisibility(View.VISIBLE);
            } else {
                topRightButton.setVisibility(View.GONE);
            }
            loadingLayout.setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Starts the screen for one duang. unconfirmed true opens the first page and false opens the
     * second. duangCode must name a stored duang, because loadDuang calls methods on the found
     * record directly.
     */
    public static void start(Activity ctx, boolean unconfirmed, @NonNull String duangCode) {
        Intent i = new Intent(ctx, DuangConfirmActivity.class);
        i.putExtra(PARAM_ISUNCONFIRMED, unconfirmed);
        i.putExtra(PARAM_DUANG_CODE, duangCode);
        ctx.startActivity(i);
    }


    private DuangManager duangDao;
    private Duang duang;

    private boolean unconfirmed;
    private DuangPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView topLeftButton;
    private TextView topRightButton;
    private RelativeLayout loadingLayout;


    /**
     * Items picked in the not-entered list. onItemsSelected stores them, and sendRemind reads them
     * after a style is chosen.
     */
    private ArrayList<MenuItem> receivers;

    /**
     * Dialog choices in display order, with index 0 (SENDSTYLE_TYPE_PHONE) pre-checked.
     */
    private String[] sendStyles = new String[]{DuangSendConfig.SENDSTYLE_TYPE_PHONE, DuangSendConfig.SENDSTYLE_TYPE_SMS, DuangSendConfig.SENDSTYLE_TYPE_IN};
    private static final String PARAM_ISUNCONFIRMED = "PARAM_ISUNCONFIRMED";
    private static final String PARAM_DUANG_CODE = "PARAM_DUANG_CODE";

    private SendDuangTask sendTask;
    private DuangSendTask cancelableTask;

    private volatile boolean hasUnentered;
    /**
     * Set only in loadDuang. It stays false unless the duang's isMyCreate is "1".
     */
    private boolean remindable;

    private LoadDuangStatusTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else so onEventMainThread receives DuangMessage posts.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_duang_confirm);

        // Order matters. loadDuang sets unconfirmed, which initPager uses for the start page, and
        // initViews must run before bindListeners and initPager use the views.
        loadDuang();

        initViews();

        bindListeners();

        initPager();
    }

    private void loadDuang() {
        // Without the extra, the screen opens on the not-entered page.
        unconfirmed = getIntent().getBooleanExtra(PARAM_ISUNCONFIRMED, true);
        String duangCode = getIntent().getStringExtra(PARAM_DUANG_CODE);

        duangDao = new DuangManager();
        duang = duangDao.findByKey(duangCode);

        // remindable ends up false only when sendType is "1" and sendState is "-1". For example,
        // sendType "1" with sendState "0" still gives true.
        if ("1".equals(duang.getIsMyCreate())) {
            remindable = !"1".equals(duang.getSendType()) || !"-1".equals(duang.getSendState());
        }
    }

    private void initViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        topLeftButton = (TextView) findViewById(R.id.top_left_imgBtn);
        topRightButton = (TextView) findViewById(R.id.top_right);

        tabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        viewPager = (ViewPager) findViewById(R.id.vp_fragments);

    }

    private void bindListeners() {
        topLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        topRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRemind();
            }
        });

        viewPager.addOnPageChangeListener(this);
    }

    private void initPager() {
        pagerAdapter = new DuangPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(unconfirmed ? 0 : 1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back to the screen refreshes both lists.
        // loadDuangList first cancels any load still running.
        loadDuangList(duang);
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        // Cancels both the send task and the status task, so neither delivers onPostExecute to a
        // destroyed activity.
        cancelSendTask();
        cancelLoadTask();
        super.onDestroy();
    }

    private void closeActivity() {
        finish();
    }

    private void toggleRemind() {
        // The button text holds the state. While it shows the remind-again label, a tap calls
        // loadUnConfirm and switches to the cancel label. Any other text calls refreshUnConfirm
        // and switches back.
        if (ResourceHelper.getString2(R.string.zaicitixing).equals(topRightButton.getText().toString())) {
            pagerAdapter.loadUnConfirm();
            topRightButton.setText(ResourceHelper.getString2(R.string.quxiao));
        } else {
            pagerAdapter.refreshUnConfirm();
            topRightButton.setText(ResourceHelper.getString2(R.string.zaicitixing));
        }
    }

    @Override
    public void onItemsSelected(ArrayList<MenuItem> items) {
        receivers = items;
        // Dialog id 0 is built in onCreateDialog. The Activity creates it on first use and reuses
        // it on later showDialog calls.
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 0) {
            return new AlertDialog
                    .Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(ResourceHelper.getString2(R.string.tixingfangshi))
                    .setSingleChoiceItems(sendStyles, 0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking a style sends to the stored receivers at once, with no
                            // separate confirm step.
                            sendRemind(sendStyles[which]);
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        return super.onCreateDialog(id);
    }

    private void cancelSendTask() {
        // Also calls cancelPendingSend, so cancelling here stops a running SendDuangTask as well.
        if (cancelableTask != null && !cancelableTask.isCancelled()) {
            cancelableTask.cancel(true);
        }
        cancelableTask = null;
        cancelPendingSend();
    }

    private void sendRemind(String sendStyle) {
        DuangSendConfig cfg = new DuangSendConfig();
        cfg.setReceviers(receivers);
        cfg.setSendStyle(sendStyle);
        // The receivers and style come from the dialog. The send time is always SENDTIME_TYPE_NOW,
        // and isGaoguan is not set here.
        cfg.setSendTime_type(DuangSendConfig.SENDTIME_TYPE_NOW);
        sendDuang(cfg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 && hasUnentered && remindable) {
            topRightButton.setVisibility(View.VISIBLE);
        } else {
            topRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void loadDuangList(Duang duang) {
        cancelLoadTask();
        // Only one load runs at a time. It runs on the thread pool, so it does not queue behind
        // other AsyncTasks on the serial executor.
        loadTask = new LoadDuangStatusTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duang);
    }

    private void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private void sendDuang(DuangSendConfig cfg) {
        // A new send cancels any earlier send still pending.
        cancelPendingSend();
        sendTask = new SendDuangTask();
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cfg);

    }

    private void cancelPendingSend() {
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        sendTask = null;
    }

    public void onEventMainThread(DuangMessage message) {
        // Only messages of this type whose record belongs to the shown duang update the pager. All
        // other messages are ignored.
        if (message != null && 1073741832 == message.getType()) {
            if(message.getRecord().getDuangCode().equals(duang.getDuangCode())){
                pagerAdapter.updateEntity(message.getRecord());
            }
        }
    }

    /**
     * Runs when the user cancels the progress dialog, and stops the send and any load in flight.
     */
    private final DialogManager.CancelListener dialogCallback = new DialogManager.CancelListener() {
        @Override
        public void onCancelled() {
            cancelSendTask();
            cancelLoadTask();
        }
    };

    /**
     * When this activity is embedded in a parent activity, the dialog goes to the parent.
     * hideProgress and isProgressShowing choose the same activity, so all three use the same
     * DialogManager instance.
     */
    protected void showProgress(String msg) {
        Activity parent;
        if (getParent() != null) {
            parent = getParent();
        } else {
            parent = this;
        }
        DialogManager.getInstance(parent).showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), msg, dialogCallback);
        DialogManager.getInstance(parent).setDialogCancelable(true);
    }

    protected void hideProgress() {
        DialogManager.getInstance(getParent() != null ? getParent() : this).dismissProgressDialog();
    }

    protected boolean isProgressShowing() {
        return DialogManager.getInstance(getParent() != null ? getParent() : this).isProgressShowing();
    }
}
