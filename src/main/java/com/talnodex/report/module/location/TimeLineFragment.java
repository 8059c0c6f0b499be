/*
 * Lists the timeline entries of one employee trajectory, taking the data either from a "details"
 * argument when the view is built or from showPoint at any later time. showPoint also writes the
 * data back into the arguments, so a rebuilt view shows the latest timeline. Each row shows one of
 * eight status views chosen from location status, move status, fence time and device changes,
 * hides every text that is empty, and shows the end-time block on the last row only. Tapping a
 * row's fence-time or device-change text opens a dialog listing the periods or devices; choosing
 * one sends its point id to the hosting activity's showMessage and closes the dialog.
 */
package com.talnodex.report.module.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.module.location.presenter.TrajectoryPresenter;
import com.talnodex.util.ViewUtils;

import java.util.List;

public class TimeLineFragment extends BaseFragment implements TrajectoryPresenter.TrajectoryMapListener {

    /**
     * Always attaches an empty Bundle, because showPoint writes into getArguments() and would
     * throw a NullPointerException on a fragment without arguments.
     */
    public static TimeLineFragment newInstance() {
        Bundle args = new Bundle();
        TimeLineFragment fragment = new TimeLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until a "details" argument or showPoint supplies it; refreshList dereferences it
     * without a check.
     */
    private EmpTrajectoryDetails details;
    private View rootView;
    /**
     * Null until onCreateView runs; refreshList uses that null to skip updating before the view
     * exists.
     */
    private ListView listView;
    private TimelineAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_line, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Restores the timeline stored by showPoint or by the creator, for instance when the view
        // is destroyed and rebuilt.
        if (getArguments() != null) {
            details = (EmpTrajectoryDetails) getArguments().getSerializable("details");
        }
        if (details != null) {
            refreshList();
        }
        return rootView;
    }


    @Override
    public void showPoint(EmpTrajectoryDetails d, double latitude, double longitude) {
        details = d;

        Bundle device = new Bundle();
        device.putSerializable("details", d);
        // Merged into the existing arguments rather than replacing them, so onCreateView finds the
        // newest details if the view is created later or rebuilt.
        getArguments().putAll(device);
        // Leaves the screen alone if the view does not exist yet; the argument written above
        // covers that case.
        refreshList();
    }

    @Override
    public void showError(String msg) {
    }

