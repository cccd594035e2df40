/*
 * Keeps the login name, password, user id, token with its expiry and an inviter id in one private
 * SharedPreferences file. Every save or remove method builds an editor, applies its changes and
 * calls commit, so the write finishes before the method returns. All writers except
 * removeInviterId are synchronized, and readers are not. The user id is shared by two groups of
 * methods: both the credential methods and the token methods write it and remove it. Missing keys
 * read back as "" for the username, null for the password and token, and 0 for the longs.
 */
package com.example.bottombar.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
	
	private SharedPreferences sharedPreferences;
	
	private static final String LOGIN_NAME = "loginName";
	private static final String PASSWORD = "password";
	private static final String TOKEN = "token";
	private static final String TOKEN_EXPIRE = "tokenExpire";
	private static final String USER_ID = "userId";
	private static final String IS_SAVE_PWD="isSavePwd";
	private static final String INVITERID = "inviterId";


	
	public MyPreference(Context context){
		// The file name is the package name plus "_preferences", the same file Android uses for
		// its default shared preferences.
		sharedPreferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * userId is a boxed Long, so a null value throws NullPointerException when it is unboxed for
	 * putLong.
	 */
	public synchronized void saveUsernameAndPassword(String username, String pwd, Long userId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MyPreference.LOGIN_NAME, username);
		editor.putString(MyPreference.PASSWORD, pwd);
		editor.putLong(MyPreference.USER_ID, userId);
		// commit returns whether the write succeeded, and that result is ignored here.
		editor.commit();
		System.out.println("========用户名保存成功:"+userId);
	}
	
	/**
	 * This also removes the user id, so getUserId returns 0 afterwards even if token data is still
	 * stored.
	 */
	public synchronized void removeUserInfo(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(MyPreference.LOGIN_NAME);
		editor.remove(MyPreference.PASSWORD);
		editor.remove(MyPreference.USER_ID);
		editor.commit();
	}
	
	/**
	 * This overwrites the same USER_ID key that saveUsernameAndPassword writes.
	 */
	public synchronized void saveTokenInfo(String token, long tokenExpire, long userId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(MyPreference.TOKEN, token);
		editor.putLong(MyPreference.TOKEN_EXPIRE, tokenExpire);
		editor.putLong(MyPreference.USER_ID, userId);
		editor.commit();
		System.out.println("saveTokenInfo-------------success");
	}
	
	public synchronized void removeTokenInfo(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(MyPreference.TOKEN);
		editor.remove(MyPreference.TOKEN_EXPIRE);
		editor.remove(MyPreference.USER_ID);
		editor.commit();
	}
	
	public synchronized void saveInviterId(long inviterId){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(MyPreference.INVITERID, inviterId);
		editor.commit();
	}
	
	public String getUsername(){
		return sharedPreferences.getString(MyPreference.LOGIN_NAME, "");
	}
	
	public Long getUserId(){
		// The primitive long is autoboxed, so this never returns null; an absent id reads as 0.
		return sharedPreferences.getLong(MyPreference.USER_ID, 0);
	}
	
	public String getPassword(){
		return sharedPreferences.getString(MyPreference.PASSWORD, null);
	}
	
	public String getToken(){
		return sharedPreferences.getString(MyPreference.TOKEN, null);
	}
	
	public long getTokenExpire(){
		return sharedPreferences.getLong(MyPreference.TOKEN_EXPIRE, 0);
	}
	
	public Long getInviterId(){
		return sharedPreferences.getLong(MyPreference.INVITERID, 0);
	}
	public void removeInviterId(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(MyPreference.INVITERID);
		editor.commit();
	}
	
}
