/*
 * Shows a scrolling list of text media fetched page by page from a web API, with seven spinners
 * and a search box that narrow the request. Filter values, the current page URL, the result list
 * and the views live in static fields so that the static loadFilterData, loadNextDataFromApi and
 * LoadMediaPage can reach them. onCreateView must run first: it captures the activity and views,
 * fills the project and contributor spinners and the user name from the local database, resets
 * URLText to the first page and starts a fetch. Each successful fetch appends its items, rebuilds
 * the list adapter and moves URLText to the server's next link, which endless scrolling then
 * requests. A filter change instead rebuilds URLText from the base and empties the list.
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
import info.androidhive.navigationdrawer.adapter.TextAdapter;
import info.androidhive.navigationdrawer.database.DataBase;
import info.androidhive.navigationdrawer.model.AudioModel;
import info.androidhive.navigationdrawer.webservice.CombineDataSet;
import info.androidhive.navigationdrawer.webservice.UtilClassForValidations;
import info.androidhive.navigationdrawer.webservice.WebServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextFragment extends Fragment implements AdapterView.OnItemSelectedListener{

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AudioFragment.OnFragmentInteractionListener mListener;

    /**
     * Rows shown in the list. LoadMediaPage appends one page here per successful fetch, and
     * onCreateView and loadFilterData empty it. Because it is static, it outlives any single
     * fragment view.
     */
    static ArrayList<AudioModel> arrayText = new ArrayList<>();
    /**
     * Current filter values, each empty when its filter is off, plus the user name read from the
     * local database and URLText, the URL of the next page to fetch. loadFilterData turns the
     * non-empty filters into query parameters. LoadMediaPage compares URLText with the URL it
     * started from to discard stale results.
     */
    static String USERNAME="",URLText="",LANG="",TAGS="",REG="",PROJ="",THE="",CONTRI="",SORT="",TEXTSEARCH="";

    /**
     * spinner3 and spinner5 get their entries from loadProjects and loadContributors. Every filter
     * listener below treats position 0 as turning its filter off.
     */
    Spinner spinner1,spinner2,spinner3,spinner4,spinner5,spinner6,spnTags;
    Button btnSearch;
    EditText edtSearch;
    static ListView lvText;

    /**
     * Raw projs column from tbl_UserMaster; loadProjects parses it into spinner entries.
     */
    String PROJECTS="";

    /**
     * Reassigned and opened afresh by each local read, and closed again in that read's finally
     * block.
     */
    DataBase db;

    /**
     * Creates the fragment with param1 stored in its arguments. newInstance does not put
     * ARG_PARAM2, so onCreate reads null for mParam2 when the fragment is built here.
     */
    public static TextFragment newInstance(String param1) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);

        return fragment;
    }

    public TextFragment() {
        // Required empty public constructor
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
        // Keeps the list's scroll position in the static state field, so that a later adapter
        // rebuild in onPostExecute can restore it.
        state = lvText.onSaveInstanceState();
        super.onPause();
    }

    /**
     * These are static so that the static loaders and LoadMediaPage reach the views of the most
     * recently created view. statAct is the activity they use for connectivity checks, dialogs and
     * adapters.
     */
    static TextView textView;
    static ProgressBar progressBar;
    static Activity statAct;
    public static Parcelable state;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.text_fragment, container, false);
        lvText = (ListView) rootView.findViewById(R.id.lvText);
        textView = (TextView) rootView.findViewById(R.id.textView);
        // Hidden until a fetch ends without success; onPostExecute shows it in that case.
        textView.setVisibility(View.GONE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        // Registering the fragment here is replaced by the anonymous listeners set further down,
        // because a spinner keeps only one item-selected listener. The fragment's own
        // onItemSelected therefore does not handle these selections.
        spinner1.setOnItemSelectedListener(this);

        spnTags = (Spinner) rootView.findViewById(R.id.spnTags);
        spnTags.setOnItemSelectedListener(this);

        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(this);

        spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
        spinner3.setOnItemSelectedListener(this);

        spinner4 = (Spinner) rootView.findViewById(R.id.spinner4);
        spinner4.setOnItemSelectedListener(this);

        spinner5 = (Spinner) rootView.findViewById(R.id.spinner5);
        spinner5.setOnItemSelectedListener(this);

        spinner6 = (Spinner) rootView.findViewById(R.id.spinner6);
        spinner6.setOnItemSelectedListener(this);

        btnSearch = (Button) rootView.findViewById(R.id.btnSearch);

        edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);

        // The static methods have no fragment reference, so this must be set before
        // loadNextDataFromApi runs below.
        statAct=getActivity();

        // Empties the shared list so that a recreated view starts again from the first page.
        arrayText.clear();

        // Both fill their spinner synchronously from the local database before the filter
        // listeners below are attached.
        loadProjects();
        loadContributors();

        // Getting user data from database locally
        try {
            db = new DataBase(getActivity());
            db.open();
            // If several rows exist, each one overwrites USERNAME, so the last row's name wins. A
            // failed read of a single row is ignored. LoadMediaPage sends USERNAME as the owner
            // parameter.
            Cursor c1 = db.getAll("SELECT name FROM tbl_UserMaster");
            if (c1.moveToFirst()) {
                do {
                    try {
                        USERNAME = c1.getString(0);  // gets the user name
                    } catch (Exception e) {
                    }
                } while (c1.moveToNext());

            }
            c1.close();
        } catch (Exception se) {
            se.printStackTrace();
        } finally {
            // Closes the database whether or not the query threw.
            db.close();
        }
        // Filter values still held in the static fields are not applied here. They go back into
        // the URL the next time loadFilterData runs.
        URLText = "https://media-portal.example/adda/api/v1/media?media_type=T";

        if(arrayText.size()>0){
            progressBar.setVisibility(View.GONE);
            ImageAdapter adapter = new ImageAdapter(statAct, R.layout.inflate_list, arrayText);
            adapter.notifyDataSetChanged();
            lvText.invalidateViews();
            lvText.setAdapter(adapter);
            if(state != null) {
                lvText.onRestoreInstanceState(state);
            }
        }else{
            // Saves the position of the still-empty list, so the first page's onPostExecute
            // restores a top-of-list position rather than one left over from an earlier view.
            state = lvText.onSaveInstanceState();
            loadNextDataFromApi();
        }



        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // TEXTSEARCH is stored even when empty, but only non-empty text triggers a
                    // reload. An emptied box therefore drops search_text at the next filter change
                    // without reloading now.
                    TEXTSEARCH = edtSearch.getText().toString();

                    if(!TEXTSEARCH.isEmpty()) {

                        loadFilterData();
                    }
                } catch (Exception es) {
                }
            }
        });
        // The same pattern is used for every filter spinner. A position above 0 stores the entry
        // text and reloads. Position 0 clears the filter and reloads only if the filter was set,
        // so reselecting it sends no request. Example: picking an entry at position 3 sets LANG,
        // and loadFilterData then adds &lang= followed by the encoded text.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = parent.getSelectedItem().toString();
                if (pos > 0) {
                    LANG = item;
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
        // Tags filter, sent as the tags parameter.
        spnTags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String item = parent.getSelectedItem().toString();
                if (pos > 0) {
                    TAGS = item;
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
        // Region filter, sent as the region parameter.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String str=parent.getSelectedItem().toString();
                if (pos > 0) {
                    REG=str;
                    loadFilterData();
                } else {
                    if (!REG.equalsIgnoreCase("")) {
                        REG = "";
                        loadFilterData();
                    }
                }

                System.out.print(str);
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Project filter with entries from loadProjects, sent as the project parameter.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String str=parent.getSelectedItem().toString();
                if (pos > 0) {
                    PROJ=str;
                    loadFilterData();
                } else {
                    if (!PROJ.equalsIgnoreCase("")) {
                        PROJ = "";
                        loadFilterData();
                    }
                }
                System.out.print(str);
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Theme filter, sent as the theme parameter.
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String str=parent.getSelectedItem().toString();
                if (pos > 0) {
                    THE=str;
                    loadFilterData();
                } else {
                    if (!THE.equalsIgnoreCase("")) {
                        THE = "";
                        loadFilterData();
                    }
                }
                System.out.print(str);
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Contributor filter with entries from loadContributors, sent as username. This is
        // separate from the owner parameter that LoadMediaPage adds from USERNAME.
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String str=parent.getSelectedItem().toString();
                if (pos > 0) {
                    CONTRI=str;
                    loadFilterData();
                } else {
                    if (!CONTRI.equalsIgnoreCase("")) {
                        CONTRI = "";
                        loadFilterData();
                    }
                }
                System.out.print(str);
            }
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Sort choice, sent as the sort_by parameter.
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                String str=parent.getSelectedItem().toString();
                if (pos > 0) {
                    SORT=str;
                    loadFilterData();
                } else {
                    if (!SORT.equalsIgnoreCase("")) {
                        SORT = "";
                        loadFilterData();
                    }
                }
                System.out.print(str);
            }
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        lvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes arrayText directly, which matches the rows because the adapter
                // is built over that same list. The extras carry the tapped row's fields, with
                // TYPE set to Text.
                Intent audio = new Intent(getActivity(), AudioVideoImageTextExpandActivity.class);
                audio.putExtra("TYPE", "Text");
                audio.putExtra("THUMB", arrayText.get(position).getThumbnail());
                audio.putExtra("PATH", arrayText.get(position).getPath());
                audio.putExtra("TITLE", arrayText.get(position).getTitle());
                audio.putExtra("MEDIA_OWNER", arrayText.get(position).getUploadby());
                audio.putExtra("CREATEDDATE", arrayText.get(position).getCreatedOn());
                audio.putExtra("DESCRIPTION", arrayText.get(position).getDescription());
                audio.putExtra("ID", arrayText.get(position).getId());
                audio.putExtra("LIKECOUNT", arrayText.get(position).getLikeCount());
                startActivity(audio);
            }
        });
        // At the end of the list this saves the scroll position first, so the adapter rebuilt in
        // onPostExecute can return to it. It then requests whatever page URLText points to.
        lvText.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                state = lvText.onSaveInstanceState();
                // Triggered only when new data needs to be appended to the list
                loadNextDataFromApi();
                return true;
            }
        });

        return rootView;
    }
    // Rebuilds the media URL from the current filters and reloads the list
    public static void loadFilterData() {
        // Needs statAct and progressBar from onCreateView. Without a connection it only shows a
        // warning dialog and leaves URLText and the list unchanged.
        if (UtilClassForValidations.haveInternet(statAct)) {
            progressBar.setVisibility(View.VISIBLE);
            // Starting again from the base URL drops any page link left by paging, so results
            // restart at the first page of the new filter set. Example: LANG set to Hindi, SORT
            // set to new and the rest empty give the base plus &lang=Hindi&sort_by=new.
            URLText = "https://media-portal.example/adda/api/v1/media?media_type=T";
            // Keys are always appended in this fixed order: lang, tags, region, project, theme,
            // username, sort_by, search_text. Each value is URL-encoded as it is appended.
            if (!LANG.equalsIgnoreCase("")) {

                URLText = URLText.concat("&lang=" + Uri.encode(LANG));
            }
            else {
                // Keeps only the text before the key, removing that parameter and anything after
                // it. When the key is absent, split returns the whole URL. split takes a regular
                // expression, and these keys match literally.
                String U[]=URLText.split("&lang");
                URLText=U[0];
            }
            if (!TAGS.equalsIgnoreCase("")) {

                URLText = URLText.concat("&tags=" + Uri.encode(TAGS));
            }
            else {
                URLText = URLText.split("&tags")[0];

            }
            if (!REG.equalsIgnoreCase("")) {

                URLText = URLText.concat("&region=" + Uri.encode(REG));
            }
            else {
                URLText = URLText.split("&region")[0];

            }
            if (!PROJ.equalsIgnoreCase("")) {

                URLText = URLText.concat("&project=" + Uri.encode(PROJ));
            }
            else {
                URLText = URLText.split("&project")[0];

            }
            if (!THE.equalsIgnoreCase("")) {

                URLText = URLText.concat("&theme=" + Uri.encode(THE));
            }
            else {
                URLText = URLText.split("&theme")[0];

            }
            if (!CONTRI.equalsIgnoreCase("")) {

                URLText = URLText.concat("&username=" + Uri.encode(CONTRI));
            }
            else {
                URLText = URLText.split("&username")[0];

            }
            if (!SORT.equalsIgnoreCase("")) {

                URLText = URLText.concat("&sort_by=" + Uri.encode(SORT));
            }
            else {
                URLText = URLText.split("&sort_by")[0];

            }
            if (!TEXTSEARCH.equalsIgnoreCase("")) {

                URLText = URLText.concat("&search_text=" + Uri.encode(TEXTSEARCH));
            }
            else {
                URLText = URLText.split("&search_text")[0];

            }

            // Empties the shared list and notifies the current adapter at once, so old rows
            // disappear while the new request runs.
            arrayText.clear();
            if (lvText.getAdapter() != null) {
                ((ArrayAdapter<?>) lvText.getAdapter()).notifyDataSetChanged();
            }
            System.out.print(URLText);
            if(!URLText.equals("https://media-portal.example" + "null")) {
                // The task captures this new URLText, so any older task still running discards its
                // result in onPostExecute.
                new LoadMediaPage().execute();
            }
            else{
                progressBar.setVisibility(View.GONE);
            }

        } else {
            // The dialog only informs the user; nothing is retried after OK.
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
     * Fills spinner3 with All Projects at position 0, followed by the user's projects parsed from
     * the projs column.
     */
    private void loadProjects() {

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();


        categories.clear();

        categories.add("All Projects");

        // Getting user data from database locally
        try {
            db = new DataBase(getActivity());
            db.open();
            // As in onCreateView, each row overwrites USERNAME and PROJECTS, so the last row's
            // values are used.
            Cursor c1 = db.getAll("SELECT name,projs FROM tbl_UserMaster");
            if (c1.moveToFirst()) {
                do {
                    try {
                        USERNAME = c1.getString(0);  // gets the user name
                        PROJECTS = c1.getString(1);  // gets the user's projects
                    } catch (Exception e) {
                    }
                } while (c1.moveToNext());

            }
            c1.close();
        } catch (Exception se) {
            se.printStackTrace();
        } finally {
            db.close();
        }

        try {


            // Drops the first character and the last two, then splits on commas and removes double
            // quotes. Example: a value such as ["A","B"] becomes "A","B and then the entries A and
            // B. A null value, or one shorter than three characters, makes this throw; the
            // exception is caught and leaves only All Projects.
            PROJECTS = PROJECTS.substring(1, PROJECTS.length() - 2);

            String[] ary = PROJECTS.split(",");
            for (int w = 0; w < ary.length; w++) {

                categories.add(ary[w].replace("\"", ""));
            }
        } catch (Exception sw) {

        }
        try {

            // Any failure while building or setting the adapter is printed and does not stop
            // onCreateView.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner3.setAdapter(dataAdapter);
        } catch (Exception se) {
            se.printStackTrace();
        }
    }
    /**
     * Fills spinner5 with All Contributors at position 0, then every username in tbl_CONTRIBUTORS
     * in cursor order. A row that fails to read is skipped, and a failed query leaves only the
     * first entry.
     */
    private void loadContributors() {

        // Spinner Drop down elements
        List<String> contri = new ArrayList<String>();


        contri.clear();

        contri.add("All Contributors");

        // Getting contributor data from database locally
        try {
            db = new DataBase(getActivity());
            db.open();
            Cursor c1 = db.getAll("SELECT username FROM tbl_CONTRIBUTORS");
            if (c1.moveToFirst()) {
                do {
                    try {
                        contri.add(c1.getString(0));
                    } catch (Exception e) {
                    }
                } while (c1.moveToNext());

            }
            c1.close();
        } catch (Exception se) {
            se.printStackTrace();
        } finally {
            db.close();
        }


        try {

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, contri);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner5.setAdapter(dataAdapter);
        } catch (Exception se) {
            se.printStackTrace();
        }
    }
    /**
     * onCreateView uses this for the first page and onLoadMore for each later page. Unlike
     * loadFilterData, it keeps URLText and arrayText as they are, so fetched items are appended
     * rather than replacing the list.
     */
    public static void loadNextDataFromApi() {
        // Requests the next page of results from the current URLText
        if (UtilClassForValidations.haveInternet(statAct)) {

            progressBar.setVisibility(View.VISIBLE);
            if(!URLText.equals("https://media-portal.example" + "null")) {
                new LoadMediaPage().execute();
            }
            else{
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
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Forwards the Uri only while mListener is set; onDetach clears it.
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
        // Dropping the reference on detach stops onButtonPressed from calling into an activity the
        // fragment has left.
        mListener = null;
    }
    static SweetAlertDialog pDialog;

    /**
     * Fetches one page from URLText; on the UI thread, and only while no filter change has
     * replaced that URL, appends its items to arrayText and advances URLText to the next page
     * link. It returns "Success", "Failure", or "" when no data set came back or an exception
     * escaped.
     */
    private static class LoadMediaPage extends AsyncTask<String, Void, String> {
        /**
         * Set when the task is constructed on the UI thread, so it holds URLText as it was at that
         * moment. doInBackground fetches this URL, and onPostExecute compares it with URLText to
         * decide whether the result is still wanted.
         */
        final String query = URLText;
        /**
         * URL of the following page. doInBackground fills it, and only onPostExecute copies it
         * into URLText, so the shared URL changes on the UI thread.
         */
        String next;
        /**
         * Items parsed off the UI thread are collected here. onPostExecute adds them to arrayText
         * only on success, so list changes stay on the UI thread.
         */
        final ArrayList<AudioModel> page = new ArrayList<AudioModel>();

        @Override
        protected String doInBackground(String... params) {
            try {
                String res="";
                String url = query;
                // The server's next link keeps the owner, so it is appended only when absent.
                if(MainActivity.mediaType==2 && !url.contains("&owner=")){
                    // USERNAME here is the name read from tbl_UserMaster in onCreateView or
                    // loadProjects.
                    url = url.concat("&owner=" + Uri.encode(USERNAME));

                }
                CombineDataSet user = WebServices.getMedia(url);
                // A null data set skips parsing, and the method then ends by returning an empty
                // string.
                if (user != null) {
                    try {
                        if (user.getStatus().equalsIgnoreCase("Success")) {

                            try {



                                JSONObject metaData = user.getJosnObj().getJSONObject("meta");

                                // When the server's "next" is JSON null, optString gives the text
                                // "null", so URLText becomes the host followed by "null". The
                                // checks in loadFilterData and loadNextDataFromApi then stop
                                // further page requests. This is how the last page is detected.
                                next = "https://media-portal.example" + metaData.optString("next");

                                JSONArray objects = user.getJosnObj().getJSONArray("objects");
                                // optString returns an empty string for a missing field, so an
                                // item with missing fields still becomes a row.
                                for (int i = 0; i < objects.length(); i++) {
                                    JSONObject jsonobject = (JSONObject) objects.get(i);
                                    AudioModel am = new AudioModel();
                                    am.setTitle(jsonobject.optString("title"));
                                    am.setUploadby(jsonobject.optString("media_owner"));
                                    // Turns the letter T that separates date and time into a
                                    // space. replaceAll also replaces any other T in the value.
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
                                // Set only after every item has parsed. One bad item makes the
                                // whole page Failure. page may still hold the items parsed before
                                // it, but onPostExecute adds page only on success.
                                res="Success";
                            } catch (Exception e) {
                                res="Failure";
                            }


                        } else {

                            res="Failure";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return res;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";

        }

        @Override
        protected void onPostExecute(String result) {
            // Drops a result whose URL is no longer current, either because a filter change
            // rebuilt URLText or because an earlier task for the same URL already succeeded and
            // advanced it. Example: two requests for the same page run together; the first success
            // sets URLText to next, so the second returns here without appending the page twice.
            // The progress bar is left to the newer request.
            if (!query.equals(URLText)) {
                return;
            }

            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            // equalsIgnoreCase matches the Success returned by doInBackground. Failure and the
            // empty string both make textView visible.
            if (result.equalsIgnoreCase("success")) {

                try {
                    // URLText advances only on success, so after a failed page the next
                    // loadNextDataFromApi requests that same page again.
                    URLText = next;
                    arrayText.addAll(page);

                    // Each page builds a new adapter over the whole list, which resets the scroll
                    // position. Restoring state, saved before the request, puts the list back
                    // where the user was.
                    TextAdapter adapter = new TextAdapter(statAct, R.layout.inflate_list, arrayText);

                    adapter.notifyDataSetChanged();
                    lvText.invalidateViews();
                    lvText.setAdapter(adapter);
                    if (state != null) {
                        lvText.onRestoreInstanceState(state);
                    }
                } catch (Exception es) {
                    es.printStackTrace();
                }

            } else {
                textView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }
        }

    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
