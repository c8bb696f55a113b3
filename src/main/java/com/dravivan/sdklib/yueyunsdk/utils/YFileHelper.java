/*
 * Turns file ids into file names by adding type suffixes, finds those names in a per-user folder
 * or in a package-named folder on external storage, and creates, checks, copies, renames, deletes,
 * reads and writes the files. The per-user folder is the app's external files directory plus the
 * user id from ProtocolManager, read again on each getUserDir call, so the current user decides
 * where a name resolves. The make*Name methods build the names that the get*, is*Exist and del*
 * methods later look for, so a suffix change affects every lookup at once. The export methods copy
 * files out to the public DCIM folder or the package folder's download directory and then ask for
 * a media scan.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.app.SdkCore;
import com.dravivan.sdklib.util.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds file names from file ids and resolves them to files under the user directory
 * (ExternalFilesPath/userId) or the app directory on external storage.
 */
public class YFileHelper {

    private static final String TAG = YFileHelper.class.getSimpleName();
    /**
     * Not final, so any caller can reassign it; savePicture writes into this folder and
     * getSaveFileById reads from it, so both use whatever value it holds at call time.
     */
    public static String DOWNLOAD_DIR = "download";

    /**
     * Starts the generated names from makeInit*Name, so they read "_<time>init<suffix>".
     */
    public static final String INIT_FILEID_PREFFIX = "_";
    public static final String TMP_SUFFIX = ".tmp";
    /**
     * In-storage picture suffix; it also ends thumb and compressed names, so for id "A1" the thumb
     * is "A1_thumb.jpgt".
     */
    public static final String PIC_SUFFIX = ".jpgt";
    public static final String PHOTO_SAVE_SUFFIX = ".jpg";
    /**
     * In-storage video suffix; exported copies use VEDIO_SAVE_SUFFIX instead, and getSaveFileById
     * looks only for that one.
     */
    public static final String VIDEO_SUFFIX = ".mp4t";
    public static final String VEDIO_SAVE_SUFFIX = ".mp4";
    public static final String AUDIO_SUFFIX = ".a";
    public static final String MP3_AUDIO_SUFFIX = ".mp3";


    public static final String GIF_SUFFIX = ".gif";
    public static final String TXT_SUFFIX = ".txt";

    /**
     * Goes between the id and PIC_SUFFIX, giving for example "A1_compress.jpgt".
     */
    public static final String PHOTO_COMPRESS_SUFFIX="_compress";
    public static final String THUMB_SUFFIX = "_thumb";

    public static String appendBase(String fileId){
        // Joins the parts with "/" and does no empty or existence check, unlike getPathByName,
        // which returns null for an empty name.
        StringBuilder builder = new StringBuilder(getUserDir()).append("/").append(fileId);
        return builder.toString();
    }

    /**
     * copy file
     *
     * @param oldFileId
     * @param newFileId
     */
    public static boolean copyFileByName(String oldFileId, String newFileId) {
        // getFileByName only builds a path for a non-empty name; whether the source exists is left
        // to copyFileByPath.
        File oldFile = getFileByName(oldFileId);
        // newFileByName creates the destination as an empty file if missing, so it exists before
        // the copy runs.
        File newFile = newFileByName(newFileId);
        if (oldFile != null && newFile != null) {
            return YFileUtils.copyFileByPath(oldFile.getPath(), newFile.getPath());
        } else {
            return false;
        }
    }

