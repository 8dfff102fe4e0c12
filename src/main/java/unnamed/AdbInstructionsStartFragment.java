package unnamed;

import androidx.fragment.app.Fragment;

/** First step of the computer (ADB) path of the one-time setup. */
public class AdbInstructionsStartFragment extends Fragment {
}
