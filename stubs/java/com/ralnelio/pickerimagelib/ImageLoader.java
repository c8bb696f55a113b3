// Stand-in for the image picker library's image loader interface (com.ralnelio.pickerimagelib, a
// picker module not served by any registry): how the picker shows one picture.
package com.ralnelio.pickerimagelib;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);
}
