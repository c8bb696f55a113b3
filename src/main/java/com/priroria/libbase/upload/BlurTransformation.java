/*
 * Blurs pictures for Glide by downscaling and then upscaling with bilinear filtering. The result
 * keeps the source's own size. Every instance is interchangeable for caching, because the disk
 * key, equality and hash all come from one fixed id.
 */
package com.priroria.libbase.upload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs a picture: it is shrunk, then drawn back at full size with
 * filtering.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.priroria.libbase.upload.BlurTransformation";
    /**
     * A 1600×1200 picture shrinks to 100×75 and is stretched back, and that lost detail is the
     * blur.
     */
    private static final int SAMPLING = 16;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The floor of 1 keeps pictures under 16 pixels on a side from giving a zero width or
        // height.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The constant id is the entire key, so blurred results are cached by the source alone;
        // equals and hashCode agree with it.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
