package info.androidhive.navigationdrawer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import info.androidhive.navigationdrawer.database.DataBase;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Starts the server from stubs/ once, and waits for the app's background calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Stores a signed-in user as the sign-in screen does. */
    public static void signedInAs(String name, String projs) {
        DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
        db.deleteAll("tbl_UserMaster");
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("projs", projs);
        db.insert("tbl_UserMaster", values);
        db.close();
    }

    /** True once Glide has put the fetched picture in place of the placeholder (cross-faded or not). */
    public static boolean thumbnailLoaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable;
    }
}
