/*
 * Shows a project's images full screen in a swipeable pager, with a bottom menu to send, rename or
 * delete the image on show. The caller fills the static projectImages list before launching, and
 * onCreate copies each image's path and name into local lists that feed the pager. Rename goes
 * through RenameActivity and is announced with a FileRenamedEvent. Delete shows a progress dialog
 * and calls ProjectLogicManager; handleMessage shows the outcome, and confirming a success dialog
 * removes the image locally. Deleted indexes and paths are collected and returned to the caller
 * when the screen closes.
 */
package com.talnodex.work.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.Project;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.im.view.widget.HackyViewPager;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.entity.ProjectFile;
import com.talnodex.work.items.FileRenamedEvent;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.adapter.ImagePagerAdapter;
import com.talnodex.work.ui.popup.TouchDismissPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyProjectShowImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the calling screen before launch and cleared in onDestroy. onCreate builds the pager
     * from it, and handleMessage removes deleted files from it.
     */
    public static List<ProjectFile> projectImages;

    /**
     * The image on show. onPageSelected and removeCurrentImage keep it up to date, and share,
     * rename and delete act on it.
     */
    public static ProjectFile currentImage;
    private static final String TAG = MyProjectShowImageActivity.class.getCanonicalName();
    private HackyViewPager viewPager;
    private ImagePagerAdapter adapter;
    private List<String> filePaths = new ArrayList<String>();
    private List<String> fileNames = new ArrayList<String>();
    private int position;
    private TextView titleText;
    private TouchDismissPopup popupWindow;
    private ImageView moreButton;
    /**
     * The index of the page on show. It indexes projectImages, filePaths and fileNames alike, so
     * those three must stay in the same order.
     */
    private int currentIndex;//标识当前图片
    private  List<Integer> deletedIndexes=new ArrayList<Integer>();//删除图片索引
    private List<String> deletedPaths=new ArrayList<String>();//删除图片url
    /**
     * Stays 0 until removeCurrentImage sets it to 3, so the caller can tell whether any image was
     * deleted.
     */
    private int resultCode;
    private Project project;
    private boolean canDismiss;
    private ProjectLogicManager  deleteHelper;//删除逻辑处理类

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.img_title);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        moreButton = (ImageView) findViewById(R.id.iv_top_right);
        moreButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_project_show_image;
    }

    @Override
    public void onSyncPrepare() {
        //处理删除图片逻辑类
         deleteHelper=new ProjectLogicManager(uiHandler);
        // The menu view is built once here and reused each time the more button is tapped.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_project_show_bigimage, null);
        TextView sendButton = (TextView) view.findViewById(R.id.pop_img_send);
        TextView renameButton = (TextView) view.findViewById(R.id.pop_img_rename);
        TextView deleteButton = (TextView) view.findViewById(R.id.pop_img_delete);
        TextView cancelButton = (TextView) view.findViewById(R.id.pop_img_cancel);
        View  line2View=view.findViewById(R.id.line_view);
        sendButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // 状态为2的项目只能发送
        if (2 == project.getStatus()) {
            renameButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            sendButton.setBackgroundResource(R.drawable.common_bg_all_circle_drawable);
        }

        //设置菜单弹出窗口
        popupWindow=new TouchDismissPopup(this,view);
        
        // Update rights are checked against the project's manager, found by user code. The delete
        // item and its separator line are hidden when the check fails.
        String ownerCode = this.project.getProjectManager();
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, ownerCode);
        //按项目负责人校验项目更新权限
        boolean isOwner = WorkUtils.checkAuthorityWithOwner(
                "F_PROJECT", "UPDATE", employee.getDeptCode(), employee.getCode());


         if(!isOwner){
           deleteButton.setVisibility(View.GONE);
           line2View.setVisibility(View.GONE);
         }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because onSyncPrepare, called right after it, reads the
        // project's status and manager.
        project = (Project) getIntent().getSerializableExtra("myproject_intent_project");

        super.onCreate(savedInstanceState);
        onSyncPrepare();

        // The page to open comes from the intent (default 0). After a re-creation, the position
        // saved in onSaveInstanceState replaces it.
        position = getIntent().getIntExtra("pager_position", 0);
        //一击是否可退出标识
        canDismiss=getIntent().getBooleanExtra("one_click_can_dismiss",false);

        if (!CollectionUtils.isEmpty(projectImages)) {
            for (ProjectFile bigImage : projectImages) {
                fileNames.add(bigImage.getFileName());
                filePaths.add(bigImage.getFilePath());
            }
        }

        // The adapter gets only the paths, so the title and the current image are looked up in
        // projectImages by page index.
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), filePaths,canDismiss);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
              // Keeps the title, currentIndex and currentImage in step with the page on show.
              if(!CollectionUtils.isEmpty(projectImages)) {
                  titleText.setText(projectImages.get(position).getFileName());

                  //记录当前的索引
                  currentIndex = position;
                  //记录当前图片

                  currentImage = projectImages.get(position);
              }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("state_position");
        }


        // currentIndex is still 0 here, so the title shows the first image's name. currentImage,
        // in contrast, is taken from the opening position.
        titleText.setText(projectImages.get(currentIndex).getFileName());
        viewPager.setCurrentItem(position);
        currentImage = projectImages.get(position);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title bar buttons and the four popup menu items.
        int i=v.getId();if (i==R.id.top_left_text) {
            //返回处理，返回删除结果
            setDeleteResult();
            finish();
        } else if (i==R.id.iv_top_right) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (i==R.id.pop_img_send) {
            Logs.verbose(TAG, "pop_img_send is click!");
            popupWindow.dismiss();
            shareImage();
        } else if (i==R.id.pop_img_rename) {
            Logs.verbose(TAG, "pop_img_rename is click!");
            popupWindow.dismiss();
            renameImage();
        } else if (i==R.id.pop_img_delete) {
            Logs.verbose(TAG, "pop_img_delete is click!");
            popupWindow.dismiss();
            deleteImage();
        } else if (i==R.id.pop_img_cancel) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the page on show under "state_position", which onCreate reads back after a
        // re-creation.
        outState.putInt("state_position", viewPager.getCurrentItem());
    }

    public void onSend(View view) {


    }

    public void renameImage() {
        Intent intent = new Intent(this, RenameActivity.class);
        intent.putExtra("myproject_intent_project", project);
        intent.putExtra("file_name", currentImage.getFileName());
        // Request code 1 is the one onActivityResult checks to apply the new name.
        startActivityForResult(intent, 1);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
                Bundle bundle = data.getExtras();
                // The new name falls back to "" if the result has no "new_name". The event carries
                // the current image's path, so listeners can tell which file was renamed.
                String fileName= bundle.getString("new_name", "");
                titleText.setText(fileName);
                //通知文件已重命名
                FileRenamedEvent fileRenamedEvent=new FileRenamedEvent(fileName,filePaths.get(currentIndex));
                EventBus.getDefault().post(fileRenamedEvent);

        }

    }



    public void deleteImage(){
        // 显示加载状态提示
        showLoading(ResourceHelper.getString2(R.string.deleting));
        deleteHelper.deleteFile(project,currentImage);

    }


    public void onCancel(View view) {

    }

    /**
     * 分享图片
     */
    private void shareImage() {
        String filePath = currentImage.getFilePath();
        Logs.info(TAG, "filePath = " + filePath);

        // Only a download to a local file is requested. The share screen then opens in share mode
        // with that file's absolute path. A failed load is only logged, and the user sees nothing.
        ImageLoader.with(this)
                .load(filePath)
                .downloadOnly(new ImageLoadListener<File>() {

                    @Override
                    public void onLoadStart() {
                        Logs.info(TAG, "onLoadStarted()...");
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        Logs.info(TAG, "onLoadFailed(), exception : " + e.toString());
                    }

                    @Override
                    public void onLoadSuccess(File result) {
                        Logs.info(TAG, "onLoadSuccess()");
                        Intent intent = new Intent(MyProjectShowImageActivity.this, ShareActivity.class);
                        intent.putExtra("start_mode", "start_mode_share");
                        intent.putExtra("file_path",result.getAbsoluteFile().getAbsolutePath());
                        startActivity(intent);
                    }

                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the delete results before closing. Every key, back included,
        // returns false.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            //返回处理，返回删除结果
            setDeleteResult();
            finish();
        }

        return false;
    }

    /**
     * 删除结果返回处理
     */
    private void setDeleteResult() {
        // The results are added to the intent that started this screen and sent back with
        // resultCode. The indexes are recorded in deletion order, each relative to the list at
        // that moment. For example, deleting the image at index 2 of four, then the one at index
        // 0, gives [2, 0].
        Intent intent=getIntent();
        int[] indexes=new int[deletedIndexes.size()];
        String[] urls=new String[deletedPaths.size()];
        for(int i=0;i<indexes.length;i++){
            indexes[i]=deletedIndexes.get(i);
        }
        for(int j=0;j<urls.length;j++){
            urls[j]=deletedPaths.get(j);
        }
        intent.putExtra("delete_img_indexs",indexes);
        intent.putExtra("delete_img_urls",urls);
        setResult(resultCode,intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        projectImages = null;
    }

    /**
     * 隐藏dialog
     */
    @Override
    public void dismissDialog() {
        // Closes the progress dialog only if one is showing. It uses the parent activity when this
        // one is embedded, as showLoading does.
        if (isLoading()) {
            Activity lTopActivity = getParent() != null ? getParent() : this;
            DialogManager lDialogManager = DialogManager.getInstance(lTopActivity);
            lDialogManager.dismissProgressDialog();
        }
    }

    /**
     * 判断dialog是否显示
     */
    public boolean isLoading() {
        Activity lTopActivity = getParent() != null ? getParent() : this;
        DialogManager lDialogManager = DialogManager.getInstance(lTopActivity);

        return lDialogManager.isProgressShowing();
    }

    /**
     * 显示提示dialog
     */
    public void showDialog(String title, String content, String buttonText, final boolean removeOnClick) {
        Activity lTopActivity = this;
        DialogManager lDialogManager = DialogManager.getInstance(lTopActivity);
        lDialogManager.showAlert(title, content, buttonText, new DialogManager.DialogButtonListener() {

            @Override
            public void onDialogBottomButtonClick() {

              // Only the delete-success dialog passes true, so its button also removes the image
              // locally. The no-network and timeout dialogs only close.
              if(removeOnClick) {
                  removeCurrentImage();
              }

            }
        });
    }

    /**
     *
     * 显示加载状态提示
     * @param contentString //显示加载中状态
     */

    public void showLoading(String contentString) {
        Activity lTopActivity = getParent() != null ? getParent() : this;
        DialogManager lDialogManager = DialogManager.getInstance(lTopActivity);

        lDialogManager.showCancelableProgress(ResourceHelper.getString2(R.string.qingshaohou___), contentString, null);
        // The progress dialog cannot be cancelled, so it stays until handleMessage calls
        // dismissDialog.
        lDialogManager.setDialogCancelable(false);
    }

    /**
     * 处理handler消息
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        // Every message first closes the progress dialog shown by deleteImage.
        dismissDialog();
        switch (msg.what){
            //无网络连接
            case 2:

                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.report_service_no_internetconnect),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            //删除成功
            case 13:
                // The deleted file is removed from the static list here. Its path and name are
                // removed in removeCurrentImage once the user confirms the dialog.
                ProjectFile projectFile=(ProjectFile) msg.obj;
                if(projectImages.contains(projectFile)) {
                    projectImages.remove(projectFile);
                }
                //提示删除成功
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.shanchuchenggong), ResourceHelper.getString2(R.string.queding), true);
                break;
            //请求超时
            case 14:
                showDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.qingqiuchaoshi),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            default:
                break;
        }
    }

    /**
     * 删除本地图片记录
     */
    private void removeCurrentImage() {
        //标识有删除操作
        resultCode=3;
        if(filePaths.size()==0){
            filePaths=null;
        }else {
            // The index and path are recorded before the path is removed. They are removed at the
            // same index as the file taken out of projectImages in handleMessage, so all three
            // lists stay aligned. For example, with three images and currentIndex 1, each list
            // drops to two items and index 1 now holds the image that followed.
            deletedIndexes.add(currentIndex);
            deletedPaths.add(filePaths.get(currentIndex));
            filePaths.remove(currentIndex);
            fileNames.remove(currentIndex);
        }

        adapter.setPaths(filePaths);

        // Once the last image is gone, the results are returned and the screen closes. Otherwise
        // the title and currentImage move to the image now at the same index.
        if(viewPager.getAdapter().getCount()==0){
          //返回处理
            setDeleteResult();
            finish();
        }else{
            titleText.setText(projectImages.get(currentIndex).getFileName());
            currentImage = projectImages.get(currentIndex);

        }

    }
}
