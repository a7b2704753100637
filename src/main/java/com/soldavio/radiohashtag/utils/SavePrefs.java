/*
 * Stores one object of type T as JSON under a single key in a private SharedPreferences file named
 * after the given class, and reads it back with Gson into that class. Each constructor fixes the
 * file and class; save, load and clear all work on that file.
 */
package com.soldavio.radiohashtag.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePrefs<T> {
	
	private String USER_PREFS_FILE_NAME;
    private final String DATA = "DATA";
    private Class<?> cls;
    private SharedPreferences prefs;
    
    public SavePrefs(Activity activity, Class<?> clazz){
    	cls = clazz;
    	USER_PREFS_FILE_NAME = clazz.getName();
    	prefs = activity.getSharedPreferences(USER_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
    
    public SavePrefs(Context context, Class<?> clazz){
    	cls = clazz;
    	USER_PREFS_FILE_NAME = clazz.getName();
    	prefs = context.getSharedPreferences(USER_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
    
	public void save(T user){
    	SharedPreferences.Editor editor = prefs.edit();
    	editor.putString(DATA, new Gson().toJson(user));
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	@SuppressWarnings("unchecked")
	public T load(){
		return (T) new Gson().fromJson(prefs.getString(DATA, ""), cls);
	}
	
	public void clear(){
		prefs.edit().clear().commit();
	}
}
