/*
 * Runs a list of SyncTask objects on a cached thread pool and combines their events into one
 * overall state and a weighted progress percentage, which it posts to a Handler. Tasks are
 * registered with addTask and launched by startAll. They report back through onTaskEvent, or
 * through the name-based onSyncProgress and onSyncFinished, and every report goes to
 * dispatchEvent. Event type 9 sets a task's progress, type 16 marks it succeeded or failed, and
 * any other type is forwarded to the Handler unchanged. The Handler gets what=1 with the
 * percentage while work runs, then at most one what=0 (success) or what=2 (failure) per startAll
 * run.
 */
package com.talnodex.sync;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步任务管理器
 * <P>
 * 用来统筹调度多个子任务 子任务可以是同步也可以是异步 <br/>
 */
public class SyncTaskManager implements com.talnodex.sync.SyncListener {

	private static final String TAG = SyncTaskManager.class.getSimpleName();

	/**
	 * Sync任务监听器
	 */
	public interface SyncListener {
		/**
		 * 当同步成功时会调用此方法
		 */
		void onSyncSuccess();
	}


	public enum TaskState {
		NEW, WORKING, SUCCESS, FAILED
	}

	/**
	 * Per-task bookkeeping: the weight is the task's share of overall progress, progress runs 0 to
	 * 100, and state moves NEW, then WORKING, then SUCCESS or FAILED.
	 */
	private static class TaskRecord {
		private int weight = 10;
		private int progress = 0;
		private String name;
		// volatile: tasks finish on several pool threads, and the last one to finish has to see
		// every other task's final state to post the result (getState)
		private volatile TaskState state;
		private SyncTask task;

		public TaskRecord(int weight, String name, SyncTask task) {
			super();
			this.weight = weight;
			this.progress = 0;
			this.name = name;
			this.task = task;
			this.state = TaskState.NEW;
		}

		/**
		 * 任务对象相同，或名称非空且相同时，视为相等
		 */
		@Override
		public boolean equals(Object o) {
			// findRecord relies on this: a probe matches a record if it holds the same task
			// object, or if its name is non-empty and equal, so a lookup by name alone finds the
			// first record with that name.
			if (o != null && o instanceof TaskRecord) {
				TaskRecord that = (TaskRecord) o;
				return (task == that.task)
						|| (!TextUtils.isEmpty(name) && name.equals(that.name));
			}
			return false;
		}

		@Override
		public String toString() {
			return TextUtils.isEmpty(name) ? ResourceHelper.getString2(R.string.nimingtongburenwu) : name;
		}

		/**
		 * Zero means no run is being timed; reportDuration resets it, so each markStarted yields
		 * one duration log.
		 */
		private long startTime;

		public void markStarted() {
			startTime = System.currentTimeMillis();
		}

		public void reportDuration() {
			if (startTime != 0) {
				long duration = System.currentTimeMillis() - startTime;
				startTime = 0;
				String status = "";
				if (state == TaskState.FAILED) {
					status = "失败";
				} else if (state == TaskState.SUCCESS) {
					status = "成功";
				} else if (state == TaskState.NEW) {
					status = "新任务";
				} else if (state == TaskState.WORKING) {
					status = "正在执行";
				}
				Logs.info("SyncTaskManager-lasts", task.getTaskName() + " : " + status + " 持续时间: " + duration);
			}
		}
	}

	/**
	 * Only cancelAll sets this and nothing here clears it, so after a cancel, startAll and
	 * onTaskEvent ignore every call.
	 */
	private boolean stopped = false;

	/**
	 * Reset by each startAll so that notifyFinished reports once per run.
	 */
	private boolean notified = false;

	// 同步完成回调
	private com.talnodex.sync.SyncTaskManager.SyncListener listener;

	// 有序表
	List<TaskRecord> tasks = new CopyOnWriteArrayList<TaskRecord>();

	// 执行队列
	private ExecutorService executor = Executors.newCachedThreadPool();

	final Handler handler;

	public SyncTaskManager(Handler handler) {
		this.handler = handler;
	}

	/**
	 * String-based finish report: it finds the record by task name and re-enters onTaskEvent as
	 * event type 16, with the same state checks.
	 */
	@Override
	@Deprecated
	public void onSyncFinished(boolean success, String taskName) {
		if (isWorking()) {
			if (!TextUtils.isEmpty(taskName)) {
				TaskRecord record = findRecord(taskName, null);
				if (record != null) {
					onTaskEvent(record.task, 16, success);
				}
			}
		}
	}

