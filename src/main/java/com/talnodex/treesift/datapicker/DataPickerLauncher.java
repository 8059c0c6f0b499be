/*
 * Every public method ends in one of the two Bundle-taking launch methods, which build the intent
 * in createIntent and start it through the activity or the fragment. The start and startForResult
 * overloads only forward to launch with the same arguments, and a PickerState is first turned into
 * its arguments bundle.
 */
package com.talnodex.treesift.datapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnodex.treesift.datapicker.contract.PickerState;

/**
 * Opens ListAndSearchDataPickerActivity for a result. The bundle, or the state's arguments
 * bundle, becomes the intent extras, which the activity hands to SimpleDataPickerFragment.
 */
public class DataPickerLauncher {

    public static void launch(Activity activity, int requestCode, Bundle arguments) {
        activity.startActivityForResult(createIntent(activity, arguments), requestCode);
    }

    /**
     * The state must not be null, because its bundle is read before anything starts.
     */
    public static void launch(Activity activity, int requestCode, PickerState state) {
        launch(activity, requestCode, state.getArgumentsBundle());
    }

    public static void launch(Fragment fragment, int requestCode, Bundle arguments) {
        // The intent is built from the fragment's activity, so the fragment has to be attached
        // when this runs.
        Intent intent = createIntent(fragment.getActivity(), arguments);
        // Starting through the fragment sends the result back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launch(Fragment fragment, int requestCode, PickerState state) {
        launch(fragment, requestCode, state.getArgumentsBundle());
    }

    public static void start(Activity activity, int requestCode, Bundle arguments) {
        launch(activity, requestCode, arguments);
    }

    public static void start(Activity activity, int requestCode, PickerState state) {
        launch(activity, requestCode, state);
    }

    public static void start(Fragment fragment, int requestCode, Bundle arguments) {
        launch(fragment, requestCode, arguments);
    }

    public static void start(Fragment fragment, int requestCode, PickerState state) {
        launch(fragment, requestCode, state);
    }

    public static void startForResult(Activity activity, int requestCode, Bundle arguments) {
        launch(activity, requestCode, arguments);
    }

    public static void startForResult(Activity activity, int requestCode, PickerState state) {
        launch(activity, requestCode, state);
    }

    private static Intent createIntent(Activity activity, Bundle arguments) {
        Intent intent = new Intent(activity, ListAndSearchDataPickerActivity.class);
        // With null arguments the intent carries no extras at all; otherwise every entry of the
        // bundle is copied into the extras.
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        return intent;
    }
}
