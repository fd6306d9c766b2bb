/*
 * Tests the Manchcontext application's portal session and the media upload calls against the
 * server. sendPost depends on the CSRF token that sendGet fetches, so every sign-in path calls
 * sendGet first. The response codes, session and profile then stay in the application's public
 * fields for the asserts. One test sends System.out to a buffer to check printed profile and
 * language values. Another adds an interceptor that fails every request on the shared httpclient,
 * which shows the IOException reaches the caller. The upload test sends by three routes and
 * confirms each item through the media list search and by downloading its stored bytes.
 */
package info.androidhive.navigationdrawer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import info.androidhive.navigationdrawer.AppTestCase;
import info.androidhive.navigationdrawer.webservice.FCHttpUtil;
import info.androidhive.navigationdrawer.webservice.UtilClassForValidations;
import info.androidhive.navigationdrawer.webservice.WebServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ManchcontextTest extends AppTestCase {

    /**
     * Calls sendGet before sendPost because the login post needs the CSRF token that the GET
     * fetches.
     */
    static Manchcontext signedInToThePortal() throws Exception {
        Manchcontext app = (Manchcontext) RuntimeEnvironment.getApplication();
        app.sendGet();
        app.sendPost("ravi", "ravi123");
        return app;
    }

    static JSONArray listed(String url, String title) throws Exception {
        // The search is added with a leading '&', so url must already carry a query string; the
        // result is the "objects" array of the returned JSON.
        return WebServices.getMedia(url + "&search_text=" + title).getJosnObj().getJSONArray("objects");
    }

    static byte[] fetched(String url) throws Exception {
        InputStream in = FCHttpUtil.executeHttpGet(url);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1 at end of stream, which gives the whole
        // body.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void portalSignInReadsTheProfileAndThePagesAndKeepsTheCodes() throws Exception {
        // The real console is saved here and put back in finally, so later tests print normally
        // even when an assert fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line is already in the buffer when the asserts read it.
        System.setOut(new PrintStream(printed, true));
        try {
            Manchcontext app = (Manchcontext) RuntimeEnvironment.getApplication();
            app.sendGet();
            assertNotNull(app.CSRFTOKEN);
            app.sendPost("ravi", "ravi123");
            assertEquals(200, app.loginresponsecode);
            assertNotNull(app.sessionafter);
            assertEquals("Ravi Kumar", app.getName());
            // These strings must match the printed text exactly, including the double space and
            // the trailing newline.
            assertTrue(printed.toString().contains("Value of about me  is :Health worker\n"));
            assertTrue(printed.toString().contains("Value of area of interest  is :Health\n"));

            app.gethomepage();
            app.forgotpassword("ravi@example.org");
            assertEquals(200, app.forgetpasswordresponsecode);
            app.getLanguage();
            // The expected text is two consecutive printed lines, so their order matters too.
            assertTrue(printed.toString().contains("valueeee2\nvalueeeeHindi\n"));
            assertArrayEquals(new String[]{"English", "Hindi", "Kannada"}, app.getLanguage_spinner());
            // One of the calls above must have saved the home page as page1.txt under getFilesDir;
            // the test reads it back as UTF-8.
            String page = new String(Files.readAllBytes(new File(app.getFilesDir(), "page1.txt").toPath()), "UTF-8");
            assertTrue(page, page.contains("<li>Water meet, Mysuru, 12 January</li>"));
        } finally {
            System.setOut(console);
        }
    }

    @Test
    public void aFailedSignInKeepsItsCodeAndANetworkFailureReachesTheCaller() throws Exception {
        final Manchcontext app = (Manchcontext) RuntimeEnvironment.getApplication();
        app.sendGet();
        app.sendPost("ravi", "wrong");
        // A refused sign-in still records its status code (401), and no profile name is set.
        assertEquals(401, app.loginresponsecode);
        assertNull(app.getName());

        // The interceptor throws before any request is sent; all four calls below use this one
        // client, so each of them fails.
        app.httpclient.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(HttpRequest request, HttpContext context) throws IOException {
                throw new IOException("no network");
            }
        });
        // assertThrows passes only if these methods let the IOException out instead of catching
        // it.
        assertThrows(IOException.class, () -> app.sendPost("ravi", "ravi123"));
        assertThrows(IOException.class, () -> app.forgotpassword("ravi@example.org"));
        assertThrows(IOException.class, () -> app.gethomepage());
        assertThrows(IOException.class, () -> app.getLanguage());
    }

    @Test
    public void uploadsReachTheServerAndShowInTheMediaList() throws Exception {
        // The nanoTime suffix makes the title unique, so the search below finds only this upload
        // at index 0.
        String title = "Upload" + System.nanoTime();
        // Values and field names are parallel arrays matched by position, for example "meena" goes
        // with "username".
        InputStream video = FCHttpUtil.VideoUploading("video bytes", new String[]{title, "V", "meena", "Health camp"},
                new String[]{"title", "media_type", "username", "description"}, WebServices.UploadURL);
        assertTrue(new JSONObject(UtilClassForValidations.convertStringFromInputStream(video)).getBoolean("success"));
        JSONObject videoItem = listed(WebServices.VideoURL, title).getJSONObject(0);
        assertEquals("meena", videoItem.getString("media_owner"));
        assertEquals("Health camp", videoItem.getString("description"));
        assertArrayEquals("video bytes".getBytes("UTF-8"), fetched(videoItem.getString("path")));

        File picture = File.createTempFile("picture", ".png");
        // The sample PNG is copied to a temp file because ImageUploading takes a file path.
        byte[] pixels = Files.readAllBytes(new File("stubs/files/thumb_image.png").toPath());
        Files.write(picture.toPath(), pixels);
        InputStream image = FCHttpUtil.ImageUploading(WebServices.UploadURL, new String[]{title + "api", "I", "meena"},
                new String[]{"title", "media_type", "username"}, picture.getPath());
        assertTrue(new JSONObject(UtilClassForValidations.convertStringFromInputStream(image)).getBoolean("success"));
        JSONObject imageItem = listed(WebServices.ImageURL, title + "api").getJSONObject(0);
        assertEquals("meena", imageItem.getString("media_owner"));
        // The served thumbnail must be byte-for-byte the uploaded picture.
        assertArrayEquals(pixels, fetched(imageItem.getString("thumbnail")));

        Manchcontext app = signedInToThePortal();
        // This upload goes through the signed-in portal session, which is why signedInToThePortal
        // runs first.
        app.executeMultipartPostImage(title + "portal", "A poster", picture.getPath(), "Hindi", "ravi", "all", "Health",
                "North", "CC-BY", "false", "true");
        assertEquals(200, app.postimageresponsecode);
        // The "portal" and "api" suffixes keep the three searches apart, so each finds only its
        // own item.
        JSONObject portalItem = listed(WebServices.ImageURL, title + "portal").getJSONObject(0);
        assertEquals("ravi", portalItem.getString("media_owner"));
        assertEquals("Hindi", portalItem.getString("lang"));
        assertEquals("A poster", portalItem.getString("description"));
        assertArrayEquals(pixels, fetched(portalItem.getString("path")));
    }
}
