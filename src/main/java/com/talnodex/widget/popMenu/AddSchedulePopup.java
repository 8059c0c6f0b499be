/*
 * Shows a popup of schedule-creation choices and, when one is tapped, opens
 * AddOrEditScheduleActivity for a result, with extras built from the values the caller stored
 * through the setters. The constructor inflates the layout and wires every row. startAddActivity
 * reads the fields at click time, so the setters only need to run before the user taps. onClick
 * dismisses the popup, tells the optional listener which row was chosen, then hands a zero-based
 * index to startAddActivity, which maps it to a "type" extra and a title. Nothing here displays
 * the window; the caller does that.
 */
package com.talnodex.widget.popMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class AddSchedulePopup extends PopupWindow implements View.OnClickListener
{
    protected Activity activity;

    protected View contentView;

    /**
     * Optional; when null, row taps still dismiss the popup and launch the activity, just without
     * a callback.
     */
    private OnItemSelectListener listener;

    private String cusCode;

    private String cusName;

    private String projectEmployeeList;

    private String desc;

    private ArrayList<MenuItem> execs;

    private String proCode;
    private String proName;
    private String externalTitle;

    /**
     * Set only by the constructor and read only in initView, so it fixes whether the extra rows
     * appear for the popup's whole life.
     */
    private boolean showWork;

    public void setListener(OnItemSelectListener listener)
    {
        this.listener = listener;
    }

    public void setCusCode(String cusCode)
    {
        this.cusCode = cusCode;
    }

    public void setCusName(String cusName)
    {
        this.cusName = cusName;
    }

    public void setProjectEmployeeList(String projectEmployeeList)
    {
        this.projectEmployeeList = projectEmployeeList;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setExecs(ArrayList<MenuItem> execs)
    {
        this.execs = execs;
    }

    public void setProCode(String proCode)
    {
        this.proCode = proCode;
    }

    public void setProName(String proName)
    {
        this.proName = proName;
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException otherwise
     * and the launch needs startActivityForResult.
     */
    public AddSchedulePopup(Context context, boolean showWork)
    {
        super(context);
        activity = (Activity)context;
        this.showWork = showWork;
        initView();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Dismissing first closes the popup before the listener runs and before the new activity
        // starts.
        dismiss();
        if (id == R.id.ll_01)
        {
            if (listener != null)
            {
                // Listener numbers are one-based while startAddActivity takes zero-based indexes,
                // e.g. ll_03 reports 3 and launches with 2.
                listener.onItemSelected(1);
            }
            startAddActivity(0);
        }
        else if (id == R.id.ll_02)
        {
            if (listener != null)
            {
                listener.onItemSelected(2);
            }
            startAddActivity(1);
        }
        else if (id == R.id.ll_03)
        {
            if (listener != null)
            {
                listener.onItemSelected(3);
            }
            startAddActivity(2);
        }
        else if (id == R.id.ll_04)
        {

            if (listener != null)
            {
                listener.onItemSelected(4);
            }
            startAddActivity(3);
        }
        else if (id == R.id.ll_05)
        {
            // ll_05 launches directly without notifying the listener.
            startAddActivity(4);
        }
    }

    /**
     * rsId 0 to 4 pick the "type" extra and the title; any other value adds neither, while the
     * remaining extras are still attached.
     */
    private void startAddActivity(int rsId)
    {
        Intent intent = new Intent();
        intent.setClass(activity, AddOrEditScheduleActivity.class);
        switch (rsId)
        {
            case 0:
                intent.putExtra("type", 1);
                intent.putExtra("titleName", ResourceHelper.getString2(R.string.xinzengbaifang));
                break;
            case 1:
                intent.putExtra("titleName", ResourceHelper.getString2( R.string.xinzengrenwu));
                intent.putExtra("type", 2);
                break;
            case 2:
                intent.putExtra("titleName", ResourceHelper.getString2( R.string.xinzenghuiyi));
                intent.putExtra("type", 3);
                break;
            case 3:
                intent.putExtra("titleName", ResourceHelper.getString2( R.string.xinzengpeixun));
                intent.putExtra("type", 4);
                break;
            // Uses the same type 1 as case 0 and is told apart by the extra visittype and
            // syncEvent values.
            case 4:
                intent.putExtra("type", 1);
                intent.putExtra("visittype", 1);
                intent.putExtra("syncEvent", true);
                intent.putExtra("titleName", ResourceHelper.getString2( R.string.xinzengxianlubaifang));
                break;
        }
        // Each optional extra is added only when it has content, so the receiving activity sees no
        // key at all rather than an empty value.
        if (!TextUtils.isEmpty(projectEmployeeList))
        {
            intent.putExtra("projectEmployeeList", projectEmployeeList);
        }
        if (!TextUtils.isEmpty(externalTitle))
        {
            intent.putExtra("external_title", externalTitle);
        }
        if (desc != null && desc.length() > 0)
        {
            intent.putExtra("desc", desc);
        }

        if (execs != null && execs.size() > 0)
        {
            intent.putExtra("execs", execs);
        }

        // proName is sent only together with proCode; a name set without a code is dropped.
        if (!TextUtils.isEmpty(proCode))
        {
            intent.putExtra("proCode", proCode);
            intent.putExtra("proName", proName);
        }

        // The customer extras are always put, even when their setters were never called and the
        // values are null.
        intent.putExtra("cusCode", cusCode);
        intent.putExtra("cusName", cusName);

        // The request code 10005 comes back with the result to the hosting activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 10005);
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.add_schedule, null);
        contentView.findViewById(R.id.ll_01).setOnClickListener(this);
        contentView.findViewById(R.id.ll_02).setOnClickListener(this);
        contentView.findViewById(R.id.ll_03).setOnClickListener(this);
        contentView.findViewById(R.id.ll_04).setOnClickListener(this);
        contentView.findViewById(R.id.ll_05).setOnClickListener(this);
        TextView btnCancel = (TextView)contentView.findViewById(R.id.btn_bottom_cancel);
        // Without showWork these two views keep whatever visibility the layout gives them.
        if (showWork)
        {
            contentView.findViewById(R.id.add_work).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.add_line).setVisibility(View.VISIBLE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 动画效果 从底部弹起
        this.setAnimationStyle(R.style.AnimBottom); // 设置动画效果
        this.setBackgroundDrawable(new ColorDrawable(0x58000000));

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // dismiss when touching above the popup content
        contentView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // getTop is relative to pop_layout's parent while getY is relative to contentView,
                // so the test means "above the panel" when that parent is contentView; e.g. with a
                // top of 400, an ACTION_UP at y 120 dismisses.
                int popHeight = contentView.findViewById(R.id.pop_layout).getTop();

                int y = (int)event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < popHeight)
                    {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on contentView, including presses inside the
                // panel that no child handles.
                return true;
            }
        });
    }

    /**
     * Receives 1 to 4 for the first four rows; the fifth row never calls it.
     */
    public interface OnItemSelectListener
    {
        void onItemSelected(int action);
    }
}
