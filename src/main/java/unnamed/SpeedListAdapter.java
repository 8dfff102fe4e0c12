/*
 * Colors each row of a string list by the first phrase group its text contains. Phrases are
 * localized strings looked up per row, and mode picks one of two rule sets. Checks run green, then
 * yellow, then orange, with red for anything else.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talnetor.R;

import java.util.ArrayList;

/**
 * Colours each row of a string list with a gradient chosen by the text it contains.
 */
public final class SpeedListAdapter extends ArrayAdapter {
    /**
     * 0 selects the first rule set; any other value selects the second.
     */
    public final int mode;
    public final ArrayList items;

    public SpeedListAdapter(Context context, ArrayList items, int mode) {
        super(context, R.layout.mylistview, items);
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                // Each branch sets a background, so a recycled convertView never keeps an earlier
                // row's color.
                View view = super.getView(position, convertView, parent);
                Context context = getContext();
                String item = (String) items.get(position);
                // Order decides ties: a row holding both the ping_successful and the resetting
                // text turns green, because the green test runs first.
                if (item.contains(context.getString(R.string.ping_successful))
                        || item.contains(context.getString(R.string.connected))) {
                    view.setBackgroundResource(R.drawable.green_gradient);
                } else if (item.contains(context.getString(R.string.recovered))
                        || item.contains(context.getString(R.string.resetting))
                        || item.contains(context.getString(R.string.waiting_for_connection))
                        || item.contains(context.getString(R.string.settings_changed))
                        || item.contains(context.getString(R.string.ping_switched))) {
                    view.setBackgroundResource(R.drawable.yellow_gradient);
                } else if (item.contains(context.getString(R.string.service_started))
                        || item.contains(context.getString(R.string.changes_applied))
                        || item.contains(context.getString(R.string.too_many_failures))) {
                    view.setBackgroundResource(R.drawable.orange_gradient);
                } else {
                    view.setBackgroundResource(R.drawable.red_gradient);
                }
                return view;
            }
            default: {
                View view = super.getView(position, convertView, parent);
                Context context = getContext();
                String item = (String) items.get(position);
                // Second rule set: connected, connected_identifier and connection_reset give
                // green, force_connect and reconnection_aborted give yellow, activated gives
                // orange.
                if (item.contains(context.getString(R.string.connected))
                        || item.contains(context.getString(R.string.connected_identifier))
                        || item.contains(context.getString(R.string.connection_reset))) {
                    view.setBackgroundResource(R.drawable.green_gradient);
                } else if (item.contains(context.getString(R.string.force_connect))
                        || item.contains(context.getString(R.string.reconnection_aborted))) {
                    view.setBackgroundResource(R.drawable.yellow_gradient);
                } else if (item.contains(context.getString(R.string.activated))) {
                    view.setBackgroundResource(R.drawable.orange_gradient);
                } else {
                    // Any text matching no phrase, including an empty string, falls through to
                    // red.
                    view.setBackgroundResource(R.drawable.red_gradient);
                }
                return view;
            }
        }
    }
}
