/*
 * Drives MainActivity's four media tabs through the fragments' static ListViews and compares their
 * titles with the titles worked out from stubs/data.json. The setup signs in as asha, adds
 * contributors, clears the static filter fields and waits until every tab has loaded. expected
 * repeats the server's filtering, newest-first sort and 20-item page locally. reload, select and
 * search start a load, and reload waits for a new adapter, because each finished load installs a
 * new one. The filters and lists are static, so they outlive a test, and any test that changes
 * them must reset them.
 */
package info.androidhive.navigationdrawer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidhive.navigationdrawer.AppTestCase;
import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.activity.MainActivity;
import info.androidhive.navigationdrawer.adapter.AudioAdapter;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.model.AudioModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class MediaListTest extends AppTestCase {
    MainActivity activity;

    @Before
    public void openTheTabsAsAsha() throws Exception {
        // The sign-in and the contributor rows are written before the activity is built, so its
        // first loads see them.
        signedInAs("asha", "[\"Water\",\"Schools\"]");
        DataBase db = new DataBase(org.robolectric.RuntimeEnvironment.getApplication()).open();
        for (String name : new String[]{"asha", "ravi", "meena"}) {
            ContentValues values = new ContentValues();
            values.put("username", name);
            db.insert("tbl_CONTRIBUTORS", values);
        }
        db.close();
        MainActivity.mediaType = 1;
        // The static filter strings survive from earlier tests, so they are reset to empty, which
        // means no filter.
        AudioFragment.LANG = AudioFragment.TAGS = AudioFragment.REG = AudioFragment.PROJ = "";
        AudioFragment.THE = AudioFragment.CONTRI = AudioFragment.SORT = AudioFragment.TEXTSEARCH = "";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Audio must reach a full page of 20; the other tabs only need to have loaded,
                // since the tests check just their first four items.
                return count(AudioFragment.lvAudio) == 20 && count(VideoFragment.lvVideo) > 0
                        && count(ImageFragment.lvImage) > 0 && count(TextFragment.lvText) > 0;
            }
        });
    }

    static int count(ListView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < count(list); i++) {
            // Items on every tab are read as AudioModel.
            titles.add(((AudioModel) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The titles that the sample data in stubs/ holds for a type and filter, in the server's order. */
    static List<String> expected(String type, String key, final String value) throws Exception {
        JSONArray media = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), "UTF-8"))
                .getJSONArray("media");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            // The text matched against value depends on key. With no key it is value itself, so
            // every item of the type matches. With "search" it is title plus description. With
            // "sort" it is value itself, so nothing is filtered out. With any other key it is that
            // field as text. For example, key "lang" with value "hindi" keeps items whose lang
            // contains "Hindi", ignoring case.
            String text = key == null ? value : key.equals("search") ? item.getString("title") + " " + item.getString("description")
                    : key.equals("sort") ? value : item.get(key).toString();
            if (item.getString("media_type").equals(type) && (value == null || text.toLowerCase().contains(value.toLowerCase()))) {
                found.add(item);
            }
        }
        if ("sort".equals(key)) {
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    // Orders by creation_time newest first through string comparison, which works
                    // for "2026-01-01 08:00:00" style stamps: "2026-01-02 ..." sorts before
                    // "2026-01-01 ...".
                    return b.optString("creation_time").compareTo(a.optString("creation_time"));
                }
            });
        }
        List<String> titles = new ArrayList<String>();
        // Keeps at most the first 20, one page, to match what a single load shows.
        for (JSONObject item : found.subList(0, Math.min(20, found.size()))) {
            titles.add(item.getString("title"));
        }
        return titles;
    }

    /** Runs the action and waits until the list has a new adapter, as each finished load sets one. */
    static void reload(final ListView list, Runnable action) throws Exception {
        // The adapter is compared by reference, so only a newly set adapter ends the wait, not a
        // refresh of the old one.
        final ListAdapter before = list.getAdapter();
        action.run();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
    }

    static void select(ListView list, int spinnerId, String value) throws Exception {
        final Spinner spinner = (Spinner) ((View) list.getParent()).findViewById(spinnerId);
        int position = 0;
        // A null value picks position 0, which the filter test uses to clear a filter; any other
        // value must be one of the spinner's entries.
        while (value != null && !spinner.getItemAtPosition(position).equals(value)) {
            position++;
        }
        final int chosen = position;
        reload(list, new Runnable() {
            public void run() {
                spinner.setSelection(chosen);
            }
        });
    }

    static void search(ListView list, String text) {
        // The search box and button are found from the list's parent, so the list must sit
        // directly in the tab's root layout.
        View root = (View) list.getParent();
        ((EditText) root.findViewById(R.id.edtSearch)).setText(text);
        root.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void eachTabListsTheFirstPageOfItsType() throws Exception {
        assertEquals(expected("A", null, null), titles(AudioFragment.lvAudio));
        // Only the first four rows are compared, so data.json must hold exactly four video items;
        // the next two lines need the same for images and text.
        assertEquals(expected("V", null, null), titles(VideoFragment.lvVideo).subList(0, 4));
        assertEquals(expected("I", null, null), titles(ImageFragment.lvImage).subList(0, 4));
        assertEquals(expected("T", null, null), titles(TextFragment.lvText).subList(0, 4));

        View audioRow = AudioFragment.lvAudio.getAdapter().getView(0, null, AudioFragment.lvAudio);
        assertEquals("Audio 01: Clean wells", ((TextView) audioRow.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("asha", ((TextView) audioRow.findViewById(R.id.tvUploadedBy)).getText().toString());
        assertEquals("2026-01-01 08:00:00", ((TextView) audioRow.findViewById(R.id.tvCreatedOn)).getText().toString());
        assertTrue(AudioFragment.lvAudio.getAdapter() instanceof AudioAdapter);

        ImageView textIcon = (ImageView) TextFragment.lvText.getAdapter().getView(0, null, TextFragment.lvText).findViewById(R.id.imageView);
        // Text rows use a fixed icon, while image and video rows load their thumbnails in the
        // background, hence the wait below.
        assertEquals(R.drawable.text_icon, shadowOf(textIcon.getDrawable()).getCreatedFromResId());
        final ImageView imageThumb = (ImageView) ImageFragment.lvImage.getAdapter().getView(0, null, ImageFragment.lvImage).findViewById(R.id.imageView);
        final ImageView videoThumb = (ImageView) VideoFragment.lvVideo.getAdapter().getView(0, null, VideoFragment.lvVideo).findViewById(R.id.imageView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thumbnailLoaded(imageThumb) && thumbnailLoaded(videoThumb);
            }
        });
    }

    @Test
    public void scrollingAppendsTheNextPageAndStopsAfterTheLast() throws Exception {
        final ListView list = AudioFragment.lvAudio;
        // Selecting row 19, the last of the first page, triggers the next page; data.json has 25
        // audio items, so the list should grow to 25.
        list.setSelection(19);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) == 25;
            }
        });
        List<String> all = expected("A", null, null);
        assertEquals(all, titles(list).subList(0, 20));
        assertEquals("Audio 25: Vaccines", titles(list).get(24));
        list.setSelection(24);
        // The pause gives any further page request time to start before the wait for the progress
        // bar to hide; the count must then still be 25.
        Thread.sleep(500);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AudioFragment.progressBar.getVisibility() == View.GONE;
            }
        });
        assertEquals(25, count(list));
    }

    @Test
    public void eachFilterListsOnlyMatchingItemsAndAllClearsIt() throws Exception {
        ListView list = AudioFragment.lvAudio;
        // Each row holds a spinner id, the field expected() filters on, and the entry chosen;
        // "sort"/"latest" keeps every item but orders them newest first.
        Object[][] filters = {{R.id.spinner1, "lang", "Hindi"}, {R.id.spnTags, "tags", "water"}, {R.id.spinner2, "region", "East"},
                {R.id.spinner3, "project", "Schools"}, {R.id.spinner4, "theme", "Livelihood"},
                {R.id.spinner5, "media_owner", "ravi"}, {R.id.spinner6, "sort", "latest"}};
        for (Object[] filter : filters) {
            select(list, (Integer) filter[0], (String) filter[2]);
            assertEquals(filter[1].toString(), expected("A", (String) filter[1], (String) filter[2]), titles(list));
            // Selecting position 0 must bring back the full unfiltered first page before the next
            // filter is tried.
            select(list, (Integer) filter[0], null);
            assertEquals(expected("A", null, null), titles(list));
        }
    }

    @Test
    public void searchMatchesTitleOrDescriptionAndAnEmptyBoxSendsNothing() throws Exception {
        final ListView list = AudioFragment.lvAudio;
        reload(list, new Runnable() {
            public void run() {
                search(list, "kannada");
            }
        });
        assertEquals(expected("A", "search", "kannada"), titles(list));
        reload(list, new Runnable() {
            public void run() {
                // "Audio 1" is matched as a substring, so titles such as "Audio 10" to "Audio 19"
                // match as well.
                search(list, "Audio 1");
            }
        });
        assertEquals(expected("A", "search", "Audio 1"), titles(list));

        ListAdapter before = list.getAdapter();
        // An empty box must start no load; after the pause, idling the main looper runs anything
        // posted, then the adapter is unchanged and the progress bar hidden.
        search(list, "");
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(before, list.getAdapter());
        assertEquals(View.GONE, AudioFragment.progressBar.getVisibility());

        // A search with spaces and '&' only has to end with the fragment's textView shown.
        search(list, "clean & safe water");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AudioFragment.textView.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aFilterChosenWhileAnotherLoadsListsOnlyItsOwnItemsOnEveryTab() throws Exception {
        final ListView[] lists = {AudioFragment.lvAudio, VideoFragment.lvVideo, ImageFragment.lvImage, TextFragment.lvText};
        try {
            AudioFragment.LANG = VideoFragment.LANG = ImageFragment.LANG = TextFragment.LANG = "English";
            // Each tab gets an English load and then, without waiting, a Kannada load; the lists
            // must empty at once and end up showing only Kannada items.
            AudioFragment.loadFilterData();
            VideoFragment.loadFilterData();
            ImageFragment.loadFilterData();
            TextFragment.loadFilterData();
            AudioFragment.LANG = VideoFragment.LANG = ImageFragment.LANG = TextFragment.LANG = "Kannada";
            AudioFragment.loadFilterData();
            VideoFragment.loadFilterData();
            ImageFragment.loadFilterData();
            TextFragment.loadFilterData();
            for (ListView list : lists) {
                assertEquals(0, list.getCount());
            }
            final String[] types = {"A", "V", "I", "T"};
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    for (int i = 0; i < 4; i++) {
                        if (count(lists[i]) == 0 || !titles(lists[i]).equals(expected(types[i], "lang", "Kannada"))) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            // The pause and idle let any late English response arrive, and the lists are then
            // checked again, so a late response must not overwrite the Kannada results.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int i = 0; i < 4; i++) {
                assertEquals(expected(types[i], "lang", "Kannada"), titles(lists[i]));
            }
        } finally {
            // The static LANG fields are shared by later tests, so they are cleared even when an
            // assert fails.
            AudioFragment.LANG = VideoFragment.LANG = ImageFragment.LANG = TextFragment.LANG = "";
        }
    }

    @Test
    public void myMediaListsOnlyTheUsersItemsOnEveryTab() throws Exception {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("All media", menu.findItem(1).getTitle().toString());
        assertEquals("My media", menu.findItem(2).getTitle().toString());
        final ListView[] lists = {AudioFragment.lvAudio, VideoFragment.lvVideo, ImageFragment.lvImage, TextFragment.lvText};
        final ListAdapter[] before = new ListAdapter[4];
        for (int i = 0; i < 4; i++) {
            before[i] = lists[i].getAdapter();
        }
        // Menu item 2 reloads all four tabs, so the wait ends only once every list has a new
        // adapter.
        shadowOf(activity).clickMenuItem(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < 4; i++) {
                    if (lists[i].getAdapter() == before[i]) {
                        return false;
                    }
                }
                return true;
            }
        });
        String[] types = {"A", "V", "I", "T"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected(types[i], "media_owner", "asha"), titles(lists[i]));
        }
        // Menu item 1 returns to all media; only the audio tab is checked.
        reload(AudioFragment.lvAudio, new Runnable() {
            public void run() {
                shadowOf(activity).clickMenuItem(1);
            }
        });
        assertEquals(expected("A", null, null), titles(AudioFragment.lvAudio));
    }

    @Test
    public void offlineShowsTheDialogAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListAdapter before = AudioFragment.lvAudio.getAdapter();
        search(AudioFragment.lvAudio, "monsoon");
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertEquals("Internet is not available", message.getText().toString());
        // The same adapter means the offline search started no load.
        assertSame(before, AudioFragment.lvAudio.getAdapter());
    }
}
