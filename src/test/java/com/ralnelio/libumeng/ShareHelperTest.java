package com.ralnelio.libumeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHelperTest {

    @Test
    public void sharingAnImageReportsStartAndResult() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);

        ShareHelper.getInstance().shareImage(activity, bitmap);

        // the image is scaled on a worker thread, then shared from the main thread
        List<String> logged = new ArrayList<>();
        for (int i = 0; i < 100 && logged.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            logged.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDebug")) {
                logged.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("onStart", "onResult:WEIXIN"), logged);
    }
}
