/*
 * Lets the user rate and review one plugin, identified by the "pluginId" intent extra. initData
 * asks a DetailPresenter for the plugin's features and its item. Results come back through
 * bindData and are told apart by type. PluginReviewInfo fills the rating, comment and tag
 * checkboxes; PluginInfo2 fills the header; PluginEvaluation signals a successful submit, after
 * which PluginPushAction.INSTALL is posted so the detail screen reloads, and the activity
 * finishes. Submitting reads the checked tags by position and sends text, rating and tag codes to
 * the presenter. Voice input asks for permission first, then slides in a panel whose results are
 * inserted at the text cursor.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginInfo2;
import com.talnodex.ent_plugin.detail.view.DetailCallback;
import com.talnodex.ent_plugin.detail.model.PluginEvaluation;
import com.talnodex.ent_plugin.detail.model.PluginReviewInfo;
import com.talnodex.ent_plugin.detail.model.PluginTag;
import com.talnodex.ent_plugin.detail.presenter.DetailPresenter;
import com.talnodex.im.utils.KeyboardUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WriteReviewActivity extends BaseActivity implements View.OnClickListener, DetailCallback, VoiceInputView.VoiceResultListener {
    private TextView nameTv;
    private TextView scopeTv;
    private ImageView detailIv;
    private EditText reviewEditText;
    private RatingBar ratingBar;
    private DetailPresenter presenter;
    private String pluginId;
    private FlowLayout tagLayout;
    /**
     * Written by the rating bar listener, which also fires when bindData calls setRating; stays 0
     * if no rating is ever set.
     */
    private float rating;
    private FrameLayout voiceInputContainer;
    private VoiceInputView voiceInputView;
    /**
     * Stays null until a PluginReviewInfo arrives; its order matches the child order of tagLayout.
     */
    private List<PluginTag> tags;
    /**
     * Reused across submits and cleared at the start of every collection.
     */
    private List<String> selectedTagCodes = new ArrayList<>();

    public static void start(Context context, String pluginId){
        Intent starter = new Intent(context, WriteReviewActivity.class);
        starter.putExtra("pluginId", pluginId);
        context.startActivity(starter);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_write_review);
        TextView topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(ResourceHelper.getString2(R.string.zhuanxiepinglun));
        TextView topLeft = (TextView) findViewById(R.id.top_left_text);
        topLeft.setOnClickListener(this);
        TextView topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText(ResourceHelper.getString2(R.string.tijiao));
        topRightText.setOnClickListener(this);
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.ll_root);
        reviewEditText = (EditText) findViewById(R.id.review_et);
        reviewEditText.setOnClickListener(this);
        ImageView voice = (ImageView) findViewById(R.id.iv_voice_input);
        voice.setOnClickListener(this);
        voiceInputContainer = (FrameLayout) findViewById(R.id.voice_input_container);
        voiceInputView = (VoiceInputView) findViewById(R.id.voice_input);
        voiceInputView.setParentView(rlRoot);
        voiceInputView.setVoiceInputListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Only caches the value; nothing is sent until the submit button is pressed.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                WriteReviewActivity.this.rating = rating;
            }
        });
        nameTv = (TextView) findViewById(R.id.name_tv);
        scopeTv = (TextView) findViewById(R.id.scope_tv);
        detailIv = (ImageView) findViewById(R.id.detail_iv);
        tagLayout = (FlowLayout) findViewById(R.id.tag_ll);
        initData();
    }

    private void initData() {
        pluginId = getIntent().getStringExtra("pluginId");
        presenter = new DetailPresenter(this);
        // Both requests report to bindData, which dispatches on the result's type, so their
        // arrival order does not matter.
        presenter.loadPluginFeatures(this, pluginId);
        presenter.loadPluginItem(this, pluginId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_text://返回
                finish();
                break;
            case R.id.top_right_text://提交评价
                // Tags are checked before text, so with no tag ticked the tag prompt shows even
                // when a review was typed.
                String review = reviewEditText.getText().toString();
                List<String> tags = collectSelectedTags();
                if (CollectionUtils.isEmpty(tags)) {
                    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingxuanzepingfenbiaoqian));
                    return;
                }
                if (TextUtils.isEmpty(review)) {
                    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingtianxiepinglun));
                    return;
                }
                // Passes whatever rating is cached, which is 0 if the bar was never moved or set.
                presenter.submitEvaluation(this, pluginId, review, rating, tags);
                break;
            case R.id.iv_voice_input:
                startVoiceInput();
                break;
            case R.id.review_et:
                onReviewTextClick();
                break;
            default:
                break;
        }
    }

    /**
     * Child i of tagLayout is read against tags.get(i), which holds only because showTags adds
     * exactly one view per tag, in list order. The returned list is the shared field itself, so
     * the next call clears it.
     */
    private List<String> collectSelectedTags() {
        selectedTagCodes.clear();
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View ll = tagLayout.getChildAt(i);
            CheckBox checkBox = (CheckBox) ll.findViewById(R.id.tag_ck);
            if (checkBox.isChecked()) {
                selectedTagCodes.add(tags.get(i).getTagCode());
            }
        }
        return selectedTagCodes;
    }

    private void startVoiceInput() {
        // The panel is shown only after the voice permission is granted; the UI work is posted to
        // the UI thread, hiding the keyboard before the panel slides in.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.VOICE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(getApplicationContext(), reviewEditText);
                        showVoicePanel();
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                ToastUtil.showToast(WriteReviewActivity.this, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
            }
        }, "voice");
    }

    /**
     * Tapping the text field swaps input modes: the keyboard comes up and the voice panel slides
     * away.
     */
    private void onReviewTextClick() {
        KeyboardUtil.showKeyboard(getApplicationContext(), reviewEditText);
        hideVoicePanel();
    }

    /**
     * The container is made visible before the slide-in starts, so the animation can run.
     */
    private void showVoicePanel() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_in);
        voiceInputContainer.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceInputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(animation);
    }

    /**
     * The container stays visible while the slide-out plays and becomes GONE only when it ends, so
     * the panel is not cut off mid-animation.
     */
    private void hideVoicePanel() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceInputContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(animation);
    }

    @Override
    public void onVoiceResult(String result) {
        // Inserts at the cursor rather than appending, so dictated text can land in the middle of
        // an existing review.
        reviewEditText.getText().insert(reviewEditText.getSelectionStart(), result);
    }

    @Override
    public void hideLoading() {
        hideLoading3();
    }

    @Override
    public void bindData(Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof PluginReviewInfo) {
            PluginReviewInfo info = (PluginReviewInfo) data;
            // The score goes through its string form before being parsed as a float; an integer
            // score of 4 becomes "4" and then 4.0f.
            ratingBar.setRating(Float.valueOf(String.valueOf(info.getScore())));
            reviewEditText.setText(info.getComment());
            // Kept so collectSelectedTags can map checkbox positions back to tag codes.
            tags = info.getAllTags();
            showTags(tags);
        }
        else if (data instanceof PluginInfo2) {
            PluginInfo2 plugin = (PluginInfo2) data;
            nameTv.setText(plugin.getPluginName());
            scopeTv.setText(plugin.getShortDesc());
            ImageLoader.with(context).load(plugin.getIconUrl()).placeholder(R.drawable.default_image).centerCrop().into(detailIv);
        }
        else if (data instanceof PluginEvaluation) {
            //通知刷新插件详情再次进入时刷新
            EventBus.getDefault().post(PluginPushAction.INSTALL);
            // The event is posted before finish, so the detail screen, which is registered on
            // EventBus, reloads while this screen closes.
            ToastUtils.showToast(this, ResourceHelper.getString2(R.string.tijiaochenggong));
            finish();
        }
    }

    /**
     * Inflates one checkbox row per tag and appends it in list order, pre-checking tags the user
     * has already voted for so an earlier review's choices reappear.
     */
    private void showTags(List<PluginTag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            PluginTag tag = tags.get(i);
            View view = View.inflate(this, R.layout.item_pluginin_tag_checkbox, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.tag_ck);
            checkBox.setText(tag.getTagName());
            if (tag.isVoted()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            tagLayout.addView(view);
        }
    }
}
