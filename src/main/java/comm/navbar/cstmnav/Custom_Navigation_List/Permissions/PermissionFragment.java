/*
 * Requests runtime permissions through a dialog fragment and reports the outcome to a callback.
 * CheckForPermission must store the array, message and callback before the fragment is created,
 * because onCreate reads them at once. Both the immediate path in onCreate and the later system
 * answer in onRequestPermissionsResult end in answer, which also removes the fragment.
 */
package comm.navbar.cstmnav.Custom_Navigation_List.Permissions;

import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Asks for runtime permissions on behalf of a screen: set it up with CheckForPermission, then show
 * it. It has no window of its own; it answers onSuccess once every permission is granted, else
 * onFail with the message shown.
 */
public class PermissionFragment extends DialogFragment {

    private static final int PERMISSION_REQUEST_CODE = 501;

    public interface OnPermissionResult {
        void onSuccess();

        void onFail();
    }

    private String[] permissions;
    private String message;
    private OnPermissionResult onPermissionResult;

    public PermissionFragment CheckForPermission(String[] permissions, String message, OnPermissionResult onPermissionResult) {
        this.permissions = permissions;
        this.message = message;
        this.onPermissionResult = onPermissionResult;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        // As soon as one permission is missing, the whole array is requested, not just that one;
        // an empty array skips the loop and answers success at once.
        for (String permission : permissions) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        answer(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A cancelled request delivers an empty grantResults, and this length check turns it into
        // a refusal instead of a vacuous success. For example, one permission with results
        // {DENIED} gives false, and with no results also gives false.
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(granted);
    }

    private void answer(boolean granted) {
        if (granted) {
            onPermissionResult.onSuccess();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            onPermissionResult.onFail();
        }
        // dismissAllowingStateLoss does not throw when the result arrives after the activity has
        // saved its state.
        dismissAllowingStateLoss();
    }
}
