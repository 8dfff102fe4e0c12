/*
 * Shows the help screen with an optional ad banner and buttons for email, about, sharing,
 * instructions and going back. onCreate sets the theme and the layout for the current orientation,
 * then setupViews binds the views. onConfigurationChanged swaps the layout and runs setupViews
 * again. The ad is reloaded in two cases after it failed while offline. onResume retries when the
 * network is back. A connectivity receiver, registered only between onResume and onPause, reloads
 * it when the banner is hidden.
 */
package com.talnetor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import unnamed.ClickHandler;


public class HelpActivity extends Activity {
	AdView adView;
	/**
	 * Set only when a load fails while offline; onResume uses it to choose between reloading and
	 * resuming the ad.
	 */
	boolean adLoadFailed = false;
	SupersonicApp app;
	BroadcastReceiver connectivityReceiver;

	/**
	 * Does nothing unless the "0x" preference is true, its default. A failure while online leaves
	 * the banner visible; only an offline failure hides it.
	 */
	private void loadAd() {

		if (app.prefs.getBoolean("0x", true)) {
			adView = (AdView) findViewById(R.id.adViewHelp);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(LoadAdError errorCode) {
					if (!isNetworkConnected()) {
						adView.setVisibility(View.GONE);
						adLoadFailed = true;
					}
				}
				@Override
				public void onAdLoaded() {
					adView.setVisibility(View.VISIBLE);
					adLoadFailed = false;
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	/**
	 * Must run after every setContentView, because the new layout brings new view instances that
	 * need listeners again.
	 */
	private void setupViews() {
		adView = (AdView) findViewById(R.id.adViewHelp);
		if (app.prefs.getBoolean("0x", true)) {
			loadAd();
		} else {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}

		ImageButton back = (ImageButton) findViewById(R.id.btnhBack);
		Button inst = (Button) findViewById(R.id.btnInst);
		Button share = (Button) findViewById(R.id.btnShare);
		Button about = (Button) findViewById(R.id.btnAbout);
		// The activity as a Context, captured for the intents built inside the listeners.
		final Context activity = this;
		Button email = (Button) findViewById(R.id.btnEmail);
		email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				ClickHandler.sendEmail(HelpActivity.this, app);
			}
		});

		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ActivityAbout.class);
				startActivity(intent);

			}	
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
				HelpActivity.this.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.tell_a_friend_via)));
			}

		});
		inst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the instructions with the boolean extra set to true, which
				// InstructionsActivity reads to hide its checkbox.
				startActivity(
						new Intent(activity, InstructionsActivity.class).putExtra("", true)
						);
			}	
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The reverse slide plays because the transition is overridden right after finish.
				overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
			}});
	}
	
	boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
	}	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// The new layout brings its own ad view, so the old one is released first.
		if (adView != null) adView.destroy();
		// An orientation other than portrait or landscape keeps the current layout, but setupViews
		// still rebinds it.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.help_activity);

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.help_activity_landscape);
		}
		this.setupViews();
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that it applies to the window and the
		// layout.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		
		app = (SupersonicApp)this.getApplicationContext();
		if (app.isClassicTheme()) setTheme(R.style.AppTheme); else setTheme(R.style.DeviceDefault); 

		super.onCreate(savedInstanceState);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.help_activity);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.help_activity_landscape);
		}
		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts without extras are ignored.
				if (intent == null || context == null || intent.getExtras() == null)
					return;
				ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = manager.getActiveNetworkInfo();
				if (ni !=null && ni.isConnected()){
					// A banner hidden by an offline failure is loaded again once a network is
					// connected; loadAd itself checks the "0x" preference.
					if(adView.getVisibility() == View.GONE) {
						loadAd();
					}
				}
			}
		};
		this.setupViews();	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.settingsmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDestroy() {

		adView.destroy();

		super.onDestroy();

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_home:
			finish();
			overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
			break;
		case R.id.action_exit:
			// Returns to an ActivityMain instance already in the task, clearing the activities
			// above it, and passes the boolean extra "h0".
			Intent intent = new Intent(getBaseContext(), ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("h0", true);
			startActivity(intent);		

			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; the receiver is active only while the screen is
		// in the foreground.
		unregisterReceiver(connectivityReceiver);
		adView.pause();
	}
	@Override
	protected void onResume() {	
		super.onResume();
		
		// Retries when a load failed offline and the network is now up; otherwise the loaded ad
		// simply resumes.
		if (adLoadFailed && isNetworkConnected()) {
			loadAd();
		} else {
			adView.resume();
		}
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
