/*
 * Signs the user in against the server and, on success, replaces the stored profile and
 * contributor list before opening MainActivity. The button starts a SignIn task; its background
 * step calls login, empties and refills tbl_UserMaster and tbl_CONTRIBUTORS, and its Boolean
 * result chooses between starting MainActivity and showing an error dialog. A failed contributor
 * fetch still counts as a successful sign-in.
 */
package info.androidhive.navigationdrawer.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.webservice.CombineDataSet;
import info.androidhive.navigationdrawer.webservice.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs in, keeps the profile in tbl_UserMaster and the contributors in
 * tbl_CONTRIBUTORS, where the fragments read them, then opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edtUsername, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SignIn().execute(edtUsername.getText().toString(), edtPassword.getText().toString());
            }
        });
    }

    /**
     * Builds one table row from the named JSON keys; each missing key is stored as an empty
     * string, since optString returns one. For example, keys "email" and "username" on an object
     * with only email give a row with username empty.
     */
    private static ContentValues values(JSONObject json, String... keys) {
        ContentValues values = new ContentValues();
        for (String key : keys) {
            values.put(key, json.optString(key));
        }
        return values;
    }

    private class SignIn extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            CombineDataSet user = WebServices.login(params[0], params[1]);
            // No answer and a non-success status both give false, so the dialog shows one message
            // for both cases.
            if (user == null || !user.getStatus().equalsIgnoreCase("success")) {
                return false;
            }
            DataBase db = new DataBase(LoginActivity.this);
            db.open();
            try {
                // Both tables are cleared only after a successful login, so a failed attempt keeps
                // the previous user's data.
                db.deleteAll("tbl_UserMaster");
                db.deleteAll("tbl_CONTRIBUTORS");
                // projs is kept as the JSON array text that the fragments parse
                db.insert("tbl_UserMaster", values(user.getJosnObj(), "name", "displayName", "about", "address1",
                        "address2", "areas_of_interest", "resource_uri", "profile_pic", "projs", "profile_complte"));
                // Fetched after the profile is stored; a null or failed answer leaves
                // tbl_CONTRIBUTORS empty while sign-in still succeeds.
                CombineDataSet contributors = WebServices.getContribtos();
                if (contributors != null && contributors.getStatus().equalsIgnoreCase("success")) {
                    JSONArray array = contributors.getJosnObj().optJSONArray("contributor");
                    for (int i = 0; i < array.length(); i++) {
                        db.insert("tbl_CONTRIBUTORS", values(array.optJSONObject(i), "email", "first_name", "last_name", "username"));
                    }
                }
            } finally {
                // The database is closed even when an insert throws; the exception then ends the
                // task instead of returning true.
                db.close();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the sign-in screen, so Back from MainActivity does not return
                // to it.
                finish();
            } else {
                new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Sign in")
                        .setContentText("Wrong user name or password, or no answer from the server")
                        .setConfirmText("OK")
                        .show();
            }
        }
    }
}
