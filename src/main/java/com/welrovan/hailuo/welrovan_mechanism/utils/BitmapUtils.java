/*
 * Decodes a drawable resource into a Bitmap at reduced colour depth.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes a bundled image resource.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves memory, but it has no alpha,
        // so transparent areas come out opaque.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
