/*
 * Ties the background BLE service to the Bluetooth adapter's power state. Turning on or on starts
 * BleService. Turning off or off first drops the stored BleInfo table and then stops the service.
 */
package com.js.theatre.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.js.theatre.ble.model.BleInfo;
import com.js.theatre.ble.service.BleService;
import com.js.theatre.utils.DBControl;

public class BluetoothRecevier extends BroadcastReceiver {

    private static final String TAG = "BluetoothRecevier";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG,"onReceive---------" );
        // Switching on a String throws NullPointerException if the intent has no action. Any
        // action other than adapter state change is ignored.
        switch (intent.getAction()) {

            case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态变化

                // The default 0 matches none of the cases below, so an intent without EXTRA_STATE
                // does nothing.
                final int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,0);
                switch (status){
                    // There is no break here, so this falls through to the on case. A normal
                    // power-on therefore reaches startBleService twice, once for turning on and
                    // once for on.
                    case BluetoothAdapter.STATE_TURNING_ON://正在打开，继续按打开处理
                        Log.e(TAG,"onReceive---------STATE_TURNING_ON" );
                    case BluetoothAdapter.STATE_ON://打开
                        Log.e(TAG,"onReceive---------STATE_ON" );
                        startBleService( context);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF://正在关闭，继续按关闭处理
                        Log.e(TAG,"onReceive---------STATE_TURNING_OFF" );
                    // Turning off falls through to here too, so the table drop and the stop can
                    // each run twice per power-off.
                    case BluetoothAdapter.STATE_OFF://关闭
                        Log.e(TAG,"onReceive---------STATE_OFF" );
                        DBControl.getInstance().dropTable(BleInfo.class);
                        stopBleService( context);
                        break;

                }

                break;
        }
    }

    /**
     * Both helpers name the same explicit component, so the ACTION_RUN action does not choose the
     * target.
     */
    private void startBleService(Context context){
        Intent intent = new Intent(Intent.ACTION_RUN);
        intent.setClass(context, BleService.class);
        context.startService(intent);
    }

    /**
     * Stopping a service that is not running is a no-op, so repeated off states are harmless here.
     */
    private void stopBleService(Context context){
        Intent intent = new Intent(Intent.ACTION_RUN);
        intent.setClass(context, BleService.class);
        context.stopService(intent);
    }
}
