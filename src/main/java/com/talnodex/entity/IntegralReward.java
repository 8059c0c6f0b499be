/*
 * Defines a row of the integral_reward table, mapped through xUtils annotations, together with a
 * nested DAO that reads and writes those rows. The four-argument constructor fills a new record:
 * it stores type and integralNumber, derives desc from the type code through localized string
 * resources, and formats two timestamps into a date string and a time string. The DAO opens the
 * database named by ApiUrls.getImDbName() when it is constructed. Each of its data methods catches
 * DbException, logs it and returns false, null or 0 instead of throwing.
 */
package com.talnodex.entity;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 积分明细
 */
@Table(name = "integral_reward")
public class IntegralReward implements Serializable {
    private static final long serialVersionUID = -1518262571876433406L;

    /**
     * No constructor sets id, so a freshly built record reaches saveIntegralReward with id 0.
     */
    @Id
    @Column(column = "id")
    @NotNull
    private int id;

    @Column(column = "type")
    @NotNull
    @NoAutoIncrement
    private int type;

    @Column(column = "integral_number")
    @NotNull
    @NoAutoIncrement
    private int integralNumber;

    /**
     * desc is stored rather than recomputed, so a later setType does not change it; rows read back
     * keep the text resolved when they were created.
     */
    @Column(column = "desc")
    @NotNull
    @NoAutoIncrement
    private String desc;

    /**
     * The zero-padded yyyy-MM-dd form makes text comparison and sorting match date order, and the
     * DAO's <= filter and orderBy on this column rely on that. createDateTime holds only HH:mm.
     */
    @Column(column = "create_date")
    @NotNull
    private String createDate;
    
    @Column(column = "create_date_time")
    @NotNull
    private String createDateTime;

    /**
     * mills supplies the date part and dataTimeMills the time part, formatted separately, so the
     * two may come from different instants. integralNumber must be assigned before getDescByCode
     * runs because the 3001 branch reads it; if that call came first, the label would be built
     * from 0.
     */
    public IntegralReward(int type, int integralNumber, long mills,long dataTimeMills) {
        this.type = type;
        this.integralNumber = integralNumber;
        desc = getDescByCode(type);
        createDate = TimeUtils.formatTimestamp(mills, "yyyy-MM-dd");
        createDateTime = TimeUtils.formatTimestamp(dataTimeMills, "HH:mm");
    }

    /**
     * Resolves a type code to a label through ResourceHelper.getString2, and any code without its
     * own case gets the default label. Only the 3001 branch also depends on instance state.
     */
    private String getDescByCode(int code) {
        String desc;
        switch (code) {
            case 1001:
                desc = ResourceHelper.getString2(R.string.shenxingtaibao);
                break;
            case 1002:
                desc = ResourceHelper.getString2(R.string.qianlima);
                break;
            case 1003:
                desc = ResourceHelper.getString2(R.string.zilu_zhe);
                break;
            case 1004:
                desc = ResourceHelper.getString2(R.string.dengji);
                break;
            case 1005:
                desc = ResourceHelper.getString2(R.string.huanqiu_);
                break;
            case 2001:
                desc = ResourceHelper.getString2(R.string.gongzuolicheng);
                break;
            case 2003:
                desc = ResourceHelper.getString2(R.string.gongzuoquanzan);
                break;
            case 2004:
                desc = ResourceHelper.getString2(R.string.xinjiankehu);
                break;
            case 2005:
                desc = ResourceHelper.getString2(R.string.kehuweizhichushihua);
                break;
            case 2006:
                desc = ResourceHelper.getString2(R.string.leijishiyong_);
                break;
            case 2007:
                desc = ResourceHelper.getString2(R.string.fenxianggongzuoquan);
                break;
            case 2008:
                desc = ResourceHelper.getString2(R.string.dangrisuoyoubaifang);
                break;
            case 2009:
                desc = ResourceHelper.getString2(R.string.dangrijihuabaifang);
                break;
            case 2051:
                desc = ResourceHelper.getString2(R.string.xinzengbaifang);
                break;
            case 2052:
                desc = ResourceHelper.getString2(R.string.xinzengrenwu);
                break;
            case 2053:
                desc = ResourceHelper.getString2(R.string.xinzenghuiyi);
                break;
            case 2054:
                desc = ResourceHelper.getString2(R.string.xinzengpeixun);
                break;
            case 3101:
                desc = ResourceHelper.getString2(R.string.banbenshengji);
                break;
            case 3005:
                desc = ResourceHelper.getString2(R.string.kaoqin);
                break;
            case 3051:
                desc = ResourceHelper.getString2(R.string.huibaoricheng);
                break;
            case 3052:
                desc = ResourceHelper.getString2(R.string.chuangjianricheng);
                break;
            case 3004:
                desc = ResourceHelper.getString2(R.string.fabugerendongtai);
                break;
            case 3003:
                desc = ResourceHelper.getString2(R.string.wanchengjinribaifang);
                break;
            case 3002:
                desc = ResourceHelper.getString2(R.string.baifangkehu);
                break;
            case 3001:
                // Uses integer division, so an integralNumber of 9 gives 3 and 10 also gives 3,
                // making the label end in "3/7天".
                desc = ResourceHelper.getString2(R.string.lianxushiyong) + (integralNumber / 3) + "/7天";
                break;
            default:
                desc = ResourceHelper.getString2(R.string.qita1);
                break;
        }
        return desc;
    }

