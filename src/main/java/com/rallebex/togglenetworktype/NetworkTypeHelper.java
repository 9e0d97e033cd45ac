package com.rallebex.togglenetworktype;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.rallebex.shell.ServiceShell;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Get or set the preferred network type via the phone service or a root shell
 *
 */
public class NetworkTypeHelper {

    private static final String TAG = NetworkTypeHelper.class.getName();

    /**
     * Sets the preferred network type.
     *
     * @param n the network type
     * @return the value reported by the phone service, -1 if it can't be read, or an error code
     */
    public static int setPreferredNetworkType(int n) {
        Pair<List, Integer> p;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p = ServiceShell.callService("phone", "setPreferredNetworkType", true, new Object[]{0, n});
        } else {
            p = ServiceShell.callService("phone", "setPreferredNetworkType", true, new Object[]{n});
        }

        List output = p.first;
        int code = p.second;

        int result = code;
        if (code > 0) {
            result = (code & 0xFF) << 8;
        } else if (code == 0) {
            if (output != null) {
                ByteBuffer b = ServiceShell.parseHexOutput(output);
                if (b != null && b.limit() >= 8) {
                    return b.getInt(4);
                }
            }
            result = -1;
        }
        return result;
    }

    //Used to set the network mode via the broadcast method: 
    public static int setNetworkModeViaBroadcast(int n) {

        // the first broadcast sets the mode, the second one makes it take effect
        int result = RootShell.runRootCommand("am broadcast -a com.android.internal.telephony.MODIFY_NETWORK_MODE --ei networkMode " + n);
        RootShell.runRootCommand("am broadcast -a com.android.internal.telephony.REQUEST_NETWORK_MODE");

        if(result >= 0){
            //If there was no error, then return 1 to indicate success, but don't show a message
            //since there is no way to verify if this actually worked.
            result = 1;
        }

        return result;
    }

    /**
     * Gets the preferred network type from the phone service
     *
     * @return the preferred network type, -1 if it can't be read, or an error code
     */
    public static int getPreferredNetworkType() {
        Pair<List, Integer> p;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p = ServiceShell.callService("phone", "getPreferredNetworkType", true, new Object[]{0});
        } else {
            p = ServiceShell.callService("phone", "getPreferredNetworkType", true, new Object[0]);
        }

        List output = p.first;
        int code = p.second;

        int result = code;
        if (code > 0) {
            result = (code & 0xFF) << 8;
        } else if (code == 0) {
            if (output != null) {
                ByteBuffer b = ServiceShell.parseHexOutput(output);
                if (b != null && b.limit() >= 8) {
                    return b.getInt(4);
                }
            }
            result = -1;
        }
        return result;
    }

    /**
     * Determines the network types that should be supported by the device
     *
     * @param context The Context
     * @return List of network types that should be supported by the device, i.e. will affect the toggle cycle. the actual supported network types may be less. (ArrayList<Integer>)
     */
    public static List getSupportedNetworkTypes(Context context) {
        List supportedNetworkTypes = new ArrayList();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        int networkType = telephonyManager.getNetworkType();
        boolean targetDeviceHasLTE;

        try {
            Context otherPackageContext = context.createPackageContext("com.android.phone", 0);

            // check whether the phone app has LTE enabled
            int id = otherPackageContext.getResources().getIdentifier("config_enabled_lte",
                    "bool", "com.android.phone");
            if (id != 0) {
                targetDeviceHasLTE = otherPackageContext.getResources().getBoolean(id);
            } else {
                targetDeviceHasLTE = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException: if no package with the given name exists
            targetDeviceHasLTE = false;
        }


        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            if (targetDeviceHasLTE) {
                supportedNetworkTypes.add(11);
                supportedNetworkTypes.add(9);
            }
            supportedNetworkTypes.add(3);
            supportedNetworkTypes.add(2);
            supportedNetworkTypes.add(1);
            supportedNetworkTypes.add(0);
        } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            if (targetDeviceHasLTE) {
                supportedNetworkTypes.add(11);
                supportedNetworkTypes.add(8);
            }
            supportedNetworkTypes.add(4);
            supportedNetworkTypes.add(5);
            supportedNetworkTypes.add(6);
        } else if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    if (targetDeviceHasLTE) {
                        supportedNetworkTypes.add(11);
                        supportedNetworkTypes.add(9);
                    }
                    supportedNetworkTypes.add(3);
                    supportedNetworkTypes.add(2);
                    supportedNetworkTypes.add(1);
                    supportedNetworkTypes.add(0);
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    if (targetDeviceHasLTE) {
                        supportedNetworkTypes.add(11);
                        supportedNetworkTypes.add(8);
                    }
                    supportedNetworkTypes.add(4);
                    supportedNetworkTypes.add(5);
                    supportedNetworkTypes.add(6);
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    supportedNetworkTypes.add(11);
                    break;
                default:
                    break;
            }
        }

        return supportedNetworkTypes;
    }

    /**
     * Determines the network types enabled by the user
     *
     * @param context The Context
     * @return List of network types (ArrayList<Integer>)
     */
    public static List getEnabledNetworkTypes(Context context) {
        List activeNetworks = new ArrayList();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        for (int i = 0; i <= 12; i++) {
            boolean b = sharedPreferences.getBoolean("pref_key_network_type_enabled_" + i, false);
            if (b) {
                activeNetworks.add(i);
            }
        }
        return activeNetworks;
    }
}
