/*
 * Extends FileParam with accompanying text, a cover flag, a thumbnail FileParam for video, four
 * text style strings, a fab-open flag and title data, while inheriting serialization, XML parsing
 * and the name helpers from FileParam.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities;

public class OrgPublishFileParam extends FileParam {

    private String word;//文字

    private boolean isCover;//是否封面图片

    /**
     * A separate FileParam, so the thumbnail carries its own id, key and upload status.
     */
    private FileParam videoThumbFileParam;//视频的缩略图

    /**
     * Style values are held as Strings and are not parsed into numbers or colours here.
     */
    private String align;
    private String bold;
    private String fontColor;
    private String fontSize;

    private boolean isFabOpened;

    private TitleDetailBean titleDetail;

    private int titleId;

    public OrgPublishFileParam() {
    }

    public String getAlign() {
        return align;
    }

    public String getBold() {
        return bold;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public TitleDetailBean getTitleDetail() {
        return titleDetail;
    }

    public int getTitleId() {
        return titleId;
    }

    public FileParam getVideoThumbFileParam() {
        return videoThumbFileParam;
    }

    public String getWord() {
        return word;
    }

    public boolean isCover() {
        return isCover;
    }

    public boolean isFabOpened() {
        return isFabOpened;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setBold(String bold) {
        this.bold = bold;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public void setFabOpened(boolean fabOpened) {
        isFabOpened = fabOpened;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setTitleDetail(TitleDetailBean titleDetail) {
        this.titleDetail = titleDetail;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setVideoThumbFileParam(FileParam videoThumbFileParam) {
        this.videoThumbFileParam = videoThumbFileParam;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Copies the FileParam fields through the parent copy constructor, then only word and isCover;
     * videoThumbFileParam, the style strings, isFabOpened, titleDetail and titleId start as null,
     * false or 0 in the copy.
     */
    public OrgPublishFileParam(OrgPublishFileParam orgPublishFileParam) {

        super(orgPublishFileParam);
        this.word = orgPublishFileParam.getWord();
        this.isCover = orgPublishFileParam.isCover();
    }
}
