/*
 * Integer view ids within the widget layout; WidgetViews switches the visibility of four view
 * groups and fills child views inside them.
 */
package com.rallebex.widget;

public final class ViewIds {
  public static final int main = 0x7f0d009f;
  public static final int widgetCustom = 0x7f0d00a9;
  public static final int widgetCustomIconOnly = 0x7f0d00a6;
  public static final int widgetCustomIconOnly_icon = 0x7f0d00a7;
  public static final int widgetCustomIconOnly_state = 0x7f0d00a8;
  public static final int widgetCustomTextOnly = 0x7f0d00a3;
  public static final int widgetCustomTextOnly_state = 0x7f0d00a5;
  public static final int widgetCustomTextOnly_text = 0x7f0d00a4;
  /**
   * WidgetViews writes into widgetCustom_image, widgetCustom_text, widgetCustomTextOnly_state and
   * widgetCustomTextOnly_text.
   */
  public static final int widgetCustom_image = 0x7f0d00aa;
  public static final int widgetCustom_text = 0x7f0d00ab;
  public static final int widgetDefault = 0x7f0d00a0;
  public static final int widgetDefault_icon = 0x7f0d00a1;
  public static final int widgetDefault_state = 0x7f0d00a2;
}
