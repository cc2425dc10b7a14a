/*
 * Shows the current user's pending requests. onCreate reads the stored user_id, appends it to the
 * request URL and starts get_pending_user_request. That task shows a progress dialog and fetches a
 * JSON array on a background thread. Back on the UI thread it turns each element into a string map
 * and hands the list, with the offer_id extra from the launching intent, to
 * pending_user_requestAdapter.
 */
package com.miravo.pendinguserRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miravo.homepublishFragment.MessageDetails;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pending_user_request extends Activity {

	private static final webServiceCall webservicecall = new webServiceCall();

	JSONArray jsonArray = null;
	JSONObject jsonObject1 = null;

	public ArrayList<HashMap<String, String>> arrayList;

	pending_user_requestAdapter adapter;

	AdapterView.AdapterContextMenuInfo info;
 
	ArrayList<MessageDetails> details;
 
	ListView msgList;

	public String user_id = null;
	String offer_id;

	/**
	 * Base URL; onCreate appends user_id, so a missing preference puts the literal text null at
	 * the end.
	 */
	String urlOffer = "http://www.carpool-service.example/carleftAndroid/show_pending_user_request.php?user_id=";
	public static final String MyPREFERENCES = "registration_form_value";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_user_request);

		SharedPreferences prefs = this.getApplicationContext()
				.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		user_id = prefs.getString("user_id", null);

		msgList = (ListView) findViewById(R.id.MessageList);

		urlOffer = urlOffer + user_id;

		new get_pending_user_request().execute(urlOffer);

	}

	private class get_pending_user_request extends
			AsyncTask<String, Void, JSONArray> {

		private ProgressDialog Dialog = new ProgressDialog(pending_user_request.this);

		protected void onPreExecute() {

			this.Dialog.show();
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(JSONArray jsonarray) {
			Dialog.dismiss();
			// A null result closes the dialog and leaves the list empty.
			if (jsonarray == null) {
				return;
			}

			arrayList = new ArrayList<>();

			for (int i = 0; i < jsonarray.length(); i++) {
				// A map is added only when all six keys parse; an element missing any of them is
				// dropped silently and the loop goes on.
				try {
					HashMap<String, String> hashmap = new HashMap<String, String>();

					JSONObject jsonobject = jsonarray.getJSONObject(i);

					hashmap.put("id", jsonobject.getString("id").toString());
					hashmap.put("name", jsonobject.getString("name")
							.toString());
					hashmap.put("image", jsonobject.getString("image")
							.toString());

					hashmap.put("date", jsonobject.getString("date").toString());
					hashmap.put("type", jsonobject.getString("type").toString());
					hashmap.put("from_area", jsonobject.getString("from_area")
							.toString());
					arrayList.add(hashmap);

				} catch (JSONException e) {

				}

				// These steps sit inside the loop, so the adapter is rebuilt and reattached once
				// per element. The one attached after the last pass holds every parsed row, and an
				// empty array attaches none.
				Intent intent = getIntent();
				offer_id = intent.getStringExtra("offer_id");

				SharedPreferences prefs = getApplicationContext()
						.getSharedPreferences(MyPREFERENCES,
								Context.MODE_PRIVATE);

				user_id = prefs.getString("user_id", null);

				adapter = new pending_user_requestAdapter(pending_user_request.this,
						R.layout.pending_user_request_listview, arrayList,
						offer_id);

				msgList.setAdapter(adapter);

			}

		}

		@Override
		protected JSONArray doInBackground(String... params) {

			// Runs off the UI thread; the URL is the one passed to execute in onCreate.
			String url = params[0];
			return webservicecall.webServiceCall1(getApplicationContext(), url);
		}

	}

}
