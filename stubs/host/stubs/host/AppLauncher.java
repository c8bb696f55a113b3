package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone that hosts the app: starts the app's Application and its launcher activity
 * (MAIN/LAUNCHER from the manifest) inside Robolectric, from a plain main(). Not a test: Surefire's
 * default includes do not match its name.
 *
 * Before the app starts, the phone has a phone-sized screen (360x780 dp, xxhdpi), mounted external
 * storage whose gallery (MediaStore) holds one camera picture, DCIM/Camera/IMG_0001.jpg, a Wi-Fi
 * link with a good signal, and a media decoder that reads the length of what the file hosts serve
 * from the file's header (WAV). As on a phone, a started activity comes on top of the one that
 * started it, and a finished one leaves the screen and hands its result to the one below it.
 *
 * Script lines (arguments, or a file given with -Dlauncher.script=, or standard input with "-"):
 *   click:ID       tap the view with that id name, in the topmost window holding it (dialogs, popups)
 *   tap:TEXT       tap the view that shows that text (or the row or clickable view holding it)
 *   row:LIST=N     tap row N (from 0) of the list with that id
 *   row:LIST=N:ID  tap the view with that id in row N of the list
 *   type:ID=TEXT   set the text of that EditText (TEXT sms:PHONE is the last SMS code sent to PHONE)
 *   back           press the back key (down and up, on the topmost window)
 *   wait:MS        let MS milliseconds pass: the clock moves, the main looper and background work run
 *   screen         print the current screen's visible text: its activity, then each dialog or popup
 *                  above, and a toast shown since the last screen
 *   shot:FILE      save a PNG of the current screen
 * Every action is followed by 200 ms, so taps on one screen within a second need a wait:1000 between
 * them (the screens take one tap a second).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = AppLauncher.Phone.class)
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

    /**
     * The phone's part of starting the app, run where the app's Application.onCreate calls
     * super.onCreate(), before any of the app's own code: storage, Wi-Fi, gallery and decoder.
     */
    @Implements(Application.class)
    public static class Phone extends ShadowApplication {

        @RealObject
        Application app;

        @Implementation
        protected void onCreate() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            WifiInfo link = ShadowWifiInfo.newInstance();
            ShadowWifiInfo radio = Shadow.extract(link);
            radio.setSSID("phone-wifi");
            radio.setBSSID("02:00:00:00:00:01");
            radio.setRssi(-55);
            radio.setNetworkId(1);
            radio.setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(link);
            ShadowMediaPlayer.setMediaInfoProvider(AppLauncher::mediaInfo);
            try {
                File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.jpg");
                camera.getParentFile().mkdirs();
                Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(photo);
                canvas.drawColor(Color.rgb(70, 130, 180));
                Paint sun = new Paint();
                sun.setColor(Color.rgb(255, 200, 60));
                canvas.drawCircle(320, 240, 120, sun);
                try (FileOutputStream out = new FileOutputStream(camera)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }
    }

    /** The phone's gallery (MediaStore's images): the pictures under DCIM and Pictures, newest first. */
    public static class Gallery extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, its args and the sort order are ignored in this stub. Rows always come
            // newest first by file time, unlike MediaStore, which applies them.
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA};
            MatrixCursor rows = new MatrixCursor(columns);
            // Any URI without "/images/" gets an empty cursor in this stub. MediaStore also
            // answers for its audio, video and files tables.
            if (!uri.getPath().contains("/images/")) return rows;
            List<File> pictures = new ArrayList<>();
            for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
                Path top = Environment.getExternalStoragePublicDirectory(dir).toPath();
                if (!Files.isDirectory(top)) continue;
                try (Stream<Path> files = Files.walk(top)) {
                    pictures.addAll(files.map(Path::toFile).filter(f -> f.getName().matches("(?i).+\\.(jpe?g|png)")).collect(Collectors.toList()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File picture : pictures) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Only DATA and DISPLAY_NAME are filled in this stub. Every other requested
                    // column, _ID included, is null, whereas MediaStore fills those columns.
                    if (columns[i].equals(MediaStore.MediaColumns.DATA)) row[i] = picture.getPath();
                    else if (columns[i].equals(MediaStore.MediaColumns.DISPLAY_NAME)) row[i] = picture.getName();
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI gets a null type in this stub, unlike MediaStore, which gives a MIME type
            // for its content URIs.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored and the result is null, unlike MediaStore, which adds a row and
            // returns its URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted in this stub; MediaStore removes the matching rows and returns
            // how many there were.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is changed in this stub; MediaStore updates the matching rows and returns
            // how many there were.
            return 0;
        }
    }

    /**
     * The phone's decoder: the media info of a served file, its length read from its header (a
     * WAV's data size over its byte rate); null (not playable) for anything else.
     */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String url = ReflectionHelpers.getField(source, "dataSource");
        // Only files served over http can play here, and then only RIFF/WAV ones. A real media
        // decoder also plays local files and other formats.
        if (!url.startsWith("http")) return null;
        try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
            byte[] riff = new byte[12];
            in.readFully(riff);
            if (!new String(riff, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) return null;
            long byteRate = 0;
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                String chunk = new String(id, StandardCharsets.US_ASCII);
                // The length is the data size over the byte rate, for example 88200 data bytes at
                // 44100 bytes per second give 2000 ms. This differs from a real decoder, which
                // does not need the fmt chunk to come before the data chunk.
                if (chunk.equals("data")) return byteRate == 0 ? null : new ShadowMediaPlayer.MediaInfo((int) (size * 1000L / byteRate), 0);
                byte[] body = new byte[size];
                in.readFully(body);
                if (chunk.equals("fmt ")) byteRate = Integer.toUnsignedLong(Integer.reverseBytes(java.nio.ByteBuffer.wrap(body, 8, 4).getInt()));
            }
        } catch (IOException e) {
            return null;
        }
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

    /** An activity on the screen: its controller, the intent that started it and its request code (-1: no result asked). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The activities, the one on the screen last. */
    private static final List<Screen> stack = new ArrayList<>();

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
        stack.add(new Screen(Robolectric.buildActivity(cls, main).setup(), main, -1));
        settle(300);
        for (String action : System.getProperty("launcher.actions", "").split("\n")) {
            if (action.isEmpty() || action.startsWith("#")) continue;
            if (!follow()) return;
            if (action.startsWith("click:")) {
                View target = find(action.substring(6));
                // a Switch's performClick toggles it and answers false: only a missing view is told
                if (target != null) target.performClick();
                System.out.println("> " + action + (target != null ? "" : " (no such view)"));
            } else if (action.startsWith("tap:")) {
                View target = withText(action.substring(4));
                System.out.println("> " + action + (target != null && tap(target) ? "" : " (no such text)"));
            } else if (action.startsWith("row:")) {
                System.out.println("> " + action + (row(action.substring(4)) ? "" : " (no such row)"));
            } else if (action.startsWith("type:")) {
                String[] kv = action.substring(5).split("=", 2);
                View target = find(kv[0]);
                String text = kv.length > 1 ? kv[1] : "";
                // the SMS the phone received: the code the stand-in server sent to that number
                if (text.startsWith("sms:")) text = String.valueOf(stubs.server.StandInServer.issuedCode(text.substring(4)));
                if (target instanceof EditText) ((EditText) target).setText(text);
                System.out.println("> " + action + (target instanceof EditText ? "" : " (no such field)"));
            } else if (action.equals("back")) {
                View top = windows().get(0);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                System.out.println("> back");
            } else if (action.startsWith("wait:")) {
                settle(Long.parseLong(action.substring(5)));
            } else if (action.equals("screen")) {
                screen();
            } else if (action.startsWith("shot:")) {
                shot(action.substring(5));
            }
            settle(200);
        }
        if (!follow()) return;
        screen();
        String out = System.getProperty("launcher.screenshot");
        if (out != null) shot(out);
    }

    private static Activity top() {
        return stack.get(stack.size() - 1).activity();
    }

    /**
     * Does what the phone does after the app acted: started activities come on top, finished ones
     * leave the screen. False once no activity is left (the app has left the screen).
     */
    private static boolean follow() throws InterruptedException {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            changed = false;
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                if (stack.get(i).activity().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        if (stack.isEmpty()) System.out.println("the app's last activity finished: the phone shows its home screen");
        return !stack.isEmpty();
    }

    /** Starts the activity the intent names on top (CLEAR_TASK: the others end); an intent no activity here takes is only printed. */
    private static void start(Intent intent, int requestCode) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        ResolveInfo resolved = name == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (resolved != null) name = resolved.activityInfo.name;
        Class<? extends Activity> cls;
        try {
            cls = name == null ? null : Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        if (cls == null) {
            System.out.println("sent intent " + intent.toUri(0) + " (no activity here takes it)");
            return;
        }
        Screen below = stack.get(stack.size() - 1);
        below.controller.pause();
        List<Screen> ended = new ArrayList<>();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            ended.addAll(stack);
            stack.clear();
        }
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        System.out.println("started " + cls.getName());
        below.controller.stop();
        for (Screen s : ended) end(s);
        settle(300);
    }

    /** Activity i finished: it leaves the screen, and its result goes to the one below it if it was asked for one. */
    private static void finish(int i) throws InterruptedException {
        Screen done = stack.remove(i);
        boolean onTop = i == stack.size();
        Screen caller = i > 0 ? stack.get(i - 1) : null;
        ShadowActivity result = shadowOf(done.activity());
        if (onTop) done.controller.pause();
        if (onTop && caller != null) caller.controller.restart();
        if (caller != null && done.requestCode >= 0) {
            shadowOf(caller.activity()).receiveResult(done.intent, result.getResultCode(), result.getResultIntent());
        }
        if (onTop && caller != null) caller.controller.resume();
        if (onTop) done.controller.stop();
        end(done);
        System.out.println("finished " + done.activity().getClass().getName()
                + (done.requestCode >= 0 ? " (result " + result.getResultCode() + ")" : ""));
        settle(300);
    }

    /** Destroys a stopped activity; as on a phone, dialogs and popups it left open go with its window. */
    private static void end(Screen s) {
        Activity activity = s.activity();
        s.controller.destroy();
        WindowManager wm = activity.getWindowManager();
        for (View root : new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())) {
            if (owner(root) == activity) wm.removeViewImmediate(root);
        }
    }

    /**
     * The windows on the screen, topmost first: the dialogs and popups over the top activity (the
     * last shown on top), then its own window.
     */
    private static List<View> windows() {
        Activity top = top();
        View own = top.getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(top.getWindowManager());
        for (View root : wm.getViews()) {
            if (root == own || root.getVisibility() != View.VISIBLE) continue;
            Activity owner = owner(root);
            boolean otherScreen = false;
            for (Screen s : stack) otherScreen |= s.activity() != top && (s.activity() == owner || s.activity().getWindow().getDecorView() == root);
            if (!otherScreen) shown.add(0, root);
        }
        shown.add(own);
        return shown;
    }

    /** The activity a window's views were made for, or null. */
    private static Activity owner(View root) {
        android.content.Context c = root.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view with that id name in the topmost window holding it (see {@link #pick}). */
    private static View find(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : pick(v -> v.getId() == id);
    }

    /** The shown view whose text is that, in the topmost window holding one. */
    private static View withText(String text) {
        return pick(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * The view that matches in the topmost window holding a shown one: one in sight first (a pager's
     * other pages are out of sight), then one shown; else a hidden one.
     */
    private static View pick(java.util.function.Predicate<View> match) {
        View hidden = null;
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            collect(root, match, found);
            for (View v : found) if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
            for (View v : found) if (v.isShown()) return v;
            if (hidden == null && !found.isEmpty()) hidden = found.get(0);
        }
        return hidden;
    }

    private static void collect(View v, java.util.function.Predicate<View> match, List<View> found) {
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, found);
        }
    }

    /** A tap on a view: the first clickable one from it up, or the row of a list it is in. */
    private static boolean tap(View v) {
        for (View at = v; at != null; ) {
            ViewParent parent = at.getParent();
            if (at.isClickable()) return at.performClick();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                return list.performItemClick(at, position, list.getItemIdAtPosition(position));
            }
            at = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    /** row:LIST=N or row:LIST=N:ID: a tap on row N of that list, or on the view ID in that row. */
    private static boolean row(String spec) throws InterruptedException {
        String[] parts = spec.split("[=:]");
        View list = find(parts[0]);
        int n = Integer.parseInt(parts[1]);
        View row = null;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            if (rv.getAdapter() == null || n >= rv.getAdapter().getItemCount()) return false;
            rv.scrollToPosition(n);
            settle(50);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            row = holder == null ? null : holder.itemView;
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            if (n >= av.getCount()) return false;
            av.setSelection(n);
            settle(50);
            row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (row != null && parts.length < 3) return av.performItemClick(row, n, av.getItemIdAtPosition(n));
        }
        if (row == null) return false;
        if (parts.length < 3) return row.performClick();
        View child = row.findViewById(top().getResources().getIdentifier(parts[2], "id", top().getPackageName()));
        return child != null && child.performClick();
    }

    /**
     * Lets ms pass as on a phone: the clock moves with the time waited, what falls due runs, and
     * each frame moves what scrolls (a pager turning its page), as drawing the screen would.
     */
    private static void settle(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 20) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(Math.min(20, left), TimeUnit.MILLISECONDS);
            if (!stack.isEmpty()) for (View root : windows()) frame(root);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) frame(g.getChildAt(i));
        }
    }

    private static void screen() {
        List<View> windows = windows();
        Collections.reverse(windows);
        System.out.println("=== screen: " + top().getClass().getSimpleName() + " ===");
        text(windows.get(0));
        for (View root : windows.subList(1, windows.size())) {
            System.out.println("=== " + title(root) + " ===");
            text(root);
        }
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        if (toasts > toastsPrinted) System.out.println("  (toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        toastsPrinted = toasts;
    }

    /** Toasts shown up to the last screen printed: a screen prints the latest toast if it is new. */
    private static int toastsPrinted;

    /** What a dialog's or popup's window is: the dialog's class, or "popup". */
    private static String title(View root) {
        Object owner;
        try {
            owner = ((Window) ReflectionHelpers.getField(root, "mWindow")).getCallback();
        } catch (RuntimeException e) {
            return "popup";
        }
        try {
            owner = ReflectionHelpers.getField(owner, "mWrapped"); // AppCompat's wrapper of the dialog
        } catch (RuntimeException e) {
            // the dialog itself
        }
        String name = owner.getClass().getName();
        return "dialog: " + name.substring(name.lastIndexOf('.') + 1);
    }

    private static void text(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "" : "[" + v.getResources().getResourceEntryName(v.getId()) + "] ";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) System.out.println("  " + id + s);
        } else if (!id.isEmpty() && v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            System.out.println("  " + id + "(list, rows: " + ((RecyclerView) v).getAdapter().getItemCount() + ")");
        } else if (!id.isEmpty() && v instanceof AdapterView) {
            System.out.println("  " + id + "(list, rows: " + ((AdapterView<?>) v).getCount() + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) text(g.getChildAt(i));
        }
    }

    /** A PNG of the top activity's window with the dialogs and popups over it drawn where they are. */
    private static void shot(String out) throws Exception {
        List<View> windows = windows();
        Collections.reverse(windows);
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View root : windows.subList(1, windows.size())) {
            android.graphics.Rect at = new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight());
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                // placed as the window manager places it: by its gravity and offsets
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
                android.view.Gravity.apply(lp.gravity, root.getWidth(), root.getHeight(), new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fos = new FileOutputStream(new File(out))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out);
    }
}