    /**
     * The full path is composed of the public DCIM directory + downdir + fileName.
     * If the DCIM directory does not exist, it is created.
     *
     * @param fileName fileName should be unique
     * @return
     */
    public static String createDCIMFilePath(String downdir, String fileName) {
        // Only the DCIM root is created here; a subfolder named by downdir is not.
        String toPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        File dirFile = new File(toPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // downdir and fileName are joined with no separator, so downdir must end with one to mean
        // a subfolder, e.g. "Camera/" and "a.jpg" give DCIM/Camera/a.jpg.
        return toPath + File.separator + downdir + fileName;
    }

    /**
     * create dirs in app dir
     */
    public static String createDirsInAppDir(String dirpath) {
        // getAppDirPathInSdcard already ends with a separator, so "download" gives "{external
        // storage}/{package}/download".
        String returnPath = YFileHelper.getAppDirPathInSdcard() + dirpath;
        YFileUtils.createDirs(returnPath);
        return returnPath;
    }

    /**
     * Create a directory rely on the cache
     */
    public static void createDirsInCache(String dir) {
       YLog.d("create userDir:" + getExternalFilesPath() + File.separator + dir);
        YFileUtils.createDirs(getExternalFilesPath() + File.separator + dir);
    }

    public static File createShareFile(String id, String title, String fileName) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Share files sit in nested folders userDir/id/title/fileName; getExistsShareFile and
        // getShareDirectory rely on this layout.
        File shareFile = new File(getUserDir(), id + "/" + title + "/" + fileName);
        // Cuts at the last "/" to get the parent folder userDir/id/title, which must exist before
        // createNewFile can succeed.
        String shareDirpath = shareFile.getPath().substring(0, shareFile.getPath().lastIndexOf("/"));
        YFileUtils.createDirs(shareDirpath);
        if (!shareFile.exists()) {
            try {
                shareFile.createNewFile();
            } catch (IOException e) {
                // On creation failure the caller gets null; an existing file is returned as it is,
                // content untouched.
                shareFile = null;
            }
        }
        return shareFile;
    }

