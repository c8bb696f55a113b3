/*
 * Declares the controls for one annotation layer: starting and stopping it on an RtcWbView, a
 * role, drawing settings such as color, line width, font, tool and scaling mode, visibility,
 * clearing, undo, redo and snapshots, plus a Callback told of role changes and finished snapshots.
 * Every method except getToolType answers with a Constants.QResult.
 */
package com.welvavia.rtc.api;

/** Drawing over a video, a shared screen or an outside view. */
public interface PanoAnnotation {
    enum AnnoScalingMode {
        /**
         * Fit has code 0 and Fill code 1, as getValue() returns them.
         */
        Fit(0), Fill(1);

        private final int value;

        AnnoScalingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    interface Callback {
        void onAnnoRoleChanged(Constants.WBRoleType type);

        void onSnapshotComplete(Constants.QResult result, String path);
    }

    Constants.QResult setCallback(Callback callback);

    Constants.QResult setRoleType(Constants.WBRoleType type);

    Constants.QResult startAnnotation(RtcWbView wbView);

    Constants.QResult stopAnnotation();

    Constants.QResult setAspectSize(int width, int height);

    /**
     * Two color forms: four float channels, or one packed ARGB int.
     */
    Constants.QResult setColor(float red, float green, float blue, float alpha);

    Constants.QResult setColor(int argb);

    Constants.QResult setLineWidth(int width);

    Constants.QResult setFontStyle(Constants.WBFontStyle style);

    Constants.QResult setFontSize(int size);

    Constants.QResult setScalingMode(AnnoScalingMode mode);

    Constants.QResult setToolType(Constants.WBToolType type);

    Constants.WBToolType getToolType();

    Constants.QResult setVisible(boolean visible);

    Constants.QResult clearUserContents(long userId);

    Constants.QResult clearContents();

    Constants.QResult undo();

    Constants.QResult redo();

    Constants.QResult snapshot(String filename);

    Constants.QResult enableLocalRender(boolean enable);
}
