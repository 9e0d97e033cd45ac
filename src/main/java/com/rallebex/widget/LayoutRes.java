/*
 * Holds the single layout resource id that every WidgetViews builder inflates.
 */
package com.rallebex.widget;

public final class LayoutRes {
  public static final int main_appwidget = 0x7f03001d;
}
