/*
 * Static helpers that send HTTP requests and hand back the response body, as a raw InputStream or,
 * for the OkHttp variant, as a parsed JSONObject. POST helpers pair keys[i] with data[i] into a
 * form, JSON or multipart body. GET helpers use either a fresh OkHttp client or the client built
 * by getHttpsClient, which applies three-minute timeouts. Each request helper starts its result as
 * null and catches its exceptions, so a failed call returns null and callers must check before
 * reading.
 */
package info.androidhive.navigationdrawer.webservice;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FCHttpUtil {

    /**
     * 180000 ms, from 3 * 60 s * 1000 ms. getHttpsClient uses it for the connect timeout, the
     * socket read timeout and the wait for a pooled connection.
     */
    private static final int HTTP_TIMEOUT = 3 * 60 * 1000; // 3 min


    /**
     * Sends a form-encoded POST with a Basic Authorization header built from user:password. keys
     * must be at least as long as data, or indexing throws ArrayIndexOutOfBoundsException, which
     * the two catches do not cover, so it reaches the caller.
     */
    public static InputStream httpPost(String sUrl, String[] data, String[] keys) {
        InputStream stream = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(sUrl);

            String user = "API_USER";
            String password = "API_PASSWORD";
            String credentials = user + ":" + password;
            // NO_WRAP keeps the Base64 text on one line, because a line break inside a header
            // value would split the header.
            String base64EncodedCredentials = "Basic " + android.util.Base64.encodeToString(credentials.getBytes(),
                    android.util.Base64.NO_WRAP);
            httppost.setHeader("Authorization", base64EncodedCredentials);
            httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            for (int i = 0; i < data.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(keys[i], data[i]));
            }
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(httppost);
            System.out.println("return della post " + response);

            // This is the live entity stream read from the connection as the caller consumes it,
            // not a buffered copy.
            stream = response.getEntity().getContent();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return stream;
    }

    /**
     * Posts the pairs as one JSON object, encoded as UTF-8 with content type application/json. A
     * repeated key overwrites the earlier value, so only the last pair with that key is sent. Any
     * exception, including a JSON or index error, is printed and yields null.
     */
    public static InputStream httpPostTest(String sUrl, String[] data, String[] keys) {
        InputStream stream = null;
        try {
            HttpClient hc = new DefaultHttpClient();
            HttpPost hp = new HttpPost(sUrl);

            JSONObject joobject = new JSONObject();

            for (int i = 0; i < data.length; i++) {
                joobject.put(keys[i], data[i]);
            }

            String credentials = ":";

            String base64EncodedCredentials = "Basic " + android.util.Base64.encodeToString(credentials.getBytes(),
                    android.util.Base64.NO_WRAP);

            StringEntity se = new StringEntity("" + joobject.toString(), "UTF-8");
            se.setContentType("application/json");
            hp.setEntity(se);

            HttpResponse response = hc.execute(hp);

            stream = response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stream;
    }

    /**
     * GET through the timeout-configured client; the HTTP status is not inspected, so an error
     * page's body comes back as a stream just like a normal reply.
     */
    public static InputStream executeHttpGet(String sUrl) {
        InputStream stream = null;
        try {
            HttpClient client = getHttpsClient();
            HttpGet request = new HttpGet(sUrl);

            HttpResponse response = client.execute(request);

            stream = response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }
    /**
     * Unlike the other helpers, this reads the whole body into memory and parses it. It returns
     * null when the call throws or when the body is not a JSON object, for example when it is a
     * top-level JSON array.
     */
    public static JSONObject OkhttpGet(String sUrl) {
        JSONObject stream = null;
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(sUrl)
                    .build();

            Response response = client.newCall(request).execute();
            // OkHttp's body().string() consumes and closes the body, so the response cannot be
            // read a second time.
            stream = new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * Registers HTTPS on port 443 and HTTP on port 80 behind a SingleClientConnManager. That
     * manager hands out one connection at a time, so a client built here serves one request after
     * another, not several at once.
     */
    public static HttpClient getHttpsClient() {

        HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        HttpParams httpParameters1 = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters1, HTTP_TIMEOUT);
        // This first client exists only to provide its params, which carry the connect timeout, to
        // the connection manager and to the client that is returned.
        DefaultHttpClient client = new DefaultHttpClient(httpParameters1);
        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        HttpClient mHttpClient = new DefaultHttpClient(mgr, client.getParams());
        HttpParams params = mHttpClient.getParams(); // connection timeouts
        // Sets the process-wide default verifier for HttpsURLConnection, so it also affects HTTPS
        // connections opened elsewhere in the app, not just this client.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        // following lines is to avoid the connectionTimeOuts
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setTcpNoDelay(httpParameters1, true);

        // Bounds how long a request waits for the connection manager to hand out a connection.
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        return mHttpClient;
    }


    /**
     * Sends a multipart POST whose "media" part is the file at path ba1 and whose other parts are
     * text fields keys[i]=data[i].
     */
    public static InputStream ImageUploading(String sUrl, String[] data, String[] keys, String ba1) {
        InputStream stream = null;
        try {
            HttpClient client = new DefaultHttpClient();

            File filepath = new File(ba1);

            HttpPost post = new HttpPost("https://backend.example/adda/api/v1/media/add_edit_media/");
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("media", new FileBody(filepath));
            for (int i = 0; i < data.length; i++) {
                entity.addPart(keys[i], new StringBody(data[i]));
            }
            post.setEntity(entity);

            HttpResponse response = client.execute(post);
            // kept in memory, so that it can be logged and still be read by the caller
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
            // EntityUtils.toString decodes with the entity's declared charset and falls back to
            // ISO-8859-1 when the reply names none.
            Log.v("result", EntityUtils.toString(response.getEntity()));
            stream = response.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }


    /**
     * Puts ba1 in the "media" form field as a plain string, not as a file part, then adds the
     * keys[i]=data[i] pairs and posts them form-encoded through getHttpsClient. The argument order
     * is the reverse of ImageUploading: path first, URL last.
     */
    public static InputStream VideoUploading(String ba1, String[] data, String[] keys, String sUrl) {
        InputStream stream = null;

        try {


            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("media", ba1));
            for (int i = 0; i < data.length; i++) {

                nameValuePairs.add(new BasicNameValuePair(keys[i], data[i]));
                System.out.println(keys[i] + "    working on   " + data[i]);
            }

            HttpClient httpclient = getHttpsClient();
            HttpPost httppost = new HttpPost(sUrl);

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            stream = response.getEntity().getContent();

        } catch (Exception e) {
            e.printStackTrace();
            e.getLocalizedMessage();
            e.getCause();
        }
        return stream;
    }


}
