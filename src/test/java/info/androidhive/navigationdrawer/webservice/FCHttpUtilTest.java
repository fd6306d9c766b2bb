/*
 * Runs each request helper of FCHttpUtil against the login, media and portal addresses and checks
 * the JSON it gets back. It then points the same helpers and two WebServices calls at addresses
 * with no usable answer and checks that they give null or a "Failure" status.
 */
package info.androidhive.navigationdrawer.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import info.androidhive.navigationdrawer.AppTestCase;

import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Test;

public class FCHttpUtilTest extends AppTestCase {
    static final String LOGIN = "https://backend.example/adda/api/v1//user/login/";
    static final String[] KEYS = {"username", "password"};

    /**
     * Turns a response stream into a JSONObject through the shared string reader, so each helper
     * that returns a stream is checked the same way.
     */
    static JSONObject json(InputStream in) throws Exception {
        return new JSONObject(UtilClassForValidations.convertStringFromInputStream(in));
    }

    @Test
    public void eachHelperReachesTheServerAndReturnsItsAnswer() throws Exception {
        assertTrue(json(FCHttpUtil.httpPost(LOGIN, new String[]{"asha", "asha123"}, KEYS)).getBoolean("success"));
        assertTrue(json(FCHttpUtil.httpPostTest(LOGIN, new String[]{"ravi", "ravi123"}, KEYS)).getBoolean("success"));
        JSONObject audio = json(FCHttpUtil.executeHttpGet(WebServices.AudioURL));
        assertEquals(20, audio.getJSONArray("objects").length());
        // OkhttpGet hands back parsed JSON itself, unlike the other helpers, so its result skips
        // the json() wrapper.
        JSONObject text = FCHttpUtil.OkhttpGet(WebServices.TextURL + "&limit=2");
        assertEquals("Text 01: Rain water", text.getJSONArray("objects").getJSONObject(0).getString("title"));
    }

    @Test
    public void helpersGiveNullWhenNoAnswerCanBeHad() {
        String nowhere = "https://nowhere.invalid/adda/api/v1/media";
        assertNull(FCHttpUtil.httpPost(nowhere, new String[0], new String[0]));
        assertNull(FCHttpUtil.httpPostTest(nowhere, new String[0], new String[0]));
        assertNull(FCHttpUtil.executeHttpGet(nowhere));
        assertNull(FCHttpUtil.OkhttpGet("https://portal.example/adda/events_home/"));
        assertEquals("Failure", WebServices.getMedia(nowhere).getStatus());
        assertNull(WebServices.login("asha", null));
    }
}
