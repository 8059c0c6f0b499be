/*
 * Hosts the agenda screen by inflating a layout that contains the agenda fragment, keeping a
 * reference to that fragment, and passing every activity result on to it, so the fragment handles
 * results of screens launched through this host.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;

/**
 * 日程主页面
 *
 * 以Fragment已经做了独立模块,所以Activity只需要做Fragment的中转和onActivityResult传递即可
 *
 */
public class AgendaMainActivity extends UserTrackActivity {

    private Fragment agendaFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_main_activity);

        agendaFragment = getSupportFragmentManager().findFragmentById(R.id.agenda_fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment lookup returns null if the layout has no fragment with that id, and in that
        // case results are dropped instead of dereferenced.
        if(null != agendaFragment) {
            agendaFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
