package unnamed;

import androidx.fragment.app.Fragment;

/** Step shown when developer options are on and the app path can go on. */
public class AdbInstructionsDevReadyFragment extends Fragment {
}
