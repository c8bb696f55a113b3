// Stand-in for the image picker library's default loader (com.ralnelio.pickerimagelib, not served):
// loads a local picture with Glide.
package com.ralnelio.pickerimagelib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class DefaultImageLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath)).into(imageView);
    }
}
