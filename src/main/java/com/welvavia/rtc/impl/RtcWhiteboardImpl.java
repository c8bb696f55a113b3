/*
 * Bridges a Java whiteboard API to native methods that all take one native handle. On the way in,
 * it turns Java enums and colors into ints and floats; on the way out, it turns int result codes
 * into QResult values. Native events come back through the RtcWbCallbackImpl methods, which
 * convert codes and forward them to the listener given to setCallback, or drop them when none is
 * set. The attached RtcWbView's callbacks and the drawing helper's callbacks wrap each native call
 * in a switch to this whiteboard's id and a switch back to the previously current id. close, leave
 * and stop all detach the view first, and destroy zeroes the handle so those three then skip their
 * native calls.
 */
package com.welvavia.rtc.impl;

import android.view.Surface;
import android.view.ViewParent;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.RtcWhiteboard;
import com.welvavia.rtc.api.WBDocContents;
import com.welvavia.rtc.api.WBDocConvertConfig;
import com.welvavia.rtc.api.WBDocInfo;
import com.welvavia.rtc.api.WBStamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.pano.rtc.impl.GlobalRef;

public class RtcWhiteboardImpl implements RtcWhiteboard, RtcWbCallbackImpl {

    private static final String TAG = "[pano]";

    /**
     * Handle passed to every native call; destroy sets it to 0, after which close, leave and stop
     * skip their native calls.
     */
    private long mNativeHandle;
    /**
     * Id switched to before each drawer or view callback runs its native call.
     */
    private final String mWhiteboardId;
    /**
     * Listener for converted native events; null until setCallback, and while null every on*
     * handler does nothing.
     */
    private RtcWhiteboard.Callback mWbCallback;
    private final RtcWbDrawer mWbDrawer;
    /**
     * Whether the drawer should run; true by default, changed only by enableUIResponse, and read
     * by open and close to decide whether to start or stop the drawer.
     */
    private boolean mEnableDrawer;
    /**
     * View attached by open and detached by close; null when none is attached.
     */
    private RtcWbView mWbView;
    /**
     * Kept so close can remove the same callback instance that open registered on the view.
     */
    private RtcWbView.Callback mViewCallback;
    /**
     * Cache for getFileInfo keyed by file id; emptied only by destroy.
     */
    private final Map<String, WBDocInfo> mDocInfoMap;
    /**
     * Background color as packed ARGB, kept so open can apply it to a course page parent found
     * later.
     */
    private int mBgColor;
    /**
     * Whiteboard id that was current when a drawing action began, restored when it ends; it is a
     * single slot, so a second onActionBegin before onActionEnd overwrites it.
     */
    private String mOldWhiteboardId;

    /**
     * The drawer receives the handle as a long value, so zeroing mNativeHandle in destroy does not
     * change what it was given; the callbacks below instead read getNativeHandle() on each call.
     */
    RtcWhiteboardImpl(long nativeHandle, String whiteboardId) {
        mNativeHandle = nativeHandle;
        mWhiteboardId = whiteboardId;
        // Drawing actions temporarily switch the native side to this whiteboard
        mWbDrawer = new RtcWbDrawer(mNativeHandle, mWhiteboardId, new RtcWbDrawer.Callback() {
            @Override
            public void onActionBegin() {
                // Saves the currently active id before switching, so onActionEnd can put it back
                // once the action is done.
                mOldWhiteboardId = WBGetCurrentWhiteboardId(getNativeHandle());
                WBSwitch(getNativeHandle(), mWhiteboardId);
            }

            @Override
            public void onActionEnd() {
                // Restores the id saved in onActionBegin; this relies on begin and end arriving in
                // pairs.
                WBSwitch(getNativeHandle(), mOldWhiteboardId);
            }
        });
        mEnableDrawer = true;

        mDocInfoMap = new HashMap<>();

        // Opaque white: the alpha, red, green and blue bytes are all 0xFF.
        mBgColor = 0xFFFFFFFF;
    }

