package com.talnodex.util.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.util.PreferenceHelper;

/**
 * Holds no state. Every method fetches the session preferences on each call, so values follow
 * whatever PreferenceHelper currently returns.
 */
public class AppPreferences {
	private static AppPreferences instance;

	public static synchronized AppPreferences getInstance(Context context){
		if(instance == null){
			instance = new AppPreferences(context);
		}
		return instance;
	}

	/**
	 * The next getInstance builds a new object. Because there is no state, only the object's
	 * identity changes.
	 */
	public static void clearInstance(){
		instance = null;
	}


	/**
	 * The context is not used.
	 */
	public AppPreferences(Context context) {
	}

	/**获取SharedPreferences中的一个int值，并取得一个默认值
	 * @param key KEY
	 * @param default_value int
	 * */
	public int getInt(String key, int default_value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		
		return preferences.getInt(key, default_value);
	}	
	/**存放一个字符串到SharedPreferences中
	 * @param key KEY
	 * @param value VALUE
	 * */
	public void putString(String key,String value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		// Only this writer skips when session preferences are null. Every other method
		// dereferences them directly.
		if(preferences != null){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// putString, putBoolean and saveString write synchronously with commit. putInt and
			// remove use apply, so their disk write may still be pending after the call returns.
			editor.commit();
		}
	}

	public String getString(String key){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		// A missing key returns an empty string, as readString does.
		return preferences.getString(key, "");
	}
	
	/**获取SharedPreferences中的一个字符串值
	 * @param key KEY
	 * @param default_value 默认字串
	 * */
	public String getStringOrDefault(String key,String default_value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		return preferences.getString(key, default_value);
	}
	
	/**存放一个boolean值到SharedPreferences中
	 * @param key KEY
	 * @param value VALUE
	 * */
	public void putBoolean(String key,boolean value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**获取SharedPreferences中的一个boolean值
	 * @param key KEY
	 * */
	public boolean getBoolean(String key){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		return preferences.getBoolean(key, false);
	}
	
	public boolean getBooleanOrDefault(String key,boolean default_value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		return preferences.getBoolean(key, default_value);
	}
	
	public void putInt(String key,int value){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	
	
	
	/**
	 * 存放一个String值到SharedPreferences中
	 * @param key KEY
	 * @param value VALUE
	 **/
	public void saveString(String key, String value) {
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String readString(String key) {
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		return preferences.getString(key, "");
	}
	public void remove(String key){
		SharedPreferences preferences = PreferenceHelper.getSessionPrefs();
		preferences.edit().remove(key).apply();
	}
}
