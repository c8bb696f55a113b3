/*
 * Static helpers that convert between dp, sp and px, read screen and status-bar sizes, capture an
 * activity's window as a bitmap, and look up color and dimension resources. Most methods come in
 * pairs: one takes a Context, and the other uses appContext, which is read from YueyunClient once
 * when the class is first loaded and is shared by every no-Context overload. Each unit conversion
 * adds 0.5 before the int cast, which rounds non-negative results to the nearest whole number. The
 * capture methods build the decor view's drawing cache, crop it to the screen size and then
 * discard the cache.
 */
package com.priroria.libbase.upload;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.dravivan.sdklib.yueyunsdk.YueyunClient;

import java.lang.reflect.Field;

public class DisplayUtils {

    /**
     * Read once at class initialisation. If it is null, only spToPx(float) falls back to system
     * resources; the other no-Context methods call it directly.
     */
    private static Context appContext = YueyunClient.getAppContext();

    public DisplayUtils(){

    }

    /**
     * dp 转 px
     */
    public static int dpToPx (float dp, Context context) {
        // densityDpi / 160 gives the scale: at 480 dpi, 10 dp becomes 10 × 3.0 + 0.5 = 30.5, cast
        // to 30 px.
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }


    /**
     * px 转 dp
     */
    public static int pxToDp (Context context, float px) {
        // Divides by density, which is the same ratio as densityDpi / 160: 45 px at density 3.0
        // gives 15 + 0.5, so 15 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static int pxToSp (float pxValue, Context context) {
        // scaledDensity includes the user's font scale: 60 px at scaledDensity 3.3 gives 18.18 +
        // 0.5, so 18 sp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int pxToDp (float pxValue) {
        // Multiplies before dividing in float: 90 px at 480 dpi gives 90 × 160 / 480 = 30, plus
        // 0.5, so 30 dp.
        return (int) (pxValue * DisplayMetrics.DENSITY_DEFAULT / appContext.getResources().getDisplayMetrics().densityDpi + 0.5f);
    }

    public static int dpToPx (float dp) {
        return (int) (dp * ((float) appContext.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    /**
     * Same formula as pxToDp(float) but with the caller's Context. The (px, Context) argument
     * order tells it apart from pxToDp(Context, float), which divides by density instead.
     */
    public static int pxToDp (float pxValue, Context context) {
        return (int) (pxValue * DisplayMetrics.DENSITY_DEFAULT / context.getResources().getDisplayMetrics().densityDpi + 0.5f);
    }


    public static int spToPx (float spValue, Context context) {
        // A null context falls back to Resources.getSystem(), which carries only system-level
        // metrics.
        Resources resource = context == null ? Resources.getSystem() : context.getResources();
        return (int) (spValue * resource.getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx (float spValue) {
        Resources resource = appContext == null ? Resources.getSystem() : appContext.getResources();
        return (int) (spValue * resource.getDisplayMetrics().scaledDensity + 0.5f);
    }


    public static int dpToPxByTypedValue (float dp) {
        Resources resource = appContext.getResources();
        // applyDimension returns an unrounded float, so the cast truncates: 10.5 dp at density 3.0
        // gives 31.5, so 31 px, where dpToPx would give 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resource.getDisplayMetrics());
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth (Context context) {
        // The value is the pixel width of the default display as reported through this context's
        // window service.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight (Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight (Context context) {
        // Returns -1 when the reflective lookup fails; the no-Context overload returns 0 instead.
        int statusBarHeight = -1;
        try {
            // The internal dimen class is loaded by name and its public status_bar_height field is
            // read. That field holds a resource id, which getDimensionPixelSize turns into pixels.
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object obj = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            // Any exception is caught here, whether from class loading, field access, parsing or
            // resources, and the default height is returned.
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int pxToSp (float pxValue) {
        return (int) (pxValue / appContext.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }


    public static int getScreenWidth () {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight () {
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight () {
        // Returns 0 when the reflective lookup fails.
        int statusBarHeight = 0;
        try {
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object obj = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = appContext.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    public static Bitmap captureActivityWithoutStatusBar (Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns the rendered window.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status-bar height, so the crop
        // starts just below it.
        int statusBarHeight = frame.top;
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap b ;
        // The width and height come from the display, so the area must fit inside the cached
        // bitmap; createBitmap throws IllegalArgumentException when it does not.
        b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        // The crop reads from the cache bitmap, so it is taken before the cache is destroyed.
        view.destroyDrawingCache();
        return b;
    }

    public static Bitmap captureActivity (Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        int width = getScreenWidth(activity);
        int height = getScreenHeight(activity);
        Bitmap b ;
        b = Bitmap.createBitmap(b1, 0, 0, width, height );
        view.destroyDrawingCache();
        return b;
    }


    public static int getColorById (int colorId) {
        return appContext.getResources().getColor(colorId);
    }

    /**
     * Returns the dimension in pixels as a float, without the rounding that getDimensionPixelSize
     * applies.
     */
    public static float getDimensionById (int dimensionId) {
        return appContext.getResources().getDimension(dimensionId);
    }



}
