/*
 * Drives the follower-editing screen around a single employee list that it receives from the
 * caller and changes in place. loadFollowers refills that list from the repository, numbers each
 * entry and fills in details from the local employee store, then redraws the view. Removals and
 * change notices also redraw from the same list. Loads and saves run on a cached thread pool and
 * post view calls back to the main thread. Saving normally goes through onSaveClick, which blocks
 * more than 50 followers and warns above 20 before calling saveFollowers.
 */
package com.talnodex.schedule.edit;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.schedule.remote.FollowerRepository;
import com.talnodex.schedule.entity.Employee;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EditFollowersPresenter extends WeakViewPresenter<EditFollowersContract.EditFollowersView> {
    private final FollowerRepository repository;
    /**
     * The caller's own list, not a copy, so the caller sees every clear, refill and removal.
     * onSaveClick does nothing when it is null, but loadFollowers and removeFollower use it
     * without a check.
     */
    private List<Employee> followers;

    public EditFollowersPresenter(EditFollowersContract.EditFollowersView view, List<Employee> followers) {
        attachView(view);
        this.repository = FollowerRepository.create();
        this.followers = followers;
    }

    /**
     * 加载协助员工列表
     */
    public void loadFollowers() {
        // Every outcome of the fetch ends with hideLoading, on success before the list is redrawn.
        getView().showLoading();

        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The fetch starts from a pool thread, and both callbacks post their work to the
                // main thread before touching the list or the view.
                repository.fetchFollowers(new DataCallback<List<Employee>>() {
                    @Override
                    public void onSuccess(final List<Employee> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Refilling in place keeps the same list object that the caller
                                // and the view already hold.
                                followers.clear();
                                followers.addAll(data);
                                if(!CollectionUtils.isEmpty(followers)){
                                    for (int i = 0; i < followers.size(); i++) {
                                        Employee far = followers.get(i);
                                        // Each fetched entry found in the local employee store,
                                        // looked up by its code, takes uid, image, title and name
                                        // from it. Its index is its position, so the third entry gets 2.
                                        com.talnodex.db.entity.Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, far.getCode());
                                        far.setIndex(i);//添加序号
                                        if (employee != null) {
                                            far.setUid(employee.getUid());
                                            far.setImage(employee.getImage());
                                            far.setRank(employee.getTitle());
                                            far.setName(employee.getName());
                                        }
                                    }
                                }
                                getView().hideLoading();
                                refreshView();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showLoadError(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 点击加号按钮
     */
    public void onAddClick() {
        getView().openPicker();
    }

    /**
     * 点击保存按钮
     */
    public void onSaveClick() {
        if (followers != null) {
            // Example: 51 followers gives the over-limit message, 21 to 50 gives only the warning
            // without saving, and 20 or fewer saves at once.
            if (followers.size() > 50) {
                getView().showTooManyFollowers();
            } else if (followers.size() > 20) {
                getView().showManyFollowersWarning();
            } else {
                saveFollowers();
            }
        }
    }


    /**
     * 保存员工列表
     */
    public void saveFollowers() {
        getView().showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Only entries that are non-null with a non-empty code are sent. For example,
                // [code "7", null, code ""] sends ["7"], and an empty list sends an empty code
                // list.
                List<String> codes = new ArrayList<>();
                if (!CollectionUtils.isEmpty(followers)) {
                    for (Employee far : followers) {
                        if (far != null && !TextUtils.isEmpty(far.getCode())) {
                            codes.add(far.getCode());
                        }
                    }
                }

                // Runs on the pool thread and reads followers there, while the main thread may
                // still change it.
                repository.saveFollowers(codes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showSaveSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showSaveError(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示选中人员
     */
    public void displayFollowers() {
        // Passes the live list, not a snapshot.
        getView().showSelectedFollowers(followers);
    }

    /**
     * 协助人员发生变化
     */
    public void onFollowersChanged(List<Employee> follower) {
        // Redraws from followers, the list this presenter holds.
        refreshView();
    }

    /**
     * 移除列表中的指定员工
     */
    public void removeFollower(Employee far) {
        // Removes the first entry equal to far. If there is none, the list is unchanged but the
        // view is still redrawn.
        followers.remove(far);
        refreshView();
    }

    private void refreshView() {
        // The view receives the held list object itself.
        getView().showFollowers(followers);
    }
}
