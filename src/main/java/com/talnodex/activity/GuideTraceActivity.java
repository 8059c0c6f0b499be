/*
 * Single-image guide overlay: the customer_guide_intent string extra selects one of several
 * trace-guide drawables, and the first touch-down anywhere closes the screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;

/**
 * 痕迹系统引导页界面
 */
public class GuideTraceActivity extends UserTrackActivity{

	private Intent intent;
	private String source = "";  //跳转来源标签
	
	private View rootView;
	private ImageView bgImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The source must be read first, since initView picks the image from it.
		readIntent();
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.guide_trace, null);		
        bgImage = (ImageView)rootView.findViewById(R.id.bgimg);   
        // Unmatched sources, including the empty default, keep the layout's own image.
        if(source.equals("guide_trace_from_report1")){
        	bgImage.setImageResource(R.drawable.guide_trace_report);
        }else if(source.equals("guide_trace_from_report2")){
        	bgImage.setImageResource(R.drawable.guide_trace_second_report);
        }else if(source.equals("guide_trace_from_im1")){
        	bgImage.setImageResource(R.drawable.guide_trace_im);
        }else if(source.equals("guide_trace_from_im2")){
        	bgImage.setImageResource(R.drawable.guide_trace_im_circle);
        }else if(source.equals("guide_trace_from_visit")){
        	bgImage.setImageResource(R.drawable.guide_trace_visit);
        }else if(source.equals("guide_trace_from_customer1")){
        	bgImage.setImageResource(R.drawable.guide_trace_customer);
        }else if(source.equals("guide_trace_from_customer_session")){
        	bgImage.setImageResource(R.drawable.guide_trace_customerseesion);
        }else if(source.equals("guide_trace_from_daily")){
        	bgImage.setImageResource(R.drawable.guide_trace_daily);
        }
        setContentView(rootView);
	}
	
	private void readIntent(){
		intent = this.getIntent();
		source = intent.getStringExtra("customer_guide_intent");
		// A missing extra becomes an empty string, so the equals chain in initView never runs on
		// null.
		if(source == null){
			source = "";
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the down event rather than waiting for release, and still passes the event
        // to the superclass.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            	this.finish();
        }
        return super.onTouchEvent(event);
    }
}
