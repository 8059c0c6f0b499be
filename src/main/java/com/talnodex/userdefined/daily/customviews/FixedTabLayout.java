/*
 * Forces the support TabLayout's private requested minimum and maximum tab widths to 20 by
 * reflection, right after either constructor finishes the superclass setup. If either private
 * field cannot be found or written, a ReflectionException is thrown out of the constructor, so
 * creating the view fails instead of quietly keeping the default tab widths.
 */
package com.talnodex.userdefined.daily.customviews;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class FixedTabLayout extends TabLayout {

    public FixedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        forceFixedTabWidths();
    }

    public FixedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        forceFixedTabWidths();
    }

    /**
     * Sets TabLayout's requested minimum and maximum tab width to 20 through reflection.
     */
    public void forceFixedTabWidths() {
        setTabField("mRequestedTabMinWidth", 20);
        setTabField("mRequestedTabMaxWidth", 20);
    }

    private void setTabField(String fieldName, int value) {
        Field mEdgePaddingField;
        try {
            // The lookup goes through TabLayout.class rather than getClass() because
            // getDeclaredField only finds fields declared on that exact class, and these live on
            // TabLayout, not on this subclass.
            mEdgePaddingField = TabLayout.class.getDeclaredField(fieldName);
            mEdgePaddingField.setAccessible(true);
            mEdgePaddingField.setInt(this, value);
        } catch (NoSuchFieldException e) {
            throw new ReflectionException();
        } catch (IllegalAccessException e) {
            throw new ReflectionException();
        }
    }

    public class ReflectionException extends RuntimeException{

    }

}
