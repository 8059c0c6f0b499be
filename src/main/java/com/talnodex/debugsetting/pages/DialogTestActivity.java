/*
 * Test screen that shows a title-and-message dialog, built from two string resources, when
 * bt_test01 is clicked.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.im.view.dialog.TitleContentCloseButtonDialog;
import com.talnodex.im.view.dialog.CommonDialogBuilder;
import com.talnodex.mgm.jdy.R;

public class DialogTestActivity extends UserTrackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_test);
		// Binding must follow setContentView, since it looks up bt_test01 in the inflated layout
		// to hook up onClick.
		ButterKnife.bind(this);
	}

	@OnClick(R.id.bt_test01)
	public void onClick() {
		TitleContentCloseButtonDialog d = TitleContentCloseButtonDialog.newInstance(
				CommonDialogBuilder.create()
						.setTitle(R.string.dingdanshuoming_title)
						.setMessage(R.string.dingdanshuoming_content)
						.toBundle());

		FragmentManager manager = getSupportFragmentManager();
		// The dialog is shown through the support FragmentManager, so it is managed as a fragment
		// of this activity under this tag.
		d.show(manager, "DialogTestActivity");
	}
}
