/*
 * Lists all of the user's favourites. onCreateView reads user_id from preferences and inflates the
 * layout, and each onResume fetches the list and rebuilds the adapter. The fetch is made directly
 * inside onResume, with no AsyncTask or progress dialog, and the options menu adds nothing of its
 * own. Each JSON object becomes a HashMap with the same eight keys, shown through CustomAdapter
 * with the all_favourites_listview layout, and a row click opens show_user_profile with that row's
 * id.
 */
package com.miravo.homepublishFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class all_favourites extends Fragment implements View.OnClickListener {

    public static final String MyPREFERENCES = "registration_form_value";

    private static final webServiceCall webservicecall = new webServiceCall();

    ListView msgList;

    public ArrayList<HashMap<String, String>> arrayList;
    ArrayList<MessageDetails> details;

    AdapterView.AdapterContextMenuInfo info;

    JSONArray jsonArray = null;

    JSONObject jsonObject1 = null;

    private Button seemore;

    public String user_id = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.all_favourites, container, false);

        msgList = (ListView) view.findViewById(R.id.MessageList);

        //get user_id from shared preference
        try {
            // A missing user_id leaves null, which string concatenation puts into the URL as the
            // text null.
            user_id = (getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)).getString("user_id", null);
        } catch (Exception e) {

            Log.e("JSONObject", e.toString());
        }

        setHasOptionsMenu(true);

        return view;

    }

    @Override
    public void onClick(View arg0) {
    }

    private void addHashmap(HashMap<String, String> data) {

        arrayList.add(data);

    }

    @Override
    public void onResume() {
        super.onResume();

        String urlOffer = "http://www.service.example/carleftAndroid/all_favourites_list.php?user_id=" + user_id;

        // webServiceCall1 is called on the thread running onResume, so onResume does not finish
        // until the call returns.
        JSONArray result = webservicecall.webServiceCall1(getActivity(), urlOffer);
        // On null, any adapter installed by an earlier resume stays in place.
        if (result == null) {
            return;
        }

        try {

            // Replaced on each resume so rows from an earlier fetch are not kept.
            arrayList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < result.length(); i++) {
                HashMap<String, String> maps_array = new HashMap<String, String>();
                JSONObject obj = result.getJSONObject(i);

                // A missing key throws JSONException, which skips the adapter update below and
                // leaves the old list showing.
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

            msgList.setAdapter(new CustomAdapter(getActivity(), R.layout.all_favourites_listview, arrayList));
            msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Reads the field at click time, so it indexes the list from the latest
                    // successful fetch.
                    String id1 = arrayList.get(position).get("id").toString();

                    Intent _ViewIntent = new Intent(getActivity(), show_user_profile.class);
                    _ViewIntent.putExtra("profile_id", id1);
                    startActivity(_ViewIntent);

                }

            });
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only defers to the superclass; no menu items are added here.
        super.onCreateOptionsMenu(menu, inflater);
    }
}
