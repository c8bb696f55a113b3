/*
 * Wraps a native real-time audio/video engine, addressed through a long handle, behind the
 * app-facing RtcEngine API. Most public calls forward to a native method with that handle and map
 * the int result to Constants.QResult. The rest delegate to manager objects built around the same
 * handle. The constructor and initialize build the engine through doInitialize, which also creates
 * the whiteboard map, the sub-managers, a connectivity receiver and the camera-frame observer;
 * doDestroy tears them down and zeroes the handle. Native callbacks update join state, the Wi-Fi
 * lock and stream bookkeeping, then convert ints to enums and pass them to the app's callback.
 * Local stream 0 is the camera stream throughout.
 */
package com.welvavia.rtc.impl;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvavia.coco.impl.CocoNativeCapturerObserver;
import com.welvavia.coco.impl.GlobalRef;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.PanoAnnotationManager;
import com.welvavia.rtc.api.RtcAudioDeviceManager;
import com.welvavia.rtc.api.RtcAudioExProcessor;
import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcAudioMixingMgr;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineCallback;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.api.RtcExternalAudioPlayer;
import com.welvavia.rtc.api.RtcExternalAudioRecorder;
import com.welvavia.rtc.api.RtcMediaStatsObserver;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.RtcNetworkManager;
import com.welvavia.rtc.api.RtcSnapshotVideoOption;
import com.welvavia.rtc.api.RtcVideoConfig;
import com.welvavia.rtc.api.RtcVideoDeviceManager;
import com.welvavia.rtc.api.RtcVideoStreamManager;
import com.welvavia.rtc.api.RtcVideoTextureFilter;
import com.welvavia.rtc.api.RtcVideoTextureFilterConfig;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.api.RtcWhiteboard;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.RtcAudioLevel;
import com.welvavia.rtc.api.model.RtcAudioProfile;
import com.welvavia.rtc.api.model.VideoBrightnessParams;
import com.welvavia.rtc.video.CocoCaptureFrameObserver;
import com.welvavia.rtc.video.VideoHwHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import video.pano.DefaultVideoDecoderFactory;
import video.pano.DefaultVideoEncoderFactory;
import video.pano.EglBase;
import video.pano.VideoSink;
import video.pano.rtc.audio.AudioDeviceManager;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.base.util.DeviceUuid;
import video.pano.rtc.base.util.NetworkChangeObserver;
import video.pano.rtc.base.util.NetworkChangeReceiver;
import video.pano.rtc.base.util.NetworkUtils;
import video.pano.rtc.base.util.SystemUtils;
import video.pano.rtc.impl.EglSharedContextHelper;
import video.pano.rtc.impl.GestureHandler;
import video.pano.rtc.impl.PLogger;
import video.pano.rtc.impl.screen.PanoScreenCaptureAssistantActivity;
import video.pano.rtc.impl.screen.ScreenPermissionCallback;

/**
 * One instance serves as the API object handed to the app and as the listener the native engine
 * calls back into. It also receives audio level, network change and screen-permission events, so
 * the session state kept in the fields below is shared by both directions of traffic.
 */
