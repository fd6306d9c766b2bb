/*
 * Shows one media item passed in by intent extras, loads its comments from the server, and lets
 * the signed-in user like it, comment on it, or open its path in another app. onCreate copies the
 * extras into the views and fields, reads the stored user name from tbl_UserMaster, wires the
 * three buttons and starts the first "comments" call. Each network call runs in its own PortalCall
 * task, whose onPostExecute runs on the main thread and updates the shared comments list, the like
 * counter or the comment box. An accepted comment starts a fresh "comments" call so that the list
 * shows it.
 */
package info.androidhive.navigationdrawer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.adapter.CommentAdapter;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.model.CommentModel;
import info.androidhive.navigationdrawer.webservice.CombineDataSet;
import info.androidhive.navigationdrawer.webservice.WebServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One media item, opened from a fragment's row with the extras TYPE, THUMB, PATH, TITLE,
 * MEDIA_OWNER, CREATEDDATE, DESCRIPTION, ID and LIKECOUNT: its details, comments, like and comment.
 */
public class AudioVideoImageTextExpandActivity extends AppCompatActivity {
    /**
     * id and path come from the extras; username stays empty if tbl_UserMaster has no row, and it
     * is sent to the server as it stands in every like and comment.
     */
    String id, path, username = "";
    TextView tvLikeCount;
    EditText edtComment;
    CommentAdapter adapter;
    /**
     * Backing list shared by the adapter and PortalCall; it is only changed in onPostExecute on
     * the main thread, and each change is followed by notifyDataSetChanged.
     */
    ArrayList<CommentModel> comments = new ArrayList<CommentModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand);
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        path = intent.getStringExtra("PATH");
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("TITLE"));
        ((TextView) findViewById(R.id.tvUploadedBy)).setText(intent.getStringExtra("MEDIA_OWNER"));
        ((TextView) findViewById(R.id.tvCreatedOn)).setText(intent.getStringExtra("CREATEDDATE"));
        ((TextView) findViewById(R.id.tvDescription)).setText(intent.getStringExtra("DESCRIPTION"));
        tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
        tvLikeCount.setText(intent.getStringExtra("LIKECOUNT"));
        edtComment = (EditText) findViewById(R.id.edtComment);
        // Glide shows the logo drawable in place of the picture until the THUMB image has been
        // fetched.
        Glide.with(this).load(intent.getStringExtra("THUMB")).placeholder(R.drawable.manch_logo)
                .into((ImageView) findViewById(R.id.imgMedia));
        adapter = new CommentAdapter(this, R.layout.inflate_comment, comments);
        ((ListView) findViewById(R.id.lvComments)).setAdapter(adapter);

        // Only the first row's name is read; LoginActivity empties this table before inserting its
        // single profile row.
        DataBase db = new DataBase(this);
        db.open();
        Cursor cursor = db.getAll("SELECT name FROM tbl_UserMaster");
        if (cursor.moveToFirst()) {
            username = cursor.getString(0);
        }
        cursor.close();
        db.close();

        findViewById(R.id.btnOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the item's PATH to whichever app handles ACTION_VIEW for that URI; this
                // screen plays nothing itself.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
            }
        });
        findViewById(R.id.btnLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts its own task; whether a repeated like counts is decided by the
                // server, and a refusal is shown as a dialog.
                new PortalCall().execute("like");
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent even when it is empty; the server's answer decides, and a
                // refusal message is shown by onPostExecute.
                new PortalCall().execute("comment", edtComment.getText().toString());
            }
        });
        // First load of the list; it runs after username has been read, although "comments" sends
        // only the item id.
        new PortalCall().execute("comments");
    }

    /**
     * Runs one call off the main thread: "comments" loads the list, "like" and "comment" post, and
     * show the server's message when it refuses.
     */
    private class PortalCall extends AsyncTask<String, Void, CombineDataSet> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background step's
         * writes visible to the main-thread step that follows.
         */
        String action;

        @Override
        protected CombineDataSet doInBackground(String... params) {
            // params[0] picks the call; any value other than "like" or "comment" falls through to
            // loading comments, and "comment" also needs params[1], the text.
            action = params[0];
            if (action.equals("like")) {
                return WebServices.LikeMedia(username, id);
            } else if (action.equals("comment")) {
                return WebServices.uploadTextComment(username, id, params[1]);
            }
            return WebServices.getComments(id);
        }

        @Override
        protected void onPostExecute(CombineDataSet result) {
            // A null answer becomes a failure with a fixed message, so the branches below always
            // have a status and a message to read.
            if (result == null) {
                result = new CombineDataSet("Failure", "No answer from the server", null);
            }
            // The comparison ignores case, so "Success" and "SUCCESS" also count as success.
            boolean success = result.getStatus().equalsIgnoreCase("success");
            // A failed "comments" load shows no dialog: it loops over an empty array, so the list
            // is simply cleared.
            if (action.equals("comments")) {
                comments.clear();
                // Example: a success answer with two entries under "objects" gives two
                // CommentModel rows; a failure gives none.
                JSONArray objects = success ? result.getJosnObj().optJSONArray("objects") : new JSONArray();
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject object = objects.optJSONObject(i);
                    CommentModel comment = new CommentModel();
                    // optString yields an empty string for a missing key, so absent fields become
                    // empty text, not null.
                    comment.setId(object.optString("id"));
                    comment.setUser_name(object.optString("user_name"));
                    comment.setUser_url(object.optString("user_url"));
                    comment.setIs_audio(object.optString("is_audio"));
                    comment.setAudio_comment_path(object.optString("audio_comment_path"));
                    comment.setSubmit_date(object.optString("submit_date"));
                    comment.setComment(object.optString("comment"));
                    comment.setProfile_picture(object.optString("profile_picture"));
                    comments.add(comment);
                }
                adapter.notifyDataSetChanged();
            } else if (!success) {
                new SweetAlertDialog(AudioVideoImageTextExpandActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(action.equals("like") ? "Like" : "Comment")
                        .setContentText(result.getMessage())
                        .setConfirmText("OK")
                        .show();
            } else if (action.equals("like")) {
                // The server's like_count replaces the shown value instead of adding one locally;
                // for example a shown 4 becomes the server's 5 after a first like.
                tvLikeCount.setText(result.getJosnObj().optString("like_count"));
            } else {
                // The box is cleared only after the server accepts, so a refused comment stays for
                // editing; the whole list is then reloaded to include the new entry.
                edtComment.setText(null);
                new PortalCall().execute("comments");
            }
        }
    }
}
