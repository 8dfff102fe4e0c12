package unnamed;

import androidx.fragment.app.Fragment;

/** Step shown when USB debugging is already on. */
public class AdbInstructionsAdbOnFragment extends Fragment {
}
