/*
 * Inflates the Shizuku setup layout and wires its three buttons to one listener class, told apart
 * by an index; the listener reports back through showMessage and onPermissionGranted. The context
 * is captured in onCreateView, so showMessage relies on the view having been created first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talnetor.R;

/**
 * Setup step on the app path: grant the permission through Shizuku (PermissionClickListener 0),
 * get Shizuku from the store (1), or close the setup (2).
 */
public class ShizukuSetupFragment extends Fragment {
    public Context context;
    /** The store link alternates between market:// and the web page. */
    public boolean useMarketLink = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the listener's toasts; requireContext throws when the fragment is not attached,
        // which cannot be the case during onCreateView.
        context = requireContext();
        View view = inflater.inflate(R.layout.fragment_shizuku_setup, container, false);
        view.findViewById(R.id.btnShizukuGrant).setOnClickListener(new PermissionClickListener(this, 0));
        view.findViewById(R.id.btnShizukuGet).setOnClickListener(new PermissionClickListener(this, 1));
        view.findViewById(R.id.btnShizukuClose).setOnClickListener(new PermissionClickListener(this, 2));
        return view;
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Shizuku may be used: the setup is done, so the host closes. */
    public void onPermissionGranted() {
        // getActivity is null once the fragment is detached, so a late permission callback then
        // does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
