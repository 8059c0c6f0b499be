package com.talnodex.attendance.data.source;

import android.arch.lifecycle.ViewModel;

/**
 * 打卡页面的ViewModel，随页面的生命周期保留。
 */
public class DailyAttendanceViewModel extends ViewModel {
}
