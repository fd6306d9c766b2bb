/*
 * Holds app-wide state and runs this app's HTTP exchanges with one web portal. The state covers
 * form values, spinner choices, file paths, profile fields and the login credentials. The HTTP
 * methods share one DefaultHttpClient, whose cookie store carries the csrftoken and sessionid
 * cookies from one call to the next. They also share the CSRFTOKEN and session fields that each
 * call refreshes. sendGet must run before sendPost so a token exists, and
 * executeMultipartPostImage needs the token and the sessionafter value that sendPost leaves
 * behind. gethomepage, getLanguage and forgotpassword reuse the same client; two of them save page
 * bodies to files in the app's private storage.
 */
package info.androidhive.navigationdrawer.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are public and package-visible, so they are read and written both directly and
 * through the getters and setters. Nothing synchronizes them, so the network methods update them
 * on whatever thread calls those methods.
 */
public class Manchcontext extends Application {
    /**
     * Multipart bodies need CRLF line endings between the boundary lines, the part headers, the
     * blank separator line and each value.
     */
    private static final String LINE_FEED = "\r\n";
    public String title;
    public String description;
    public String[] search_language_spinner_;
    /**
     * Of the spinner arrays in this class, only language_spinner is filled, by getLanguage; the
     * others change only through their setters.
     */
    public String[] search_theme_spinner_;
    public String[] search_region_spinner;
    public String[] region_spinner;
    public String[] intended_audience_spinner;
    public String[] language_spinner;
    public String[] theme_spinner;
    public String picturepath_name;
    public String picturepath_value;
    public String filepath;
    public String fileexplorepath;
    public String galleryfilename;
    public String camerafilename;
    public String uploadby;
    public String fileexplorefilename;
    public String profilepic;
    public String profilevalue;
    public String Address;
    public String Name;
    public String AboutMe;
    public String AreaofInterest;

    /**
     * Sent as the User-Agent header on the requests built with the Apache client; the two
     * HttpURLConnection requests do not set it.
     */
    private final String USER_AGENT = "Mozilla/5.0";
    public String camerafilepath;
    Bitmap bm;
    /**
     * charset and httpConn are set only inside executeMultipartPostImage, just before they are
     * used.
     */
    private String charset;
    private String cookies;
    private HttpURLConnection httpConn;


    /**
     * Refreshed from the csrftoken cookie after the requests in sendGet, sendPost, gethomepage and
     * forgotpassword, and sent back as the csrfmiddlewaretoken form field and in the upload's
     * Cookie header.
     */
    String CSRFTOKEN;
    /**
     * sessionbefore is set by sendGet and sessionafter by sendPost; session is set by gethomepage
     * and forgotpassword. Only sessionafter is sent anywhere, in the upload's Cookie header.
     */
    String session;
    String sessionbefore;
    String sessionafter;


    /**
     * Each status code is stored by the method that makes the matching request, so a caller reads
     * it after that method returns.
     */
    int loginresponsecode;
    int forgetpasswordresponsecode;
    int postimageresponsecode;
    public String username;
    public String password;
    String line;
    StringBuffer response1;
    JSONObject jArray;
    HttpEntity resentity;

    /**
     * sendPost stores the scraped name through this reference, which points at this same instance.
     */
    public Manchcontext globals = this;

