package com.priroria.libbase.upload;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.priroria.libbase.rtc.RtcEngineManager;
import com.hjq.toast.ToastUtils;

/**
 * The app's base Application: sets up the IM SDK and the toasts before any screen starts, and
 * holds the broadcast actions shared between modules.
 */
public class IntentConstants extends Application {

    /**
     * Senders and receivers match on this exact string.
     */
    public static final String ACTION_UPDATE_READ_NOTIFY = "td.action.update.read.notify";

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK sends both versions as numbers: the version code, and no sub version.
        String mainVersion = "1";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the version stays "1".
            mainVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Taken from the installed app's flag, so it follows the app's build, not this module's.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The SDK is initialised here, before any screen can use it.
        YueyunClient.init(this, mainVersion, "0", debug);
        ToastUtils.init(this);
        RtcEngineManager.getInstance().init(this);
    }
}
