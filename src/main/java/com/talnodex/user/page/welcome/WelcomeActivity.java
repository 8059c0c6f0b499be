/*
 * initViews sets the layout and makes this activity the click listener of the three buttons;
 * onClick then picks the UserNavigator destination from the clicked view's id. initData has
 * nothing to do.
 */
package com.talnodex.user.page.welcome;

import android.content.Context;
import android.view.View;

import com.talnodex.mgm.jdy.R;
import com.talnodex.user.base.UserBaseActivity;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.user.navigation.UserNavigator;

/**
 * First screen for a user who never signed in: sign in, register, or join an enterprise.
 */
public class WelcomeActivity extends UserBaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        // When started from a context that is not an activity, the screen opens in a new task
        // through ActivityNavigator.
        ActivityNavigator.startActivity(context, WelcomeActivity.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.bt_join_ent).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the three buttons does nothing.
        int id = v.getId();
        if (id == R.id.bt_login) {
            UserNavigator.gotoLoginPhone(this, null);
        } else if (id == R.id.bt_register) {
            UserNavigator.gotoRegister(this, null);
        } else if (id == R.id.bt_join_ent) {
            UserNavigator.gotoCheckPhone(this);
        }
    }
}
