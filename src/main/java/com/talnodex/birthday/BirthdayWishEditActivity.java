/*
 * Lets the user write or change a birthday wish for one employee, made of a text and an optional
 * image. The wish passed to start fills the screen, and its text and image URL are kept as
 * originals so that a save without changes can be refused. Picking an image runs openGallery, then
 * onActivityResult, onImageSelected and uploadImage. The upload sends the file through the
 * presenter and, on success, replaces the local path in imagePath with the uploaded id. submit
 * checks the deadline, the content, the upload state and whether anything changed before handing
 * the wish to the presenter. The presenter is created in initData and detached in onDestroy, and
 * onSaveSuccess returns the result to the caller.
 */
package com.talnodex.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.activity.CustomGalleryActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.birthday.entity.BirthdayWish;
import com.talnodex.birthday.presenter.BirthdayWishEditPresenter;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.DateUtils3;
import com.talnodex.support.NetworkUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.ResourceHelper;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.http.HttpResponse;

/**
 * Serves as the view side of the contract; showLoading, hideLoading, onSaveSuccess and
 * onSaveFailure are its callbacks.
 */
public class BirthdayWishEditActivity extends UserTrackActivity implements BirthdayWishesContract.BirthdayView {
    @BindView(R.id.go_back)
    TextView goBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.dep)
    TextView dep;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.iv_wish)
    ImageView ivWish;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.rl_has_img)
    RelativeLayout rlHasImg;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_imgstate)
    TextView tvImgstate;
    @BindView(R.id.rl_no_img)
    RelativeLayout rlNoImg;
    @BindView(R.id.confirmButton)
    TextView confirmButton;

    /**
     * Position of the wish in the caller's list, or -1 when absent; it is only echoed back in the
     * result.
     */
    private int index;
    /**
     * The recipient's employee code, used as the wish id when saving; it stays null if no wish was
     * passed.
     */
    private String wishId;
    private BirthdayWish wish;
    /**
     * Holds a local file path while an upload is pending, and the uploaded id or the existing URL
     * afterwards. It is null or empty when there is no image.
     */
    private String imagePath;
    /**
     * True only when imagePath holds a value the server already has. It is written in the upload
     * callback, which posts its UI work through uiHandler.
     */
    private volatile boolean hasImage;
    private Unbinder unbinder;
    private BirthdayWishEditPresenter presenter;
    /**
     * Both originals stay null when the wish had no image or no text, and submit compares against
     * them to detect an unchanged wish.
     */
    private String originalImage;
    private String originalContent;
    /**
     * The time the screen opened; submit refuses to send once the calendar day has changed since
     * then.
     */
    private long startTime;
    private LoadingDialog loadingDialog;

    /**
     * Starts for a result with request code 101. BirthdayWish must be Serializable, since it is
     * read back with getSerializableExtra.
     */
    public static void start(Activity activity, int index, BirthdayWish wish) {
        Intent intent = new Intent(activity, BirthdayWishEditActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("data", wish);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_edit);
        unbinder = ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        // The pending request is cancelled before the view is detached; both calls rely on
        // initData having created the presenter.
        presenter.cancelRequest();
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    private void initData() {
        tvButton.setVisibility(View.GONE);
        startTime = System.currentTimeMillis();
        index = getIntent().getIntExtra("index", -1);
        Serializable extra = getIntent().getSerializableExtra("data");
        if (extra != null) {
            wish = (BirthdayWish) extra;
        }

        // Without a wish extra, none of the fields or image sections are filled and wishId stays
        // null.
        if (wish != null) {
            wishId = wish.getEmployeeCode();
            name.setText(wish.getName());
            dep.setText(wish.getDeptName());
            titleText.setText(String.format(ResourceHelper.getString(R.string.geixxxdezhufu), wish.getName()));
            // The employee must exist in the local store, because the result is used without a
            // null check.
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, wish.getEmployeeCode());

            ImageLoader.with(this).load(employee.getImage()).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(employee.getUid())).into(avatar);

            if (!TextUtils.isEmpty(wish.getContent())) {
                originalContent = wish.getContent();
                tvContent.setText(wish.getContent());
            }

            // An existing image URL counts as already uploaded, so submit does not wait for it.
            if (!TextUtils.isEmpty(wish.getImageUrl())) {
                hasImage = true;
                originalImage = wish.getImageUrl();
                imagePath = wish.getImageUrl();
                rlHasImg.setVisibility(View.VISIBLE);
                ImageLoader.with(getApplicationContext()).load(wish.getImageUrl()).placeholder(R.drawable.default_image).into(ivWish);
            } else {
                rlNoImg.setVisibility(View.VISIBLE);
            }
        }

        presenter = new BirthdayWishEditPresenter();
        presenter.attachView(this);

    }

    private void openGallery() {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        intent.putExtra("SHOW_CAMERA", true);
        intent.putExtra("IS_SINGLE_MODE", true);
        startActivityForResult(intent, 102);
    }

    private void onImageSelected() {
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.with(getApplicationContext()).load("file://" + imagePath).into(ivWish);
            rlNoImg.setVisibility(View.GONE);
            rlHasImg.setVisibility(View.VISIBLE);
            uploadImage();
        } else {
            hasImage = false;
            clearImage();
        }
    }

    private void uploadImage() {
        if (!TextUtils.isEmpty(imagePath)) {
            // When offline, the status reads upload failed and hasImage stays false. submit keeps
            // refusing until another image is picked or the current one is removed.
            if (!NetworkUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
                showToast(ResourceHelper.getString(R.string.qingjianchawangluo));
                tvImgstate.setText(R.string.upload_failed);
            } else {
                presenter.uploadImage(imagePath, new ApiResponseHandler<String>(GsonUtils.getGson()) {

                    @Override
                    protected void onSuccess(ApiResponse<String> o, String s) {
                        handleResponse(o, s);
                    }

                    protected void handleResponse(ApiResponse<String> res, String ids) {
                        if (res.isSuccess()) {
                            hasImage = true;
                            String imgIDs = res.getConvertedData();
                            // The response lists ids separated by ';', and only the first is kept.
                            // For example, "a1;b2" leaves imagePath as "a1", which submit then
                            // sends instead of the file path.
                            String[] datas = imgIDs.split(";");
                            imagePath = datas[0];
                            final String msg = ResourceHelper.getString(R.string.shangchuanchenggong);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvImgstate.setText(msg);
                                }
                            });
                        } else {

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvImgstate.setText(R.string.upload_failed);
                                }
                            });
                        }

                    }

                    @Override
                    protected void onFailure(int statusCode, boolean logout, String errorMsg) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvImgstate.setText(R.string.upload_failed);
                            }
                        });
                    }

                    @Override
                    public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
                        // Every status change in this handler is posted through uiHandler before
                        // it touches the view.
                        final String msg = ResourceHelper.getString(R.string.shangchuanzhong__0_);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvImgstate.setText(msg);
                            }
                        });
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        // 512 of 2048 bytes gives 0.25 * 100 = 25 percent; a totalSize of 0 or
                        // less gives 0 instead of dividing by zero.
                        int percent = (int) (totalSize > 0 ? (bytesWritten * 1.0 / totalSize) * 100 : 0);
                        final String msg = ResourceHelper.getString(R.string.shangchuanzhong__) + percent + "%";

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvImgstate.setText(msg);
                            }
                        });
                    }
                });
            }
        }
    }

    private void clearImage() {
        // Cancels the pending request before emptying imagePath. hasImage is left unchanged, and
        // the empty path makes submit skip the upload check.
        presenter.cancelRequest();
        imagePath = "";
        rlHasImg.setVisibility(View.GONE);
        rlNoImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current image and its state untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 102: {
                // Only the first selected path is used, and hasImage is false until that file's
                // upload succeeds.
                String[] paths = data.getStringArrayExtra("all_path");
                imagePath = paths[0];
                hasImage = false;
                onImageSelected();
            }
            break;
            default:
                break;
        }
    }

    @OnClick({R.id.go_back, R.id.confirmButton, R.id.iv_delete, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                exitPage();
                break;
            case R.id.confirmButton:
                submit();
                break;
            case R.id.iv_delete:
                clearImage();
                break;
            case R.id.iv_add:
                openGallery();
                break;
            default:
                break;
        }
    }

    private void exitPage() {
        finish();

    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void submit() {
        // Refuses when the day has changed since the screen opened, or when less than a minute of
        // the day remains. The limit is 24*60*60*1000 - 60*1000 = 86,340,000 ms, so a submit at
        // 23:59:10, which is 86,350,000 ms after the day start, is rejected.
        if (!DateUtils3.isSameDay(System.currentTimeMillis(), startTime) || System.currentTimeMillis() - DateUtils3.getDayStartMillis(Calendar.getInstance()) > 24 * 60 * 60 * 1000 - 60 * 1000) {
            showToast(ResourceHelper.getString(R.string.henyihancuoguofasongshijianle_));
            return;
        }
        String trim = tvContent.getText().toString().trim();
        // Either trimmed text or an image is required; whitespace alone counts as empty.
        if (TextUtils.isEmpty(trim) && TextUtils.isEmpty(imagePath)) {
            showToast(ResourceHelper.getString(R.string.qingtianxiezhufuhuoshangchuantupian));
            return;
        }
        // A picked image must finish uploading before its id can be sent.
        if (!TextUtils.isEmpty(imagePath) && !hasImage) {
            // The status text shown is the upload's current progress or failure message.
            showToast(tvImgstate.getText().toString());
            return;
        }
        // Compares the trimmed text and the image value with the originals kept in initData;
        // saving is refused only when both match.
        if (TextUtils.equals(originalContent, trim) && TextUtils.equals(originalImage, imagePath)) {
            showToast(ResourceHelper.getString(R.string.meiyoubianjiwuxubaocun));
            return;
        }

        // By this point imagePath is the uploaded id, the existing URL, or empty.
        presenter.submitWish(wishId, trim, imagePath);
    }

    @Override
    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }

        // A dialog that is already showing is dismissed and shown again, so repeated calls reuse
        // the single lazily created dialog.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onSaveSuccess() {
        showToast(ResourceHelper.getString(R.string.save_success));
        Intent intent = new Intent();
        intent.putExtra("index", index);
        // Returns the list index together with the saved trimmed text and the image value.
        intent.putExtra("content", tvContent.getText().toString().trim());
        intent.putExtra("image", imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveFailure() {
        // The screen stays open with its input, so the user can submit again.
        showToast(ResourceHelper.getString(R.string.save_failure));
    }

}
