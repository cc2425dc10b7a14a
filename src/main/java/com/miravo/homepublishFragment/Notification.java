/*
 * Shows the current user's notifications in a searchable list. onCreateView reads user_id from the
 * registration_form_value preferences and enables the options menu. Every onResume builds the
 * request URL from user_id and runs Asycronize, which fetches a JSONArray off the main thread
 * behind a progress dialog. Back on the main thread the task turns each JSON object into an
 * eight-key HashMap, installs a CustomAdapter over the new list and makes row clicks open
 * show_user_profile. Text typed in the action-bar SearchView is passed to the ListView's text
 * filter.
 */
package com.miravo.homepublishFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.miravo.notificationAdapter.CustomAdapter;
import com.miravo.userProfile.show_user_profile;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener {

    /**
     * Name of the preferences file holding user_id; onDestroy opens the same file.
     */
    public static final String MyPREFERENCES = "registration_form_value";

    private static final webServiceCall webservicecall = new webServiceCall();

    ListView msgList;

    /**
     * Rebuilt from scratch on each successful fetch and filled through addHashmap.
     */
    public ArrayList<HashMap<String, String>> arrayList;
    ArrayList<MessageDetails> details;

    AdapterView.AdapterContextMenuInfo info;

    JSONArray jsonArray = null;

    JSONObject jsonObject1 = null;

    private Button seemore;

    public String user_id = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notification, container, false);

        msgList = (ListView) view.findViewById(R.id.MessageList);

        //get user_id from shared preference
        try {
            // Stays null when no user_id is stored, and the URL in onResume then ends with
            // user_id=null.
            user_id = (getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)).getString("user_id", null);
        } catch (Exception e) {

            Log.e("JSONObject", e.toString());
        }

        // Needed for onCreateOptionsMenu below to be called, which is where the search view is
        // added.
        setHasOptionsMenu(true);

        return view;

    }

    private void addHashmap(HashMap<String, String> data) {

        arrayList.add(data);

    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment fetches again; user_id is appended
        // without URL encoding.
        String urlOffer = "http://www.service.example/carleftAndroid/notification.php?user_id=" + user_id;
        new Asycronize().execute(urlOffer);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences settings = getActivity().getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        settings.edit().remove(MyPREFERENCES);
        settings.edit().clear();
        settings.edit().commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The SearchView gets an AppCompat light-themed context for its styling.
        SearchView searchView = new SearchView(new ContextThemeWrapper(getActivity(), android.support.v7.appcompat.R.style.Theme_AppCompat_Light));
        searchView.setOnQueryTextListener(this);
        menu.add("Search").setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query removes the filter so all rows show again, and any other text goes to the
        // ListView filter; returning true marks the change as handled.
        if (TextUtils.isEmpty(newText)) {
            msgList.clearTextFilter();
        } else {
            msgList.setFilterText(newText.toString());
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens while typing.
        return false;
    }

    /**
     * Background fetch for the list. Its dialog is built when the task object is created in
     * onResume, and onPostExecute dismisses it on the null, success and JSONException paths.
     */
    private class Asycronize extends AsyncTask<String, Void, JSONArray> {
        // Create the progress dialog
        private ProgressDialog Dialog = new ProgressDialog(getActivity());


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Show ProgressBar before the request runs
            Dialog.show();
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            // A null result from webServiceCall1 leaves the list as it was; the dialog is closed
            // first so it does not stay on screen.
            if (result == null) {
                Dialog.dismiss();
                return;
            }

            try {

                // A fresh list per fetch keeps repeated resumes from appending duplicate rows to
                // the old one.
                arrayList = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < result.length(); i++) {
                    HashMap<String, String> maps_array = new HashMap<String, String>();
                    JSONObject obj = result.getJSONObject(i);

                    // getString throws JSONException when a key is absent, and the catch then
                    // skips setAdapter. With three objects where the second lacks date, only the
                    // first is added and the old adapter stays.
                    maps_array.put("id", obj.getString("id").toString());
                    maps_array.put("offer_count", obj.getString("offer_count").toString());
                    maps_array.put("offer_id", obj.getString("offer_id").toString());
                    maps_array.put("toArea", obj.getString("toArea").toString());
                    maps_array.put("name", obj.getString("name").toString());
                    maps_array.put("date", obj.getString("date").toString());
                    maps_array.put("type", obj.getString("type").toString());
                    maps_array.put("from_area", obj.getString("from_area").toString());

                    addHashmap(maps_array);

                }

                msgList.setAdapter(new CustomAdapter(getActivity(), R.layout.notification_listview, arrayList));
                msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row is read back from the adapter at the clicked position rather
                        // than from arrayList, and only its id is passed on.
                        String id1 = ((HashMap<String, String>) parent.getItemAtPosition(position)).get("id").toString();

                        Intent _ViewIntent = new Intent(getActivity(), show_user_profile.class);
                        _ViewIntent.putExtra("profile_id", id1);
                        startActivity(_ViewIntent);

                    }
                });
            } catch (JSONException e) {

                e.printStackTrace();
            }
            Dialog.dismiss();
        }

        @Override
        protected JSONArray doInBackground(String... param) {
            String url = param[0];

            return webservicecall.webServiceCall1(getActivity(), url);
        }
    }
}