    /**
     * Maps a native image state code to the enum by scanning values() for a matching getValue();
     * an unknown code yields LoadFail rather than null or an exception.
     */
    private Constants.WBImageState ToWBImageState(int state) {
        Constants.WBImageState result = Constants.WBImageState.LoadFail;
        for (Constants.WBImageState value : Constants.WBImageState.values()) {
            if (value.getValue() == state) {
                result = value;
                break;
            }
        }
        return result;
    }

    /**
     * Same scan for role codes; any code with no match becomes Attendee.
     */
    private Constants.WBRoleType ToWBRoleType(int type) {
        Constants.WBRoleType result = Constants.WBRoleType.Attendee;
        for (Constants.WBRoleType value : Constants.WBRoleType.values()) {
            if (value.getValue() == type) {
                result = value;
                break;
            }
        }
        return result;
    }

    @Override
    public Constants.QResult addAudioFile(String path) {
        // Native int results become QResult through QResult.valueOf, the same conversion used by
        // every int-returning wrapper here.
        return Constants.QResult.valueOf(WBAddAudio(mNativeHandle, path));
    }

    private native int WBAddAudio(long Handle, String path);

    @Override
    public String addBackgroundImages(List<String> paths) {
        // Returns the native string as is, with no QResult conversion.
        return WBAddBackgroundImages(mNativeHandle, paths);
    }

    private native String WBAddBackgroundImages(long Handle, List<String> paths);

    @Override
    public String addDoc(WBDocContents contents) {
        // Copies only name and urls into the native-facing contents object before handing it to
        // native.
        WBDocContentsImpl item = new WBDocContentsImpl();
        item.setName(contents.name);
        item.setUrls(contents.urls);
        return WBAddDoc(mNativeHandle, item);
    }

    private native String WBAddDoc(long Handle, WBDocContentsImpl item);

    @Override
    public String addH5File(String path, String entry) {
        return WBAddH5File(mNativeHandle, path, entry);
    }

    private native String WBAddH5File(long Handle, String path, String entry);


    @Override
    public Constants.QResult addImageFile(String path) {
        return Constants.QResult.valueOf(WBAddImage(mNativeHandle, path));
    }

    private native int WBAddImage(long Handle, String path);

    @Override
    public Constants.QResult addPage(boolean animated) {
        return Constants.QResult.valueOf(WBAddPage(mNativeHandle, animated));
    }

    private native int WBAddPage(long Handle, boolean animated);

    @Override
    public Constants.QResult addStamp(WBStamp stamp) {
        // Passes stampId in the native displayId slot, with path and the resizable flag unchanged.
        return Constants.QResult.valueOf(WBAddStamp(mNativeHandle, stamp.stampId, stamp.path, stamp.resizable));
    }

    private native int WBAddStamp(long Handle, String displayId, String path, boolean resizable);

    @Override
    public Constants.QResult addVideoFile(String path) {
        return Constants.QResult.valueOf(WBAddVideo(mNativeHandle, path));
    }

    private native int WBAddVideo(long Handle, String path);

    @Override
    public Constants.QResult broadcastMessage(byte[] msg) {
        return Constants.QResult.valueOf(WBBroadcastMessage(mNativeHandle, msg));
    }

    private native int WBBroadcastMessage(long Handle, byte[] msg);

    private native int WBBroadcastStringMessage(long Handle, String msg);

    @Override
    public Constants.QResult clearContents(boolean includeAudioVideo, Constants.WBClearType type) {
        // The clear type is converted with getValue() before crossing to native; a null type
        // throws NullPointerException here.
        return Constants.QResult.valueOf(WBClearContents(mNativeHandle, includeAudioVideo, type.getValue()));
    }

    private native int WBClearContents(long Handle, boolean includeAudioVideo, int type);

    @Override
    public Constants.QResult clearUserContents(long uid, boolean includeAudioVideo, Constants.WBClearType type) {
        return Constants.QResult.valueOf(WBClearUserContents(mNativeHandle, uid, includeAudioVideo, type.getValue()));
    }

    private native int WBClearUserContents(long Handle, long uid, boolean includeAudioVideo, int type);

