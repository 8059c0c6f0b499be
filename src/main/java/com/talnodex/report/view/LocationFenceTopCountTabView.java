/*
 * A vertical tile that shows a large number above a smaller label, both centred horizontally, with
 * 8dp of padding on each side. Callers fill in the number and label text through setters and may
 * recolour both texts together.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.ViewUtils;

public class LocationFenceTopCountTabView extends LinearLayout {
    private TextView numText;
    private TextView labelText; 
    
    public LocationFenceTopCountTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }
    
    public LocationFenceTopCountTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }
    
    private void initViews(AttributeSet attrs, int defStyle) {
    	setOrientation(LinearLayout.VERTICAL);
        int dp_8 = ViewUtils.dpToPx(getContext(), 8f);
        setPadding(dp_8, 0, dp_8, 0);
        
        labelText = new TextView(getContext());
        // The label size is in sp, so it follows the user's font scale. The number below is sized
        // in dip and does not.
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelText.setTextColor(0xff888888);
        int dp_2 = ViewUtils.dpToPx(getContext(), 2f);
        labelText.setPadding(0, dp_2, 0, 0);
        
        numText = new TextView(getContext());
        numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        numText.setTextColor(0xffff0000);
        
        // One params object is shared by both children, so both get wrap-content size and centred
        // gravity.
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;

        addView(numText, p);
        addView(labelText, p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    public void setNum(int num) {
    	// Concatenating with an empty string turns the int into its decimal text.
    	numText.setText(num + "");
    }
    
    public void setLable(int lable) {
    	// The argument is a string resource id, resolved through the application context rather
    	// than this view's context.
    	labelText.setText(SOSApplication.getAppContext().getString(lable));
    }

    /**
     * Replaces both default colours (grey label, red number) with the one colour resource.
     */
    public void setColorRes(int resId) {
        numText.setTextColor(getResources().getColor(resId));
        labelText.setTextColor(getResources().getColor(resId));
    }
}
