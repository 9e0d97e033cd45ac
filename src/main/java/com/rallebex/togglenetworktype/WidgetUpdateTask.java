/*
 * Holds the arguments for one widget redraw so it can be posted to a Handler and run later. When
 * run, it calls the provider's updateWidgets with the stored mode.
 */
package com.rallebex.togglenetworktype;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Runnable that updates the widget(s) after the network type was changed.
 */
class WidgetUpdateTask implements Runnable
{

    final ToggleNetworkTypeAppWidgetProvider provider;
    final Context context;
    final AppWidgetManager manager;
    final int[] appWidgetIds;
    final int mode;

    WidgetUpdateTask(
            ToggleNetworkTypeAppWidgetProvider provider, Context context, AppWidgetManager manager,
            int[] appWidgetIds, int mode
    )
    {

        this.provider = provider;
        this.context = context;
        this.manager = manager;
        this.appWidgetIds = appWidgetIds;
        this.mode = mode;
    }

    @Override
    public void run()
    {
        // mode comes from handleIntent, for example 3 after a custom-ROM broadcast, and the last
        // argument is always 4.
        provider.updateWidgets(context, manager, appWidgetIds, mode, 4);
    }
}
