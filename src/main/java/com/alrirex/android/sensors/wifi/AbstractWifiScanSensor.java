package com.alrirex.android.sensors.wifi;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.alrirex.android.sdk._internal.cr;
import com.alrirex.android.sdk._internal.dv;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for receivers that pass Wi-Fi scan results to the provider in a; c tracks registration so
 * start and stop stay paired.
 */
public abstract class AbstractWifiScanSensor extends BroadcastReceiver {
  // provider that receives the scan results
  protected final dv a;
  public final WifiManager b;
  // sensor type reported with the results
  protected final int d;
  // whether this receiver is registered for scan results
  public volatile boolean c;
  public Handler e;

  public AbstractWifiScanSensor(int sensorType, WifiManager wifiManager, dv provider) {
    this.d = sensorType;
    this.b = wifiManager;
    this.a = provider;
    this.e = new Handler();
  }

  /**
   * Forwards one batch of scan results, tagged with sensor type d, to the provider.
   */
  public final void a(List<ScanResult> scanResults) {
    // Results that arrive after stopping are dropped, so nothing reaches the provider once c is
    // false.
    if (!this.c) {
      return;
    }
    // A null batch is sent as an empty list, so the provider never gets null.
    List<ScanResult> results = scanResults == null ? new ArrayList<ScanResult>(0) : scanResults;

    dv provider = this.a;
    int type = this.d;
    cr event = provider.a(type, results);
    provider.e.a(type, event);
  }

  /**
   * Registers this receiver for scan results.
   * @return true if started or false if already running
   */
  public boolean a(long period) {
    if (this.c) {
      return false;
    }
    // Set before registering, so a second call sees the flag and returns false without registering
    // twice.
    this.c = true;

    this.a.f.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    return true;
  }

  /**
   * Unregisters this receiver from scan results.
   * @return true if stopped or false if not running
   */
  public boolean a() {
    if (!this.c) {
      return false;
    }
    // Cleared before unregistering, so late callbacks are dropped by the check in the forwarding
    // method.
    this.c = false;
    this.a.f.unregisterReceiver(this);
    return true;
  }

  public final class a {
    public int a, f, h, i;
    public long b, c, d, g;
    public float e;

    @Override public final String toString() {
      return "ScanStats{" +
          "timesReceived=" + a +
          ", startTime=" + b +
          ", minInterval=" + c +
          ", maxInterval=" + d +
          ", averageFrequency=" + e +
          ", timesScanned=" + f +
          ", lastReceivedMillis=" + g +
          ", maxResults=" + h +
          ", minResults=" + i +
          '}';
    }
  }
}
