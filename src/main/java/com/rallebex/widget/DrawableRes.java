/*
 * Integer drawable resource ids; setStateIcon in WidgetViews picks one of the four widget_state_
 * ids from the widget's state number.
 */
package com.rallebex.widget;

public final class DrawableRes {
  public static final int main_appwidget_background = 0x7f02004a;
  public static final int widget_background_normal = 0x7f02004c;
  public static final int widget_background_pressed = 0x7f02004d;
  public static final int widget_state_changing = 0x7f02004e;
  public static final int widget_state_none = 0x7f02004f;
  public static final int widget_state_off = 0x7f020050;
  public static final int widget_state_on = 0x7f020051;
}
