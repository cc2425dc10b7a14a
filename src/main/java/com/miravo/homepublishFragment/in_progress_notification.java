/*
 * Shows the user's in-progress notifications. The request is started from onCreateView, using
 * user_id from the registration_form_value preferences, and is not repeated in onResume.
 * in_progress_AsyncTask shows a progress dialog and fetches a JSONArray in the background. Then,
 * on the main thread, it maps each JSON object to an eight-key HashMap, installs an
 * in_progress_notificationAdapter over the result and makes row clicks open show_user_profile for
 * that row's id.
 */
package com.miravo.homepublishFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miravo.userProfile.show_user_profile;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class in_progress_notification extends Fragment {

    public static final String MyPREFERENCES = "registration_form_value";

    private static final webServiceCall webservicecall = new webServiceCall();

    ListView listView;

    public in_progress_notificationAdapter adapterNotification;

    JSONArray jsonArray = null;

    JSONObject jsonObject1 = null;

    public String user_id = null;

    SharedPreferences preferences;
    /**
     * Starts empty in onCreateView and is swapped for a new list in onPostExecute before rows are
     * added through addHashmap.
     */
    ArrayList<HashMap<String, String>> arrayList_inprogress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.in_progress_notification, container, false);

        arrayList_inprogress = new ArrayList<HashMap<String, String>>();
        listView = (ListView) view.findViewById(R.id.in_PrograseListview);
        preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read without a try block; a missing key gives null, and the URL then ends in
        // user_id=null.
        user_id = preferences.getString("user_id", null);
        String urlOffer = "http://www.service.example/carleftAndroid/in_prograse_notification.php?user_id=" + user_id;
        Log.e("urlOffer", urlOffer.toString());
        // Started each time the view is created, so the list shows data as of the last view
        // creation, not the last resume.
        new in_progress_AsyncTask().execute(urlOffer);

        setHasOptionsMenu(true);

        return view;

    }

    private void addHashmap(HashMap<String, String> data) {

        arrayList_inprogress.add(data);

    }


    /**
     * The dialog is built with the activity when the task object is created in onCreateView,
     * before execute shows it.
     */
    private class in_progress_AsyncTask extends AsyncTask<String, Void, JSONArray> {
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
            // With a null result no adapter is set, so the list stays empty; the dialog is closed
            // before returning.
            if (result == null) {
                Dialog.dismiss();
                return;
            }

            try {

                // Replaces the list created in onCreateView, so the adapter below covers only the
                // rows parsed here.
                arrayList_inprogress = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < result.length(); i++) {
                    HashMap<String, String> maps_array = new HashMap<String, String>();
                    JSONObject obj = result.getJSONObject(i);

                    // Any absent key raises JSONException, so the adapter is not set and the list
                    // stays empty. With two objects where the first lacks offer_id, nothing is
                    // shown.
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
                // Logs the whole parsed list under the Notification Result tag.
                Log.e("Notification Result", arrayList_inprogress.toString());

                listView.setAdapter(new in_progress_notificationAdapter(getActivity(), R.layout.in_progress_notification_listview, arrayList_inprogress));

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Indexes arrayList_inprogress directly; the adapter was built over this
                        // same list object.
                        String id1 = arrayList_inprogress.get(position).get("id").toString();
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
            String urlinProgress = param[0];

            // Runs off the main thread, and the returned array, possibly null, goes to
            // onPostExecute.
            return webservicecall.webServiceCall1(getActivity(), urlinProgress);
        }
    }
}
