/*
 * Static helpers for copying, creating, deleting, sizing and reading files on the device, plus
 * turning an EXIF orientation into degrees and asking the media scanner to index a path. Most
 * methods report failure through a return value instead of throwing: false, a zero or -1 size, an
 * empty string or a null File. Copying and renaming go through newFileByRoute, which creates the
 * destination file before any data moves. Errors go to YLog or printStackTrace.
 */
package com.dravivan.sdklib.yueyunsdk.utils;

import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dravivan.sdklib.app.SdkCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YFileUtils {

	/**
	 * Copies with a 512-byte buffer and returns true only if every read and write succeeded and
	 * both streams closed cleanly. A missing source returns false at once. An existing destination
	 * is truncated by FileOutputStream before the copy.
	 */
	public static boolean copyFileByPath(String oldfilePath, String newFilePath) {

		boolean isOk  = false;

		File oldfile = new File(oldfilePath);

		if (oldfile.exists()) {

			// If the path is empty or the file can't be created, newFile is null, and the
			// method returns false.
			File newFile = newFileByRoute( newFilePath);
			if (newFile == null) return false;

			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {

				fis = new FileInputStream(oldfile);
				fos = new FileOutputStream(newFile);

				byte[] buf = new byte[512];
				int i = 0;
				// read returns -1 at end of file, and the last chunk may be short, so only i bytes
				// are written; a 1300-byte file is copied as 512, 512 and 276 bytes.
				while ((i = fis.read(buf)) != -1) {
					fos.write(buf, 0, i);
				}

				isOk  = true;

			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A close or flush failure turns an otherwise finished copy into false,
					// because buffered data may not have reached the file.
					isOk = false;
				}

				try {
					if (fos != null){
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					isOk = false;
				}
			}
		}

		return isOk;
	}

	/**
	 * Returns true only when the directory was absent and mkdirs created it, so an already
	 * existing directory also gives false.
	 */
	public static boolean createDirs(String logPath) {

		if(TextUtils.isEmpty(logPath)) return false;

		try {

			File logDir = new File(logPath);
			if (!logDir.exists()) {
				return logDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Sends regular files to deleteFile and everything else to deleteDirectory; a path that
	 * doesn't exist returns false.
	 */
	public static boolean delFileOrFolder(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			return false;
		}
		if (f.isFile()) {
			return deleteFile(filePath);
		} else {
			return deleteDirectory(f);
		}
	}

	public static boolean delFileOrFolder(File f) {
		if (!f.exists()) {
			return false;
		}
		if (f.isFile()) {
			return deleteFile(f);
		} else {
			return deleteDirectory(f);
		}
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a non-empty directory. It stops at
	 * the first child that fails, which leaves the remaining children and the directory itself in
	 * place.
	 */
	private static boolean deleteDirectory(File f) {
		boolean success = true;
		if ((!f.exists()) || (!f.isDirectory()))
			return false;
		File[] arrayOfFile = f.listFiles();
		for (int i = 0; i < arrayOfFile.length; i++) {
			File file = arrayOfFile[i];
			if (file.isFile()) {
				success = deleteFile(file.getAbsolutePath());
			} else {
				success = deleteDirectory(file);
			}
			if (!success)
				break;
		}

		if (success) return f.delete();
		return false;
	}

	/**
	 * Only regular files are removed; a directory path returns false.
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if ((file.isFile()) && (file.exists())) {
			return file.delete();
		}

		return false;
	}

	public static boolean deleteFile(File file) {
		if ((file.isFile()) && (file.exists())) {
			return file.delete();
		}

		return false;
	}

	/**
	 * Builds a File without touching the filesystem; null only for a null or empty route.
	 */
	public static File getFileByRoute(String route) {
		File  file = null;
		if(TextUtils.isEmpty(route)) return file;

		file = new File(route);

		return file;
	}

	/**
	 * Takes the length from available() on a freshly opened stream rather than from File.length();
	 * returns 0 for a null or missing file or when opening fails.
	 */
	public static long getFileLen(File file) {

		long len = 0;

		FileInputStream fin = null;
		if(file != null && file.exists()){
			try {
				fin = new FileInputStream(file);
				len = fin.available();

			} catch (IOException e) {
				YLog.e(e);
			}finally {
				if(fin != null){
					try {
						fin.close();
					} catch (IOException e) {
						YLog.e(e);
					}
				}

			}
		}

		YLog.d("file:" + file + " len:" + len);

		return len;
	}

	/**
	 * destType 1 picks a picture or thumbnail name depending on isThumb, 2 audio, 3 video and 7
	 * text; suffix is used only by the default branch.
	 */
	public static String getFileNameByFileType(int destType, String content, boolean isThumb, String suffix) {

		String filename = "";
		switch (destType) {
			case 2:
				filename = YFileHelper.makeAudioName(content);
				break;
			case 1:
				if(!isThumb){
					filename = YFileHelper.makePicName(content);
				}else{
					filename = YFileHelper.makeThumbName(content);
				}
				break;
			case 3:
				filename = YFileHelper.makeVideoName(content);
				break;
			case 7:
				filename = YFileHelper.makeTxtName(content);
				break;
			default:
				filename = YFileHelper.makeName(content, suffix);
		}

		return filename;
	}

	/**
	 * Returns the text after the last '/': "/a/b/c.jpg" gives "c.jpg", "c.jpg" comes back
	 * unchanged, and "/a/b/" gives "".
	 */
	public static String getFileNameByRoute(String route) {
		int lastIndex = route.lastIndexOf("/");
		if(-1 == lastIndex){
			return route;
		}

		return route.substring(lastIndex + 1 );
	}

	/**
	 * File.length() is 0 for a missing file, so unlike the String overload this cannot tell a
	 * missing file from an empty one; null also gives 0.
	 */
	public static long getFileSize(File file) {
		long size = 0;
		try {

			if(file != null){
				size = file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	public static boolean isFileExist(File file) {

		boolean state = false;

		if(file != null && file.exists()){
			state = true;
		}

		return state;
	}

	/**
	 * A path counts as valid only if it is non-empty and the file exists with at least one byte.
	 */
	public static boolean isFileValid(String filePath) {

		File file = getFileByRoute(filePath);

		boolean state = file != null && file.exists() && file.length() > 0;
		YLog.d("isFileValid:" + state);
		return state;
	}

	public static boolean isFileValid(File file) {

		boolean state = file != null && file.exists() && file.length() > 0;
		YLog.d("isFileValid:" + state);
		return state;
	}

	/**
	 * Only MEDIA_MOUNTED counts, so read-only external storage reports false.
	 */
	public static boolean isStorageAvailable() {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}

		return false;
	}

	/**
	 * Checks only the shape of the path: "/sdcard/a.jpg" is true, "/sdcard/" and "a.jpg" are
	 * false; existence is not checked.
	 */
	public static boolean isValidPath(String pictureFileFullPath) {

		YLog.d(pictureFileFullPath);
		return pictureFileFullPath.startsWith("/") && !pictureFileFullPath.endsWith("/");
	}

	/**
	 * An existing file is returned untouched, and a missing one is created empty. createNewFile
	 * throws IOException when a parent directory is absent, and that case returns null, as does an
	 * empty path.
	 */
	public static File newFileByRoute(String destPath) {
		File file = null;
		if(TextUtils.isEmpty(destPath)) return file;

		file = new File(destPath);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				file = null;
				YLog.e(e);
			}
		}

		return file;
	}

	/**
	 * Returns the rotation in degrees for the rotate orientations, 0 otherwise.
	 */
	public static int readPictureDegree(String path) {
		// The result is in degrees. ROTATE_90 yields 90.
		int degree = 0;
		// Any failure to read EXIF, such as a missing or non-image file, is caught and reported as
		// 0, the same as no rotation.
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			// Mirrored and transposed orientations match no case and stay 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}

		} catch (Exception e) {
			YLog.e(e);
		}

		return degree;
	}

	/**
	 * Reads with the platform default charset and appends "\n" after every line, so non-empty
	 * content always ends with a newline. A directory or a read error gives "" or the part read so
	 * far.
	 */
	public static String readTxtFile(String strFilePath) {

		String path = strFilePath;
		String content = "";
		File file = new File(path);
		if (file.isDirectory()) {
			YLog.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream instream = new FileInputStream(file);
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					content += line + "\n";
				}
				instream.close();
			} catch (FileNotFoundException e) {
				YLog.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				YLog.d("TestFile", e.getMessage());
			}
		}

		return content;
	}

	/**
	 * newName is used as a full path, not a bare name. newFileByRoute creates it as an empty file
	 * before renameTo moves the old file onto it. Nothing is returned, so the caller cannot see
	 * whether the rename succeeded.
	 */
	public static void renameFileByRoute(String oldPath, String newName) {

		File file = getFileByRoute(oldPath);
		if(file != null && file.exists()){
			file.renameTo(newFileByRoute(newName));
		}
	}

	/**
	 * Hands one path to MediaScannerConnection using SdkCore's app context; the callback only logs
	 * the scanned path and the resulting Uri.
	 */
	public static void scanSingleFile(final String logcachepath) {
		if (logcachepath == null) {
			return;
		}

		MediaScannerConnection.scanFile(SdkCore.getAppContext(), new String[] { logcachepath }, null, new MediaScannerConnection.OnScanCompletedListener() {

			@Override
			public void onScanCompleted(String path, Uri uri) {
				YLog.d("Scanned:" + path);
				YLog.d("cacheKey:" + uri);
			}
		});
	}

	/**
	 * True for any existing path, whether a file or a directory.
	 */
	public static boolean isFileExist(String filePath) {

		if (new File(filePath).exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 for an empty path or a missing file, which lets callers tell "absent" apart from
	 * a zero-byte file.
	 */
	public static long getFileSize(String imgUrl) {

		long bitmapSize = -1;
		if (!TextUtils.isEmpty(imgUrl)) {
			try {
				File imgFile = new File(imgUrl);
				if (imgFile.exists()) {
					bitmapSize = imgFile.length();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmapSize;
	}
}
