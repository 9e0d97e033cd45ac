package com.rallebex.togglenetworktype;

/**
 * Runs a harmless root command, so that root permission gets requested.
 */
class RootCheckRunnable implements Runnable
{

    final MainActivity activity;

    RootCheckRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // run a dummy root command
        RootShell.checkRoot();
    }
}
