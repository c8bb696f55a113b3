package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the app: starts the app's Application and its launcher activity
 * (MAIN/LAUNCHER from the manifest) inside Robolectric, from a plain main(). Not a test: Surefire's
 * default includes do not match its name.
 *
 * Script lines (arguments, or a file given with -Dlauncher.script=, or standard input with "-"):
 *   click:ID      click the view with that id name on the current screen
 *   type:ID=TEXT  set the text of that EditText (TEXT sms:PHONE is the last SMS code sent to PHONE)
 *   wait:MS       let the main looper and background work run for MS milliseconds
 *   screen        print the current screen's visible text
 *   shot:FILE     save a PNG of the current screen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        List<String> script = new ArrayList<>(Arrays.asList(args));
        if (script.remove("-")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) script.add(line.trim());
        }
        String file = System.getProperty("launcher.script");
        if (file != null) script.addAll(Files.readAllLines(Paths.get(file)));
        // main() and launch() run in different class loaders: hand the script on as a property
        System.setProperty("launcher.actions", String.join("\n", script));
        stubs.server.StandInServer.start();
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("launcher finished, ok=" + result.wasSuccessful());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The services the app binds (every BaseActivity binds the lesson player). */
    private static final String[] BOUND_SERVICES = {"com.ralnelio.libmedia.musicplay.LessonPlayService"};

    /**
     * Robolectric starts no service for bindService: as the phone would, each service the app
     * binds is created and answers with its own binder.
     */
    public static void handOutServices(Application app) throws Exception {
        for (String name : BOUND_SERVICES) {
            Class<? extends Service> cls;
            try {
                cls = Class.forName(name).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, name);
            Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, name), service.onBind(intent));
        }
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        handOutServices(app);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher activity is not in the build yet: the start ends here");
            return;
        }
        main.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        settle(300);
        for (String action : System.getProperty("launcher.actions", "").split("\n")) {
            if (action.isEmpty() || action.startsWith("#")) continue;
            activity = current(activity);
            View root = activity.getWindow().getDecorView();
            if (action.startsWith("click:")) {
                View target = find(activity, action.substring(6));
                System.out.println("> " + action + (target != null && target.performClick() ? "" : " (no such view)"));
            } else if (action.startsWith("type:")) {
                String[] kv = action.substring(5).split("=", 2);
                View target = find(activity, kv[0]);
                String text = kv.length > 1 ? kv[1] : "";
                // the SMS the phone received: the code the stand-in server sent to that number
                if (text.startsWith("sms:")) text = String.valueOf(stubs.server.StandInServer.issuedCode(text.substring(4)));
                if (target instanceof EditText) ((EditText) target).setText(text);
                System.out.println("> " + action + (target instanceof EditText ? "" : " (no such field)"));
            } else if (action.startsWith("wait:")) {
                settle(Long.parseLong(action.substring(5)));
            } else if (action.equals("screen")) {
                screen(activity);
            } else if (action.startsWith("shot:")) {
                shot(root, action.substring(5));
            }
            settle(200);
        }
        activity = current(activity);
        screen(activity);
        String out = System.getProperty("launcher.screenshot");
        if (out != null) shot(activity.getWindow().getDecorView(), out);
    }

    /** The activity on top: the last one started and not finished. */
    private static Activity current(Activity fallback) throws InterruptedException {
        Intent next;
        Activity top = fallback;
        while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                top = Robolectric.buildActivity(c, next).setup().get();
                System.out.println("started " + c.getName());
                settle(300);
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build yet: " + next.getComponent().getClassName());
            }
        }
        return top;
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
    }

    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    private static void screen(Activity activity) {
        System.out.println("=== screen: " + activity.getClass().getSimpleName() + " ===");
        text(activity.getWindow().getDecorView());
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("  (toast) " + toast);
    }

    private static void text(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                String id = v.getId() == View.NO_ID ? "" : "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
                System.out.println("  " + id + s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) text(g.getChildAt(i));
        }
    }

    private static void shot(View root, String out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(new File(out))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out);
    }
}
