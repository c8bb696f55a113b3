/*
 * Shares a bitmap to WeChat through the Umeng share SDK. shareImage shrinks the image on a new
 * background thread with compressBitmap and scaleBitmap. It then builds the UMImage, using the
 * same bitmap as its thumbnail, and starts the share on the activity's UI thread. shareListener
 * only logs the outcome.
 */
package com.ralnelio.libumeng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

public class ShareHelper {
    private static ShareHelper instance;
    private ShareHelper(){}

    /**
     * Creates the instance on the first call, checking again inside the class lock.
     */
    public static ShareHelper getInstance(){
        if (instance == null){
            synchronized (ShareHelper.class){
                if (instance == null){
                    instance = new ShareHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the share starts later, once compression finishes on the background thread.
     */
    public void shareImage(final Activity activity, final Bitmap bitmap){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap compressedBitmap = compressBitmap(bitmap);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(activity, compressedBitmap);//bitmap文件
                        image.setThumb(new UMImage(activity,  compressedBitmap));
                        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩

                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia( image)
                                .setCallback(shareListener).share();
                    }
                });
            }
        }).start();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            Log.d("ShareDebug","onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("ShareDebug","onResult:"+platform.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("ShareDebug","onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("ShareDebug","onCancel");
        }
    };

    /**
     * Encodes the bitmap as JPEG at quality 100 to measure its size in whole KiB. When that size
     * exceeds 32, both sides are scaled by 1/sqrt(size/32), so the pixel area shrinks by size/32.
     * For example, 128 KiB gives a ratio of 4, so a 2000x1000 bitmap becomes 1000x500. Only one
     * scaling pass is made.
     */
    public static Bitmap   compressBitmap(Bitmap bitmap) {
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
         // Integer division floors the size, so anything under 33 KiB (33792 bytes) is returned
         // unscaled.
         int size = bos.toByteArray().length / 1024;
        if (size > 32) {
            //计算压缩比例
            double ratio =  size / 32.0;
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio));
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.toByteArray();
        }

        return  bitmap;
    }

    /**
     * Scales x by hopeWeight over the current width and y by hopeHeight over the current height,
     * across the whole source bitmap, with filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap,double hopeWeight,double hopeHeight){
        //指定 "像素" 长宽压缩
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        Matrix matrix= new Matrix();
        matrix.postScale((float)hopeWeight/oldWidth,(float) hopeHeight/oldHeight);
        Bitmap  newBitmap = Bitmap.createBitmap(bitmap,0,0,(int)(int)oldWidth,(int)oldHeight,matrix,true);
        return  newBitmap;
    }
}
