/*
 * Calls the backend's user, comment, like, media and contributor endpoints and folds each JSON
 * reply into a CombineDataSet whose status is "success" or "Failure". POST-style methods build
 * parallel key and value arrays, send them as a JSON body through FCHttpUtil.httpPostTest, convert
 * the stream to text with UtilClassForValidations and parse it; if any of that throws, they return
 * null. GET-style methods fetch through FCHttpUtil.OkhttpGet. When that fetch fails it returns
 * null, and the resulting NullPointerException lands in the inner catch, so the result is Failure
 * rather than null. Every method blocks on network I/O.
 */
package info.androidhive.navigationdrawer.webservice;

import android.annotation.TargetApi;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServices {

    /**
     * The four listing URLs differ only in their media_type query value, and each is a complete
     * address ready to pass to getMedia.
     */
    public static final String VideoURL = "https://backend.example/adda/api/v1/media?media_type=V";
    public static final String TextURL = "https://backend.example/adda/api/v1/media?media_type=T";
    public static final String ImageURL = "https://backend.example/adda/api/v1/media?media_type=I";
    public static final String AudioURL = "https://backend.example/adda/api/v1/media?media_type=A";
    public static final String UploadURL = "https://backend.example/adda/api/v1/media/add_edit_media/";
    private static final String ContributorsURL = "https://backend.example/adda/api/v1/media/get_all_contributor/";
    private static final String Url_Base = "https://backend.example/adda/api/v1/";

    @TargetApi( Build.VERSION_CODES.KITKAT )
    public static CombineDataSet SignUp (String username, String email, String password1, String state,
                                         String country, String name, String user_type) {
        CombineDataSet u = new CombineDataSet();
        try {
            // C_URL is the address actually posted to; the values travel in the JSON body, not in
            // the address.
            String C_URL = Url_Base + "user/register/";
            String CompleteURL = Url_Base + "user/register/";
            String key[] = {"username", "email", "password1", "state", "country", "name", "user_type"};

            String values[] = {username.toString(), email.toString(), password1.toString(), state, country, name
                    .toString(), user_type.toString()};
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    CompleteURL = CompleteURL + key[i] + "=" + values[i];
                } else {
                    CompleteURL = CompleteURL + "&" + key[i] + "=" + values[i];
                }
            }
            JSONObject jsonObj = new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil
                    .httpPostTest(C_URL, values, key)));

            System.out.println("string Response= " + jsonObj);


            try {
                // The text test only picks the branch: a reply containing "success" anywhere, even
                // inside a value, goes to getString("success"). If that key is absent, getString
                // throws JSONException, and the inner catch records Failure with no JSON attached.
                if (jsonObj.toString().contains("success")) {
                    String response = jsonObj.getString("success");
                    // getString also turns a JSON boolean true into "true", and equalsIgnoreCase
                    // accepts any letter case, so both "TRUE" and true count as success.
                    if (response.equalsIgnoreCase("true")) {
                        u.setJosnObj(jsonObj);
                        u.setStatus("success");
                    } else {
                        u.setJosnObj(jsonObj);
                        u.setStatus("Failure");
                    }
                } else {
                    // Without a success field, the reply must carry error_message; if it doesn't,
                    // getString throws and the inner catch sets Failure with no message.
                    String response = jsonObj.getString("error_message");
                    u.setStatus("Failure");
                    u.setMessage(response);
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }
    /**
     * Logs a user in. Unlike SignUp, it reads success directly, so a reply without that key throws
     * in getString and ends as Failure with neither message nor JSON attached.
     */
    public static CombineDataSet login (String username, String password) {
        CombineDataSet u = new CombineDataSet();
        try {
            String C_URL = Url_Base + "user/login/";
            String CompleteURL = Url_Base + "user/login/";
            String key[] = {"username", "password"};

            String values[] = {username.toString(), password.toString()};
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    CompleteURL = CompleteURL + key[i] + "=" + values[i];
                } else {
                    CompleteURL = CompleteURL + "&" + key[i] + "=" + values[i];
                }
            }
            JSONObject jsonObj = new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil
                    .httpPostTest(C_URL, values, key)));

            System.out.println("string Response= " + jsonObj);


            try {
                String response = jsonObj.getString("success");
                if (response.equalsIgnoreCase("true")) {
                    u.setJosnObj(jsonObj);
                    u.setStatus("success");
                } else {
                    u.setJosnObj(jsonObj);
                    u.setStatus("Failure");
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }
    public static CombineDataSet uploadTextComment (String username, String media_id, String comment_text) {
        CombineDataSet u = new CombineDataSet();
        try {
            // The posted address is C_URL, with a trailing slash. The reply is classified by the
            // same success and error_message rules as SignUp.
            String C_URL = Url_Base + "comments/add_text_comment/";
            String CompleteURL = Url_Base + "comments/add_text_comment";
            String key[] = {"username", "media_id", "comment_text"};

            String values[] = {username.toString(), media_id.toString(), comment_text.toString()};
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    CompleteURL = CompleteURL + key[i] + "=" + values[i];
                } else {
                    CompleteURL = CompleteURL + "&" + key[i] + "=" + values[i];
                }
            }
            System.out.println("complete url = " + CompleteURL);
            JSONObject jsonObj = new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil
                    .httpPostTest(C_URL, values, key)));

            System.out.println("string Response= " + jsonObj);


            try {
                if (jsonObj.toString().contains("success")) {
                    String response = jsonObj.getString("success");
                    if (response.equalsIgnoreCase("true")) {
                        u.setJosnObj(jsonObj);
                        u.setStatus("success");
                    } else {
                        u.setJosnObj(jsonObj);
                        u.setStatus("Failure");
                    }
                } else {
                    String response = jsonObj.getString("error_message");
                    u.setStatus("Failure");
                    u.setMessage(response);
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }

    /**
     * Records a like for a user on one media item. On success the message is set to the empty
     * string; when success is false, the server's "message" is copied. If that field is missing,
     * the throw comes after the JSON was attached, so the result is Failure with the JSON kept and
     * the message null.
     */
    public static CombineDataSet LikeMedia (String username, String media_id) {
        CombineDataSet u = new CombineDataSet();
        try {
            String C_URL = Url_Base + "media/like_media/";
            String CompleteURL = Url_Base + "media/like_media/";
            String key[] = {"username" , "media_id"};

            String values[] = {username.toString(), media_id.toString()};
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    CompleteURL = CompleteURL + key[i] + "=" + values[i];
                } else {
                    CompleteURL = CompleteURL + "&" + key[i] + "=" + values[i];
                }
            }
            System.out.println("complete url = " + CompleteURL);
            JSONObject jsonObj = new JSONObject(UtilClassForValidations.convertStringFromInputStream(FCHttpUtil
                    .httpPostTest(C_URL, values, key)));

            System.out.println("string Response= " + jsonObj);


            try {

                if (jsonObj.toString().contains("success")) {
                    String response = jsonObj.getString("success");
                    if (response.equalsIgnoreCase( "true" )) {
                        u.setJosnObj(jsonObj);
                        u.setMessage("");
                        u.setStatus("success");
                    } else {
                        u.setJosnObj(jsonObj);
                        u.setMessage(jsonObj.getString("message"));
                        u.setStatus("Failure");
                    }
                } else {
                    String response = jsonObj.getString("error_message");
                    u.setStatus("Failure");
                    u.setMessage(response);
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }

    /**
     * Fetches a media item's comments with GET. Status is success only when the objects array has
     * at least one entry. An empty array still attaches the JSON but reports Failure, while a
     * failed fetch leaves the JSON null, so getJosnObj tells the two cases apart.
     */
    public static CombineDataSet getComments(String media_id) {
        CombineDataSet u = new CombineDataSet();
        JSONArray array  = null;

        try {
            String completeURL = Url_Base+"comments/?";
            String key[] = {"media_id"};

            String values[] = {media_id.toString()};
            // With one key the loop adds just the first-pair form: media_id "42" gives Url_Base +
            // "comments/?media_id=42", and no "&" is ever added.
            for (int i = 0; i < key.length; i++) {
                if (i == 0) {
                    completeURL = completeURL + key[i] + "=" + values[i];
                } else {
                    completeURL = completeURL + "&" + key[i] + "=" + values[i];
                }
            }
            System.out.println("complete url = " + completeURL);
            JSONObject jsonObj = FCHttpUtil.OkhttpGet(completeURL);
            System.out.println("string Response= " + jsonObj);
            try {
                 array = jsonObj.getJSONArray("objects");

                if (array.length()>0) {


                    u.setJosnObj(jsonObj);
                    u.setStatus("success");
                } else {


                    u.setJosnObj(jsonObj);
                    u.setStatus("Failure");
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }

    /**
     * Fetches a media listing from any full URL, such as the listing constants above. Unlike
     * getComments, an empty objects array leaves the JSON unset, so a Failure here never carries a
     * reply.
     */
    public static CombineDataSet getMedia (String CompleteURL) {
        CombineDataSet u = new CombineDataSet();
             JSONArray array  = null;
        try{
            JSONObject jsonObj = FCHttpUtil.OkhttpGet(CompleteURL);
            try {
                 array = jsonObj.getJSONArray("objects");

                if (array.length()>0) {
                    u.setJosnObj(jsonObj);
                    u.setStatus("success");
                } else {
                    u.setStatus("Failure");
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }

    /**
     * Works like getMedia but always uses the contributors URL and reads the list under the
     * "contributor" key instead of "objects".
     */
    public static CombineDataSet getContribtos() {
        CombineDataSet u = new CombineDataSet();
        JSONArray array  = null;
        try {
            JSONObject jsonObj = FCHttpUtil.OkhttpGet(ContributorsURL);
            System.out.println("string Response= " + jsonObj);
            try {
                array = jsonObj.getJSONArray("contributor");

                if (array.length()>0) {
                    u.setJosnObj(jsonObj);
                    u.setStatus("success");
                } else {
                    u.setStatus("Failure");
                }
            } catch (Exception e) {
                u.setStatus("Failure");
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return u;
    }

}
