/*
 * Filter panel offering four fixed choices: all, sent, received and unconfirmed. Each tap builds a
 * one-element list holding the matching DuangSift constant and reports to the SelectionListener.
 * It first sends the index list given at construction and then the name list, both tagged with the
 * constructor's extraTag and type. The initial highlight comes from the first entry of that index
 * list. Taps change neither the highlight nor the index list.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.duang.entity.DuangSift;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class DuangSiftView extends RelativeLayout implements PopMenuView {

    private static final String TAG = DuangSiftView.class.getSimpleName();

    private ListView listView;
    private TextView allView;
    private TextView receivedView;
    private TextView confirmView;
    private TextView sendView;
    private ArrayList<MenuItem> items;
    private SparseArray<Integer> selectedMap;
    private ArrayList<Integer> selectedIndexes;
    private String extraTag;
    private int type;

    /**
     * Set through setPopMenuViewOnSelectListener; while it is null, taps do nothing.
     */
    private SelectionListener listener;


    public DuangSiftView(Context context, ArrayList<MenuItem> items, SparseArray<Integer> selectedMap, ArrayList<Integer> selectedIndexes, String extraTag, int type) {
        super(context);
        this.items = items;
        this.selectedMap = selectedMap;
        this.selectedIndexes = selectedIndexes;
        this.extraTag = extraTag;
        this.type = type;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view with attach set to true, so the four TextViews are children of
        // this RelativeLayout and are found with its findViewById.
        mInflater.inflate(R.layout.sift_report_duang, this, true);
        allView = (TextView) findViewById(R.id.tv_all);
        sendView = (TextView) findViewById(R.id.tv_send);
        receivedView = (TextView) findViewById(R.id.tv_received);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list is built on each tap, so a listener may keep it without later taps
                // changing it.
                ArrayList<String> names = new ArrayList<String>();
                names.add(DuangSift.ALL);
                if(listener != null) {
                    // The indexes sent are the constructor's list as given, not a value tied to
                    // the tapped view, so only the name tells the choices apart.
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(DuangSift.SEND);
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        receivedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(DuangSift.RECEVIED);
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<String>();
                names.add(DuangSift.UNCONFIRMED);
                if(listener != null) {
                    listener.onIdsSelected(selectedIndexes,type);
                    listener.onNameSelected(names,extraTag,type);
                }
            }
        });

        // Clearing all four first leaves exactly one selected. Index 0 is all, 1 is sent and 2 is
        // received, and anything else, such as 3 or -1, falls to unconfirmed. A null or empty list
        // leaves the layout's own states.
        if(selectedIndexes != null && selectedIndexes.size() > 0) {
            allView.setSelected(false);
            sendView.setSelected(false);
            receivedView.setSelected(false);
            confirmView.setSelected(false);
            int index = selectedIndexes.get(0);
            if(index == 0) {
                allView.setSelected(true);
            }else if(index == 1) {
                sendView.setSelected(true);
            }else if(index == 2) {
                receivedView.setSelected(true);
            }else {
                confirmView.setSelected(true);
            }
        }
    }

    @Override
    public void setPopMenuViewOnSelectListener(SelectionListener listener) {
        this.listener = listener;
    }


    /**
     * Acts only when listView is non-null, scrolling to the first element of defaultSelectList.
     */
    public void setDefaultSelect(ArrayList<Integer> defaultSelectList) {
        if (listView != null) {
            listView.setSelection(defaultSelectList.get(0));
        }
    }
}
