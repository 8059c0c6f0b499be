/*
 * Menu-style dialog that lists strings passed in its arguments, one tappable row each, and reports
 * the tapped index to a listener. newInstance stores the list and onCreate reads it back.
 * onCreateView builds the rows and dividers in code, and onClick dismisses the dialog, then parses
 * the row's tag back into its position. The listener is cleared on dismiss.
 */
package com.talnodex.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemsInfoDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Null when no arguments were set, in which case no rows are built.
	 */
	public List<String> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key "title" holds the whole list and must match the key used in newInstance.
			items = bundle.getStringArrayList("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.items_parent_view,
		        container, false);
		// Each row is 250dp by 55dp; dividers share that width and are 0.5dp tall.
		int height = DensityUtil.dip2px(getActivity(), 55);
		int width = DensityUtil.dip2px(getActivity(), 250);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		int thinkness = DensityUtil.dip2px(getActivity(), 0.5f);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, thinkness);
		if(items!=null){
			for(int i =0;i<items.size();i++){
				TextView textView = new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				String item = items.get(i);
				// Items starting with the delete string are shown in red; all others, including
				// null or empty items, use the light_black colour.
				if (!TextUtils.isEmpty(item) && item.startsWith(ResourceHelper.getString2(R.string.shanchu))) {
					textView.setTextColor(getResources().getColor(R.color.main_red));
				} else {
					textView.setTextColor(getResources().getColor(R.color.light_black));
				}
				// The index is stored as a string tag so onClick can recover the row's position.
				textView.setTag(""+i);
				textView.setText(items.get(i));
				textView.setOnClickListener(this);
				rootView.addView(textView,lp);
				// Dividers go only between rows. For example, 3 items give text, divider, text,
				// divider, text, which is 5 children.
				if(i!=items.size()-1){
					View v = new View(getActivity());
					v.setBackgroundColor(getActivity().getResources().getColor(R.color.divider_line));
					rootView.addView(v,lp2);
				}
			}
		}
		return rootView;
	}
	
	
	/**
	 * Create a new instance
	 */
	public static ItemsInfoDialog newInstance(ArrayList<String> items) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("title", items);

		ItemsInfoDialog fragment = new ItemsInfoDialog();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			dismiss();
			// A missing or non-numeric tag throws and is logged, and no callback runs; the dialog
			// has already been dismissed by then.
			String tag = (String) v.getTag();
			if (listener != null) {
				listener.onItemClick(Integer.parseInt(tag));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public interface ItemClickListener{
		void onItemClick(final int index);
	}
	private ItemClickListener listener;
	public void setListener(ItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Because the listener is dropped here, it must be set again before a later showing can
		// report clicks.
		listener = null;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// An IllegalStateException from showing, for example after the host has saved its
			// state, is swallowed and the dialog is simply not shown.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
		}
	}
}
