/*
 * Handles the unauthorized broadcast from HttpsHelper by logging the user out locally and sending
 * them back to MainActivity. It clears the in-memory session and deletes the stored login flag and
 * the two password keys from Hawk. It then releases the application state and starts MainActivity
 * with an "UNAUTHORIZED" message-type extra. A null intent or any other action does nothing.
 */
package com.js.theatre.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.js.theatre.activities.MainActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.session.Session;
import com.orhanobut.hawk.Hawk;

import io.vov.vitamio.utils.Log;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.HttpsHelper;

public class UnAuthorizedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && HttpsHelper.ACTION_UNAUTHORIZED.equals(intent.getAction())) {
			Session.getInstance().clear();
			Hawk.delete(Constants.HAWK_ISLOGIN);
			Hawk.delete(Constants.HAWK_PASSWORD);

			Hawk.delete(Constants.HAWK_PWD);
			RYTApplication.getInstance().release();
			Intent mainIntent=new Intent(Intent.ACTION_RUN);
			mainIntent.setClass(context, MainActivity.class);
			// A BroadcastReceiver context is not an Activity, so starting an activity from it
			// needs FLAG_ACTIVITY_NEW_TASK.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra(Constants.ACTION_MSG_TYPE, "UNAUTHORIZED");
			context.startActivity(mainIntent);
			Log.e("UnAuthorizedReceiver","《《《《《Token  UnAuthorizedReceiver》》》》");
		}
	}
		
}
