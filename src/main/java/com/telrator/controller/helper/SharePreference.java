/*
 * Wraps one private SharedPreferences file named myPrefs that every method opens, reading and
 * writing strings, booleans, ints and two Gson-serialized objects. When a key is absent, the
 * getters fall back to defaults: an empty string, false, or 0. Project and user data are stored as
 * JSON under the fixed keys PROJECT_INFO and USER_INFO and read back by the matching getters.
 */
package com.telrator.controller.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telrator.controller.model.UserDetails;
import com.telrator.controller.model.webservice.GetProjectResult;

//use to save preference
public class SharePreference {

	
		//use to save preference data
		public static void putdata(Context con,final String key,final String data){
				SharedPreferences settings=con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=settings.edit();
				editor.putString(key, data);
				// apply updates the in-memory copy at once and writes to disk in the background,
				// so a getdata call right after it sees the new value.
				editor.apply();
		}
		
		//use to get preference data
		public static String getdata(Context con,final String key){
			
			
			SharedPreferences settings=con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			return settings.getString(key, "");
		}
		
		//use to save boolean
		public static void putBoolean(Context con, String key, boolean data ){
			
			SharedPreferences settings = con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, data);
			editor.apply();
			
		}
		
		//use to get boolean value
		public static Boolean getBoolean(Context con, String key){
			
			SharedPreferences settings = con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			// The primitive result is boxed, so this never returns null.
			return settings.getBoolean(key, false);
			
		}
		
		public static void putInt(Context con, String key, int data){
			SharedPreferences settings = con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putInt(key, data);
			edit.apply();
		}
		
		public static int getInt(Context con, String key){

			SharedPreferences settings = con.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            return settings.getInt(key, 0);
		}
		
		public static void saveProjectInfo(Context mContext,GetProjectResult projectResult)
		{
			SharedPreferences preferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			Gson gson = new Gson();
			String json = gson.toJson(projectResult);
	        mEditor.putString("PROJECT_INFO", json);
	        mEditor.apply();
		}
		
		public static void saveUserInfo(Context mContext,UserDetails userDetails)
		{
			SharedPreferences preferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			Gson gson = new Gson();
			String json = gson.toJson(userDetails);
			mEditor.putString("USER_INFO", json);
	        // commit writes to disk synchronously on the calling thread, and its success flag is
	        // ignored.
	        mEditor.commit();
		}

		public static void clearUserInfo(Context mContext)
		{
			SharedPreferences preferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = preferences.edit();
			 
	        // clear drops every key in myPrefs, including PROJECT_INFO and any putdata, putBoolean
	        // or putInt values, not just USER_INFO.
	        mEditor.clear();
	        mEditor.commit();
		}
		
		public static GetProjectResult getProjectInfo(Context mContext)
		{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			String json = sharedPreferences.getString("PROJECT_INFO", "");
			Gson gson = new Gson();
			// When nothing was saved, the JSON is an empty string and Gson returns null for it, so
			// callers get null rather than an empty object.
			return gson.fromJson(json, GetProjectResult.class);
		}
		
		public static UserDetails getUserInfo(Context mContext)
		{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			String json = sharedPreferences.getString("USER_INFO", "");
			Gson gson = new Gson();
			// Returns null in the same cases as getProjectInfo: when no USER_INFO has been saved
			// yet, or after clearUserInfo.
			return gson.fromJson(json, UserDetails.class);
		}
 
}
