/*
 * Shows one member's profile as read from the rideshare server. onCreate takes the profile_id
 * extra from the launching Intent, builds a view_request_profile.php query from it and starts
 * LongOperation, then binds the TextViews and the ImageView that the task fills. LongOperation
 * shows a progress dialog and fetches and parses the JSON array through show_profile on its worker
 * thread. Back on the UI thread, it copies each entry's fields into the bound views and starts the
 * photo download. The activity's view fields are shared between onCreate and the task, and they
 * are assigned before results arrive because onPostExecute cannot run until onCreate has returned.
 */
package com.miravo.userProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravo.ImageDownloader.ImageDownloader;
import com.miravo.homepublishFragment.MessageDetails;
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

public class view_request_profile extends Activity {

	/**
	 * One TextView per profile field; onCreate binds them by id and onPostExecute fills them from
	 * the JSON keys of the response.
	 */
	TextView Fullname, name, right_name, mobile, right_rank, right_title, right_profession,
			right_country_id,right_state_id, right_city_id, right_district_id,Status, ADDRESS, Phone, age, sex, mother_tounge, language, qualification, drivingLience, addresOne, addressTwo,  email, carStatus, adharCard, InsurancePolicy, pincode;
	String Favaourite;

	AdapterView.AdapterContextMenuInfo info;
	private TextView no_record_found;
	/**
	 * Read from the registration_form_value preferences in onCreate; null when that key was never
	 * stored.
	 */
	public String user_id = null;
	String profile_id = null;
	JSONArray array = null;
	/**
	 * Same preferences file name as HomePage and MainActivity, where MainActivity stores user_id,
	 * carStatus and image after a successful login.
	 */
	public static final String MyPREFERENCES = "registration_form_value";
	ListView listView;
	TextView status;
	JSONArray jsonArray = null;
	JSONObject jsonObject1 = null;

