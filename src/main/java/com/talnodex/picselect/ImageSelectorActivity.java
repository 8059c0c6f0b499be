/*
 * Shows a grid of images and lets the user pick some, returning their paths to the caller as a
 * string array under the all_path extra. It acts as the PickerView of a shared
 * ImagePickerPresenter instance. onCreate loads the launch intent into the presenter and attaches
 * itself, and the presenter then drives the screen through PickerView callbacks such as
 * showImages, setSelectedCount and showSelectedPaths. Child screens use request code 10 for the
 * camera, 11 for the pager preview and 12 for the folder list, and their results are handled in
 * onActivityResult. The presenter instance is released in onDestroy.
 */
package com.talnodex.picselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends UserTrackActivity implements PickerView
{
    @BindView(R.id.gridGallery)
    GridView      gridGallery;
    @BindView(R.id.commit)
    Button        mCommit;
    @BindView(R.id.original)
    CheckBox      mOriginal;
    @BindView(R.id.preview)
    Button        mPreview;
    @BindView(R.id.top_activity_name)
    TextView      mTitle;
    @BindView(R.id.top_left_text)
    TextView      back;

    /**
     * Created in initGrid, after initPresenter. Anything that initPresenter runs directly must not
     * touch it; only the posted runnable may.
     */
    ImageAdapter adapter;

    private ImagePickerPresenter presenter;
    /**
     * Set by resetView and closed by showEmpty. It stays null until resetView is first called.
     */
    private Dialog               progressDialog;

    public static void start(Activity activity, int requestCode)
    {
        // Single-image pick with no original option, no camera cell and nothing preselected.
        start(activity, requestCode, 1, false, false, null);

    }

    @Nullable
    public static String getFirstSelectedPath(Intent data)
    {
        // Reads the same all_path extra that showSelectedPaths and onActivityResult set. Returns
        // null when the extra is missing or empty, but data itself must not be null.
        String[] strings = data.getStringArrayExtra("all_path");
        if (strings != null && strings.length > 0)
        {
            return strings[0];
        }
        return null;
    }


    public static void start(Activity activity, int requestCode, int maxNum, boolean isShowOriginal, boolean showCamera, String[] oldArgs)
    {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        // These extras travel in the intent that onCreate hands to presenter.loadArguments.
        intent.putExtra("MOST_IMAGE_NUM", maxNum);
        intent.putExtra("SHOW_CAMERA", showCamera);
        intent.putExtra("SELECT_IMAGE_PATHS", oldArgs);
        intent.putExtra("SHOW_ORIGINAL", isShowOriginal);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode, int maxNum, boolean isShowOriginal, boolean showCamera, String[] oldArgs)
    {
        // Same extras as the Activity overload. Starting from the fragment routes the result to
        // the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
        intent.putExtra("MOST_IMAGE_NUM", maxNum);
        intent.putExtra("SHOW_CAMERA", showCamera);
        intent.putExtra("SELECT_IMAGE_PATHS", oldArgs);
        intent.putExtra("SHOW_ORIGINAL", isShowOriginal);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, and ButterKnife.bind needs the
        // inflated layout, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_pic);
        ButterKnife.bind(this);
        initPresenter();
        initViews();
        initGrid();
    }

    @Override
    protected void onRestart()
    {
        // Runs on return from a child screen. The view is attached to the shared presenter again,
        // and preview mode, which the preview button turns on, is switched off before
        // submitResult.
        super.onRestart();
        presenter.attachView(this);
        presenter.setPreviewMode(false);
        presenter.submitResult();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ImagePickerPresenter.clearInstance();
    }

    private void initPresenter()
    {
        presenter = ImagePickerPresenter.getInstance();
        presenter.loadArguments(getIntent());
        presenter.attachView(this);
        // Posting defers restoreSelection until onCreate has returned, so the adapter from
        // initGrid exists by then. With an empty grid, the folder button is disabled.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                presenter.restoreSelection();
                if (adapter.getCount() == 0)
                {
                    back.setEnabled(false);
                }
            }
        });
    }


    private void initGrid()
    {
        adapter = new ImageAdapter(presenter);
        gridGallery.setAdapter(adapter);
        // The imgNoMedia view replaces the grid whenever the adapter count is zero. With the
        // camera cell on, the count is never zero.
        gridGallery.setEmptyView(findViewById(R.id.imgNoMedia));
    }

    private void initViews()
    {
        TextView top_activity_name_top = (TextView) findViewById(R.id.top_activity_name);
        top_activity_name_top.setText(ResourceHelper.getString2(R.string.xiangjijiaojuan));
        back.setText(ResourceHelper.getString2(R.string.zhaopian));
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ImageSelectorActivity.this, ImageFolderListActivity.class);
                // Request 12. onActivityResult only refreshes the grid when the folder screen
                // returns RESULT_OK.
                startActivityForResult(intent, 12);
            }
        });
        TextView top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText(ResourceHelper.getString2(R.string.quxiao));
        top_right_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                finish();
            }
        });
    }


    @OnClick(R.id.commit)
    public void onClick(View v)
    {
        presenter.confirmSelection();
    }

    @Override
    public void showSelectedPaths(String[] paths)
    {
        Intent intent = new Intent();
        // Uses the all_path key that getFirstSelectedPath reads, and finishing here ends the pick.
        intent.putExtra("all_path", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setShowOriginal(boolean showOriginal)
    {
        // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout.
        mOriginal.setVisibility(showOriginal ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMaxCount(int maxImageCount)
    {
        // Shows the given string resource id as a toast. ImageSaveTask passes its error messages
        // through here.
        ToastUtil.showToast(this, maxImageCount);
    }

    @Override
    public void showCurrentFolder(String currentFolderName)
    {
        mTitle.setText(currentFolderName);
    }

    @OnClick(R.id.preview)
    public void onPerview(View view)
    {
        presenter.setPreviewMode(true);
        startActivityForResult(new Intent(this, ImagePagerSelectorActivity.class), 11);
    }

    @OnCheckedChanged(R.id.original)
    public void onCheckedChanged(boolean isChecked)
    {
        presenter.setShowOriginal(isChecked);
        if (isChecked)
        {
            // When checked, the label shows the presenter's total size. setTotalSizeText keeps it
            // current while the box stays checked.
            mOriginal.setText(getString(R.string.original_with_size, presenter.getTotalSizeText()));
        }
        else
        {
            mOriginal.setText(R.string.original);
        }
    }

    @Override
    public void setTotalSizeText(String totalSizeText)
    {
        if (!mOriginal.isChecked())
        {
            mOriginal.setText(R.string.original);
        }
        else
        {
            mOriginal.setText(getString(R.string.original_with_size, totalSizeText));
        }
    }

    @Override
    public void setSelectedCount(int selectedCount)
    {
        if (selectedCount > 0)
        {
            // For 3 selected, the button reads send_with_size formatted with 3 and is enabled. At
            // 0 it shows the plain send text and is disabled.
            mCommit.setText(getString(R.string.send_with_size, selectedCount));
        }
        else
        {
            mCommit.setText(R.string.send);
        }
        mCommit.setEnabled(selectedCount == 0 ? false : true);
    }

    @Override
    public void showMaxCountWarning(int maxCount)
    {
        ToastUtil.showToast(this, getString(R.string.toast_max_select, maxCount));
    }

    @Override
    public void showImages(List<ImageItem> imageItems)
    {
        adapter.setItems(imageItems);
    }

    @Override
    public void setConfirmEnabled(boolean enabled)
    {
        mPreview.setEnabled(enabled);
        mCommit.setEnabled(enabled);
    }

    @Override
    public void setOriginalChecked(boolean checked)
    {
        mOriginal.setChecked(checked);
    }

    @Override
    public void resetView()
    {
        // Neither back nor an outside touch can cancel it, so it stays until showEmpty dismisses
        // it when the save task ends.
        progressDialog = DialogManager.getInstance(this).showProgress(ResourceHelper.getString2(R.string.qingshaohou), ResourceHelper.getString2(R.string.qingshaohou));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showEmpty()
    {
        // Does nothing if resetView never ran or the dialog is already gone.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 10 && resultCode == RESULT_OK && data != null)
        {
            String imgfilepath = data.getStringExtra("imgfilepath");
            if (imgfilepath != null)
            {
                // The media scan registers the new photo with the device's media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgfilepath))));
                String[] oldPaths = presenter.getSelectedPaths();
                String[] newPaths = new String[oldPaths.length + 1];
                // The new photo goes first and the earlier selection follows, so [a, b] becomes
                // [new, a, b]. The camera result is returned at once, without going back to the
                // grid.
                System.arraycopy(oldPaths, 0, newPaths, 1, newPaths.length - 1);
                newPaths[0] = imgfilepath;
                setResult(RESULT_OK, new Intent().putExtra("all_path", newPaths));
                finish();
            }
        }
        else if (requestCode == 11 && resultCode == RESULT_OK)
        {
            // The pager's result is passed to the caller unchanged.
            setResult(RESULT_OK, data);
            finish();
        }
        else if (requestCode == 12 && resultCode == RESULT_OK)
        {
            // After a folder is chosen, the grid is redrawn from the adapter's current items.
            adapter.notifyDataSetChanged();
        }
    }


    public class ViewHolder
    {
        /**
         * Adapter position, counting the camera cell when it is shown. setData refreshes it each
         * time the holder is reused.
         */
        private int       position;
        private ImageItem item;

        @BindView(R.id.imgQueue)
        ImageView imgQueue;
        @BindView(R.id.imgQueueMultiSelected)
        CheckBox  imgQueueMultiSelected;

        @OnClick(R.id.imgQueue)
        public void onClick(View v)
        {
            // Camera cell: when the presenter reports the selection full, a toast is shown instead
            // of opening the camera.
            if (presenter.isShowCamera() && position == 0) // 触发相机拍摄
            {
                if (presenter.isFull())
                {
                    Toast toast = Toast.makeText(ImageSelectorActivity.this, ResourceHelper.getString2(R.string.tupianxuanzeyidashangxian__), Toast.LENGTH_SHORT);
                    toast.show();
                }
                else
                {
                    Intent intent = new Intent(ImageSelectorActivity.this, CameraActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
            else
            {

                int displayPosition = position;
                if (presenter.isShowCamera())
                {
                    // Removes the camera cell from the index, so grid position 3 opens the pager
                    // at image 2.
                    displayPosition -= 1;
                }

                presenter.setPreviewMode(false);
                Intent intent = new Intent(ImageSelectorActivity.this, ImagePagerSelectorActivity.class);
                intent.putExtra("position", displayPosition);
                startActivityForResult(intent, 11);
            }
        }


        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        @OnCheckedChanged(R.id.imgQueueMultiSelected)
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // getView calls setChecked to mirror the presenter, which fires this listener. The
            // comparison keeps that echo from reaching onItemChecked, so only states that differ
            // from the presenter's are forwarded.
            if (presenter.isSelected(item) != isChecked)
            {
                presenter.onItemChecked(buttonView, item, isChecked);
            }

        }

        public void setData(int pos, ImageItem item)
        {
            this.position = pos;
            this.item = item;
        }
    }

    class ImageAdapter extends BaseAdapter
    {
        ImagePickerPresenter     presenter;
        /**
         * Holds a copy of the list passed to setItems, so later changes to the caller's list do
         * not show until setItems runs again.
         */
        private ArrayList<ImageItem> items = new ArrayList<>();

        public ImageAdapter(ImagePickerPresenter presenter)
        {
            this.presenter = presenter;
        }

        @Override
        public int getCount()
        {
            // Adds one cell at position 0 for the camera when it is shown, so 5 images give a
            // count of 6.
            return presenter.isShowCamera() ? items.size() + 1 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getItemAt(position);
        }

        public ImageItem getItemAt(int position)
        {
            if (presenter.isShowCamera())
            {
                // The camera cell has no ImageItem, so callers get null for it.
                if (position == 0)
                    return null;
                else
                {
                    return items.get(position - 1);
                }
            }
            else
            {
                return items.get(position);
            }
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }


        public void setItems(List<ImageItem> images)
        {
            items.clear();
            items.addAll(images);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in the tag, so binding runs only when a cell
            // is first inflated.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_pic_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }


            ImageItem imageItem = getItemAt(position);
            holder.setData(position, imageItem);

            if (presenter.isShowCamera() && position == 0)
            {
                // The camera cell hides its checkbox and shows the camera drawable. Every other
                // cell must reset the checkbox's visibility, because a recycled view may have been
                // the camera cell before.
                holder.imgQueueMultiSelected.setVisibility(View.GONE);
                holder.imgQueue.setImageResource(R.drawable.selector_camera_bg);
            }
            else
            {
                holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);

                // The cell shows the placeholder color until the image from the file arrives.
                ImageLoader.with(ImageSelectorActivity.this).load(new File(imageItem.path)).placeholder(R.color.ts_line_color).noMemoryCache().build().into(holder.imgQueue);

            }
            // Runs for every cell, so a recycled checkbox never keeps the state of the image it
            // showed before. See the guard in ViewHolder.onCheckedChanged.
            holder.imgQueueMultiSelected.setChecked(presenter.isSelected(imageItem));
            return convertView;
        }
    }
}
