/*
 * Shows a sales-rank certificate for the IntegralCarrier passed as the "integralCarrier" extra:
 * the rank inside an HTML font span, the month, and an image chosen by rank. The share button
 * builds a share link from the two dash-separated parts of the month, the user's name and the
 * rank, and passes it to CommonUtils.share. The apply button opens HonorCredentialsApplyActivity
 * with the month when the rank is in 1..maxRank, and shows a toast otherwise.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.mime.IntegralCarrier;
import com.talnodex.util.CommonUtils;

public class HonorCredentialsDetailActivity extends UserTrackActivity implements View.OnClickListener{
	
	private TextView goBackView;
	private TextView applyView;
	

	
	private TextView topNoView;
	private TextView topTimeView;
	private ImageView topImageView;
	/**
	 * Holds images for ranks 1, 2 and 3 in order; the fourth is used for every other rank.
	 */
	int[] certificateImages = new int[] {R.drawable.certificate_first,R.drawable.certificate_second,R.drawable.certificate_third,R.drawable.certificate_fourth};
	/**
	 * Highest rank allowed to apply; onClick rejects any rank outside 1..maxRank.
	 */
	int maxRank = 3;
	IntegralCarrier carrier;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_credentials_detail);
		// The extra must hold an IntegralCarrier, because initViews reads carrier right away
		// without a null check.
		carrier = (IntegralCarrier) getIntent().getSerializableExtra("integralCarrier");
		initViews();
		setupData();
	}
	
	private void initViews() {
		goBackView = (TextView) findViewById(R.id.go_back);
		goBackView.setOnClickListener(this);
		applyView = (TextView) findViewById(R.id.applyPaper);
		applyView.setOnClickListener(this);
		topNoView = (TextView) findViewById(R.id.top_no);
		findViewById(R.id.top_right_btn).setOnClickListener(this);
		// Html.fromHtml renders the rank inside a coloured font tag, placed between two string
		// resources.
		topNoView.setText(Html.fromHtml(ResourceHelper.getString2(R.string.xiaoshoudi__font_)+"<font color='#faff15' size='25'> "+carrier.getRank()+" </font>"+ResourceHelper.getString2(R.string.xiaoshoudi__font_ming)));
		topTimeView = (TextView) findViewById(R.id.top_time);
		topTimeView.setText(carrier.getMonth());
		int num = carrier.getRank();
		topImageView = (ImageView) findViewById(R.id.topimageView);
		// Maps the rank to an array index, so rank 2 gives certificateImages[1]; a rank of 0, a
		// negative rank or rank 5 gives certificate_fourth.
		topImageView.setImageResource((num>0&&num<4)?certificateImages[num-1]:R.drawable.certificate_fourth);
		// Hidden when the rank is outside 1..maxRank or when applyState is 1.
		if (carrier.getRank()<=0||carrier.getRank()>maxRank||1==carrier.getApplyState()) {
			applyView.setVisibility(View.GONE);
		} else {
			applyView.setVisibility(View.VISIBLE);
		}
		applyView.setVisibility(View.GONE);
	}
	
	private void setupData() {
		
	}
	
	private void showToast(String string) {
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back: {
			finish();
			break;
		}
		case R.id.applyPaper: {
			// The range is checked again on click, so the apply form only opens for ranks 1 to 3.
			if (carrier.getRank()<=0||carrier.getRank()>maxRank) {
				showToast(ResourceHelper.getString2(R.string.zhiyouqian3mingcaikeyishenqing));
			} else {
				Intent intent = new Intent(HonorCredentialsDetailActivity.this, HonorCredentialsApplyActivity.class);
				intent.putExtra("month", carrier.getMonth());
				startActivity(intent);
			}
			break;
		}
		case R.id.top_right_btn: {
			String name = UserInfo.getUserInfo().getName();
			String month = carrier.getMonth();
			// The two empty parts keep date[0] and date[1] valid when month is ""; a non-empty
			// month must contain '-' so that split yields at least two parts.
			String[] date ={"",""};
			if (!"".equals(month)) {
				date= month.split("-");
			}
			String roadUrl = ApiUrls.getShareUrl(date[0], date[1], name,carrier.getRank()+"");
			// The share text joins string resources with the user name and rank; roadUrl is passed
			// in several argument positions of CommonUtils.share.
			CommonUtils.share(HonorCredentialsDetailActivity.this, ResourceHelper.getString2(R.string.woshi)+name+"，我在公司销售中排名No."+carrier.getRank()+ResourceHelper.getString2(R.string._kuailaiweiwodianzan_), roadUrl,
					ResourceHelper.getString2(R.string.tupoziwo_shixianziwo_), roadUrl, "", "", "", roadUrl);
			break;
		}
			
		default:
			break;
		}
		
	}
	
	
}
