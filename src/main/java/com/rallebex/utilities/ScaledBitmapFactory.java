package com.rallebex.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/** Decodes Bitmaps sampled down towards a requested size to save memory. */
public class ScaledBitmapFactory extends BitmapFactory {

    public static Bitmap decodeSampledBitmap(final FileDescriptor fd, final int reqWidth,
            final int reqHeight) {
        return decodeSampledBitmap(fd, null, reqWidth, reqHeight);
    }

    /**
     * A caller-supplied options object is modified: inJustDecodeBounds and inSampleSize are
     * overwritten.
     */
    public static Bitmap decodeSampledBitmap(final FileDescriptor fd, BitmapFactory.Options options,
            final int reqWidth, final int reqHeight) {

        // Decode bitmap dimensions only:
        if (options == null) options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize:
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set:
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }

    /** Calculates a power-of-two inSampleSize that keeps doubling while both
     *  half dimensions still exceed the requested width and height. */
    static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth,
            final int reqHeight) {
        final int height = options.outHeight / 2;
        final int width = options.outWidth / 2;

        int inSampleSize = 1;

        // Example: a 4000x3000 source with a 500x500 request gives halves of 2000x1500. The size
        // goes 1, 2, then 4, where 375 is not above 500, so the result is 4.
        while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

}
