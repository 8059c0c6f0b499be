package com.talnodex.util.response;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 *
 * interface used by {@link HttpCallbacks},
 * for extracting the model list({@code E})
 * from api data({@code T}).
 *
 * Implement this interface for getting the list out of the response,
 * for example you wanna get a list of Customer:
 *
 * RecordsGetter<Page, Customer> getter = new RecordsGetter<Page, Customer> {
 *
 *     @Nullable
 *     public List<Customer> convertToList(@NonNull Page page) {
 *         return page.records;
 *     }
 *
 * }
 *
 *
 * and make the call like below
 *
 * HttpCallbacks.handleListWithConverter(result, callback, getter);
 *
 * or with a lambda
 *
 * HttpCallbacks.handleListWithConverter(result, callback, data -> data.records);
 */
public interface RecordsGetter<T, E> {

    /**
     * HttpCallbacks.handleListWithConverter hands a null return to onSuccess as is, not as a
     * failure. That method never passes a null page.
     */
    @Nullable
    List<E> convertToList(@NonNull T page);
}
