/*
 * Hosts a SimpleDataPickerFragment in a plain container layout and forwards the back key, activity
 * results and the input method manager to it. On creation it first looks for a fragment already
 * registered under a fixed tag, so a recreated activity keeps its picker. It builds a new fragment
 * from the launching intent's extras only when none is found.
 */
package com.talnodex.treesift.datapicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.PickerHost;

public class ListAndSearchDataPickerActivity extends UserTrackActivity
        implements PickerHost {
    private SimpleDataPickerFragment pickerFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        pickerFragment = (SimpleDataPickerFragment) getSupportFragmentManager()
            .findFragmentByTag("simpleDataPickerFragment");

        if (pickerFragment == null) {
            pickerFragment = new SimpleDataPickerFragment();
            pickerFragment.setArguments(getIntent().getExtras());
        }

        // The replace runs for a reused fragment too, attaching it to the container under the same
        // tag.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.common_fragment, pickerFragment, "simpleDataPickerFragment")
            .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; a true result consumes it and skips the default key
        // handling.
        if (pickerFragment.handleBackKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pickerFragment != null) {
            pickerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @NonNull
    public InputMethodManager getInputMethodManager() {
        return pickerFragment.getInputMethodManager();
    }
}
