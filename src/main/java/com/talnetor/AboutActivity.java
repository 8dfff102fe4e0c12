package com.talnetor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class AboutActivity extends Activity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		
		if (((SupersonicApp) getApplicationContext()).f()) setTheme(R.style.AppTheme); else setTheme(R.style.DeviceDefault); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		
		SharedPreferences prefer = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isDonateVersion = !prefer.getBoolean("pinger", true);
		//If the pinger preference is off then show the pro label
		if (isDonateVersion) {
			TextView typeText = (TextView) findViewById(R.id.tvType);
			typeText.setText(getString(R.string.pro));
		}
	}

}
