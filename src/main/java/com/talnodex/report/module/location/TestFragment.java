/*
 * Shows a full-size TextView with the value field rendered as large centered text, and implements
 * the trajectory map listener interface.
 */
package com.talnodex.report.module.location;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;

public class TestFragment extends BaseFragment implements TrajectoryPresenter.TrajectoryMapListener {
    private int value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        // Appending a String turns the int into its decimal text; setText with the bare int would
        // read it as a string resource id.
        textView.setText(value+"");
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // With no unit given, 33 is taken as scaled pixels.
        textView.setTextSize(33);
        return textView;
    }

    @Override
    public void showPoint(EmpTrajectoryDetails empTrajectoryDetails, double latitude, double longitude) {
    }

    @Override
    public void showError(String msg) {
    }
}
