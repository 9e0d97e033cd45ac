/*
 * Builds the RemoteViews for a home-screen widget from one layout, showing one of its view groups
 * and hiding the others. createBaseWidget makes the custom group visible with both its image and
 * text hidden. The image builders then reveal the image and fill it either from a Base64 bitmap in
 * shared preferences or from a single-pixel colour bitmap. The text builders call an image builder
 * first and then reveal and style the text. The text-only variant hides the custom group and
 * instead fills the text-only group, including a state icon. Every builder attaches the caller's
 * PendingIntent to the group it shows.
 */
package com.rallebex.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

public class WidgetViews
{
  private static final String className = WidgetViews.class.getName();

  /**
   * Reads the Base64 string stored under stateImageKey; a missing key or undecodable data passes a
   * null bitmap to the image view instead of throwing.
   */
  public static RemoteViews buildImageFromPrefsWidget(Context context, PendingIntent pendingIntent, String stateImageKey, int iState, int priority) {
    RemoteViews widget = createBaseWidget(context, iState, priority);
    widget.setViewVisibility(ViewIds.widgetCustom_image, View.VISIBLE);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    String base64 = preferences.getString(stateImageKey, null);
    widget.setImageViewBitmap(ViewIds.widgetCustom_image, BitmapCodec.decodeBase64Bitmap(base64));
    widget.setOnClickPendingIntent(ViewIds.widgetCustom, pendingIntent);
    return widget;
  }

  public static RemoteViews buildColorWidget(Context context, PendingIntent pendingIntent, int iState, int priority, int color) {
    RemoteViews widget = createBaseWidget(context, iState, priority);
    widget.setViewVisibility(ViewIds.widgetCustom_image, View.VISIBLE);
    // One pixel of the given colour, for example 0xFF00FF00 for opaque green; ARGB_8888 keeps the
    // alpha byte.
    Bitmap bitmap = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_8888);
    widget.setImageViewBitmap(ViewIds.widgetCustom_image, bitmap);
    widget.setOnClickPendingIntent(ViewIds.widgetCustom, pendingIntent);
    return widget;
  }

  public static RemoteViews buildTextOnlyWidget(Context context, PendingIntent pendingIntent, int iState, int priority, String text, int textColor, int textUnit, float textSize) {
    // Inflates the layout itself instead of calling createBaseWidget, so the text-only group is
    // the visible one and the custom group stays hidden.
    RemoteViews widget = new RemoteViews(context.getPackageName(), LayoutRes.main_appwidget);
    widget.setViewVisibility(ViewIds.widgetDefault, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustomTextOnly, View.VISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustomIconOnly, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustom, View.INVISIBLE);
    // The icon comes from iState through setStateIcon's mapping.
    setStateIcon(widget, context, ViewIds.widgetCustomTextOnly_state, iState, priority);
    setTextWidgetView(widget, ViewIds.widgetCustomTextOnly_text, text, textColor, textUnit, textSize);
    widget.setOnClickPendingIntent(ViewIds.widgetCustomTextOnly, pendingIntent);
    return widget;
  }

  public static RemoteViews buildImageTextWidget(Context context, PendingIntent pendingIntent, String stateImageKey, int iState, int priority, String text, int textColor, int textUnit, float textSize) {
    // Order matters here: the image builder leaves widgetCustom_text hidden, and setTextWidgetView
    // must run afterwards to make it visible again.
    RemoteViews widget = buildImageFromPrefsWidget(context, pendingIntent, stateImageKey, iState, priority);
    setTextWidgetView(widget, ViewIds.widgetCustom_text, text, textColor, textUnit, textSize);
    return widget;
  }

  public static RemoteViews buildColorTextWidget(Context context, PendingIntent pendingIntent, int iState, int priority, int bgColor, String text, int textColor, int textUnit, float textSize) {
    RemoteViews widget = buildColorWidget(context, pendingIntent, iState, priority, bgColor);
    setTextWidgetView(widget, ViewIds.widgetCustom_text, text, textColor, textUnit, textSize);
    return widget;
  }

  /**
   * Makes the text view visible, then sets its text, colour and size. On API 16 and later the size
   * uses textUnit, for example TypedValue.COMPLEX_UNIT_SP with 14f. Older versions call
   * TextView.setTextSize(float) through setFloat, which treats the size as scaled pixels and
   * ignores textUnit.
   */
  private static void setTextWidgetView(RemoteViews widget, int id, String text, int textColor, int textUnit, float textSize) {
    widget.setViewVisibility(id, View.VISIBLE);
    widget.setTextViewText(id, text);
    widget.setTextColor(id, textColor);
    if (Build.VERSION.SDK_INT >= 16) {
      widget.setTextViewTextSize(id, textUnit, textSize);
    }
    else {
      widget.setFloat(id, "setTextSize", textSize);
    }
  }

  private static void setStateIcon(RemoteViews widget, Context context, int id, int iState, int priority) {
    int res;
    // Maps 1 to on, 2 to off and 4 to none; any other value, such as 0 or 3, shows the changing
    // icon.
    switch (iState) {
      case 1: // on
        res = DrawableRes.widget_state_on;
        break;
      case 2: // off
        res = DrawableRes.widget_state_off;
        break;
      case 4: // none
        res = DrawableRes.widget_state_none;
        break;
      default:
        res = DrawableRes.widget_state_changing;
        break;
    }
    widget.setImageViewResource(id, res);
  }

  private static RemoteViews createBaseWidget(Context context, int iState, int priority) {
    // Hides every group except widgetCustom and hides both of its children, so a caller reveals
    // only the parts it fills.
    RemoteViews widget = new RemoteViews(context.getPackageName(), LayoutRes.main_appwidget);
    widget.setViewVisibility(ViewIds.widgetDefault, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustomTextOnly, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustomIconOnly, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustom, View.VISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustom_image, View.INVISIBLE);
    widget.setViewVisibility(ViewIds.widgetCustom_text, View.INVISIBLE);
    return widget;
  }
}
