/*
 * Contract for loading the follower list and for saving followers as a list of user codes; both
 * report through callbacks.
 */
package com.talnodex.schedule.remote;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.schedule.entity.Employee;

import java.util.List;

public interface FollowerDataSource {

    void fetchFollowers(DataCallback<List<Employee>> callback);

    void saveFollowers(List<String> userCodes, SimpleCallback callback);
}
