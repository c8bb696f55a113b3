package stubs.rtc;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Host stand-in: ends the RTC engine's process state after each test, as the end of the app's
 * process would, so that the next test's Application creates its engine anew
 * (Robolectric calls the resetters of shadow providers only).
 */
public class RtcResetProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowRtcEngineImpl.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
