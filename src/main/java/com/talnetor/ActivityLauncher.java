/*
 * Entry activity that installs the splash screen and, when "0x" is true, queues a consent request
 * on a background executor. It then picks a route. If "o)" or "x" is true it opens ActivityIntro.
 * If "u*" is at least 2 and a start ad is pending it starts LaunchThread. Otherwise it opens
 * ActivityMain directly. The intro and direct routes finish the launcher themselves.
 */
package com.talnetor;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppPrefs;
import unnamed.ConsentLoader;
import unnamed.ConsentManager;
import unnamed.ConsentParams;
import unnamed.ConsentRequestTask;
import unnamed.Dispatcher;
import unnamed.ErrorHandler;
import unnamed.InAppQueryCallback;
import unnamed.IntKeyListener;
import unnamed.LaunchThread;
import unnamed.SplashApi31;
import unnamed.SplashController;

public class ActivityLauncher  extends AppCompatActivity {
    public SupersonicApp app;

    public final void launchMainActivity() {
            // The launch action and every extra are forwarded, and "bu" true is added on top.
            Intent intent = new Intent(getApplicationContext(), ActivityMain.class)
                    .setAction(getIntent().getAction());
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            intent.putExtra("bu", true);
            startActivity(intent);
            finish();
        }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        app = (SupersonicApp) getApplicationContext();

        if (app.isClassicTheme()) setTheme(R.style.AppTheme);
        else setTheme(R.style.DeviceDefault);


        SplashController splashController;
        // From API 31 SplashApi31 is used; earlier versions use SplashController. Either one is
        // installed before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashController = new SplashApi31(this);
            }
        else{
            splashController = new SplashController(this);
            }
        splashController.install();
        splashController.setOnExitAnimationListener(new IntKeyListener(2));
        super.onCreate(savedInstanceState);
        Dispatcher messenger = Dispatcher.getFallbackInstance(app);

        // The fallback Dispatcher's receiverMap and baseContext fields are cast to the app and to
        // the ConsentManager that hold the state used here.
        AppPrefs prefs = ((SupersonicApp) messenger.receiverMap).prefs;
        if(prefs.getBoolean("0x", true)) {
            ConsentParams configCallback = new ConsentParams(23);
            ConsentManager configStore = (ConsentManager) messenger.baseContext;
            InAppQueryCallback queryCallback = new InAppQueryCallback(15, messenger);
            ErrorHandler errorHandler = new ErrorHandler(4);
            // The requesting flag is set under requestLock before the parameters are replaced and
            // the task is queued.
            synchronized (configStore.requestLock) {
                configStore.requesting = true;
                }
            configStore.parameters = configCallback;
            ConsentLoader loader = configStore.loader;
            ConsentRequestTask loadTask = new ConsentRequestTask(loader, this, configCallback, queryCallback, errorHandler, 7, false);
            // The request runs on the loader's executor, so onCreate goes on to routing without
            // waiting.
            loader.executor.execute(loadTask);
            }
        AppPrefs prefs1=this.app.prefs;

        boolean firstRun = prefs1.getBoolean("o)",true);
        boolean showIntro = prefs1.getBoolean("x", true);

        if (firstRun || showIntro) {
            startActivity(new Intent(getApplicationContext(), ActivityIntro.class)
                    .setAction(getIntent().getAction())
                    .putExtra("bu", true)
                    );
            // "o)" is cleared once the intro has been started, so later launches depend only on
            // "x", which the intro clears on Done.
            this.app.prefsEditor.putBoolean("o)",false).apply();
            finish();
            }
        else {
            // The LaunchThread path needs "u*" of at least 2, a non-null adManager and a start ad
            // loading or ready (startAdPending).
            // Otherwise ActivityMain opens directly.
            if (prefs1.getInt("u*", 0) >= 2 && app.adManager!= null && app.startAdPending) {
                new LaunchThread(this).start();
                }
            else launchMainActivity();
            }
        }
    }
