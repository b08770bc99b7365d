package com.js.theatre.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 手机信息
 */
public class PhoneInfoUtils {

    /**
     * 系统版本，如 "9"
     */
    public static String getSystemVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * MAC address reported by the Wi-Fi service, or "" when Wi-Fi is unavailable.
     */
    public static String getWIFIMacAddress(Context context) {
        // Taken from the application context so the service is not tied to an Activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * MAC address of the network interface that holds the device's first non-loopback address,
     * as "aa:bb:cc:dd:ee:ff"; falls back to the Wi-Fi service's value.
     */
    public static String getLocalMacAddressFromIp(Context context) {
        try {
            // Interfaces without a hardware address, such as loopback, are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                // The first interface, in the platform's enumeration order, that has a MAC and any
                // non-loopback address wins.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            if (sb.length() > 0) sb.append(':');
                            // & 0xff gives 00..ff for each byte, so the byte 0xAB prints as "ab".
                            sb.append(String.format("%02x", b & 0xff));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            // no interface information available
        }
        // Reached when no interface qualifies or enumeration throws, including a null enumeration,
        // which Collections.list rejects.
        return getWIFIMacAddress(context);
    }
}
