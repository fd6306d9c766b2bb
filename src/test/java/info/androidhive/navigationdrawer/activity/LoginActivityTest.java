/*
 * Checks sign-in through the LoginActivity screen and the sign-up and login web calls. signIn
 * builds a fully set-up activity, fills both fields and clicks login, and then returns without
 * waiting. Each UI test therefore waits for a visible result (the activity finishing, or a dialog)
 * before it checks the next started activity and the rows in tbl_UserMaster and tbl_CONTRIBUTORS.
 * The sign-up test calls WebServices directly and makes the user name unique with System.nanoTime,
 * so repeated runs never hit an existing account.
 */
package info.androidhive.navigationdrawer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import info.androidhive.navigationdrawer.AppTestCase;
import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.webservice.CombineDataSet;
import info.androidhive.navigationdrawer.webservice.WebServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume so its views exist; the click
     * only starts the login, so callers must wait for its outcome.
     */
    private static LoginActivity signIn(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void signInKeepsTheProfileAndContributorsAndOpensTheMedia() throws Exception {
        final LoginActivity activity = signIn("asha", "asha123");
        // The activity finishes only after a successful login, so waiting for isFinishing keeps
        // the test from reading the database before the profile is written.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // getNextStartedActivity returns the intent the activity launched, which shows the login
        // moved on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DataBase db = new DataBase(activity).open();
        // The cursor is read with no moveToFirst, so getSingle must hand back a cursor already
        // placed on its first row when a row exists.
        Cursor user = db.getSingle("SELECT name, displayName, projs, address2 FROM tbl_UserMaster");
        assertEquals(1, user.getCount());
        assertEquals("asha", user.getString(0));
        assertEquals("Asha Rao", user.getString(1));
        // The projects are stored as JSON array text, not one row per project.
        assertEquals("[\"Water\",\"Schools\"]", user.getString(2));
        assertEquals("Mysuru", user.getString(3));
        List<String> contributors = new ArrayList<String>();
        Cursor contributor = db.getAll("SELECT username, email, first_name, last_name FROM tbl_CONTRIBUTORS");
        while (contributor.moveToNext()) {
            contributors.add(contributor.getString(0) + " " + contributor.getString(1) + " " + contributor.getString(2) + " " + contributor.getString(3));
        }
        // containsAll ignores order and allows extra contributors; the list is the failure
        // message, so a miss prints what was stored.
        assertTrue(contributors.toString(), contributors.containsAll(Arrays.asList("asha asha@example.org Asha Rao",
                "ravi ravi@example.org Ravi Kumar", "meena meena@example.org Meena Das")));
        db.close();
    }

    @Test
    public void wrongPasswordShowsAMessageAndStays() throws Exception {
        LoginActivity activity = signIn("asha", "wrong");
        // A refused login shows a dialog instead of finishing, so this test waits for the dialog.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content_text)).getText().toString().contains("Wrong user name or password"));
        assertFalse(activity.isFinishing());
        // A null here means the activity started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        DataBase db = new DataBase(activity).open();
        // A failed login writes no user row.
        assertEquals(0, db.getAll("SELECT * FROM tbl_UserMaster").getCount());
        db.close();
    }

    @Test
    public void signUpMakesAUserWhoCanSignInAndRefusesATakenName() {
        // The nanoTime suffix makes the name new on every run, so the first sign-up can succeed.
        String name = "user" + System.nanoTime();
        CombineDataSet created = WebServices.SignUp(name, name + "@example.org", "secret1", "Kerala", "India", "New User", "member");
        assertEquals("success", created.getStatus());
        assertEquals("success", WebServices.login(name, "secret1").getStatus());
        // The status strings differ in case ("success" and "Failure"), and the asserts compare
        // them exactly.
        assertEquals("Failure", WebServices.login(name, "other").getStatus());

        // The same name with a different email must still be refused, so the check is on the user
        // name.
        CombineDataSet taken = WebServices.SignUp(name, "x@example.org", "secret2", "Kerala", "India", "Other", "member");
        assertEquals("Failure", taken.getStatus());
        assertTrue(taken.getMessage(), taken.getMessage().contains("already taken"));
    }
}
