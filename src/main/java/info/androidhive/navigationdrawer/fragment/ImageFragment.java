/*
 * Shows a list of image media fetched page by page from a web API, with spinners and a text box
 * that narrow the query. Static state ties the parts together: URLImage holds the URL of the next
 * page to fetch, the filter strings hold the current choices, and arrayImage holds every item
 * loaded so far behind the ListView. A filter change calls loadFilterData, which rebuilds URLImage
 * from the base URL, clears the list and starts a LoadMediaPage task. Scrolling near the end calls
 * loadNextDataFromApi, which fetches from the current URLImage. Each finished task appends its
 * page and moves URLImage on to the server's next link, and a task whose URL was replaced in the
 * meantime drops its result.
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
import info.androidhive.navigationdrawer.adapter.EndlessScrollListener;
import info.androidhive.navigationdrawer.adapter.ImageAdapter;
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
 * Most state is static so that the static loaders and the static LoadMediaPage task can reach the
 * list and views without a fragment instance. Each new view overwrites those references, so the
 * static methods need onCreateView to have run first.
 */
public class ImageFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    static ListView lvImage;
    /**
     * Items behind the ListView. Every adapter is built over this same list, so click positions
     * index it directly. It is cleared for each new view and on each filter change.
     */
    static ArrayList<AudioModel> arrayImage = new ArrayList<>();
    static SweetAlertDialog pDialog;
    static ProgressBar progressBar;
    /**
     * Kept static so the static loaders and LoadMediaPage can reach a Context and show dialogs. It is
     * set each time the view is created.
     */
    static Activity statAct;
    static TextView textView;
    /**
     * List scroll state, saved before each load and in onPause. It is restored after a page is
     * shown, so that replacing the adapter puts the list back where it was.
     */
    public static Parcelable state;

    private String mParam1;
    private String mParam2;
    private AudioFragment.OnFragmentInteractionListener mListener;
    /**
     * URL of the next page to request. onCreateView and loadFilterData reset it to the base query,
     * and each successful page moves it to the server's next link. LoadMediaPage compares against
     * it to detect stale results.
     */
    static String URLImage = "https://media-portal.example/adda/api/v1/media?media_type=I&limit=20&offset=0";
    /**
     * USERNAME comes from tbl_UserMaster and is sent as the owner parameter when
     * MainActivity.mediaType is 2. In the filter strings below, the empty string means that no
     * filter is applied.
     */
    static String USERNAME = "";
    static String LANG = "";
    static String TAGS = "";
    static String REG = "";
    static String PROJ = "";
    static String THE = "";
    static String CONTRI = "";
    static String SORT = "";
    static String TEXTSEARCH = "";
    Spinner spinner1, spinner2, spinner3, spinner4, spinner5, spinner6, spnTags;
    EditText edtSearch;
    Button btnSearch;
    /**
     * Raw projs column from tbl_UserMaster, which loadProjects parses into the project spinner.
     */
    String PROJECTS = "";
    DataBase db;

    public static ImageFragment newInstance(String param1) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance stores only ARG_PARAM1, so mParam2 stays null for instances created that
            // way.
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onPause() {
        // Stored in the static state so the scroll position survives the view being rebuilt.
        state = lvImage.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        lvImage = (ListView) view.findViewById(R.id.lvImage);
        textView = (TextView) view.findViewById(R.id.textView);
        textView.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spnTags = (Spinner) view.findViewById(R.id.spnTags);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        spinner3 = (Spinner) view.findViewById(R.id.spinner3);
        spinner4 = (Spinner) view.findViewById(R.id.spinner4);
        spinner5 = (Spinner) view.findViewById(R.id.spinner5);
        spinner6 = (Spinner) view.findViewById(R.id.spinner6);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        statAct = getActivity();
        // Each new view starts from an empty list, so the size check below takes the branch that
        // requests the first page again.
        arrayImage.clear();
        // Both methods fill spinner adapters from the local database, so they must run after the
        // spinners are bound above.
        loadProjects();
        loadContributors();
        try {

            db = new DataBase(getActivity());
            db.open();
            String select = "SELECT name FROM tbl_UserMaster";
            Cursor cursor = db.getAll(select);

            // Each row overwrites USERNAME, so the name from the last row is kept. With no rows,
            // USERNAME keeps its earlier value.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        USERNAME = cursor.getString(0);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        // Resets the query to the base image URL with no filters. The static filter strings are
        // only put into the URL by loadFilterData.
        URLImage = "https://media-portal.example/adda/api/v1/media?media_type=I";
        if (arrayImage.size() > 0) {
            progressBar.setVisibility(View.GONE);
            VideoAdapter adapter = new VideoAdapter(statAct, R.layout.inflate_list, arrayImage);
            lvImage.invalidateViews();
            adapter.notifyDataSetChanged();
            lvImage.setAdapter(adapter);
            if (state != null) {
                lvImage.onRestoreInstanceState(state);
            }
        } else {
            // Records the state of the empty list before the first request, so the restore after
            // that page arrives does not apply a position from an earlier view.
            state = lvImage.onSaveInstanceState();
            loadNextDataFromApi();
        }
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    TEXTSEARCH = edtSearch.getText().toString();

                    // An empty box still sets TEXTSEARCH to empty but does not reload. The list
                    // then keeps the old search results until another filter change rebuilds the
                    // URL without a search.
                    if (!TEXTSEARCH.isEmpty()) {
                        loadFilterData();
                    }
                } catch (Exception ex) {

                }
            }
        });
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                // Position 0 is treated as no filter. Any other pick sets the filter and reloads.
                // Picking position 0 reloads only when a filter was set, so a placeholder
                // selection while unfiltered, such as the one a spinner reports when first laid
                // out, sends no request.
                if (pos > 0) {
                    LANG = val;
                    loadFilterData();
                } else {
                    if (!LANG.equalsIgnoreCase("")) {
                        LANG = "";
                        loadFilterData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnTags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Same rule as the language spinner, applied to the tags parameter.
                    TAGS = val;
                    loadFilterData();
                } else {
                    if (!TAGS.equalsIgnoreCase("")) {
                        TAGS = "";
                        loadFilterData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Same rule, applied to the region parameter.
                    REG = val;
                    loadFilterData();
                } else {
                    if (!REG.equalsIgnoreCase("")) {
                        REG = "";
                        loadFilterData();
                    }
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();

                if (pos > 0) {
                    // Position 0 here is the All Projects entry added by loadProjects.
                    PROJ = val;
                    loadFilterData();
                } else {
                    if (!PROJ.equalsIgnoreCase("")) {
                        PROJ = "";
                        loadFilterData();
                    }
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Same rule, applied to the theme parameter.
                    THE = val;
                    loadFilterData();
                } else {
                    if (!THE.equalsIgnoreCase("")) {
                        THE = "";
                        loadFilterData();
                    }
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Position 0 is All Contributors from loadContributors. The chosen name is
                    // sent as the username parameter.
                    CONTRI = val;
                    loadFilterData();
                } else {
                    if (!CONTRI.equalsIgnoreCase("")) {
                        CONTRI = "";
                        loadFilterData();
                    }
                }

                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // On selecting a spinner item
                String val = parent.getSelectedItem().toString();
                if (pos > 0) {
                    // Same rule, applied to the sort_by parameter.
                    SORT = val;
                    loadFilterData();
                } else {
                    if (!SORT.equalsIgnoreCase("")) {
                        SORT = "";
                        loadFilterData();
                    }
                }
                System.out.print(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        lvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped item's fields to the detail screen, tagged as an image. The
                // position indexes arrayImage because the adapter is built over that list.
                Intent intent = new Intent(getActivity(), AudioVideoImageTextExpandActivity.class);
                intent.putExtra("TYPE", "Image");
                intent.putExtra("THUMB", arrayImage.get(position).getThumbnail());
                intent.putExtra("PATH", arrayImage.get(position).getPath());
                intent.putExtra("TITLE", arrayImage.get(position).getTitle());
                intent.putExtra("MEDIA_OWNER", arrayImage.get(position).getUploadby());
                intent.putExtra("CREATEDDATE", arrayImage.get(position).getCreatedOn());
                intent.putExtra("DESCRIPTION", arrayImage.get(position).getDescription());
                intent.putExtra("ID", arrayImage.get(position).getId());
                intent.putExtra("LIKECOUNT", arrayImage.get(position).getLikeCount());
                startActivity(intent);
            }
        });

        // Each load request first saves the scroll state, so the list can be put back in place
        // once the new page is shown.
        lvImage.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                state = lvImage.onSaveInstanceState();
                loadNextDataFromApi();
                return true;
            }
        });
        return view;
    }

    /**
     * Rebuilds the query from the base URL plus every non-empty filter, in the fixed order lang,
     * tags, region, project, theme, username, sort_by, search_text. Paging then restarts from an
     * empty list. For example, LANG "Hindi" and SORT "new" give the base URL followed by
     * &lang=Hindi&sort_by=new. Values pass through Uri.encode, so a space becomes %20 and an &
     * becomes %26.
     */
    public static void loadFilterData() {
        if (UtilClassForValidations.haveInternet(statAct)) {
            progressBar.setVisibility(View.VISIBLE);
            URLImage = "https://media-portal.example/adda/api/v1/media?media_type=I";
            if (!LANG.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&lang=" + Uri.encode(LANG));
            } else {
                // split keeps the text before the first &lang. When that key is absent, U[0] is
                // the whole URL unchanged. Each key below follows the same rule.
                String[] U = URLImage.split("&lang");
                URLImage = U[0];
            }
            if (!TAGS.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&tags=" + Uri.encode(TAGS));
            } else {
                String[] U = URLImage.split("&tags");
                URLImage = U[0];
            }
            if (!REG.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&region=" + Uri.encode(REG));
            } else {
                String[] U = URLImage.split("&region");
                URLImage = U[0];
            }
            if (!PROJ.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&project=" + Uri.encode(PROJ));
            } else {
                String[] U = URLImage.split("&project");
                URLImage = U[0];
            }
            if (!THE.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&theme=" + Uri.encode(THE));
            } else {
                String[] U = URLImage.split("&theme");
                URLImage = U[0];
            }
            if (!CONTRI.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&username=" + Uri.encode(CONTRI));
            } else {
                String[] U = URLImage.split("&username");
                URLImage = U[0];
            }
            if (!SORT.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&sort_by=" + Uri.encode(SORT));
            } else {
                String[] U = URLImage.split("&sort_by");
                URLImage = U[0];
            }
            if (!TEXTSEARCH.equalsIgnoreCase("")) {
                URLImage = URLImage.concat("&search_text=" + Uri.encode(TEXTSEARCH));
            } else {
                String[] U = URLImage.split("&search_text");
                URLImage = U[0];
            }
            // Empties the shared list and notifies the current adapter straight away, so the old
            // results disappear while the new page loads.
            arrayImage.clear();
            if (lvImage.getAdapter() != null) {
                ((ArrayAdapter<?>) lvImage.getAdapter()).notifyDataSetChanged();
            }
            System.out.print(URLImage);
            if (!URLImage.equals("https://media-portal.example" + "null")) {
                // The task captures the new URLImage when it is constructed, so any task still
                // running for the old filters is ignored when it finishes.
                new LoadMediaPage().execute();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Internet ").setContentText("Internet is not available").setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        }
    }

    /**
     * Fills the project spinner with All Projects followed by the entries in the projs column of
     * the last tbl_UserMaster row.
     */
    private void loadProjects() {
        List<String> categories = new ArrayList<String>();
        categories.clear();
        categories.add("All Projects");
        try {

            db = new DataBase(getActivity());
            db.open();
            String select = "SELECT name,projs FROM tbl_UserMaster";
            Cursor cursor = db.getAll(select);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        USERNAME = cursor.getString(0);
                        PROJECTS = cursor.getString(1);
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        try {
            // Drops the first character and the last two, splits on commas and strips double
            // quotes. For example, ["A","B"] trims to "A","B and yields A and B. An empty,
            // one-character or null value throws here, and the catch leaves only All Projects.
            PROJECTS = PROJECTS.substring(1, PROJECTS.length() - 2);
            String[] ary = PROJECTS.split(",");
            for (int i = 0; i < ary.length; i++) {
                categories.add(ary[i].replace("\"", ""));
            }
        } catch (Exception ex) {

        }
        // Creating adapter for spinner
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner3.setAdapter(dataAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the contributor spinner with All Contributors followed by each username in
     * tbl_CONTRIBUTORS, in cursor order. Names read before any failure are kept.
     */
    private void loadContributors() {
        List<String> contri = new ArrayList<String>();
        contri.clear();
        contri.add("All Contributors");
        try {

            db = new DataBase(getActivity());
            db.open();
            String select = "SELECT username FROM tbl_CONTRIBUTORS";
            Cursor cursor = db.getAll(select);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        contri.add(cursor.getString(0));
                    } catch (Exception e) {
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
        try {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, contri);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner5.setAdapter(dataAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the page at URLImage without clearing the list, so its items are appended to those
     * already shown. It needs statAct and progressBar from onCreateView. When offline, it only
     * shows a warning dialog.
     */
    public static void loadNextDataFromApi() {
        if (UtilClassForValidations.haveInternet(statAct)) {
            progressBar.setVisibility(View.VISIBLE);
            // The host followed by "null" means the last page has been read, so only the spinner
            // is hidden.
            if (!URLImage.equals("https://media-portal.example" + "null")) {
                new LoadMediaPage().execute();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(statAct, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText("Internet ").setContentText("Internet is not available").setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
        }
    }

    /**
     * Selections are handled by the per-spinner listeners set in onCreateView, so these interface
     * methods do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Forwards the call only while mListener is set, and onDetach clears it.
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

    /**
     * Fetches one page from URLImage off the main thread; on the main thread, and only while no
     * filter change has replaced that URL, appends its objects to arrayImage.
     * Returns "Success", "Failure", or "" when no data set came back or an exception escaped.
     */
    private static class LoadMediaPage extends AsyncTask<String, Void, String> {
        /**
         * Captured on the main thread when the task is created. doInBackground fetches this URL,
         * and onPostExecute compares it with URLImage to decide whether the result is still
         * wanted.
         */
        final String query = URLImage;
        /**
         * Absolute URL of the following page. It is written in the background and read in
         * onPostExecute, and AsyncTask makes that write visible across threads.
         */
        String next;
        /**
         * Items are parsed off the main thread and kept apart from arrayImage until onPostExecute,
         * so a stale or failed fetch never changes the shown list.
         */
        final ArrayList<AudioModel> page = new ArrayList<AudioModel>();

        @Override
        protected String doInBackground(String... params) {
            CombineDataSet user = null;
            try {
                String res = "";
                String url = query;
                if (MainActivity.mediaType == 2 && !url.contains("&owner=")) {
                    // The next link keeps the owner, so it is appended only once.
                    url = url.concat("&owner=" + Uri.encode(USERNAME));
                }
                user = WebServices.getMedia(url);
                // A null data set skips this block and falls through to return the empty string.
                if (user != null) {
                    try {
                        if (user.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                JSONObject metaData = user.getJosnObj().getJSONObject("meta");
                                // The next link is prefixed with the host. When the link is JSON
                                // null, optString returns "null", which produces the end-of-pages
                                // value the loaders test for.
                                next = "https://media-portal.example" + metaData.optString("next");
                                JSONArray objects = user.getJosnObj().getJSONArray("objects");
                                // Missing fields become empty strings through optString, so an
                                // object is still added when some of its values are absent.
                                for (int i = 0; i < objects.length(); i++) {
                                    JSONObject jsonobject = (JSONObject) objects.get(i);
                                    AudioModel am = new AudioModel();
                                    am.setTitle(jsonobject.optString("title"));
                                    am.setUploadby(jsonobject.optString("media_owner"));
                                    // Every T becomes a space, so a timestamp with T between date
                                    // and time reads as date, space, time.
                                    am.setCreatedOn(jsonobject.optString("creation_time").replaceAll("T", " "));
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
                                    page.add(am);
                                }
                                res = "Success";
                            } catch (Exception ex) {
                                // A parse failure partway through leaves some items in page, but
                                // the Failure result keeps onPostExecute from using them.
                                res = "Failure";
                            }
                        } else {
                            res = "Failure";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return res;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Drops the result of a superseded request. That happens after a filter change, or
            // when an earlier task for the same URL has already moved URLImage on, so a page is
            // never appended twice. The spinner is left for the newer task to hide.
            if (!query.equals(URLImage)) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // Any other result, including the empty string from a null data set or a caught
            // exception, shows textView and leaves URLImage unchanged, so the same page can be
            // requested again.
            if (result.equalsIgnoreCase("success")) {
                try {
                    // Moves paging on before appending, so the next scroll request asks for the
                    // following page.
                    URLImage = next;
                    arrayImage.addAll(page);
                    textView.setVisibility(View.GONE);
                    // A new adapter over the same shared list is set each time. Restoring the
                    // state saved before the request returns the list to where the user was.
                    ImageAdapter adapter = new ImageAdapter(statAct, R.layout.inflate_list, arrayImage);
                    lvImage.invalidateViews();
                    adapter.notifyDataSetChanged();
                    lvImage.setAdapter(adapter);
                    if (state != null) {
                        lvImage.onRestoreInstanceState(state);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