    /**
     * Leaves every field at its default, with desc and both date strings null; getDescByCode is
     * not run, so values come from setters or stored columns.
     */
    public IntegralReward() {
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public void setIntegralNumber(int integralNumber) {
        this.integralNumber = integralNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Column(column = "remark")
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public static class IntegralRewardDao {

        private static final String TAG = "IntegralRewardDao";

        private DbUtils mDbUtils;
        private Context mContext;

        public IntegralRewardDao(Context context) {
            // Keeps the application context instead of the one passed in, so a long-lived DAO does
            // not hold a shorter-lived context such as an Activity.
            mContext = context.getApplicationContext();
            mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
        }

        public boolean saveIntegralReward(IntegralReward integralReward) {
            boolean result = false;
            try {
                // Returns the library's success flag; a DbException is logged with its stack trace
                // and reported as false, so the return value does not carry the failure reason.
                result = mDbUtils.saveBindingId(integralReward);
            } catch (DbException e) {
                Logs.info(TAG, "save integralReward exception: " + Log.getStackTraceString(e));
            }
            return result;
        }

        public List<IntegralReward> getIntegralRewardsByPage(int offset) {
            List<IntegralReward> integralRewards = null;
            try {
                // Both sort columns end up descending, so results run newest first, ten rows at a
                // time. offset counts rows, not pages, so offset 20 yields rows 21 to 30.
                integralRewards = mDbUtils.findAll(Selector.from(IntegralReward.class).orderBy("create_date desc,create_date_time", true).offset(offset).limit(10));
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }

        public List<IntegralReward> getAllIntegralRewards() {
            List<IntegralReward> integralRewards = null;
            try {
                integralRewards = mDbUtils.findAll(IntegralReward.class);
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }

        public List<IntegralReward> getAllTodayIntegralRewards(String today) {
            List<IntegralReward> integralRewards = null;
            try {
                // Matching is exact string equality, so a date in another format or with a time
                // part matches no rows rather than raising an error.
                integralRewards = mDbUtils.findAll(Selector.from(IntegralReward.class).where("create_date", "=", today));
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }


        public List<IntegralReward> getAllTodayIntegralRewards(String today, int type) {
            List<IntegralReward> integralRewards = null;
            try {
                integralRewards = mDbUtils.findAll(Selector.from(IntegralReward.class).where("create_date", "=", today)
                        .and("type", "=", type));
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }

        public List<IntegralReward> getAllTodayIntegralRewards(int type) {
            List<IntegralReward> integralRewards = null;
            try {
                // Although the method name mentions today, this overload filters only by type and
                // spans every date in the table.
                integralRewards = mDbUtils.findAll(Selector.from(IntegralReward.class).where("type", "=", type));
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }

        public List<IntegralReward> getCountinueUsedDayIntegralRewards() {
            List<IntegralReward> integralRewards = null;
            try {
                // Bounding by today's date string excludes rows dated later. Descending order with
                // a limit of seven returns at most the seven most recent such rows.
                String today = TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd");
                integralRewards = mDbUtils.findAll(Selector.from(IntegralReward.class)
                        .where("type", "=", com.talnodex.rank.IntegralReward.CONTINUOUS_USE.getCode())
                        .and("create_date", "<=", today)
                        .orderBy("create_date", true)
                        .limit(7));
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return integralRewards;
        }

        public int getUsedDayCount() {
            int num = 0;
            try {
                // Counts every CONTINUOUS_USE row regardless of date; the long count is narrowed
                // to int, and 0 is returned if the query fails.
                num = (int) mDbUtils.count(Selector.from(IntegralReward.class)
                        .where("type", "=", com.talnodex.rank.IntegralReward.CONTINUOUS_USE.getCode()));

            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return num;
        }

        public int getTotalIntegralReward() {
            int totalIntegral = 0;
            try {
                // SUM over the whole table yields a single row, so the loop reads only the first
                // row and then breaks.
                Cursor cursor = mDbUtils.execQuery("SELECT sum(integral_number) as sum_ FROM integral_reward ");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            totalIntegral = cursor.getInt(cursor.getColumnIndex("sum_"));
                            break;
                        }
                    } catch (Throwable throwable) {
                        // Rewrapping any read failure as DbException sends it to the outer catch,
                        // which logs it and returns 0; the finally closes the cursor before that
                        // happens.
                        throw new DbException(throwable);
                    } finally {
                        IOUtils.closeQuietly(cursor);
                    }
                }
            } catch (DbException e) {
                Logs.info("IntegralReward", "getAllIntegralReward: " + Log.getStackTraceString(e));
            }
            return totalIntegral;
        }
    }
}
