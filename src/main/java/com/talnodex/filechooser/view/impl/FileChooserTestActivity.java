/*
 * Screen for trying out the chooser. selectFile opens it at the external storage root, passing the
 * current paths, true, 20, 200L * 1024 * 1024 = 209,715,200 and request code 101. onActivityResult
 * replaces the stored paths with the returned ones and joins them into the result text.
 */
package com.talnodex.filechooser.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.filechooser.launch.FileChooserLauncher;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;

public class FileChooserTestActivity extends AppCompatActivity {

	//选中的文件路径
	ArrayList<String> selectedPaths = new ArrayList<>();

	@BindView(R.id.result) TextView resulttv;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_chooser_test);
		ButterKnife.bind(this);
	}

	public void selectFile(View v) {
		FileChooserLauncher.startChooser(this, Environment.getExternalStorageDirectory().getAbsolutePath(), selectedPaths, true, 20, 200L * 1024 * 1024, 101);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data is accepted regardless of resultCode; close and finishing
		// from the root return no data, so they leave the paths unchanged.
		if (requestCode == 101 && data != null) {
			ArrayList<String> datas = data.getStringArrayListExtra(ChooserParams.RESULT);
			selectedPaths.clear();
			selectedPaths.addAll(datas);
			resulttv.setText(StringUtils.join(datas));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
