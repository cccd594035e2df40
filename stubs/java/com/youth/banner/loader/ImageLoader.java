// Stand-in for youth Banner 1.x's ImageLoader (com.youth.banner, not served by any registry): loads one banner image into the banner's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
