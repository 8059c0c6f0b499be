/*
 * Shows a project's files in a list and loads them through a ProjectLogicManager that is given the
 * fragment's messageHandler. handleMessage2 reacts to numbered messages that replace the list,
 * prepend to it, or report failures. Each server record becomes a ProjectFile carrying a message
 * body with a remote URL and a local path under TALNODEX_DIR; that path decides whether tapping
 * opens a local file or NormalFileActivity. Images open MyProjectShowImageActivity instead,
 * through a static list shared with this class. Deletions come back as an activity result and
 * renames as an EventBus event, and each change re-sets the adapter and the empty view.
 */
package com.talnodex.work.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Project;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.entity.ProjectFile;
import com.talnodex.work.entity.ProjectFileResponse;
import com.talnodex.work.items.FileRenamedEvent;
import com.talnodex.work.items.ProjectLogicManager;
import com.talnodex.work.ui.activity.MyProjectShowImageActivity;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;
import com.talnodex.work.ui.adapter.ProjectFileAdapter;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyProjectDetailFileFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * Built once when the class loads, from the external storage root; every path from
     * resolveLocalPath sits directly inside it.
     */
    public static final String TALNODEX_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "talnodex";
    private Project project;
    /**
     * Backing list for the adapter; the message, delete and rename handlers edit or replace it and
     * then pass it back with setItems.
     */
    private List<ProjectFile> fileList = new ArrayList<>();

    private ProjectFileAdapter fileAdapter;

    private ListView listView;
    private RelativeLayout emptyView;
    private LinearLayout toTopView;// 回到列表头
    private ServerUpdatingView serverUpdatingView;

    /**
     * Created only in initData, so it stays null when the project is null; onActivityResult uses
     * it for uploads.
     */
    private ProjectLogicManager fileUploader;

    @Override
    public void handleMessage2(Message msg) {
        // Every message first dismisses the host's loading indicator if it is showing, whatever
        // the code.
        refreshParent();
        switch (msg.what) {
            case 2:
                showParentDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.wangluoweilianjie_qingjianchawang),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 40:
                List<ProjectFileResponse> files = (List<ProjectFileResponse>) msg.obj;
                List<ProjectFile> fileItems = convertToFileItems(files);
                // Code 40 inserts the converted files at index 0, ahead of the existing ones,
                // which keep their order after them.
                fileList.addAll(0, fileItems);
                fileAdapter.setItems(fileList);
                fileAdapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            case 41:
                showParentDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.shangchuanshibai_1),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 42:
            // Codes 42 and 52 share the same weak-network dialog.
            case 52:
                showParentDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.wangluoxinhaocha_qingshaohouzai),
                        ResourceHelper.getString2(R.string.queding), false);
                break;
            case 50:
                // Code 50 replaces the whole list with a new one; a null or empty payload gives an
                // empty list and shows the empty view.
                fileList = convertToFileItems( (List<ProjectFileResponse>) msg.obj);
                fileAdapter.setItems(fileList);
                fileAdapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            case 51:
                // When isServerAvailable returns true for this key, the list and empty view are
                // hidden and only the server-updating view shows; otherwise a fetch-failure dialog
                // appears.
                if(WorkUtils.isServerAvailable("M_PROJECT_DETAIL")){
                    serverUpdatingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                else{
                    showParentDialog(ResourceHelper.getString2(R.string.tishi), ResourceHelper.getString2(R.string.laquwenjianshibai_),
                            ResourceHelper.getString2(R.string.queding), false);
                }
                break;
        }
    }

    private void updateEmptyState() {
        // Reads the adapter's count, so it must run after setItems for the new list to be counted.
        if (fileAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input gives a new empty list. Each file gets a remote URL from its server path
     * and a local path under TALNODEX_DIR. A null file name throws.
     */
    private List<ProjectFile> convertToFileItems(List<ProjectFileResponse> fileResponseList) {
        if(fileResponseList == null || fileResponseList.isEmpty()){
            return new ArrayList<>();
        }
        List<ProjectFile> projectFiles = new ArrayList<>();
        for (ProjectFileResponse fileResponse : fileResponseList) {
            ProjectFile projectFile = new ProjectFile();
            projectFile.setFileId(fileResponse.getFileId());
            projectFile.setProjectId(fileResponse.getProjectId());
            projectFile.setFileName(fileResponse.getFileName());
            projectFile.setFilePath(fileResponse.getFilePath());
            projectFile.setEmployeeCode(fileResponse.getEmployeeCode());
            projectFile.setCreatedOn(fileResponse.getCreatedOn());
            projectFile.setLastUpdatedOn(fileResponse.getLastUpdatedOn());
            projectFile.setStatus(fileResponse.getStatus());
            projectFile.setEntCode(fileResponse.getEntCode());
            projectFile.setCreatedBy(fileResponse.getCreatedBy());
            projectFile.setLastUpdatedBy(fileResponse.getLastUpdatedBy());
            projectFile.setFileSize(fileResponse.getFileSize());

            // The remote URL is the server path passed through resolveServerUrl; the local URL is
            // chosen below from the name and the server path's extension.
            EMNormalFileMessageBody eMNormalFileMsgBody = new EMNormalFileMessageBody();
            eMNormalFileMsgBody.setRemoteUrl(ApiUrls.resolveServerUrl(fileResponse.getFilePath()));
            // indexOf > 0 needs a dot after the first character, so a name like ".cfg", or one
            // with no dot, takes the else branch and always gets the path's extension appended.
            if (fileResponse.getFileName().indexOf(".") > 0) {
                String localUrl = resolveLocalPath(fileResponse.getFileName());
                String fileResponseName = fileResponse.getFileName();
                String backendFileExtension = fileResponseName.substring(fileResponseName.lastIndexOf(".") + 1);
                String filePath = fileResponse.getFilePath();
                if (!TextUtils.isEmpty(filePath)){
                    // If the path has no dot, lastIndexOf gives -1 and the whole path counts as
                    // its extension. Example: name "plan.pdf" with a path ending "x.pdf" keeps
                    // TALNODEX_DIR/plan.pdf; with a path ending "x.docx", "pdf" differs from
                    // "docx", so the local name becomes "plan.pdf" plus WorkUtils.getFileExtension
                    // of the path.
                    String localFileExtension = filePath.substring(filePath.lastIndexOf(".")+1);
                    if (!TextUtils.isEmpty(localFileExtension) && !localFileExtension.equals(backendFileExtension)){
                        localUrl = resolveLocalPath(fileResponse.getFileName() + WorkUtils.getFileExtension(fileResponse.getFilePath()));
                    }
                }
                eMNormalFileMsgBody .setLocalUrl(localUrl);
            } else {
                eMNormalFileMsgBody.setLocalUrl(resolveLocalPath(fileResponse.getFileName() + WorkUtils.getFileExtension(fileResponse.getFilePath())));
            }
            projectFile.seteMNormalFileMsgBody(eMNormalFileMsgBody);

            projectFiles.add(projectFile);
        }
        return projectFiles;
    }

    /**
     * Only the last name component is kept, so "a/../b.txt" gives "b.txt". "." and ".." become "_"
     * and "__", so the result never names TALNODEX_DIR or its parent.
     */
    private static String resolveLocalPath(String fileName) {
        String name = new File(fileName).getName();
        if (".".equals(name) || "..".equals(name)) {
            name = name.replace('.', '_');
        }
        return TALNODEX_DIR + File.separator + name;
    }

    /**
     * Stores the project as a Serializable argument under "project", which onCreate reads back;
     * creating the fragment any other way leaves it with no arguments.
     */
    public static MyProjectDetailFileFragmentNew newInstance(Project project) {
        MyProjectDetailFileFragmentNew myProjectFileFragment = new MyProjectDetailFileFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        myProjectFileFragment.setArguments(bundle);
        return myProjectFileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle  b =  getArguments();
        // Read before super.onCreate. getArguments must be non-null here, as newInstance ensures,
        // or this line throws; a null project switches the fragment to the degrade layout.
        project = (Project) b.getSerializable("project");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Without a project the degrade layout is shown and initViews is skipped, so listView,
        // fileAdapter and the other views stay null.
        if(project!=null){
            view = inflater.inflate(R.layout.fragment_my_project_file_new, null);
            initViews(view);
        }
        else{
            view = inflater.inflate(R.layout.activity_degrade, null);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_totop:
                scrollToTop();
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果无访问权限，则不初始化数据
        if(project!=null){
            // Loading data and registering with EventBus happen only with a project, matching the
            // views that onCreateView created.
            initData();

            EventBus.getDefault().register(this);
        }
    }

    public void initData() {
        fileUploader = new ProjectLogicManager(messageHandler);
        // The host's loading indicator is shown here and dismissed by refreshParent when the next
        // message arrives.
        showParentToast(ResourceHelper.getString2(R.string.zhengzaitongbuwenjian___));
        if (project != null) {
            fileUploader.loadImageUrls(project);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 18 is the code openFileAt uses for the image viewer; result code 3 with data
        // carries the deleted image paths under delete_img_urls.
        if(requestCode == 18 && resultCode == 3 && data != null){//删除图片
            Bundle bundle = data.getExtras();
            String[] deleteUrls = bundle.getStringArray("delete_img_urls");
            removeDeletedFiles(deleteUrls);
        } else if (requestCode == 100 && data != null) {
            // Request 100 with data is treated as a file pick; the chosen paths go to
            // fileUploader, whose result arrives later as a message.
            List<String> filePaths = UploadDialog.getResultPaths(data);
            showParentToast(getString(R.string.uploading_files));

            fileUploader.uploadFiles(project, filePaths);
        }
    }

    private void removeDeletedFiles(String[] deleteUrls) {
        if (deleteUrls == null || deleteUrls.length == 0) {
            return;
        }
        // Walks backward so a removal does not shift the entries still to be visited; a file goes
        // when any delete URL equals its file path exactly.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            ProjectFile fileItem = fileList.get(i);
            for (int j = 0; j < deleteUrls.length; j++) {
                if (deleteUrls[j].equals(fileItem.getFilePath())) {
                    fileList.remove(fileItem);
                }
            }
        }
        fileAdapter.setItems(fileList);
        fileAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public void initViews(View contentView) {
        toTopView = (LinearLayout) contentView.findViewById(R.id.tv_totop);
        toTopView.setVisibility(View.GONE);
        toTopView.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.listview);
        // The adapter gets the same list object as fileList; the handlers call setItems again
        // after replacing or editing it.
        fileAdapter = new ProjectFileAdapter(attachedActivity);
        fileAdapter.setItems(fileList);
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFileAt(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // The back-to-top button shows whenever the first visible row is not row 0.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                if (firstVisibleItem == 0) {//当前为顶部
                    toTopView.setVisibility(View.GONE);
                } else {
                    toTopView.setVisibility(View.VISIBLE);
                }
            }
        });

        emptyView = (RelativeLayout) contentView.findViewById(R.id.nodata);
        serverUpdatingView = (ServerUpdatingView) contentView.findViewById(R.id.no_service_view);
        // Refresh on the server-updating view is turned off; the view only appears through message
        // 51.
        serverUpdatingView.setRefreshEnable(false);
    }

    private void openFileAt(int position) {
        ProjectFile fileItem = fileAdapter.getItemAt(position);
        if (WorkUtils.isImageFile(fileItem.getFilePath())) {
            // The image-only list goes into the viewer's static field before the viewer starts,
            // and onDestroy clears it. pager_position is the tapped file's index in that list: if
            // rows 0 and 2 are images and row 2 is tapped, it is 1.
            List<ProjectFile> fileImages = MyProjectShowImageActivity.projectImages = filterImageFiles(fileList);
            Intent i = new Intent(attachedActivity, MyProjectShowImageActivity.class);
            i.putExtra("myproject_intent_project", project);
            i.putExtra("pager_position", fileImages.indexOf(fileItem));
            startActivityForResult(i, 18);
        } else {//如果是文件
            openFile(fileItem);
        }
    }

    private List<ProjectFile> filterImageFiles(List<ProjectFile> files) {
        List<ProjectFile> imageFiles = new ArrayList<>();
        for (ProjectFile file : files) {
            if (WorkUtils.isImageFile(file.getFilePath())) {
                imageFiles.add(file);
            }
        }
        return imageFiles;
    }

    private void openFile(ProjectFile fileItem) {
        EMNormalFileMessageBody fileMessageBody = fileItem.geteMNormalFileMsgBody();
        File localFile = new File(fileMessageBody.getLocalUrl());
        // An existing local copy opens directly through FileUtils; otherwise the message body,
        // with its remote and local URLs, goes to NormalFileActivity.
        if (localFile.exists()) {
            FileUtils.openFile(localFile, getActivity());
        } else {
            NormalFileActivity.start(getActivity(), fileMessageBody);
        }
    }

    /**
     * EventBus calls this on the main thread for each FileRenamedEvent. Only the first file whose
     * path equals the event's path is renamed, and the list is re-sent even when none matches.
     */
    public void onEventMainThread(FileRenamedEvent event) {
        String filePath = event.getFilePath();
        String newName = event.getNewName();
        for (ProjectFile file : fileList) {
            if (filePath.equals(file.getFilePath())) {
                file.setFileName(newName);
                break;
            }
        }
        fileAdapter.setItems(fileList);
        fileAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static image list shared with MyProjectShowImageActivity so it does not
        // outlive this fragment.
        if (MyProjectShowImageActivity.projectImages != null) {
            MyProjectShowImageActivity.projectImages = null;
        }

        EventBus.getDefault().unregister(this);
    }


    /**
     * This method and the three helpers below cast attachedActivity to ProjectInfoDetailActivity,
     * so the fragment must be hosted there or the cast throws.
     */
    private void showParentDialog(String title, String feedbackInfo, String confirm, boolean hasCloseImage) {
        ((ProjectInfoDetailActivity) attachedActivity).showConfirmDialog(title, feedbackInfo, confirm, hasCloseImage);
    }

    public void showParentToast(String msg) {
        ((ProjectInfoDetailActivity) attachedActivity).showLoading(msg);
    }

    /**
     * Dismisses the host's loading indicator only while isLoading reports it showing.
     */
    public void refreshParent() {
        if (showLoading2()){
            ((ProjectInfoDetailActivity) attachedActivity).dismissLoading();
        }
    }

    public boolean showLoading2() {
        return  ((ProjectInfoDetailActivity) attachedActivity).isLoading();
    }

    /**
     * Null-checked because listView is never created when the project is null.
     */
    private void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
