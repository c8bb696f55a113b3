/*
 * Keeps audio-processing, video-codec and device-rating tuning values that native code reads
 * through annotated getters, backed by the private SharedPreferences file "PanoDocshow". The
 * Context constructor fills every field from that file. Setters change only the in-memory values,
 * and store() writes all fields back under the same keys load() reads, so a value survives a
 * restart only if store() runs after the setter. The copy constructor duplicates the current
 * in-memory values without reading the file, so edits to a copy stay apart from the original until
 * the copy is stored.
 */
package com.welvavia.rtc.impl;

import android.content.Context;
import android.content.SharedPreferences;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

class DocshowSettings {
	/**
	 * These initializers are all overwritten: the Context constructor runs load(), and the copy
	 * constructor assigns every field. When no preference is stored, the effective start values
	 * are therefore the load() fallbacks, e.g. audioAecType becomes kAudioAecDefault rather than
	 * kAudioAecBuiltIn.
	 */
	private int audioAecType = RtcEngineConfigImpl.RTCAudioAecType.kAudioAecBuiltIn.getValue();
	private final Context mContext;
	private int audioSoftAecType = RtcEngineConfigImpl.RTCAudioSoftwareAecType.kAudioSoftwareAecDefault.getValue();
	private int audioAgcType = RtcEngineConfigImpl.RTCAudioAgcType.kAudioAgcDefault.getValue();
	private int audioNsType = RtcEngineConfigImpl.RTCAudioNsType.kAudioNsDefault.getValue();
	private int audioNsLevel = RtcEngineConfigImpl.RTCAudioNsLevel.kAudioNsLvlDefault.getValue();
	/**
	 * Held as plain ints matching the Android constants named beside them. Nothing here checks
	 * that a loaded or set value is a valid constant.
	 */
	private int audioMode = 3/* AudioManager.MODE_IN_COMMUNICATION */;
	private int audioSource = 7/* MediaRecorder.AudioSource.VOICE_COMMUNICATION */;
	private int audioStream = 0/* AudioManager.STREAM_VOICE_CALL */;
	private int audioLayer = RtcEngineConfigImpl.RTCAudioLayer.kPlatformDefaultAudio.getValue();
	private int audioNearNG = 0;
	private int audioFarNG = 0;
	private float audioNearPreG = 1.0f;
	private float audioFarPreG = 1.0f;

	private int apmComplexity = 5;

	private String videoHwEncoder = "none";
	private String videoHwDecoder = "none";
	private int av1EncoderSetting = 2;
	private int av1DecoderSetting = 2;
	private int av1CpuFreq = 0;
	private int av1CpuCores = 1;
	private int vDenoise = 1;
	private int vFec = 0;

	private int deviceRating = 0;

	/**
	 * load() runs before the constructor returns, so a new instance already reflects whatever the
	 * file holds. A null context throws NullPointerException inside load().
	 */
	DocshowSettings(Context context) {
		mContext = context;
		load();
	}

	private void load() {
		SharedPreferences pref = mContext.getSharedPreferences("PanoDocshow", Context.MODE_PRIVATE);
		// Each read falls back to the given default when the key is absent. A key stored under a
		// different type makes SharedPreferences throw ClassCastException.
		audioAecType = pref.getInt("AudioAecType", RtcEngineConfigImpl.RTCAudioAecType.kAudioAecDefault.getValue());
		audioSoftAecType = pref.getInt("AudioSoftAecType", RtcEngineConfigImpl.RTCAudioSoftwareAecType.kAudioSoftwareAecDefault.getValue());
		audioAgcType = pref.getInt("AudioAgcType", RtcEngineConfigImpl.RTCAudioAgcType.kAudioAgcDefault.getValue());
		audioNsType = pref.getInt("AudioNsType", RtcEngineConfigImpl.RTCAudioNsType.kAudioNsDefault.getValue());
		audioNsLevel = pref.getInt("AudioNsLevel", RtcEngineConfigImpl.RTCAudioNsLevel.kAudioNsLvlDefault.getValue());
		audioMode = pref.getInt("AudioMode", 3/* AudioManager.MODE_IN_COMMUNICATION */);
		audioSource = pref.getInt("AudioSource", 7/* MediaRecorder.AudioSource.VOICE_COMMUNICATION */);
		audioStream = pref.getInt("AudioStream", 0/* AudioManager.STREAM_VOICE_CALL */);
		audioLayer = pref.getInt("AudioLayer", RtcEngineConfigImpl.RTCAudioLayer.kPlatformDefaultAudio.getValue());
		audioNearNG = pref.getInt("AudioNearNG", 0);
		audioFarNG = pref.getInt("AudioFarNG", 0);
		// The fallback for both gains is 0.0f, not the 1.0f field initializer, so with nothing
		// stored native code reads a gain of zero until a value is set.
		audioNearPreG = pref.getFloat("AudioNearPreG", 0.0f);
		audioFarPreG = pref.getFloat("AudioFarPreG", 0.0f);

		// The key is spelled apmComplexity, unlike the capitalised keys around it. store() uses
		// the same spelling, and the two must stay identical or the value reverts to 5 on every
		// load.
		apmComplexity = pref.getInt("apmComplexity", 5);

		videoHwEncoder = pref.getString("VideoHwEncoder", "none");
		videoHwDecoder = pref.getString("VideoHwDecoder", "none");
		// Both AV1 settings fall back to 1 here although the fields start at 2; the load() value
		// is the one that takes effect.
		av1EncoderSetting = pref.getInt("Av1EncoderSetting", 1);
		av1DecoderSetting = pref.getInt("Av1DecoderSetting", 1);
		av1CpuFreq = pref.getInt("Av1CpuFreq", 0);
		av1CpuCores = pref.getInt("Av1CpuCores", 1);
		vDenoise = pref.getInt("VDenoise", 1);
		vFec = pref.getInt("VFec", 0);
		deviceRating = pref.getInt("DeviceRating", 0);
	}

