/*
 * Keeps two role columns for a role-permission screen: roles, the current column, and addedRoles,
 * the candidates. queryAuthRoles seeds roles from the caller's selection, then fetches the full
 * role set from UserRemoteModel. addRole and removeRole move single items between the columns, and
 * saveRoles sends roles to the server. Both lists are changed under the lock of the roles object
 * and copied under that same lock before being posted to the main thread for the view.
 * checkRoleEnabled separately asks EmployeeManager whether a uid is a role manager and reports the
 * answer to a ChatSettingView.
 */
package com.talnodex.im.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.UserRemoteModel;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.im.view.ChatSettingView;
import com.talnodex.im.view.RoleListView;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人角色Presenter
 *
 */
public class ContactRoleAuthPresenter extends WeakViewPresenter {
    /**
     * roles is the current column and addedRoles is the candidate column. The view receives copies
     * of these lists, which are changed from pool threads while holding the roles lock.
     */
    private static final String TAG = ContactRoleAuthPresenter.class.getSimpleName();
    private Context context;

    private UserRemoteModel model; //用户model

    /**
     * Also serves as the lock for both lists, so it must never be reassigned after initModel.
     */
    private List<ContactRoleInfo> roles;
    /**
     * Every write to this list happens inside synchronized (roles).
     */
    private List<ContactRoleInfo> addedRoles;

    public ContactRoleAuthPresenter(Context context) {
        this.context = context;
        initModel();
    }

    private void initModel() {
        model = new UserRemoteModel(context);
        roles = new ArrayList<ContactRoleInfo>();
        addedRoles = new ArrayList<ContactRoleInfo>();
    }

