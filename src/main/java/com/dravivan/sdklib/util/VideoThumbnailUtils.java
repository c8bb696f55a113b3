/*
 * Makes a thumbnail from a video file and rotates it a quarter turn unless it is square. It then
 * saves it as JPEG into the file that YFileHelper makes for the given name.
 */
package com.dravivan.sdklib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;

import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.io.File;
import java.io.FileOutputStream;

public class VideoThumbnailUtils {
	
	/**
	 * 保存视频缩略图
	 * @param videoPath
	 * @param vieoThumbFileName
	 */
	public static void saveVideoThumbnail(String videoPath, String vieoThumbFileName) {
		YLog.d("videoPath:" + videoPath + " videoThumbFileName:" + vieoThumbFileName);
		
		Matrix matrix = new Matrix();
        matrix.postRotate(90); /*翻转90度*/
        
        //创建视频缩略图
        Bitmap thumbBmp = ThumbnailUtils.createVideoThumbnail(videoPath, Thumbnails.MINI_KIND);
        
        // MICRO_KIND is tried when MINI_KIND yields nothing, and if both fail nothing is written.
        if (thumbBmp == null) {
        	thumbBmp = ThumbnailUtils.createVideoThumbnail(videoPath, Thumbnails.MICRO_KIND);
        }
        
        if(thumbBmp == null) return;
        
        // A square image gets -90 added to the earlier 90, so it is saved unrotated.
        if(thumbBmp.getWidth() == thumbBmp.getHeight()) {
        	matrix.postRotate(-90);
        }
        
        // 旋转缩略图片
        Bitmap rotaBitmap = Bitmap.createBitmap(thumbBmp, 0, 0,
        		thumbBmp.getWidth(), thumbBmp.getHeight(), matrix, true);
        
        YLog.d("Video zoom Bitmap Width and Height " + rotaBitmap.getWidth() + ", " + rotaBitmap.getHeight());
        
        try {
        	File file = YFileHelper.newFileByName(vieoThumbFileName);
	        if(file != null) {
	        	FileOutputStream fos = new FileOutputStream(file);
	        	// Quality 100 is the highest JPEG setting. Errors are logged rather than thrown,
	        	// so callers cannot tell whether the file was written.
	        	rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	fos.flush();
	        	fos.close();
	        } else {
	        	YLog.e("file is null!");
	        }
        } catch (Exception e) {
        	YLog.e(e);
        }
	}
}
