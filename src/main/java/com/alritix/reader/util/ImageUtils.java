/*
 * Loads remote images into views through Glide, with rounded corners.
 */
package com.alritix.reader.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageUtils {

    /** Loads url into imageView, cropped, with corners rounded by radiusDp. */
    public static void loadImageCircle(Context context, ImageView imageView, String url, int radiusDp) {
        // Converts dp to pixels, truncating: 4 dp at density 2.75 gives 11 px.
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density);
        // Cropping comes first so the corners round on the visible edges, and RoundedCorners takes
        // only a positive radius.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(imageView);
    }
}
