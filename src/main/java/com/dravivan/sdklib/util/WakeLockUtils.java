package com.dravivan.sdklib.util;

import android.content.Context;
import android.os.PowerManager;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;

public class WakeLockUtils {
	
	/**
	 * The context is read once when the class loads, so YueyunClient must be initialised before
	 * any method here runs.
	 */
	static Context appContext = YueyunClient.getAppContext();
	
	private static   PowerManager.WakeLock    wakeLock;
	
    public static void acquireWakeLock(){

        // Holds at most one lock; acquiring again while one is held does nothing, so calls are not
        // counted.
        if(null==wakeLock || !wakeLock.isHeld()){
            PowerManager pm = (PowerManager)appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockUtils");
            if (null != wakeLock) {  
            	wakeLock.acquire();   
            }
        }
    }
    
    public static void releaseWakeLock(){
    	if (null != wakeLock) {  
	    	// Calling release on a lock that is no longer held would throw, for example after a
	    	// timed acquire runs out, so held state is checked first.
	    	if(wakeLock.isHeld()) {
	    		wakeLock.release();
	    		wakeLock = null;
	    	} else {
	    		wakeLock = null;
	    	}
	        
    	}
    }

    public static void acquireWakeLock(long timeout){

        if(null==wakeLock || !wakeLock.isHeld()){
            PowerManager pm = (PowerManager)appContext.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockUtils");
            if (null != wakeLock) {  
            	// This lock releases itself after timeout ms; the field stays set until
            	// releaseWakeLock runs, but a later acquire replaces a lock no longer held.
            	wakeLock.acquire(timeout);   
            }
        }
    }
}
