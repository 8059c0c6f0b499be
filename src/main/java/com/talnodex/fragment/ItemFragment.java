/*
 * Shows one visit-detail card built from the "content" string in the arguments. onCreate reads the
 * string, and onCreateView inflates a container. CardViews builds the card from that string, its
 * top section is hidden, and the card is added at full width and wrapped height.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CardViews;

public class ItemFragment extends Fragment{

	private String content;


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, content stays null and is passed to CardViews as null.
            content = arguments.getString("content");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item, container, false);
        LinearLayout llArea = (LinearLayout)v.findViewById(R.id.visit_item_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The activity is passed as both of the first two arguments. The final true is forwarded
		// unchanged.
		View view = CardViews.createVisitDetailView(getActivity(), getActivity(),
				content, true);
		// The card's top layout is hidden, so only the detail body shows.
		view.findViewById(R.id.eventcard_detail_top_layout).setVisibility(
				View.GONE);
		llArea.addView(view, params);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }



}