    private void refreshList() {
        if (listView != null) {
            // A new adapter is built over details.getTimeline() on every refresh, so the list
            // always follows the latest details object.
            adapter = new TimelineAdapter(attachedActivity, details.getTimeline(), R.layout.fragment_time_line_item_bk);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Inner, non-static class, so its dialog listeners can reach the fragment's attachedActivity.
     */
    private class TimelineAdapter extends BaseListAdapter<EmpTrajectoryDetails.TimelineBean> {
        public TimelineAdapter(Context context, List<EmpTrajectoryDetails.TimelineBean> list, int layoutId) {
            super(context, list, layoutId);
        }

        /**
         * Rows are recycled, so every status view and optional text is hidden first; without that,
         * a view shown for an earlier item would stay visible on this one.
         */
        @Override
        public void convert(ViewHolder helper, EmpTrajectoryDetails.TimelineBean item) {
            // 隐藏不用的控件
            resetItemVisibility(helper);

            // A null or empty location status is treated like "0" and takes the closed branch,
            // where only a device change decides the view and fence time is ignored.
            if ("0".equals(item.getLocationStatus()) || TextUtils.isEmpty(item.getLocationStatus())) {
                // 关闭
                if (hasChangeDevice(item)) {
                    helper.setVisible(R.id.close_devicechanged, true);
                } else {
                    helper.setVisible(R.id.close_deviceunchanged, true);
                }
            } else {
                // 开启
                if ("0".equals(item.getMoveStatus())) {
                    // 停留
                    if (hasOuterFenceTime(item)) {
                        // With a device change the stop view is open_stop_devicechanged whether
                        // fence time exists or not; fence time only splits the unchanged case.
                        // Example: location status "1", move status "0", fence time "15" and no
                        // device change give open_stop_fence_deviceunchanged.
                        if (hasChangeDevice(item)) {
                            helper.setVisible(R.id.open_stop_devicechanged, true);
                        } else {
                            helper.setVisible(R.id.open_stop_fence_deviceunchanged, true);
                        }
                    } else {
                        if (hasChangeDevice(item)) {
                            helper.setVisible(R.id.open_stop_devicechanged, true);
                        } else {
                            helper.setVisible(R.id.open_stop_unfence_deviceunchanged, true);
                        }
                    }
                } else {
                    // 移动
                    if (hasOuterFenceTime(item)) {
                        // Any move status other than "0", null included, counts as moving; the
                        // same device-change-first rule as the stop branch applies.
                        if (hasChangeDevice(item)) {
                            helper.setVisible(R.id.open_move_devicechanged, true);
                        } else {
                            helper.setVisible(R.id.open_move_fence_deviceunchanged, true);
                        }
                    } else {
                        if (hasChangeDevice(item)) {
                            helper.setVisible(R.id.open_move_devicechanged, true);
                        } else {
                            helper.setVisible(R.id.open_move_unfence_deviceunchanged, true);
                        }
                    }
                }
            }

            setTextOrHide(helper, R.id.beginTime, item.getBeginTime());
            // Only the last row shows the end block: with 3 items, positions 0 and 1 hide
            // ll_endtime and position 2 fills in end time and end location. Both branches set
            // ll_endtime, so resetItemVisibility need not touch it.
            if (helper.getPosition() != items.size() - 1) {
                helper.setVisible(R.id.ll_endtime, false);
            } else {
                helper.setVisible(R.id.ll_endtime, true);
                setTextOrHide(helper, R.id.endTime, item.getEndTime());
                setTextOrHide(helper, R.id.endLocationDesc, item.getEndLocationDes());
            }
            setTextOrHide(helper, R.id.exceptionDesc, item.getExceptionDesc());
            setTextOrHide(helper, R.id.extraDesc, item.getExtraDesc());
            setTextOrHide(helper, R.id.periodDesc, item.getTitle());
            setTextOrHide(helper, R.id.locationDesc, item.getBeginLocationDes());

            // Passing null hides the view through setTextOrHide, so a recycled row cannot keep an
            // older fence text.
            if (!hasOuterFenceTime(item)) {
                setTextOrHide(helper, R.id.outerFenceTime, null);
            } else {
                setTextOrHide(helper, R.id.outerFenceTime, ResourceHelper.getString2(R.string.tiaochuweilan) + item.getOuterFenceTime() + ResourceHelper.getString2(R.string.fenzhongdayu));
                // The item is attached to the view so the single shared listener can tell which
                // row was tapped.
                helper.setTag2(R.id.outerFenceTime, item);
                helper.setOnClickListener2(R.id.outerFenceTime, outerFenceClickListener);
            }
            if (!hasChangeDevice(item)) {
                setTextOrHide(helper, R.id.changeDevice, null);
            } else {
                // The shown count is the size of the changeDevice list, which hasChangeDevice has
                // just found non-empty.
                setTextOrHide(helper, R.id.changeDevice, ResourceHelper.getString2(R.string.genghuanshouji) + item.getChangeDevice().size() + ResourceHelper.getString2(R.string.cidayu));
                helper.setTag2(R.id.changeDevice, item);
                helper.setOnClickListener2(R.id.changeDevice, changeDeviceClickListener);
            }
        }

        /**
         * Covers all eight status views plus the optional texts; beginTime and ll_endtime are left
         * out because convert always sets their visibility.
         */
        private void resetItemVisibility(ViewHolder helper) {
            helper.setVisible(R.id.close_deviceunchanged, false);
            helper.setVisible(R.id.close_devicechanged, false);
            helper.setVisible(R.id.open_move_unfence_deviceunchanged, false);
            helper.setVisible(R.id.open_move_fence_deviceunchanged, false);
            helper.setVisible(R.id.open_move_devicechanged, false);
            helper.setVisible(R.id.open_stop_fence_deviceunchanged, false);
            helper.setVisible(R.id.open_stop_unfence_deviceunchanged, false);
            helper.setVisible(R.id.open_stop_devicechanged, false);
            helper.setVisible(R.id.exceptionDesc, false);
            helper.setVisible(R.id.extraDesc, false);
            helper.setVisible(R.id.periodDesc, false);
            helper.setVisible(R.id.locationDesc, false);
            helper.setVisible(R.id.outerFenceTime, false);
            helper.setVisible(R.id.changeDevice, false);
        }

        /**
         * Null and empty strings both hide the view; otherwise visibility is set back to true
         * because a recycled row may have hidden it.
         */
        private void setTextOrHide(ViewHolder helper, int viewId, String valueToShow) {
            if (TextUtils.isEmpty(valueToShow)) {
                helper.setVisible(viewId, false);
            } else {
                helper.setVisible(viewId, true);
                helper.setText2(viewId, valueToShow);
            }
        }

        /**
         * A null list and an empty list both count as no device change.
         */
        private boolean hasChangeDevice(EmpTrajectoryDetails.TimelineBean item) {
            return item.getChangeDevice() != null && !item.getChangeDevice().isEmpty();
        }

        private boolean hasOuterFenceTime(EmpTrajectoryDetails.TimelineBean item) {
            // Empty and "0" both mean no time outside the fence; for example "0" gives false and
            // "12" gives true.
            return !TextUtils.isEmpty(item.getOuterFenceTime()) && !"0".equals(item.getOuterFenceTime());
        }

        /**
         * One listener instance serves every row; it reads the row's item back from the tapped
         * view's tag.
         */
        private View.OnClickListener outerFenceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EmpTrajectoryDetails.TimelineBean item = (EmpTrajectoryDetails.TimelineBean) v.getTag();
                // A view without a tag does nothing.
                if (item != null) {
                    final Dialog dialog = new Dialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View parent = inflater.inflate(R.layout.fragment_timeline_fence_dialog, null);
                    parent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The title feature has to be requested before setContentView, which fixes the
                    // order of these two calls.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(parent);

                    final ListView listView = (ListView) parent.findViewById(R.id.listview);
                    // Rows come from the item's outer-fence periods, in the same order that
                    // onItemClick indexes below.
                    listView.setAdapter(new OuterFencePeriodAdapter(context, item.getOuterFencePeriod(), R.layout.fragment_timeline_fence_dialog_item));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // attachedActivity must implement TrajectoryView, or this cast throws
                            // ClassCastException.
                            TrajectoryPresenter.TrajectoryView baiduPresentView = (TrajectoryPresenter.TrajectoryView) attachedActivity;
                            baiduPresentView.showMessage(item.getOuterFencePeriod().get(position).getFirstPointId());
                            dialog.dismiss();
                        }
                    });

                    // Size is set after show(): width 80% and height 70% of the display width, so
                    // a 1080 px wide screen gives 864 by 756 px, truncated to int.
                    dialog.show();

                    WindowManager windowManager = attachedActivity.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = (int) (display.getWidth() * 0.8);
                    lp.height = (int) (display.getWidth() * 0.7);
                    dialog.getWindow().setAttributes(lp);
                }
            }
        };


        /**
         * Same flow as the fence listener, but the dialog lists device changes and puts the change
         * count in its title.
         */
        private View.OnClickListener changeDeviceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EmpTrajectoryDetails.TimelineBean item = (EmpTrajectoryDetails.TimelineBean) v.getTag();
                if (item != null) {
                    final Dialog dialog = new Dialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View parent = inflater.inflate(R.layout.fragment_timeline_device_dialog, null);
                    parent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView title = ((TextView) parent.findViewById(R.id.title));
                    title.setText(ResourceHelper.getString2(R.string.genghuanshebei) + item.getChangeDevice().size() + ResourceHelper.getString2(R.string.ci));

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(parent);

                    final ListView listView = (ListView) parent.findViewById(R.id.listview);
                    listView.setAdapter(new ChangeDeviceAdapter(context, item.getChangeDevice(), R.layout.fragment_timeline_device_dialog_item));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // attachedActivity must implement TrajectoryView, or this cast throws
                            // ClassCastException.
                            TrajectoryPresenter.TrajectoryView baiduPresentView = (TrajectoryPresenter.TrajectoryView) attachedActivity;
                            baiduPresentView.showMessage(item.getChangeDevice().get(position).getPointId());
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                    WindowManager windowManager = attachedActivity.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    // Width is fixed at 320 dp converted to pixels, while height still follows 70%
                    // of the display width.
                    lp.width = ViewUtils.dpToPx(SOSApplication.getAppContext(), 320);
                    lp.height = (int) (display.getWidth() * 0.7);
                    dialog.getWindow().setAttributes(lp);
                }
            }
        };

        /**
         * Shows each period as its begin and end times joined by a hyphen.
         */
        private class OuterFencePeriodAdapter extends BaseListAdapter<EmpTrajectoryDetails.TimelineBean.OuterFencePeriod> {
            public OuterFencePeriodAdapter(Context context, List<EmpTrajectoryDetails.TimelineBean.OuterFencePeriod> list, int layoutId) {
                super(context, list, layoutId);
            }

            @Override
            public void convert(ViewHolder helper, EmpTrajectoryDetails.TimelineBean.OuterFencePeriod item) {
                helper.setText2(R.id.time, item.getBeginTime() + "-" + item.getEndTime());
            }
        }

        /**
         * Each row shows the change time followed by a fixed resource text, and the change
         * description in a second view.
         */
        private class ChangeDeviceAdapter extends BaseListAdapter<EmpTrajectoryDetails.TimelineBean.ChangeDevice> {

            public ChangeDeviceAdapter(Context context, List<EmpTrajectoryDetails.TimelineBean.ChangeDevice> list, int layoutId) {
                super(context, list, layoutId);
            }

            @Override
            public void convert(ViewHolder helper, EmpTrajectoryDetails.TimelineBean.ChangeDevice item) {
                helper.setText2(R.id.time, item.getPointTime() + ResourceHelper.getString2(R.string.change_device_once));
                helper.setText2(R.id.info, item.getChangeDeviceDesc());
            }
        }
    }
}
