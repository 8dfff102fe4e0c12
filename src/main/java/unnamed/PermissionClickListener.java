/*
 * Handles three buttons of the Shizuku setup screen, chosen by action. 0 checks the service
 * connection and permission, 1 opens a store listing, and any other value finishes the host
 * activity. Permission and rationale answers are cached in static ShizukuState fields, so later
 * clicks reuse them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.talnetor.R;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final ShizukuSetupFragment fragment;

    public PermissionClickListener(ShizukuSetupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                IBinder iBinder = ShizukuState.binder;
                boolean granted = false;
                // A missing or dead binder stops here with a message; an outdated service is
                // checked next.
                if (iBinder == null || !iBinder.pingBinder()) {
                    fragment.showMessage(fragment.context.getString(R.string.unable_to_connect_to_shizuku));
                } else if (ShizukuState.outdated) {
                    fragment.showMessage(fragment.context.getString(R.string.you_are_using_outdated_shizuku));
                } else if (!ShizukuState.permissionGranted) {
                    try {
                        // Queried only while the cached flag is false. A RemoteException is
                        // rethrown unchecked and ends the click.
                        ShizukuState.permissionGranted = ((ShizukuService) ShizukuState.service()).isPermissionGranted();
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                    if (!ShizukuState.permissionGranted) {
                        if (!ShizukuState.permissionGranted && !ShizukuState.rationaleNeeded) {
                            try {
                                // Fetched only while false, so once true it stays cached and later
                                // clicks just show the prompt message.
                                ShizukuState.rationaleNeeded = ((ShizukuService) ShizukuState.service()).shouldShowRationale();
                            } catch (RemoteException e2) {
                                throw new RuntimeException(e2);
                            }
                        }
                        if (ShizukuState.rationaleNeeded) {
                            fragment.showMessage(fragment.context.getString(R.string.allow_permission_when_prompted));
                        } else {
                            try {
                                ((ShizukuService) ShizukuState.service()).requestPermission();
                            } catch (RemoteException e3) {
                                throw new RuntimeException(e3);
                            }
                        }
                    } else {
                        granted = true;
                    }
                } else {
                    granted = true;
                }
                // True only when permission was cached as granted or was just reported granted.
                if (granted) {
                    fragment.onPermissionGranted();
                    return;
                }
                return;
            case 1:
                // Alternates between the market link and the Play Store web link.
                if (fragment.useMarketLink) {
                    // If startActivity throws, the flag is not flipped and the next click tries
                    // the same link again.
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=moe.shizuku.privileged.api")));
                    fragment.useMarketLink = false;
                    return;
                } else {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api")).setPackage("com.android.vending"));
                    fragment.useMarketLink = true;
                    return;
                }
            default:
                // Does nothing when the fragment is no longer attached to an activity.
                Activity activity = this.fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
