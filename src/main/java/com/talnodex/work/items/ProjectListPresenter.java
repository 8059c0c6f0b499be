/*
 * Fetches the project list for one employee over HTTP, stores each project locally, records the
 * server's last update time, and reports the outcome to mHandler as a Message whose what code is
 * 200, 201, 202 or 203. loadProjects starts the request. On a successful HTTP reply, handleSuccess
 * runs ProjectSyncTask inside employeeDao.runInTransaction, so the inserts and the timestamp write
 * happen within one transaction call. The Message the task returns is the one handed to mHandler.
 */
package com.talnodex.work.items;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Project;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.db.repository.ProjectRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.TimeUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.concurrent.Callable;

public class ProjectListPresenter extends TaskRunner {
	private DataRecordsRepository projectDao;
	private ProjectRepository employeeDao;

	public ProjectListPresenter(BaseView view) {
		super(view);
		projectDao = new DataRecordsRepository();
		employeeDao = new ProjectRepository();
	}

	/**
	 * Callable given to runInTransaction; it reads only the response it was built with, and
	 * returns its Message instead of sending it, so sending happens after the transaction call
	 * returns.
	 */
	class ProjectSyncTask implements Callable {
		private ApiResponse<List<Project>> response;

		public ProjectSyncTask(ApiResponse<List<Project>> apiResponse) {
			this.response = apiResponse;
		}

		@Override
		public Object call() throws Exception {
			return buildMessage();
		}

		public Message buildMessage() throws Exception {
			Message msg = new Message();
			// 200 means every project in the list was inserted and the time saved; 202 means the
			// HTTP call worked but the response reported failure, and nothing is written.
			if (response.isSuccess()) {
				List<Project> list = response.getConvertedData();
				for (Project project : list) {
					employeeDao.insertProject(project);
				}
				//更新最后一次同步的时间
				saveProjectId(response.getLastUpdateTime());
				msg.what = 200;
			} else {
				msg.what = 202;
			}

			return msg;
		}
	}

	public void loadProjects(String empCode) {
		// With no network no request is made and 203 is sent at once, so the handler sees exactly
		// one of the four codes per call.
		if (TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
			RequestParams params = RequestBuilder.create()
			.put("empCode", empCode)
			.put("isSub", "-1")
			.buildParams();

			httpClient.get(SOSApplication.getAppContext(), ApiUrls.getProjectPullUrl(), params, new ApiResponseHandler<List<Project>>() {

				@Override
				protected void onSuccess(ApiResponse<List<Project>> o, String message) {
					ApiResponse<List<Project>> apiResponse = o;
					handleSuccess(apiResponse, message);
				}

				protected void handleSuccess(ApiResponse<List<Project>> apiResponse, String message) {
					// The transaction returns the Message built by ProjectSyncTask, and that
					// Message is forwarded unchanged.
					Message msg = (Message) employeeDao.runInTransaction(new ProjectSyncTask(apiResponse));
					mHandler.sendMessage(msg);
				}

				@Override
				protected void onFailure(int statusCode, boolean isFailure, String msg) {
					// 201 marks a failure at the HTTP level, as opposed to 202 for a response that
					// arrived but reported failure.
					Message n = new Message();
					n.what = 201;
					mHandler.sendMessage(n);
				}
			});
		} else {
			Message msg = new Message();
			msg.what = 203;
			mHandler.sendMessage(msg);
		}
	}

	private void saveProjectId(String lastUpdateTime) {
		// A null or empty time is stored as 0: "" becomes 0L, while "1500" becomes 1500L under the
		// PROJECT key; text that is not a whole number makes parseLong throw.
		lastUpdateTime = TextUtils.isEmpty(lastUpdateTime) ? "0" : lastUpdateTime;
		projectDao.updateLastUpdateTime("PROJECT", Long.parseLong(lastUpdateTime));
	}
}
