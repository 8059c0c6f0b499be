/*
 * Shows a bottom sheet with two 24-hour time pickers for a start and an end time, seeded from the
 * values passed to the static show. Cancel only dismisses. Clear calls onClear and then dismisses.
 * Confirm reads both pickers and requires the end to be strictly after the start. If the order is
 * wrong it shows a toast and keeps the sheet open; otherwise it calls onConfirm with the picked
 * values and dismisses.
 */
package com.talnodex.visit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

public class TimePickDialog extends BottomSheetDialogFragment {

    /**
     * Initial picker values; they are set only by show and read when the view is built.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    /**
     * Receives the clear and confirm results; may be null, in which case those buttons just
     * dismiss.
     */
    private TimePickListener listener;

    public TimePickDialog() {
    }

    public static void show(FragmentManager fragmentManager,
                            int startHour,
                            int startMinute,
                            int endHour,
                            int endMinute,
                            TimePickListener listener) {
        TimePickDialog dialog = new TimePickDialog();
        dialog.startHour = startHour;
        dialog.startMinute = startMinute;
        dialog.endHour = endHour;
        dialog.endMinute = endMinute;
        dialog.listener = listener;
        // Every instance uses the class's simple name as its fragment tag.
        String tag = TimePickDialog.class.getSimpleName();
        dialog.show(fragmentManager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_time_picker, container, false);
        final TimePicker from  =  (TimePicker)view.findViewById(R.id.dlg_time_picker_from);
        final TimePicker to =  (TimePicker)view.findViewById(R.id.dlg_time_picker_to);

        // Both pickers run in 24-hour mode, so hours are 0 to 23 and no AM/PM step is needed.
        from.setIs24HourView(true);
        to.setIs24HourView(true);

        from.setCurrentHour(startHour);
        from.setCurrentMinute(startMinute);
        to.setCurrentHour(endHour);
        to.setCurrentMinute(endMinute);

        // Cancel reports nothing to the listener.
        view.findViewById(R.id.dlg_time_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dlg_time_picker_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before dismiss, so it still runs while the fragment is
                // attached.
                if(listener != null) {
                    listener.onClear();
                }
                dismiss();
            }
        });

        view.findViewById(R.id.dlg_time_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation only happens when a listener exists; without one, confirm just
                // dismisses.
                if(listener != null) {
                    int startHour = from.getCurrentHour();
                    int startMinute = from.getCurrentMinute();
                    int endHour = to.getCurrentHour();
                    int endMinute = to.getCurrentMinute();
                    // On an invalid range the method returns before dismiss, so the user can
                    // correct the times.
                    if(!isIntervalValid(startHour, startMinute, endHour, endMinute)) {
                        ToastUtil.showToast(getActivity(), R.string.illegal_time_interval);
                        return;
                    }
                    listener.onConfirm(startHour, startMinute, endHour, endMinute);
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Compares hours first and uses minutes only to break ties. For example, 9:30 to 9:45 passes
     * and 10:00 to 9:59 fails. Equal times fail, and a range across midnight such as 22:00 to
     * 01:00 is rejected.
     */
    private boolean isIntervalValid(int startHour, int startMinute, int endHour, int endMinute) {
        if(startHour < endHour) {
            return true;
        }else if(startHour > endHour) {
            return false;
        }else {
            return startMinute < endMinute;
        }
    }

    /**
     * Callback for the two buttons that report a result; cancel has no method here.
     */
    public interface TimePickListener{
        /**
         * confirm
         */
        void onConfirm(int startHour, int startMinute, int endHour,int endMinute);

        /**
         * clear pick
         */
        void onClear();

    }
}
