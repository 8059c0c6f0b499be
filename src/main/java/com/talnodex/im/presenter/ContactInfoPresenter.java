/*
 * Loads, refreshes, deletes and restores employee records for a contact screen, combining the
 * local EmployeeManager store with UserRemoteModel requests. Public methods either run lookups on
 * the shared cached thread pool or start a remote call directly. Results are saved through
 * EmployeeManager, announced as an ImContactEvent on the default EventBus, and reported to the
 * weakly held view. Each view callback is posted to the main thread, and only when the current
 * view implements the needed interface: OperationCallback for progress, EmployeeSelectView or
 * LoadingStateView for results. fetchUserInfo can show a cached record and then refresh it
 * remotely, so the view may receive an employee twice.
 */
package com.talnodex.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.base.ThreadPools;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.conversation.list.ChatListDataManager;
import com.talnodex.im.model.UserRemoteModel;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.model.naming.ApiFieldNamingStrategy;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.im.view.EmployeeSelectView;
import com.talnodex.im.view.LoadingStateView;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详细信息Presenter
 *
 */
public class ContactInfoPresenter extends WeakViewPresenter<EmployeeSelectView>{
    /**
     * Used only to build the two models in initModel.
     */
    private Context context;

    private UserRemoteModel model; //用户远程数据模型
    private ChatListDataManager conversationModel; //会话远程数据manager

    /**
     * Models are created eagerly, so the public methods use them directly without checking for
     * null.
     */
    public ContactInfoPresenter(Context context){
        this.context = context;
        initModel();
    }

    private void initModel() {
        model = new UserRemoteModel(context);
        conversationModel = new ChatListDataManager(context);
    }

