/*
 * Debug menu page that lists the entries from DebugSettingsMenu.items. A tap runs the entry's task
 * if it has one, then opens its page, starting AttendanceActivity with the current time and any
 * other page through ActivityNavigator. A class-wide SoundPool loads one raw sound when the class
 * is first loaded.
 */
package com.talnodex.debugsetting.pages;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.debugsetting.DebugSettingsMenu;
import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.debugsetting.data.DebugEntry;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public class DebugSettingOptionActivity extends DebugSettingBaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.lv_options)
  ListView lvOptions;
  private List<DebugEntry> options;
  private DebugOptionAdapter optionAdapter;
  /**
   * Static, so it is created once per process with room for one stream, and it outlives every
   * instance of the page.
   */
  private static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
  private static int soundId;
  private static boolean soundLoaded = false;

  static {
    int id = soundPool.load(SOSApplication.getAppContext(), R.raw.sanguineremix, 1);
    // The listener is set after load() has been called, and it sets soundLoaded on any completion
    // callback, whatever the status value.
    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
      @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundLoaded = true;
      }
    });
    soundId = id;
  }

  @Override
  protected void initData() {
    // Arrays.asList gives a fixed-size list backed by the shared menu array, so the entries are
    // not copied.
    options = Arrays.asList(DebugSettingsMenu.items);
    // The adapter is built in initData, before the views exist, and attached in initListeners
    // after ButterKnife has bound lvOptions.
    optionAdapter = new DebugOptionAdapter(context, options);
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_debug_setting_option);
    ButterKnife.bind(this);
  }

  @Override
  protected void initListeners() {
    lvOptions.setAdapter(optionAdapter);
    lvOptions.setOnItemClickListener(this);
  }

  @OnClick(R.id.tv_back)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_back:
        finish();
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // getOrNull returns null for an out-of-range position, and then the tap does nothing.
    DebugEntry entry = CollectionUtils.getOrNull(options, position);
    if (entry != null) {
      // An entry may have a task, a page or both; the task always runs before the page opens.
      Runnable task = entry.getTask();
      if (task != null) {
        task.run();
      }
      Class page = entry.getPage();
      // AttendanceActivity is compared by class identity and opened through its own starter with
      // the current time instead of the generic navigator.
      if (page == AttendanceActivity.class) {
        AttendanceActivity.startWithCalendarTime(view.getContext(), System.currentTimeMillis());
      } else if (page != null) {
        ActivityNavigator.startActivity(this, page);
      }
    }
  }

  public void back() {
    finish();
  }

  private static class DebugOptionAdapter extends BaseListAdapter {
    @Override
    protected BaseHolder createHolder(Context context) {
      return createOptionHolder(context);
    }

    public DebugOptionAdapter(Context context, List list) {
      super(context, list);
    }

    protected DebugOptionViewHolder createOptionHolder(Context context) {
      return new DebugOptionViewHolder(context);
    }
  }

  /**
   * Row holder that shows each DebugEntry's name in the option label.
   */
  private static class DebugOptionViewHolder extends BaseHolder<DebugEntry> {

    private TextView labelView;

    public DebugOptionViewHolder(Context context) {
      super(context);
    }

    @Override
    public int getLayoutId() {
      return R.layout.listview_item_debug_setting_option;
    }

    @Override
    public void bindData(DebugEntry itemData, int position, int groupType) {
      labelView.setText(itemData.getName());
    }

    @Override
    public void initViews() {
      labelView = (TextView) findView(R.id.tv_option);
    }
  }
}
