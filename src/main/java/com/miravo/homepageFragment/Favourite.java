/*
 * Lists the user's favourites fetched from a web service and opens a user profile when a row is
 * tapped. onCreateView reads user_id from shared preferences, builds the get_favourite.php URL and
 * starts LongOperation. Its doInBackground calls show_profile, which does a blocking HTTP GET and
 * parses the body as a JSON array. onPostExecute, on the UI thread, turns each array entry into a
 * map of string fields held in the static arrayList, binds it to favourite_adapter and toggles the
 * no-record label. A progress dialog is shown for the whole round trip.
 */
package com.miravo.homepageFragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravo.homepagefavouritesAdapter.favourite_adapter;
import com.miravo.homepublishFragment.MessageDetails;
import com.miravo.userProfile.show_user_profile;
import com.miravo.vikasproject.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Favourite extends  Fragment
{
    ArrayList<MessageDetails> details;
    String Favaourite;
    AdapterView.AdapterContextMenuInfo info;
    ListView listView;
    JSONArray jsonArray=null;
    JSONObject jsonObject1=null;
    JSONArray array=null;
    public static final String MyPREFERENCES="registration_form_value";
    /**
     * Static, so it is shared across instances and replaced with a new list each time a load
     * completes; the row click handler reads from it.
     */
    private static ArrayList<HashMap<String,String>>arrayList=null;
    public String user_id=null;
    private TextView no_record_found;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.favourites,container,false);
        listView = (ListView) view.findViewById(R.id.fevaourite_List);
        no_record_found = (TextView) view.findViewById(R.id.no_record_found);
        try {
            SharedPreferences preferences=getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            preferences=getActivity().getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
            // A single space is the default when no user_id is stored, and it is appended to the
            // URL as is.
            user_id=preferences.getString("user_id"," ");
            String url = "http://www.carpool.example/carleftAndroid/get_favourite.php?user_id="+user_id;
            new LongOperation().execute(url);
        } catch (Exception e) {
            Toast.makeText(getActivity(),"Exception in Favarite",Toast.LENGTH_LONG).show();
        }
        return  view;
    }

    private class LongOperation extends AsyncTask<String,Void,JSONArray> {
        /**
         * Built when the task object is created inside onCreateView, while the fragment is
         * attached and getActivity returns its activity.
         */
        private ProgressDialog Dialog=new ProgressDialog(getActivity());
        private String Error = null;

        @Override
        protected void onPreExecute() {
            //Update the UI
            Dialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... urls) {
            // Only the first URL is used; any further arguments are ignored.
            String url=urls[0];
            return show_profile(url);
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // Dismiss the progress dialog and show the data.
            if (result == null) {
                // A null result means show_profile failed and has already posted a toast, so only
                // the dialog is closed and the list and no-record label stay as they were.
                Dialog.dismiss();
                return;
            }
            // A fresh list on each load, so rows from an earlier load are dropped.
            arrayList = new ArrayList<HashMap<String, String>>();
            for(int i=0;i<result.length();++i)
            {
                try
                {
                    // Each entry must carry all eight keys; a missing key throws JSONException
                    // before the map is added, so that entry is skipped and later ones still load.
                    HashMap<String,String> user_detail=new HashMap<String, String>();
                    JSONObject jsonObject1=result.getJSONObject(i);
                    String id=jsonObject1.getString("id").toString();
                    user_detail.put("id",id);
                    String  offer_count=jsonObject1.getString("offer_count").toString();
                    user_detail.put("offer_count",offer_count);
                    String  offer_id=jsonObject1.getString("offer_id").toString();
                    user_detail.put("offer_id",offer_id);
                    String  toArea=jsonObject1.getString("toArea").toString();
                    user_detail.put("toArea",toArea);
                    String  name=jsonObject1.getString("name").toString();
                    user_detail.put("name",name);
                    String  date=jsonObject1.getString("date").toString();
                    user_detail.put("date",date);
                    String type=jsonObject1.getString("type").toString();
                    user_detail.put("type",type);
                    String FromArea=jsonObject1.getString("from_area").toString();
                    user_detail.put("from_area",FromArea);
                    arrayList.add(user_detail);
                }
                catch (JSONException jsonException)
                {

                }
                // The adapter and click listener are set on every pass, each time over the list
                // built so far; when the array is empty the loop never runs and no adapter is set.
                final favourite_adapter myAdapter=new favourite_adapter(getActivity(),R.layout.favourites_listview,arrayList);
                listView.setAdapter(myAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long d) {
                        // Position indexes arrayList directly, so the tapped row's id field is
                        // sent to show_user_profile as profile_id.
                        String user_id = arrayList.get(position).get("id").toString();
                        Intent intent=new Intent(getActivity(), show_user_profile.class);
                        intent.putExtra("profile_id",user_id);
                        startActivity(intent);

                    }
                });
            }
           // The label follows the length of the server array, so entries skipped for missing keys
           // still count as records.
           if (result.length()==0)
            {
                no_record_found.setVisibility(View.VISIBLE);
            }
           else
            {
                no_record_found.setVisibility(View.INVISIBLE);
            }
            Dialog.dismiss();
        }
    }

    /***************************Favourite Jason web service******************************************/
    @SuppressLint("NewApi")
    private JSONArray show_profile(String url)
    {
        JSONArray jsonArray = null;
        Log.e("UrlWeb",url.toString());

        // Lifts StrictMode thread checks for the calling thread, which here is the task's
        // background thread.
        if(Build.VERSION.SDK_INT>9)
        {
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        HttpClient client=new DefaultHttpClient();
        HttpGet request=new HttpGet(url);
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity=response.getEntity();
            // Lines are joined without separators; in JSON, line breaks between tokens are only
            // whitespace, so the parse is unaffected.
            BufferedReader reader=new BufferedReader(new InputStreamReader(entity.getContent()));
            StringBuffer buffer=new StringBuffer();
            String line="";
            while ((line=reader.readLine())!=null)
            {
                buffer.append(line);
            }
            String result_from=buffer.toString();
            try
            {
                jsonArray=new JSONArray(result_from);
                return jsonArray;
            }
            catch (final Exception e)
            {
                // show_profile runs off the UI thread, so the toast is posted to the activity's UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(),e.toString(),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Reached only after a parse failure, so the value returned is null.
            return jsonArray;
        }
        catch (final Exception e)
        {
            Log.e("Exception", e.toString());
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "Exception is" + e,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
        // Network or read failures are logged, toasted and end here with null, which onPostExecute
        // treats as no data.
        return jsonArray;
    }
}
