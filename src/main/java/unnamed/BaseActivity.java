package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common base of the app's screens: an AppCompatActivity, which gives them the support fragment
 * manager, activity-result registration and the back-press dispatcher.
 */
public class BaseActivity extends AppCompatActivity {
}
