/*
 * Blurs a bitmap with RenderScript's built-in Gaussian blur and returns the result as a new bitmap
 * of the same size and config, leaving the source unchanged.
 */
package com.CymeFen.videoringtone.QuoreImage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class QuoreBlur {

    private Context mContext;

    public QuoreBlur(Context context) {
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blurImage(Bitmap bitmap, float radius) {
        // Output bitmap is created first with the source's width, height and config, so the copy
        // from the output allocation fits it.
        Bitmap bitmapBlur = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        RenderScript rs = RenderScript.create(mContext);
        final Allocation input = Allocation.createFromBitmap(rs, bitmap);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        // The U8_4 element means four 8-bit channels per pixel. The built-in blur accepts a radius
        // above 0 and up to 25.
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(bitmapBlur);
        // Every RenderScript object is destroyed after the copy, so nothing stays allocated
        // between calls.
        input.destroy();
        output.destroy();
        blur.destroy();
        rs.destroy();

        return bitmapBlur;
    }
}