	@CalledByNative
	@Keep
	public int getApmComplexity() {
		return apmComplexity;
	}

	@CalledByNative
	@Keep
	public int getAudioAecType() {
		return audioAecType;
	}

	@CalledByNative
	@Keep
	public int getAudioAgcType() {
		return audioAgcType;
	}

	@CalledByNative
	@Keep
	public int getAudioFarNG() {
		return audioFarNG;
	}

	@CalledByNative
	@Keep
	public float getAudioFarPreG() {
		return audioFarPreG;
	}

	@CalledByNative
	@Keep
	public int getAudioLayer() {
		return this.audioLayer;
	}

	@CalledByNative
	@Keep
	public int getAudioMode() {
		return this.audioMode;
	}

	@CalledByNative
	@Keep
	public int getAudioNearNG() {
		return audioNearNG;
	}

	@CalledByNative
	@Keep
	public float getAudioNearPreG() {
		return audioNearPreG;
	}

	@CalledByNative
	@Keep
	public int getAudioNsLevel() {
		return audioNsLevel;
	}

	@CalledByNative
	@Keep
	public int getAudioNsType() {
		return audioNsType;
	}

	@CalledByNative
	@Keep
	public int getAudioSoftAecType() {
		return audioSoftAecType;
	}

	@CalledByNative
	@Keep
	public int getAudioSource() {
		return audioSource;
	}

	@CalledByNative
	@Keep
	public int getAudioStream() {
		return audioStream;
	}

	/**
	 * The four AV1 getters and the two hardware flag getters are package-private rather than
	 * public. JNI calls ignore Java access modifiers, so native code can still read them.
	 */
	@CalledByNative
	@Keep
	int getAv1CpuCores() {
		return av1CpuCores;
	}

	@CalledByNative
	@Keep
	int getAv1CpuFreq() {
		return av1CpuFreq;
	}

	@CalledByNative
	@Keep
	int getAv1DecoderSetting() {
		return av1DecoderSetting;
	}

	@CalledByNative
	@Keep
	int getAv1EncoderSetting() {
		return av1EncoderSetting;
	}

	@CalledByNative
	@Keep
	public int getDeviceRating() {
		return deviceRating;
	}

	@CalledByNative
	@Keep
	public int getVDenoise() {
		return vDenoise;
	}

	@CalledByNative
	@Keep
	public int getVFec() {
		return vFec;
	}

	@CalledByNative
	@Keep
	String getVideoHwDecoderFlag() {
		return videoHwDecoder;
	}

	@CalledByNative
	@Keep
	String getVideoHwEncoderFlag() {
		return videoHwEncoder;
	}

	/**
	 * Setters assign without validation or persistence. A value is visible to later getter calls
	 * on this instance at once, but it reaches the preference file only through store().
	 */
	void setApmComplexity(int value) {
		this.apmComplexity = value;
	}

	void setAudioAecType(int audioAecType) {
		this.audioAecType = audioAecType;
	}

	void setAudioAgcType(int audioAgcType) {
		this.audioAgcType = audioAgcType;
	}

	void setAudioFarNG(int value) {
		this.audioFarNG = value;
	}

	void setAudioFarPreG(float value) {
		this.audioFarPreG = value;
	}

	void setAudioLayer(int audioLayer) {
		this.audioLayer = audioLayer;
	}

	void setAudioMode(int audioMode) {
		this.audioMode = audioMode;
	}

	void setAudioNearNG(int value) {
		this.audioNearNG = value;
	}

