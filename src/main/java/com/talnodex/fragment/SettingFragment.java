/*
 * Shows a placeholder page whose single text view reads "SettingFragment".
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class SettingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflating with a null parent means the layout parameters of the XML root are ignored.
      View v = inflater.inflate(R.layout.fragment_viewpager1_layout1, null);
        TextView textView = (TextView) v.findViewById(R.id.textView1);
        textView.setText("SettingFragment");
        return v;
    }
}
