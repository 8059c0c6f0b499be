/*
 * Applies one pushed JSON payload to the local store on the AsyncTask worker thread, with the kind
 * of handling fixed by the taskType given at construction. Nothing happens unless permission
 * M_BIDA is allowed. Two task types parse the payload as a full Duang; the others read a duangCode
 * plus an optional updateon and then handle replies, sign-in state, reminders or deletion. Every
 * look-up and write of the local row runs inside DuangUtils.LOCK, and state is merged only when
 * the pushed updateon is later than the stored one. Changes go out as DuangMessage events on
 * EventBus and through DuangUtils calls, never through the task result.
 */
package com.talnodex.duang.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.entity.DuangReply;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.db.repository.DuangReplyManager;
import com.talnodex.duang.entity.DuangEntRecord;
import com.talnodex.duang.entity.DuangStateInfo;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述 ：经过推送获得的大旺信息的处理<br/>
 */
public class DuangDetailByPushTask extends AsyncTask<String, Integer, Void> {

    public int getTaskType() {
        return taskType;
    }

    private final int taskType;


    /**
     * taskType picks the branch in handlePush and cannot change after construction.
     */
    public DuangDetailByPushTask(@TaskType int taskType) {
        this.taskType = taskType;
    }


    /**
     * Source retention only: the annotation marks int parameters for readers and tools and is gone
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
    }


    @Override
    protected Void doInBackground(String... params) {
        return handlePush(params);
    }

    /**
     * Reads only params[0], so at least one argument is required. Being protected, it can also be
     * called directly, and then runs on the caller's thread.
     */
    protected Void handlePush(String... params) {
        // Without the permission the push is dropped with no event or log.
        if (AuthorityManager.getInstance().isAllowed("M_BIDA")) {
            //权限配置查看是否接收大旺
            //获取信息生成大旺对象
            String jsonString = params[0];
            Gson gson = GsonUtils.getGson();
            try {
                // Full Duang payload: a code not stored yet is inserted, announced, dispatched and
                // counted; a stored one is overwritten only when the push is newer.
                if (-1073741824 == getTaskType()) {
                    //待接收
                    Duang duang = gson.fromJson(jsonString, Duang.class);
                    if (duang != null) {
                        DuangUtils.prepareDuang(duang);
                        // Holding the lock from findByKey through the write keeps another holder,
                        // such as DuangDetailTask, from inserting or updating the same row in
                        // between.
                        synchronized (DuangUtils.LOCK) {
                            Duang tempDuang = new DuangManager().findByKey(duang.getDuangCode());
                            //本地不存在则新加
                            if (tempDuang == null) {
                                new DuangManager().insertOrReplace(duang);
                                Logs.info("duang", ResourceHelper.getString(R.string.shoudaoqitarenfalaidebida));
                                //通知待接收柱状图改变
                                EventBus.getDefault().post(new DuangMessage(1073741823, duang));

                                //进行通知处理
                                DuangUtils.dispatchDuang(duang);

                                //进行大旺的红点处理
                                DuangUtils.refreshDuangCount(true);
                            } else {
                                //如果现在接收的数据比本地的数据新
                                long newUpdate = FormatUtils.parseLongSafe(duang.getUpdateon());
                                // Example: stored updateon 100 and pushed 200 gives an update and
                                // an event; an equal or older pushed value changes nothing.
                                long nativeUpdate = FormatUtils.parseLongSafe(tempDuang.getUpdateon());

                                if (newUpdate > nativeUpdate) {
                                    new DuangManager().updateQuietly(duang);
                                    EventBus.getDefault().post(new DuangMessage(1073741824, duang));
                                }
                            }
                        }
                    }
                } else if (-1073741819 == getTaskType()) {
                    //默认大旺的接收操作
                    //待接收
                    Duang duang = gson.fromJson(jsonString, Duang.class);
                    // Same parsing and newer-only update as the branch above, but a code missing
                    // locally is ignored rather than inserted.
                    if (duang != null) {
                        DuangUtils.prepareDuang(duang);
                        synchronized (DuangUtils.LOCK) {
                            Duang tempDuang = new DuangManager().findByKey(duang.getDuangCode());
                            //如果本地数据库不存在则不需要处理
                            if (tempDuang != null) {
                                //如果现在接收的数据比本地的数据新
                                long newUpdate = FormatUtils.parseLongSafe(duang.getUpdateon());
                                long nativeUpdate = FormatUtils.parseLongSafe(tempDuang.getUpdateon());

                                if (newUpdate > nativeUpdate) {
                                    new DuangManager().updateQuietly(duang);
                                    EventBus.getDefault().post(new DuangMessage(1073741824, duang));
                                }
                            }
                        }
                    }
                } else {
                    //用于处理获取duangCode 来进行进单处理的操作
                    JsonObject2 jsonObject = new JsonObject2(jsonString);
                    // The remaining types carry a code and optionally a change time instead of a
                    // full Duang; a payload without duangCode does nothing.
                    if (jsonObject.has("duangCode")) {
                        //duang的编码
                        String duangCode = jsonObject.get("duangCode").toString();
                        //服务端发过来的更改时间
                        Long updateOn = null;
                        boolean hasUpdate = false;
                        long pushUpdateOn = 0L;
                        // hasUpdate becomes true only when updateon exists and getLong gives a
                        // non-null value; the reply and sign-in branches require it, while the
                        // reminder and delete branches do not.
                        if (jsonObject.has("updateon")) {
                            updateOn = jsonObject.getLong("updateon");
                            if (updateOn != null) {
                                hasUpdate = true;
                                pushUpdateOn = updateOn;
                            }
                        }
                        if (-1073741822 == getTaskType() && hasUpdate) {
                            //回复
                            Logs.info("duang", ResourceHelper.getString(R.string.yourenhuifubida));
                            synchronized (DuangUtils.LOCK) {
                                Duang dbDuang = new DuangManager().findByKey(duangCode);
                                if (dbDuang != null) {
                                    // A push not later than the stored updateon counts as already
                                    // applied and is skipped.
                                    if (pushUpdateOn > FormatUtils.parseLongSafe(dbDuang.getUpdateon())) {
                                        // A DuangReply row with "1" is written for the code before
                                        // the state is merged.
                                        new DuangReplyManager().insertOrReplace(new DuangReply(dbDuang.getDuangCode(), "1"));
                                        // The state fields come from the same push JSON, so only
                                        // keys present in it overwrite the stored row through
                                        // upgradeDuang.
                                        DuangStateInfo duangStateInfo = gson.fromJson(jsonString, DuangStateInfo.class);
                                        duangStateInfo.upgradeDuang(dbDuang);

                                        //更新本地的大旺信息
                                        new DuangManager().updateQuietly(dbDuang);
                                        EventBus.getDefault().post(new DuangMessage(1073741826, dbDuang));
                                    }
                                }
                            }
                        } else if (-1073741823 == getTaskType() && hasUpdate) {
                            //签收
                            Logs.info("duang", ResourceHelper.getString(R.string.yourenquerenbida));
                            String uid = null;
                            if (jsonObject.has("enterUid")) {
                                uid = jsonObject.getString("enterUid");
                            }
                            synchronized (DuangUtils.LOCK) {
                                Duang dbDuang = new DuangManager().findByKey(duangCode);
                                if (dbDuang != null) {
                                    // A sign-in push without enterUid changes nothing.
                                    if (!TextUtils.isEmpty(uid)) {
                                        if (pushUpdateOn > FormatUtils.parseLongSafe(dbDuang.getUpdateon())) {
                                            DuangStateInfo duangStateInfo = gson.fromJson(jsonString, DuangStateInfo.class);

                                            duangStateInfo.upgradeDuang(dbDuang);
                                            //如果存在已经签收的人数数据 则判断待确认人数
                                            final int entCount = FormatUtils.parseIntSafe(dbDuang.getEntCount());
                                            // The unconfirmed count is clamped at zero: allCount
                                            // 10 and entCount 3 give 7, while entCount 12 gives 0
                                            // instead of -2.
                                            final int allCount = FormatUtils.parseIntSafe(dbDuang.getAllCount());
                                            //设置待确认人数
                                            dbDuang.setUnConfirmCount(allCount > entCount ? allCount - entCount : 0);
                                            //更新本地的大旺信息
                                            new DuangManager().updateQuietly(dbDuang);
                                            EventBus.getDefault().post(new DuangMessage(1073741825, dbDuang));

                                            //通知一个签收记录的改变
                                            DuangEntRecord record = new DuangEntRecord();
                                            // The record carries only duangCode, uid and entTime;
                                            // since DuangEntRecord equality uses uid alone,
                                            // listeners can match it to an existing record of the
                                            // same member.
                                            record.setDuangCode(dbDuang.getDuangCode());
                                            record.setUid(uid);
                                            record.setEntTime(duangStateInfo.getNowEntTime());
                                            EventBus.getDefault().post(new DuangMessage(1073741832, record));

                                            // The red-dot count is refreshed only when both flags
                                            // on the stored Duang are "1".
                                            if ("1".equals(dbDuang.getIsMyCreate())
                                                    && "1".equals(dbDuang.getIsReveExistCreate())) {
                                                DuangUtils.refreshDuangCount(true);
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (-1073741821 == getTaskType()) {
                            //再次提醒
                            Logs.info("duang", ResourceHelper.getString(R.string.zaicitixingdebida));
                            // A reminder runs dispatchDuang again on the stored Duang without
                            // changing it.
                            synchronized (DuangUtils.LOCK) {
                                Duang dbDuang = new DuangManager().findByKey(duangCode);
                                if (dbDuang != null) {
                                    //进行通知处理
                                    DuangUtils.dispatchDuang(dbDuang);
                                }
                            }
                        } else if (-1073741820 == getTaskType()) {
                            //删除
                            Logs.info("duang", ResourceHelper.getString(R.string.shanchubida));
                            synchronized (DuangUtils.LOCK) {
                                Duang dbDuang = new DuangManager().findByKey(duangCode);
                                // Deletion only sets the state to "-1"; a row already at "-1" is
                                // skipped, so repeated delete pushes post no duplicate event or
                                // count refresh.
                                if (dbDuang != null && !"-1".equals(dbDuang.getState())) {
                                    dbDuang.setState("-1");

                                    //更新本地的大旺信息
                                    new DuangManager().updateQuietly(dbDuang);

                                    //处理大旺的红点
                                    if ("1".equals(dbDuang.getIsMyNoEnt())) {
                                        // Reached only when isMyNoEnt on the stored row is "1".
                                        DuangUtils.refreshDuangCount(true);
                                    }

                                    EventBus.getDefault().post(new DuangMessage(1073741828, dbDuang));
                                }
                            }
                        }
                    }
                }
            } catch (JsonException e) {
                // A JsonException stops the rest of the handling for this push and is only
                // printed.
                e.printStackTrace();
            }
        }

        // The task result is always null; callers learn of changes through the events.
        return null;
    }
}