	@Override
	public void onSyncProgress(String name, int progress) {
		if (isWorking()) {
			if (!TextUtils.isEmpty(name)) {
				TaskRecord record = findRecord(name, null);
				if (record != null) {
					onTaskEvent(record.task, 9, progress);
				}
			}
		}
	}

	/**
	 * 添加任务
	 * @param weight 权重
	 * @param syncTask
	 */
	public void addTask(int weight, SyncTask syncTask) {
		// A weight of 0 is accepted; that task then adds nothing to the progress percentage.
		if (syncTask == null) {
			throw new NullPointerException("syncTask can't be null");
		}
		if(weight < 0){
			throw new IllegalArgumentException(ResourceHelper.getString2(R.string.quanzhongbunengxiaoyu0));
		}
		String name = syncTask.getTaskName();
		// Gives the task a reference back to this manager so it can call onTaskEvent.
		syncTask.setTaskManager(this);

		tasks.add(new TaskRecord(weight, name, syncTask));
	}

	/**
	 * 停止同步
	 */
	public void cancelAll() {
		if (!stopped) {
			stopped = true;
			// Only tasks still WORKING get cancel(); their state is left as it is.
			for (TaskRecord record : tasks) {
				if (record.state == TaskState.WORKING) {
					Log.d(TAG, ResourceHelper.getString2(R.string.zhongxintongbu_renwu) + record
							+ ResourceHelper.getString2(R.string.haizaijinxingzhong__bujixu));
					record.task.cancel();
				}
			}
		}
	}

	/**
	 * 计算当前同步的进度
	 * 
	 * @return
	 */
	private int computeProgress() {
		float finalProgress = 0;
		int sumWeight = 0;
		for (TaskRecord record : tasks) {
			sumWeight += record.weight;
			// Integer arithmetic per task, then scaled by total weight. Example: weights 10 and 10
			// with progress 55 and 100 give 550/100 = 5 plus 10 = 15, and 15 * 100 / 20 = 75.
			finalProgress += record.weight * record.progress / 100;
		}

		int realProgress = (int) Math.ceil(finalProgress * 100 / sumWeight);

		return Math.min(Math.max(0, realProgress), 100);
	}

	/**
	 * 计算整体同步状态
	 * @return
	 */
	public TaskState getState() {
		// hasNew starts true and stays true only if every record is NEW, so an empty list also
		// reports NEW. Any unfinished record that isn't all-NEW makes the state WORKING.
		boolean allFinished = true;
		boolean hasFailed = false;
		boolean hasNew = true;
		for (TaskRecord record : tasks) {
			boolean success = record.state == TaskState.SUCCESS;
			boolean failed = record.state == TaskState.FAILED;
			boolean _new = record.state == TaskState.NEW;
			allFinished &= (success || failed);
			hasFailed |= failed;
			hasNew &= _new;
		}

		if (hasNew) {
			return TaskState.NEW;
		} else if (allFinished) {
			return hasFailed ? TaskState.FAILED : TaskState.SUCCESS;
		} else {
			return TaskState.WORKING;
		}
	}

	public void onTaskEvent(SyncTask syncTask, int msgTYpe, Object value) {
		TaskRecord taskRecord = findRecord(null, syncTask);
		// Events are dropped unless the record exists, the run as a whole is WORKING, and no
		// cancel has happened.
		if (taskRecord != null && isWorking() && !stopped) {
			dispatchEvent(taskRecord, msgTYpe, value, true);
		}
	}

	public void setListener(
			com.talnodex.sync.SyncTaskManager.SyncListener listener) {
		this.listener = listener;
	}

	/**
	 * 开启同步
	 */
	public void startAll() {
		// Runs only from NEW, SUCCESS or FAILED overall, so calling it during a run does nothing.
		if (!isWorking() && !stopped) {
			// Reset fallen
			for (TaskRecord record : tasks) {
				// Failed tasks are reset so this run retries them.
				if (record.state == TaskState.FAILED) {
					Log.d(TAG, ResourceHelper.getString2(R.string.mougelaorenwuyuanzhixingjieguo) + record);
					record.state = TaskState.NEW;
				}
			}
			notified = false;
			// submit
			for (TaskRecord record : tasks) {
				if (record.state == TaskState.SUCCESS) {
					Log.d(TAG, ResourceHelper.getString2(R.string.zhongxintongbu_renwu) + record
							+ ResourceHelper.getString2(R.string.yijingwancheng_bujixuqidong));
					// A task that already succeeded is replayed as a success event without the
					// state check. If every task had succeeded, this makes getState SUCCESS again
					// and the listener and Handler are told once more.
					dispatchEvent(record, 16, true, false);
				} else if (record.state == TaskState.WORKING) {
					Log.d(TAG, ResourceHelper.getString2(R.string.zhongxintongbu_renwu) + record
							+ ResourceHelper.getString2(R.string.haizaijinxingzhong__bujixu));
					continue;
				} else if (record.state == TaskState.NEW) {
					Log.d(TAG, ResourceHelper.getString2(R.string.qidongxinrenwu__) + record);
					startTask(record);
				}
			}
		}
	}

