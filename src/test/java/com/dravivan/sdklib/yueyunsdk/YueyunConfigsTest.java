package com.dravivan.sdklib.yueyunsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dravivan.sdklib.R;
import com.dravivan.sdklib.app.SdkCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The SDK's server settings come from the server_address array, under the id its R names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YueyunConfigsTest {

    @Test
    public void serverAddressesPointAtThisMachine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // SdkCore.init would also start the native protocol library; only its context is needed here.
        Field field = SdkCore.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, app);

        // init reads the array through SdkCore's context, which is why that is set first.
        YueyunConfigs.init();

        assertEquals("127.0.0.1", YueyunConfigs.SERVER_IP);
        assertEquals("28010", YueyunConfigs.SERVER_PORT);
        assertEquals("127.0.0.1", YueyunConfigs.FILE_SERVER_IP);
        assertEquals("28110", YueyunConfigs.FILE_TCP_UP_DOWN_PORT);
        // R's id has to match the array found by name in this package, so the values above come
        // from that array.
        assertEquals(R.array.server_address,
                app.getResources().getIdentifier("server_address", "array", app.getPackageName()));
    }
}
