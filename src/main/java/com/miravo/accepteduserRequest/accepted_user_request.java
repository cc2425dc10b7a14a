/*
 * Lists the users who accepted one offer. The offer id comes from the launching intent and the
 * user id from the private preferences file. onCreate builds a query URL from both and starts a
 * background task that fetches a JSON array. On the UI thread that array becomes a list of string
 * maps with id, name, image, date, type and from_area. These maps feed
 * accepted_user_requestAdapter on the MessageList view, and a progress dialog is shown until the
 * result arrives.
 */
package com.miravo.accepteduserRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.miravo.homepublishFragment.MessageDetails;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.webServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class accepted_user_request extends Activity {
	/**
	 * One static instance serves every instance of this activity.
	 */
	private static final webServiceCall webservicecall = new webServiceCall();
	public ArrayList<HashMap<String, String>> arrayList;
	public static final String MyPREFERENCES = "registration_form_value";
	public String user_id = null;
	accepted_user_requestAdapter adapter;
	String offer_id;
	JSONArray jsonArray = null;
	JSONObject jsonObject1 = null;
	ArrayList<MessageDetails> details;
	ListView msgList;
	/**
	 * Ends with "user_id=" so that onCreate can append the user id and then the offer_id
	 * parameter.
	 */
	String urlOffer = "http://www.carpool-app.example/carleftAndroid/show_accepted_user_request.php?user_id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accepted_user_request);
		offer_id = getIntent().getStringExtra("offer_id");

		// Falls back to null when no id is stored, and string concatenation then puts the text
		// "null" into the query.
		user_id = getApplicationContext()
				.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
				.getString("user_id", null);
		msgList = (ListView) findViewById(R.id.MessageList);

		urlOffer = urlOffer + user_id + "&offer_id=" + offer_id;
		// The URL is the task's only argument; doInBackground reads it as param[0].
		new get_accepted_user_request().execute(urlOffer);
	}

	class get_accepted_user_request extends AsyncTask<String, Void, JSONArray> {

		// PRogress Dialog
		private ProgressDialog Dialog = new ProgressDialog(
				accepted_user_request.this);

		protected void onPreExecute() {
			Dialog.show();
			super.onPreExecute();
		}

		// after done in background
		@Override
		protected void onPostExecute(JSONArray array) {
			super.onPostExecute(array);

			Dialog.dismiss();
			// A null array means no data arrived, so the list stays empty after the dialog is
			// closed.
			if (array == null) {
				return;
			}
			arrayList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				// A JSONException, such as a missing key, drops only that row; the other rows are
				// still added.
				try {
					HashMap<String, String> map = new HashMap<String, String>();

					JSONObject jsonObject1 = array.getJSONObject(i);
					map.put("id", jsonObject1.getString("id").toString());
					map.put("name", jsonObject1.getString("name").toString());
					map.put("image", jsonObject1.getString("image").toString());
					map.put("date", jsonObject1.getString("date").toString());
					map.put("type", jsonObject1.getString("type").toString());
					map.put("from_area", jsonObject1.getString("from_area")
							.toString());
					arrayList.add(map);
				} catch (JSONException e) {

				}

				SharedPreferences preferences = getApplicationContext()
						.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				user_id = preferences.getString("user_id", null);

				adapter = new accepted_user_requestAdapter(
						accepted_user_request.this,
						R.layout.accepted_user_request_listview, arrayList,
						offer_id);
				msgList.setAdapter(adapter);
			}
		}

		// doing some thing in backend
		@Override
		protected JSONArray doInBackground(String... param) {
			String url1 = param[0];
			// The array returned here goes to onPostExecute on the UI thread, which also handles a
			// null result.
			return webservicecall.webServiceCall1(
					getApplicationContext(), url1);
		}
	}

}