public class RtcEngineImpl extends RtcEngine implements RtcEngineCallbackImpl,
        AudioDeviceManager.AudioManagerEvents, NetworkChangeObserver, RtcAudioIndication, ScreenPermissionCallback {
    /**
     * Fallback host used by initialize whenever the caller's config carries an empty server
     * string.
     */
    private static final String kPanoServer = "api.pano.video";

    private static final String TAG = "[pano]";
    /**
     * Caches a successful load for the life of the process. A failed load leaves it false, so the
     * next initNativeLibs call tries System.loadLibrary again instead of remembering the failure.
     */
    private static boolean sNativeInited = false;
    /**
     * Catches UnsatisfiedLinkError and reports it as false, so a missing or unlinkable library
     * shows up as a boolean result rather than an error escaping to the caller.
     */
    private static boolean loadNativeLibrary() {
        boolean ret = true;
        try {
            System.loadLibrary("panortc");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load native library: panortc, e=" + e);
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Loads the library at most once per success: after the first true result, later calls return
     * true without touching System.loadLibrary again.
     */
    public static boolean initNativeLibs() {
        if (!sNativeInited) {
            sNativeInited = loadNativeLibrary();
        }
        return sNativeInited;
    }

    /**
     * Receives the OS release, model, manufacturer and a hardware string; the constructor passes
     * Build.BOARD as that hardware value.
     */
    private static native void setAndroidInfo(String veriosn, String model,
                                              String manufacturer, String hardware);
    /**
     * Static, so it needs no handle; initialize and joinChannel both call it with the current
     * connectivity status value just before their main native call.
     */
    private static native void updateNetworkType(int type);

    /**
     * Opaque pointer to the native engine, zero before creation and after doDestroy. Each
     * sub-manager is constructed with the value current at that moment, so whenever this changes,
     * doInitialize must rebuild all of them to keep them bound to the same engine.
     */
    private long                    mNativeHandle;
    /**
     * Set only by initialize, so it is null until then. Every forwarding callback below checks it
     * and silently drops the event while it is null.
     */
    private RtcEngineCallback       mCallback;
    /**
     * The app's audio level listener. The native side is given this engine, not this object, and
     * onUserAudioLevel relays each level report to it.
     */
    private RtcAudioIndication      mAudioIndicator;
    /**
     * The whiteboard currently in use; always one of the values of mWhiteboardMap, and null when
     * the native layer reports no whiteboard support.
     */
    private RtcWhiteboardImpl       mWhiteboard;
    private RtcAudioMixingMgrImpl   mAudioMixingMgr;
    private RtcNetworkMgrImpl       mNetworkMgr;
    private RtcVideoDeviceMgrImpl   mVideoDeviceMgr;
    private RtcAudioDeviceMgrImpl   mAudioDeviceMgr;
    private RtcVideoStreamMgrImpl   mVideoStreamMgr;
    private RtcMessageServiceImpl   mRtcMessageService;
    private ExternalAudioRecorderImpl mExAudioRecorder;
    private ExternalAudioPlayerImpl mExAudioPlayer;
    private PanoAnnotationMgrImpl   mAnnotationMgr;
    /**
     * Tuning values delivered as JSON and persisted. getRtcAndroidConfig reads them into every
     * config it builds, and parseDocshowSettings updates them.
     */
    private final DocshowSettings   mDocshow;
    private NetworkChangeReceiver   mNetworkChangeReceiver;
    /**
     * Held only while joined: acquired on a successful join confirm, and released on leaveChannel,
     * on a leave indication and in doDestroy.
     */
    private final WifiManager.WifiLock mWifiLock;
    /**
     * Camera-frame filter pipeline. Face beauty, the builtin and quad transforms and brightness
     * adjustment all switch its single internal filter on or off.
     */
    private CocoCaptureFrameObserver mCaptureFrameObserver;
    /**
     * Whiteboards keyed by id. "default" is added at initialization when supported; other ids are
     * added the first time switchWhiteboard succeeds for them.
     */
    private Map<String, RtcWhiteboardImpl> mWhiteboardMap;

    /**
     * Registered natively as the stats observer once per engine. The app's own observer is
     * attached to this handler, so setMediaStatsObserver never needs a native call.
     */
    private final RtcMediaStatsHandler  mStatsHandler = new RtcMediaStatsHandler();
    /**
     * Reused for every join. joinChannel overwrites token, user name, 1v1 mode, service flags and
     * subscribe-all each time before handing it to the native join.
     */
    private final RtcChannelConfigImpl  mChannelConfig = new RtcChannelConfigImpl();
    /**
     * Set only by onChannelJoinConfirm and cleared by leaveChannel and onChannelLeaveIndication.
     * Between a join call and its confirm it stays false, so the InvalidState check in joinChannel
     * cannot see a join that is still pending.
     */
    private boolean                 mChannelJoined = false;
    /**
     * Whiteboard file cache directory chosen by setupDefaultCachePath. It ends in "/mango", or is
     * null when that directory could not be created.
     */
    private String                  mCachePath = "";

    /**
     * The four user settings below record what the current native engine was built with.
     * initialize compares the new config against them to decide whether the engine must be
     * recreated.
     */
    private Constants.AudioAecType  mUserAudioAecType = Constants.AudioAecType.Default;
    private int                     mAudioScenario = 0;
    /**
     * Encoder and decoder flags always take the same value from config.videoCodecHwAcceleration,
     * but they are kept separately because parseDocshowSettings compares each against its own
     * remote flag.
     */
    private boolean                 mUserVideoHwEncoderFlag = false;
    private boolean                 mUserVideoHwDecoderFlag = false;

    /**
     * Recorded by joinChannel from the user id passed in.
     */
    private long mLocalUserId = 0;
    /**
     * Recorded by setRemoteScreenRender; subscribeScreen and unsubscribeScreen use their own
     * userId argument instead.
     */
    private long mRemoteScreenUserId = 0;

    /**
     * Proxy render for a remote screen share. setRemoteScreenRender creates it on first use, and
     * unsubscribeScreen drops it. subscribeScreen returns InvalidState while it is null.
     */
    private ProxyVideoRender mRemoteScreenRender;

    /**
     * Which camera the local stream should use. startVideo sets it, and switchCamera flips it on
     * every call whatever the native result. getCameraId turns it into a Camera2 id.
     */
    private boolean                 mLocalFrontCamera = true;

    private String                  mSdkVersion = "";

    /**
     * These three flags record which features need the internal capture filter. Each toggle passes
     * their OR to enableInternalFilter, so the filter stays on while any one of them is still
     * enabled.
     */
    private boolean                 mDoFaceBeauty = false;
    private boolean                 mDoBuiltinTransform = false;
    private boolean                 mDoExtBrightness = false;

    /**
     * These two flags make the builtin and quad transforms exclusive within one channel session.
     * Whichever is used first blocks the other, and both are reset when the channel is left.
     */
    private boolean                 mUseBuiltinTrans = false;
    private boolean                 mUseQuadTrans = false;

    /**
     * Scaling mode for the remote screen view. A double tap flips it between FIT and ORIGINAL, and
     * the value carries over to later screen subscriptions.
     */
    private IVideoRender.ScalingRatio mPredefinedRatio = IVideoRender.ScalingRatio.SCALE_RATIO_FIT;

    @Override
    public long getNativeHandle() {
        return mNativeHandle;
    }

    @Override
    public RtcAudioDeviceManager getAudioDeviceManager() {
        return mAudioDeviceMgr;
    }

    @Override
    public RtcAudioMixingMgr getAudioMixingMgr() {
        return mAudioMixingMgr;
    }

    @Override
    public RtcNetworkManager getNetworkManager() {
        return mNetworkMgr;
    }

    @Override
    public RtcExternalAudioRecorder getExternalAudioRecorder() {
        return mExAudioRecorder;
    }

    @Override
    public RtcExternalAudioPlayer getExternalAudioPlayer() {
        return mExAudioPlayer;
    }

    @Override
    public String getSdkVersion() {
        return mSdkVersion;
    }

    @Override
    public RtcVideoStreamManager getVideoStreamManager() {
        return mVideoStreamMgr;
    }

    @Override
    public RtcVideoDeviceManager getVideoDeviceManager() {
        return mVideoDeviceMgr;
    }

    @Override
    public RtcWhiteboard getWhiteboard() {
        return mWhiteboard;
    }

    /**
     * Returns null for any id that was never created by initialization or by a successful
     * switchWhiteboard.
     */
    @Override
    public RtcWhiteboard getWhiteboardById(String whiteboardId) {
        return mWhiteboardMap.get(whiteboardId);
    }

    @Override
    public Constants.QResult switchWhiteboard(String whiteboardId) {
        // The native switch happens first. Java state changes only when it returns OK, so a failed
        // switch leaves mWhiteboard and the map untouched.
        Constants.QResult ret = Constants.QResult.valueOf(switchWhiteboard(mNativeHandle, whiteboardId));
        if (ret != Constants.QResult.OK) {
            return ret;
        }
        // A known id reuses its existing object. An unknown id gets a new RtcWhiteboardImpl with
        // the cache path applied, and it is stored so later switches to the same id find it.
        mWhiteboard = mWhiteboardMap.get(whiteboardId);
        if (mWhiteboard == null) {
            RtcWhiteboardImpl wb = new RtcWhiteboardImpl(mNativeHandle, whiteboardId);
            setupWhiteboard(wb);
            mWhiteboardMap.put(whiteboardId, wb);
            mWhiteboard = wb;
        }
        return Constants.QResult.OK;
    }

    @Override
    public PanoAnnotationManager getAnnotationMgr() {
        return mAnnotationMgr;
    }

    /**
     * The setup order matters. Both GlobalRef classes must be set before getRtcAndroidConfig reads
     * the application context, and the docshow settings and user flags must be loaded before
     * doInitialize builds the first config from them.
     */
    public RtcEngineImpl(RtcEngineConfig config) throws Exception {
        // All later work in the constructor uses the application context taken from
        // config.context.
        Context applicationContext = config.context.getApplicationContext();
        mNativeHandle = 0;

        PLogger.initLogger(applicationContext);

        mSdkVersion = nativeGetSdkVersion();

        SystemUtils.checkSelfPermission(applicationContext);
        GlobalRef.init(applicationContext);
        // This GlobalRef is the one read throughout this class for the application context: in
        // getRtcAndroidConfig, getCameraId, startScreen and the network type updates.
        video.pano.rtc.impl.GlobalRef.init(applicationContext);

        mDocshow = new DocshowSettings(applicationContext);

        mUserAudioAecType = config.audioAecType;
        mAudioScenario = config.audioScenario;
        mUserVideoHwEncoderFlag = config.videoCodecHwAcceleration;
        // A single boolean drives both hardware codec flags.
        mUserVideoHwDecoderFlag = config.videoCodecHwAcceleration;

        // Must run before doInitialize, because setupWhiteboard on the default whiteboard reads
        // mCachePath.
        setupDefaultCachePath(applicationContext);

        doInitialize(applicationContext, getRtcAndroidConfig());

        WifiManager wm = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        // A high-performance Wi-Fi lock created once per instance. onChannelJoinConfirm acquires
        // it only after a successful join.
        mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                "PanoRtcWifiLock");
        // Build.BOARD is passed in the hardware position.
        setAndroidInfo(Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, Build.BOARD);
    }


    /**
     * Recreates the native engine only when the scenario, AEC type or hardware codec setting
     * differs from what the current engine was built with; otherwise the existing handle is
     * reused. For example, constructing with audioScenario 0 and then calling initialize with 1
     * destroys the old engine, updates the four fields, and lets doInitialize build a new handle
     * with new sub-managers. Either way, the engine is then initialized with app id and server.
     */
    public Constants.QResult initialize(RtcEngineConfig config) {
        // re-create native engine if necessary
        if (config.audioScenario != mAudioScenario
                || config.audioAecType != mUserAudioAecType
                || config.videoCodecHwAcceleration != mUserVideoHwEncoderFlag
                || config.videoCodecHwAcceleration != mUserVideoHwDecoderFlag) {
            // The old handle is freed first. doInitialize then overwrites mNativeHandle and
            // replaces every sub-manager, so managers handed out earlier keep the freed handle.
            destroyRtcEngine(mNativeHandle);
            mUserAudioAecType = config.audioAecType;
            mAudioScenario = config.audioScenario;
            mUserVideoHwEncoderFlag = config.videoCodecHwAcceleration;
            mUserVideoHwDecoderFlag = config.videoCodecHwAcceleration;
            doInitialize(config.context.getApplicationContext(), getRtcAndroidConfig());
        }

        // Tells the native side the current connection type before initialization.
        updateNetworkType(NetworkUtils.getConnectivityStatus(video.pano.rtc.impl.GlobalRef.applicationContext).getValue());
        String server = config.server;
        // An empty server string selects kPanoServer; any other value is passed through unchanged
        // as the server URI.
        if (server.isEmpty()) {
            server = kPanoServer;
        }
        RtcEngineConfigImpl cfg = new RtcEngineConfigImpl();
        cfg.setAppId(config.appId);
        cfg.setServerURI(server);
        cfg.setVideoHWEncode(mUserVideoHwEncoderFlag);
        cfg.setVideoHWDecode(mUserVideoHwDecoderFlag);
        // Off and Software map to their own native AEC types; every other user choice maps to
        // kAudioAecDefault.
        cfg.setAudioAecType(toRTCAudioAecType(mUserAudioAecType).getValue());
        cfg.setAudioScenario(config.audioScenario);
        // Stored before initRtcEngine, which receives this object as its listener, so forwarded
        // events find the app callback once the engine starts raising them.
        mCallback = config.callback;
        int ret = initRtcEngine(mNativeHandle, cfg, this);
        return Constants.QResult.valueOf(ret);
    }

    /**
     * Builds everything bound to a fresh native handle. Both the constructor and initialize call
     * it, and the engine must not be used by any manager before createRtcEngine returns.
     */
    private void doInitialize(Context context, RtcAndroidConfig cfg) {
        mNativeHandle = createRtcEngine(context, cfg);
        // The stats handler is attached once per engine; the app's observer can be swapped on the
        // handler at any time afterwards.
        setMediaStatsObserver(mNativeHandle, mStatsHandler);
        // The course-page factory shares the handle; doDestroy resets it to 0.
        PanoCoursePageFactory.setNativeHandle(mNativeHandle);

        // A new map here means whiteboards tied to a previous handle are never looked up again.
        mWhiteboardMap = new HashMap<>();
        // Whiteboard and annotation support exist only when the native layer reports them;
        // otherwise getWhiteboard and getAnnotationMgr return null and getWhiteboardById finds
        // nothing.
        if (nativeWhiteboardSupported()) {
            mWhiteboard = new RtcWhiteboardImpl(mNativeHandle, "default");
            setupWhiteboard(mWhiteboard);
            mWhiteboardMap.put("default", mWhiteboard);
            mAnnotationMgr = new PanoAnnotationMgrImpl(mNativeHandle);
        }

        mAudioMixingMgr = new RtcAudioMixingMgrImpl(mNativeHandle);
        mNetworkMgr = new RtcNetworkMgrImpl(mNativeHandle);
        mExAudioRecorder = new ExternalAudioRecorderImpl(mNativeHandle);
        mExAudioPlayer = new ExternalAudioPlayerImpl(mNativeHandle);
        mAudioDeviceMgr = new RtcAudioDeviceMgrImpl(mNativeHandle);
        mVideoStreamMgr = new RtcVideoStreamMgrImpl(mNativeHandle);
        mVideoDeviceMgr = new RtcVideoDeviceMgrImpl(mNativeHandle);
        mRtcMessageService = new RtcMessageServiceImpl(mNativeHandle);

        // A connectivity receiver is registered on each call, and doDestroy unregisters the one
        // stored in mNetworkChangeReceiver.
        setupNetworkChangeReceiver(context);

        // set observer after engine is ready
        mCaptureFrameObserver = new CocoCaptureFrameObserver(cfg.getEglSharedContext());

        // The stream manager and the capture observer both take the EGL context from the same
        // config, so textures produced by one can be used by the other.
        mVideoStreamMgr.setEglSharedContext(cfg.getEglSharedContext());
    }

    /**
     * Joins a channel with a specified token, channel ID, user ID and channel configuration.
     *
     * @param token Token for authentication.
     * @param channelId Channel name; leading and trailing whitespace is trimmed.
     * @param userId ID of the local user.
     * @param config Configuration for the channel. See {@link RtcChannelConfig}.
     * @return Constants.QResult.OK: Method call is successful.
     *         Constants.QResult.InvalidArgs: token or channelId is empty, or the user name contains '/' or '\'.
     *         Constants.QResult.InvalidState: The channel is already joined.
     */
    @Override
    public Constants.QResult joinChannel(String token, String channelId, long userId, RtcChannelConfig config) {
        // Re-initializes the logger with the application context at the start of every join
        // attempt.
        PLogger.initLogger(video.pano.rtc.impl.GlobalRef.applicationContext);
        // Checks run in a fixed order: empty token or id first, then the user name, then join
        // state. A bad argument while already joined therefore reports InvalidArgs, not
        // InvalidState.
        if (token == null || token.isEmpty()
                || channelId == null || channelId.isEmpty()) {
            PLogger.e(TAG, "RtcEngine.joinChannel, token/channelId is empty");
            return Constants.QResult.InvalidArgs;
        }
        // Trimming happens after the emptiness check, and the trimmed id is what the native join
        // and the log messages receive.
        channelId = channelId.trim();
        if (config.userName != null
                && (config.userName.contains("/") || config.userName.contains("\\"))) {
            PLogger.e(TAG, "RtcEngine.joinChannel, invalid userName: " + config.userName);
            return Constants.QResult.InvalidArgs;
        }
        if (mChannelJoined) {
            PLogger.e(TAG, "RtcEngine.joinChannel, InvalidState, channelId: " + channelId);
            return Constants.QResult.InvalidState;
        }
        PLogger.i(TAG, "joinChannel, manu=" + Build.MANUFACTURER
                + ", model=" + Build.MODEL
                + ", product=" + Build.PRODUCT
                + ", board=" + Build.BOARD
                + ", sdkver=" + Build.VERSION.SDK_INT
                + ", relver=" + Build.VERSION.RELEASE
        );
        // The user id is stored here even if the native join later fails.
        mLocalUserId = userId;
        mChannelConfig.setToken(token);
        mChannelConfig.setUserName(config.userName);
        mChannelConfig.setMode_1v1(config.mode_1v1);
        mChannelConfig.setServiceFlags(config.serviceFlags);
        mChannelConfig.setSubscribeAudioAll(config.subscribeAudioAll);

        updateNetworkType(NetworkUtils.getConnectivityStatus(video.pano.rtc.impl.GlobalRef.applicationContext).getValue());
        // The network type is refreshed immediately before the native join inside doJoinChannel.
        return doJoinChannel(channelId, userId);
    }

    /**
     * On a synchronous OK it starts the audio device manager in the docshow audio mode, registers
     * stream 0 and attaches the default capture filter. On a synchronous error it calls
     * onChannelJoinConfirm itself, so the app always receives a join confirm through the same path
     * and the native channel is left.
     */
    private Constants.QResult doJoinChannel(String channelId, long userId) {
        int ret = joinChannel(mNativeHandle, channelId, userId, mChannelConfig);
        Constants.QResult tret = Constants.QResult.valueOf(ret);
        if (tret == Constants.QResult.OK) {
            if (mAudioDeviceMgr != null)
                mAudioDeviceMgr.start(0, mDocshow.getAudioMode());
            // Stream 0 is the local camera stream. startVideo, stopVideo, the mute calls and the
            // capture filter all look it up by that id.
            RtcVideoStreamMgrImpl.StreamInfo info = new RtcVideoStreamMgrImpl.StreamInfo();
            info.streamId = 0;
            mVideoStreamMgr.addStream(info.streamId, info);
            // Attached now because stream 0 has just been registered;
            // setDefaultVideoCapturerFilter does nothing while stream 0 is missing.
            setDefaultVideoCapturerFilter(mCaptureFrameObserver);
        } else {
            // Treats an immediate failure like an asynchronous one: native leave, audio stop and
            // an app notification with the error result.
            onChannelJoinConfirm(ret);
        }
        return tret;
    }

    /**
     * Leaves a channel.
     *
     * @return Constants.QResult.OK: Method call succeeded.
     */
    @Override
    public Constants.QResult leaveChannel() {
        // Every whiteboard in the map is closed, not just the current one, and this happens before
        // the native leave. The method reports only the native leave result; the Java cleanup
        // below runs whatever it is.
        for (RtcWhiteboardImpl wb : mWhiteboardMap.values()) {
            wb.close();
        }
        int ret = leaveChannel(mNativeHandle);
        // Clearing both transform flags lets the next session choose either the builtin or the
        // quad transform again.
        mUseQuadTrans = false;
        mUseBuiltinTrans = false;
        if (mVideoStreamMgr!=null) {
            mVideoStreamMgr.clearForLeave();
        }
        if (mAudioDeviceMgr != null) {
            mAudioDeviceMgr.stop();
        }
        mChannelJoined = false;
        // The isHeld check skips release when the lock was never acquired, for instance after a
        // failed join.
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        return Constants.QResult.valueOf(ret);
    }

    /**
     * Tears down in a fixed order. The capture filter is detached from stream 0 while the stream
     * manager still exists, stats and the observer are released, whiteboards are destroyed, and
     * only then is the native engine freed. After this the handle is zero and the managers are
     * null, so the instance is not usable again without initialize.
     */
    public void doDestroy() {
        // Passing null clears the filter registered for stream 0's capture device before the
        // observer is released below.
        setDefaultVideoCapturerFilter(null);
        setMediaStatsObserver(mNativeHandle, null);
        if (mCaptureFrameObserver != null) {
            mCaptureFrameObserver.release();
            mCaptureFrameObserver = null;
        }

        // Whiteboards are destroyed here, whereas leaving a channel only closes them; the map is
        // then emptied.
        for (RtcWhiteboardImpl wb : mWhiteboardMap.values()) {
            wb.destroy();
        }
        mWhiteboardMap.clear();


        // The native engine is freed before the proxy renders are removed and the audio device
        // manager is released.
        destroyRtcEngine(mNativeHandle);
        PanoCoursePageFactory.setNativeHandle(0);
        mNativeHandle = 0;

        mVideoStreamMgr.removeAllLocalProxyRenders();
        mVideoStreamMgr.removeAllRemoteProxyRenders();
        mAudioDeviceMgr.releaseDeviceManager();

        mWhiteboard = null;
        mAudioMixingMgr = null;
        mNetworkMgr = null;
        mExAudioRecorder = null;
        mExAudioPlayer = null;
        mAudioDeviceMgr = null;
        mVideoStreamMgr = null;
        mVideoDeviceMgr = null;
        mRtcMessageService = null;
        // Removes the receiver registered by setupNetworkChangeReceiver from the same application
        // context.
        if (mNetworkChangeReceiver != null) {
            video.pano.rtc.impl.GlobalRef.applicationContext.unregisterReceiver(mNetworkChangeReceiver);
        }
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }

        // Stopped last, after the native side no longer reports stats to it.
        mStatsHandler.stop();
    }

    /**
     * The audio start, stop and mute calls below forward straight to the native engine and change
     * no Java state.
     */
    @Override
    public Constants.QResult startAudio() {
        return Constants.QResult.valueOf(startAudio(mNativeHandle));
    }

    @Override
    public Constants.QResult stopAudio() {
        return Constants.QResult.valueOf(stopAudio(mNativeHandle));
    }

    @Override
    public Constants.QResult muteAudio() {
        return Constants.QResult.valueOf(muteAudio(mNativeHandle));
    }

    @Override
    public Constants.QResult unmuteAudio() {
        return Constants.QResult.valueOf(unmuteAudio(mNativeHandle));
    }

    /**
     * Only a successful native mute marks stream 0 as muted in the stream manager.
     */
    @Override
    public Constants.QResult muteVideo() {
        Constants.QResult ret = Constants.QResult.valueOf(muteVideo(mNativeHandle));
        if (ret == Constants.QResult.OK) {
            mVideoStreamMgr.onLocalVideoStreamMuteState(0, true);
        }
        return ret;
    }

    /**
     * The stream manager is told stream 0 is unmuted whatever the native call returned.
     */
    @Override
    public Constants.QResult unmuteVideo() {
        Constants.QResult ret = Constants.QResult.valueOf(unmuteVideo(mNativeHandle));
        mVideoStreamMgr.onLocalVideoStreamMuteState(0, false);
        return ret;
    }

    @Override
    public RtcMessageService getMessageService() {
        return mRtcMessageService;
    }

    @Override
    public Constants.QResult subscribeAudio(long userId) {
        return Constants.QResult.valueOf(subscribeAudio(mNativeHandle, userId));
    }

    @Override
    public Constants.QResult unsubscribeAudio(long userId) {
        return Constants.QResult.valueOf(unsubscribeAudio(mNativeHandle, userId));
    }

    /**
     * Loudspeaker, volume and level calls are answered by the audio device manager; they throw
     * once doDestroy has nulled it.
     */
    @Override
    public boolean isLoudspeakerOn() {
        return mAudioDeviceMgr.isLoudspeakerOn();
    }

    @Override
    public Constants.QResult setLoudspeakerStatus(boolean enabled) {
        return mAudioDeviceMgr.setLoudspeakerStatus(enabled);
    }

    @Override
    public int getPlayoutDeviceVolume() {
        return mAudioDeviceMgr.getPlayoutDeviceVolume();
    }

    @Override
    public Constants.QResult setPlayoutDeviceVolume(int volume) {
        return mAudioDeviceMgr.setPlayoutDeviceVolume(volume);
    }

    @Override
    public int getPlayoutLevel() {
        return mAudioDeviceMgr.getPlayoutLevel();
    }

    @Override
    public int getRecordDeviceVolume() {
        return mAudioDeviceMgr.getRecordDeviceVolume();
    }

    @Override
    public Constants.QResult setRecordDeviceVolume(int volume) {
        return mAudioDeviceMgr.setRecordDeviceVolume(volume);
    }

    @Override
    public int getRecordingLevel() {
        return mAudioDeviceMgr.getRecordingLevel();
    }

    /**
     * Natively this engine is registered, not the app's listener, and onUserAudioLevel relays to
     * the stored listener. A null argument unregisters the native side. The field is updated
     * whatever the native result is.
     */
    @Override
    public Constants.QResult setAudioIndication(RtcAudioIndication is) {
        Constants.QResult ret = Constants.QResult.valueOf(setAudioIndication(mNativeHandle, is != null ? this : null));
        this.mAudioIndicator = is;
        return ret;
    }

    @Override
    public Constants.QResult setMicrophoneMuteStatus(boolean muted) {
        return mAudioDeviceMgr.setMicrophoneMuteStatus(muted);
    }


    @Override
    public Constants.QResult setAudioReverb(Constants.AudioReverbMode reverb) {
        return Constants.QResult.valueOf(setAudioReverb(mNativeHandle, reverb.getValue()));
    }

    @Override
    public Constants.QResult setAudioEqualization(Constants.AudioEqualizationMode eq) {
        return Constants.QResult.valueOf(setAudioEqualization(mNativeHandle, eq.getValue()));
    }

    /**
     * EnableUploadAudioDump has no case of its own in setOption, so the Boolean goes through the
     * default branch to setBoolOption.
     */
    @Override
    public Constants.QResult enableUploadAudioDump(boolean enabled) {
        return setOption(Constants.PanoOptionType.EnableUploadAudioDump, enabled);
    }

    /**
     * Like the audio dump flag, this reaches setBoolOption through setOption's default branch.
     */
    @Override
    public Constants.QResult setAudioEarMonitoring(boolean enabled) {
        return setOption(Constants.PanoOptionType.EnableAudioEarMonitoring, enabled);
    }

    /**
     * The proxy render for the user's stream 0 is removed whatever the native result is, so
     * setRemoteVideoRender must be called again before resubscribing.
     */
    @Override
    public Constants.QResult unsubscribeVideo(long userId) {
        Constants.QResult ret = Constants.QResult.valueOf(unsubscribeVideo(mNativeHandle, userId));
        mVideoStreamMgr.removeRemoteProxyRender(userId, 0);
        return ret;
    }

    @Override
    public Constants.QResult setRemoteVideoRender(long userId, IVideoRender render) {
        // Remote camera renders are always bound to stream index 0 of the given user.
        return mVideoStreamMgr.setRemoteVideoRender(userId, 0, render);
    }

    @Override
    public Constants.QResult setLocalVideoRender(IVideoRender render) {
        // The local proxy render created here is the one startVideo and startPreview require.
        return mVideoStreamMgr.setLocalVideoRender(0, render);
    }

    @Override
    public Constants.QResult setVideoFrameRate(Constants.VideoFrameRateType frt) {
        return Constants.QResult.valueOf(setVideoFrameRate(mNativeHandle, frt.getValue()));
    }

    @Override
    public Constants.QResult startVideo(boolean frontCamera, RtcVideoConfig config) {
        // Mirroring is applied to the local proxy render before the camera starts. Without the
        // render the mirror is skipped and the other overload returns InvalidState.
        ProxyVideoRender render = mVideoStreamMgr.getLocalProxyRender(0);
        if (render != null) {
            render.setDeviceMirror(config.sourceMirror);
        }
        // Only profileType goes on to the other overload; sourceMirror has already been used
        // above.
        return startVideo(config.profileType, frontCamera);
    }

    @Override
    public Constants.QResult startVideo(Constants.VideoProfileType config, boolean frontCamera) {
        // The requested camera direction is recorded even when the call returns InvalidState for
        // lack of a render.
        mLocalFrontCamera = frontCamera;
        ProxyVideoRender render = mVideoStreamMgr.getLocalProxyRender(0);
        if (render != null) {
            // Calling from another thread only logs a warning; the native start still goes ahead.
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.startVideo, not on main thread");
            }
            // Starts capture into the local proxy render with the profile value and camera
            // direction.
            int ret = startVideo(mNativeHandle, render, config.getValue(), frontCamera);
            if (ret == Constants.QResult.OK.getValue()) {
                RtcVideoStreamMgrImpl.StreamInfo info = mVideoStreamMgr.getStream(0);
                if (info != null) {
                    // Records the Camera2 id for the requested direction, or "" when none matches.
                    info.cameraId = getCameraId(frontCamera);
                    mVideoStreamMgr.onLocalVideoStreamStarted(info.streamId, config);
                }
                // Re-attaches the default filter so it is keyed to the capture device id the
                // stream manager reports once capture has started.
                setDefaultVideoCapturerFilter(mCaptureFrameObserver);
            }
            return Constants.QResult.valueOf(ret);
        }
        return Constants.QResult.InvalidState;
    }

    /**
     * Looks up stream 0's capture device and info. If the stream exists, it stores the filter on
     * the stream info and registers it for that device with CocoNativeCapturerObserver. It returns
     * OK even when stream 0 does not exist and nothing was set.
     */
    private Constants.QResult setDefaultVideoCapturerFilter(CocoCaptureFrameObserver filter) {
        String deviceId = mVideoStreamMgr.getCaptureDevice(0);
        RtcVideoStreamMgrImpl.StreamInfo info = mVideoStreamMgr.getStream(0);
        if (info != null) {
            info.internalFilter = filter;
            CocoNativeCapturerObserver.setFilter(filter, deviceId);
        }
        return Constants.QResult.OK;
    }

    /**
     * The app's texture filter is handed to the capture observer, which decides the result; it
     * returns Failed once the observer has been released.
     */
    private Constants.QResult setExternalVideoCapturerFilter(RtcVideoTextureFilter filter,
                                                                       Constants.TextureType textureType,
                                                                       boolean withYuv) {
        if (mCaptureFrameObserver != null) {
            return mCaptureFrameObserver.setExternalFilter(filter, textureType, withYuv);
        }
        return Constants.QResult.Failed;
    }

    @Override
    public Constants.QResult stopVideo() {
        Constants.QResult ret = Constants.QResult.valueOf(stopVideo(mNativeHandle));
        // Removing the local proxy render means setLocalVideoRender must be called again, or the
        // next startVideo or startPreview returns InvalidState.
        mVideoStreamMgr.removeLocalProxyRender(0);
        mVideoStreamMgr.onLocalVideoStreamStopped(0);
        return ret;
    }

    /**
     * Uses whatever proxy render the stream manager holds for the user's stream 0 and passes it on
     * unchecked; a thread mismatch only logs.
     */
    @Override
    public Constants.QResult subscribeVideo(long userId, Constants.VideoProfileType config) {
        if (!ThreadUtils.runningOnUiThread()) {
            PLogger.w(TAG, "RtcEngine.subscribeVideo, not on main thread, userId=" + userId);
        }
        ProxyVideoRender render = mVideoStreamMgr.getRemoteProxyRender(userId, 0);
        return Constants.QResult.valueOf(subscribeVideo(mNativeHandle, userId, render, config.getValue()));
    }

    @Override
    public Constants.QResult switchCamera() {
        // Flipped before the native call and kept whatever that call returns.
        mLocalFrontCamera = !mLocalFrontCamera;
        Constants.QResult ret = Constants.QResult.valueOf(switchCamera(mNativeHandle));
        PLogger.i(TAG, "RtcEngine.switchCamera, front=" + mLocalFrontCamera + ", ret=" + ret);
        RtcVideoStreamMgrImpl.StreamInfo info = mVideoStreamMgr.getStream(0);
        if (info != null) {
            info.cameraId = getCameraId(mLocalFrontCamera);
        }
        // The active camera's device changes, so the filter is attached again to stream 0's
        // current capture device.
        setDefaultVideoCapturerFilter(mCaptureFrameObserver);
        return ret;
    }

    /**
     * Acts only when the value actually changes and the observer exists; repeating the current
     * value returns Failed. The filter switch gets the OR of all three features. For example, with
     * the transform on, disabling beauty calls enableInternalFilter(true), so the filter stays
     * running. If that call fails, nothing is recorded.
     */
    @Override
    public Constants.QResult setFaceBeautify(boolean enabled) {
        if (mCaptureFrameObserver != null && enabled != mDoFaceBeauty) {
            Constants.QResult retInternal =
                    mCaptureFrameObserver.enableInternalFilter(enabled || this.mDoBuiltinTransform || this.mDoExtBrightness);
            if (retInternal != Constants.QResult.OK) {
                return retInternal;
            }
            mCaptureFrameObserver.setDoFaceBeauty(enabled);
            mDoFaceBeauty = enabled;
            return retInternal;
        }
        return Constants.QResult.Failed;
    }

    @Override
    public Constants.QResult setFaceBeautifyIntensity(float intensity) {
        // Intensity is ignored while face beauty is off, yet the method still returns OK.
        if (mCaptureFrameObserver != null && this.mDoFaceBeauty) {
            mCaptureFrameObserver.setBeautifyIntensity(intensity);
        }
        return Constants.QResult.OK;
    }

    /**
     * Same render precondition as startVideo. It starts only the preview and records neither the
     * camera direction nor any stream info.
     */
    @Override
    public Constants.QResult startPreview(Constants.VideoProfileType config, boolean frontCamera) {
        ProxyVideoRender render = mVideoStreamMgr.getLocalProxyRender(0);
        if (render != null) {
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.startPreview, not on main thread");
            }
            int ret = startPreview(mNativeHandle, render, config.getValue(), frontCamera);
            return Constants.QResult.valueOf(ret);
        }
        return Constants.QResult.InvalidState;
    }

    @Override
    public Constants.QResult stopPreview() {
        Constants.QResult ret = Constants.QResult.valueOf(stopPreview(mNativeHandle));
        RtcVideoStreamMgrImpl.StreamInfo info = mVideoStreamMgr.getStream(0);
        // The render is removed only when stream 0 is not started, so stopping a preview during
        // active video keeps the render the published stream is drawing into.
        if (info != null && !info.started) {
            mVideoStreamMgr.removeLocalProxyRender(0);
        }
        return ret;
    }

    /**
     * The permission prompt runs in a helper activity that reports back through the static
     * callback field, set here to this engine. OK only means the activity was launched; the
     * outcome arrives later through onScreenPermissionRequest and onScreenStartResult.
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context, not an
     * Activity.
     */
    @Override
    public Constants.QResult startScreen() {
        PanoScreenCaptureAssistantActivity.mScreenPermissionCallback = this;
        Intent intent = new Intent(video.pano.rtc.impl.GlobalRef.applicationContext, PanoScreenCaptureAssistantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            video.pano.rtc.impl.GlobalRef.applicationContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fatal is returned when the helper activity cannot be resolved.
            return Constants.QResult.Fatal;
        }
        return Constants.QResult.OK;
    }

    /**
     * A granted permission starts native screen capture. A denial never reaches the native side;
     * the app is told directly with AuthFailed through onScreenStartResult.
     */
    @Override
    public void onScreenPermissionRequest(boolean allowed) {
        if (allowed) {
            startScreen(mNativeHandle);
        } else {
            if (mCallback != null) {
                mCallback.onScreenStartResult(Constants.QResult.AuthFailed);
            }
        }
    }

    @Override
    public Constants.QResult stopScreen() {
        return Constants.QResult.valueOf(stopScreen(mNativeHandle));
    }

    /**
     * Requires a render from setRemoteScreenRender. After a successful native subscribe, an
     * RtcView target gets a gesture handler: double tap toggles FIT and ORIGINAL scaling, drag
     * shifts the picture by the total delta, and pinch scales around the gesture focus. Each
     * gesture redraws the current frame.
     */
    @Override
    public Constants.QResult subscribeScreen(long userId) {
        if (mRemoteScreenRender != null) {
            if (!ThreadUtils.runningOnUiThread()) {
                PLogger.w(TAG, "RtcEngine.subscribeScreen, not on main thread, userId=" + userId);
            }
            int ret = subscribeScreen(mNativeHandle, userId, mRemoteScreenRender);
            if (ret == Constants.QResult.OK.getValue()) {
                VideoSink r = mRemoteScreenRender.getTarget();
                if (r instanceof RtcView) {
                    final RtcView view = (RtcView)r;
                    final GestureHandler gh = new GestureHandler(video.pano.rtc.impl.GlobalRef.applicationContext, new GestureHandler.Callback() {
                        @Override
                        public void onDoubleClicked(float x, float y) {
                            // The toggled mode lives in a field, so it is kept across later
                            // subscriptions and shared with any other view handled here.
                            if (mPredefinedRatio == IVideoRender.ScalingRatio.SCALE_RATIO_FIT) {
                                mPredefinedRatio = IVideoRender.ScalingRatio.SCALE_RATIO_ORIGINAL;
                            } else {
                                mPredefinedRatio = IVideoRender.ScalingRatio.SCALE_RATIO_FIT;
                            }
                            view.setScalingRatio(mPredefinedRatio);
                            view.redrawFrame();
                        }

                        @Override
                        public void onMove(float fx, float fy, float totalDeltaX, float totalDeltaY, float deltaX, float deltaY) {
                            // Uses the cumulative drag distance since the gesture began, truncated
                            // to whole pixels.
                            view.setMovingDistance((int)totalDeltaX, (int)totalDeltaY);
                            view.redrawFrame();
                        }

                        @Override
                        public void onScale(float scale, float sx, float sy, float ex, float ey) {
                            // Scale comes with the focus point, truncated to int, so zooming keeps
                            // that point in place.
                            view.setScalingRatioWithFocus(scale, (int)sx, (int)sy);
                            view.redrawFrame();
                        }
                    });

                    // Replaces any previous touch listener on the view; unsubscribeScreen and
                    // setRemoteScreenRender remove it again.
                    view.setRtcTouchListener((View v, MotionEvent ev) -> gh.handleEvent(ev));
                }
            }
            return Constants.QResult.valueOf(ret);
        }
        PLogger.w(TAG, "RtcEngine.subscribeScreen, render is not set, userId=" + userId);
        return Constants.QResult.InvalidState;
    }

    @Override
    public Constants.QResult unsubscribeScreen(long userId) {
        // The touch listener is removed before unsubscribing, so the view stops reacting to
        // gestures.
        if (mRemoteScreenRender != null) {
            VideoSink r = mRemoteScreenRender.getTarget();
            if (r instanceof RtcView) {
                ((RtcView)r).setRtcTouchListener(null);
            }
        }
        Constants.QResult ret = Constants.QResult.valueOf(unsubscribeScreen(mNativeHandle, userId));
        // Dropped whatever the native result is, so setRemoteScreenRender must be called again
        // before the next subscribeScreen.
        mRemoteScreenRender = null;
        return ret;
    }


    /**
     * Creates the proxy render only once, and otherwise detaches gestures from the previous target
     * before retargeting it. Both the app's render and the proxy are forced to
     * SCALE_ASPECT_ADJUST. A null render is accepted and leaves the proxy with no target.
     */
    @Override
    public Constants.QResult setRemoteScreenRender(long userId, IVideoRender render) {
        PLogger.i(TAG, "RtcEngine.setRemoteScreenRender, userId=" + userId + ", render=" + render);
        if (mRemoteScreenRender == null) {
            mRemoteScreenRender = mVideoStreamMgr.createProxyRender();
        } else {
            VideoSink r = mRemoteScreenRender.getTarget();
            if (r instanceof RtcView) {
                ((RtcView)r).setRtcTouchListener(null);
            }
        }
        if (render != null) {
            render.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_ADJUST);
        }
        mRemoteScreenRender.setTarget(render);
        mRemoteScreenRender.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_ADJUST);
        mRemoteScreenUserId = userId;
        return Constants.QResult.OK;
    }

    /**
     * Writes to the external files "data" folder unless that is unavailable or storage write
     * permission is denied (checkPermission returns -1, PERMISSION_DENIED). In that case it uses
     * the private directory from getDir, which Android names with an "app_" prefix. The file name
     * is always pano_audio.dump.
     */
    @Override
    public Constants.QResult startAudioDump(long secs)
    {
        Context context = video.pano.rtc.impl.GlobalRef.applicationContext;
        File basePath = context.getExternalFilesDir("data");
        if (basePath == null
                || -1 == context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            basePath = context.getDir("data", Context.MODE_PRIVATE);
        }
        String filename = basePath.getAbsolutePath() + "/pano_audio.dump";
        return Constants.QResult.valueOf(startAudioDump(mNativeHandle, filename, secs));
    }

    @Override
    public Constants.QResult stopAudioDump()
    {
        return Constants.QResult.valueOf(stopAudioDump(mNativeHandle));
    }

    /**
     * Like the other Boolean flags, this goes through setOption's default branch to setBoolOption.
     */
    @Override
    public Constants.QResult enableUploadDebugLogs(boolean enabled) {
        return setOption(Constants.PanoOptionType.EnableUploadDebugLogs, enabled);
    }

    @Override
    public Constants.QResult sendFeedback(RtcEngine.FeedbackInfo info) {
        // The feedback type is sent as its int value; the text fields and upload flag are passed
        // through unchanged.
        return Constants.QResult.valueOf(sendFeedback(mNativeHandle,
                info.type.getValue(), info.productName, info.description, info.contact, info.extraInfo, info.uploadLogs));
    }

    @Override
    public Constants.DeviceRating queryDeviceRating() {
        // A rating the enum does not know becomes Unavailable.
        return ToDeviceRating(queryDeviceRating(mNativeHandle));
    }

    @Override
    public Constants.QResult setMediaStatsObserver(RtcMediaStatsObserver obs) {
        // Only swaps the observer inside the already registered handler, so no native call is made
        // and the result is always OK.
        mStatsHandler.setMediaStatsObserver(obs);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult snapshotVideo(String filename, long userId, RtcSnapshotVideoOption option) {
        // Format is sent as its int value along with the mirror flag; completion arrives through
        // onVideoSnapshotCompleted.
        return Constants.QResult.valueOf(snapshotVideo(mNativeHandle, filename, userId, option.format.getValue(), option.mirror));
    }

    @Override
    public Constants.QResult setParameters(String params) {
        return Constants.QResult.valueOf(setParameters(mNativeHandle, params));
    }

    /**
     * The three audio processor types accept an RtcAudioExProcessor, or null to clear it natively.
     * Texture preprocessing needs a filter together with its config, or a null processor, which
     * clears it with Texture2D and no YUV. Any other combination returns Failed; for example, a
     * texture filter with a null config.
     */
    @Override
    public Constants.QResult setMediaProcessor(Constants.MediaProcessorType type, Object processor, Object config) {
        PLogger.i(TAG, "setMediaProcessor, type=" + type + ", processor=" + processor);
        switch (type) {
            case AudioCaptureExProcessor:
            case AudioCaptureExEffectProcessor:
            case AudioRenderExProcessor:
                if (processor instanceof RtcAudioExProcessor) {
                    return Constants.QResult.valueOf(setMediaProcessor(mNativeHandle, type.getValue(), (RtcAudioExProcessor)processor));
                } else if (processor == null) {
                    return Constants.QResult.valueOf(setMediaProcessor(mNativeHandle, type.getValue(), null));
                }
                break;
            case VideoTexturePreprocessor:
                if (processor instanceof RtcVideoTextureFilter
                        && config instanceof RtcVideoTextureFilterConfig) {
                    RtcVideoTextureFilter filter = (RtcVideoTextureFilter)processor;
                    RtcVideoTextureFilterConfig filterConfig = (RtcVideoTextureFilterConfig)config;
                    return setExternalVideoCapturerFilter(filter, filterConfig.textureType, filterConfig.withYuv);
                } else if (processor == null) {
                    return setExternalVideoCapturerFilter(null, Constants.TextureType.Texture2D, false);
                }
                break;
            default:
                break;
        }
        return Constants.QResult.Failed;
    }

    /**
     * Returns the first Camera2 id whose LENS_FACING matches the requested side, so cameras of
     * other facings are skipped. It returns "" before Lollipop, when there is no camera service,
     * when nothing matches, or when an access exception stops the scan.
     */
    private String getCameraId(boolean front) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context c = video.pano.rtc.impl.GlobalRef.applicationContext;
            CameraManager manager = (CameraManager) c.getSystemService(Context.CAMERA_SERVICE);
            if (manager != null) {
                try {
                    for (String id : manager.getCameraIdList()) {
                        CameraCharacteristics ch = manager.getCameraCharacteristics(id);
                        Integer facing = ch.get(CameraCharacteristics.LENS_FACING);
                        if (facing != null) {
                            if (facing == CameraMetadata.LENS_FACING_FRONT && front) {
                                return id;
                            } else if (facing == CameraMetadata.LENS_FACING_BACK && !front) {
                                return id;
                            }
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Chooses external cache unless it is missing or write permission is denied, and otherwise the
     * internal cache. It then appends "/mango" and creates that one directory with mkdir, whose
     * parent already exists. If creation fails the path becomes null and setupWhiteboard only logs
     * a warning.
     */
    private void setupDefaultCachePath(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null
                || -1 == context.getPackageManager()
                        .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            mCachePath = context.getCacheDir().getAbsolutePath();
        } else {
            mCachePath = cacheDir.getAbsolutePath();
        }
        if (mCachePath != null) {
            mCachePath += "/mango";
            File f = new File(mCachePath);
            boolean ret = true;
            if (!f.exists()) {
                ret = f.mkdir();
            }
            if (!ret) {
                PLogger.w(TAG, "RtcEngine.setupDefaultCachePath mkdir failed");
                mCachePath = null;
            }
        } else {
            PLogger.w(TAG, "RtcEngine.setupDefaultCachePath get path failed");
        }
    }

    /**
     * Listens for connectivity broadcasts; the receiver calls onNetworkChanged on this engine,
     * which passes the type to the native side.
     */
    private void setupNetworkChangeReceiver(Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(100);
        mNetworkChangeReceiver = new NetworkChangeReceiver(context);
        mNetworkChangeReceiver.setNetworkChangeObserver(this);
        context.registerReceiver(mNetworkChangeReceiver, filter);
    }

    /**
     * Applies the cache path to a whiteboard when one exists; setupWhiteboard is used both for the
     * default whiteboard and for those made by switchWhiteboard.
     */
    private void setupWhiteboard(RtcWhiteboardImpl whiteboard) {
        if (mCachePath != null) {
            whiteboard.setFileCachePath(mCachePath);
        } else {
            PLogger.w(TAG, "RtcEngine.setupWhiteboard cache path is null");
        }
    }

    /**
     * For each key that is present, it compares the value with the stored one, updates the store
     * and marks a change. Only when something changed does it persist and push a freshly built
     * config to the native engine. An AEC type change is stored but triggers the push only when
     * the user left AEC at Default, so the user's choice takes precedence.
     */
    private void parseDocshowSettings(String content) {
        boolean changed = false;
        try {
            JSONObject doc = new JSONObject(content);
            if (doc.has("audio")) {
                JSONObject audio = doc.getJSONObject("audio");
                if (audio.has("aecType")) {
                    int i = audio.getInt("aecType");
                    if (i != mDocshow.getAudioAecType()) {
                        if (mUserAudioAecType == Constants.AudioAecType.Default) {
                            changed = true;
                        }
                        mDocshow.setAudioAecType(i);
                    }
                }
                if (audio.has("sAecType")) {
                    int i = audio.getInt("sAecType");
                    if (i != mDocshow.getAudioSoftAecType()) {
                        mDocshow.setAudioSoftAecType(i);
                        changed = true;
                    }
                }
                if (audio.has("agcType")) {
                    int i = audio.getInt("agcType");
                    if (i != mDocshow.getAudioAgcType()) {
                        mDocshow.setAudioAgcType(i);
                        changed = true;
                    }
                }
                if (audio.has("nsType")) {
                    int i = audio.getInt("nsType");
                    if (i != mDocshow.getAudioNsType()) {
                        mDocshow.setAudioNsType(i);
                        changed = true;
                    }
                }
                if (audio.has("nsLvl")) {
                    int i = audio.getInt("nsLvl");
                    if (i != mDocshow.getAudioNsLevel()) {
                        mDocshow.setAudioNsLevel(i);
                        changed = true;
                    }
                }
                if (audio.has("audioMode")) {
                    int i = audio.getInt("audioMode");
                    if (i != mDocshow.getAudioMode()) {
                        mDocshow.setAudioMode(i);
                        changed = true;
                        // An audio mode change is also applied to the audio device manager, posted
                        // to the UI thread.
                        ThreadUtils.runOnUiThread(() -> mAudioDeviceMgr.setAudioMode(i));
                    }
                }
                if (audio.has("capType")) {
                    int i = audio.getInt("capType");
                    if (i != mDocshow.getAudioSource()) {
                        mDocshow.setAudioSource(i);
                        changed = true;
                    }
                }
                if (audio.has("plyType")) {
                    int i = audio.getInt("plyType");
                    if (i != mDocshow.getAudioStream()) {
                        mDocshow.setAudioStream(i);
                        changed = true;
                    }
                }
                if (audio.has("ioAPI")) {
                    int i = audio.getInt("ioAPI");
                    if (i != mDocshow.getAudioLayer()) {
                        mDocshow.setAudioLayer(i);
                        changed = true;
                    }
                }
                if (audio.has("nearNG")) {
                    int i = audio.getInt("nearNG");
                    if (i != mDocshow.getAudioNearNG()) {
                        mDocshow.setAudioNearNG(i);
                        changed = true;
                    }
                }
                if (audio.has("farNG")) {
                    int i = audio.getInt("farNG");
                    if (i != mDocshow.getAudioFarNG()) {
                        mDocshow.setAudioFarNG(i);
                        changed = true;
                    }
                }
                if (audio.has("nearPreG")) {
                    // The double is narrowed to float before comparing, so values equal after
                    // narrowing count as unchanged.
                    float i = (float)audio.getDouble("nearPreG");
                    if (i != mDocshow.getAudioNearPreG()) {
                        mDocshow.setAudioNearPreG(i);
                        changed = true;
                    }
                }
                if (audio.has("farPreG")) {
                    float i = (float)audio.getDouble("farPreG");
                    if (i != mDocshow.getAudioFarPreG()) {
                        mDocshow.setAudioFarPreG(i);
                        changed = true;
                    }
                }
                if (audio.has("apmComplexity")) {
                    int i = audio.getInt("apmComplexity");
                    if (i != mDocshow.getApmComplexity()) {
                        mDocshow.setApmComplexity(i);
                        changed = true;
                    }
                }
            }
            if (doc.has("video")) {
                JSONObject video = doc.getJSONObject("video");
                if (video.has("hw.h264.encoder")) {
                    String s = video.getString("hw.h264.encoder");
                    // Any new string is stored, but a push is triggered only for "true" or "false"
                    // differing from the user's flag. For example, with the user flag true,
                    // "false" triggers a push, while other strings are stored without one.
                    if (!s.equals(mDocshow.getVideoHwEncoderFlag())) {
                        if ((s.equals("true") || s.equals("false") )
                                && s.equals("true") != mUserVideoHwEncoderFlag) {
                            changed = true;
                        }
                        mDocshow.setVideoHwEncoderFlag(s);
                    }
                }
                if (video.has("hw.h264.decoder")) {
                    String s = video.getString("hw.h264.decoder");
                    if (!s.equals(mDocshow.getVideoHwDecoderFlag())) {
                        if ((s.equals("true") || s.equals("false"))
                                && s.equals("true") != mUserVideoHwDecoderFlag) {
                            changed = true;
                        }
                        mDocshow.setVideoHwDecoderFlag(s);
                    }
                }
                if (video.has("av1Enc")) {
                    int i = video.getInt("av1Enc");
                    if (i != mDocshow.getAv1EncoderSetting()) {
                        mDocshow.setAv1EncoderSetting(i);
                        changed = true;
                    }
                }

                if (video.has("av1Dec")) {
                    int i = video.getInt("av1Dec");
                    if (i != mDocshow.getAv1DecoderSetting()) {
                        mDocshow.setAv1DecoderSetting(i);
                        changed = true;
                    }
                }

                if (video.has("av1Freq")) {
                    int i = video.getInt("av1Freq");
                    if (i != mDocshow.getAv1CpuFreq()) {
                        mDocshow.setAv1CpuFreq(i);
                        changed = true;
                    }
                }

                if (video.has("av1Cores")) {
                    int i = video.getInt("av1Cores");
                    if (i != mDocshow.getAv1CpuCores()) {
                        mDocshow.setAv1CpuCores(i);
                        changed = true;
                    }
                }
                if (video.has("denoise")) {
                    int i = video.getInt("denoise");
                    if (i != mDocshow.getVDenoise()) {
                        mDocshow.setVDenoise(i);
                        changed = true;
                    }
                }
            }
            if (doc.has("qos")) {
                JSONObject qos = doc.getJSONObject("qos");
                if (qos.has("vFec")) {
                    int i = qos.getInt("vFec");
                    if (i != mDocshow.getVFec()) {
                        mDocshow.setVFec(i);
                        changed = true;
                    }
                }
            }
            // A missing perf block or deviceRating key counts as 0, so a previously stored nonzero
            // rating is reset to 0 and triggers a push.
            int deviceHint = 0;
            if (doc.has("perf")) {
                JSONObject perf = doc.getJSONObject("perf");
                if (perf.has("deviceRating")) {
                    deviceHint = perf.getInt("deviceRating");
                }
            }
            if (deviceHint != mDocshow.getDeviceRating()) {
                mDocshow.setDeviceRating(deviceHint);
                changed = true;
            }
        } catch (JSONException e) {
            // On malformed JSON, setters already applied stay in memory, but nothing is persisted
            // or pushed.
            return;
        }
        if (!changed) {
            return;
        }

        // Persists first, then sends a config rebuilt from the updated settings to the running
        // engine.
        mDocshow.store();
        updateAndroidConfig(mNativeHandle, getRtcAndroidConfig());
    }

    /**
     * Only Off and Software have their own native types; any other value, including Default,
     * becomes kAudioAecDefault.
     */
    RtcEngineConfigImpl.RTCAudioAecType toRTCAudioAecType(Constants.AudioAecType at) {
        RtcEngineConfigImpl.RTCAudioAecType ret = RtcEngineConfigImpl.RTCAudioAecType.kAudioAecDefault;
        switch (at) {
            case Off: ret = RtcEngineConfigImpl.RTCAudioAecType.kAudioAecOff; break;
            case Software: ret = RtcEngineConfigImpl.RTCAudioAecType.kAudioAecSoftware; break;
            default: break;
        }
        return ret;
    }

    /**
     * Builds the native Android config from user flags and remote settings. Hardware encoding
     * needs the user flag, a device H.264 hardware encoder, and a remote flag other than "false";
     * decoding follows the same rule. For example, with the user flag true and hardware present, a
     * remote "false" disables encoding, so no encoder factory is set.
     */
    private RtcAndroidConfig getRtcAndroidConfig() {
        RtcAndroidConfig cfg = new RtcAndroidConfig();
        cfg.setAudioScenario(mAudioScenario);
        cfg.setAudioAecType(mUserAudioAecType.getValue());
        cfg.setContext(video.pano.rtc.impl.GlobalRef.applicationContext);
        // This shared EGL context is used by the codec factories here and later by the capture
        // observer and the stream manager in doInitialize.
        EglBase.Context shared = EglSharedContextHelper.getEglSharedContext();
        cfg.setEglSharedContext(shared);
        String enc = mDocshow.getVideoHwEncoderFlag();
        String dec = mDocshow.getVideoHwDecoderFlag();
        boolean userHwEnc = mUserVideoHwEncoderFlag;
        boolean userHwDec = mUserVideoHwDecoderFlag;
        boolean hwEnc = (userHwEnc && VideoHwHelper.hasH264HwEncoder());
        boolean hwDec = (userHwDec && VideoHwHelper.hasH264HwDecoder());

        if (enc.equals("false")) {
            hwEnc = false;
        }
        if (dec.equals("false")) {
            hwDec = false;
        }

        if (hwEnc) {
            // The third argument takes its high-profile setting from the config being built.
            cfg.setEncoderFactory(new DefaultVideoEncoderFactory(shared, false, cfg.isEnableH264HighProfile()));
        }
        if (hwDec) {
            cfg.setDecoderFactory(new DefaultVideoDecoderFactory(shared));
        }
        // Hardware acceleration is reported as on when either direction uses hardware.
        cfg.setVideoCodecHwAcceleration(hwEnc || hwDec);
        // Uses a device id obtained from the application context.
        cfg.setUniqueID(DeviceUuid.getDeviceID(video.pano.rtc.impl.GlobalRef.applicationContext));

        cfg.setDocshowSettings(mDocshow);
        return cfg;
    }

    /**
     * Linear search over enum values; an unmatched code yields Unavailable.
     */
    static Constants.DeviceRating ToDeviceRating(int rating) {
        Constants.DeviceRating result = Constants.DeviceRating.Unavailable;
        for (Constants.DeviceRating e : Constants.DeviceRating.values()) {
            if (e.getValue() == rating) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched code is reported as Success.
     */
    static Constants.MediaSubscribeResult ToMediaSubscribeResult(int code) {
        Constants.MediaSubscribeResult result = Constants.MediaSubscribeResult.Success;
        for (Constants.MediaSubscribeResult e : Constants.MediaSubscribeResult.values()) {
            if (e.getValue() == code) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched state yields Unknown.
     */
    static Constants.VideoCaptureState ToVideoCaptureState(int state) {
        Constants.VideoCaptureState result = Constants.VideoCaptureState.Unknown;
        for (Constants.VideoCaptureState e : Constants.VideoCaptureState.values()) {
            if (e.getValue() == state) {
                result = e;
                break;
            }
        }
        return result;
    }

    // native implemented
    private native long createRtcEngine(Context context, RtcAndroidConfig cfg);
    /**
     * The native methods below take mNativeHandle as their first argument where they have one;
     * callers convert the int results with QResult.valueOf.
     */
    private native int initRtcEngine(long nativeHandle, RtcEngineConfigImpl cfg, RtcEngineCallbackImpl listener);
    private native int joinChannel(
            long nativeHandle, String channelId, long userId, RtcChannelConfigImpl config);
    private native int leaveChannel(long nativeHandle);
    private native void destroyRtcEngine(long nativeHandle);
    private native void notifyNetworkChanged(long nativeHandle, int type);

    private native String nativeGetSdkVersion();
    //  Advanced feature
    private static native boolean nativeWhiteboardSupported();
    private native int setMediaStatsObserver(long nativeHandle, RtcJsonStatsObserver obs);
    private native int setAudioProfile(long nativeHandle, int sampleRate, int channel, int option);
    private native int switchWhiteboard(long nativeHandle, String id);
    private native int setVideoFrameRate(long nativeHandle, int fps);
    private native int startVideo(long nativeHandle, ProxyVideoRender render, int type, boolean useFrontCamera);
    private native int stopVideo(long nativeHandle);
    private native int switchCamera(long nativeHandle);
    private native int startPreview(long nativeHandle, VideoSink render,
                                    int type, boolean useFrontCamera);
    private native int stopPreview(long nativeHandle);
    private native int startScreen(long nativeHandle);
    private native int stopScreen(long nativeHandle);
    private native int subscribeVideo(long nativeHandle, long userId, ProxyVideoRender render, int type);
    private native int subscribeScreen(long nativeHandle, long userId, VideoSink render);
    private native int unsubscribeScreen(long nativeHandle, long userId);
    private native int unsubscribeVideo(long nativeHandle, long userId);
    private native int startAudioDump(long nativeHandle, String filename, long secs);
    private native int stopAudioDump(long nativeHandle);
    private native int setAudioIndication(long nativeHandle, RtcAudioIndication ind);
    private native int startAudio(long nativeHandle);
    private native int stopAudio(long nativeHandle);
    private native int muteAudio(long nativeHandle);
    private native int unmuteAudio(long nativeHandle);
    private native int muteVideo(long nativeHandle);
    private native int unmuteVideo(long nativeHandle);
    private native int subscribeAudio(long nativeHandle, long userId);
    private native int unsubscribeAudio(long nativeHandle, long userId);
    private native int sendFeedback(long nativeHandle,
                                    int type, String product, String desc, String contact, String extraInfo, boolean uploadLogs);
    private native int queryDeviceRating(long nativeHandle);
    private native int snapshotVideo(long nativeHandle,
                                     String filename, long userId, int format, boolean mirror);
    private native int setParameters(long nativeHandle, String params);
    private native int setMediaProcessor(long nativeHandle, int type, RtcAudioExProcessor processor);
    private native int updateAndroidConfig(long nativeHandle, RtcAndroidConfig cfg);
    private native int setBoolOption(long nativeHandle, int type, boolean value);
    private native int setIntOption(long nativeHandle, int type, int value);
    private native int setAudioEqualization(long nativeHandle, int mode);
    private native int setAudioReverb(long nativeHandle, int mode);

    /**
     * Typed options have their own cases, and a mismatched option type there ends at the final
     * InvalidArgs. Every other option type goes to the default branch, which accepts Boolean or
     * Integer and otherwise returns NotImplemented. For example, ScreenOptimization with an
     * Integer gives InvalidArgs, while EnableUploadDebugLogs with an Integer goes to setIntOption.
     */
    @Override
    public Constants.QResult setOption(Constants.PanoOptionType type, Object option) {
        switch (type) {
            case EnablePanoAudioProfile:
                if (option instanceof RtcAudioProfile) {
                    // The sample rate, channel and quality values are sent as their int codes.
                    RtcAudioProfile profile = (RtcAudioProfile)option;
                    return Constants.QResult.valueOf(setAudioProfile(mNativeHandle,
                            profile.sampleRate.getValue(),
                            profile.channel.getValue(),
                            profile.profileQuality.getValue()));
                }
                break;
            case PanoOptionBuiltinTransform:
                // Refused once the quad transform has been used in this channel session.
                if (this.mUseQuadTrans) {
                    PLogger.w(TAG, "VideoQuadTransform is used already.");
                    return Constants.QResult.InvalidArgs;
                }
                if (option instanceof BuiltinTransformParams) {
                    // Without an observer it still returns OK but does not mark the builtin
                    // transform as used.
                    if (mCaptureFrameObserver != null) {
                        BuiltinTransformParams params = (BuiltinTransformParams)option;
                        if (params.enable != mDoBuiltinTransform) {
                            // The internal filter stays enabled while face beauty or brightness needs it.
                            Constants.QResult retInternal = mCaptureFrameObserver.enableInternalFilter(params.enable || this.mDoFaceBeauty || this.mDoExtBrightness);
                            if (retInternal != Constants.QResult.OK) {
                                return retInternal;
                            }
                            mCaptureFrameObserver.setDoBuiltinTransform(params.enable);
                            mDoBuiltinTransform = params.enable;
                        }
                        // Parameters are applied only while the transform is enabled; with it
                        // disabled they are ignored.
                        if (mDoBuiltinTransform) {
                            mCaptureFrameObserver.setBuiltinTransformParameters(
                                    params.bReset,
                                    params.xScaling, params.yScaling,
                                    params.xRotation, params.yRotation, params.zRotation,
                                    params.xProjection, params.yProjection);
                        }
                        // Marked as used even when enable was false, which blocks the quad
                        // transform until the channel is left.
                        mUseBuiltinTrans  = true;
                    }
                    return Constants.QResult.OK;
                }
                break;
            case VideoQuadTransform:
                // Refused once the builtin transform has been used in this channel session.
                if (this.mUseBuiltinTrans) {
                    PLogger.w(TAG, "PanoOptionBuiltinTransform is used already.");
                    return Constants.QResult.InvalidArgs;
                }
                if (option instanceof QuadTransformParams) {
                    if (mCaptureFrameObserver != null) {
                        QuadTransformParams params = (QuadTransformParams)option;
                        // The quad transform shares the builtin-transform flag and filter switch,
                        // so enabling it counts as the builtin transform being on for face beauty
                        // and brightness.
                        if (params.enable != mDoBuiltinTransform) {
                            Constants.QResult retInternal = mCaptureFrameObserver.enableInternalFilter(params.enable || this.mDoFaceBeauty || this.mDoExtBrightness);
                            if (retInternal != Constants.QResult.OK) {
                                return retInternal;
                            }
                            mCaptureFrameObserver.setDoBuiltinTransform(params.enable);
                            mDoBuiltinTransform = params.enable;
                        }
                        if (mDoBuiltinTransform) {
                            // only the selected corner gets a delta, the others stay at 0
                            float[] xDelta = new float[4];
                            float[] yDelta = new float[4];
                            // For example, index TopRight with deltas 5 and -3 gives xDelta
                            // {0,5,0,0} and yDelta {0,-3,0,0}; an index matching no corner sends
                            // all zeros.
                            if (params.index.getValue() == Constants.QuadIndex.TopLeft.getValue()) {
                                xDelta[0] = params.xDeltaAxis;
                                yDelta[0] = params.yDeltaAxis;
                            } else if (params.index.getValue() == Constants.QuadIndex.TopRight.getValue()) {
                                xDelta[1] = params.xDeltaAxis;
                                yDelta[1] = params.yDeltaAxis;
                            } else if (params.index.getValue() == Constants.QuadIndex.BottomLeft.getValue()) {
                                xDelta[2] = params.xDeltaAxis;
                                yDelta[2] = params.yDeltaAxis;
                            } else if (params.index.getValue() == Constants.QuadIndex.BottomRight.getValue()) {
                                xDelta[3] = params.xDeltaAxis;
                                yDelta[3] = params.yDeltaAxis;
                            }
                            mCaptureFrameObserver.setBuiltinTransformParameters(
                                    params.bReset,
                                    params.bMirror,
                                    xDelta[0], yDelta[0],
                                    xDelta[1], yDelta[1],
                                    xDelta[2], yDelta[2],
                                    xDelta[3], yDelta[3]);
                        }
                        // Marked as used even when enable was false, which blocks the builtin
                        // transform until the channel is left.
                        mUseQuadTrans  = true;
                    }
                    return Constants.QResult.OK;
                }
                break;
            // The audio option cases below each accept only their own wrapper type and send its
            // int value under the option's own code.
            case AudioPreProcessMode:
                if (option instanceof Constants.AudioPreProcessModeOption) {
                    Constants.AudioPreProcessModeOption m = (Constants.AudioPreProcessModeOption) option;
                    return Constants.QResult.valueOf(setIntOption(mNativeHandle, Constants.PanoOptionType.AudioPreProcessMode.getValue(), m.getValue()));
                }
                break;
            case AudioNoiseSuppressionLevel:
                if(option instanceof Constants.AudioNoiseSuppressionLevelOption ){
                    Constants.AudioNoiseSuppressionLevelOption m = (Constants.AudioNoiseSuppressionLevelOption) option;
                    return Constants.QResult.valueOf(setIntOption(mNativeHandle,Constants.PanoOptionType.AudioNoiseSuppressionLevel.getValue(), m.getValue()));
                }
                break;
            case AudioAutoGainControl:
                if (option instanceof Constants.AudioAutoGainControlOption) {
                    Constants.AudioAutoGainControlOption m = (Constants.AudioAutoGainControlOption) option;
                    return Constants.QResult.valueOf(setIntOption(mNativeHandle,Constants.PanoOptionType.AudioAutoGainControl.getValue(), m.getValue()));
                }
                break;
            case AudioVoiceChangerMode:
                if (option instanceof Constants.AudioVoiceChangerOption) {
                    Constants.AudioVoiceChangerOption m = (Constants.AudioVoiceChangerOption) option;
                    return Constants.QResult.valueOf(setIntOption(mNativeHandle,Constants.PanoOptionType.AudioVoiceChangerMode.getValue(), m.getValue()));
                }
                break;
            case ScreenOptimization:
                if (option instanceof Boolean) {
                     // Sent as a bool option and only accepted as a Boolean.
                     return Constants.QResult.valueOf(setBoolOption(mNativeHandle,Constants.PanoOptionType.ScreenOptimization.getValue(), (boolean) option));
                }
                break;
            case VideoBrightnessAdjuster:
                // Like the transform cases, it switches the shared internal filter only when the
                // enable state changes, and applies brightness and smoothness only while enabled.
                // Without an observer it falls through to InvalidArgs.
                if (option instanceof VideoBrightnessParams) {
                    if (mCaptureFrameObserver != null){
                        VideoBrightnessParams params = (VideoBrightnessParams) option;
                        if (params.enable != mDoExtBrightness){
                            Constants.QResult retInternal = mCaptureFrameObserver.enableInternalFilter(params.enable || mDoExtBrightness);
                            if (retInternal != Constants.QResult.OK){
                                return retInternal;
                            }
                            mCaptureFrameObserver.setDoExtBrightness(params.enable);
                            mDoExtBrightness = params.enable;
                        }
                        if (mDoExtBrightness){
                            mCaptureFrameObserver.setBrightness(params.brightness);
                            mCaptureFrameObserver.setSmoothness(params.smoothness);
                        }
                        return Constants.QResult.OK;
                    }
                }
                break;
            default:
                // Any option type without its own case is passed through by value type alone.
                if (option instanceof Boolean) {
                    return Constants.QResult.valueOf(
                            setBoolOption(mNativeHandle, type.getValue(), (boolean)option));
                } else if (option instanceof Integer) {
                    return Constants.QResult.valueOf(
                            setIntOption(mNativeHandle, type.getValue(), (int)option));
                } else {
                    return Constants.QResult.NotImplemented;
                }
        }
        // Reached when a typed case got an option of the wrong class.
        return Constants.QResult.InvalidArgs;
    }

    /**
     * Also called by doJoinChannel for immediate failures. On success it takes the Wi-Fi lock,
     * logging any error without failing the join. On failure it leaves natively and stops audio.
     * The app is told the result either way.
     */
    @Override
    public void onChannelJoinConfirm(int i) {
        Constants.QResult ret = Constants.QResult.valueOf(i);
        PLogger.i(TAG, "RtcEngine.onChannelJoinConfirm: result=" + i + ", joined=" + mChannelJoined);
        mChannelJoined = ret == Constants.QResult.OK ? true : false;
        if (mChannelJoined) {
            try {
                if (!mWifiLock.isHeld()) {
                     mWifiLock.acquire();
                }
            } catch (Exception e) {
                PLogger.e(TAG, "onChannelJoinConfirm, Error getting WIFI Lock: " + e.getMessage());
            }
        } else {
            leaveChannel(mNativeHandle);
            if (mAudioDeviceMgr != null) {
                mAudioDeviceMgr.stop();
            }
        }
        if (mCallback != null) {
            mCallback.onChannelJoinConfirm(ret);
        }
    }

    @Override
    public void onChannelCountDown(long remainSeconds) {
        PLogger.i(TAG, "RtcEngine.onChannelCountDown: remain=" + remainSeconds);
        if (mCallback != null) {
            mCallback.onChannelCountDown(remainSeconds);
        }
    }

    /**
     * Cleans up after the native side ends the session: native leave, cleared join state and
     * transform flags, stream cleanup and Wi-Fi release, and then the app is informed. Whiteboards
     * are not closed here, and the audio device manager is not stopped.
     */
    @Override
    public void onChannelLeaveIndication(int i) {
        Constants.QResult result = Constants.QResult.valueOf(i);
        PLogger.i(TAG, "RtcEngine.onChannelLeaveIndication: result=" + i + ", joined=" + mChannelJoined);
        leaveChannel(mNativeHandle);
        mChannelJoined = false;
        mUseBuiltinTrans = false;
        mUseQuadTrans = false;
        if (mVideoStreamMgr!=null){
            mVideoStreamMgr.clearForLeave();
        }
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        if (mCallback != null) {
            mCallback.onChannelLeaveIndication(result);
        }
    }

    /**
     * The result callbacks below convert the native int with QResult.valueOf and are dropped when
     * no app callback is set.
     */
    @Override
    public void onVideoStartResult(int i) {
        if (mCallback != null) {
            mCallback.onVideoStartResult(Constants.QResult.valueOf(i));
        }
    }

    @Override
    public void onScreenStartResult(int i) {
        if (mCallback != null) {
            mCallback.onScreenStartResult(Constants.QResult.valueOf(i));
        }
    }

    @Override
    public void onAudioStartResult(int i) {
        if (mCallback != null) {
            mCallback.onAudioStartResult(Constants.QResult.valueOf(i));
        }
    }


    /**
     * The first-data and first-frame events below forward the user id unchanged.
     */
    @Override
    public void onFirstVideoDataReceived(long userId) {
        if (mCallback != null) {
            mCallback.onFirstVideoDataReceived(userId);
        }
    }

    @Override
    public void onFirstVideoFrameRendered(long userId) {
        if (mCallback != null) {
            mCallback.onFirstVideoFrameRendered(userId);
        }
    }

    @Override
    public void onFirstScreenDataReceived(long userId) {
        if (mCallback != null) {
            mCallback.onFirstScreenDataReceived(userId);
        }
    }

    @Override
    public void onFirstScreenFrameRendered(long userId) {
        if (mCallback != null) {
            mCallback.onFirstScreenFrameRendered(userId);
        }
    }

    @Override
    public void onFirstAudioDataReceived(long userId) {
        if (mCallback != null) {
            mCallback.onFirstAudioDataReceived(userId);
        }
    }

    /**
     * An unmatched profile code falls back to HD720P.
     */
    static Constants.VideoProfileType ToVideoProfileType(int type) {
        Constants.VideoProfileType result = Constants.VideoProfileType.HD720P;
        for (Constants.VideoProfileType e : Constants.VideoProfileType.values()) {
            if (e.getValue() == type) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched state falls back to Removed.
     */
    private Constants.VideoDeviceState ToVideoDeviceState(int state) {
        Constants.VideoDeviceState result = Constants.VideoDeviceState.Removed;
        for (Constants.VideoDeviceState e : Constants.VideoDeviceState.values()) {
            if (e.getValue() == state) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched state falls back to Inactive.
     */
    private Constants.AudioDeviceState ToAudioDeviceState(int state) {
        Constants.AudioDeviceState result = Constants.AudioDeviceState.Inactive;
        for (Constants.AudioDeviceState e : Constants.AudioDeviceState.values()) {
            if (e.getValue() == state) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched type falls back to Unknown.
     */
    private Constants.AudioDeviceType ToAudioDeviceType(int type) {
        Constants.AudioDeviceType result = Constants.AudioDeviceType.Unknown;
        for (Constants.AudioDeviceType e : Constants.AudioDeviceType.values()) {
            if (e.getValue() == type) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * An unmatched type falls back to Unknown.
     */
    private Constants.VideoDeviceType ToVideoDeviceType(int type) {
        Constants.VideoDeviceType result = Constants.VideoDeviceType.Unknown;
        for (Constants.VideoDeviceType e : Constants.VideoDeviceType.values()) {
            if (e.getValue() == type) {
                result = e;
                break;
            }
        }
        return result;
    }

    /**
     * Device list changes from the audio device manager are received but not acted on.
     */
    @Override
    public void onAudioDeviceChanged(int audioDevice, Set<Integer> devices) {

    }

    /**
     * The device type and state ints are converted with the fallbacks above before being
     * forwarded.
     */
    @Override
    public void onAudioDeviceStateChanged(String deviceId, int type, int state) {
        if (mCallback != null) {
            mCallback.onAudioDeviceStateChanged(deviceId, ToAudioDeviceType(type), ToAudioDeviceState(state));
        }
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, int type, int state) {
        if (mCallback != null) {
            mCallback.onVideoDeviceStateChanged(deviceId, ToVideoDeviceType(type), ToVideoDeviceState(state));
        }
    }

    @Override
    public void onVideoCaptureStateChanged(String deviceId, int state) {
        if (mCallback != null) {
            mCallback.onVideoCaptureStateChanged(deviceId, ToVideoCaptureState(state));
        }
    }


    /**
     * The whiteboard availability and start/stop events below are logged and then forwarded
     * unchanged.
     */
    @Override
    public void onWhiteboardAvailable() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardAvailable");
        if (mCallback != null) {
            mCallback.onWhiteboardAvailable();
        }
    }

    @Override
    public void onWhiteboardUnavailable() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardUnavailable");
        if (mCallback != null) {
            mCallback.onWhiteboardUnavailable();
        }
    }

    @Override
    public void onWhiteboardStart(String wbId) {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStart " + wbId);
        if (mCallback != null) {
            mCallback.onWhiteboardStart(wbId);
        }
    }

    @Override
    public void onWhiteboardStop() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStop");
        if (mCallback != null) {
            mCallback.onWhiteboardStop();
        }
    }

    /**
     * The app is told first; then the matching local whiteboard is closed. An id not in the map is
     * ignored.
     */
    @Override
    public void onWhiteboardStop(String wbId) {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStop " + wbId);
        if (mCallback != null) {
            mCallback.onWhiteboardStop(wbId);
        }
        RtcWhiteboardImpl wb = mWhiteboardMap.get(wbId);
        if (wb != null) {
            wb.close();
        }
    }

    @Override
    public void onUserJoinIndication(long userId, String roomId) {
        if (mCallback != null) {
            mCallback.onUserJoinIndication(userId, roomId);
        }
    }

    /**
     * Only Expelled, Disconnected and DuplicateUserID are recognised; every other reason is
     * reported as Normal.
     */
    @Override
    public void onUserLeaveIndication(long userId, int reason) {
        if (mCallback != null) {
            Constants.UserLeaveReason r = Constants.UserLeaveReason.Normal;
            if (reason == Constants.UserLeaveReason.Expelled.getValue()) {
                r = Constants.UserLeaveReason.Expelled;
            } else if (reason == Constants.UserLeaveReason.Disconnected.getValue()) {
                r = Constants.UserLeaveReason.Disconnected;
            } else if (reason == Constants.UserLeaveReason.DuplicateUserID.getValue()){
                r = Constants.UserLeaveReason.DuplicateUserID;
            }
            mCallback.onUserLeaveIndication(userId, r);
        }
    }

    /**
     * An unknown profile code reaches the app as HD720P.
     */
    @Override
    public void onUserVideoStart(long userId, int type) {
        if (mCallback != null) {
            Constants.VideoProfileType t = ToVideoProfileType(type);
            mCallback.onUserVideoStart(userId, t);
        }
    }

    @Override
    public void onUserVideoStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoStop(userId);
        }
    }

    @Override
    public void onUserAudioStart(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioStart(userId);
        }
    }

    @Override
    public void onUserAudioStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioStop(userId);
        }
    }

    @Override
    public void onUserAudioMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioMute(userId);
        }
    }

    @Override
    public void onUserAudioUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserAudioUnmute(userId);
        }
    }

    @Override
    public void onUserVideoMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoMute(userId);
        }
    }

    @Override
    public void onUserVideoUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserVideoUnmute(userId);
        }
    }

    /**
     * The quality int is converted by the network manager's rating mapper.
     */
    @Override
    public void onNetworkQuality(long userId, int quality) {
        if (mCallback != null) {
            mCallback.onNetworkQuality(userId, RtcNetworkMgrImpl.ToQualityRating(quality));
        }
    }

    /**
     * State 0 maps to Reconnecting, 1 to Success and anything else to Failed. The stream manager
     * is notified only when an app callback is set.
     */
    @Override
    public void onChannelFailover(int state) {
        PLogger.i(TAG, "RtcEngine.onChannelFailover, state=" + state);
        if (mCallback != null) {
            Constants.FailoverState fs = Constants.FailoverState.Failed;
            switch (state) {
                case 0:
                    fs = Constants.FailoverState.Reconnecting; break;
                case 1:
                    fs = Constants.FailoverState.Success; break;
                default: break;
            }
            mVideoStreamMgr.notifyChannelFailover(fs);
            mCallback.onChannelFailover(fs);
        }
    }

    @Override
    public void onUserScreenStart(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenStart(userId);
        }
    }

    @Override
    public void onUserScreenStop(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenStop(userId);
        }
    }

    @Override
    public void onUserScreenMute(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenMute(userId);
        }
    }

    @Override
    public void onUserScreenUnmute(long userId) {
        if (mCallback != null) {
            mCallback.onUserScreenUnmute(userId);
        }
    }

    /**
     * The subscribe results below use ToMediaSubscribeResult, so unknown codes reach the app as
     * Success.
     */
    @Override
    public void onUserVideoSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserVideoSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    @Override
    public void onUserScreenSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserScreenSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    @Override
    public void onUserAudioSubscribe(long userId, int result) {
        if (mCallback != null) {
            mCallback.onUserAudioSubscribe(userId, ToMediaSubscribeResult(result));
        }
    }

    /**
     * Goes to the mixing manager, not the app callback. State 0 means Started and any other value
     * means Finished; the event is dropped after doDestroy.
     */
    @Override
    public void onAudioMixingStateChanged(long taskId, int state) {
        PLogger.i(TAG, "RtcEngine.onAudioMixingStateChanged, taskId=" + taskId + " state=" + state);
        if (mAudioMixingMgr != null) {
            Constants.AudioMixingState s = Constants.AudioMixingState.Started;
            switch(state) {
                case 0: s = Constants.AudioMixingState.Started; break;
                default: s = Constants.AudioMixingState.Finished; break;
            }
            mAudioMixingMgr.onAudioMixingStateChanged(taskId, s);
        }
    }

    /**
     * The native side delivers the settings JSON here; parseDocshowSettings decides whether
     * anything needs to be persisted or pushed.
     */
    @Override
    public void onProcessDocshowSettings(String content) {
        PLogger.i(TAG, "RtcEngine.onProcessDocshowSettings");
        parseDocshowSettings(content);
    }

    /**
     * Forwarded with the current handle; the receiver is registered in doInitialize.
     */
    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType type) {
        notifyNetworkChanged(mNativeHandle, type.getValue());
    }

    /**
     * Incoming messages are not handled by this engine.
     */
    @Override
    public void onMessage(long userId, byte[] message) {
    }

    /**
     * Completion of snapshotVideo, forwarded with the file name it was given.
     */
    @Override
    public void onVideoSnapshotCompleted(boolean succeed, long userId, String filename) {
        PLogger.i(TAG, "RtcEngine.onVideoSnapshotCompleted, succeed=" + succeed
                + " userId=" + userId + " filename=" + filename);
        if (mCallback != null) {
            mCallback.onVideoSnapshotCompleted(succeed, userId, filename);
        }
    }


    /**
     * Relays levels to the listener stored by setAudioIndication; nothing happens once that
     * listener is null.
     */
    @Override
    public void onUserAudioLevel(RtcAudioLevel info) {
        if (this.mAudioIndicator != null) {
            this.mAudioIndicator.onUserAudioLevel(info);
        }
    }

    @Override
    public void onWhiteboardStart() {
        PLogger.i(TAG, "RtcEngine.onWhiteboardStart");
        if (mCallback != null) {
            mCallback.onWhiteboardStart();
        }
    }

    /**
     * The speaker id array is passed to the app as received.
     */
    @Override
    public void onActiveSpeakerListUpdated(long[] active_list) {
        if (mCallback != null) {
            mCallback.onActiveSpeakerListUpdated(active_list);
        }
    }
}
