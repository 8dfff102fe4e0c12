package com.alrano.android.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * <p>
 * This class is used to display a portal. It is normally started through one
 * of the static {@code a} methods, which attach either an {@link f} or a
 * {@link c} to it before the activity is launched.
 * </p>
 * <p>
 * If the portal is not attached to either of them, an error is logged and the
 * portal is closed immediately.
 * </p>
 */
public class AppModuleActivity extends Activity{


	/**
	 * Contains the object that will be attached to the portal when it is
	 * started with an {@link f}.
	 */
	static private f a;

	/**
	 * Contains the object that will be attached to the portal when it is
	 * started with a {@link c}.
	 */
	static private c b;

	/**
	 * The variable that stores what the orientation of the portal will be once
	 * in this class. It is determined from the settings, which are passed into
	 * the class upon invocation.
	 */
	private int c_3;

	/**
	 * Called when the activity is created. It will verify that something is
	 * attached and then attach it to this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

        Intent startIntent = getIntent();
        if (startIntent != null && (a != null || b != null)){

			// Something must have already been attached in order for the
			// application to reach this point.

	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
	        // Get the orientation from the intent.
			c_3 = startIntent.getIntExtra("orientation", 0);
	        
	        if (c_3 == 1){
	        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else if (c_3 == 2){
	        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
	        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	        }
			
			a();
			
		} else {
			
			// Nothing is attached. Log an error, and
			// destroy this activity.
			
			com.alrano.android.f.f.e("AlraNo",d.b(""));
			
			this.finish();	

		}
    }
	
	/**
	 * Attaches the module to this activity.
	 */
	private void a(){	
			if (a != null){
				a.a(this);
			}
			if (b != null){
				b.a(this);
			}
	}
	
	/**
	 * Starts this activity using the passed in listener and settings.
	 * @param context The context to start this activity from.
	 * @param listener The hook to the portal's methods.
	 * @param settings The class that stores the portal settings.
	 * @return A <code>boolean</code>, determining whether the portal was
	 * 			successfully started.
	 */
	public static boolean a(Context context,
			c listener, a settings)
	{
		if (context == null || settings == null || listener == null){
			com.alrano.android.f.f.e("AlraNo",d.b(""));
			return false;
		}
		
		AppModuleActivity.b = listener;
		AppModuleActivity.a = null;
		
		Intent intent = new Intent(context, AppModuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(
			"orientation",
			settings.y()
		);
		context.startActivity(intent);
		
		return true;
	}
	
	/**
	 * Starts this activity using the passed in delegate and settings.
	 * @param context The context to start this activity from.
	 * @param delegate The hook to the portal's methods.
	 * @param settings The class that stores the portal settings.
	 * @return A <code>boolean</code>, determining whether the portal was
	 * 			successfully started.
	 */
	public static boolean a(Context context,
			f delegate, a settings)
	{
		if (context == null || settings == null || delegate == null){
			com.alrano.android.f.f.e("AlraNo",d.b(""));
			return false;
		}
		
		AppModuleActivity.a = delegate;
		AppModuleActivity.b = null;
		
		Intent intent = new Intent(context, AppModuleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(
			"orientation",
			settings.y()
		);
		context.startActivity(intent);
		
		return true;
	}

	/**
	 * Logs the back key press without leaving the portal.
	 */
	@Override
	public void onBackPressed() {
		com.alrano.android.f.f.a("AlraNo",d.b(""));
	}

	/**
	 * Passes landscape and portrait orientation changes on to the module.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
				newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if (a != null){
				a.b(newConfig.orientation);
			}
			if (b != null){
				b.a(newConfig.orientation);
			}
		}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        a = null;
        b = null;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	if (a != null){
			a.e();
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (a != null){
			a.f();
		}
    }
}
