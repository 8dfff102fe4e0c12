package unnamed;

import androidx.fragment.app.Fragment;

/** Step shown when USB debugging is still off. */
public class AdbInstructionsAdbOffFragment extends Fragment {
}
