/*
 * Shows a paged, filterable list of audio media fetched from a web service in a ListView, and
 * opens a detail screen for the tapped row. onCreateView fills the project and contributor
 * spinners from the local database, resets the shared request URL to the audio endpoint and starts
 * the first fetch. Scrolling to the end fetches whatever page URL points at next. A spinner change
 * or a non-empty search stores its filter in a static field and calls loadFilterData, which
 * rebuilds URL from those fields, empties the list and starts a new LoadMediaPage. Each
 * LoadMediaPage snapshots URL when created, appends its rows to the static list and advances URL
 * to the next-page link, but discards its result if URL has changed meanwhile.
 */
package info.androidhive.navigationdrawer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.activity.AudioVideoImageTextExpandActivity;
import info.androidhive.navigationdrawer.activity.MainActivity;
import info.androidhive.navigationdrawer.adapter.AudioAdapter;
import info.androidhive.navigationdrawer.adapter.EndlessScrollListener;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.model.AudioModel;
import info.androidhive.navigationdrawer.webservice.CombineDataSet;
import info.androidhive.navigationdrawer.webservice.UtilClassForValidations;
import info.androidhive.navigationdrawer.webservice.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AudioFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AudioFragment extends Fragment {
    /**
     * Argument keys. newInstance writes only ARG_PARAM1, so reading ARG_PARAM2 in onCreate yields
     * null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * The views and filter values are static so the static loaders and LoadMediaPage can reach them.
     * The views are reassigned on each onCreateView.
     */
    static ListView lvAudio;
    /**
     * Backing list shared by the adapter and the item-click handler. Only
     * LoadMediaPage.onPostExecute adds to it, while onCreateView and loadFilterData clear it.
     * Clicks index into it by position, so it must stay in step with what the ListView shows.
     */
    static ArrayList<AudioModel> arrayAudio = new ArrayList<AudioModel>();
    private OnFragmentInteractionListener mListener;
    static TextView textView;
    static AudioAdapter adapter;
    static SweetAlertDialog pDialog;
    static ProgressBar progressBar;
    static Activity statAct;
    /**
     * Current filter values, where "" means the filter is off. loadFilterData turns each non-empty
     * one into a query parameter. Being static, they keep their values across views of this
     * fragment.
     */
    static String LANG = "";
    static String TAGS = "";
    static String REG = "";
    static String PROJ = "";
    static String THE = "";
    static String CONTRI = "";
    static String SORT = "";
    static String TEXTSEARCH = "";
    /**
     * URL of the next request, which is either the base endpoint plus filters or the next-page
     * link stored by the last successful page. LoadMediaPage reads it when constructed, and a
     * change to it marks any older running task as stale.
     */
    static String URL = "";
    /**
     * Name from the last row read by loadProjects. LoadMediaPage sends it as the owner when
     * MainActivity.mediaType is 2 and no contributor is chosen.
     */
    static String USERNAME = "";
    Spinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6, spnTags;
    DataBase db;
    /**
     * Raw project list string from the user table, trimmed and split by loadProjects into spinner
     * entries.
     */
    String PROJECTS = "";
    EditText edtSearch;
    Button btnSearch;
    /**
     * Saved ListView scroll state, restored after each adapter swap so that loading a page does
     * not jump the list back to the top.
     */
    public static Parcelable state;

    public AudioFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment AudioFragment.
     */
    public static AudioFragment newInstance(String param1) {
        AudioFragment fragment = new AudioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onPause() {
        // Captures the scroll position before the view goes away, so that onCreateView or a later
        // onPostExecute can restore it.
        state = lvAudio.onSaveInstanceState();
        super.onPause();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment is built with the bare constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        lvAudio = (ListView) view.findViewById(R.id.lvAudio);
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        spinner3 = (Spinner) view.findViewById(R.id.spinner3);
        spinner4 = (Spinner) view.findViewById(R.id.spinner4);
        spinner5 = (Spinner) view.findViewById(R.id.spinner5);
        spinner6 = (Spinner) view.findViewById(R.id.spinner6);
        spnTags = (Spinner) view.findViewById(R.id.spnTags);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        // The static loaders need a Context for the connectivity check, the dialogs and the
        // adapter, so the hosting activity is kept here.
        statAct = getActivity();
        // Starting from an empty list means a recreated view fetches from the first page, rather
        // than appending to rows from an earlier view.
        arrayAudio.clear();
        // Index 0 of both spinner lists is an "All" entry, which the listeners below treat as no
        // filter.
        loadProjects();
        loadContributors();
        // Resets URL to the unfiltered audio endpoint. The first page loaded here carries no
        // filters, even if the static filter fields still hold values from an earlier view.
        URL = "https://media-host.example/adda/api/v1/media?media_type=A";
        try {
            if (arrayAudio.size() > 0) {
                progressBar.setVisibility(View.GONE);
                adapter = new AudioAdapter(statAct, R.layout.inflate_list, arrayAudio);
                lvAudio.setAdapter(adapter);
                if (state != null) {
                    lvAudio.onRestoreInstanceState(state);
                }
            } else {
                // Replaces any position saved by onPause with the state of the fresh, empty list,
                // so the restore in onPostExecute does not apply an old scroll offset.
                state = lvAudio.onSaveInstanceState();
                loadNextDataFromApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each filter spinner follows the same rule. A position above 0 sets the filter and
        // reloads. Position 0 reloads only if the filter was set, so a spinner reporting 0 while
        // its filter is already empty triggers no request. For example, choosing position 3 sets
        // LANG to that label and reloads, and going back to 0 clears LANG and reloads once more.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                // Changing this filter drops any text search, so the new request carries no
                // search_text.
                TEXTSEARCH = "";
                edtSearch.setText(null);
                if (pos > 0) {
                    LANG = val;
                    loadFilterData();
                } else if (!LANG.equalsIgnoreCase("")) {
                    LANG = "";
                    loadFilterData();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Unlike the other spinners, the tag spinner leaves TEXTSEARCH and the search box
        // untouched, so a tag can narrow an active text search.
        spnTags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    TAGS = val;
                    loadFilterData();
                } else if (!TAGS.equalsIgnoreCase("")) {
                    TAGS = "";
                    loadFilterData();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Region filter, sent as the region parameter.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                TEXTSEARCH = "";
                edtSearch.setText(null);
                if (pos > 0) {
                    REG = val;
                    loadFilterData();
                } else if (!REG.equalsIgnoreCase("")) {
                    REG = "";
                    loadFilterData();
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Project filter, whose entries come from loadProjects. The label is sent as the project
        // parameter.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                TEXTSEARCH = "";
                edtSearch.setText(null);
                if (pos > 0) {
                    PROJ = val;
                    loadFilterData();
                } else if (!PROJ.equalsIgnoreCase("")) {
                    PROJ = "";
                    loadFilterData();
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Theme filter, sent as the theme parameter.
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                TEXTSEARCH = "";
                edtSearch.setText(null);
                if (pos > 0) {
                    THE = val;
                    loadFilterData();
                } else if (!THE.equalsIgnoreCase("")) {
                    THE = "";
                    loadFilterData();
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Contributor filter, whose entries come from loadContributors. Once set, LoadMediaPage no
        // longer adds the user's own name as owner, because CONTRI is no longer empty.
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String val = parent.getSelectedItem().toString();
                TEXTSEARCH = "";
                edtSearch.setText(null);
                if (pos > 0) {
                    CONTRI = val;
                    loadFilterData();
                } else if (!CONTRI.equalsIgnoreCase("")) {
                    CONTRI = "";
                    loadFilterData();
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sort choice, sent as sort_by. The branches are arranged differently but keep the same
        // set, clear and reload rule as the other spinners.
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                TEXTSEARCH = "";
                edtSearch.setText(null);
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    SORT = val;
                    loadFilterData();
                } else {
                    if (!SORT.equalsIgnoreCase("")) {
                        SORT = "";
                        loadFilterData();
                    }
                    System.out.print(val);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty box causes no reload, but TEXTSEARCH still becomes "", so the next
                    // filter load leaves search_text out.
                    TEXTSEARCH = edtSearch.getText().toString();
                    if (!TEXTSEARCH.isEmpty()) {
                        loadFilterData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row from arrayAudio by position, which relies on the adapter
                // showing that same list in the same order. The TYPE extra marks the item as
                // audio.
                Intent nextScreen = new Intent(getActivity(), AudioVideoImageTextExpandActivity.class);
                nextScreen.putExtra("TYPE", "Audio");
                nextScreen.putExtra("THUMB", arrayAudio.get(position).getThumbnail());
                nextScreen.putExtra("PATH", arrayAudio.get(position).getPath());
                nextScreen.putExtra("TITLE", arrayAudio.get(position).getTitle());
                nextScreen.putExtra("MEDIA_OWNER", arrayAudio.get(position).getUploadby());
                nextScreen.putExtra("CREATEDDATE", arrayAudio.get(position).getCreatedOn());
                nextScreen.putExtra("DESCRIPTION", arrayAudio.get(position).getDescription());
                nextScreen.putExtra("ID", arrayAudio.get(position).getId());
                nextScreen.putExtra("LIKECOUNT", arrayAudio.get(position).getLikeCount());
                startActivity(nextScreen);
            }
        });
        lvAudio.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Saving the position before the request lets onPostExecute put the list back at
                // the current row after it replaces the adapter.
                state = lvAudio.onSaveInstanceState();
                loadNextDataFromApi();
                return true;
            }
        });
        return view;
    }

    /**
     * Rebuilds URL from the base endpoint by appending each non-empty filter in a fixed order
     * (lang, tags, region, project, theme, owner, sort_by, search_text), with each value passed
     * through Uri.encode. For example, with LANG "Hindi" and TEXTSEARCH "folk song", the result is
     * the base followed by &lang=Hindi&search_text=folk%20song.
     */
    public static void loadFilterData() {
        // Without a connection, only a warning dialog is shown, and URL and the list stay as they
        // were.
        if (UtilClassForValidations.haveInternet(statAct) == true) {
            progressBar.setVisibility(View.VISIBLE);
            URL = "https://media-host.example/adda/api/v1/media?media_type=A";
            if (!LANG.equalsIgnoreCase("")) {
                URL = URL.concat("&lang=" + Uri.encode(LANG));
            } else {
                // Each else branch keeps the text of URL before the named parameter if that name
                // occurs, and otherwise leaves URL unchanged.
                String[] U = URL.split("&lang");
                URL = U[0];
            }
            if (!TAGS.equalsIgnoreCase("")) {
                URL = URL.concat("&tags=" + Uri.encode(TAGS));
            } else {
                String[] U = URL.split("&tags");
                URL = U[0];
            }
            if (!REG.equalsIgnoreCase("")) {
                URL = URL.concat("&region=" + Uri.encode(REG));
            } else {
                String[] U = URL.split("&region");
                URL = U[0];
            }
            if (!PROJ.equalsIgnoreCase("")) {
                URL = URL.concat("&project=" + Uri.encode(PROJ));
            } else {
                String[] U = URL.split("&project");
                URL = U[0];
            }
            if (!THE.equalsIgnoreCase("")) {
                URL = URL.concat("&theme=" + Uri.encode(THE));
            } else {
                String[] U = URL.split("&theme");
                URL = U[0];
            }
            if (!CONTRI.equalsIgnoreCase("")) {
                URL = URL.concat("&owner=" + Uri.encode(CONTRI));
            } else {
                String[] U = URL.split("&username");
                URL = U[0];
            }
            if (!SORT.equalsIgnoreCase("")) {
                URL = URL.concat("&sort_by=" + Uri.encode(SORT));
            } else {
                String[] U = URL.split("&sort_by");
                URL = U[0];
            }
            if (!TEXTSEARCH.equalsIgnoreCase("")) {
                URL = URL.concat("&search_text=" + Uri.encode(TEXTSEARCH));
            } else {
                String[] U = URL.split("&search_text");
                URL = U[0];
            }
            // The old rows are cleared before fetching, so the filtered results replace the list
            // instead of being appended. Notifying the adapter empties the view at once, so clicks
            // cannot reach rows that are gone.
            arrayAudio.clear();
            if (lvAudio.getAdapter() != null) {
                ((ArrayAdapter<?>) lvAudio.getAdapter()).notifyDataSetChanged();
            }
            System.out.print(URL);
            try {
                if (!URL.equals("https://media-host.example" + "null")) {
                    // Tasks already running are not cancelled. Their results are dropped in
                    // onPostExecute because URL no longer equals their snapshot.
                    new LoadMediaPage().execute();
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet ")
                    .setContentText("Internet is not available")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Fetches the page URL currently points to: the first page after onCreateView, then each
     * "next" link stored by LoadMediaPage.
     */
    public static void loadNextDataFromApi() {
        if (UtilClassForValidations.haveInternet(statAct) == true) {
            // The progress bar is hidden again in onPostExecute, but only by the task whose
            // snapshot still matches URL.
            progressBar.setVisibility(View.VISIBLE);
            // When the server reports no next page, onPostExecute sets URL to the host followed
            // by "null", so this check stops the endless scroll from requesting again and just
            // hides the spinner.
            if (!URL.equals("https://media-host.example" + "null")) {
                new LoadMediaPage().execute();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet ")
                    .setContentText("Internet is not available")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    // add items into spinner dynamically
    private void loadProjects() {
        // The list starts with "All Projects" at index 0, matching the listeners' rule that
        // position 0 means no filter.
        List<String> categories = new ArrayList<String>();
        categories.clear();
        categories.add("All Projects");
        try {
            db = new DataBase(getActivity());
            db.open();
            // Each row overwrites USERNAME and PROJECTS, so only the last row read takes effect.
            // With no rows, both keep their previous values.
            Cursor cursor = db.getAll("SELECT name,projs FROM tbl_UserMaster");
            if (cursor.moveToFirst()) {
                do {
                    // A failure to read one row is ignored, and the loop moves on to the next row.
                    try {
                        USERNAME = cursor.getString(0);
                        PROJECTS = cursor.getString(1);
                    } catch (Exception e) {

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed even when opening or querying throws.
            db.close();
        }
        try {
            // Drops the first character and the last two, then splits on commas and strips the
            // quotes. For example, a value of ["Alpha","Beta"] (16 characters) becomes
            // "Alpha","Beta and then the entries Alpha and Beta. An empty or null value throws
            // here, and the exception is swallowed, leaving only "All Projects".
            PROJECTS = PROJECTS.substring(1, PROJECTS.length() - 2);
            String[] ary = PROJECTS.split(",");
            for (int i = 0; i < ary.length; i++) {
                categories.add(ary[i].replace("\"", ""));
            }
        } catch (Exception e) {

        }
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    categories);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Set before the listeners are attached in onCreateView, so the spinner has its
            // entries when its first selection is reported.
            spinner3.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadContributors() {
        // Index 0 is "All Contributors", followed by one entry per username row in query order.
        // Duplicates are kept, and a row that fails to read is skipped.
        List<String> contri = new ArrayList<String>();
        contri.clear();
        contri.add("All Contributors");
        try {

            db = new DataBase(getActivity());
            db.open();
            Cursor cursor = db.getAll("SELECT username FROM tbl_CONTRIBUTORS");

            if (cursor.moveToFirst()) {
                do {
                    try {
                        contri.add(cursor.getString(0));
                    } catch (Exception e) {

                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item,
                    contri);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner5.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the URI to the listener when one is set, and does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches one page of audio media for the URL it was started with. It returns "Success",
     * "Failure", or "" when the service returns null or throws; only "Success" updates the list,
     * on the UI thread, and only while no filter change has replaced that URL.
     */
    private static class LoadMediaPage extends AsyncTask<String, Void, String> {
        /**
         * Field initialisers run in the constructor, on the thread that calls new LoadMediaPage()
         * before execute. query therefore records the URL this task was started for, and
         * onPostExecute compares against that snapshot.
         */
        final String query = URL;
        /**
         * Link to the following page, assigned only on the success path.
         */
        String next;
        /**
         * Rows are collected here on the background thread and merged into arrayAudio only on the
         * UI thread, so the adapter's list never changes off the UI thread.
         */
        final ArrayList<AudioModel> page = new ArrayList<AudioModel>();

        @Override
        protected String doInBackground(String... params) {
            CombineDataSet user;
            try {
                String res = "";
                String url = query;
                // Restrict to the user's own media when no contributor is chosen
                if (MainActivity.mediaType == 2 && CONTRI.equalsIgnoreCase("") && !url.contains("&owner=")) {
                    url = url.concat("&owner=" + Uri.encode(USERNAME));
                }
                // onPostExecute replaces URL with the next-page link, so a later
                // loadNextDataFromApi continues from where this page ended.
                user = WebServices.getMedia(url);
                // A null response returns "", which onPostExecute treats the same as "Failure".
                if (user != null) {
                    try {
                        // If getStatus returned null, the resulting exception would be caught
                        // below with res still "", so "" is returned.
                        if (user.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                JSONObject metaData = user.getJosnObj()
                                        .getJSONObject("meta");
                                // next page, used by the endless scroll
                                next = "https://media-host.example" + metaData.optString("next");
                                JSONArray objects = user.getJosnObj().getJSONArray("objects");
                                for (int i = 0; i < objects.length(); i++) {
                                    JSONObject jsonobject = objects.getJSONObject(i);
                                    AudioModel am = new AudioModel();
                                    am.setTitle(jsonobject.optString("title"));
                                    am.setUploadby(jsonobject.optString("media_owner"));
                                    // Replaces every T in the string, not only the separator
                                    // between the date and time parts.
                                    String oldDayFormat = jsonobject.optString("creation_time").replaceAll("T", " ");
                                    am.setCreatedOn(oldDayFormat);
                                    am.setAllow_download(jsonobject.optString("allow_download"));
                                    am.setCreators(jsonobject.optString("creators"));
                                    am.setDescription(jsonobject.optString("description"));
                                    am.setDuration(jsonobject.optString("duration"));
                                    am.setId(jsonobject.optString("id"));
                                    am.setIs_comment(jsonobject.optString("is_comment"));
                                    am.setIs_resource(jsonobject.optString("is_resource"));
                                    am.setIs_webinar(jsonobject.optString("is_webinar"));
                                    am.setPath(jsonobject.optString("path"));
                                    am.setRegion(jsonobject.optString("region"));
                                    am.setResource_uri(jsonobject.optString("resource_uri"));
                                    am.setStatus(jsonobject.optString("status"));
                                    am.setThumbnail(jsonobject.optString("thumbnail"));
                                    am.setWebinar_url(jsonobject.optString("webinar_url"));
                                    am.setLikeCount(jsonobject.optString("like_count"));
                                    // If a later object fails to parse, the rows already added
                                    // stay in page, but res becomes "Failure", so they are never
                                    // shown.
                                    page.add(am);
                                }
                                res = "Success";
                            } catch (Exception e) {
                                res = "Failure";
                            }
                        } else {
                            res = "Failure";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return res;
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Results are dropped when URL has moved on since this task was created. For example,
            // if two scroll events each start a task for the page-1 URL, the first to finish
            // advances URL to page 2, and the second then sees a mismatch and returns without
            // adding page 1 again.
            if (!query.equals(URL)) {
                return;
            }
            try {
                progressBar.setVisibility(View.GONE);
                if (result.equalsIgnoreCase("success")) {
                    try {
                        // URL advances only on success. After a failure, URL still points at the
                        // same page, so the next loadNextDataFromApi requests that page again.
                        URL = next;
                        arrayAudio.addAll(page);
                        textView.setVisibility(View.GONE);
                        // A new adapter over the whole list is built for each page. setAdapter
                        // resets the scroll position, which is why the saved state is restored
                        // right after.
                        adapter = new AudioAdapter(statAct, R.layout.inflate_list, arrayAudio);
                        adapter.notifyDataSetChanged();
                        lvAudio.invalidateViews();
                        lvAudio.setAdapter(adapter);
                        if (state != null) {
                           lvAudio.onRestoreInstanceState(state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the message view is shown, while any rows already loaded stay in
                    // the list.
                    textView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
