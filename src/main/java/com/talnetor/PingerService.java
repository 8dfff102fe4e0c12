/*
 * Runs a foreground service that keeps checking whether the network answers pings and, when pings
 * on mobile data keep failing, starts ReconnectService to reset the connection. onStartCommand
 * reads preferences, collects the system DNS servers, and starts or replaces the pinger thread; an
 * optional power-saver thread registers a screen on/off receiver that asks the pinger to sleep and
 * wakes it with an interrupt. sleepRequested and screenOff are shared between the receiver and the
 * pinger under lock, while counters, a rotating status log and the sleeping flag are kept in the
 * default SharedPreferences. Each ping outcome updates the foreground notification and the log,
 * and sends an UPDATE_PINGER_SCREEN broadcast. The AlternatePing preference selects ICMP pings or
 * HTTP requests.
 */
package com.talnetor;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;

import unnamed.Dispatcher;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class PingerService extends Service {
	Context context;
	SupersonicApp app;
	Dispatcher localBroadcastManager;
	NotificationCompat.Builder notificationBuilder;
	
	PendingIntent contentIntent;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	Thread pingerThread, powerSaverThread;
	
	/**
	 * Fallback ICMP targets, picked at random when no system DNS servers were found or when
	 * pingIcmp has switched away from them; a system property named by
	 * ServiceForeground.HOST_PROPERTY takes precedence over them.
	 */
	String[] defaultHosts = {"8.8.8.8", "8.8.4.4", "139.130.4.5", "141.1.1.1", "208.67.222.222", "208.67.220.220"};
	String[] dnsServers;
	/**
	 * threadCount holds the generation number of the newest pinger thread, and any older thread
	 * whose own copy differs leaves its loop. lastPingState holds the icon code last shown (1
	 * success, 2 failure, 3 waiting, 0 after start) so that an unchanged outcome does not rebuild
	 * the notification.
	 */
	int threadCount, lastPingState = 0;
	Calendar calendar;
	/**
	 * These formatters are shared by the pinger and by callers on other threads, and applyPattern
	 * changes them, so every use below sits inside synchronized (this).
	 */
	SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
	SimpleDateFormat timeFormat = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault());
	/**
	 * pingTimestamp is set when a ping starts or a logged event asks for a fresh time; it prefixes
	 * log entries and the detailed notification text.
	 */
	String pingTimestamp, currentHost;
	/**
	 * useDnsServers flips after each failed ICMP ping, so the next ping tries the other set of
	 * hosts.
	 */
	boolean lastPingNotification = false, transparentNotification = false, sleepRequested = false, screenOff = false,
			resetOnFailure = true, useDnsServers = true;
	/**
	 * Guards sleepRequested, screenOff and the PingerSleeping preference against the screen
	 * receiver and the pinger changing them at the same time.
	 */
	private final Object lock = new Object();
	
	@Override
	public IBinder onBind(Intent intentArg) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
		app = (SupersonicApp) context;
		// The running flag is set before the widget refresh so the widget draws the started state.
		app.setStabilizerRunning(true);
		updateWidget(context);
		notificationBuilder = new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id));
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
		// Threads are only created here; onStartCommand starts them, reusing or replacing them on
		// later starts.
		pingerThread = new Thread(null, pingerRunnable, "BackgroundPinger");
		pingerThread.setPriority(Thread.MAX_PRIORITY);
		powerSaverThread = new Thread(null, powerSaverRunnable, "PowerSaver");
		powerSaverThread.setPriority(Thread.MAX_PRIORITY);
		localBroadcastManager = Dispatcher.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// The interrupt wakes the pinger from its sleep or interval wait, and the running flag
		// cleared below ends its loop.
		pingerThread.interrupt();
		// pingTS is cleared only on a real stop; when the stop comes from a settings change the
		// start time is kept, because onStartCommand then skips setting a new one.
		if (!app.getSettingsChanged()) {
			editor.putLong("pingTS", (long) 0).apply();
			logStatus(getString(R.string.service_stopped), true);
		} else logStatus(getString(R.string.settings_changed), true);
		app.setStabilizerRunning(false);
		updateWidget(context);
		if (screenReceiver != null)
			try {
				unregisterReceiver(screenReceiver);
			} catch (Exception ignore) {}
		// Quits the handler thread that delivers the screen broadcasts.
		if (screenThread != null) screenThread.quit();
		sendPingerUpdate();
		super.onDestroy();
	}
	
	// Called when service is started/restarted
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app.setPingerAborted(false);
		// Tapping the notification opens ActivityMain.
		contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityMain.class), PendingIntent.FLAG_IMMUTABLE);
		
		// Get Preferences
		lastPingNotification = prefs.getBoolean("LastPingNotification", false);
		transparentNotification = prefs.getBoolean("transparentNotification", false);
		resetOnFailure = prefs.getBoolean("resetOnFailure", true);
		
		// Show Notification to let the user know the service is running
		showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), getString(R.string.stabilizing), false, !app.getSettingsChanged(), 0);
		// Resetting the state ensures the first ping result replaces the starting notification.
		lastPingState = 0;
		
		//Get Dns Servers
		Method method;
		try {
			// SystemProperties is reached by reflection; any failure leaves dnsServers null so
			// pingIcmp uses defaultHosts. Empty and repeated values are skipped, so net.dns1 and
			// net.dns2 both holding the same address give one entry.
			method = Class.forName("android.os.SystemProperties").getMethod("get", new Class[] {String.class });
			final ArrayList<String> servers = new ArrayList<>();
			for (final String name : new String[] {"net.dns1", "net.dns2", "net.dns3", "net.dns4" }) {
				final String value = (String) method.invoke(null, name);
				if (value != null && !"".equals(value) && !servers.contains(value)) servers.add(value);
			}
			if (!servers.isEmpty()) this.dnsServers = servers.toArray(new String[servers.size()]);
			else this.dnsServers = null;
		}
		catch (Exception e) {
			this.dnsServers = null;
		}
		
		try {
			//Start or restart service thread
			if (pingerThread.getState() == Thread.State.NEW) pingerThread.start();
			else if (pingerThread.getState() == Thread.State.TERMINATED) {
				pingerThread = new Thread(null, pingerRunnable, "BackgroundPinger");
				pingerThread.setPriority(Thread.MAX_PRIORITY);
				pingerThread.start();
			} else {
				pingerThread.interrupt();
				if (pingerThread.isAlive()) pingerThread.interrupt();
				pingerThread = new Thread(null, pingerRunnable, "BackgroundPinger");
				pingerThread.setPriority(Thread.MAX_PRIORITY);
				pingerThread.start();
			}
			if (app.getSettingsChanged()) logStatus(getString(R.string.changes_applied), true);
			else logStatus(getString(R.string.service_started), true);
		}
		// If already running
		catch (IllegalThreadStateException e) {
			if (app.getSettingsChanged()) logStatus(getString(R.string.settings_not_applied), true);
			else logStatus(getString(R.string.failed_to_start), true);
		}
		sendPingerUpdate();
		
		//Start power saver to put the pinger to sleep while the screen is off
		if (prefs.getBoolean("PowerSaver", true))
			try {
				// The power saver is started at most once per service instance, because only a NEW
				// thread is started.
				if (powerSaverThread.getState() == Thread.State.NEW) powerSaverThread.start();
			} catch (IllegalThreadStateException ignore) {}
		
		// The settings-changed flag is consumed here; on a normal start pingTS records the start
		// time in elapsed-realtime milliseconds.
		if (app.getSettingsChanged()) app.setSettingsChanged(false);
		else editor.putLong("pingTS", SystemClock.elapsedRealtime()).apply();
		// A redelivered start keeps the pinger asleep if it was sleeping before
		if ((flags & START_FLAG_REDELIVERY) != 0) {
			// With a redelivered start after the service was killed while asleep, setting both
			// flags sends the new pinger straight back to sleep; a normal start clears the
			// persisted flag instead.
			if (prefs.getBoolean("PingerSleeping", false)) {
				synchronized (lock) {
					sleepRequested = true;
					screenOff = true;
				}
			}
		} else editor.putBoolean("PingerSleeping", false).apply();
		// START_REDELIVER_INTENT makes the system restart the service with the last intent and the
		// START_FLAG_REDELIVERY flag, which the check above depends on.
		return START_REDELIVER_INTENT;
	}
	
	//Power saver (puts the pinger to sleep while the screen is off)
	private Runnable powerSaverRunnable = new Runnable() {
		// This run only registers the receiver and then ends; the broadcasts arrive later on the
		// handler thread created below.
		public void run() {	
			//Register a receiver to listen ACTION_SCREEN_ON and ACTION_SCREEN_OFF broadcasts
			IntentFilter screenFilter = new IntentFilter();
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Ignore the sticky broadcast delivered on registration
					if (isInitialStickyBroadcast()) return;
					// Screen off only sets the request; the pinger checks it at the top of its
					// next loop pass, after the current ping and interval wait.
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) synchronized (lock) {
						screenOff = true;
						sleepRequested = true;
					}
					else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
						boolean shouldStart;
						synchronized (lock) {
							// If the screen comes back on before the pinger fell asleep, screenOff
							// is still true (the pinger clears it on falling asleep) and the
							// request is simply cancelled.
							if (screenOff && sleepRequested) sleepRequested = false;
							shouldStart = prefs.getBoolean("PingerSleeping", false);
						}
						if (shouldStart) {
							powerSaverThread.interrupt();
							synchronized (lock) {
								// The request is cleared before the interrupt so the woken pinger
								// reads false and resumes instead of returning.
								if (sleepRequested) sleepRequested = false;
								pingerThread.interrupt();
							}
							try {
								// A pinger that returned instead of resuming is replaced with a
								// fresh thread.
								if (pingerThread.getState() == Thread.State.TERMINATED) {
									pingerThread = new Thread(null, pingerRunnable, "BackgroundPinger");
									pingerThread.setPriority(Thread.MAX_PRIORITY);
									pingerThread.start();
									sendPingerUpdate();
								}
							} catch (Exception ignore) {}
							}
						}
				}
			};
			// The receiver runs on its own looper, off the main thread; screenThread keeps it so
			// onDestroy can quit it.
			HandlerThread handlerThread = new HandlerThread("ht");
			handlerThread.start();
			screenThread = handlerThread;
			Handler handler = new Handler(handlerThread.getLooper());
			registerReceiver(screenReceiver, screenFilter, null, handler);
		}
	};
	
	//Pinger Thread
	private Runnable pingerRunnable = new Runnable() {
		public void run() {
			// pingCheckSecs is the default interval when PingIntervalSecs is unset.
			int pingCheckSecs = 4, pingResets = 0, threadTemp = 0;
			// Each pinger takes the stored counter as its generation and stores the next value,
			// wrapping to 0 at 1000000. For example, a thread that reads 5 stores 6, and its
			// replacement then reads 6, so the old thread's 5 no longer matches threadCount.
			threadTemp = prefs.getInt("pingThreadCount", 0);
			if (threadTemp >= 1000000) editor.putInt("pingThreadCount", 0).apply();
			else editor.putInt("pingThreadCount", threadTemp + 1).apply();
			threadCount = threadTemp;
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			boolean connected = true, sleeping = false;
			int pingFailureCount = 0;
			while (!Thread.interrupted() && app.getStabilizerRunning() && threadTemp == threadCount) {
				synchronized (lock) {
					sleeping = sleepRequested;
				}
				// While asleep the flag is persisted and the thread waits until interrupted. If
				// sleepRequested is still true on waking (an interrupt from onDestroy or a
				// restart), the thread returns; otherwise it logs the resume and goes on pinging.
				while (sleeping) {
					try {
						synchronized (lock) {
							editor.putBoolean("PingerSleeping", true).apply();
							screenOff = false;
						}
						logStatus(getString(R.string.sleeping), true);
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
						synchronized (lock) {
							editor.putBoolean("PingerSleeping", false).apply();
							sleeping = sleepRequested;
						}
						if (sleeping) return;
						logStatus(getString(R.string.resumed), true);
					}
					sendPingerUpdate();
				}
				NetworkInfo info = manager.getActiveNetworkInfo();
				// A force stop is handled like a lost connection, so no pinging happens.
				if (!app.getForceStopped() && info != null && info.isConnected()) {
					// connected is false only after the waiting branch ran, so these steps run
					// once per reconnection.
					if (!connected) {
						showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), getString(R.string.stabilizing), false, false, 0);
						app.setPingerWaiting(false);
						updateWidget(context);
						if (app.getMainScreenStarted()) localBroadcastManager.dispatchBroadcast(
								new Intent("UPDATE_SCREEN").putExtra("PingerEvent", true).putExtra("PingerContinue", true));
						logStatus(getString(R.string.connected), true);
						sendPingerUpdate();
						connected = true;
						lastPingState = 0;
					}
					//Do ping
					
					if (!ping()) {
						//Show failure and update ping count

						NetworkInfo info1 = manager.getActiveNetworkInfo();
						// If the network dropped or a force stop happened, the failure is not
						// counted and the next pass takes the waiting branch.
						if (app.getForceStopped() || info1 == null) continue;
						if (!info1.isConnected()) continue;

						// With last-ping details on, every result rewrites the notification with
						// its time; otherwise it is rebuilt only when the state changes.
						if (lastPingNotification) {

							String text = pingTimestamp + getString(R.string.arrow) + getString(R.string.ping_failed);
							showNotification(getString(R.string.stabilizing_connection), text, "", false, false, 2);
						} else if (lastPingState != 2) {
							showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.ping_failed), "", false, false, 2);
						}

						lastPingState = 2;


						logStatus(getString(R.string.ping_failed), false);
						editor.putInt("pingFailures", prefs.getInt("pingFailures", 0) + 1).putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
						sendPingerUpdate();
						pingFailureCount++;
						// With resetOnFailure, up to two more pings are tried before a reset, and
						// each failed one is counted. A full failing cycle therefore adds three to
						// pingFailureCount and to the stored failures.
						if (resetOnFailure && !app.getForceStopped()) {
							//Ping again before resetting
							if (ping()) {

								if (lastPingNotification) {

									String text = pingTimestamp + getString(R.string.arrow) + getString(R.string.ping_successful);
									showNotification(getString(R.string.stabilizing_connection), text, "", false, false, 1);
								} else if (lastPingState != 1) {
									showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, false, 1);
								}

								lastPingState = 1;

								pingFailureCount = 0;
								pingResets = 0;
								editor.putInt("pingSuccess", prefs.getInt("pingSuccess", 0) + 1).putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
								logStatus(getString(R.string.recovered), false);
								sendPingerUpdate();
							}
							else {
								NetworkInfo info2 = manager.getActiveNetworkInfo();
								if (app.getForceStopped() || info2 == null) continue;
								if (!info2.isConnected()) continue;

								if (lastPingNotification) {

									String text = pingTimestamp + getString(R.string.arrow) + getString(R.string.ping_failed);
									showNotification(getString(R.string.stabilizing_connection), text, "", false, false, 2);
								} else if (lastPingState != 2) {
									showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.ping_failed), "", false, false, 2);
								}

								lastPingState = 2;
								logStatus(getString(R.string.ping_failed), false);
								editor.putInt("pingFailures", prefs.getInt("pingFailures", 0) + 1).putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
								sendPingerUpdate();
								pingFailureCount++;
								if (ping()) {
									if (lastPingNotification) {

										String text = pingTimestamp + getString(R.string.arrow) + getString(R.string.ping_successful);
										showNotification(getString(R.string.stabilizing_connection), text, "", false, false, 1);
									} else if (lastPingState != 1) {
										showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, false, 1);
									}

									lastPingState = 1;
									pingFailureCount = 0;
									pingResets = 0;
									editor.putInt("pingSuccess", prefs.getInt("pingSuccess", 0) + 1);

									logStatus(getString(R.string.recovered), false);
									editor.putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
									sendPingerUpdate();
								} else {
									NetworkInfo info3 = manager.getActiveNetworkInfo();
									if (app.getForceStopped() || info3 == null) continue;
									if (!info3.isConnected()) continue;
									// Only mobile data connections get reset
									if (info3.getType() != ConnectivityManager.TYPE_MOBILE) continue;
									//Wait for 2 s
									try {
										Thread.sleep(2000);
									} catch (InterruptedException e) {
										break;
									}
									// After the 2 s wait, the mobile network itself is checked,
									// not just the active one.
									manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
									NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
									if (mobileInfo != null && mobileInfo.isConnected() && !app.getForceStopped()) {
										//Abort after too many resets
										if (pingResets >= 6) {
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												break;
											}
											logStatus(getString(R.string.too_many_resets), true);
											sendPingerUpdate();
											app.setPingerAborted(true);
											//Check if we need to update ui
											if (app.getMainScreenStarted()) localBroadcastManager.dispatchBroadcast(
													new Intent("UPDATE_SCREEN").putExtra("PingerEvent", true).putExtra("PingerAbort", true));
											//Sleep again
											try {
												Thread.sleep(300);
											} catch (InterruptedException e) {
												break;
											}
											logStatus(getString(R.string.aborting), true);
											editor.putInt("pingFailures", prefs.getInt("pingFailures", 0) + 1);
											editor.putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
											sendPingerUpdate();
											stopSelf();
											return;
										}
										try {
											//Start ReconnectService to reconnect
											Intent myIntent = new Intent(context, ReconnectService.class);
											myIntent.putExtra("ResetCalled", true);
											startService(myIntent);
											logStatus(getString(R.string.resetting), true);
											editor.putInt("pingResets", prefs.getInt("pingResets", 0) + 1);
											pingResets++;
										} catch (Exception e) {
											//Failed to start the reset
											logStatus(getString(R.string.reset_failed), true);
										}
									} else {
										//Mobile data is no longer connected
										logStatus(getString(R.string.ping_failed), false);
									}
									// The failure is counted whether or not the reset started, and
									// this apply also writes the pingResets value put above.
									editor.putInt("pingFailures", prefs.getInt("pingFailures", 0) + 1);
									editor.putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
									sendPingerUpdate();
									pingFailureCount++;
								}
							}
						}
					}
					else {
						//Ping successful
						if (lastPingNotification) {

							String text = pingTimestamp + getString(R.string.arrow) + getString(R.string.ping_successful);
							showNotification(getString(R.string.stabilizing_connection), text, "", false, false, 1);
						} else if (lastPingState != 1) {
							showNotification(getString(R.string.stabilizing_connection), getString(R.string.auto_pinger) + " | " + getString(R.string.boosting), "", false, false, 1);
						}

						lastPingState = 1;
						pingFailureCount = 0;
						pingResets = 0;
						logStatus(getString(R.string.ping_successful), false);
						editor.putInt("pingSuccess", prefs.getInt("pingSuccess", 0) + 1).putInt("pingCount", prefs.getInt("pingCount", 0) + 1).apply();
						sendPingerUpdate();
					}
					try {
						// The interval is read on every pass so a changed preference applies
						// without a restart; for example, the default of 4 gives a 4000 ms wait.
						Thread.sleep(prefs.getInt("PingIntervalSecs", pingCheckSecs) * 1000);
					} catch (InterruptedException e) {
						break;
					}
					// If not connected
				} else {
					// The waiting steps run once per disconnection; after that, connectivity is
					// polled every 5 s.
					if (connected) {
						logStatus(getString(R.string.waiting_for_connection), true);
						showNotification(getString(R.string.stabilizing_connection), getString(R.string.waiting_for_connection), "", false, false, 3);
						connected = false;
						sendPingerUpdate();

						lastPingState = 3;
						if (app.getMainScreenStarted()) localBroadcastManager.dispatchBroadcast(
								new Intent("UPDATE_SCREEN").putExtra("PingerEvent", true).putExtra("PingerWaiting", true));
						app.setPingerWaiting(true);
						updateWidget(context);
					}
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						break;
					}
				}
				// Switch the ping method after too many failures
				if (pingFailureCount >= 9) {
					editor.putBoolean("AlternatePing", !prefs.getBoolean("AlternatePing", false)).apply();
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						break;
					}
					logStatus(getString(R.string.too_many_failures), true);
					sendPingerUpdate();
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						break;
					}
					logStatus(getString(R.string.ping_switched), true);
					sendPingerUpdate();
					pingFailureCount = 0;
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}
	};
	
	private void showNotification(String title, String text, String text2, boolean cancel, boolean status, int icon) {
		// cancel removes the foreground state together with its notification instead of updating
		// it.
		if (cancel) stopForeground(true);
		else {
			if (status && text2 != null) notificationBuilder.setTicker(text2);
			// setWhen(0L) and priority -1 (low) keep the ongoing notification unobtrusive.
			notificationBuilder.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setWhen(0L).setPriority(-1);
			// Icon codes are 1 success, 2 failure, 3 waiting and 0 starting, with separate
			// drawables before Lollipop; the transparent option replaces all of them.
			if (!transparentNotification) switch (icon) {
				case 1:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						notificationBuilder.setSmallIcon(R.drawable.notificationpok);
					else notificationBuilder.setSmallIcon(R.drawable.notificationpok5);
					break;
				case 2:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						notificationBuilder.setSmallIcon(R.drawable.notificationpf);
					else notificationBuilder.setSmallIcon(R.drawable.notificationpf5);
					break;
				case 3:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						notificationBuilder.setSmallIcon(R.drawable.notificationpw);
					else notificationBuilder.setSmallIcon(R.drawable.notificationpw5);
					break;
				case 0:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						notificationBuilder.setSmallIcon(R.drawable.notificationp);
					else notificationBuilder.setSmallIcon(R.drawable.notificationp5);
					break;
			}
			else notificationBuilder.setSmallIcon(R.drawable.transparent);
			// A fixed id makes each call replace the same foreground notification instead of
			// adding one.
			startForeground(2146, notificationBuilder.build());
		}
	}
	
	/**
	 * update true stamps the entry with the current time; false reuses pingTimestamp, so ping
	 * results carry the time their ping began.
	 */
	private void logStatus(final String message, boolean update) {
		synchronized (this) {
			if (update) {
				calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
				try {
					// Removes the year and the separators around it from the medium date pattern,
					// so for example "MMM d, y" becomes "MMM d"; later calls find no year and
					// leave it unchanged.
					dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
				} catch (Exception ignore) {}
				pingTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
			}
			// The log keeps entries Plog1..PlogN with the count in PlogPos. Below the size the
			// next slot is used; when full, each entry moves down one and the new one goes last,
			// so with size 50 Plog2 becomes Plog1 and the new entry is Plog50. A size of 0 or less
			// disables logging.
			int logSize = prefs.getInt("PlogSize", 50), logPos;
			if (logSize > 0) {
				logPos = prefs.getInt("PlogPos", 0);
				if (logPos < logSize) logPos++;
				else
					if (logPos == logSize) {
					editor.remove("Plog1");
					for (int i = 1; i < logPos; i++)
						editor.putString("Plog" + i, prefs.getString("Plog" + (i + 1),
																			getString(R.string.no_log)));
				} else {
					// Log size was reduced, start over
					for (int i = 1; i <= logPos; i++)
						editor.remove("Plog" + i);
					logPos = 1;
				}
				editor.putString("Plog" + logPos, pingTimestamp + getString(R.string.arrow) + message)
						.putInt("PlogPos", logPos).apply();
			}
		}
	}
	
	private boolean ping() {
		return prefs.getBoolean("AlternatePing", false) ? pingHttp() : pingIcmp();
	}
	
	/**
	 * Any HTTP response code counts as success; -1 means no valid HTTP response. Connection errors
	 * and the 7.5 s connect or 5 s read timeouts throw to pingHttp, and the connection is always
	 * disconnected.
	 */
	private boolean pingUrl(URL url) throws IOException {
		synchronized (this) {
			calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			try {
				dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
			} catch (Exception ignore) {}
			pingTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(5000);
		connection.setConnectTimeout(7500);
		connection.setRequestMethod("GET");
		connection.setDoInput(true);
		try {
			connection.connect();
			return connection.getResponseCode() != -1;
		} finally {
			connection.disconnect();
		}
	}
	
	private boolean pingHttp() {
		boolean success;
		try {
			// Each target is passed through ServiceForeground.checkTarget. The next target is
			// tried only when one throws, so a false result is returned as is.
			success = pingUrl(ServiceForeground.checkTarget("http://www.google.com/humans.txt"));
		} catch (Exception e) {
			try {
				success = pingUrl(ServiceForeground.checkTarget("https://duckduckgo.com/robots.txt"));
			} catch (Exception e2) {
				try {
					success = pingUrl(ServiceForeground.checkTarget("http://www.this-page-intentionally-left-blank.org/blank.css"));
				} catch (Exception e3) {
					success = false;
				}
			}
		}
		return success;
	}
	
	private boolean pingIcmp() {
		Process process;
		boolean success = false;
		try {
			// The first else belongs to the inner if, so with useDnsServers set but no DNS servers
			// found a default host is used; the last else covers useDnsServers being false.
			if (useDnsServers) if (dnsServers != null)
				currentHost = dnsServers[new Random().nextInt(dnsServers.length)];
			else currentHost = System.getProperty(ServiceForeground.HOST_PROPERTY, defaultHosts[new Random().nextInt(defaultHosts.length)]);
			else currentHost = System.getProperty(ServiceForeground.HOST_PROPERTY, defaultHosts[new Random().nextInt(defaultHosts.length)]);
			// Sends one echo with a 5 s timeout, trying the absolute path first and then a lookup
			// of plain "ping".
			try { process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -W 5 " + currentHost); }
			catch (Exception e) { process = Runtime.getRuntime().exec("ping -c 1 -W 5 " + currentHost);	}
			synchronized (this) {
				calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
				try {
					dateFormat.applyPattern(dateFormat.toPattern().replaceAll("[^\\p{Alpha}.]*y+[^\\p{Alpha}]*", ""));
				} catch (Exception ignore) {}
				pingTimestamp = dateFormat.format(calendar.getTime()) + getString(R.string.comma_space) + timeFormat.format(calendar.getTime());
			}
		}
		// If icmp ping fails then switch to http ping
		catch (Exception e) {
			logStatus(getString(R.string.ping_switched), false);
			editor.putBoolean("AlternatePing", true).apply();
			sendPingerUpdate();
			return pingHttp();
		}
		int exitCode;
		try {
			// If the wait is interrupted, the ping counts as failed.
			exitCode = process.waitFor();
		} catch (Exception e) {
			return success;
		}
		try {
			process.destroy();
		} catch (Exception ignore) {}
		// Exit code 0 means a reply arrived.
		if (exitCode == 0) success = true;
		// Alternate between the DNS servers and the default hosts after a failure
		else useDnsServers = !useDnsServers;
		return success;
	}
	
	private BroadcastReceiver screenReceiver;
	private HandlerThread screenThread;
	
	private void sendPingerUpdate() {
		// Updates go out only after consent has been given.
		if (app.getConsentGiven()) localBroadcastManager.dispatchBroadcast(new Intent("UPDATE_PINGER_SCREEN"));
	}
	
	/**
	 * Refreshes the widget by calling WidgetAKA.onUpdate with every placed widget id; nothing
	 * happens when none are placed.
	 */
	void updateWidget(Context context) {
		if (context != null) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context, WidgetAKA.class);
			int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
			if (widgetIds != null && widgetIds.length != 0)
				new WidgetAKA().onUpdate(context, appWidgetManager, widgetIds);
		}
	}
}
