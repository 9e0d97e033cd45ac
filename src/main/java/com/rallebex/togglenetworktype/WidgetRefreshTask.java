package com.rallebex.togglenetworktype;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * Runnable that refreshes the widget(s). (It is run when the widgets are
 * updated by the system.)
 */
class WidgetRefreshTask implements Runnable
{

    final ToggleNetworkTypeAppWidgetProvider provider;
    final Context context;
    final AppWidgetManager manager;
    final int[] appWidgetIds;

    WidgetRefreshTask(
            ToggleNetworkTypeAppWidgetProvider provider, Context context, AppWidgetManager manager,
            int[] appWidgetIds
    )
    {

        this.provider = provider;
        this.context = context;
        this.manager = manager;
        this.appWidgetIds = appWidgetIds;
    }

    @Override
    public void run()
    {
        provider.updateWidgets(context, manager, appWidgetIds, 4, 4);
    }
}