	/**
	 * The state is set to WORKING before the task is submitted, so events it sends at once pass
	 * the checkState test in dispatchEvent.
	 */
	private void startTask(TaskRecord record) {
		record.state = TaskState.WORKING;
		record.markStarted();
		executor.execute(record.task);
	}

	/**
	 * 根据Task查找记录
	 * 
	 * @param taskName
	 * @return
	 */
	private TaskRecord findRecord(String taskName, SyncTask syncTask) {
		// The probe record is compared through equals, so pass either a name or a task.
		TaskRecord record = new TaskRecord(0, taskName, syncTask);
		int index = tasks.indexOf(record);
		if (index >= 0) {
			return tasks.get(index);
		}
		return null;
	}

	/**
	 * 是否正在同步
	 * 
	 * @return
	 */
	private boolean isWorking() {
		return getState() == TaskState.WORKING;
	}

	/**
	 * 判断某个具体任务是否正在进行
	 * 
	 * @param record
	 * @return
	 */
	private boolean isRecordWorking(TaskRecord record) {
		return record.state == TaskState.WORKING;
	}

	/**
	 * 当同步(失败或者成功)完成时，调用此方法
	 * @param success
	 */
	private synchronized void notifyFinished(boolean success) {
		// Synchronized with the flag: when several tasks finish on different threads, only the
		// first caller reports. The listener runs before the Handler message.
		if (notified) {
			return;
		} else {
			notified = true;
			if (success) {
				if (listener != null) {
					listener.onSyncSuccess();
				}
			}

			// 向外界报最终结果
			int what = success ? 0 : 2;
			handler.obtainMessage(what).sendToTarget();
		}
	}

	/**
	 * 分发事件
	 * @param msgTYpe
	 * @param value
	 */
	private void dispatchEvent(TaskRecord taskRecord, int msgTYpe, Object value,
			boolean checkState) {
		Log.d(TAG, "notifyTaskEvent msgTYpe=" + msgTYpe + ",value=" + value);

		// checkState is false only for the replay in startAll.
		if (checkState && !isRecordWorking(taskRecord)) {
			Log.w(TAG, ResourceHelper.getString2(R.string.renwu__) + taskRecord
					+ " 不在进行中, 忽略发出的事件");
			return;
		}

		switch (msgTYpe) {
		case 9:
			int taskProgress = (Integer) value;
			Log.d(TAG, ResourceHelper.getString2(R.string.tongburenwu_) + taskRecord
					+ ResourceHelper.getString2(R.string.jindufashenggaibian_) + taskProgress);
			taskRecord.progress = taskProgress;

			pushProgress();
			break;
		case 16:
			boolean success = (Boolean) value;
			if (success) {
				Log.d(TAG, ResourceHelper.getString2(R.string.tongburenwu_) + taskRecord
						+ ResourceHelper.getString2(R.string.chenggongwancheng));
				// Progress is pushed before the state becomes SUCCESS, because pushProgress posts
				// only while the run is WORKING. For the last task, setting SUCCESS first would
				// skip the final 100 message.
				taskRecord.progress = 100;
				pushProgress();
				taskRecord.state = TaskState.SUCCESS;
			} else {
				Log.d(TAG, ResourceHelper.getString2(R.string.tongburenwu_) + taskRecord + ResourceHelper.getString2(R.string.shibaile));
				taskRecord.state = TaskState.FAILED;
			}
			// NEW and WORKING need no report. Failure is reported only once no task is left
			// unfinished.
			switch (getState()) {
			case SUCCESS:
				notifyFinished(true);
				break;
			case FAILED:
				notifyFinished(false);
				break;
			}
			// Called after the state is set, so the log shows the final state.
			taskRecord.reportDuration();
			break;
		default:
			// 其他事件直接转发给外部
			handler.obtainMessage(msgTYpe, value).sendToTarget();
			break;
		}
	}

	/**
	 * 通知当前同步进度
	 */
	private synchronized void pushProgress() {
		// Posts nothing once the overall state has left WORKING.
		if (isWorking()) {
			int _prgoress = computeProgress();

			handler.obtainMessage(1, _prgoress)
					.sendToTarget();
		}
	}

}
