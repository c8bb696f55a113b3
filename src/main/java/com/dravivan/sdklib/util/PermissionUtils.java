/*
 * Reports whether the app process holds every given runtime permission, checking each one through
 * the app context with this process's pid and uid.
 */
package com.dravivan.sdklib.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.dravivan.sdklib.app.SdkCore;

public class PermissionUtils {

	private static int checkPermission2(String perm) {
        if (perm == null) {
            throw new IllegalArgumentException("permission is null");
        }

        return SdkCore.getAppContext().checkPermission(perm, Process.myPid(), Process.myUid());
    }
	
	/**
	 * Below API 23 permissions are granted at install, so true is returned without any check.
	 * Otherwise the first missing permission returns false, an empty argument list returns true,
	 * and a null name throws IllegalArgumentException.
	 */
	public static boolean hasPermissions(String... perms) {  
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < 23) {  
            return true;  
        }  
          
        for (String perm : perms) {  
            boolean hasPerm = (checkPermission2(perm) == PackageManager.PERMISSION_GRANTED);  
            if (!hasPerm) {  
                return false;  
            }  
        }  
          
        return true;  
    }  
}
