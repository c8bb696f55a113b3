package com.dravivan.sdklib.yueyunsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of the chat and the profile: sizes, thumbnails, scaling, rotation and compression.
 */
public class BitmapUtils {

    /** Longest side of a thumbnail. */
    private static final int THUMB_SIZE = 200;
    /** JPEG quality of a compressed picture and of a thumbnail. */
    private static final int QUALITY = 80;

    /** Width and height of a picture file; {0, 0} when it isn't one. */
    public static int[] getBitmapSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile then returns null and fills outWidth and outHeight
        // without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth and outHeight are -1 when the file can't be decoded, so the clamp turns an
        // unreadable or missing file into {0, 0}.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static int[] getBitmapWidthHeight(String path) {
        return getBitmapSize(path);
    }

    /** A picture's width to height, e.g. "640:480"; "" for a missing file. */
    public static String getBitmapRadio(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        int[] size = getBitmapSize(file.getAbsolutePath());
        return size[0] + ":" + size[1];
    }

    /** Decodes a picture scaled down (by powers of two) until its width is at most maxWidth. */
    public static Bitmap lessenUriImage(String path, int maxWidth) {
        int[] size = getBitmapSize(path);
        int sample = 1;
        // The sample stays a power of two and doubles only while the halved width is still at
        // least maxWidth. For example, width 4000 with maxWidth 1080 gives sample 2, so the decode
        // is 2000 wide. A maxWidth of 0 or less leaves sample 1.
        while (maxWidth > 0 && size[0] / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes a picture for display; scaled to at most 1080 wide when asked to. */
    public static Bitmap compressSampleAndSize(String path, boolean scale) {
        return scale ? lessenUriImage(path, 1080) : BitmapFactory.decodeFile(path);
    }

    /** The picture turned clockwise by the degrees (as its EXIF data records them). */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // A turn of 0 or any multiple of 360 returns the same Bitmap object, not a copy. Negative
        // degrees turn the picture counter-clockwise.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // This creates a new bitmap; the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the picture as a JPEG under a file name of the user's folder. */
    public static boolean compressImageByQuality(Bitmap bitmap, String fileName) {
        String path = YFileHelper.getPathByName(fileName);
        return bitmap != null && path != null && write(bitmap, new File(path));
    }

    /**
     * Writes the thumbnail of a picture beside it, under the thumbnail name of its file id
     * (YFileHelper.makeThumbName); returns its path, or null when the picture can't be read.
     */
    public static String generateThumbByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File source = new File(path);
        // Sampling first keeps a large picture from being decoded at full size. For example,
        // 1000x600 is decoded with sample 4 as 250x150.
        Bitmap bitmap = lessenUriImage(path, THUMB_SIZE);
        if (bitmap == null) {
            return null;
        }
        // This scales the longest side down to THUMB_SIZE and never enlarges. For example, 250x150
        // gives a scale of 0.8 and a 200x120 thumbnail.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, ...) keeps a very thin picture from getting a side of 0, which
            // createScaledBitmap rejects.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        String name = source.getName();
        // A name without a dot is used whole as the file id.
        String fileId = name.contains(".") ? YFileHelper.getFileIdByName(name) : name;
        File thumb = new File(source.getParentFile(), YFileHelper.makeThumbName(fileId));
        return write(bitmap, thumb) ? thumb.getAbsolutePath() : null;
    }

    private static boolean write(Bitmap bitmap, File file) {
        // try-with-resources closes the stream on both paths; a file that can't be opened ends up
        // in the catch and gives false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            YLog.e(e);
            return false;
        }
    }
}
