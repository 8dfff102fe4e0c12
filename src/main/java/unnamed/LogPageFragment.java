/*
 * onCreateView must run first, because it sets the app, dispatcher, adapter and chronometer that
 * the other methods use. onResume registers the receiver, sets the shared flag and reloads.
 * onPause undoes these steps in reverse order and stops the chronometer.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talnetor.R;
import com.talnetor.SupersonicApp;

import java.util.ArrayList;

/**
 * A log page of the main screen, newest entry first, with the time since its service part
 * started. Mode 0 is the pinger log ("3<i>", count "aa", start "a", update "u6"), mode 1 the
 * reconnector log ("b<i>", count "v", last connect "l", update "r2"); the mode is also
 * SpeedListAdapter's. While a page is resumed the services broadcast their log updates.
 */
public class LogPageFragment extends Fragment {
    public final int mode;
    /**
     * Shared with the adapter and refilled in place rather than replaced, so notifyDataSetChanged
     * is enough to refresh the list.
     */
    public final ArrayList items = new ArrayList();
    public SpeedListAdapter adapter;
    public Chronometer uptime;
    public SupersonicApp app;
    public Dispatcher broadcastManager;

    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded skips broadcasts that arrive after the fragment has detached, when getString
            // in loadLog would throw.
            if (isAdded()) loadLog();
        }
    };

    public LogPageFragment(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_log, container, false);
        app = (SupersonicApp) inflater.getContext().getApplicationContext();
        broadcastManager = Dispatcher.getInstance(app);
        adapter = new SpeedListAdapter(inflater.getContext(), items, mode);
        ((ListView) view.findViewById(R.id.logList)).setAdapter(adapter);
        uptime = view.findViewById(R.id.logUptime);
        uptime.setOnChronometerTickListener(new ElapsedTimeFormatter());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter(mode == 0 ? "u6" : "r2"));
        setListening(true);
        loadLog();
    }

    @Override
    public void onPause() {
        setListening(false);
        broadcastManager.unregisterReceiver(updateReceiver);
        uptime.stop();
        super.onPause();
    }

    /** Sets the services' logPageShowing flag: they send "u6"/"r2" only while it is set. */
    public final void setListening(boolean listening) {
        // Synchronized on the app object, so the write is visible to any thread that reads the
        // flag while holding that lock.
        synchronized (app) {
            app.logPageShowing = listening;
        }
    }

    public final void loadLog() {
        String prefix = mode == 0 ? "3" : "b";
        String noLog = getString(R.string.no_log);
        int count = app.prefs.getInt(mode == 0 ? "aa" : "v", 0);
        items.clear();
        // Walks from the highest index down, so the newest entry comes first. For example, mode 1
        // with count 3 reads b3, b2 and b1, and any missing key shows the no-log text.
        for (int i = count; i >= 1; i--) {
            items.add(app.prefs.getString(prefix + i, noLog));
        }
        // A count of 0 leaves the list empty, so a single no-log line is shown instead.
        if (items.isEmpty()) {
            items.add(noLog);
        }
        adapter.notifyDataSetChanged();
        // An elapsedRealtime start time; 0 means the part is not running.
        long start = app.prefs.getLong(mode == 0 ? "a" : "l", 0L);
        // A start later than the current elapsedRealtime, which restarts at boot, would show
        // negative time, so it is treated as not running.
        if (start != 0L && start <= SystemClock.elapsedRealtime()) {
            uptime.setBase(start);
            uptime.start();
        } else {
            uptime.stop();
            uptime.setBase(SystemClock.elapsedRealtime());
        }
        // Forces one tick now so the text updates at once, including when the chronometer has just
        // been stopped.
        uptime.getOnChronometerTickListener().onChronometerTick(uptime);
    }
}