    /**
     * Prints the given string and does nothing else.
     */
    public void createProductTexture(String bookJSONUrl) throws JSONException {
        System.out.println("jarray is " + bookJSONUrl);
    }
        /**
         * One client per instance; the cookies it stores from responses ride along on its later
         * requests, so the login from sendPost carries into later calls on the same client.
         */
        DefaultHttpClient httpclient = new DefaultHttpClient();
        /**
         * Built once when the instance is created, so every upload from this instance uses the
         * same boundary. The form values and file bytes must not contain it.
         */
        private final String boundary = "===" + System.currentTimeMillis() + "===";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * These accessors only read or assign the field; the array getters hand back the stored array
     * itself, so a caller's changes to it show up here.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploadby() {
        return uploadby;
    }

    public void setUploadby(String uploadby) {
        this.uploadby = uploadby;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }



    public String[] getSearch_language_spinner_() {
        return search_language_spinner_;
    }

    public void setSearch_language_spinner_(String[] search_language_spinner_) {
        this.search_language_spinner_ = search_language_spinner_;
    }

    public String[] getSearch_theme_spinner_() {
        return search_theme_spinner_;
    }

    public void setSearch_theme_spinner_(String[] search_theme_spinner_) {
        this.search_theme_spinner_ = search_theme_spinner_;
    }

    public String[] getSearch_region_spinner() {
        return search_region_spinner;
    }

    public void setSearch_region_spinner(String[] search_region_spinner) {
        this.search_region_spinner = search_region_spinner;
    }

    public String[] getRegion_spinner() {
        return region_spinner;
    }

    public void setRegion_spinner(String[] region_spinner) {
        this.region_spinner = region_spinner;
    }

    public String[] getIntended_audience_spinner() {
        return intended_audience_spinner;
    }

    public void setIntended_audience_spinner(String[] intended_audience_spinner) {
        this.intended_audience_spinner = intended_audience_spinner;
    }

    public String[] getLanguage_spinner() {
        return language_spinner;
    }

    public void setLanguage_spinner(String[] language_spinner) {
        this.language_spinner = language_spinner;
    }

    public String[] getTheme_spinner() {
        return theme_spinner;
    }

    public void setTheme_spinner(String[] theme_spinner) {
        this.theme_spinner = theme_spinner;
    }

    public String getPicturepath_name() {
        return picturepath_name;
    }

    public void setPicturepath_name(String picturepath_name) {
        this.picturepath_name = picturepath_name;
    }

    public String getPicturepath_value() {
        return picturepath_value;
    }

    public void setPicturepath_value(String picturepath_value) {
        this.picturepath_value = picturepath_value;
    }

    @Override

    public void onCreate() {

        Log.v("Acra","initiating here....");
        // Logs, then runs the platform's normal start-up.
        super.onCreate();

    }



    public String getCamerafilepath() {
        return camerafilepath;
    }


    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setCamerafilepath(String camerafilepath) {
        this.camerafilepath = camerafilepath;
    }

    public String getFileexplorepath() {
        return fileexplorepath;
    }

    public void setFileexplorepath(String fileexplorepath) {
        this.fileexplorepath = fileexplorepath;
    }

    public String getGalleryfilename() {
        return galleryfilename;
    }

    public void setGalleryfilename(String galleryfilename) {
        this.galleryfilename = galleryfilename;
    }

    public String getCamerafilename() {
        return camerafilename;
    }

    public void setCamerafilename(String camerafilename) {
        this.camerafilename = camerafilename;
    }

    public String getFileexplorefilename() {
        return fileexplorefilename;
    }

    public void setFileexplorefilename(String fileexplorefilename) {
        this.fileexplorefilename = fileexplorefilename;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getProfilevalue() {
        return profilevalue;
    }

    public void setProfilevalue(String profilevalue) {
        this.profilevalue = profilevalue;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // The new value is printed both before and after it is stored.
        System.out.println("value is set " + name);
        this.Name = name;
        System.out.println("value is set " + name);
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getAboutMe() {
        return AboutMe;
    }

    public void setAboutMe(String aboutMe) {
        AboutMe = aboutMe;
    }

    public String getAreaofInterest() {
        return AreaofInterest;
    }

    public void setAreaofInterest(String areaofInterest) {
        AreaofInterest = areaofInterest;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }



    // HTTP GET request
    void sendGet() throws Exception {

        // Issues two GETs to the login page. The one made through httpclient supplies CSRFTOKEN
        // and sessionbefore from its cookies; the other uses a separate HttpURLConnection, whose
        // status and body are read here. Run this before sendPost so the login form has a token.
        String url = "https://portal.example/adda/accounts/login/";

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        HttpGet get = new HttpGet(url);
        HttpResponse res = httpclient.execute(get);
        CookieStore cookieStore = httpclient.getCookieStore();
        List<Cookie> cookies = cookieStore.getCookies();
        System.out.println("cookieeeee" + cookies);


        // Cookies are matched by exact name; if the store holds two cookies with the same name,
        // the one met last in the list sets the field.
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals("csrftoken")) {
                CSRFTOKEN = cookie.getValue();
                System.out.println("csrf get request 1--- " + CSRFTOKEN);
            }


            if (cookie.getName().equals("sessionid")) {
                sessionbefore = cookie.getValue();
                System.out.println("session get request 1----" + session);

            }
        }


        // getResponseCode is what sends the request on con; the URL and connection objects above
        // only prepare it.
        int responseCode = con.getResponseCode();
        System.out.println("\nSending 'GET' request to URL : " + url);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();


        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        // The client's response must be released before the next execute on the same
        // DefaultHttpClient, whose default connection manager holds a single connection.
        res.getEntity().consumeContent();


        in.close();


    }

    // HTTP POST request
    void sendPost(String username, String password) throws Exception {

        // Posts the login form with the token from sendGet, records loginresponsecode and the new
        // sessionid as sessionafter, then scrapes profile text out of the returned HTML.
        String url = "https://portal.example/adda/accounts/login/";

        HttpPost post = new HttpPost(url);

        // add header
        post.setHeader("User-Agent", USER_AGENT);
        post.setHeader("Cookie", cookies);


        post.setHeader("Connection", "Keep-Alive");

        post.setHeader("Content-Type", "application/x-www-form-urlencoded");


        try {
            // The capacity of 2 is only a starting size; the list grows to hold all four form
            // fields.
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(2);

            urlParameters.add(new BasicNameValuePair("csrfmiddlewaretoken", CSRFTOKEN));
            urlParameters.add(new BasicNameValuePair("username", username));
            urlParameters.add(new BasicNameValuePair("password", password));

            // The next field names the page the server is asked to move to after a successful
            // login.
            urlParameters.add(new BasicNameValuePair("next", "https://portal.example/adda/login_sucess/"));


            post.setEntity(new UrlEncodedFormEntity(urlParameters));

            HttpResponse response = httpclient.execute(post);
            // The status is saved before any parsing, so it stays available even when scraping
            // returns early or throws.
            loginresponsecode = response.getStatusLine().getStatusCode();
            System.out.println("Response Code : " + loginresponsecode);
            List<Cookie> cookies = httpclient.getCookieStore().getCookies();
            System.out.println("cookieeeee" + cookies);

            for (Cookie cookie : cookies) {
                if (cookie.getName().equals("csrftoken")) {
                    CSRFTOKEN = cookie.getValue();
                    System.out.println("csrf post request 2----" + CSRFTOKEN);
                }

                if (cookie.getName().equals("sessionid")) {
                    sessionafter = cookie.getValue();
                    System.out.println("session post request 2----" + session);

                }
            }


           // Lines are joined with no separator, so every index below counts positions in the
           // joined text.
           BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                StringBuffer result = new StringBuffer();
                String line;
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }
                String html1 = result.toString();
                System.out.println("html is " + html1);


                System.out.println("result is "+result.toString());

            // pull the profile fields out of the returned page; a failed sign-in's page has none
            int indexname = result.indexOf("Name:");
            // indexOf gives -1 when the label is absent; returning here leaves Name with whatever
            // value it had before.
            if (indexname < 0) {
                return;
            }
            // The name runs from just past the 5-character label to the first '<' in a
            // 50-character window. For example, indexname 100 with "Name: Asha<br>" gives br 10
            // and updatebr 110, so substring(105, 110) trims to "Asha". If no '<' falls inside the
            // window, br is -1, the end comes before the start, and substring throws
            // StringIndexOutOfBoundsException.
            String extra = result.substring(indexname, Math.min(indexname + 50, result.length()));
            int br = extra.indexOf("<");
            int updatebr = indexname + br;

            String name1 = result.substring(indexname + 5, updatebr).trim();

            System.out.println("Value of name  is :" + name1);
            // Only the name is stored in shared state; address, about-me and interests are just
            // printed.
            globals.setName(name1);

            // Same window method with the 8-character label "Address:". There is no -1 check here,
            // so a page with a name but no address label makes substring(-1, …) throw.
            int indexaddress = result.indexOf("Address:");
            String extraadd = result.substring(indexaddress, Math.min(indexaddress + 50, result.length()));
            int br1 = extraadd.indexOf("<");
            int updatebr1 = indexaddress + br1;

            String address = result.substring(indexaddress + 8, updatebr1).trim();

            System.out.println("Value of address is :" + address);

            int indexabout = result.indexOf("About me:");
            System.out.println("indexaddress is " + indexabout);
            // The text starts 29 characters past the start of the label and ends at the first
            // "</div>" within 200 characters. If that tag lies closer than 29 characters, the
            // start passes the end and substring throws.
            String extraabout = result.substring(indexabout, Math.min(indexabout + 200, result.length()));
            int br2 = extraabout.indexOf("</div>");
            int updatebr2 = indexabout + br2;

            String aboutme = result.substring(indexabout + 29, updatebr2).trim();
            System.out.println("Value of about me  is :" + aboutme);

            int indexarea = result.indexOf("Areas of Interest:");
            // Same pattern with a 38-character offset and a 200-character window ending at
            // "</div>".
            String extraarea = result.substring(indexarea, Math.min(indexarea + 200, result.length()));
            int br3 = extraarea.indexOf("</div>");
            int updatebr3 = indexarea + br3;

            String areaofinterest = result.substring(indexarea + 38, updatebr3).trim();
            System.out.println("Value of area of interest  is :" + areaofinterest);




            System.out.println("hhh in http" + name1 + address + areaofinterest + aboutme);

            System.out.println("hhh in http after" + name1 + address + areaofinterest + aboutme);






    } catch (
    ClientProtocolException cpe
    )

    {
        // Both catch blocks only rethrow, so network and protocol failures reach the caller
        // unchanged.
        throw cpe;
    } catch (
    IOException ioe
    )

    {
        throw ioe;
    }


}

    // HTTP GET request
    void gethomepage() throws Exception {

        // Fetches the events home page on the shared client, so the login cookies go along with
        // it. It refreshes CSRFTOKEN and session from the cookie store and saves the body, minus
        // its first line, to page1.txt.
        String url = "https://portal.example/adda/events_home/";

        HttpGet get = new HttpGet(url);

        // add header
        get.setHeader("User-Agent", USER_AGENT);

        get.setHeader("Cookie", cookies);

        get.setHeader("Content-Type", "application/x-www-form-urlencoded");

        try {


            HttpResponse response = httpclient.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            System.out.println("Response Code : " + responseCode);
            CookieStore cookieStore = httpclient.getCookieStore();
            List<Cookie> cookies = cookieStore.getCookies();
            System.out.println("cookieeeee" + cookies);

            for (Cookie cookie : cookies) {
                if (cookie.getName().equals("csrftoken")) {
                    CSRFTOKEN = cookie.getValue();
                    System.out.println("csrf get  request3 ----" + CSRFTOKEN);
                }

                if (cookie.getName().equals("sessionid")) {
                    session = cookie.getValue();
                    System.out.println("session get request 3----" + session);

                }
            }

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            StringBuffer result = new StringBuffer();
            String line;
            // the first line is kept apart from the rest of the body
            String firstLine = rd.readLine();
            // On an empty body, firstLine is null and result stays empty, so an empty file is
            // written.
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }

            System.out.println("rrrrrrrrr" + firstLine);
            System.out.println("result of get request of http://portal.example/adda/events_home/ is " + result.toString());
            // The file lives in the app's private internal storage. FileWriter opens it without
            // append, so each call replaces the previous page.
            File file = new File(getFilesDir(), "page1.txt");
            if (!file.exists())
                file.createNewFile();
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(result.toString());
            bw.close();
            System.out.println("Done");



    } catch (
    ClientProtocolException e
    )

    {
        throw e;
    } catch (
    IOException e
    )

    {
        throw e;
    }


}


    private OutputStream outputStream;
    private PrintWriter writer;


    /**
     * Sends the upload by hand over HttpURLConnection instead of the shared client, so no stored
     * cookies go with it automatically. The Cookie header is built from CSRFTOKEN and
     * sessionafter, which means sendPost must have succeeded first.
     */
    @SuppressLint("SdCardPath")
    public void executeMultipartPostImage(String title_value, String description_value, String picturepath_value, String language_value, String creator_value,
                                          String intended_audience_value, String theme_value, String region_value, String license_value, String resource_value, String allowdownlaod_value) throws Exception {

        String url = "https://portal.example/adda/add_edit_media/";
        String letter = "abcdefghijklmn345678opz";
        String number = "129";
        String ALLOWED_CHARACTERS = number + letter;

        // random 32-character upload progress id
        char[] chars = ALLOWED_CHARACTERS.toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 32; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();
        System.out.println("random value is " + output);


        // The id goes in as the X-Progress-ID query parameter; the base URL has no query yet, so
        // '?' starts it.
        url = url.concat("?X-Progress-ID="+output);
        charset = "UTF-8";
        httpConn = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output turns this HttpURLConnection request into a POST with a body.
        httpConn.setDoOutput(true);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpConn.setRequestProperty("Cookie", "csrftoken=" + CSRFTOKEN + "; sessionid=" + sessionafter);
        outputStream = httpConn.getOutputStream();
        // Autoflush in PrintWriter fires only for println, printf and format, not append, so the
        // explicit flush below matters.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        // names and values are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same length and order. A null value is written as the text "null" by
        // append.
        String[] names = {"csrfmiddlewaretoken", "title", "description", "language", "creator", "intended_audience",
                "theme", "region", "license", "resource", "allow_download"};
        String[] values = {CSRFTOKEN, title_value, description_value, language_value, creator_value,
                intended_audience_value, theme_value, region_value, license_value, resource_value, allowdownlaod_value};
        for (int i = 0; i < names.length; i++) {
            // Each field part is a boundary line, a Content-Disposition header, a blank line, the
            // value and a CRLF.
            writer.append("--" + boundary).append(LINE_FEED)
                    .append("Content-Disposition: form-data; name=\"" + names[i] + "\"").append(LINE_FEED)
                    .append(LINE_FEED).append(values[i]).append(LINE_FEED);
        }
        // Uses the picturepath_value parameter, not the field of the same name; only the file's
        // last path segment is sent as the filename.
        File picture = new File(picturepath_value);
        writer.append("--" + boundary).append(LINE_FEED)
                .append("Content-Disposition: form-data; name=\"media\"; filename=\"" + picture.getName() + "\"")
                .append(LINE_FEED).append(LINE_FEED).flush();
        FileInputStream in = new FileInputStream(picture);
        byte[] buffer = new byte[4096];
        // Copies the file in 4096-byte chunks until read returns -1 at end of file.
        for (int n; (n = in.read(buffer)) != -1; ) {
            outputStream.write(buffer, 0, n);
        }
        in.close();
        outputStream.flush();
        // The closing boundary carries a trailing "--". Closing the writer also closes
        // outputStream, which ends the request body before the status is read.
        writer.append(LINE_FEED).append("--" + boundary + "--").append(LINE_FEED).close();
        // The status is stored for the caller, then the connection is dropped.
        postimageresponsecode = httpConn.getResponseCode();
        httpConn.disconnect();

    }



    void forgotpassword(String useremailvalue) throws Exception {

        // Posts the reset form with the current token and the given email, records
        // forgetpasswordresponsecode, refreshes CSRFTOKEN and session from cookies, and prints the
        // response body.
        String url = "https://portal.example/adda/accounts/password/reset/";

        HttpPost post = new HttpPost(url);

        // add header
        post.setHeader("User-Agent", USER_AGENT);

        post.setHeader("Cookie", cookies);


        post.setHeader("Content-Type", "application/x-www-form-urlencoded");


        try {
            // As in sendPost, 2 is just the starting capacity of the list.
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(2);

            urlParameters.add(new BasicNameValuePair("csrfmiddlewaretoken", CSRFTOKEN));

            urlParameters.add(new BasicNameValuePair("email", useremailvalue));

            post.setEntity(new UrlEncodedFormEntity(urlParameters));

            System.out.println("Post parameters : " + urlParameters);
            HttpResponse response = httpclient.execute(post);
            forgetpasswordresponsecode = response.getStatusLine().getStatusCode();
            System.out.println("Response Code : " + forgetpasswordresponsecode);
            CookieStore cookieStore = httpclient.getCookieStore();

            List<Cookie> cookies = cookieStore.getCookies();
            System.out.println("cookieeeee" + cookies);

            for (Cookie cookie : cookies) {
                if (cookie.getName().equals("csrftoken")) {
                    CSRFTOKEN = cookie.getValue();
                    System.out.println("csrf post request 2 for forgot password----" + CSRFTOKEN);
                }

                if (cookie.getName().equals("sessionid")) {
                    session = cookie.getValue();
                    System.out.println("session post request 2 for forgot password----" + session);

                }
            }

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            StringBuffer result = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }

            System.out.println("result is for forgot password page" + result.toString());



    } catch (
    ClientProtocolException e
    )

    {
        throw e;
    } catch (
    IOException e
    )

    {
        throw e;
    }


}
    void getLanguage() throws Exception {
        System.out.println("Language");

        // Fetches the language list with the shared client. It parses the first body line as a
        // JSON array, splits each element into a value and a name, and puts the names into
        // language_spinner. The remaining lines go to languages.txt.
        String url = "https://portal.example/adda/media/languages/";

        HttpGet get = new HttpGet(url);
        get.setHeader("User-Agent", USER_AGENT);
        get.setHeader("Cookie", cookies);
        get.setHeader("Content-Type", "application/x-www-form-urlencoded");
        try {

            HttpResponse response = httpclient.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            StringBuffer result = new StringBuffer();
            String line;
            // the first line holds the JSON array of languages
            String firstLine = rd.readLine();
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            // Invalid JSON throws JSONException here. The catch blocks below do not handle it, so
            // it reaches the caller through throws Exception.
            JSONArray jsonArray = new JSONArray(firstLine);
            List<String> list = new ArrayList<String>();
            List<String> name=new ArrayList<String>();
            List<String> value=new ArrayList<String>();

            for(int i=0;i<jsonArray.length();i++){
                // getString returns each element as text; a nested array comes back in its JSON
                // text form.
                list.add(jsonArray.getString(i));
                System.out.println("list is "+list.get(i).toString());
            }
            String[] stringArray = list.toArray(new String[list.size()]);
            System.out.println("list is "+list.size());
            System.out.println("String array is  "+stringArray);
            // each entry looks like [value, "name"]
            for(int j=0;j<list.size();j++)
            {
                // For an element whose text is [1,"English"], start is 2 and close is 12. The
                // value is substring(1, 2), which is "1", and the name is substring(4, 11), which
                // is English: the +2 skips the comma and opening quote, and the -1 drops the
                // closing quote. An element with no comma gives start -1, and substring throws.
                int start=stringArray[j].indexOf(",");
                int close=stringArray[j].indexOf("]");
                int open=stringArray[j].indexOf("[");
                String s=stringArray[j].substring(open+1, start);
                String e=stringArray[j].substring(start+2,close-1);
                value.add(s);
                name.add(e);
                System.out.println("start value"+stringArray[j].substring(open+1, start));
                System.out.println("end value"+stringArray[j].substring(start+2, close-1));
            }
            int h;
            for(h=0;h<list.size();h++)
            {

                System.out.println("valueeee"+value.get(h).toString());
                System.out.println("valueeee"+name.get(h).toString());

            }
            String[] languageNames=name.toArray(new String[name.size()]);
            String[] languageValues=value.toArray(new String[value.size()]);
            // The names keep the server's order, and the value list built alongside them keeps the
            // same order, so index i in one matches index i in the other.
            setLanguage_spinner(languageNames);
            System.out.println("rrrrrrrrr" + firstLine);
            System.out.println("resuxlt of get request Language page " + result.toString());
            // Like page1.txt, this file is overwritten on each call and holds the body after its
            // first line.
            File file = new File(getFilesDir(), "languages.txt");
            if (!file.exists())
                file.createNewFile();
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(result.toString());
            bw.close();
            System.out.println("Done");


    } catch (
    ClientProtocolException e
    )

    {
        throw e;
    } catch (
    IOException e
    )

    {
        throw e;
    }




}

}