    /**
     * create write file content
     *
     * @param fileId
     * @param data
     */
    public static void createWriteFileContent(String fileId, byte[] data) {
        // fileId is a full name and must be non-empty, since getFileByName returns null for an
        // empty one.
        File file = getFileByName(fileId);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            // The stream opens without append, so any existing content is replaced by data.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes a full file name; delFileById instead finds the typed file from a bare id.
     */
    public static boolean delFile(String fileId) {
        File file = getFileByName(fileId);
        if(file != null && file.exists()){
            return file.delete();
        }
        return false;
    }

    public static boolean delFileById(String id) {
        // Deletes only the first match that getExistFileById finds, so an id with both a picture
        // and a video loses only the picture.
        File file = getExistFileById(id);
        if(file != null && file.exists()){
            return file.delete();
        }
        return false;
    }

    public static boolean delThumbFileById(String id) {
        File file = getThumbById(id);
        if(file != null && file.exists()){
            return file.delete();
        }
        return false;
    }

    /**
     * {external storage}/{package name}
     */
    public static File getAppDirInSdcard() {
        String pkgName = SdkCore.getAppContext().getPackageName();
        // Uses the shared external storage root, not the app-specific folder that getUserDir
        // builds on.
        return new File(Environment.getExternalStorageDirectory(), pkgName);
    }

    /**
     * {external storage}/{package name}/
     */
    public static String getAppDirPathInSdcard() {
        return getAppDirInSdcard().getAbsoluteFile() + File.separator;
    }

    /**
     * get audio file path
     *
     * @param fileId
     * @return audio path
     */
    public static String getAudioPath(String fileId) {
        return getPathByName(makeAudioName(fileId));
    }

    /**
     * Tries the picture, audio, video and text names in that order and returns the first that
     * exists; for id "A1" it checks "A1.jpgt", "A1.a", "A1.mp4t", then "A1.txt". Thumb and mp3
     * names are never tried. Returns null when storage is unavailable or none exist; synchronized
     * on the class, like getThumbById.
     */
    public static synchronized File getExistFileById(String fileId) {
        File file;
        if (YFileUtils.isStorageAvailable()) {
            file = new File(getUserDir(), makePicName(fileId));
            if (file.exists()) {
                return file;
            }
            file = new File(getUserDir(), makeAudioName(fileId));
            if (file.exists()) {
                return file;
            }
            file = new File(getUserDir(), makeVideoName(fileId));
            if (file.exists()) {
                return file;
            }
            file = new File(getUserDir(), makeTxtName(fileId));
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static String getExistPathById(String fileId) {
        File file = getExistFileById(fileId);
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Get File
     *
     * @param id
     * @param title
     * @param fileName
     * @return File if file no exists, return null
     */
    public static File getExistsShareFile(String id, String title, String fileName) {
        // Same path layout as createShareFile but never creates anything; null stands for both bad
        // arguments and a missing file.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File shareFile = new File(getUserDir(), id + "/" + title + "/" + fileName);
        if (shareFile.exists()) {
            return shareFile;
        } else {
            return null;
        }
    }

    public static File getExternalFilesDir() {
        // App-specific external root; getUserDir and createDirsInCache build their paths on it.
        return SdkCore.getAppContext().getExternalFilesDir(null);
    }

    public static String getExternalFilesPath() {
        return getExternalFilesDir().getPath();
    }

    /**
     * Gets a file in the user directory; if it does not exist and isCreate is true,
     * the file is created
     *
     * @param fileId
     * @param isCreate whether to create the file when it does not exist
     * @return null if storage is unavailable or creating the file fails
     */
    public static File getFile(String fileId, boolean isCreate) {
        // With isCreate false a missing file still comes back as a File that does not exist, so
        // callers must check exists(); null comes only from unavailable storage or a creation
        // exception.
        File file = null;
        if (YFileUtils.isStorageAvailable()) {
            file = new File(getUserDir(), fileId);
            if (!file.exists()) {
                try {
                    if (isCreate) {
                        file.createNewFile();
                    }
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return file;
    }

    /**
     * Builds a path only; no existence check. Null or empty names give null, which callers such as
     * isFileExist treat as "not there".
     */
    public static File getFileByName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return new File(getUserDir(), fileName);
    }

    /**
     * Strips from the last dot, e.g. "A1_thumb.jpgt" gives "A1_thumb"; the name must contain a
     * dot, since lastIndexOf returns -1 otherwise and substring throws.
     */
    public static String getFileIdByName(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * get fileName from fullPath
     *
     * @param fullPath
     * @return
     */
    public static String getFileNameByPath(String fullPath) {
        // Returns the text after the last "/", so a bare name with no slash gives null, as does an
        // empty path.
        if (!TextUtils.isEmpty(fullPath) && fullPath.contains("/")) {
            return fullPath.substring(fullPath.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * If the file name is longer than length, shortens it while keeping the
     * file type suffix where it fits.
     *
     * @param fileName
     * @param length
     * @return
     */

    public static String getFileNameCheckLength(String fileName, int length) {
        if (fileName.length() <= length) {
            return fileName;
        } else {
            // Keeps the extension when it fits: "abcdefgh.txt" (12 chars) with length 8 has the
            // dot at 8, len = 8 - 4 = 4, giving "abcd.txt".
            int indexFile = fileName.lastIndexOf('.');
            if (indexFile != -1) {
                int len = length - (fileName.length() - indexFile);
                if (len > 0) {
                    return fileName.substring(0, len) + fileName.substring(indexFile);
                } else {
                    // When the extension alone fills the limit, e.g. length 3 for the same name
                    // (len = -1), it falls back to a plain cut, "abc".
                    return fileName.substring(0, length);
                }
            } else {
                // Without a dot the cut keeps length - 1 chars, so "abcdefghij" with length 8
                // gives "abcdefg".
                return fileName.substring(0, length - 1);
            }
        }
    }

    public static long getFileSize(String fileId) {
        // Measures the first typed file getExistFileById finds; when none exists, null is passed
        // on to YFileUtils.getFileSize.
        File path = getExistFileById(fileId);
        return YFileUtils.getFileSize(path);
    }

    public static String getHeadFileId(int iid) {
        // An int never needs more than 8 hex digits, so the result is always "A" plus 8 upper-case
        // digits, e.g. 255 gives "A000000FF" and -1 gives "AFFFFFFFF".
        String hexIid = Integer.toHexString(iid).toUpperCase();
        if (hexIid.length() <= 8) {
            String headFileId = "A";
            for (int i = 0; i < 8 - hexIid.length(); i++) {
                headFileId += "0";
            }
            headFileId += hexIid;
            return headFileId;
        } else {
            YLog.e("hexIid:" + hexIid + " length > 8");
            return null;
        }
    }

    public static String getPathByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return getUserDir() + File.separator + name;
    }

    public static String getPhotoRadio(String fileId) {
        // The id is used as the full name here with no suffix added, so callers pass an
        // already-built name.
        return BitmapUtils.getBitmapRadio(getFileByName(fileId));
    }

    public static String getPicPath(String fileId) {
        return getPathByName(makePicName(fileId));
    }

    /**
     * wh holds {width, height}; null falls back to FIT_START.
     */
    public static ImageView.ScaleType getPrepareType(int[] wh){
        if(wh == null){
            return ImageView.ScaleType.FIT_START;
        }
        int w = wh[0];
        int h = wh[1];
        // Either side more than 16/9 times the other chooses CENTER_CROP: 1000x2000 (ratio 2.0)
        // crops, 1000x1500 (ratio 1.5) and square images use FIT_START.
        if((h > w && h * 1.0f / w > (16f / 9)) || (w > h && w * 1.0f / h > (16f / 9))){
            return ImageView.ScaleType.CENTER_CROP;
        }else{
            return ImageView.ScaleType.FIT_START;
        }
    }

    public static File getSaveFileById(String fileId) {
        if (YFileUtils.isStorageAvailable()) {
            // Looks for the exported copies that savePicture writes,
            // "{package}/download/<id>.jpg", then the ".mp4" copy, never the in-storage ".jpgt" or
            // ".mp4t" files.
            File file = new File(getAppDirInSdcard(), DOWNLOAD_DIR + File.separator + makeSavaPhotoName(fileId));
            if (file.exists()) {
                return file;
            } else {
                File videoFile = new File(getAppDirInSdcard(), DOWNLOAD_DIR + File.separator + makeSavaVedioName(fileId));
                if(videoFile.exists()){
                    return videoFile;
                }
            }
        }
        return null;
    }

    public static String getSavePathById(String fileId) {
        File file = getSaveFileById(fileId);
        if (file != null){
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * shareFiles is an output parameter: each subfolder of the user folder whose name equals an
     * entry in shareIds is appended to it, and its name is added to the returned list at the same
     * position.
     */
    public static List<String> getShareDirectory(List<String> shareIds, List<File> shareFiles) {
        List<String> shareTitles = new ArrayList<String>();
        // Null means external storage is not mounted, unlike an empty list, which means no
        // matching folder.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            File dirFile = new File(getUserDir());
            File[] dirFiles = dirFile.listFiles();
            if (dirFiles != null){
                for (File file : dirFiles) {
                    if (file.isDirectory()) {
                        for (int i = 0; i < shareIds.size(); i++) {
                            // Every matching entry in shareIds adds the folder again, so a
                            // repeated id yields duplicates in both lists.
                            if (file.getName().equals(shareIds.get(i))) {
                                shareFiles.add(file);
                                shareTitles.add(file.getName());
                            }
                        }
                    }
                }
            }
            return shareTitles;
        } else {
            return null;
        }
    }

    public static synchronized File getThumbById(String fileId) {
        File file;
        if (YFileUtils.isStorageAvailable()) {
            // Only the "<id>_thumb.jpgt" name is tried.
            file = new File(getUserDir(), makeThumbName(fileId));
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static int[] getThumbDimensionById(String fileId){
        if(TextUtils.isEmpty(fileId)){
            // An empty id gives {0,0} without touching storage.
            return new int[]{0,0};
        }
        // Measures the file getExistPathById finds (picture, audio, video or text in that order),
        // not the "_thumb" file.
        return BitmapUtils.getBitmapSize(getExistPathById(fileId));
    }

    public static long getThumbFileSize(String fileId) {
        File path = getThumbById(fileId);
        return YFileUtils.getFileSize(path);
    }

    public static String getThumbPath(String fileId) {
        return getPathByName(makeThumbName(fileId));
    }

    /**
     * ExternalFilesPath:/userId
     */
    public static String getUserDir() {
        // The user id is read on each call, so paths built before a user switch point to the old
        // user's folder.
        return getExternalFilesDir().getPath() + File.separator + ProtocolManager.getUserId();
    }

    public static String getVideoPath(String fileId) {
        return getPathByName(makeVideoName(fileId));
    }

    public static boolean isAudioExist(String fileId) {
        return isFileExist(makeAudioName(fileId));
    }

    /**
     * Takes a full file name; the is*Exist helpers add the suffix before calling this.
     */
    public static boolean isFileExist(String fileId) {
        File f = getFileByName(fileId);
        if (f != null && f.exists()) {
            return true;
        }
        return false;
    }

    public static boolean isFileValid(String fileId) {
        File f = getFileByName(fileId);
        // Valid means present and non-empty; a zero-length file counts as existing for isFileExist
        // but not here.
        if (f != null && f.exists() && f.length() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isPictureExist(String fileId) {
        return isFileExist(makePicName(fileId));
    }

    public static boolean isThumbExist(String fileId) {
        return isFileExist(makeThumbName(fileId));
    }

    public static boolean isTxtExist(String fileId) {
        return isFileExist(makeTxtName(fileId));
    }

    public static boolean isVideoExist(String fileId) {
        return isFileExist(makeVideoName(fileId));
    }

    public static String makeAudioName(String fileId) {
        return fileId + AUDIO_SUFFIX;
    }

    public static String makeCompressPicName(String fileId) {
        return fileId + PHOTO_COMPRESS_SUFFIX + PIC_SUFFIX;
    }


    /**
     * make file name
     *
     * @param fileId
     * @param type
     * @return
     */
    public static String makeFileName(String fileId, int type) {
        // Picks the suffix by numeric type code, as noted beside each case.
        switch (type) {
            case 0x01: // picture
                return makePicName(fileId);
            case 0x02: // audio
                return makeAudioName(fileId);
            case 0x03: // video
                return makeVideoName(fileId);
            case 0x07: // txt
                return makeTxtName(fileId);
            case 0x08: // thumb File
                return makeThumbName(fileId);
            case 0x21:// mp3
                return makeMp3AudioName(fileId);
        }
        // Unknown codes give "", which getFileByName and getPathByName turn into null.
        return "";
    }

    public static String makeInitAudioName() {
        // The current time keeps names distinct; getFileIdByName on the result gives
        // "_<time>init".
        return INIT_FILEID_PREFFIX + DateUtil.currentTime() + "init" + AUDIO_SUFFIX;
    }

    public static String makeInitPicName() {
        return INIT_FILEID_PREFFIX + DateUtil.currentTime() + "init" + PIC_SUFFIX;
    }

    public static String makeInitVideoName() {
        return INIT_FILEID_PREFFIX + DateUtil.currentTime() + "init" + VIDEO_SUFFIX;
    }

    public static String makeMp3AudioName(String fileId) {
        return fileId + MP3_AUDIO_SUFFIX;
    }

    /**
     * Here the original name is complete Name			eg:  1111
     * Here the suffix is a complete Name 		eg:  2222.jpgt
     *
     * @param orginName
     * @param suffix
     */
    public static String makeName(String orginName, String suffix) {
        // Keeps the suffix from its first dot: "1111" with "2222.jpgt" gives "1111.jpgt". The
        // suffix must contain a dot, or substring(-1) throws.
        return orginName + suffix.substring(suffix.indexOf("."), suffix.length());
    }

    public static String makePicName(String fileId) {
        return fileId + PIC_SUFFIX;
    }

    public static String makeSavaPhotoName(String fileId) {
        return fileId + PHOTO_SAVE_SUFFIX;
    }

    public static String makeSavaVedioName(String fileId) {
        return fileId + VEDIO_SAVE_SUFFIX;
    }

    public static String makeSendFileName(long sendTime, String fileId) {
        // Joins send time and id with "_", e.g. 42 and "A1" give "42_A1".
        return sendTime + "_" + fileId;
    }

    public static String makeThumbName(String fileId) {
        return fileId + THUMB_SUFFIX + PIC_SUFFIX;
    }

    public static String makeTxtName(String fileId) {
        return fileId + TXT_SUFFIX;
    }

    public static String makeVideoName(String fileId) {
        return fileId + VIDEO_SUFFIX;
    }

    public static File newFileByName(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        // Returns an existing file unchanged; a missing one is created empty, and the user folder
        // must already exist for that to work.
        File newFile = new File(getUserDir(), fileId);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                // Null tells the caller the file could not be created.
                newFile = null;
            }
        }
        return newFile;
    }

    /**
     * Takes a full path, not an id.
     */
    public static String readToString(String fileName) {
        String encoding = "UTF-8";
        File file = new File(fileName);
        long filelength = file.length();
        // The buffer is sized from file.length(); a missing file has length 0, so the result is an
        // empty string, not null.
        byte[] filecontent = new byte[(int) filelength];
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Bytes are decoded as UTF-8.
            return new String(filecontent, encoding);
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * rename file; logs an error if the old file does not exist
     *
     * @param oldFileId
     * @param newFileId
     */
    public static void renameFileByName(String oldFileId, String newFileId) {
        File oldFile = getFileByName(oldFileId);
        if (oldFile != null && oldFile.exists()) {
            // newFileByName first creates an empty file at the new name, and renameTo then moves
            // the old file onto that path.
            oldFile.renameTo(newFileByName(newFileId));
        } else {
            YLog.e("renameFileByName error");
        }
    }

    /**
     * save content to file
     *
     * @param filePath full file path
     * @param content
     */
    @Deprecated
    public static void saveContentToFile(String filePath, byte[] content) {
        // Unlike createWriteFileContent, this takes a full path, so it can write outside the user
        // folder.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                YLog.e(TAG, e);
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * save picture
     *
     * @param picSrcPath eg:/storage/emulated/0/Pictures/-472488564.jpg
     * @return true save success,otherwise save fail
     */
    public static boolean savePicture(String picSrcPath, String picDestName) {
        // Returns false at once without storage write permission; no folder or file is touched.
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        createDirsInAppDir(DOWNLOAD_DIR);
        // The copy goes into DOWNLOAD_DIR, which is created just above.
        String picDestPath = YFileHelper.getAppDirPathInSdcard() + DOWNLOAD_DIR + File.separator + picDestName + YFileHelper.PHOTO_SAVE_SUFFIX;
        boolean b = YFileUtils.copyFileByPath(picSrcPath, picDestPath);
        // A media scan is requested whether or not the copy succeeded; only the copy result is
        // returned.
        YFileUtils.scanSingleFile(picDestPath);
        return b;
    }

    public static boolean saveToDCIM(String filePath, String path, String fileName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        // path is passed as downdir, so it must end with a separator to make a subfolder under
        // DCIM.
        String destPath = createDCIMFilePath(path, fileName);
        boolean b = YFileUtils.copyFileByPath(filePath, destPath);
        // Asks for a scan by broadcast and then through scanSingleFile, both regardless of the
        // copy result.
        SdkCore.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
        YFileUtils.scanSingleFile(destPath);
        return b;
    }

}
