/*
 * Describes a file for upload or download: server identifiers, local and network names, media
 * metadata and an upload status that starts at INIT. parse builds an instance from a small XML
 * fragment carrying only the file ID and key, and the name helpers turn fileId into a storage name
 * by fileType through YFileHelper, with 1 for pictures, 2 for audio and 3 for video. The copy
 * constructor duplicates every field, and OrgPublishFileParam builds on it.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities;

import android.text.TextUtils;

import com.dravivan.sdklib.yueyunsdk.common.constant.FileType;
import com.dravivan.sdklib.yueyunsdk.component.file.FileUsage;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 文件上传、下载参数
 */
public class FileParam implements Serializable, FileType, FileUsage {

    /**
     * upStatus starts at INIT, and setUpStatus accepts any int without checking it against these
     * values.
     */
    public static final int INIT = 0X0A;//10
    /**
     * 上传中
     */
    public static final int UPLOADING = 0X0D;//13

    /**
     * 上传成功
     */
    public static final int UPLOAD_OK = 0X11;//17

    /**
     * 上传失败
     */
    public static final int UPLOAD_ERROR = 0X12;//18
    private static final long serialVersionUID = -7160797425439510893L;
    private String fileId;// 文件ID
    private String fileKey;// 文件Key，用于上传
    private String localName;//文件本地名

    private String fileName;// 文件名称 + 完整网络路径
    private int duration = 0;// 音频、视频时长

    private int index;

    private int fileType;

    private String path;// 文件路径

    private int picW;// 图片宽

    private int picH;// 图片高

    private int upStatus = INIT;//上传状态 (上传中,等待,成功,失败)
    /**
     * usage is 1 after both the no-argument and the three-argument constructors.
     */
    private int usage = 1;

    public FileParam() {
    }

    /**
     * Leaves localName, fileKey and path null, upStatus at INIT and usage at 1.
     */
    public FileParam(String fileId, String fileName, int fileType) {
        super();
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    /**
     * 根据FileXml格式化出具体信息，解析出错时返回null
     */
    public static FileParam parse(String fileXml) {
        // Null or empty input returns null without creating a parser.
        if ( TextUtils.isEmpty(fileXml) ) {
            return null;
        }
        FileParam file = null;
        ByteArrayInputStream bis = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            bis = new ByteArrayInputStream(fileXml.getBytes());
            parser.setInput(bis, "UTF-8");
            int type = parser.getEventType();
            while ( type != XmlPullParser.END_DOCUMENT ) {
                String nodeValue = parser.getName();
                switch ( type ) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Each s start tag creates a fresh instance, so with several s elements
                        // only the last one's values are returned; f and k must follow an s, since
                        // before it file is still null. Example: <s><f>A1</f><k>K9</k></s> yields
                        // fileId A1 and fileKey K9.
                        if ( "s".equals(nodeValue) ) {
                            file = new FileParam();
                        } else if ( "f".equals(nodeValue) ) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() call below moves past it.
                            file.setFileId(parser.nextText());
                        } else if ( "k".equals(nodeValue) ) {
                            file.setFileKey(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // 如果xml没有结束，则导航到下一个节点
                type = parser.next();
            }
        } catch ( XmlPullParserException e ) {
            // Malformed XML and read failures are printed and reported as null, just like empty
            // input.
            e.printStackTrace();
            return null;
        } catch ( IOException e ) {
            e.printStackTrace();
            return null;
        } finally {
            if ( bis != null ) {
                try {
                    bis.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        // Still null when no s element was found.
        return file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * 从本地文件名截取出FileId(去除目录头和.后缀)
     */
    public String getFileIdByLocalName() {
        // Example: localName "img/abc123.jpg" splits to "abc123.jpg" and returns "abc123".
        // localName must be non-null and the kept part must contain a dot, otherwise lastIndexOf
        // returns -1 and substring throws.
        String fileId = localName;
        if ( localName.indexOf("/") > 0 ) {
            String[] split = localName.split("/");
            fileId = split[split.length - 1];
        }
        return fileId.substring(0, fileId.lastIndexOf("."));
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 根据ID生成文件名
     */
    public String getFileNameByFileId() {
        // Types other than 1, 2 and 3 return an empty string, unlike getFolderFileName, which
        // falls back to a text-file name.
        if ( fileType == 2 ) {
            return YFileHelper.makeAudioName(fileId);
        } else if ( fileType == 3 ) {
            return YFileHelper.makeVideoName(fileId);
        } else if ( fileType == 1 ) {
            return YFileHelper.makePicName(fileId);
        } else {
            return "";
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFolderFileName() {
        String fileId = getFileId();
        String fileName = "";
        // Without a fileId the stored fileName is returned as it is, which may be null.
        if ( TextUtils.isEmpty(fileId) ) {
            fileName = getFileName();
        } else {
            switch ( fileType ) {
                case 1:// 图片
                    fileName = YFileHelper.makePicName(fileId);
                    break;
                case 2:// 音频
                    fileName = YFileHelper.makeAudioName(fileId);
                    break;
                case 3:// 视频
                    fileName = YFileHelper.makeVideoName(fileId);
                    break;
                default:
                    // Any fileType other than 1, 2 or 3 gets a text-file name built from the
                    // fileId.
                    fileName = YFileHelper.makeTxtName(fileId);
            }
        }
        return fileName;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPicH() {
        return picH;
    }

    public void setPicH(int picH) {
        this.picH = picH;
    }

    public int getPicW() {
        return picW;
    }

    public void setPicW(int picW) {
        this.picW = picW;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    /**
     * Omits duration, index, picture size, upStatus and usage.
     */
    @Override
    public String toString() {
        return "FileParam{" +
                "fileId='" + fileId + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", localName='" + localName + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType=" + fileType +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Copies all twelve instance fields through the getters, so the copy keeps the source's
     * upStatus and usage; a null argument throws NullPointerException.
     */
    public FileParam(FileParam fileParam) {
        this.fileId = fileParam.getFileId();
        this.fileKey = fileParam.getFileKey();
        this.fileName = fileParam.getFileName();
        this.duration = fileParam.getDuration();
        this.fileType = fileParam.getFileType();
        this.index = fileParam.getIndex();
        this.localName = fileParam.getLocalName();
        this.path = fileParam.getPath();
        this.picH = fileParam.getPicH();
        this.picW = fileParam.getPicW();
        this.upStatus = fileParam.getUpStatus();
        this.usage = fileParam.getUsage();
    }
}
