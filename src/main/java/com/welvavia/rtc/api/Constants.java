/*
 * Holds the engine's option and state values as nested enums, each constant carrying the int that
 * crosses to the native side. Every enum stores its int in a final field set by its constructor
 * and returns it through getValue, which serves the Java-to-native direction. Only QResult and
 * WBToolType add a static valueOf(int) for the native-to-Java direction; it scans values() in
 * order and falls back to a default. The outer class cannot be instantiated.
 */
package com.welvavia.rtc.api;

/**
 * The engine's result codes and option values. Each constant carries the int the native side
 * uses; valueOf(int) maps a native code back.
 */
public final class Constants {
    /**
     * Private so the class serves only as a namespace for the enums.
     */
    private Constants() {
    }

    /**
     * Success is 0 and the errors count down from -1 to -7; valueOf(-7) returns AuthFailed, while
     * valueOf(3) falls back to Failed, so an unknown code reads the same as a plain failure.
     */
    public enum QResult {
        OK(0), Failed(-1), Fatal(-2), InvalidArgs(-3), InvalidState(-4), NotImplemented(-5), NotSupported(-6), AuthFailed(-7);

        /**
         * The only state of each constant; it is fixed after construction, as in every enum below.
         */
        private final int value;

        QResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code maps to Failed. */
        public static QResult valueOf(int value) {
            // Linear scan over the eight constants; the codes are all distinct, so at most one can
            // match.
            for (QResult e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return Failed;
        }
    }

    /**
     * Two values, 0 and 1; no reverse lookup is defined for this enum, so a native code must be
     * compared through getValue.
     */
    public enum MessageServiceState {
        Unavailable(0), Available(1);

        private final int value;

        MessageServiceState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Off is 1, not 0; 0 means Default, so a zero value does not mean echo cancellation is off.
     */
    public enum AudioAecType {
        Default(0), Off(1), Builtin(2), Software(3);

        private final int value;

        AudioAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Disable is 1 and Enable is 2, with 0 kept for Default, so a boolean turned into 0 or 1 would
     * send the wrong option.
     */
    public enum AudioAutoGainControlOption {
        Default(0), Disable(1), Enable(2);

        private final int value;

        AudioAutoGainControlOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The levels rise from Low 1 through Moderate 2 to High 3, with Default at 0 below them.
     */
    public enum AudioNoiseSuppressionLevelOption {
        Default(0), Low(1), Moderate(2), High(3);

        private final int value;

        AudioNoiseSuppressionLevelOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Two modes, Default 0 and Music 1.
     */
    public enum AudioPreProcessModeOption {
        Default(0), Music(1);

        private final int value;

        AudioPreProcessModeOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * None is 0; the two effects are 1 and 2.
     */
    public enum AudioVoiceChangerOption {
        None(0), Child(1), Robot(2);

        private final int value;

        AudioVoiceChangerOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unknown takes 0, so Opus is 1.
     */
    public enum AudioCodecType {
        Unknown(0), Opus(1);

        private final int value;

        AudioCodecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Speakerphone is 0, so a zero device code means the speakerphone, not no device.
     */
    public enum AudioDevice {
        Speakerphone(0), WiredHeadset(1), Earpiece(2), Bluetooth(3);

        private final int value;

