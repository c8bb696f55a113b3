// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the activity-result hook.
// The stand-in opens no social app, so no result ever comes back through an activity.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
