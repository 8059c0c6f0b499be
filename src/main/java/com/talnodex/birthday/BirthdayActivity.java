/*
 * Hosts one of two birthday wish fragments, chosen by the TYPE extra. TYPE_WISHES_EDIT shows the
 * edit list, and any other value, null included, shows the browse view. A fragment already in the
 * manager under the matching tag is reused, so a recreated activity does not stack a second copy.
 * Activity results that arrive here are handed on to the fragment that was shown.
 */
package com.talnodex.birthday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;

public class BirthdayActivity extends UserTrackActivity {

    private String type;
    BirthdayWishesEditListFragment editListFragment;
    BirthdayWishesBrowseFragment browseFragment;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Chosen whenever the caller's static type is Activity; it starts the screen for a result with
     * request code 1001.
     */
    public static void start(Activity context, String type) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        type = getIntent().getStringExtra("TYPE");
        showFragment();
    }

    private void showFragment() {
        if (TextUtils.equals("TYPE_WISHES_EDIT", type)) {
            editListFragment = (BirthdayWishesEditListFragment) getSupportFragmentManager().findFragmentByTag("TYPE_WISHES_EDIT");
            if (editListFragment == null) {
                editListFragment = BirthdayWishesEditListFragment.newInstance();
            }
            // commitAllowingStateLoss lets the swap run even after the state was saved, at the
            // cost of the change being lost if the activity is then restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, editListFragment, "TYPE_WISHES_EDIT").commitAllowingStateLoss();
        } else {
            browseFragment = (BirthdayWishesBrowseFragment) getSupportFragmentManager().findFragmentByTag("TYPE_WISHES_BROWSE");
            if (browseFragment == null) {
                browseFragment = BirthdayWishesBrowseFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_root, browseFragment, "TYPE_WISHES_BROWSE").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // showFragment sets only one of these two fields, so only the shown fragment receives the
        // result, whatever the request code.
        if (null != editListFragment) {
            editListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != browseFragment) {
            browseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
