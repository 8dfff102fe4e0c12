/*
 * Builds a non-cancelable alert dialog about battery optimization whose content depends on an
 * integer status fixed at creation. newInstance stores the status in the arguments, and
 * onCreateDialog reads it back, inflates one layout, shows exactly one of its four text views and
 * sets a matching icon, title and buttons. Status 1 shows a failure with retry and alternative
 * buttons, 2 a completed state with only OK, 3 manual steps with a settings button, and any other
 * value the initial message with an exempt button. Button actions go to BatteryDialogClickListener
 * with codes 0 to 3.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.talnetor.R;

public class BatteryOptimizationDialogFragment extends DialogFragment {
   /**
    * The status goes into the arguments Bundle under "bd", so it survives the fragment being
    * recreated. onCreateDialog reads it back from there.
    */
   public static BatteryOptimizationDialogFragment newInstance(int status) {
      BatteryOptimizationDialogFragment fragment = new BatteryOptimizationDialogFragment();
      Bundle args = new Bundle();
      args.putInt("bd", status);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Missing arguments keep 0, and getInt also falls back to 0 when the key is absent, so both
      // cases reach the default branch.
      int status = 0;
      if (getArguments() != null) {
         status = getArguments().getInt("bd", 0);
      }

      // Inflated with a null parent because the AlertDialog hosts it through setView at the end,
      // not a view group.
      View view = View.inflate(requireActivity(), R.layout.battery_optimization_dialog, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

      switch (status) {
         case 1:
            view.findViewById(R.id.batteryTvMsg).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvFail).setVisibility(View.VISIBLE);
            view.findViewById(R.id.batteryTvSteps).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvDone).setVisibility(View.GONE);
            // Codes 0 and 1 tell the shared listener class which button was pressed; the neutral
            // cancel button has no listener, so pressing it only dismisses the dialog.
            builder.setIcon(R.mipmap.ic_launcher)
               .setTitle(R.string.battery_optimizations_not_disabled)
               .setPositiveButton(R.string.try_again, new BatteryDialogClickListener(this, 0))
               .setNegativeButton(R.string.another_way, new BatteryDialogClickListener(this, 1))
               .setNeutralButton(android.R.string.cancel, null);
            break;
         case 2:
            view.findViewById(R.id.batteryTvMsg).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvFail).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvSteps).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvDone).setVisibility(View.VISIBLE);
            // The completed state swaps in a different icon and offers a single OK button with no
            // listener, so there is nothing left for the user to act on.
            builder.setIcon(R.drawable.setup_complete)
               .setTitle(R.string.app_intro_done_button)
               .setPositiveButton(android.R.string.ok, null);
            break;
         case 3:
            view.findViewById(R.id.batteryTvMsg).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvFail).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvSteps).setVisibility(View.VISIBLE);
            view.findViewById(R.id.batteryTvDone).setVisibility(View.GONE);
            builder.setIcon(R.mipmap.ic_launcher)
               .setTitle(R.string.disable_battery_optimization_manually)
               .setPositiveButton(R.string.action_settings, new BatteryDialogClickListener(this, 2))
               .setNeutralButton(android.R.string.cancel, null);
            break;
         // Covers status 0 and any unrecognized value, so an unexpected status still shows the
         // initial message with the exempt-now button, code 3.
         default:
            view.findViewById(R.id.batteryTvMsg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.batteryTvFail).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvSteps).setVisibility(View.GONE);
            view.findViewById(R.id.batteryTvDone).setVisibility(View.GONE);
            builder.setIcon(R.mipmap.ic_launcher)
               .setTitle(R.string.app_killed)
               .setPositiveButton(R.string.exempt_now, new BatteryDialogClickListener(this, 3))
               .setNeutralButton(android.R.string.cancel, null);
      }

      // The view must be attached before create(), since the builder copies its settings into the
      // dialog at that point.
      return builder.setView(view).create();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Neither back nor an outside touch dismisses the dialog; only its buttons do.
      setCancelable(false);
   }
}
