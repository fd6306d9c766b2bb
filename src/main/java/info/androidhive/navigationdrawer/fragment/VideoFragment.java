/*
 * Shows a paged, filterable list of video items fetched from a web API and opens a detail screen
 * when one is tapped. The filter values, the list data, the next-page URL and the saved scroll
 * state are all static, so they are shared by every instance of the fragment and by the static
 * loaders. loadFilterData rebuilds the request URL from the filters and empties the list, while
 * loadNextDataFromApi requests whatever URL is current. Each LoadMediaPage task parses one JSON
 * page, then on the UI thread appends the items, moves URLVideo to the server's next link and
 * rebuilds the adapter. The scroll position is saved before a fetch and restored after the new
 * adapter is set.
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
import android.util.Log;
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
import info.androidhive.navigationdrawer.adapter.EndlessScrollListener;
import info.androidhive.navigationdrawer.adapter.VideoAdapter;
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
 * Spinner selections and the search box write the static filter fields, and scrolling near the end
 * requests the next page, so all fetches go through the two static loader methods.
 */
public class VideoFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Declared static so it is shared across instances, though it is never assigned in this class.
     */
    static SweetAlertDialog pDialog;
    /**
     * Backing list for every VideoAdapter built here. Pages are appended to it, and it is cleared
     * only on view creation and on a filter change, so item click positions index straight into
     * it.
     */
    static ArrayList<AudioModel> arrayVideo = new ArrayList<AudioModel>();
    static ProgressBar progressBar;
    static ListView lvVideo;
    /**
     * Activity captured in onCreateView so the static loaders and the AsyncTask can build adapters
     * and dialogs without a fragment reference.
     */
    static Activity statAct;
    /**
     * URL of the next page to request. loadFilterData resets it to the base query plus filters,
     * and each successful page replaces it with the server's next link.
     */
    static String URLVideo = "https://media-portal.example/adda/api/v1/media?media_type=v";
    /**
     * User name read from tbl_UserMaster. When several rows exist, the last row read wins, and it
     * is sent as the owner parameter when mediaType is 2.
     */
    static String USERNAME = "";
    static String LANG = "";
    /**
     * Each of these filter fields holds the selected spinner value, or an empty string when that
     * filter is off. The empty string is how loadFilterData decides whether to add a query
     * parameter.
     */
    static String TAGS = "";
    static String REG = "";
    static String PROJ = "";
    static String THE = "";
    static String CONTRI = "";
    static String SORT = "";
    static String TEXTSEARCH = "";
    static TextView textView;
    /**
     * Scroll and selection state of lvVideo. It is saved before each fetch and in onPause, and
     * restored after each new adapter so replacing the adapter does not jump back to the top.
     */
    public static Parcelable state;
    /**
     * Raw project list text from tbl_UserMaster, parsed by loadProjects into the project spinner
     * entries.
     */
    String PROJECTS = "";
    Button btnSearch;
    EditText edtSearch;
    DataBase db;
    Spinner spinner1;
    Spinner spinner2;
    Spinner spinner3;
    Spinner spinner4;
    Spinner spinner5;
    Spinner spinner6;
    Spinner spnTags;
    private String mParam1;
    private String mParam2;
    private AudioFragment.OnFragmentInteractionListener mListener;

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Only ARG_PARAM1 is put into the arguments, so mParam2 stays null for fragments made through
     * this factory.
     */
    public static VideoFragment newInstance(String param1) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onPause() {
        // Save ListView state @ onPause
        state = lvVideo.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        lvVideo = (ListView) view.findViewById(R.id.lvVideo);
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
        statAct = getActivity();
        // The list is static and keeps the previous instance's items, so it is emptied before this
        // view loads.
        arrayVideo.clear();
        // Both spinners are filled from local tables before their listeners are attached below.
        loadProjects();
        loadContributors();
        try {
            db = new DataBase(getActivity());
            db.open();
            // The loop keeps overwriting USERNAME, so the value left is from the last row of the
            // cursor.
            Cursor cursor = db.getAll("SELECT name FROM tbl_UserMaster");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        USERNAME = cursor.getString(0);
                    } catch (Exception ignored) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the query throws, so the database handle is closed on both paths.
            db.close();

        }
        // Each new view starts from the first page of the unfiltered query, whatever page a
        // previous instance had reached.
        URLVideo = "https://media-portal.example/adda/api/v1/media?media_type=V";
        if (arrayVideo.size() > 0) {
            progressBar.setVisibility(View.GONE);
            VideoAdapter adapter = new VideoAdapter(statAct, R.layout.inflate_list, arrayVideo);
            lvVideo.invalidateViews();
            adapter.notifyDataSetChanged();
            lvVideo.setAdapter(adapter);
            // Restore previous state (including selected item index and scroll position)
            if (state != null) {
                lvVideo.onRestoreInstanceState(state);
            }

        } else {
            // State is saved before the first fetch, so onPostExecute restores the position this
            // empty list had rather than one left over from an earlier instance.
            state = lvVideo.onSaveInstanceState();
            loadNextDataFromApi();
        }
        /************** search button event ***************/
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty box is stored but starts no fetch, so clearing the search only
                    // takes effect the next time a spinner change calls loadFilterData.
                    TEXTSEARCH = edtSearch.getText().toString();
                    if (!(TEXTSEARCH.isEmpty())) {
                        loadFilterData();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String val = parent.getSelectedItem().toString();
                // Position 0 means no filter (for example "All Projects" or "All Contributors" in
                // the spinners filled here). Picking it refetches only if the filter was set
                // before, so the callback Android fires when a spinner is first laid out at
                // position 0 starts no extra request.
                if (pos > 0) {
                    LANG = val;
                    loadFilterData();
                } else {
                    if (!(LANG.equalsIgnoreCase(""))) {
                        LANG = "";
                        loadFilterData();
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnTags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Same rule as the language spinner: any position above 0 sets TAGS and refetches,
                // while position 0 clears the tag filter and refetches only if one was set.
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    TAGS = val;
                    loadFilterData();
                } else {
                    if (!(TAGS.equalsIgnoreCase(""))) {
                        TAGS = "";
                        loadFilterData();
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    REG = val;
                    loadFilterData();
                } else {
                    if (!(REG.equalsIgnoreCase(""))) {
                        REG = "";
                        loadFilterData();
                    }

                }
                System.out.print(val);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Writes the project filter. The entries come from loadProjects, where position 0
                // is "All Projects".
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    PROJ = val;
                    loadFilterData();
                } else {
                    if (!(PROJ.equalsIgnoreCase(""))) {
                        PROJ = "";
                        loadFilterData();
                    }

                }
                System.out.print(val);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    THE = val;
                    loadFilterData();
                } else {
                    if (!(THE.equalsIgnoreCase(""))) {
                        THE = "";
                        loadFilterData();
                    }

                }
                System.out.print(val);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Writes the contributor filter, which loadFilterData sends as the username
                    // parameter. The entries come from loadContributors.
                    CONTRI = val;
                    loadFilterData();
                } else {
                    if (!(CONTRI.equalsIgnoreCase(""))) {
                        CONTRI = "";
                        loadFilterData();
                    }

                }
                System.out.print(val);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // The selected text is sent as sort_by, percent-encoded by Uri.encode.
                    SORT = val;
                    loadFilterData();
                } else {
                    if (!(SORT.equalsIgnoreCase(""))) {
                        SORT = "";
                        loadFilterData();
                    }

                    System.out.print(val);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The extras are read from arrayVideo at the tapped position. This relies on
                // arrayVideo being the same list the current adapter shows.
                Intent intent = new Intent(getActivity(),
                        AudioVideoImageTextExpandActivity.class);
                intent.putExtra("TYPE", "Video");
                intent.putExtra("THUMB", arrayVideo.get(position).getThumbnail());
                intent.putExtra("PATH", arrayVideo.get(position).getPath());

                intent.putExtra("TITLE", arrayVideo.get(position).getTitle());
                intent.putExtra("MEDIA_OWNER", arrayVideo.get(position).getUploadby());
                intent.putExtra("CREATEDDATE", arrayVideo.get(position).getCreatedOn());
                intent.putExtra("DESCRIPTION", arrayVideo.get(position).getDescription());
                intent.putExtra("ID", arrayVideo.get(position).getId());
                intent.putExtra("LIKECOUNT", arrayVideo.get(position).getLikeCount());
                startActivity(intent);


            }
        });
        lvVideo.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {

                // Triggered only when new data needs to be appended to the list
                state = lvVideo.onSaveInstanceState();
                // Fetches from the current URLVideo, which the last successful page moved to the
                // server's next link.
                loadNextDataFromApi();
                return true;
            }
        });
        return view;
    }

    /**
     * Starts a new first page for the current filters. It rebuilds the URL, empties the list and
     * launches one fetch, or shows a warning dialog when no connection is available.
     */
    public static void loadFilterData() {
        if (UtilClassForValidations.haveInternet(statAct)) {
            progressBar.setVisibility(View.VISIBLE);
            // Starting again from the base URL means a filter that was just cleared is dropped,
            // because only non-empty filters are appended below.
            URLVideo = "https://media-portal.example/adda/api/v1/media?media_type=V";
            if (!(LANG.equalsIgnoreCase(""))) {
                // Parameters are added in a fixed order: lang, tags, region, project, theme,
                // username, sort_by, search_text. For example, with LANG "Tamil Nadu" and only
                // SORT "title" set, the URL gets "&lang=Tamil%20Nadu&sort_by=title".
                URLVideo = URLVideo.concat("&lang=" + Uri.encode(LANG));
            } else {
                // split keeps only the text before the first "&lang", and that text is the whole
                // URL when the key is absent.
                String[] U = URLVideo.split("&lang");
                URLVideo = U[0];

            }
            if (!(TAGS.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&tags=" + Uri.encode(TAGS));
            } else {
                String[] U = URLVideo.split("&tags");
                URLVideo = U[0];

            }
            if (!(REG.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&region=" + Uri.encode(REG));
            } else {
                String[] U = URLVideo.split("&region");
                URLVideo = U[0];
            }
            if (!(PROJ.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&project=" + Uri.encode(PROJ));

            } else {
                String[] U = URLVideo.split("&project");
                URLVideo = U[0];

            }
            if (!(THE.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&theme=" + Uri.encode(THE));
            } else {
                String[] U = URLVideo.split("&theme");
                URLVideo = U[0];

            }
            if (!(CONTRI.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&username=" + Uri.encode(CONTRI));
            } else {
                String[] U = URLVideo.split("&username");
                URLVideo = U[0];
            }
            if (!(SORT.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&sort_by=" + Uri.encode(SORT));
            } else {
                String[] U = URLVideo.split("&sort_by");
                URLVideo = U[0];
            }
            if (!(TEXTSEARCH.equalsIgnoreCase(""))) {
                URLVideo = URLVideo.concat("&search_text=" + Uri.encode(TEXTSEARCH));
            } else {
                String[] U = URLVideo.split("&search_text");
                URLVideo = U[0];
            }
            // The old pages are dropped so the new filter's first page does not mix with earlier
            // results.
            arrayVideo.clear();
            // The current adapter wraps the same arrayVideo list, so notifying it empties the
            // visible list right away instead of leaving old rows on screen until the new page
            // arrives.
            if (lvVideo.getAdapter() != null) {
                ((ArrayAdapter<?>) lvVideo.getAdapter()).notifyDataSetChanged();
            }
            System.out.print(URLVideo);
            if (!(URLVideo.equals("https://media-portal.example" + "null"))) {
                new LoadMediaPage().execute();
            } else {
                progressBar.setVisibility(View.GONE);

            }
        } else {
            SweetAlertDialog alertDialog = new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet ")
                    .setContentText("Internet is not available")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                        }

                    });
            alertDialog.show();
        }

    }

    /**
     * Fills the project spinner with "All Projects" followed by the entries parsed from the stored
     * project text.
     */
    private void loadProjects() {
        List<String> categories = new ArrayList<String>();
        categories.clear();
        categories.add("All Projects");
        try {
            db = new DataBase(getActivity());
            db.open();
            Cursor cursor = db.getAll("SELECT name,projs FROM tbl_UserMaster");
            if (cursor.moveToFirst()) {
                do {
                    try {
                        USERNAME = cursor.getString(0);
                        PROJECTS = cursor.getString(1);
                    } catch (Exception ignored) {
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
            // Drops the first character and the last two. For example, ["A","B"] becomes "A","B,
            // which splits into "A" and "B and loses its quotes to give A and B. Text shorter than
            // three characters makes substring throw, and then only "All Projects" is shown.
            PROJECTS = PROJECTS.substring(1, PROJECTS.length() - 2);
            String[] ary = PROJECTS.split(",");
            for (int i = 0; i < ary.length; i++) {
                categories.add(ary[i].replace("\"", ""));
            }
        } catch (Exception ignored) {
        }
        try {
            // Both the database step and the parsing step swallow their errors, so the spinner is
            // always given at least the "All Projects" entry.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, categories);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner3.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the contributor spinner with "All Contributors" followed by one entry per row of
     * tbl_CONTRIBUTORS, in cursor order.
     */
    private void loadContributors() {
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
                        // A row whose value cannot be read is skipped, and the loop goes on with
                        // the next row.
                        contri.add(cursor.getString(0));
                    } catch (Exception ignored) {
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
                    getActivity(), android.R.layout.simple_spinner_item, contri);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner5.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Requests the page at the current URLVideo without touching the filters. It is used for the
     * first load of a view and for each scroll-triggered page.
     */
    public static void loadNextDataFromApi() {
        if (UtilClassForValidations.haveInternet(statAct)) {
            progressBar.setVisibility(View.VISIBLE);

            // The host followed by "null" means the last page was already read, so only the
            // spinner is hidden and nothing is fetched. Without a prior filter, the list keeps
            // growing page by page because nothing here clears arrayVideo.
            if (!(URLVideo.equals("https://media-portal.example" + "null"))) {
                new LoadMediaPage().execute();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            SweetAlertDialog alertDialog = new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Internet ")
                    .setContentText("Internet is not available")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();

                        }

                    });
            alertDialog.show();
        }
    }

    /**
     * mListener is only read here and set to null in onDetach, so this call does nothing unless a
     * listener is assigned elsewhere.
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
     * Fetches one page in the background; on the UI thread, and only while no filter change has
     * replaced the URL it was started with, appends its items to arrayVideo. It returns
     * "Success", "Failure", or "" when getMedia gives null or an exception escapes.
     */
    private static class LoadMediaPage extends AsyncTask<String, Void, String> {
        /**
         * Captured when the task is created on the UI thread. Sending and checking this copy ties
         * the result to the URL that was current when the fetch started.
         */
        final String query = URLVideo;
        /**
         * Next-page URL from the response. It is applied to URLVideo only in onPostExecute.
         */
        String next;
        /**
         * Items are collected here on the background thread and merged into arrayVideo only on the
         * UI thread, so the shared list is never changed off the UI thread.
         */
        final ArrayList<AudioModel> page = new ArrayList<AudioModel>();

        @Override
        protected String doInBackground(String... params) {
            try {
                String res = "";
                String url = query;

                // When mediaType is 2 and the URL has no owner yet, the URL sent carries
                // "&owner=" plus the stored user name.
                if (MainActivity.mediaType == 2 && !url.contains("&owner=")) {
                    url = url.concat("&owner=" + Uri.encode(USERNAME));
                }
                Log.v("URL", url);
                CombineDataSet user = WebServices
                        .getMedia(url);
                if (user != null) {
                    try {
                        // Any status other than "Success" (case ignored) gives "Failure", and the
                        // items are not parsed.
                        if (user.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                JSONObject metaData = user.getJosnObj().getJSONObject("meta");
                                // When meta.next is JSON null, optString returns the text "null".
                                // The URL then becomes the host followed by "null", which the
                                // loaders treat as the end of the data.
                                next = "https://media-portal.example" + metaData.optString("next");
                                JSONArray objects = user.getJosnObj().getJSONArray("objects");
                                for (int i = 0; i < objects.length(); i++) {
                                    JSONObject jsonobject = (JSONObject) objects
                                            .get(i);
                                    AudioModel am = new AudioModel();
                                    am.setTitle(jsonobject.optString("title"));
                                    am.setUploadby(jsonobject.optString("media_owner"));
                                    String date = jsonobject
                                            .optString("creation_time");
                                    // replaceAll changes every "T" in the value, so a time such as
                                    // "dateTtime" reads "date time".
                                    am.setCreatedOn(date.replaceAll("T", " "));
                                    am.setAllow_download(jsonobject
                                            .optString("allow_download"));
                                    am.setCreators(jsonobject
                                            .optString("creators"));
                                    am.setDescription(jsonobject
                                            .optString("description"));
                                    am.setDuration(jsonobject
                                            .optString("duration"));
                                    am.setId(jsonobject.optString("id"));
                                    am.setIs_comment(jsonobject
                                            .optString("is_comment"));
                                    am.setIs_resource(jsonobject
                                            .optString("is_resource"));
                                    am.setIs_webinar(jsonobject
                                            .optString("is_webinar"));
                                    am.setPath(jsonobject.optString("path"));
                                    am.setRegion(jsonobject.optString("region"));
                                    am.setResource_uri(jsonobject
                                            .optString("resource_uri"));
                                    am.setStatus(jsonobject
                                            .optString("status"));
                                    am.setThumbnail(jsonobject
                                            .optString("thumbnail"));
                                    am.setWebinar_url(jsonobject
                                            .optString("webinar_url"));
                                    // Every field is read with optString, so a missing key gives
                                    // an empty string instead of an exception.
                                    am.setLikeCount(jsonobject.optString("like_count"));
                                    page.add(am);
                                }

                                res = "Success";
                            } catch (Exception ignored) {
                                // A parse error part-way leaves the items already added in page,
                                // but the result is "Failure", so onPostExecute never merges them.
                                res = "Failure";
                            }


                        } else {
                            res = "Failure";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stays "" if reading the status throws, and onPostExecute treats "" the same
                    // as "Failure".
                    return res;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is dropped if URLVideo has changed since the task started. That happens
            // after a filter change, or when a task for the same URL already finished and moved
            // URLVideo on, so one page is never appended twice.
            if (!query.equals(URLVideo)) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (result.equalsIgnoreCase("success")) {
                try {
                    // Moving URLVideo only on success means a failed page is requested again from
                    // the same URL on the next scroll.
                    URLVideo = next;
                    arrayVideo.addAll(page);
                    textView.setVisibility(View.GONE);
                    // A new adapter over the whole list is set on each page, which resets the
                    // scroll, so the saved state is restored afterwards.
                    VideoAdapter adapter = new VideoAdapter(statAct, R.layout.inflate_list, arrayVideo);
                    lvVideo.invalidateViews();
                    adapter.notifyDataSetChanged();
                    lvVideo.setAdapter(adapter);
                    // Restore previous state (including selected item index and scroll position)
                    if (state != null) {
                        lvVideo.onRestoreInstanceState(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for both "Failure" and "". The items already loaded stay in the list.
                textView.setVisibility(View.VISIBLE);
            }

        }
    }

}