    @Override
    public Constants.QResult close() {
        // Stops the drawer only when enabled, since enableUIResponse(false) with an attached view
        // has already stopped it.
        if (mEnableDrawer) {
            mWbDrawer.stop();
        }

        // Removes the callback before dropping the view, so later view events no longer reach this
        // instance.
        if (mWbView != null) {
            mWbView.removeCallback(mViewCallback);
            mViewCallback = null;
            mWbView = null;
        }

        // After destroy the handle is 0, so no native close is attempted and OK is returned.
        if (mNativeHandle != 0) {
            return Constants.QResult.valueOf(WBClose(mNativeHandle));
        }
        return Constants.QResult.OK;
    }

    private native int WBClose(long Handle);

    @Override
    public String createDoc(List<String> paths) {
        // The three createDoc overloads return the native string directly and differ only in which
        // native entry point they use.
        return WBCreateDocWithImages(mNativeHandle, paths);
    }

    private native String WBCreateDocWithImages(long Handle, List<String> paths);

    @Override
    public String createDoc(String path) {
        return WBCreateDocWithFilePath(mNativeHandle, path);
    }

    private native String WBCreateDocWithFilePath(long Handle, String path);

    @Override
    public String createDoc(String path, WBDocConvertConfig config) {
        // Converts the config's type enum to its int and copies needThumb into the native-facing
        // object.
        WBDocConvertConfigImpl item = new WBDocConvertConfigImpl();
        item.setType(config.type.getValue());
        item.setNeedThumb(config.needThumb);
        return WBCreateDocWithConfig(mNativeHandle, path, item);
    }

    private native String WBCreateDocWithConfig(long handle, String path, WBDocConvertConfigImpl item);

    @Override
    public Constants.QResult deleteDoc(String fileId) {
        return Constants.QResult.valueOf(WBDeleteDoc(mNativeHandle, fileId));
    }

    private native int WBDeleteDoc(long Handle, String fileId);

    /**
     * Package-private teardown: closes, drops cached file info, then zeroes the handle. The order
     * matters because close needs the live handle to call WBClose.
     */
    void destroy() {
        close();
        mDocInfoMap.clear();
        mNativeHandle = 0;
    }

    @Override
    public Constants.QResult enableShowDraws(boolean enabled) {
        return Constants.QResult.valueOf(WBEnableShowDraws(mNativeHandle, enabled));
    }

    private native int WBEnableShowDraws(long Handle, boolean enabled);

    @Override
    public Constants.QResult enableUIResponse(boolean enabled) {
        // Starts or stops the drawer only on a real change of state and only with a view attached.
        // Without a view, only the flag is updated, and open later starts the drawer if the flag
        // is true. Passing the current value does nothing but return OK.
        if (enabled && !mEnableDrawer) {
            if (mWbView != null) {
                mWbDrawer.start(GlobalRef.applicationContext, mWbView);
            }
        } else if (!enabled && mEnableDrawer) {
            if (mWbView != null) {
                mWbDrawer.stop();
            }
        }
        mEnableDrawer = enabled;
        return Constants.QResult.OK;
    }

