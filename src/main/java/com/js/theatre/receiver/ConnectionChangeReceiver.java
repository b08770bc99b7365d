/*
 * Shows a short "NO connection!" toast either when the custom NO_CONNECTION_ACTION arrives or when
 * any broadcast finds the network down. The toast appears only when the context given to the
 * constructor belongs to the activity currently on top.
 */
package com.js.theatre.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.js.theatre.utils.CommonUtils;

import ren.ryt.library.utils.NetworkUtils;

/**
 * 网络状态变化广播接收
 * 
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public static final String NO_CONNECTION_ACTION = "NO_CONNECTION_ACTION";
    private Context mContext;

    public ConnectionChangeReceiver(Context context){
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The custom action alone is enough to warn, even if the network is actually connected.
        if(NO_CONNECTION_ACTION.equals(intent.getAction()) || !NetworkUtils.isNetworkConnected(context)){
            // The check uses the class name of the stored constructor context, not the context
            // passed to onReceive.
            if(CommonUtils.isTopActivity(mContext,mContext.getClass().getName())){
                Toast.makeText(context, "NO connection!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
