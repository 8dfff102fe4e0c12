/*
 * Shows a one-time setup screen where the user picks between using an app and using a computer,
 * and each choice is wired to a SetupChoiceClickListener. The app choice is disabled and dimmed
 * below Android 11, with a notice shown in its place. The static logger sends the chosen option to
 * Firebase Analytics using English strings, so the values do not depend on the device language.
 * checkConsent gates progress on two consent checkboxes found in the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talnetor.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class OneTimeSetupFragment extends Fragment {

  /** Log the setup device choice in English in Firebase Analytics */
  public static void logSetupChoice(androidx.fragment.app.FragmentActivity activity, boolean isAppSelected) {
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());

    final Configuration configuration = activity.getResources().getConfiguration();
    // The configuration is copied so that changing the locale does not touch the activity's own
    // configuration.
    Configuration englishConfiguration = new Configuration(configuration);
    englishConfiguration.setLocale(Locale.ENGLISH);
    Context englishContext = activity.createConfigurationContext(englishConfiguration);
    String englishEventName = englishContext
        .getResources().getString(R.string.one_time_setup);
    String englishButton = englishContext
        .getResources().getString(R.string.start_screen);
    String englishContent = isAppSelected ?
        englishContext.getResources().getString(R.string.use_an_app) :
        englishContext.getResources().getString(R.string.use_a_computer);

    Bundle bundle = new Bundle();
    // The item name records the screen, and the category records the chosen option.
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, englishButton);
    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, englishContent);
    AnalyticsClient client = firebaseAnalytics.client;
    LogEventTask task = new LogEventTask(client, null, englishEventName, bundle, false);
    // The event is handed to the analytics client as a task rather than logged directly.
    client.execute(task);
  }

  /** Check the consent checkboxes */
  public final boolean checkConsent() {
    Activity activity = getActivity();
    // A missing, finishing or destroyed activity gives false without showing a dialog.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      return false;
    }
    // The checkboxes are looked up in the activity's view tree, not only in this fragment's view.
    CheckBox cb1 = activity.findViewById(R.id.cbConsent1);
    CheckBox cb2 = activity.findViewById(R.id.cbConsent2);
    if (cb1 == null || cb2 == null) {
      return false;
    }
    // True comes back only when both boxes are checked. Otherwise the user sees a prompt to give
    // consent.
    if (!cb1.isChecked() || !cb2.isChecked()) {
      new AlertDialog.Builder(activity)
          .setMessage(R.string.please_provide_your_consent_to_continue)
          .setPositiveButton(android.R.string.ok, new DismissClickListener(0))
          .create()
          .show();
      return false;
    }
    return true;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Not attached here: the fragment manager adds the returned view to the container.
    View view = inflater.inflate(R.layout.fragment_one_time_setup_choice, container, /*attachToRoot=*/false);
    ImageButton imageButtonUseApp = view.findViewById(R.id.ibUseApp);
    ImageButton imageButtonUsePC = view.findViewById(R.id.ibUsePC);
    Button btnUseApp = view.findViewById(R.id.btnUseApp);
    Button btnUsePC = view.findViewById(R.id.btnUsePC);

    // Not attached to a context
    if (getContext() == null) {
      // The view is already inflated at this point but is not returned when the fragment has no
      // context.
      return null;
    }

    // Kind 0 is the computer choice, and kind 1 further down is the app choice. The same listener
    // serves both the button and the image.
    View.OnClickListener onClickUsePC = new SetupChoiceClickListener(this, 0);

    // Using the app needs Android 11
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      btnUseApp.setEnabled(false);
      imageButtonUseApp.setEnabled(false);
      TextView tvNeedAndroid11 = view.findViewById(R.id.tvNeedAndroid11);
      tvNeedAndroid11.setVisibility(View.VISIBLE);

      // The button is dimmed to 0.6 and the image to 0.2 so the disabled state is visible.
      btnUseApp.setAlpha(0.6f);
      imageButtonUseApp.setAlpha(0.2f);
    } else {
      View.OnClickListener onClickUseApp = new SetupChoiceClickListener(this, 1);
      btnUseApp.setOnClickListener(onClickUseApp);
      imageButtonUseApp.setOnClickListener(onClickUseApp);
    }

    btnUsePC.setOnClickListener(onClickUsePC);
    imageButtonUsePC.setOnClickListener(onClickUsePC);
    return view;
  }
}
