/*
 * Process-wide singleton registry of live activities, kept as weak references in a copy-on-write
 * list so it can be iterated while entries are added or removed. Activities register and
 * unregister themselves, and finishAll finishes whichever are still reachable. exitApp finishes
 * everything and kills the process. restart first stops the app's other processes, then sets an
 * alarm to start RestartService one second later, and only then kills this process, so the alarm
 * is in place before the process dies.
 */
package com.talnodex.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.talnodex.application.SOSApplication;
import com.talnodex.tinker.update.utils.RestartService;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStack
{
	private static ActivityStack instance = new ActivityStack();
	/**
	 * Weak references keep the registry from holding destroyed activities in memory; cleared
	 * entries remain in the list until unregister or finishAll removes them.
	 */
	private CopyOnWriteArrayList<WeakReference<Activity>> activities;

	private ActivityStack()
	{
		activities = new CopyOnWriteArrayList<WeakReference<Activity>>();
	}

	public static ActivityStack getInstance()
	{
		return instance;
	}

	public void register(Activity activity)
	{
		// No duplicate check: registering the same activity twice adds two entries, and unregister
		// removes only one of them.
		activities.add(new WeakReference<Activity>(activity));
	}

	public void unregister(Activity activity)
	{
		WeakReference<Activity> waitingToRemove = null;

		// Matching is by identity, and only the first match is removed; passing null would match
		// the first entry whose activity has already been collected.
		for (WeakReference<Activity> wref : activities)
		{
			Activity ativ = wref.get();
			if (ativ == activity)
			{
				waitingToRemove = wref;
				break;
			}
		}

		if (null != waitingToRemove) activities.remove(waitingToRemove);
	}


	public void finishAll()
	{
		for (WeakReference<Activity> wref : activities)
		{
			Activity activity = wref.get();
			if (null != activity) activity.finish();
		}

		// Clearing afterwards also drops entries whose activity had already been collected.
		activities.clear();
	}

	public void exitApp()
	{
	    exit(false);
	}

	private void exit(boolean isRestart)
	{
		// The application's current-activity pointer is reset before anything is finished.
		SOSApplication.getInstance().currentActivity = null;
		finishAll();

		Process.killProcess(Process.myPid());
		if(isRestart)//ATTENTION:应重启不能exit
			Process.killProcess(Process.myPid());
		else
			System.exit(0);
	}

	public void restart()
	{
		TinkerServiceInternals.killAllOtherProcess(SOSApplication.getAppContext());
		// The restart alarm has to be registered before exit(true) kills this process, or nothing
		// would bring the app back.
		scheduleRestart();
		exit(true);
	}


	private void scheduleRestart()
	{
		startRestartService();
	}


	private void startRestartService()
	{
		Context context = SOSApplication.getAppContext();
		Intent intent = new Intent(context, RestartService.class);
		intent.putExtra("key_action", 1);
		// FLAG_ONE_SHOT makes the pending intent usable only once.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) SOSApplication.getInstance().getApplication().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the service starts 1000 ms
        // after now, or when the device next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
	}

	public boolean isActivityOpen(Class<? extends Activity> cls)
	{
		for (WeakReference<Activity> wref : activities)
		{
			Activity activity = wref.get();
			// Classes are compared by simple name, so two activity classes with the same simple
			// name in different packages count as the same; collected references are skipped.
			if (null != activity && activity.getClass().getSimpleName().equals(cls.getSimpleName())) return true;
		}
		return false;
	}
}
