/*
 * Robolectric tests of the detail screen against the stub server: opening from a tapped video row,
 * how comments render, like counting and refusal, and comment posting. Each test first stores a
 * signed-in user, because the activity reads its user name from tbl_UserMaster in onCreate, and
 * then runs the main looper until the background call has posted its result. The like and comment
 * tests add System.nanoTime to a name or text so that repeated runs against a server that
 * remembers likes and comments do not collide.
 */
package info.androidhive.navigationdrawer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidhive.navigationdrawer.AppTestCase;
import info.androidhive.navigationdrawer.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AudioVideoImageTextExpandActivityTest extends AppTestCase {

    /**
     * Reads a TextView's text under any root, such as a window's decor view or a single list row.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The detail screen with the extras that a fragment puts for an item. */
    static AudioVideoImageTextExpandActivity open(String id, String likes) {
        // Mirrors the extras a fragment puts for a row; TITLE and PATH are derived from the id, so
        // id "1" gives the title "Audio 1".
        Intent intent = new Intent().putExtra("TYPE", "Audio").putExtra("THUMB", "").putExtra("PATH", "https://media-host.example/files/a" + id)
                .putExtra("TITLE", "Audio " + id).putExtra("MEDIA_OWNER", "asha").putExtra("CREATEDDATE", "2026-01-01 08:00:00")
                .putExtra("DESCRIPTION", "About it").putExtra("ID", id).putExtra("LIKECOUNT", likes);
        // setup runs the lifecycle through onResume, so the first "comments" call has already
        // started when this returns.
        return Robolectric.buildActivity(AudioVideoImageTextExpandActivity.class, intent).setup().get();
    }

    /**
     * Waits for any dialog, then reads the SweetAlertDialog's content_text view, where
     * setContentText placed the server's message.
     */
    static String dialogText() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content_text);
    }

    @Test
    public void aTappedRowOpensWithItsDetailsPictureAndOpenControl() throws Exception {
        // projs is the JSON text of an empty array, the form in which sign-in stores it.
        signedInAs("asha", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.lvVideo);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows arrive asynchronously; a tap before the first row exists would have nothing
                // to open.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The click reaches the list's item listener, whose started activity Robolectric records
        // instead of launching.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioVideoImageTextExpandActivity.class.getName(), intent.getComponent().getClassName());

        // The detail screen is built from that recorded intent, so these assertions check the
        // extras the fragment put, not values chosen by the test.
        final AudioVideoImageTextExpandActivity detail = Robolectric.buildActivity(AudioVideoImageTextExpandActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("Video 01: Girls in school", text(root, R.id.tvTitle));
        assertEquals("ravi", text(root, R.id.tvUploadedBy));
        assertEquals("2026-08-24 13:00:00", text(root, R.id.tvCreatedOn));
        assertEquals("About girls in school, told in Hindi", text(root, R.id.tvDescription));
        assertEquals("0", text(root, R.id.tvLikeCount));
        final ImageView picture = (ImageView) detail.findViewById(R.id.imgMedia);
        // Waits until thumbnailLoaded sees the fetched picture in place of the logo placeholder.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thumbnailLoaded(picture);
            }
        });

        // btnOpen fires ACTION_VIEW with the PATH extra, so the recorded intent's data must be
        // that row's media path.
        detail.findViewById(R.id.btnOpen).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://media-host.example/files/v26", view.getDataString());
    }

    @Test
    public void commentsShowNameTextOrAudioLinkTimeAndPicture() throws Exception {
        signedInAs("asha", "[]");
        final AudioVideoImageTextExpandActivity activity = open("1", "0");
        // The stub holds two comments for item 1; reaching that count means onPostExecute has
        // filled the list and notified the adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.adapter.getCount() == 2;
            }
        });
        ListView list = (ListView) activity.findViewById(R.id.lvComments);
        // Rows are built straight from the adapter with no convertView, so they do not depend on
        // whether the ListView has laid them out.
        View first = activity.adapter.getView(0, null, list);
        assertEquals("ravi", text(first, R.id.cmtName));
        assertEquals("Very useful, thank you", text(first, R.id.cmtComment));
        assertEquals("2026-02-01 09:30:00", text(first, R.id.tvTime));
        // The profile picture is still the logo, checked through the resource id the drawable was
        // created from.
        assertEquals(R.drawable.manch_logo, shadowOf(((ImageView) first.findViewById(R.id.imgDP)).getDrawable()).getCreatedFromResId());

        // The second comment is an audio one: the test expects a link text whose URLSpan points to
        // the comment's audio path, and "NA" as the name.
        View audio = activity.adapter.getView(1, null, list);
        assertEquals("NA", text(audio, R.id.cmtName));
        CharSequence link = ((TextView) audio.findViewById(R.id.cmtComment)).getText();
        assertEquals("Open/Play Comment", link.toString());
        assertEquals("https://media-host.example/files/comment2", ((Spanned) link).getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void aLikeCountsOnceAndASecondShowsTheServersMessage() throws Exception {
        // A fresh name on each run, so the first like is new to the server even if likes persist
        // between runs.
        signedInAs("fan" + System.nanoTime(), "[]");
        final AudioVideoImageTextExpandActivity activity = open("5", "4");
        final View root = activity.getWindow().getDecorView();
        // The count starts at the extra's 4; after the like the server's like_count of 5 replaces
        // it.
        activity.findViewById(R.id.btnLike).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, R.id.tvLikeCount).equals("5");
            }
        });
        // The second like is refused; the dialog carries the server's message, and the count stays
        // at 5 because a refusal never touches tvLikeCount.
        activity.findViewById(R.id.btnLike).performClick();
        assertEquals("You have already liked this media", dialogText());
        assertEquals("5", text(root, R.id.tvLikeCount));
    }

    @Test
    public void aCommentIsAddedToTheListAndAnEmptyOneShowsTheServersMessage() throws Exception {
        signedInAs("asha", "[]");
        final AudioVideoImageTextExpandActivity activity = open("2", "1");
        // Unique text so the last row can be matched exactly, even if earlier runs left comments
        // on item 2.
        final String comment = "Shared with my class " + System.nanoTime();
        final EditText box = (EditText) activity.findViewById(R.id.edtComment);
        box.setText(comment);
        activity.findViewById(R.id.btnSend).performClick();
        // An accepted post starts a reload; the wait ends when the reloaded list's last row is
        // this comment.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                int last = activity.adapter.getCount() - 1;
                return last >= 0 && activity.adapter.getItem(last).getComment().equals(comment);
            }
        });
        assertEquals("asha", activity.adapter.getItem(activity.adapter.getCount() - 1).getUser_name());
        // The box is cleared only after the server accepts the post.
        assertEquals("", box.getText().toString());

        // The box is now empty, so an empty comment is sent; the refusal shows as a dialog, and
        // the list is not reloaded, so its last row is unchanged.
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("The comment is empty", dialogText());
        assertEquals(comment, activity.adapter.getItem(activity.adapter.getCount() - 1).getComment());
    }
}
