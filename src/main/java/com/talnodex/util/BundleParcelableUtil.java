/*
 * Copies a Parcelable list out of a saved-state Bundle into a new ArrayList. When the tag has no
 * entry, the result is an empty list instead of null, and changing the result leaves the Bundle's
 * own list untouched.
 */
package com.talnodex.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class BundleParcelableUtil {

    @NonNull
    public static <T extends Parcelable> List<T> getParcelableList(@NonNull Bundle savedInstanceState, @Nullable String tag) {
        List<T> t = new ArrayList<T>();
        ArrayList<T> agendas = savedInstanceState.getParcelableArrayList(tag);
        if (agendas != null) {
            t.addAll(agendas);
        }
        return t;
    }

}
