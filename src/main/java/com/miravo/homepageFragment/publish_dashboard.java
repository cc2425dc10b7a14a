/*
 * Shows three counters for the user's published items, favourites and items in progress, and swaps
 * in a detail fragment when one is tapped. onCreateView wires the three frames to this fragment's
 * onClick, reads user_id from shared preferences and starts MyAsyncTask on the all_publish.php
 * URL. The task's show_profile does a blocking HTTP GET and parses a JSON array. onPostExecute
 * reads the counts from its first object and shows or hides each badge. onClick maps a frame to a
 * code, and display turns that code into a fragment placed in the notification container with a
 * back stack entry.
 */
package com.miravo.homepageFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miravo.homepublishFragment.Notification;
import com.miravo.homepublishFragment.all_favourites;
import com.miravo.homepublishFragment.in_progress_notification;
import com.miravo.vikasproject.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class publish_dashboard extends Fragment implements View.OnClickListener

{
	TextView   all_publish_count, all_publish_fav_count, all_in_prograsse_count;
	FrameLayout all_publish_layout, in_progress_layout;
	FrameLayout all_publish_layout_fav;
	String url;
	 /**
	  * Set by the Activity constructor but always overwritten with getActivity in onCreateView;
	  * the task's dialog and toasts rely on it being set before the task is created.
	  */
	 private Activity activity;
	 public publish_dashboard()
	    {
	    }
	 public publish_dashboard( Activity ac)
	    {
		   activity=ac; 
		 
	    }
	public static final String MyPREFERENCES="registration_form_value";
	String user_id=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.publish_dashboard,container,false);
		activity=getActivity();


		all_publish_count=(TextView)view.findViewById(R.id.all_publish_count);
		all_publish_layout=(FrameLayout) view.findViewById(R.id.all_publish_layout);
		in_progress_layout=(FrameLayout) view.findViewById(R.id.in_progress_layout);

		all_publish_layout_fav=(FrameLayout)view.findViewById(R.id.all_publish_layout_fav);
		all_publish_fav_count=(TextView)view.findViewById(R.id.all_publish_fav_count);
		all_in_prograsse_count=(TextView)view.findViewById(R.id.all_in_prograsse_count);
		all_publish_layout.setOnClickListener(this);
		in_progress_layout.setOnClickListener(this);
		all_publish_layout_fav.setOnClickListener(this);
		// favourites all publish

		user_id=activity.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE).getString("user_id", null);
		String url = "http://www.carpool.example/carleftAndroid/all_publish.php?user_id="+user_id;
		new MyAsyncTask().execute(url);

		return view;
	}



	class MyAsyncTask extends AsyncTask<String,JSONArray,JSONArray> {

		/**
		 * Created when the task is constructed, after onCreateView has assigned activity, so the
		 * dialog belongs to the current host.
		 */
		ProgressDialog Dialog=new ProgressDialog(activity);
		@Override
		protected JSONArray doInBackground(String... url) {
			String url1=url[0];
			return show_profile(url1);
		}

		@Override
		protected void onPostExecute(JSONArray jsonArray) {
			super.onPostExecute(jsonArray);
			try
			{
				// Only the first object of the array is read; a null or empty array, or a missing
				// key, throws and is caught below, leaving all three badges as they were.
				JSONObject jsonObject1=jsonArray.getJSONObject(0);
				String all_publish=jsonObject1.getString("all_publish").toString();
				String all_publish_fav=jsonObject1.getString("result_fav").toString();
				String all_publish_in_prograsse=jsonObject1.getString("all_publish_in_prograsse").toString();
				// A count of "0" hides its badge; any other string, such as "3", is shown as is.
				if(all_publish.equals("0"))
				{
					all_publish_count.setVisibility(View.INVISIBLE);
				}
				else
				{
					all_publish_count.setVisibility(View.VISIBLE);
					all_publish_count.setText(all_publish);
				}
				if(all_publish_fav.equals("0"))
				{
					all_publish_fav_count.setVisibility(View.INVISIBLE);
				}
				else
				{
					all_publish_fav_count.setVisibility(View.VISIBLE);
					all_publish_fav_count.setText(all_publish_fav);
				}
				if(all_publish_in_prograsse.equals("0"))
				{
					all_in_prograsse_count.setVisibility(View.INVISIBLE);
				}
				else
				{
					all_in_prograsse_count.setVisibility(View.VISIBLE);
					all_in_prograsse_count.setText(all_publish_in_prograsse);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Dismissed after the try, so the dialog closes even when parsing fails.
			Dialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			Dialog.show();
			super.onPreExecute();

			}

		// JSON Parser Method For User Profile
		public JSONArray show_profile(String url)
		{
			JSONArray jsonArray = null;
			Log.e("UrlWeb",url.toString());

			// Lifts StrictMode thread checks for the thread that calls this, here the task's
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
				BufferedReader reader=new BufferedReader(new InputStreamReader(entity.getContent()));
				StringBuffer buffer=new StringBuffer();
				String line="";
				while ((line=reader.readLine())!=null)
				{
					buffer.append(line);
				}
				String result_from=buffer.toString();
				Log.e("All Publish", result_from);
				try
				{
					jsonArray=new JSONArray(result_from);
					return jsonArray;
				}
				catch (final Exception e)
				{
					// This runs on the background thread, so toasts are posted back through the
					// stored activity.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(),e.toString(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
				return jsonArray;
			}
			catch (final Exception e)
			{
				Log.e("Exception", e.toString());
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), "Exception is" + e,
								Toast.LENGTH_LONG).show();
					}
				});
			}
			// On network or read failure the method returns null, which onPostExecute handles
			// through its catch.
			return jsonArray;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Each frame maps to a display code: published items 4, in progress 5, favourites 6; any
		// other view shows an error toast.
		switch(v.getId())	
		{
		case R.id.all_publish_layout:
			display(4);
			break;
		case R.id.all_publish_layout_fav:
			display(6);
			break;
		case R.id.in_progress_layout:
			display(5);
			break;
		default:
			Toast.makeText(getActivity(),"Somethig haapen Wrong",Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	private void display(int i)
	{
		// Stays null for an unknown code, in which case no transaction is made.
		Fragment fragment = null;
		   switch (i) {
			   case 4:
				   fragment = new Notification();
				   break;
			   case 5:
				   fragment = new in_progress_notification();
				   break;
			   case 6:
				   fragment = new all_favourites();
				   break;
			   default:
				   break;
        }

        if (fragment != null)
        {
            FragmentManager fragmentManager = getFragmentManager();

            // replace removes whatever fragment is in the container, and addToBackStack lets the
            // back button restore it; the container id must be in the layout of the activity this
            // manager serves.
            fragmentManager.beginTransaction()
                    .replace(R.id.notification_Fragmentlayout, fragment)
                    .addToBackStack(null)
                    .commit();

        }
    }

}
