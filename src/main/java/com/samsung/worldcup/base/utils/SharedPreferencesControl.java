package com.samsung.worldcup.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper that stores values as strings in the application's shared preferences.
 */
public class SharedPreferencesControl 
{
	public static final String SHARED_PREFERENCES = "EMOJI_SHARED";
	protected final static String UTF8 = "utf-8";
	static SharedPreferencesControl _shared = null;
	
	private static final char[] SEKRIT = "SEKRIT_PLACEHOLDER".toCharArray();
	
	private Context _context = null;
	
	/**Getting shared instance
	 * @return SharedPreferencesControl instance
	 */
	public static SharedPreferencesControl shared()
	{
		synchronized(SharedPreferencesControl.class)
		{
			if(_shared == null)
				_shared = new SharedPreferencesControl();
		}
		return _shared;
	}
	
	/**Initializing context
	 * @param context application context
	 * @return SharedPreferencesControl instance
	 */
	public SharedPreferencesControl init(Context context)
	{
		_context = context;
		return _shared;
	}
	
	/**Getting context
	 * @return Context instance
	 */
	public Context getContext()
	{
		return _context;
	}
	
	/**Getting data that corresponds to one specific key in preferences
	 * @param key key
	 * @return corresponding to key string value from preferences
	 */
	public String getPreferences(String key)
	{
		// Returns "" both when init() has not been called and when the key is absent, so callers
		// cannot tell the two apart.
		if(_context == null)
			return "";
		
		String value = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
		if(value == null)
			return "";
		else
			return value; 
	}
	
	/**Getting data that corresponds to one specific key in preferences
	 * @param key key
	 * @param defaultString - string, that can be returned
	 * @return corresponding to key string value from preferences
	 */
	public String getPreferences(String key, String defaultString)
	{
		if(_context == null)
			return defaultString;
		
		if(_context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE) == null)
			return defaultString;
		
		String value = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
		if(value == null)
			return defaultString;
		else
			return value; 
	}
	
	/**Getting data that corresponds to one specific key in preferences
	 * @param key key
	 * @param defaultInt integer, that can be returned
	 * @return corresponding to key integer value from preferences
	 */
	public int getPreferencesWithInteger(String key, int defaultInt)
	{
		if(_context == null)
			return defaultInt;
		
		String value = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
		if(value == null)
			return defaultInt;
		else
			// stored value may be a decimal string, so it is truncated via double, which holds
			// every int exactly
			return (int) Double.parseDouble(value); 
	}
	
	/**Getting data that corresponds to one specific key in preferences
	 * @param key key
	 * @param defaultFloat float, that can be returned
	 * @return corresponding to key float value from preferences
	 */
	public float getPreferencesWithFloat(String key, float defaultFloat)
	{
		if(_context == null)
			return defaultFloat;
			
		String value = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
		if(value == null)
			return defaultFloat;
		else
			return Float.parseFloat(value); 
	}
	
	/**Method for receiving data that corresponds to one specific key in preferences
	 * @param key key
	 * @param defaultBoolean bolean, that can be returned
	 * @return corresponding to key bolean
	 */
	public boolean getPreferences(String key, boolean defaultBoolean)
	{
		if(_context == null)
			return defaultBoolean;
		
		if(_context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE) == null)
			return defaultBoolean;
		
		String value = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
		if(value == null)
			return defaultBoolean;
		else
			return Boolean.parseBoolean(value);
	}
	
	/**Method for data saving in preferences
	 * @param key key
	 * @param value string value
	 */
	public void savePreferences(String key, String value)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**Method for data saving in preferences
	 * @param key key
	 * @param value integer value
	 */
	public void savePreferences(String key, int value)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(key, value + "");
		editor.commit();
	}
	
	/**Method for data saving in preferences
	 * @param key key
	 * @param value bolean value
	 */
	public void savePreferences(String key, boolean value)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(key, value + "");
		editor.commit();
	}
	
	/**Method for data saving in preferences
	 * @param key key
	 * @param value float value
	 */
	public void savePreferences(String key, float value)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(key, value + "");
		editor.commit();
	}
	
	/**Method for data saving in preferences
	 * @param key key
	 * @param value double value
	 */
	public void savePreferences(String key, double value)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString(key, value + "");
		editor.commit();
	}
	
	/**Method for data removing in preferences
	 * @param key key
	 */
	public void removePreferences(String key)
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}
	/**Method removes all objets from preferences
	 */
	public void removeAllPreferences()
	{
		SharedPreferences.Editor editor = _context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
