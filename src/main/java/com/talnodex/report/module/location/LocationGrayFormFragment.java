/*
 * Framework fragment that only inflates its form layout and keeps a reference to the list view
 * found in it, set once onCreateView has run.
 */
package com.talnodex.report.module.location;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.mgm.jdy.R;

@Deprecated
public class LocationGrayFormFragment extends Fragment {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.locationgray_form, container, false);

        listView = (ListView) view.findViewById(R.id.lv_locationsum);

        return view;
    }
}
