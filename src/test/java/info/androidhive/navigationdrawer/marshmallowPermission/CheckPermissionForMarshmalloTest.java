/*
 * Checks CheckPermissionForMarshmallo's permission checks, requests and result handling under
 * Robolectric, where the app starts with neither CALL_PHONE nor WRITE_EXTERNAL_STORAGE granted.
 * Granting through the application's shadow changes what the check methods return. The activity's
 * shadow shows which permissions each request asked for. The result callback is judged by the text
 * of the latest toast.
 */
package info.androidhive.navigationdrawer.marshmallowPermission;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import info.androidhive.navigationdrawer.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CheckPermissionForMarshmalloTest extends AppTestCase {

    @Test
    public void readsGrantedAndDeniedStatesAndRequestsBothPermissions() {
        CheckPermissionForMarshmallo activity = Robolectric.buildActivity(CheckPermissionForMarshmallo.class).setup().get();
        assertFalse(activity.checkPermission(activity));
        assertFalse(activity.checkPermissionStorage(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        assertTrue(activity.checkPermission(activity));
        assertFalse(activity.checkPermissionStorage(activity));
        // hasPermissions is true only when every listed permission is granted, so one missing
        // permission makes it false.
        assertFalse(CheckPermissionForMarshmallo.hasPermissions(activity, CALL_PHONE, WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.checkPermissionStorage(activity));
        assertTrue(CheckPermissionForMarshmallo.hasPermissions(activity, CALL_PHONE, WRITE_EXTERNAL_STORAGE));

        activity.requestPermission(activity);
        // Each request method asks for a single permission only.
        assertArrayEquals(new String[]{CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.requestPermissionForStorage(activity);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void answersTheRequestResult() {
        CheckPermissionForMarshmallo activity = Robolectric.buildActivity(CheckPermissionForMarshmallo.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted to make a call", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The expected denial text has a double space, and the assert compares it exactly.
        assertEquals("Permission Denied, You cannot  make a call", ShadowToast.getTextOfLatestToast());
        // An empty grant array, as when a request is cancelled, gets the same denial toast as an
        // explicit refusal.
        activity.onRequestPermissionsResult(1, new String[]{CALL_PHONE}, new int[0]);
        assertEquals("Permission Denied, You cannot  make a call", ShadowToast.getTextOfLatestToast());
    }
}