    @Override
    public List<String> enumerateFiles() {
        String[] files = WBEnumFiles(mNativeHandle);
        // A null array from native becomes an empty list; otherwise a new ArrayList is built, so
        // callers get a list they can modify.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    private native String[] WBEnumFiles(long Handle);

    @Override
    public RtcWbView getAttachedRtcWbView() {
        return mWbView;
    }

    @Override
    public String getCurrentFileId() {
        return WBGetCurrentFileId(mNativeHandle);
    }

    private native String WBGetCurrentFileId(long Handle);

    @Override
    public int getCurrentPageNumber() {
        return WBGetCurrentPageNumber(mNativeHandle);
    }

    private native int WBGetCurrentPageNumber(long Handle);

    @Override
    public float getCurrentScaleFactor() {
        return WBGetCurrentScaleFactor(mNativeHandle);
    }

    private native float WBGetCurrentScaleFactor(long Handle);

    @Override
    public String getCurrentWhiteboardId() {
        // Asks native which whiteboard is current; the drawer and view callbacks use this same
        // call to save the id they restore afterwards.
        return WBGetCurrentWhiteboardId(mNativeHandle);
    }

    private native String WBGetCurrentWhiteboardId(long Handle);

    @Override
    public WBDocInfo getFileInfo(String fileId) {
        // File info is cached per fileId on first successful request and never refreshed until destroy()
        // clears the map. A null fileId is cached under the null key.
        if (mDocInfoMap.get(fileId) == null) {
            WBDocInfoImpl item = new WBDocInfoImpl();
            // A failed lookup returns a WBDocInfo built from whatever the item holds, without
            // caching it, so a later call asks native again.
            int ret = WBGetFileInfo(mNativeHandle, fileId, item);
            // Only fileId, name and creator are copied from the native-facing item into the public
            // info.
            WBDocInfo info = new WBDocInfo();
            info.fileId = item.getFileID();
            info.name = item.getName();
            info.creator = item.getCreator();
            if (Constants.QResult.valueOf(ret) != Constants.QResult.OK) {
                return info;
            }
            mDocInfoMap.put(fileId, info);
        }
        return mDocInfoMap.get(fileId);
    }

    private native int WBGetFileInfo(long Handle, String fileId, WBDocInfoImpl info);

    long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public Constants.WBToolType getToolType() {
        return Constants.WBToolType.valueOf(WBGetToolType(mNativeHandle));
    }

    private native int WBGetToolType(long Handle);

    @Override
    public int getTotalNumberOfPages() {
        return WBGetTotalNumberOfPages(mNativeHandle);
    }

    private native int WBGetTotalNumberOfPages(long Handle);

    @Override
    public Constants.QResult gotoPage(int pageNumber) {
        return Constants.QResult.valueOf(WBGotoPage(mNativeHandle, pageNumber));
    }

    private native int WBGotoPage(long Handle, int pageNumber);

    @Override
    public Constants.QResult insertPage(int pageNumber, boolean animated) {
        return Constants.QResult.valueOf(WBInsertPage(mNativeHandle, pageNumber, animated));
    }

    private native int WBInsertPage(long Handle, int pageNumber, boolean animated);

    @Override
    public Constants.QResult leave() {
        // Detaches the view and stops the drawer before leaving; after destroy this returns OK
        // without a native call.
        close();
        if (mNativeHandle != 0) {
            return Constants.QResult.valueOf(WBLeave(mNativeHandle));
        }
        return Constants.QResult.OK;
    }

    private native int WBLeave(long Handle);

    @Override
    public Constants.QResult nextPage() {
        return Constants.QResult.valueOf(WBNextPage(mNativeHandle));
    }

    private native int WBNextPage(long Handle);

    @Override
    public void onAddBackgroundImages(int code, String ids) {
        if (mWbCallback != null) {
            // Every on* handler follows this shape: check the listener, convert int codes with
            // QResult.valueOf, and forward the other arguments unchanged.
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onAddBackgroundImages(result, ids);
        }
    }

    @Override
    public void onAddH5File(int code, String displayId) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onAddH5File(result, displayId);
        }
    }

    @Override
    public void onContentUpdated() {
        if (mWbCallback != null) {
            mWbCallback.onContentUpdated();
        }
    }

    @Override
    public void onCreateDoc(int code, String fileId) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onCreateDoc(result, fileId);
        }
    }

    @Override
    public void onDeleteDoc(int code, String fileId) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onDeleteDoc(result, fileId);
        }
    }

    @Override
    public void onDocThumbnailReady(String fileId, List<String> files) {
        if (mWbCallback != null) {
            mWbCallback.onDocThumbnailReady(fileId, files);
        }
    }

    @Override
    public void onDocTranscodeStatus(int code, String fileId, int finished, int failed) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onDocTranscodeStatus(result, fileId, finished, failed);
        }
    }

    @Override
    public void onImageStateChanged(String displayId, int state) {
        if (mWbCallback != null) {
            // Unknown state codes reach the listener as LoadFail via ToWBImageState.
            mWbCallback.onImageStateChanged(displayId, ToWBImageState(state));
        }
    }

    @Override
    public void onMessage(long uid, byte[] msg) {
        if (mWbCallback != null) {
            mWbCallback.onMessage(uid, msg);
        }
    }

    @Override
    public void onPageNumberChanged(int current, int total) {
        if (mWbCallback != null) {
            mWbCallback.onPageNumberChanged(current, total);
        }
    }

    @Override
    public void onRoleTypeChanged(int type) {
        if (mWbCallback != null) {
            // Unknown role codes reach the listener as Attendee via ToWBRoleType.
            mWbCallback.onRoleTypeChanged(ToWBRoleType(type));
        }
    }

    @Override
    public void onSaveDoc(int code, String fileId, String path) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onSaveDoc(result, fileId, path);
        }
    }

    @Override
    public void onSnapshotComplete(int code, String displayId) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onSnapshotComplete(result, displayId);
        }
    }

    @Override
    public void onStatusSynced() {
        if (mWbCallback != null) {
            mWbCallback.onStatusSynced();
        }
    }

    @Override
    public void onSwitchDoc(int code, String displayId) {
        if (mWbCallback != null) {
            Constants.QResult result = Constants.QResult.valueOf(code);
            mWbCallback.onSwitchDoc(result, displayId);
        }
    }

    @Override
    public void onUserJoined(long uid, String userName) {
        if (mWbCallback != null) {
            mWbCallback.onUserJoined(uid, userName);
        }
    }

    @Override
    public void onUserLeft(long uid) {
        if (mWbCallback != null) {
            mWbCallback.onUserLeft(uid);
        }
    }

    @Override
    public void onViewScaleChanged(float newScale) {
        if (mWbCallback != null) {
            mWbCallback.onViewScaleChanged(newScale);
        }
    }

    @Override
    public void onVisionShareStarted(long uid) {
        if (mWbCallback != null) {
            mWbCallback.onVisionShareStarted(uid);
        }
    }

    @Override
    public void onVisionShareStopped(long uid) {
        if (mWbCallback != null) {
            mWbCallback.onVisionShareStopped(uid);
        }
    }

    @Override
    public Constants.QResult open(RtcWbView wbView) {
        // Each view event runs against this whiteboard, then restores the previously current one
        mViewCallback = new RtcWbView.Callback() {
            @Override
            public void onViewDestroyed() {
                String oldWhiteboardId = WBGetCurrentWhiteboardId(getNativeHandle());
                WBSwitch(getNativeHandle(), mWhiteboardId);
                // Only the native side is closed here; mWbView and mViewCallback stay set until
                // close() clears them.
                WBClose(getNativeHandle());
                WBSwitch(getNativeHandle(), oldWhiteboardId);
            }

            @Override
            public void onViewReady(int width, int height) {
                String oldWhiteboardId = WBGetCurrentWhiteboardId(getNativeHandle());
                WBSwitch(getNativeHandle(), mWhiteboardId);
                // Uses the surface of the view passed to open, captured by this anonymous class.
                WBOpen(getNativeHandle(), wbView.getHolder().getSurface());
                WBSwitch(getNativeHandle(), oldWhiteboardId);
            }

            @Override
            public void onViewSizeChanged(int width, int height) {
                String oldWhiteboardId = WBGetCurrentWhiteboardId(getNativeHandle());
                WBSwitch(getNativeHandle(), mWhiteboardId);
                WBUpdateViewSize(getNativeHandle(), width, height);
                WBSwitch(getNativeHandle(), oldWhiteboardId);
            }
        };

        wbView.addCallback(mViewCallback);
        mWbView = wbView;
        final ViewParent parent = mWbView.getParent();
        // When the view sits in a course page view, the parent paints mBgColor, native gets a
        // fully transparent background, and the view is made transparent so the parent color shows
        // through.
        if (parent instanceof PanoCoursePageView) {
            ((PanoCoursePageView) parent).setBackgroundColor(mBgColor);
            WBSetBackgroundColor(mNativeHandle, 0f, 0f, 0f, 0f);
            mWbView.setTransparent(true);
        }

        if (mEnableDrawer) {
            mWbDrawer.start(GlobalRef.applicationContext, wbView);
        }
        // If the view is already ready, native opens on its surface now; otherwise OK is returned
        // and onViewReady opens it once the view reports ready.
        if (wbView.isViewReady()) {
            return Constants.QResult.valueOf(WBOpen(mNativeHandle, wbView.getHolder().getSurface()));
        } else {
            return Constants.QResult.OK;
        }
    }

    private native int WBOpen(long Handle, Surface surface);

    @Override
    public Constants.QResult prevPage() {
        return Constants.QResult.valueOf(WBPrevPage(mNativeHandle));
    }

    private native int WBPrevPage(long Handle);

    @Override
    public Constants.QResult redo() {
        return Constants.QResult.valueOf(WBRedo(mNativeHandle));
    }

    private native int WBRedo(long Handle);

    @Override
    public Constants.QResult removePage(int pageNumber) {
        // The one-argument form passes shouldExist as false.
        return Constants.QResult.valueOf(WBRemovePage(mNativeHandle, pageNumber, false));
    }

    @Override
    public Constants.QResult removePage(int pageNumber, boolean shouldExist) {
        return Constants.QResult.valueOf(WBRemovePage(mNativeHandle, pageNumber, shouldExist));
    }

    private native int WBRemovePage(long Handle, int pageNumber, boolean shouldExist);

    @Override
    public Constants.QResult saveDocToImages(String fileId, String path) {
        return Constants.QResult.valueOf(WBSaveDocToImages(mNativeHandle, fileId, path));
    }

    private native int WBSaveDocToImages(long Handle, String fileId, String path);

    @Override
    public Constants.QResult sendMessage(long uid, byte[] msg) {
        return Constants.QResult.valueOf(WBSendMessage(mNativeHandle, uid, msg));
    }

    private native int WBSendMessage(long Handle, long uid, byte[] msg);

    private native int WBSendStringMessage(long Handle, long uid, String msg);

    @Override
    public Constants.QResult setBackgroundColor(int argb) {
        // Splits packed ARGB into 0..1 floats. For example, 0x80FF8000 gives red 0xFF → 1.0, green
        // 0x80 → 128/255 ≈ 0.502, blue 0 and alpha 0x80 ≈ 0.502.
        float r = (float) ((0x00FF0000 & argb) >> 16) / 0xFF;
        float g = (float) ((0x0000FF00 & argb) >> 8) / 0xFF;
        float b = (float) ((0x000000FF & argb)) / 0xFF;
        // Alpha uses the unsigned shift >>> because an int with alpha 0x80 or more is negative; >>
        // would sign-extend and give a negative alpha.
        float a = (float) ((argb >>> 24)) / 0xFF;
        return setBackgroundColor(r, g, b, a);
    }

    @Override
    public Constants.QResult setBackgroundColor(float red, float green, float blue, float alpha) {
        // Packs the floats back into ARGB by scaling each to 0..255, truncating with the int cast
        // and masking to one byte. For example, 1.0 becomes 0xFF, and 0.5 scales to 127.5 and
        // truncates to 0x7F.
        mBgColor = (((int) (alpha * 0xFF)) & 0xFF) << 24 |
                (((int) (red * 0xFF)) & 0xFF) << 16 |
                (((int) (green * 0xFF)) & 0xFF) << 8 |
                ((int) (blue * 0xFF)) & 0xFF;
        // mBgColor is stored before this branch, so a later open can paint it on a course page
        // parent even if no view is attached now.
        if (mWbView != null) {
            final ViewParent parent = mWbView.getParent();
            // With a course page parent, the color goes to the parent and native receives
            // transparent black, matching what open sets up.
            if (parent != null && parent instanceof PanoCoursePageView) {
                ((PanoCoursePageView) parent).setBackgroundColor(mBgColor);
                return Constants.QResult.valueOf(WBSetBackgroundColor(mNativeHandle, 0f, 0f, 0f, 0f));
            }
        }
        // Without such a parent, native gets the caller's float channels unchanged.
        return Constants.QResult.valueOf(WBSetBackgroundColor(mNativeHandle, red, green, blue, alpha));
    }

    private native int WBSetBackgroundColor(long Handle, float red, float green, float blue, float alpha);

    @Override
    public Constants.QResult setBackgroundImage(String path, int pageNumber) {
        return Constants.QResult.valueOf(WBSetBackgroundImage(mNativeHandle, path, pageNumber));
    }

    @Override
    public Constants.QResult setBackgroundImage(String path) {
        // The page number comes from a separate native query, so this targets whatever page is
        // current at that moment.
        return Constants.QResult.valueOf(WBSetBackgroundImage(mNativeHandle, path, getCurrentPageNumber()));
    }

    private native int WBSetBackgroundImage(long Handle, String path, int pageNumber);

    @Override
    public Constants.QResult setBackgroundImageScalingMode(Constants.WBImageScalingMode mode) {
        return Constants.QResult.valueOf(WBSetBackgroundImageScalingMode(mNativeHandle, mode.getValue()));
    }

    private native int WBSetBackgroundImageScalingMode(long Handle, int mode);

    @Override
    public Constants.QResult setCallback(RtcWhiteboard.Callback callback) {
        // Stores the listener, then registers this object rather than the listener with native.
        // Passing null keeps the native registration and only silences forwarding.
        this.mWbCallback = callback;
        WBSetCallback(mNativeHandle, this);
        return Constants.QResult.OK;
    }

    private native int WBSetCallback(long Handle, RtcWbCallbackImpl callback);

    @Override
    public Constants.QResult setCurrentScaleFactor(float scaleFactor) {
        return Constants.QResult.valueOf(WBSetCurrentScaleFactor(mNativeHandle, scaleFactor));
    }

    private native int WBSetCurrentScaleFactor(long Handle, float scaleFactor);

    @Override
    public Constants.QResult setFileCachePath(String cachePath) {
        return Constants.QResult.valueOf(WBSetFileCachePath(mNativeHandle, cachePath));
    }

    private native int WBSetFileCachePath(long Handle, String cachePath);

    @Override
    public Constants.QResult setFillColor(int argb) {
        // Same ARGB decomposition as setBackgroundColor(int), with the unsigned shift for alpha.
        float r = (float) ((0x00FF0000 & argb) >> 16) / 0xFF;
        float g = (float) ((0x0000FF00 & argb) >> 8) / 0xFF;
        float b = (float) ((0x000000FF & argb)) / 0xFF;
        float a = (float) ((argb >>> 24)) / 0xFF;
        return setFillColor(r, g, b, a);
    }

    @Override
    public Constants.QResult setFillColor(float red, float green, float blue, float alpha) {
        // The fill color goes straight to native; unlike the background color, there is no
        // view-side handling and nothing is stored.
        return Constants.QResult.valueOf(WBSetFillColor(mNativeHandle, red, green, blue, alpha));
    }

    private native int WBSetFillColor(long Handle, float red, float green, float blue, float alpha);

    @Override
    public Constants.QResult setFillType(Constants.WBFillType type) {
        return Constants.QResult.valueOf(WBSetFillType(mNativeHandle, type.getValue()));
    }

    private native int WBSetFillType(long Handle, int type);

    @Override
    public Constants.QResult setFontSize(int fontSize) {
        return Constants.QResult.valueOf(WBSetFontSize(mNativeHandle, fontSize));
    }

    private native int WBSetFontSize(long Handle, int fontSize);

    @Override
    public Constants.QResult setFontStyle(Constants.WBFontStyle fontStyle) {
        return Constants.QResult.valueOf(WBSetFontStyle(mNativeHandle, fontStyle.getValue()));
    }

    private native int WBSetFontStyle(long Handle, int fontStyle);

    @Override
    public Constants.QResult setForegroundColor(int argb) {
        // Same ARGB decomposition again; for example, 0xFF000000 gives opaque black with alpha
        // 1.0.
        float r = (float) ((0x00FF0000 & argb) >> 16) / 0xFF;
        float g = (float) ((0x0000FF00 & argb) >> 8) / 0xFF;
        float b = (float) ((0x000000FF & argb)) / 0xFF;
        float a = (float) ((argb >>> 24)) / 0xFF;
        return setForegroundColor(r, g, b, a);
    }

    @Override
    public Constants.QResult setForegroundColor(float red, float green, float blue, float alpha) {
        return Constants.QResult.valueOf(WBSetForegroundColor(mNativeHandle, red, green, blue, alpha));
    }

    private native int WBSetForegroundColor(long Handle, float red, float green, float blue, float alpha);

    @Override
    public Constants.QResult setLineWidth(int lineWidth) {
        return Constants.QResult.valueOf(WBSetLineWidth(mNativeHandle, lineWidth));
    }

    private native int WBSetLineWidth(long Handle, int lineWidth);

    @Override
    public Constants.QResult setRoleType(Constants.WBRoleType roleType) {
        return Constants.QResult.valueOf(WBSetRoleType(mNativeHandle, roleType.getValue()));
    }

    private native int WBSetRoleType(long Handle, int roleType);

    @Override
    public Constants.QResult setStamp(String path) {
        return Constants.QResult.valueOf(WBSetStamp(mNativeHandle, path));
    }

    private native int WBSetStamp(long Handle, String path);

    @Override
    public Constants.QResult setToolType(Constants.WBToolType toolType) {
        if (mWbView != null) {
            // Passes true to setPassThrough only for None, so with any other tool the view keeps
            // taking input. This happens before the native call and regardless of its result.
            mWbView.setPassThrough(toolType == Constants.WBToolType.None);
        }
        return Constants.QResult.valueOf(WBSetToolType(mNativeHandle, toolType.getValue()));
    }

    private native int WBSetToolType(long Handle, int toolType);

    @Override
    public Constants.QResult snapshot(Constants.WBSnapshotMode mode, String path) {
        return Constants.QResult.valueOf(WBSnapshot(mNativeHandle, mode.getValue(), path));
    }

    private native int WBSnapshot(long Handle, int mode, String path);

    @Override
    public Constants.QResult startFollowVision() {
        return Constants.QResult.valueOf(WBStartFollowVision(mNativeHandle));
    }

    private native int WBStartFollowVision(long Handle);

    @Override
    public Constants.QResult startShareVision() {
        return Constants.QResult.valueOf(WBStartShareVision(mNativeHandle));
    }

    private native int WBStartShareVision(long Handle);

    @Override
    public Constants.QResult stop() {
        // Like leave, this closes the view and drawer first and skips the native stop once destroy
        // has zeroed the handle.
        close();
        if (mNativeHandle != 0) {
            return Constants.QResult.valueOf(WBStop(mNativeHandle));
        }
        return Constants.QResult.OK;
    }

    private native int WBStop(long Handle);

    @Override
    public Constants.QResult stopFollowVision() {
        return Constants.QResult.valueOf(WBStopFollowVision(mNativeHandle));
    }

    private native int WBStopFollowVision(long Handle);

    @Override
    public Constants.QResult stopShareVision() {
        return Constants.QResult.valueOf(WBStopShareVision(mNativeHandle));
    }

    private native int WBStopShareVision(long Handle);

    @Override
    public Constants.QResult switchDoc(String fileId) {
        return Constants.QResult.valueOf(WBSwitchDoc(mNativeHandle, fileId));
    }

    private native int WBSwitchDoc(long Handle, String fileId);

    @Override
    public Constants.QResult syncVision() {
        return Constants.QResult.valueOf(WBSyncVision(mNativeHandle));
    }

    private native int WBSyncVision(long Handle);

    @Override
    public Constants.QResult undo() {
        return Constants.QResult.valueOf(WBUndo(mNativeHandle));
    }

    private native int WBUndo(long Handle);

    /**
     * Makes the given whiteboard id current; the drawer and view callbacks use it to bracket their
     * native calls.
     */
    private native int WBSwitch(long Handle, String id);

    /**
     * Called only from onViewSizeChanged, inside the switch bracket.
     */
    private native int WBUpdateViewSize(long Handle, int width, int height);

}
