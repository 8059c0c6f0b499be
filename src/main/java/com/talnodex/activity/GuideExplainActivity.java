/*
 * Full-screen guide overlay that shows one of several popup images, chosen by the
 * customer_guide_intent string extra, and closes when touched. The layout is inflated by hand so
 * the image can be picked before setContentView. Its video view is configured but stays invisible,
 * yet it is still started in onResume and released in onDestroy.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.MyVideoView;

/**
 * 功能引导页界面
 */
public class GuideExplainActivity extends UserTrackActivity{

	private Intent intent;
	private String source = "";  //跳转来源标签
    
	private View rootView;
    private MyVideoView videoView;
    private ImageView playImage;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be read before initView, because the image choice depends on source.
		readIntent();
		initView();	
	}
	
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(R.layout.guide_explain, null);		
        videoView = (MyVideoView)rootView.findViewById(R.id.videoplayer);    
        playImage = (ImageView)rootView.findViewById(R.id.playimg);
        
        videoView.setZOrderOnTop(true);
        videoView.setScaleMode(1);
        //这里设置展示对应的图片
        if(source.equals("guide_explain_from_visit")){
        	playImage.setImageResource(R.drawable.visit_popup);
        }else if(source.equals("guide_explain_from_customer_detail")){
        	playImage.setImageResource(R.drawable.client_popup);
        }else if(source.equals("guide_explain_from_attendance")){
        	playImage.setImageResource(R.drawable.attendance_popup);
        }else if(source.equals("guide_explain_from_work")){
        	playImage.setImageResource(R.drawable.work_popup);
        }else if(source.equals("guide_explain_from_duang")){
        	playImage.setImageResource(R.drawable.duang_popup);
        }else if(source.equals("guide_explain_from_schedule")){
        	playImage.setImageResource(R.drawable.schedule_popup);
        }else if(source.equals("guide_explain_from_template")){
        	playImage.setImageResource(R.drawable.template_popup);
        }
        
        playImage.setVisibility(View.VISIBLE);
        playImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the image is shown; tapping it finishes the screen.
        videoView.setVisibility(View.INVISIBLE);
        playImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(rootView);
	}
	
	private void readIntent(){
		intent = this.getIntent();
		source = intent.getStringExtra("customer_guide_intent");
	}
	
    @Override
    protected void onResume(){
        if(videoView != null){
            videoView.start();
        }
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        if(videoView != null){
            videoView.releasePlayer();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting a finger on the screen outside the image's click handling closes the guide;
        // returning false reports the event as not consumed.
        if(event.getAction() == MotionEvent.ACTION_UP){
            this.finish();
        }
        return false;
    }
}
