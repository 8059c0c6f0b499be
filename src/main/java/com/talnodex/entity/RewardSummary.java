/*
 * Maps one row of the reward_summary table through xUtils DbUtils annotations and offers a nested
 * DAO to store and read it. The entity carries counters with defaults: level starts at 1, remark
 * at "1", the task and integral counts at 0, and the update date is kept as text. RewardSummaryDao
 * opens the database named by ApiUrls.getImDbName() with a config from DaoConfigFactory, then
 * saves objects with saveOrUpdate or reads the first row or all rows. Database errors are logged
 * and swallowed, so callers get false or null instead of an exception.
 */
package com.talnodex.entity;

import android.content.Context;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.List;

@Table(name = "reward_summary")
public class RewardSummary implements Serializable {
	/**
	 * Primary key column; saveRewardSummary hands whole objects to saveOrUpdate, so rows are
	 * matched by this value.
	 */
	@Column(column = "id")
	@Id
	@NotNull
	private int id;

	@Column(column = "integral_count")
	@NoAutoIncrement
	@NotNull
	private int integralCount = 0;

	//下一个目标活跃度
	@Column(column = "next_level_need")
	@NoAutoIncrement
	@NotNull
	private int nextLevelNeedIntegralCount = 0;

	//等级
	@Column(column = "level")
	@NoAutoIncrement
	@NotNull
	private int level = 1;

	@Column(column = "remark")
	private String remark = "1";

	//总计任务数量
	@Column(column = "task_sum")
	@NoAutoIncrement
	@NotNull
	private int taskSum = 0;

	//已完成任务数量
	@Column(column = "completed_task_sum")
	@NoAutoIncrement
	@NotNull
	private int completedTaskSum = 0;

	//累计使用天数
	@Column(column = "accumulative_use")
	@NoAutoIncrement
	@NotNull
	private int accumulativeUse;

	//连续使用天数
	@Column(column = "continuous_use")
	@NoAutoIncrement
	@NotNull
	private int continuousUse;

	/**
	 * Free text with no format enforced here; whatever string the caller sets is stored as is.
	 */
	@Column(column="update_date")
	private String updateDate;



	private static final long serialVersionUID = -1518262571876433406L;

	public int getTaskSum() {
		return taskSum;
	}

	public void setTaskSum(int taskSum) {
		this.taskSum = taskSum;
	}

	public int getCompletedTaskSum() {
		return completedTaskSum;
	}

	public void setCompletedTaskSum(int completedTaskSum) {
		this.completedTaskSum = completedTaskSum;
	}

	public int getAccumulativeUse() {
		return accumulativeUse;
	}

	public void setAccumulativeUse(int accumulativeUse) {
		this.accumulativeUse = accumulativeUse;
	}

	public int getContinuousUse() {
		return continuousUse;
	}

	public void setContinuousUse(int continuousUse) {
		this.continuousUse = continuousUse;
	}

	public RewardSummary() {
		
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIntegralCount() {
		return integralCount;
	}

	public void setIntegralCount(int integralCount) {
		this.integralCount = integralCount;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getNextLevelNeedIntegralCount() {
		return nextLevelNeedIntegralCount;
	}

	public void setNextLevelNeedIntegralCount(int nextLevelNeedIntegralCount) {
		this.nextLevelNeedIntegralCount = nextLevelNeedIntegralCount;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public static class RewardSummaryDao {
		private static final String TAG = "RewardSummaryDao";
		
		private Context mContext;
		private DbUtils mDbUtils;
		
		/**
		 * Keeps the application context rather than the passed one, so the DAO does not hold an
		 * Activity; each construction calls DbUtils.create with a freshly built config.
		 */
		public RewardSummaryDao(Context context) {
			mContext = context.getApplicationContext();
			DbUtils.DaoConfig daoConfig = DaoConfigFactory.createConfig(
					mContext, ApiUrls.getImDbName());
			mDbUtils = DbUtils.create(daoConfig);
		}
		
		/**
		 * Returns true only when saveOrUpdate finishes without a DbException; on failure the stack
		 * trace goes to the info log and false comes back.
		 */
		public boolean saveRewardSummary(RewardSummary rewardSummary){
			boolean isSaveSucess = false;
			try {
				mDbUtils.saveOrUpdate(rewardSummary);
				isSaveSucess = true;
			} catch (DbException e) {
				Logs.info(TAG, "save rewardSummary exception: " + Log.getStackTraceString(e));
				isSaveSucess = false;
			}
			return isSaveSucess;
		}
		
		/**
		 * A DbException is logged as an error and leaves the result null, so callers must check
		 * for null before use.
		 */
		public RewardSummary getFirstRewardSummary(){
			RewardSummary rewardSummary = null;
			try {
				rewardSummary = mDbUtils.findFirst(RewardSummary.class);
			} catch (DbException e) {
				Logs.error("RewardSummary", "getFirstRewardSummary: " + Log.getStackTraceString(e));
			}
			return rewardSummary;
		}

		/**
		 * A DbException leaves the list null rather than empty, so callers should handle null as
		 * well as an empty list.
		 */
		public List<RewardSummary> getAllRewardSummarys(){
			List<RewardSummary> re = null;
			try {
				re = mDbUtils.findAll(RewardSummary.class);
			} catch (DbException e) {
				Logs.info("RewardSummary", "getAllRewardSummary: " + Log.getStackTraceString(e));
			}
			return re;
		}

	}
	
}
