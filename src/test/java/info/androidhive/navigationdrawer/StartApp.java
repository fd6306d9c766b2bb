/*
 * Launches the sign-in screen under Robolectric against the stub server and prints its visible
 * view tree to standard output. Without the user system property it stops there; with it, it fills
 * in the fields, taps sign in, waits until the activity finishes or a dialog appears, and prints
 * either that dialog or the main screen once all four lists have adapters. print walks views
 * recursively, and collect flattens one list row into a single line.
 */
package info.androidhive.navigationdrawer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidhive.navigationdrawer.activity.LoginActivity;
import info.androidhive.navigationdrawer.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: runs the launcher activity in Robolectric, the app's host, with the
 * server from stubs/, and prints what the screen shows. With -Duser and -Dpassword it signs in and
 * prints the media tabs.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        show(login);
        // -Duser switches on the sign-in path; if -Dpassword is absent, setText(null) leaves the
        // password field empty.
        if (System.getProperty("user") == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.edtUsername)).setText(System.getProperty("user"));
        ((EditText) login.findViewById(R.id.edtPassword)).setText(System.getProperty("password"));
        login.findViewById(R.id.btnLogin).performClick();
        // Sign-in ends one of two ways: success finishes the activity, failure shows a dialog;
        // waitFor runs the main looper until either happens or it times out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing() || ShadowDialog.getLatestDialog() != null;
            }
        });
        // An activity that is not finishing means the dialog branch, so the dialog's window is
        // printed instead of the main screen.
        if (!login.isFinishing()) {
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            return;
        }
        // MainActivity is built from the intent the sign-in screen actually started.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once every tab's ListView has an adapter; no row count is
                // required.
                for (int id : new int[]{R.id.lvAudio, R.id.lvVideo, R.id.lvImage, R.id.lvText}) {
                    if (((ListView) main.findViewById(id)).getAdapter() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        show(main);
    }

    static void show(Activity activity) {
        System.out.println("\n=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Spinner comes before the ViewGroup branch because it is one and would otherwise print
        // its children; here only the selected item is printed, in brackets.
        if (view instanceof Spinner) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder("  -");
                collect(list.getAdapter().getView(i, null, list), row);
                System.out.println(row);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, so an empty user name box prints
            // "(User name)"; a view with neither prints nothing.
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Appends every TextView's text in the row depth-first, each preceded by a space; visibility
     * is not checked here.
     */
    static void collect(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
