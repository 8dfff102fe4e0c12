/*
 * Reacts to connectivity broadcasts by starting or stopping ReconnectService and recording
 * connection drops. onReceive reads the active and mobile network states and takes one of three
 * paths: an active connection, a mobile network that is available but not active, or no usable
 * mobile network. A drop is logged only when the app is not force-stopped and the active network
 * is absent or mobile. The entry goes into a fixed-size rotating log of Rlog keys and, if the log
 * page is showing, a local UPDATE_RECONNECTOR_SCREEN broadcast is sent.
 */
package com.talnetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.Dispatcher;

/**
 * broadcast receiver responsible for dealing with connection state changes
 */

public class ConnectivityChangedReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("CC Receiver","Received Broadcast");
				
		SupersonicApp app = (SupersonicApp) context.getApplicationContext();
		ConnectivityManager cm =  
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);

		// Either lookup can return null, so every later use is guarded; mobInfo describes the
		// mobile network whatever network is active.
		NetworkInfo info = cm.getActiveNetworkInfo();
		NetworkInfo mobInfo = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		
		if (mobInfo != null) {
	        Log.d("CC Receiver", "" +
	                mobInfo.getType() + "" +
	                mobInfo.getReason()+ ", detailed state: " + mobInfo.getDetailedState());
		} else {
			Log.d("CC Receiver", "" );
		}
		
		//CONNECTED
		if ( info !=null && info.isConnected() ) {
			//reconnect
			if ( mobInfo !=null && mobInfo.isConnected() && app.getForceStopped() ) {
				context.stopService(new Intent(context.getApplicationContext(), ReconnectService.class));	
			}
		} else if (mobInfo != null //info not connected so check mobile network for conn state:
				&& mobInfo.isAvailable()) {
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// An empty operator name gets the no-signal toast, and the service is neither started
			// nor stopped.
			String operator = telephony.getNetworkOperatorName();
			if (operator.equals("")){
				Toast.makeText(context, context.getString(R.string.no_signal_cannot_reconnect), Toast.LENGTH_SHORT).show();
			} else {
				if (!app.getForceStopped()) {
					//check active network is cellular, if it is then:
					NetworkInfo activeInfo = cm.getActiveNetworkInfo();
					// Here no active network is connected, so this is null or a disconnected
					// network; a disconnected non-mobile active network leaves the service alone.
					if (activeInfo == null || activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						// start the service
						context.startService(new Intent(context.getApplicationContext(), ReconnectService.class));
						//log the drop
						Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
						// The regex drops the year with its separators, e.g. "MMM d, y" becomes
						// "MMM d"; if applyPattern throws, the locale default with its year is
						// kept.
						SimpleDateFormat df = (SimpleDateFormat)  DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
						try {
							//strip the year from the format (may not work in some locales)
							df.applyPattern(df.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
						} catch (Exception e) {
							//just use the default pattern and put up with the year if necessary
						}
						SimpleDateFormat tf = (SimpleDateFormat)  DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
						String logStamp = df.format(c.getTime()) + context.getString(R.string.comma_space) + tf.format(c.getTime());
						// The log holds at most RlogSize entries (default 50) in Rlog1..RlogN, and
						// RlogPos is the newest index; a size of 0 skips logging, but connectTS is
						// still reset.
						int logSize = preference.getInt("RlogSize", 50);
						SharedPreferences.Editor edit = preference.edit();
						edit.putLong("connectTS", 0);
						if (logSize > 0) {
							int logPos = preference.getInt("RlogPos", 0);
							// Not full: the next slot is used, e.g. position 3 of 50 writes Rlog4.
							if (logPos < logSize ) {
								logPos += 1;
							} else if (logPos == logSize) {
								// Full: each entry moves down one key, so Rlog2..Rlog50 become
								// Rlog1..Rlog49 and the newest overwrites Rlog50; reads come from
								// the stored values, not this editor.
								edit.remove("Rlog1");
								for (int i = 1; i < logPos; i++ ) {
									edit.putString("Rlog" + i, preference.getString("Rlog" + (i+1), context.getString(R.string.no_log)));
								}
							} else {
								// The position is past the size, as after the size was lowered:
								// the old keys are cleared and logging restarts at Rlog1.
								for (int i = 1; i <= logPos; i++){
									edit.remove("Rlog" + i);
								}
								logPos = 1;
							}
							int arbpos = logPos;
							
							edit.putString("Rlog" + arbpos, logStamp + context.getString(R.string.arrow) + context.getString(R.string.connection_dropped)).putInt("RlogPos", arbpos);
						}
						edit.apply();
						//update log if open
						if (app.getLogPageShowing()) {
							Dispatcher lbm = Dispatcher.getInstance(context);
							  //create and send a local broadcast
					        Intent localIntent = new Intent("UPDATE_RECONNECTOR_SCREEN");
							lbm.dispatchBroadcast(localIntent);
						}
					}
				} else if (mobInfo.isConnected()) {
					context.stopService(new Intent(context.getApplicationContext(), ReconnectService.class));
				}
			}
		} else {
			if (app.getForceStopped()) {
				//cellular toggle via settings
				if ((!app.getResetting() && !preference.getBoolean("ToggleRadio", false)) || (app.getResetting() && !preference.getBoolean("resetRadio", false))) {
					context.stopService(new Intent(context.getApplicationContext(), ReconnectService.class));
					Toast.makeText(context, context.getString(R.string.connection_unavailable) + " " + context.getString((R.string.reconnection_aborted)), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.connection_unavailable), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