    /**
     * 请求角色权限
     * @param code 查询编码
     * @param selected 已有角色
     */
    public void queryAuthRoles(final String code, final List<ContactRoleInfo> selected) {
        // Loading is signalled first, then the reset and the request run on the pool.
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Both columns are cleared before selected is appended, so repeated queries
                // start from an empty state.
                synchronized (roles) {
                    roles.clear();
                    addedRoles.clear();
                    if (ObjectUtils.isNotEmpty(selected)) {
                        roles.addAll(selected);
                    }
                }

                // The request starts after the lock is released, so addRole or removeRole can run
                // between the reset and the response.
                model.queryAllUsers(code, new ApiResponseHandler<List<ContactRoleInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<ContactRoleInfo>> response, String rawJsonResponse) {
                        handleRoles(response, rawJsonResponse);
                    }

                    // An empty role list counts as failure. resetRoles then shows the selected
                    // roles with editing off and no candidate column.
                    public void handleRoles(ApiResponse<List<ContactRoleInfo>> response, String rawJsonResponse) {
                        boolean success = false;
                        if (response.isSuccess() && ObjectUtils.isNotEmpty(response.getConvertedData())) {
                            List<ContactRoleInfo> data = response.getConvertedData();
                            applyRoles(data);
                            success = true;
                        }

                        if (!success) {
                            resetRoles();
                        }

                        hideLoading();
                    }

                    @Override
                    public void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                        Logs.error(TAG, "queryContactAuthRoles onFailure statusCode:" + statusCode + ";rawJsonResponse" + rawJsonResponse);
                        resetRoles();
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Shows roles read-only with a null candidate list; showRoles keeps that null as null.
     */
    private void resetRoles() {
        showRoles(false, roles, null);
    }

    /**
     * Order matters: updateRoles reorders the current column first, then markAddedRoles compares
     * the server list against it to find the candidates. Both run under one lock, so no add or
     * remove can slip in between them.
     */
    private void applyRoles(List<ContactRoleInfo> data) {
        synchronized (roles) {
            updateRoles(data);
            markAddedRoles(data);
        }

        showRoles(true, roles, addedRoles);
    }

    /**
     * The caller must hold the roles lock. contains relies on ContactRoleInfo equality. Each
     * server role missing from roles is marked editable and appended; for example, roles [A, B]
     * and server [B, C] give addedRoles [C].
     */
    private void markAddedRoles(List<ContactRoleInfo> data) {
        for(ContactRoleInfo item : data) {
            if (!roles.contains(item)) {
                item.setEdit(true);
                addedRoles.add(item);
            }
        }
    }

    /**
     * Rebuilds roles with the non-editable items first and the editable ones after, each group
     * keeping its order. A role is editable only if the server list also has it and it is not a
     * default system role. For example, roles [A(system), B, D] with server [A, B] become [A, D,
     * B], with only B editable.
     */
    private void updateRoles(List<ContactRoleInfo> added) {
        List<ContactRoleInfo> disabled = new ArrayList<ContactRoleInfo>();
        List<ContactRoleInfo> enabled = new ArrayList<ContactRoleInfo>();

        for (ContactRoleInfo item : roles) {
            if (added.contains(item) && !item.isDefaultSystemRole()) {
                item.setEdit(true);
                enabled.add(item); //move to bottom
            } else {
                item.setEdit(false);
                disabled.add(item); //move to top
            }
        }
        roles.clear();
        roles.addAll(disabled);
        roles.addAll(enabled);
    }

    /**
     * 保存角色设置
     * @param groupCode 群聊编码
     */
    public void saveRoles(final String groupCode) {
        //save to server
        showLoading();
        // Sends the current roles list as it stands. On success the view is shown a copy of that list.
        model.queryUsersByRoles(groupCode, roles, new ApiResponseHandler<String>() {
            @Override
            protected void onSuccess(ApiResponse<String> response, String rawJsonResponse) {
                handleResult(response, rawJsonResponse);
            }


            protected void handleResult(ApiResponse<String> response, String rawJsonResponse) {
                // An unsuccessful response still posts a copy of roles, but with success false, so
                // the view shows its error.
                boolean success = response.isSuccess();
                showRoleList(success, copyOf(roles));
                hideLoading();
            }


            @Override
            protected void onFailure(int statusCode, boolean operationMask, String rawJsonResponse) {
                // Null data is safe here because showRoleList reads data only when success is
                // true.
                showRoleList(false, null);
                hideLoading();
            }
        });
    }

    /**
     * 移除
     * @param role 配置
     */
    public void removeRole(final ContactRoleInfo role) {
        // The role leaves the current column and is appended to the end of the candidate column.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //move to added column
                synchronized (roles) {
                    roles.remove(role);
                    addedRoles.add(role);
                }

                showRoles(true, roles, addedRoles);
            }
        });
    }

    /**
     * 添加
     * @param role 配置
     */
    public void addRole(final ContactRoleInfo role) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //move to current column
                synchronized (roles) {
                    // The role goes to the end of the current column, not back to its earlier
                    // position.
                    roles.add(role);
                    addedRoles.remove(role);
                }

                showRoles(true, roles, addedRoles);
            }
        });
    }

    /**
     * 检验角色可用性
     * @param uid 用户标识
     */
    public void checkRoleEnabled(final String uid) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty uid shows the empty state without asking EmployeeManager.
                if (TextUtils.isEmpty(uid)) {
                    showEmptyState();
                } else {
                    // The manager check runs on the pool thread, and only its boolean result is
                    // posted to the view.
                    boolean enable = EmployeeManager.getInstance().isRoleManager(uid);
                    showEditable(enable);
                }
            }
        });
    }

    private void showEditable(final boolean enabled) {
        if (getView() instanceof ChatSettingView) {
            final ChatSettingView view = (ChatSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // The role-manager result drives ChatSettingView.setNotifyEnabled.
                    view.setNotifyEnabled(enabled);
                }
            });
        }
    }

    private void showEmptyState() {
        if (getView() instanceof ChatSettingView) {
            final ChatSettingView view = (ChatSettingView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.clearCache();
                }
            });
        }
    }

    /**
     * The parameter roles shadows the field. Both lists are copied now, on the calling thread, so
     * later moves cannot change what the main thread shows.
     */
    private void showRoles(final boolean enableEdit, final List<ContactRoleInfo> roles, final List<ContactRoleInfo> addRoles) {
        if(getView() instanceof RoleListView) {
            final RoleListView view = (RoleListView) getView();
            final List<ContactRoleInfo> shownRoles = copyOf(roles);
            final List<ContactRoleInfo> shownAddRoles = copyOf(addRoles);
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    view.showRoleChanges(enableEdit, shownRoles, shownAddRoles);
                }
            });
        }
    }

    /**
     * Copies under the roles lock so a concurrent move cannot alter the list mid-copy; null stays
     * null.
     */
    private List<ContactRoleInfo> copyOf(List<ContactRoleInfo> list) {
        synchronized (roles) {
            return list == null ? null : new ArrayList<ContactRoleInfo>(list);
        }
    }

    /**
     * data is read only when success is true.
     */
    private void showRoleList(final boolean success, final List<ContactRoleInfo> data) {
        if (getView() instanceof RoleListView) {
            final RoleListView view = (RoleListView) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        view.showRoles(data);
                    } else {
                        view.showError();
                    }
                }
            });
        }
    }


    /**
     * Loading start is delivered as OperationCallback.onComplete, and hideLoading uses onCancel
     * for the end, the same pairing as ContactInfoPresenter.
     */
    private void showLoading() {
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

    private void hideLoading() {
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
}
