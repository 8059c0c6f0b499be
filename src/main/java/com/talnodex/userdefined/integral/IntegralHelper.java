/*
 * Keeps the user's points, consecutive-use days and total-use days in step between the server,
 * session preferences and local reward records. pullIntegralFromServer fetches the server values.
 * saveIntegralState stores them as an offset from the local reward total, which
 * refreshIntegralReward later adds back to the local records to rebuild the RewardSummary, set its
 * level and push the result with pushIntegralToServer. ensureTodayReward adds a consecutive-use
 * reward record for today when none exists, sized by getConsecutiveDays. pushUpgradeReward
 * separately reports an app upgrade and marks that version in preferences once the server accepts
 * it.
 */
package com.talnodex.userdefined.integral;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.RewardSummary;
import com.talnodex.log.Logs;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.HttpResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.rank.RankLevel;
import com.talnodex.sync.SyncListener;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralHelper {
    private static final String TAG = "IntegralHelper";

    /**
     * 拉取积分
     */
    public static void pullIntegralFromServer(final Context context, final SyncListener listener, final String taskName, final SyncTask syncTask) {
        final String url = ApiUrls.getIntegralInfoUrl();
        Logs.info(TAG, ResourceHelper.getString2(R.string.chucishiyong_laqujifenshu) + url);
        // With no network, failure is reported without sending a request; apart from a cancelled
        // task, each path ends with one onSyncFinished call.
        if (!TimeUtils.isNetworkAvailable(context)) {
            listener.onSyncFinished(false, taskName);
            return;
        }

        AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
        RequestParams params = new RequestParams();
        // The request carries no parameters.
        client.post(context, url, params, new HttpResponseHandler() {
            @Override
            public boolean isDemo() {
                return false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // A cancelled task returns silently, without notifying the listener.
                if (null != syncTask && syncTask.isCancelled()) {
                    return;
                }
                // Starts from the stored summary, which is created with its defaults if absent, so
                // fields missing from the response keep the stored values when they are saved
                // below.
                RewardSummary state = getOrCreateRewardSummary(context);
                if (state == null) {
                    state = new RewardSummary();
                }
                boolean valid = false;
                try {
                    String result = "";
                    String desc = "";
                    JSONObject jsonObject = new JSONObject(responseBody);

                    if (jsonObject.has("result")) {
                        result = jsonObject.get("result").toString();
                    }
                    if (jsonObject.has("desc")) {
                        desc = jsonObject.get("desc").toString();
                    }

                    // "0" means success. A missing "data" makes getJSONObject throw; the sync
                    // is then reported as failed.
                    if ("0".equals(result) && jsonObject.getJSONObject("data") != null) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");

                        if (jsonData.has("integral")) {
                            int integral = jsonData.getInt("integral");
                            state.setIntegralCount(integral);
                            // Level is one per full 140 points plus one; for example, 300 points
                            // gives 300/140 + 1 = 3. Only the three counts are passed on to
                            // saveIntegralState.
                            state.setLevel(integral / 140 + 1);
                        }

                        if (jsonData.has("conDay")) {
                            state.setContinuousUse(jsonData.getInt("conDay"));
                        }

                        if (jsonData.has("useDay")) {
                            state.setAccumulativeUse(jsonData.getInt("useDay"));
                        }
                        valid = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!valid) {
                    listener.onSyncFinished(false, taskName);
                    return;
                }
                // Stores the server values before reporting success, so the listener finds them
                // already in preferences.
                saveIntegralState(context, state.getIntegralCount(), state.getContinuousUse(), state.getAccumulativeUse());

                Logs.info(TAG, ResourceHelper.getString2(R.string.chucishiyong_baocunjifenshu) + responseBody);

                listener.onSyncFinished(true, taskName);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                Logs.info(TAG, "pullDataFromServer网络请求返回值:" + statusCode);
                listener.onSyncFinished(false, taskName);
            }
        });
    }

    /**
     * 保存积分数据到服务器
     */
    public static void pushIntegralToServer(Context context, final int integralCount, int continuousUse, int accumulativeUse) {
        String url = ApiUrls.getAddIntegralAndConDayUrl();
        // Nothing is sent without network; success and failure are only logged, so a failed push
        // is not retried here.
        if (TimeUtils.isNetworkAvailable(context)) {
            Logs.info(TAG, ApiUrls.getApiBaseUrl() + ", 请求json:");
            AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
            RequestParams params = new RequestParams();
            // Counts are sent as decimal strings.
            params.add("integral", "" + integralCount);
            params.add("conDay", "" + continuousUse);
            params.add("useDay", "" + accumulativeUse);
            client.post(context, url, params, new HttpResponseHandler() {
                @Override
                public boolean isDemo() {
                    return false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    Logs.info(TAG, "pushDataToServer网络请求返回值:" + responseBody);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    Logs.error(TAG, "pushDataToServer网络请求返回值:" + statusCode);
                }
            });
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceHelper.getSessionPrefs();
    }

    public static void saveIntegralState(Context context, int integralCount, int continuousUse, int accumulativeUse) {
        // Creates today's consecutive-use record first, so its points are included in the local
        // total subtracted below.
        ensureTodayReward(context);

        SharedPreferences prefs = getPrefs(context);
        int totalIntegralReward = new IntegralReward.IntegralRewardDao(context).getTotalIntegralReward();
        // Stores the server points minus all local reward points. For example, server 100 with
        // local rewards of 24 stores 76; refreshIntegralReward later adds back the local total at
        // that time, so a new 6-point reward shows as 106.
        prefs.edit().putInt("integralCount", integralCount - totalIntegralReward).commit();
        prefs.edit().putInt("continuousUse", continuousUse).commit();
        prefs.edit().putInt("accumulativeUse", accumulativeUse).commit();
        // Flag read by loadIntegralState to tell that the stored counts came from the server.
        prefs.edit().putInt("saveServerSideIntegralReward", 1).commit();
    }

    public static RewardSummary loadIntegralState(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int integralCount = prefs.getInt("integralCount", 0);
        int continuousUse = prefs.getInt("continuousUse", 0);
        int accumulativeUse = prefs.getInt("accumulativeUse", 0);
        int saveServerSideIntegralReward = prefs.getInt("saveServerSideIntegralReward", 0);
        RewardSummary rewardSummary = new RewardSummary();

        // Until saveIntegralState has run, the flag is 0, and the returned summary keeps
        // RewardSummary's own values for all three counts.
        if (saveServerSideIntegralReward != 0) {
            rewardSummary.setIntegralCount(integralCount);
            rewardSummary.setContinuousUse(continuousUse);
            rewardSummary.setAccumulativeUse(accumulativeUse);
            Logs.info(TAG, "@ServerSide  integralCount:" + integralCount + "continuousUse:" + continuousUse + "accumulativeUse:" + accumulativeUse);
        }

        return rewardSummary;
    }

    /**
     * 获取保存记录对象，没有则创建初始对象，并保存到db中
     */
    public static RewardSummary getOrCreateRewardSummary(Context context) {
        // Checked once without the lock and again inside it, so two callers that both pass the
        // first null check do not both save an initial record.
        RewardSummary summary = new RewardSummary.RewardSummaryDao(context).getFirstRewardSummary();
        if (summary == null) {
            synchronized (IntegralHelper.class) {
                summary = new RewardSummary.RewardSummaryDao(context).getFirstRewardSummary();
                if (summary == null) {
                    // The initial record has level 1, today's date, one day for each use count and
                    // 3 points.
                    summary = new RewardSummary();
                    summary.setLevel(1);
                    summary.setUpdateDate(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd"));
                    summary.setContinuousUse(1);
                    summary.setAccumulativeUse(1);
                    summary.setIntegralCount(3);
                    new RewardSummary.RewardSummaryDao(context).saveRewardSummary(summary);
                }
            }
        }

        return summary;
    }

    /**
     * Shares the IntegralHelper.class lock with the block in getOrCreateRewardSummary; Java
     * monitors are reentrant, so the nested lock does not deadlock.
     */
    public static synchronized void refreshIntegralReward(Context context) {
        RewardSummary rewardLocalState = loadIntegralState(context);
        RewardSummary summary = getOrCreateRewardSummary(context);
        IntegralReward.IntegralRewardDao dao = new IntegralReward.IntegralRewardDao(context);

        List<IntegralReward> countinueUsedDayIntegralRewards = dao.getCountinueUsedDayIntegralRewards();
        // Without consecutive-use records, the summary keeps its stored consecutive-use count.
        if (countinueUsedDayIntegralRewards != null && countinueUsedDayIntegralRewards.size() > 0) {
            String checkDate = TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd");

            int countinueUsedDays = 0;
            // The record at position i is compared with the date i days before today, and the date
            // steps back on every pass without stopping. For example, records for today, yesterday
            // and three days ago count as 2.
            for (IntegralReward reward : countinueUsedDayIntegralRewards) {
                if (checkDate.equals(reward.getCreateDate())) {
                    ++countinueUsedDays;
                }
                checkDate = TimeUtils.addDays(checkDate, -1);
            }

            summary.setContinuousUse(countinueUsedDays);
        }

        int usedDayCount = dao.getUsedDayCount();
        // Total-use days and points are the local record counts plus the server values saved by
        // saveIntegralState.
        summary.setAccumulativeUse(usedDayCount + rewardLocalState.getAccumulativeUse());

        int totalIntegralReward = dao.getTotalIntegralReward();
        summary.setIntegralCount(totalIntegralReward + rewardLocalState.getIntegralCount());

        int currentLevel = RankLevel.levelForExp(summary.getIntegralCount());

        summary.setLevel(currentLevel);

        // Points still needed to reach the next level; a negative gap is stored as 0.
        int nextNeedCount = RankLevel.totalExpForLevel(currentLevel + 1) - summary.getIntegralCount();

        summary.setNextLevelNeedIntegralCount(nextNeedCount < 0 ? 0 : nextNeedCount);
        // Saved locally before the push, so the summary is updated even when the push fails or is
        // skipped for lack of network.
        new RewardSummary.RewardSummaryDao(context).saveRewardSummary(summary);

        Logs.info(TAG, "setIntegralReward 后总分" + summary.getIntegralCount()
                + " 连续使用：" + summary.getContinuousUse()
                + ":累计使用:" + summary.getAccumulativeUse());

        pushIntegralToServer(context, summary.getIntegralCount(), summary.getContinuousUse(), summary.getAccumulativeUse());
    }

    /**
     * 开启服务线程
     */
    public static synchronized void startWorkerThread(Context context) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 获取连续使用天数
     */
    public static int getConsecutiveDays(Context context) {
        int countinueUsedDays = 0;
        List<IntegralReward> countinueUsedDayIntegralRewards = new IntegralReward.IntegralRewardDao(context).getCountinueUsedDayIntegralRewards();
        if (countinueUsedDayIntegralRewards != null && countinueUsedDayIntegralRewards.size() > 0) {
            // Counting starts at yesterday, so a record for today is never counted, and the first
            // gap stops the walk. For example, yesterday, two days ago and four days ago give 2.
            String checkDate = TimeUtils.addDays(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd"), -1);

            for (IntegralReward reward : countinueUsedDayIntegralRewards) {
                if (checkDate.equals(reward.getCreateDate())) {
                    ++countinueUsedDays;
                } else {
                    break;
                }
                checkDate = TimeUtils.addDays(checkDate, -1);
            }
        }

        return countinueUsedDays;
    }

    /**
     * 检测今天是否拥有连续使用天数积分记录
     */
    public static void ensureTodayReward(Context context) {
        Date nowDate = new Date();
        List<IntegralReward> todayList = new IntegralReward.IntegralRewardDao(context).getAllTodayIntegralRewards(TimeUtils.formatMillis(nowDate.getTime(), "yyyy-MM-dd"), com.talnodex.rank.IntegralReward.CONTINUOUS_USE.getCode());

        Logs.error(TAG, todayList + "--todayList--" + (todayList != null ? todayList.size() : 0));

        // Runs only when today has no consecutive-use record, so repeated calls on the same day
        // add just one.
        if (todayList == null || (todayList != null && todayList.size() < 1)) {
            int countinueUsedDays = IntegralHelper.getConsecutiveDays(context);
            IntegralReward rewardObj = new IntegralReward();
            rewardObj.setCreateDate(TimeUtils.formatMillis(nowDate.getTime(), "yyyy-MM-dd"));
            rewardObj.setCreateDateTime(TimeUtils.formatMillis(nowDate.getTime(), "HH:mm"));

            // The reward is 3 points per day of the streak including today, capped at 21: 0 prior
            // days gives 3, 2 gives 9, and 6 or more give 21.
            if (countinueUsedDays < 7) {
                rewardObj.setIntegralNumber(3 * (countinueUsedDays + 1));
            } else {
                rewardObj.setIntegralNumber(21);
            }
            Logs.info(TAG, ResourceHelper.getString2(R.string.jisuanqianlianxushiyongtian_) + countinueUsedDays + ResourceHelper.getString2(R.string.jintianjiangliduoshaofen_) + rewardObj.getIntegralNumber());
            rewardObj.setType(com.talnodex.rank.IntegralReward.CONTINUOUS_USE.getCode());
            rewardObj.setDesc(com.talnodex.rank.IntegralReward.CONTINUOUS_USE.getDesc());

            new IntegralReward.IntegralRewardDao(context).saveIntegralReward(rewardObj);

            startWorkerThread(context);
        }
    }

    public static void pushUpgradeReward(final Context context, final String versionName) {
        // Skipped when there is no network or no login, and nothing is retried here.
        if (TimeUtils.isNetworkAvailable(context) && ApiUrls.isLoggedIn()) {
            RequestParams params = RequestBuilder.create()
                                                 .put("uid", UserInfo.getUserInfo().getUid())
                                                 .put("entCode", UserInfo.getUserInfo().getEntCode())
                                                 .put("version", versionName)
                                                 .buildParams();
            AsyncHttpClient client = SOSApplication.getInstance().getHttpClient();
            client.post(context, ApiUrls.getUpgradeAddIntegralUrl(), params, new HttpResponseHandler() {
                @Override
                public boolean isDemo() {
                    return false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    Logs.info(TAG, "pushDataToServer网络请求返回值:" + responseBody);
                    // The key joins a fixed prefix with versionName, so each version is marked
                    // separately, and the mark is written only on success.
                    getPrefs(context).edit()
                                     .putString("UPGRADE_ADD_INTEGRAL" + versionName, "true")
                                     .commit();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    Logs.error(TAG, "pushDataToServer网络请求返回值:" + statusCode);
                }
            });
        }
    }
}
