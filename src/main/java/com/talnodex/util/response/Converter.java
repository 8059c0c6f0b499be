package com.talnodex.util.response;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 *
 * Basic converter interface. Change {@code E} to another type if needed.
 * If data conversion fail (i.e. cannot convert from {@code T} to {@code E}),
 * simply return null.
 *
 * for example:
 *
 * the server response for a list of entities is like below
 *
 * "userList": [
 *  {"empName":"...","empPhoto":"","empid":"...","empcode":"..."},
 *  {"empName":"...","empPhoto":"","empid":"...","empcode":"..."}
 * ]
 *
 * the first step is to construct a class like below. i.e. a POJO class containing the list of records
 * class EmployeeRecord {
 *     List<Employee> userList;
 * }
 *
 * next step is to implement a {@link Converter}, all we need to do is to return certain list
 * converter = new Converter<EmployeeRecord,List<Employee>> {
 *
 *     @Nullable
 *     public List<Employee> convert(@NonNull EmployeeRecord employeeRecord) {
 *         return employeeRecord.userList;
 *     }
 *
 * }
 *
 *
 * and make the call like below
 * <p>
 * HttpCallbacks.handleWithConverter(result, callback, converter);
 *
 * or with a lambda
 * <p>
 * HttpCallbacks.handleWithConverter(result, callback, employee -> employee.userList);
 */
public interface Converter<T, E>{
    /**
     * HttpCallbacks.handleWithConverter reports a null return as a failure, as it does null
     * response data before convert is called. handleJsonWithCheck treats a null Boolean as failure.
     */
    @Nullable
    E convert(@NonNull T data);
}
