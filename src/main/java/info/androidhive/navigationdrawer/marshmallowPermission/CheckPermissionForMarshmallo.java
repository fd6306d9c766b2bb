/*
 * Wraps Android runtime permission checks and requests for placing phone calls and writing
 * external storage. The two check methods compare ContextCompat.checkSelfPermission with
 * PERMISSION_GRANTED, each for one fixed permission. The two request methods ask the system for
 * that same permission and show a long toast first when the platform says a rationale is due. Both
 * requests share request code 1, and the result callback branches only on that code and on the
 * first grant result. hasPermissions is a static check over any number of permissions and needs no
 * instance.
 */
package info.androidhive.navigationdrawer.marshmallowPermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class CheckPermissionForMarshmallo extends AppCompatActivity {
    /**
     * Request code sent with every request in this class and matched in
     * onRequestPermissionsResult; results carrying any other code fall through the switch and do
     * nothing.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * @param context : pass your context
     * @return this will return true if permission granted else will return false
     */
    public boolean checkPermission (Activity context) {
        // The activity serves only as the context for the lookup, so the answer covers the whole
        // app, not just that screen.
        int result = ContextCompat.checkSelfPermission(context, CALL_PHONE);

        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;

    }

    /**
     * Same comparison as checkPermission, applied to WRITE_EXTERNAL_STORAGE instead of CALL_PHONE.
     */
    public boolean checkPermissionStorage (Activity context) {
        int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;

    }

    /**
     * @param activity :  pass activity
     * this will request the manifest permission
     */
    public void requestPermission (Activity activity) {
        // The rationale check is true after the user has denied once without choosing not to be
        // asked again, and only then does the toast appear. Both branches call requestPermissions,
        // so the system dialog is always requested either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, CALL_PHONE)) {
            Toast.makeText(activity, " Calling Permission allow us to make the call.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{CALL_PHONE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{CALL_PHONE}, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Mirrors requestPermission for WRITE_EXTERNAL_STORAGE and uses the same request code.
     */
    public void requestPermissionForStorage (Activity activity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, " Calling Permission allow us to make the call.", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Results arrive here only when this class is itself the activity passed to a request method,
     * because ActivityCompat delivers results to the activity that asked.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, counts as denied. Only index 0 is read because every request here
                // asks for a single permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "Permission Granted to make a call", Toast.LENGTH_SHORT).show
                            ();

                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot  make a call", Toast
                            .LENGTH_SHORT).show();

                }
                break;
        }

    }

    public static boolean hasPermissions (Context context, String... permissions) {
        // Returns true without checking anything below API 23 (M), where permissions are granted
        // at install, and also when context or permissions is null. Otherwise it stops at the
        // first permission not granted: hasPermissions(ctx, CALL_PHONE, WRITE_EXTERNAL_STORAGE) is
        // false if only CALL_PHONE is granted. An empty list yields true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