    /**
     * 抓取所有的单聊信息
     */
    public void fetchUserInfoInTx() {
        // The conversation read and the per-id database lookups run off the caller's thread, and
        // the HTTP request is then issued from that pool thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // These ids are matched against EmployeeField.LOGIN_ID below, so each is handled
                // as the other party's login id.
                List<String> conversations = conversationModel.getNonGroupConversationIds();
                final List<String> uids = new ArrayList<String>();
                // Only ids with no local employee are collected. For example, conversations [a, b,
                // c] where only b is stored gives uids [a, c].
                for(String loginId : conversations) {
                    Employee one = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                    if (one == null) {
                        uids.add(loginId);
                    }
                }
                // Nothing is requested when every conversation partner is already stored, which
                // includes having no conversations at all.
                if (uids.size() == 0) {
                    return;
                }
                // The naming strategy lets Gson map the response's JSON keys onto Employee fields
                // using ApiFieldNamingStrategy.
                Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApiFieldNamingStrategy()).create();
                model.queryUsersByUids(uids, new ApiResponseHandler<List<Employee>>(gson) {
                    @Override
                    protected void onSuccess(ApiResponse<List<Employee>> response, String rawJsonResponse) {
                        handleUsers(response, rawJsonResponse);
                    }


                    protected void handleUsers(ApiResponse<List<Employee>> response, String rawJsonResponse) {
                        // A null response, a failed flag or an empty list ends silently, with
                        // nothing saved and no event posted.
                        if (response != null && response.isSuccess() && ObjectUtils.isNotEmpty(response.getConvertedData())) {
                            List<Employee> results = response.getConvertedData();
                            EmployeeManager.getInstance().saveEmployees(results); // save to db
                            // One event is posted for the whole batch rather than one per
                            // employee.
                            EventBus.getDefault().post(new ImContactEvent().build()); //refresh local contact list
                        }
                    }


                    @Override
                    protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                        // Failure is only logged; nothing is retried and the view is not told.
                        Logs.info("ContactInfoPresenter", "fetchUserInfoInTx onFailure uids:" + uids);
                    }
                });
            }
        });
    }

    /**
     * 抓取用户记录
     * @param field 标识字段
     * @param identifier 标识值
     */
    public void fetchUserInfo(final EmployeeField field, final String identifier) {
        // Progress starts before any lookup, so every branch below must end in hideProgress.
        showProgress();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Employee cache = EmployeeManager.getInstance().findEmployee(field, identifier);
                // A cached record is shown at once and progress is hidden, even though a remote
                // refresh may follow.
                if (cache != null) {
                    showEmployee(cache);
                    hideProgress();
                }

                // The remote query is keyed by uid. A UID identifier is used directly, while any
                // other field needs the cached record's uid. With no cache hit for a non-UID
                // field, nothing can be requested and only progress is hidden.
                if (field != EmployeeField.UID) {
                    if (cache != null) {
                        fetchUserInfoRemote(cache.getUid()); //refresh
                    } else {
                        hideProgress();
                    }
                } else {
                    // For UID the request is made whether or not the cache hit, so a cached
                    // employee is shown first and then refreshed.
                    fetchUserInfoRemote(identifier);
                }
            }
        });
    }

    /**
     * The server result is merged into the in-memory EmployeeCache entry for this uid when one
     * exists; otherwise the result itself is used.
     */
    private void fetchUserInfoRemote(final String uid) {
        Gson gson = new GsonBuilder().setFieldNamingStrategy(new ApiFieldNamingStrategy()).create();
        model.queryUserByUid(uid, new ApiResponseHandler<Employee>(gson) {
            @Override
            protected void onSuccess(ApiResponse<Employee> response, String rawJsonResponse) {
                handleUser(response, rawJsonResponse);
            }


            protected void handleUser(ApiResponse<Employee> response, String rawJsonResponse) {
                // A missing or unsuccessful response skips to hideProgress below.
                if (response != null && response.isSuccess() && response.getConvertedData() != null) {
                    Employee result = response.getConvertedData();
                    // Read at response time instead of reusing the caller's cached object.
                    Employee exist = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, uid);
                    // The result is applied when no cached entry exists or the cached entry has
                    // the same code. Otherwise nothing is saved or shown, and only progress is hidden.
                    if (result != null && (exist == null || TextUtils.equals(result.getCode(), exist.getCode()))) {
                        // Only the listed fields are overwritten on exist. Its other fields are
                        // kept, and that same object is then saved and shown.
                        if (exist != null) {
                            exist.setActiveState(result.getActiveState());
                            exist.setConcernState(result.getConcernState());
                            exist.setMsgStatus(result.getMsgStatus());
                            exist.setName(result.getName());
                            exist.setDeptCode(result.getDeptCode());
                            exist.setDeptName(result.getDeptName());
                            exist.setRank(result.getRank());
                            exist.setStopStatus(result.getStopStatus());
                            exist.setTel(result.getTel());
                            exist.setTelStatus(result.getTelStatus());
                            exist.setTitle(result.getTitle());
                            exist.setCode(result.getCode());
                            exist.setEmployeeId(result.getEmployeeId());

                            // Roles arrive as raw JSON and are converted with a plain Gson that
                            // has no API naming strategy. A null roles element leaves the existing
                            // role list untouched.
                            JsonElement json = result.getRoles();
                            if (json != null) {
                                List<ContactRoleInfo> roles = new Gson().fromJson(json, new TypeToken<List<ContactRoleInfo>>() {}.getType());
                                exist.setRoleInfoList(roles);
                            }

                            result = exist; //update fields instead
                        }

                        // A record without a code is neither saved nor shown. Because the merge
                        // copies the code across, this rule holds on both paths.
                        if (result.getCode() != null) {
                            EmployeeManager.getInstance().saveEmployee(result); // save to db
                            showEmployee(result);

                            EventBus.getDefault().post(new ImContactEvent().build());
                        }
                    }
                }
                // Reached on every onSuccess call, whether or not anything was applied.
                hideProgress();
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                // A failure leaves any record already on screen as it was.
                Logs.error("ContactInfoPresenter", "fetchUserInfo onFailure uid:" + uid);
                hideProgress();
            }
        });
    }

    /**
     * 删除用户记录
     * @param uid 用户唯一标识
     * @param loginId 登录ID
     */
    public void deleteUser(final String uid, final String loginId) {
        showProgress();
        // updateUserTelPhone is called with uid and loginId. The local record is marked deleted
        // only after the server reports success.
        model.updateUserTelPhone(uid, loginId, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawJsonResponse) {
                handleResult(response, rawJsonResponse);
            }


            protected void handleResult(ApiResponse<JsonElement> response, String rawJsonResponse) {
                // Progress is hidden first, whatever the outcome.
                hideProgress();
                // An unsuccessful response changes nothing locally and sends no other view notice.
                if (response != null && response.isSuccess()) {
                    EmployeeManager.getInstance().markEmployeeDeleted(uid, true);
                    // A buildDeleted event is posted here, where the other paths post build().
                    EventBus.getDefault().post(new ImContactEvent().buildDeleted());

                    notifyUserDeleted();
                }
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                Logs.error("ContactInfoPresenter", "deleteUser onFailure uid:" + uid + ";phone:" + loginId);
                hideProgress();
            }
        });
    }

    /**
     * 恢复用户记录
     * @param userCode 员工编码
     */
    public void recoveryUser(final String userCode) {
        showProgress();
        // Success is judged by isSuccess alone; the returned data is not read.
        model.queryUserByCode(userCode, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> response, String rawJsonResponse) {
                handleResult(response, rawJsonResponse);
            }


            protected void handleResult(ApiResponse<JsonElement> response, String rawJsonResponse) {
                if (response != null && response.isSuccess()) {
                    // The local record is restored before the event is posted.
                    recoverLocalUser(userCode);

                    EventBus.getDefault().post(new ImContactEvent().build());
                    hideProgress();
                    // Recovery success is reported through LoadingStateView.onLoadStart, and
                    // failure through onLoadFinish in notifyRecoveryFailed.
                    notifyUserRecovered();
                } else {
                    hideProgress();
                    notifyRecoveryFailed();
                }
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                Logs.error("ContactInfoPresenter", "recoveryUser onFailure uid:" + userCode);
                hideProgress();
                notifyRecoveryFailed();
            }
        });
    }

    /**
     * Does nothing when no local record has this user code, so a server-side recovery still counts
     * as success without a local row.
     */
    private void recoverLocalUser(String userCode) {
        Employee remote = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, userCode);
        if (remote != null) {
            remote.recoveryUser();
            EmployeeManager.getInstance().saveEmployee(remote); // save to db
        }
    }


    /**
     * The start of a request is delivered as OperationCallback.onComplete, and hideProgress
     * delivers onCancel for the end. The view is captured now, so the posted call still reaches it
     * if the weak reference clears before the runnable runs.
     */
    private void showProgress() {
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback view = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onComplete();
                }
            });
        }
    }

    private void hideProgress() {
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback view = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onCancel();
                }
            });
        }
    }

    /**
     * Called from both pool threads and HTTP callbacks; the post moves onEmployeeSelected onto the
     * main thread.
     */
    private void showEmployee(final Employee employee) {
        if (getView() != null && getView() instanceof EmployeeSelectView) {
            final EmployeeSelectView view = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onEmployeeSelected(employee);
                }
            });
        }
    }

    /**
     * Deletion is reported through EmployeeSelectView.refreshList.
     */
    private void notifyUserDeleted() {
        if (getView() != null && getView() instanceof EmployeeSelectView) {
            final EmployeeSelectView view = getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.refreshList();
                }
            });
        }
    }

    private void notifyUserRecovered() {
        if (getView() != null && getView() instanceof LoadingStateView) {
            final LoadingStateView view = (LoadingStateView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onLoadStart();
                }
            });
        }
    }

    private void notifyRecoveryFailed() {
        if (getView() != null && getView() instanceof LoadingStateView) {
            final LoadingStateView view = (LoadingStateView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.onLoadFinish();
                }
            });
        }
    }
}
