/*
 * A popup that fills the width, takes its content's height, and closes when a touch is lifted
 * above the view with id pop_layout inside the content. The content view must contain pop_layout,
 * since every touch looks it up.
 */
package com.talnodex.work.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talnodex.mgm.jdy.R;

public class TouchDismissPopup extends PopupWindow {
    protected View contentView;

    public TouchDismissPopup(Context context, View contentView) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = contentView;
        //设置控件，每个动作对应的view
        setContentView(this.contentView);

        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置获取新的焦点
        setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x58000000);
        setBackgroundDrawable(cd);
        //覆盖在空白的地方点击事件以dismiss该pop
        this.contentView.setOnTouchListener((new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View pop = TouchDismissPopup.this.contentView.findViewById(R.id.pop_layout);//获取该pop中弹出框的布局
                int top = pop.getTop();
                int y = (int) event.getY();

                // Only ACTION_UP is checked, and it dismisses when y is above pop_layout's top:
                // with a top of 600, y 200 closes the popup and y 700 leaves it open. Returning
                // true consumes every touch on the content view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //不在pop区域，则关闭
                    if (y < top) {
                        TouchDismissPopup.this.dismiss();
                    }
                }
                return true;
            }
        }));
    }


}
