/*
 * Base screen for comment pages that wraps each subclass layout inside a shared layout holding a
 * bottom input fragment. setContentView builds that frame and hides the input. onKeyDown lets the
 * back key close the input before it leaves the screen. Subclasses must set their layout through
 * setContentView before keys arrive, since both fields are only filled there.
 */
package com.talnodex.comment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.comment.fragment.InputFragment;
import com.talnodex.mgm.jdy.R;

public abstract class CommentBaseActivity extends UserTrackActivity implements CommentHost {

    private LinearLayout contentView;
    private InputFragment inputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout id is not used for the window. It is inflated into content_view of the
        // base layout, after the input fragment is hidden.
        super.setContentView(R.layout.activity_comment_base);
        contentView = (LinearLayout) findViewById(R.id.content_view);
        inputFragment = (InputFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_input_fragment);
        inputFragment.hide();
        LayoutInflater.from(this).inflate(layoutResID, contentView, true);
    }

    @CallSuper
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!inputFragment.isHidden()) {
                inputFragment.hide();
                result = true;
            } else {
                // With the input already hidden, back leaves the screen but the method still
                // returns false.
                onBackPressed();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public CommentCallback getSubmitter() {
        return null;
    }
}
