/*
 * Shows one filter row that, when tapped, opens another activity for a result and stores what
 * comes back in the filter data's result map under the filter's index. generateViews builds the
 * row and click handler, and the host activity must pass the matching result to onActivityResult.
 * There the handler registered for the target class turns the Intent into a value and updates the
 * row's text. clear, complete and save all work on that same result map.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.commonfilters.picker.FilterHandlerRegistry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class IntentFilterView2 implements FilterView {
    private Activity mContext;
    private ActivityFilterData intentFilterData;
    private Fragment fragment;
    /**
     * Only assigned in generateViews, so it stays null until a non-empty filter has been rendered.
     */
    private AutoEllipsisTextView value;

    /**
     * The request code is the filter's index, so results from different rows can be told apart by
     * their index.
     */
    public int getRequestCode() {
        return intentFilterData.getIndex();
    }

    /**
     * The index argument is not stored; the request code always comes from
     * intentFilterData.getIndex().
     */
    public IntentFilterView2(Activity context, Fragment fragment, ActivityFilterData intentFilterData, int index) {
        this.mContext = context;
        this.fragment = fragment;
        this.intentFilterData = intentFilterData;
    }

    @Override
    public void generateViews(LinearLayout parentLayout) {
        // Empty filter data adds no row to the layout.
        if (!intentFilterData.isEmpty()) {
            View view = View.inflate(mContext, R.layout.activity_common_filter_intent_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            value = (AutoEllipsisTextView) view.findViewById(R.id.value);

            name.setText(intentFilterData.getName());
            value.setText(intentFilterData.getValue());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Map params = intentFilterData.getParams();
                    // Integer and String values are also Serializable, so the checks run in this
                    // order to choose the most specific putExtra overload; for example, 5 is
                    // passed as an int extra. Values of any other type are skipped.
                    if (params != null && !params.isEmpty()) {
                        Set<Object> objects = params.keySet();
                        for (Object o : objects) {
                            if (params.get(o) instanceof Integer) {
                                intent.putExtra(o.toString(), (int) params.get(o));
                            } else if (params.get(o) instanceof String) {
                                intent.putExtra(o.toString(), (String) params.get(o));
                            } else if (params.get(o) instanceof Serializable) {
                                intent.putExtra(o.toString(), (Serializable) params.get(o));
                            }
                        }
                    }
                    intent.setClass(mContext,intentFilterData.getClazz());
                    // Started from the activity, so the result arrives in the activity's
                    // onActivityResult with this index as its request code.
                    mContext.startActivityForResult(intent, getRequestCode());
                }
            });

            parentLayout.addView(view);
        }
    }

    @Override
    public void clear() {
        intentFilterData.getResult().clear();
        // The handler for the target class resets both the data and the displayed value text.
        FilterHandlerRegistry.getInstance().getHandlerByClass(intentFilterData.getClazz()).reset(intentFilterData, value);
    }

    @Override
    public Map complete() {
        Map map = null;
        if (!intentFilterData.isEmpty()) {
            // With no result yet, a null entry is added under the index, so the returned map is
            // never empty; index 3 gives {3=null}.
            if (intentFilterData.getResult().isEmpty()) {
                intentFilterData.getResult().put(intentFilterData.getIndex(), null);
            }
            map = intentFilterData.getResult();
        }
        return map;
    }

    @Override
    public void save() {
        if (intentFilterData.getResult().isEmpty()) {
            intentFilterData.getResult().put(intentFilterData.getIndex(), null);
        }
    }

    public void onActivityResult(Intent data) {
        // A null Intent leaves any earlier result in place.
        if (data != null) {
            Object object = FilterHandlerRegistry.getInstance().getHandlerByClass(intentFilterData.getClazz())
                    .fromIntent(data, intentFilterData, value);
            intentFilterData.getResult().put(intentFilterData.getIndex(), object);
        }
    }
}