	void setAudioNearPreG(float value) {
		this.audioNearPreG = value;
	}

	void setAudioNsLevel(int audioNsLevel) {
		this.audioNsLevel = audioNsLevel;
	}

	void setAudioNsType(int audioNsType) {
		this.audioNsType = audioNsType;
	}

	void setAudioSoftAecType(int audioSoftAecType) {
		this.audioSoftAecType = audioSoftAecType;
	}

	void setAudioSource(int audioSource) {
		this.audioSource = audioSource;
	}

	void setAudioStream(int audioStream) {
		this.audioStream = audioStream;
	}

	void setAv1CpuCores(int av1CpuCores) {
		this.av1CpuCores = av1CpuCores;
	}

	void setAv1CpuFreq(int value) {
		this.av1CpuFreq = value;
	}

	void setAv1DecoderSetting(int value) {
		this.av1DecoderSetting = value;
	}

	void setAv1EncoderSetting(int av1EncoderSetting) {
		this.av1EncoderSetting = av1EncoderSetting;
	}

	void setDeviceRating(int value) {
		this.deviceRating = value;
	}

	void setVDenoise(int value) {
		this.vDenoise = value;
	}

	void setVFec(int vFec) {
		this.vFec = vFec;
	}

	void setVideoHwDecoderFlag(String value) {
		this.videoHwDecoder = value;
	}

	void setVideoHwEncoderFlag(String videoHwEncoder) {
		this.videoHwEncoder = videoHwEncoder;
	}

	/**
	 * Writes every field, including ones never changed, so the file ends up mirroring this
	 * instance exactly. Calling it on a copy overwrites the values the original loaded.
	 */
	void store() {
		SharedPreferences pref = mContext.getSharedPreferences("PanoDocshow", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("AudioAecType", audioAecType);
		editor.putInt("AudioSoftAecType", audioSoftAecType);
		editor.putInt("AudioAgcType", audioAgcType);
		editor.putInt("AudioNsType", audioNsType);
		editor.putInt("AudioNsLevel", audioNsLevel);
		editor.putInt("AudioMode", audioMode);
		editor.putInt("AudioSource", audioSource);
		editor.putInt("AudioStream", audioStream);
		editor.putInt("AudioLayer", audioLayer);
		editor.putInt("AudioNearNG", audioNearNG);
		editor.putInt("AudioFarNG", audioFarNG);
		editor.putFloat("AudioNearPreG", audioNearPreG);
		editor.putFloat("AudioFarPreG", audioFarPreG);
		editor.putInt("apmComplexity", apmComplexity);

		editor.putString("VideoHwEncoder", videoHwEncoder);
		editor.putString("VideoHwDecoder", videoHwDecoder);
		editor.putInt("Av1EncoderSetting", av1EncoderSetting);
		editor.putInt("Av1DecoderSetting", av1DecoderSetting);
		editor.putInt("Av1CpuFreq", av1CpuFreq);
		editor.putInt("Av1CpuCores", av1CpuCores);
		editor.putInt("VDenoise", vDenoise);
		editor.putInt("VFec", vFec);

		editor.putInt("DeviceRating", deviceRating);

		// apply() updates the in-memory preferences at once and writes to disk asynchronously
		// without reporting failure. A load() in the same process right afterwards sees the new
		// values.
		editor.apply();
	}

	/**
	 * Copies field by field, shares the same Context and does not call load(), so unsaved setter
	 * changes on the source carry over to the copy.
	 */
	public DocshowSettings(DocshowSettings other) {
		this.mContext = other.mContext;
		this.audioAecType = other.audioAecType;
		this.audioSoftAecType = other.audioSoftAecType;
		this.audioAgcType = other.audioAgcType;
		this.audioNsType = other.audioNsType;
		this.audioNsLevel = other.audioNsLevel;
		this.audioMode = other.audioMode;
		this.audioSource = other.audioSource;
		this.audioStream = other.audioStream;
		this.audioLayer = other.audioLayer;
		this.audioNearNG = other.audioNearNG;
		this.audioFarNG = other.audioFarNG;
		this.audioNearPreG = other.audioNearPreG;
		this.audioFarPreG = other.audioFarPreG;
		this.apmComplexity = other.apmComplexity;
		this.videoHwEncoder = other.videoHwEncoder;
		this.videoHwDecoder = other.videoHwDecoder;
		this.av1EncoderSetting = other.av1EncoderSetting;
		this.av1DecoderSetting = other.av1DecoderSetting;
		this.av1CpuFreq = other.av1CpuFreq;
		this.av1CpuCores = other.av1CpuCores;
		this.vDenoise = other.vDenoise;
		this.vFec = other.vFec;
		this.deviceRating = other.deviceRating;
	}
}
