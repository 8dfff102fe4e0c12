/*
 * Keeps the app running as a foreground service with a silent status notification. onCreate sets
 * the shared application object's monitorServiceRunning flag and prepares a notification builder,
 * and onDestroy clears that flag. Each start command builds a tap intent that opens ActivityMain
 * and posts the notification through updateNotification. On Android O and later the platform
 * builder is used with a minimum-importance channel; earlier versions use the compat builder, and
 * each later step branches on which builder is non-null.
 */
package com.talnetor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class ArBcMonitorService extends Service {
   Context appContext;
	SupersonicApp app;
   PendingIntent contentIntent = null;
	/**
	 * Set only on Android O and later; otherwise compatBuilder is set instead, so after onCreate
	 * exactly one of the two is non-null.
	 */
	Notification.Builder builder;
	NotificationCompat.Builder compatBuilder;
   /**
    * When true, the small icon is the transparent drawable instead of notification5.
    */
   boolean useTransparentIcon = false;

public void onCreate() {
		super.onCreate();

      this.appContext = getApplicationContext();
      this.app = (SupersonicApp)this.appContext;
		// The flag is written while holding the application object's monitor, so code that locks
		// the same object reads a consistent value.
		synchronized (this.app) { this.app.monitorServiceRunning = true; }

		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			String id = getString( R.string.default_notification_channel_id );
			NotificationManager mgr =
				(NotificationManager)getSystemService( Context.NOTIFICATION_SERVICE );
			NotificationChannel channel =
				new NotificationChannel( id, "CSB", NotificationManager.IMPORTANCE_MIN );

			mgr.createNotificationChannel( channel );

			this.builder = new Notification.Builder( getApplicationContext(), id );
			this.builder.setGroup( "CSB" );
		}
		else {
			this.compatBuilder = new NotificationCompat.Builder( getApplicationContext(), getString( R.string.default_notification_channel_id ) );
		}
	}

	public void onDestroy() {
		synchronized (this.app) { this.app.monitorServiceRunning = false; }
		super.onDestroy();
	}
	
	@SuppressLint("NewApi") 
   private void updateNotification(String title, String text, String tickerText,
                                   boolean isCancel, boolean setTicker, int visibility)
	{
		// Cancelling removes the foreground notification and returns before any builder is
		// touched.
		if( isCancel ) {
			stopForeground( true );
			return;
		}
		if( setTicker && tickerText != null ) {
			if( this.builder == null ) {
				this.compatBuilder.setTicker( tickerText );
			} else {
				this.builder.setTicker( tickerText );
			}
		}
		if( this.builder == null ) {
			this.compatBuilder
				.setContentTitle( title )
				.setContentText( text )
				.setContentIntent( this.contentIntent )
				.setWhen( 0L )
				.setVisibility( Notification.VISIBILITY_SECRET );
		} else {
			this.builder
				.setContentTitle( title )
				.setContentText( text )
				.setContentIntent( this.contentIntent )
				.setWhen( 0 );
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				this.builder.setVisibility( Notification.VISIBILITY_SECRET );
			}
		}
		if( !this.useTransparentIcon ) {
			if( this.builder == null ) {
				this.compatBuilder.setSmallIcon( R.drawable.notification5 );
			} else {
				this.builder.setSmallIcon( R.drawable.notification5 );
			}
		} else if( this.builder == null ) {
			this.compatBuilder.setSmallIcon( R.drawable.transparent );
		} else {
			this.builder.setSmallIcon( R.drawable.transparent );
		}
		if( this.builder == null ) {
			// Using the same notification id on every call replaces the shown notification instead
			// of adding another.
			startForeground( 2147, this.compatBuilder.build());
		} else {
			startForeground( 2147, this.builder.build());
		}
	}

	public int onStartCommand( Intent intent,  int flags, int startId ) {
		Intent notificationIntent = new Intent(this.appContext, ActivityMain.class);
      // Rebuilt on each start command with request code 0 and FLAG_IMMUTABLE, so receivers cannot
      // alter the wrapped intent.
      this.contentIntent = PendingIntent.getActivity(this.appContext, 0,
                                                     notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		// The ticker argument is ignored here because setTicker is false.
		updateNotification( getString( R.string.auto_reconnector ),
                          getString( R.string.battery_life_not_affected_notification ),
                          "",
                          false,
                          false,
                          0 );

		// If the system kills the service, it restarts it and redelivers the last intent.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