        AudioDevice(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Active is 0; Inactive 1 and Unplugged 2 are distinct states.
     */
    public enum AudioDeviceState {
        Active(0), Inactive(1), Unplugged(2);

        private final int value;

        AudioDeviceState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unknown is 0; Record is 1 and Playout 2.
     */
    public enum AudioDeviceType {
        Unknown(0), Record(1), Playout(2);

        private final int value;

        AudioDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * None is 0 here and in the reverb enum below.
     */
    public enum AudioEqualizationMode {
        None(0), Bass(1), Treble(2);

        private final int value;

        AudioEqualizationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioReverbMode {
        None(0), Vocal(1), Hall(2);

        private final int value;

        AudioReverbMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Started is 0 and Finished 1.
     */
    public enum AudioMixingState {
        Started(0), Finished(1);

        private final int value;

        AudioMixingState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unavailable is 0 and sits below the ratings Low 1 to High 3.
     */
    public enum DeviceRating {
        Unavailable(0), Low(1), Medium(2), High(3);

        private final int value;

        DeviceRating(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Failed is 2 here, while QResult.Failed is -1, so the two same-named constants carry
     * different ints.
     */
    public enum FailoverState {
        Reconnecting(0), Success(1), Failed(2);

        private final int value;

        FailoverState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Four processor kinds numbered 0 to 3.
     */
    public enum MediaProcessorType {
        AudioCaptureExProcessor(0), AudioRenderExProcessor(1), AudioCaptureExEffectProcessor(2), VideoTexturePreprocessor(3);

        private final int value;

        MediaProcessorType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Success is 0 and Failed 1, unlike QResult, where failures are negative.
     */
    public enum MediaSubscribeResult {
        Success(0), Failed(1), Unavailable(2);

        private final int value;

        MediaSubscribeResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Twelve option keys numbered 0 to 11 in declaration order, so each value equals its ordinal;
     * getValue is still what is sent, and it keeps the ints fixed if the list is reordered.
     */
    public enum PanoOptionType {
        EnableUploadAudioDump(0), EnableUploadDebugLogs(1), EnableAudioEarMonitoring(2), AudioAutoGainControl(3), AudioNoiseSuppressionLevel(4), AudioPreProcessMode(5), AudioVoiceChangerMode(6), ScreenOptimization(7), EnablePanoAudioProfile(8), PanoOptionBuiltinTransform(9), VideoBrightnessAdjuster(10), VideoQuadTransform(11);

        private final int value;

        PanoOptionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Corners run top row first: TopLeft 0, TopRight 1, then BottomLeft 2, BottomRight 3.
     */
    public enum QuadIndex {
        TopLeft(0), TopRight(1), BottomLeft(2), BottomRight(3);

        private final int value;

        QuadIndex(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unavailable is 0; the real ratings rise from VeryBad 1 to Excellent 4.
     */
    public enum QualityRating {
        Unavailable(0), VeryBad(1), Poor(2), Good(3), Excellent(4);

        private final int value;

        QualityRating(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Texture2D is 0 and TextureOES 1.
     */
    public enum TextureType {
        Texture2D(0), TextureOES(1);

        private final int value;

        TextureType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Normal is 0; Expelled 1, Disconnected 2 and DuplicateUserID 3 are the other reasons.
     */
    public enum UserLeaveReason {
        Normal(0), Expelled(1), Disconnected(2), DuplicateUserID(3);

        private final int value;

        UserLeaveReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unknown is 0 here and in VideoDeviceType below.
     */
    public enum VideoCaptureState {
        Unknown(0), Started(1), Stopped(2);

        private final int value;

        VideoCaptureState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Added is 0 and Removed 1.
     */
    public enum VideoDeviceState {
        Added(0), Removed(1);

        private final int value;

        VideoDeviceState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VideoDeviceType {
        Unknown(0), Capture(1);

        private final int value;

        VideoDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Low is 0 and Standard 1.
     */
    public enum VideoFrameRateType {
        Low(0), Standard(1);

        private final int value;

        VideoFrameRateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Profiles rise with the int, from Lowest 0 to HD720P 3.
     */
    public enum VideoProfileType {
        Lowest(0), Low(1), Standard(2), HD720P(3);

        private final int value;

        VideoProfileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * All is 0, so clearing everything uses the zero value.
     */
    public enum WBClearType {
        All(0), Draws(1), Background(2);

        private final int value;

        WBClearType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * None is 0 and Color 1.
     */
    public enum WBFillType {
        None(0), Color(1);

        private final int value;

        WBFillType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * BoldItalic is 3, which equals Bold 1 plus Italic 2.
     */
    public enum WBFontStyle {
        Normal(0), Bold(1), Italic(2), BoldItalic(3);

        private final int value;

        WBFontStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Fit is 0 and Fill 1.
     */
    public enum WBImageScalingMode {
        Fit(0), Fill(1);

        private final int value;

        WBImageScalingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Load start, complete and fail are 0, 1 and 2.
     */
    public enum WBImageState {
        LoadStart(0), LoadComplete(1), LoadFail(2);

        private final int value;

        WBImageState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The only enum here that starts at 1: no constant carries 0.
     */
    public enum WBRoleType {
        Admin(1), Attendee(2), Viewer(3);

        private final int value;

        WBRoleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * View is 0 and All 1.
     */
    public enum WBSnapshotMode {
        View(0), All(1);

        private final int value;

        WBSnapshotMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Eight tools numbered 0 to 7, with None at 0.
     */
    public enum WBToolType {
        None(0), Select(1), Path(2), Line(3), Rect(4), Ellipse(5), Text(6), Eraser(7);

        private final int value;

        WBToolType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** An unknown code maps to None. */
        public static WBToolType valueOf(int value) {
            // An unknown code such as 8 or -1 returns None, the same result as a real 0.
            for (WBToolType e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return None;
        }
    }

    /**
     * General is 0; Audio 1 and Video 2.
     */
    public enum FeedbackType {
        General(0), Audio(1), Video(2);

        private final int value;

        FeedbackType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * JPEG is 0 and PNG 1.
     */
    public enum SnapshotFormat {
        JPEG(0), PNG(1);

        private final int value;

        SnapshotFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Normal is 0; Static 1 and Dynamic 2.
     */
    public enum WBConvertType {
        Normal(0), Static(1), Dynamic(2);

        private final int value;

        WBConvertType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The int is an index, not the rate: Rate48K sends 1, not 48000.
     */
    public enum AudioSampleRate {
        Rate16K(0), Rate48K(1);

        private final int value;

        AudioSampleRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The int is an index, not a channel count: Stereo sends 1, not 2.
     */
    public enum AudioChannel {
        Mono(0), Stereo(1);

        private final int value;

        AudioChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Default is 0; Standard 1 and High 2.
     */
    public enum AudioProfileQuality {
        Default(0), Standard(1), High(2);

        private final int value;

        AudioProfileQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
