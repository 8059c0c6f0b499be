/*
 * Debug page that lists five actions for the app's private data directory and an export folder on
 * external storage, plus a toggle for the logging flag kept in DebugSettingCache. List positions
 * map straight to actions in onItemClick. File work runs on a shared cached thread pool, and each
 * task then posts a toast back through runOnUiThread. The log row's label is rewritten and the
 * adapter refreshed each time the flag changes.
 */
package com.talnodex.debugsetting.pages;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.base.ThreadPools;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.debugsetting.data.DebugSettingCache;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataAndSettingManagerActivity extends DebugSettingBaseActivity implements AdapterView.OnItemClickListener {

  private File appDataDir;
  private File exportDir;
  /**
   * The order is fixed: onItemClick uses positions 0 to 4, and index 4 is the log row, whose label
   * is replaced from the stored flag.
   */
  private static String[] optionLabels = {
      "清除应用文件",
      "清除导出文件",
      "导出应用文件",
      "导入应用文件",
      "日志已开启"
  };
  private List<String> optionItems;
  private ListView optionList;
  private DataOptionAdapter optionAdapter;

  @Override
  protected void initData() {
    // The private directory path is built from the package name under /data/data.
    appDataDir = new File("/data/data/" + context.getPackageName());
    exportDir = new File(Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/Talnodex_Data");
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_debug_data_and_setting_layout);
    optionList = (ListView) findViewById(R.id.lv_options);
  }

  @Override
  protected void initListeners() {
    // The labels are copied into an ArrayList so that setting the log label changes this page's
    // list and not the shared static array.
    optionItems = new ArrayList<String>(optionLabels.length);
    optionItems.addAll(Arrays.asList(optionLabels));
    // The first label shows the stored flag, not the array's default text.
    if (DebugSettingCache.getInstance().isLogEnable()) {
      optionItems.set(4, "日志已开启");
    } else {
      optionItems.set(4, "日志已关闭");
    }
    // This runs in initListeners, after initView, so optionList already exists when the adapter is
    // attached.
    optionAdapter = new DataOptionAdapter(context, optionItems);
    optionList.setAdapter(optionAdapter);
    optionList.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch (position) {
      case 0:
        clearAppData();
        break;
      case 1:
        clearExportData();
        break;
      case 2:
        exportAppData();
        break;
      case 3:
        importAppData();
        break;
      case 4:
        toggleLogEnable();
        break;
    }
  }

  private void toggleLogEnable() {
    DebugSettingCache cache = DebugSettingCache.getInstance();
    // The new value is the opposite of the current stored value; setLogEnable keeps the tar cache
    // flag unchanged.
    boolean logEnable = !cache.isLogEnable();
    cache.setLogEnable(logEnable);
    if (logEnable) {
      optionItems.set(4, "日志已开启");
    } else {
      optionItems.set(4, "日志已关闭");
    }
    // Without this the ListView would keep drawing the old label for row 4.
    optionAdapter.notifyDataSetChanged();
  }

  private void clearAppData() {
    // Deleting or copying a whole directory is kept off the main thread, and only the toast goes
    // back to it.
    ThreadPools.getCachedExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // The boolean returned by clearFolder picks the success or failure message.
        final boolean cleared = FileUtils2.clearFolder(appDataDir);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (cleared) {
              showToast("应用文件已经清除: " + appDataDir.getAbsolutePath());
            } else {
              showToast("应用文件清除失败: " + appDataDir.getAbsolutePath());
            }
          }
        });
      }
    });

  }

  private void clearExportData() {
    ThreadPools.getCachedExecutor().execute(new Runnable() {
      @Override
      public void run() {
        final boolean cleared = FileUtils2.deleteFolder(exportDir);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (cleared) {
              showToast("导出文件已经清除: " + exportDir.getAbsolutePath());
            } else {
              showToast("导出文件清除失败: " + exportDir.getAbsolutePath());
            }
          }
        });
      }
    });

  }

  private void exportAppData() {
    ThreadPools.getCachedExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // No result is checked here, so the success toast is shown whatever copyDirectory did.
        FileUtils2.copyDirectory(appDataDir, exportDir);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showToast("应用文件已经导出: " + exportDir.getAbsolutePath());
          }
        });
      }
    });

  }

  private void importAppData() {
    ThreadPools.getCachedExecutor().execute(new Runnable() {
      @Override
      public void run() {
        // Import copies the export folder back over the app's private directory; the toast shows
        // the source folder.
        FileUtils2.copyDirectory(exportDir, appDataDir);
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showToast("应用文件已经导入: " + exportDir.getAbsolutePath());
          }
        });
      }
    });
  }

  /**
   * Adapter for the plain string rows; each new row gets a DataOptionViewHolder.
   */
  public static class DataOptionAdapter extends BaseListAdapter {

    @Override
    protected BaseHolder createHolder(Context context) {
      return createOptionHolder(context);
    }

    public DataOptionAdapter(Context context, List items) {
      super(context, items);
    }

    protected DataOptionViewHolder createOptionHolder(Context context) {
      return new DataOptionViewHolder(context);
    }
  }

  public static class DataOptionViewHolder extends BaseHolder<String> {

    private TextView labelView;

    public DataOptionViewHolder(Context context) {
      super(context);
    }

    @Override
    public int getLayoutId() {
      return R.layout.listview_item_debug_data_and_setting_layout;
    }

    @Override
    public void bindData(String itemData, int position, int groupType) {
      labelView.setText(itemData);
    }

    @Override
    public void initViews() {
      // The label view is looked up once here and reused by bindData for every item the holder
      // shows.
      labelView = (TextView) findView(R.id.tv_option);
    }
  }
}