	/**
	 * Static, so shared by every instance of this activity; onPostExecute replaces it with a fresh
	 * empty list on each result.
	 */
	private static ArrayList<HashMap<String, String>> arrayList = null;
	ImageView image;
	ArrayList<MessageDetails> details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_request_profile);

		SharedPreferences sh = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		user_id = sh.getString("user_id", null);

		final Intent intent = getIntent();
		// Id of the profile to show, supplied by the caller as the profile_id extra; null if the
		// Intent lacks it.
		String profile_id = intent.getStringExtra("profile_id");

		StringBuilder urlString = new StringBuilder();
		urlString.append("http://www.rideshare.example/carleftAndroid/view_request_profile.php?user_id=");
		// The profile id is sent as the user_id query parameter; a null id is appended as the text
		// "null".
		urlString.append("" + profile_id);

		String dataPass1 = urlString.toString();
		// Only spaces are escaped here, e.g. an id of "12 a" becomes user_id=12%20a; other
		// reserved characters pass through unchanged.
		dataPass1 = dataPass1.replaceAll(" ", "%20");
		// Each call creates a new LongOperation, because an AsyncTask instance can be executed
		// only once.
		new LongOperation().execute(dataPass1);
		// name is bound to R.id.right_name and later gets only the first name, while Fullname,
		// bound to R.id.name, gets first and last name.
		name = (TextView) findViewById(R.id.right_name);
		Fullname = (TextView)findViewById(R.id.name);
		right_rank = (TextView) findViewById(R.id.right_rank);
		right_title = (TextView) findViewById(R.id.right_title);
		right_profession = (TextView) findViewById(R.id.right_profession);
		right_country_id = (TextView) findViewById(R.id.right_country_id);
		right_state_id = (TextView) findViewById(R.id.right_state_id);
		right_city_id = (TextView) findViewById(R.id.right_city_id);
		right_district_id = (TextView) findViewById(R.id.right_district_id);
		status = (TextView)findViewById(R.id.Status);
		ADDRESS = (TextView) findViewById(R.id.Address);
		Phone = (TextView) findViewById(R.id.Phone);
		age = (TextView) findViewById(R.id.right_Agee);
		sex = (TextView) findViewById(R.id.right_sex);
		mother_tounge = (TextView) findViewById(R.id.right_mother_tongue);
		language = (TextView) findViewById(R.id.right_langspoken);
		qualification = (TextView) findViewById(R.id.rightqualification);
		addresOne = (TextView) findViewById(R.id.rightaddresOne);
		addressTwo = (TextView) findViewById(R.id.rightaddressTwo);

		drivingLience = (TextView) findViewById(R.id.right_drivingLience);
		pincode = (TextView)findViewById(R.id.pincode);
		email = (TextView) findViewById(R.id.right_email);
		carStatus = (TextView) findViewById(R.id.Right_carStatus);
		adharCard = (TextView) findViewById(R.id.right_adharcard);
		InsurancePolicy = (TextView) findViewById(R.id.right_insurance);
		pincode = (TextView) findViewById(R.id.Right_pincode);
		carStatus = (TextView) findViewById(R.id.Right_carStatus);

		image = (ImageView) findViewById(R.id.image);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		preferences.edit().remove(MyPREFERENCES);
		preferences.edit().clear();
		preferences.edit().commit();
	}
	



	/**
	 * Runs the profile request off the UI thread and fills the views with the result; the progress
	 * dialog uses the activity as its context and is dismissed in onPostExecute on both the null
	 * and the success path.
	 */
	private class LongOperation extends AsyncTask<String, Void, JSONArray> {
		private ProgressDialog Dialog = new ProgressDialog(
				view_request_profile.this);
		private String Error = null;

		protected void onPreExecute() {
			Dialog.show();
		}

		/**
		 * Only the first URL is used; show_profile returns null on any network or parse failure.
		 */
		protected JSONArray doInBackground(String... urls) {
			String url = urls[0];
			return show_profile(url);
			
		}

		protected void onPostExecute(JSONArray result) {
			arrayList = new ArrayList<HashMap<String, String>>();
			// A null result means show_profile has already reported the failure in a toast, so the
			// views keep their layout values.
			if (result == null) {
				Dialog.dismiss();
				return;
			}
			Log.e("array", "array " + result.toString());
			Dialog.dismiss();
			// Every entry writes to the same views, so with several entries the last one processed
			// wins; a missing key throws at that field, leaving that entry's earlier fields set
			// and its later ones untouched.
			for (int i = 0; i < result.length(); i++) {
				try {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					JSONObject jsonObject2 = result.getJSONObject(i);
					hashMap.put("id",
							jsonObject2.getString("id").toString());
					
					// getString throws if "image" is absent, so the download starts only for
					// entries that have it; the file name is appended to the uploadedimages path
					// without escaping.
					final String image_name = jsonObject2.getString(
							"image").toString();
					final String image_URL = "http://www.rideshare.example/carleftAndroid/uploadedimages/"
							+ image_name;
					// A new ImageDownloader targets the shared image view with the arguments 100,
					// 100 and is started from a fresh thread; with several entries each one starts
					// its own.
					final ImageDownloader imageDownloader = new ImageDownloader(image, 100, 100);
					Runnable runnable = new Runnable() {
						public void run() {
							imageDownloader.execute(image_URL);
						}
					};
					new Thread(runnable).start();
					
					// Two spaces separate the parts, e.g. name "A" and lastname "B" display as "A
					// B".
					Fullname.setText(jsonObject2.getString("name").toString()+"  "+jsonObject2.getString(
							"lastname").toString());
					name.setText(jsonObject2.getString(
							"name").toString());
					right_rank.setText(jsonObject2.getString(
							"right_rank").toString());
					right_title.setText(jsonObject2.getString(
							"right_title").toString());
					right_profession.setText(jsonObject2.getString(
							"right_profession").toString());
					right_country_id.setText(jsonObject2.getString(
							"right_country_id").toString());
					right_state_id.setText(jsonObject2.getString(
							"right_state_id").toString());
					right_city_id.setText(jsonObject2.getString(
							"right_city_id").toString());
					right_district_id.setText(jsonObject2.getString(
							"right_district_id").toString());
				
					addresOne.setText(jsonObject2.getString(
							"addresOne").toString());
					addressTwo.setText(jsonObject2.getString(
							"addressTwo").toString());
					ADDRESS.setText(jsonObject2.getString(
							"address").toString());
					Phone.setText(jsonObject2.getString(
							"mobile").toString());
					status.setText(jsonObject2.getString(
							"status").toString());
					sex.setText(jsonObject2.getString(
							"sex").toString());
					age.setText(jsonObject2.getString(
							"age").toString());
					language.setText(jsonObject2.getString(
							"language").toString());
					mother_tounge.setText(jsonObject2.getString(
							"mother_tounge").toString());
					email.setText(jsonObject2.getString(
							"email").toString());
								
						qualification.setText(jsonObject2.getString(
							"qualification").toString());
				
					drivingLience.setText(jsonObject2.getString(
							"drivingLience").toString());
					adharCard.setText(jsonObject2.getString(
							"adharCard").toString());
					
					InsurancePolicy.setText(jsonObject2.getString(
							"InsurancePolicy").toString());
					
					pincode.setText(jsonObject2.getString(
							"pincode").toString());
					carStatus.setText(jsonObject2.getString(
							"carStatus").toString());
				} catch (JSONException e) {
					// entries with missing fields are skipped
				}
			}
		}

	}

	/**
	 * Fetches urlWeb with a blocking GET and parses the whole body as a JSON array. It is called
	 * from doInBackground, so its toasts are posted through runOnUiThread. Returns null when the
	 * request fails or the body is not a JSON array, after showing the exception text in a toast.
	 */
	private JSONArray show_profile(String urlWeb) {
		JSONArray array = null;
		Log.e("UrlWeb", urlWeb.toString());
		// permitAll lifts every StrictMode check for the calling thread on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		HttpClient http = new DefaultHttpClient();
		HttpGet http_get = new HttpGet(urlWeb);
		HttpResponse http_response;
		HttpEntity http_entity;
		BufferedReader Buffered_reader;

		try {
			http_response = http.execute(http_get);
			http_entity = http_response.getEntity();
			Buffered_reader = new BufferedReader(new InputStreamReader(
					http_entity.getContent()));
			StringBuffer stringBuffer = new StringBuffer();
			String line = null;
			// Lines are joined without separators, which JSON parsing does not need.
			while ((line = Buffered_reader.readLine()) != null) {
				stringBuffer.append(line);
			}
			final String result_from = stringBuffer.toString();
			try {
				array = new JSONArray(result_from);
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), e.toString(),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (final Exception e) {
			Log.e("Exception", e.toString());
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Exception is" + e,
							Toast.LENGTH_LONG).show();
				}
			});
		}
		return array;
	}
}
