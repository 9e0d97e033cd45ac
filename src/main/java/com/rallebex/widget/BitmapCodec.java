/*
 * Converts bitmaps to and from Base64 text, so WidgetViews can load widget images stored as
 * preference strings.
 */
package com.rallebex.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapCodec
{
  private static final String className = BitmapCodec.class.getName();

  public static Bitmap decodeBase64Bitmap(String base64) {
    Bitmap result = null;

    if (base64 != null) {
      try {
        // Any failure, such as malformed Base64, is caught and leaves the result null;
        // BitmapFactory also returns null for bytes that are no image.
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        result = BitmapFactory.decodeByteArray(data, 0, data.length);
      }
      catch (Exception ignored) {
        // TODO Log
      }
    }

    return result;
  }

  public static String encodeBitmapToBase64(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    else {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value of 100 is ignored and decoding the result gives back
      // the same pixels.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
      byte[] data = baos.toByteArray();
      return Base64.encodeToString(data, Base64.DEFAULT);
    }
  }
}
