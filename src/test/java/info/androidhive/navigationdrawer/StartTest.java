/*
 * Checks that the launcher activity starts under Robolectric with Manchcontext as the application
 * class and shows the sign-in hint and button text from its layout.
 */
package info.androidhive.navigationdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import info.androidhive.navigationdrawer.activity.LoginActivity;
import info.androidhive.navigationdrawer.activity.Manchcontext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheSignInScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Confirms that the manifest's application class is in use, not a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Manchcontext);
        assertEquals("User name", ((EditText) activity.findViewById(R.id.edtUsername)).getHint().toString());
        assertEquals("Sign in", ((Button) activity.findViewById(R.id.btnLogin)).getText().toString());
    }
}
