/*
 * Looks up the host app's resources by name through Resources.getIdentifier, using SdkCore's
 * application context and its package name, so code can refer to drawables, strings and arrays by
 * name alone. Failures are logged and come back as -1 or null.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.content.Context;

import com.dravivan.sdklib.app.SdkCore;

public class YResource {

	/**
	 * Returned only when the lookup throws; getIdentifier itself returns 0 for an unknown name, so
	 * callers should treat 0 as missing too.
	 */
	public static final int NO_RESOURCE_FOUND = -1;
	
	public static int getDrawableId(String strId) {

		String type = "drawable";

		return getResourceIdByName(type, strId);
	}

	/**
	 * Plain concatenation of prefix and des.
	 */
	public static String getGifName(String prefix,String des){
		
		String gifName = null;
		
		gifName = prefix+des;
		
		
		return gifName;
	}
	
	public static int getStringArrayId(String strId) {

		String type = "array";

		return getResourceIdByName(type, strId);
	}

	private static int getResourceIdByName(String type , String resName){

		try {
			int resId = -1;

			Context ct = SdkCore.getAppContext();
			String packageName = ct.getPackageName();

			// Resources are searched in the app's own package.
			resId = ct.getResources().getIdentifier(resName, type, packageName);

			return resId;
		} catch (Exception e) {

			YLog.e(e);
		}

		return NO_RESOURCE_FOUND;
	}

	public static String getString(String name){
		
		String result = null;
		
		try {
			Context ct = SdkCore.getAppContext();
			
			
			// An unknown name gives id 0, which makes getString throw; the exception is caught and
			// null is returned.
			result = ct.getResources().getString(getStringId(name));
		} catch (Exception e) {
			YLog.e(e);
		}

		return result;
	}
	
	public static String[] getStringArray(String name){
		String[] result = null;
		
		try {
			Context ct = SdkCore.getAppContext();
			
			
			// Follows the same path as getString: a missing array name ends in null.
			result = ct.getResources().getStringArray(getStringArrayId(name));
		} catch (Exception e) {
			YLog.e(e);
		}

		return result;
	}



	public static int getStringId(String name) {
		return getResourceIdByName("string", name);
	}


}
