// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.SinglePicker), written from its callers: one wheel over a
// list of items (shown by toString()); its view is placed by the caller.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> {
    private final List<T> items;
    private final WheelView wheel;
    private int textColorNormal = 0xFFBBBBBB;

    public SinglePicker(Activity activity, List<T> items) {
        this.items = new ArrayList<>(items);
        this.wheel = new WheelView(activity);
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        wheel.setItems(names);
    }

    public void setDividerConfig(WheelView.DividerConfig config) {
        wheel.setDividerConfig(config);
    }

    public void setTextPadding(int padding) {
        wheel.setTextPadding(padding);
    }

    /** The selected item's colour; the others keep the normal colour. */
    public void setTextColor(int focusColor) {
        wheel.setTextColor(textColorNormal, focusColor);
    }

    public void setTextSize(int sp) {
        wheel.setTextSize(sp);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        wheel.setLineSpaceMultiplier(multiplier);
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        wheel.setOffset(offset);
    }

    public void setCycleDisable(boolean cycleDisable) {
        wheel.setCycleDisable(cycleDisable);
    }

    public void setSelectedIndex(int index) {
        wheel.setSelectedIndex(index);
    }

    public void setGravity(int gravity) {
        wheel.setGravity(gravity);
    }

    public View getContentView() {
        return wheel;
    }

    public T getSelectedItem() {
        return items.isEmpty() ? null : items.get(wheel.getSelectedIndex());
    }
}
