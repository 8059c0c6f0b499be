package com.talnodex.exreport.widget;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;

/**
 * The power-saving guide alert: AlertActivity's texts and buttons with the guide picture whose
 * drawable id is AlertConfig's imgType, shown under the title.
 */
public class NoSaveEleAlertActivity extends AlertActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int imgType = AlertConfig.getInstance().getImgType();
        if (imgType != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(imgType);
            ViewGroup root = (ViewGroup) findViewById(R.id.tv_title).getParent();
            root.addView(image, 1);
        }
    }
}
