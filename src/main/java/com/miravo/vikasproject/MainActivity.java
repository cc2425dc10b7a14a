/*
 * Login screen for the rideshare service. The login button checks that both fields are filled,
 * then sends them URL-encoded in a login.php GET request through MainLoging. If the response's
 * success value is "1", the returned user_id, carStatus and image are saved to the
 * registration_form_value preferences and HomePage replaces this screen. Any other answer shows an
 * error through the shared alert_box builder. The sign-up button opens registration_one.
 */
package com.miravo.vikasproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miravo.registrationFile.registration_one;
import com.miravo.webServiceCall.webServiceCall;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

	public SharedPreferences preferences;
	public EditText userId, password, otpText;
	public webServiceCall webservicecall;
	JSONObject jsonObject1 = null;
	public JSONObject jsonObject2 = null;
	private boolean status;
	public static final String MyPREFERENCES = "registration_form_value";
	public String urlOffer;
	/**
	 * Success flag of the latest login response, where "1" means accepted.
	 */
	public String success;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Button registration = (Button) findViewById(R.id.singup);
		Button loginButton = (Button) findViewById(R.id.login_button);
		userId = (EditText) findViewById(R.id.userId);
		password = (EditText) findViewById(R.id.userPassword);

		loginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String user_id = userId.getText().toString();
				String passwrod_id = password.getText().toString();

				// The builder is kept in the static alert_box so MainLoging can reuse it for the
				// wrong-credentials message; it is set here, before any login task starts, which
				// that reuse depends on.
				alert_box = new AlertDialog.Builder(MainActivity.this);
				alert_box.setCancelable(true);

				// The Ok button has an empty handler, so pressing it only closes the dialog.
				alert_box.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// The email is checked first, so with both fields empty only the email prompt
				// appears.
				if (user_id.isEmpty()) {
					alert_box.setMessage("Please enter email");
					AlertDialog alert = alert_box.create();
					alert.show();
					userId.requestFocus();
				} else if (passwrod_id.isEmpty()) {
					alert_box.setMessage("Please enter password");
					AlertDialog alert = alert_box.create();
					alert.show();
					password.requestFocus();
				} else {

					StringBuilder urlString = new StringBuilder();
					urlString
							.append("http://www.rideshare.example/carleftAndroid/login.php?");
					urlString.append("name=");
					// Uri.encode escapes reserved characters, e.g. a password "a&b" is sent as
					// a%26b and so cannot start a new query parameter.
					urlString.append("" + Uri.encode(user_id));
					urlString.append("&password=");
					urlString.append("" + Uri.encode(passwrod_id));

					String dataPass = urlString.toString();
					dataPass = dataPass.replaceAll(" ", "%20");

					// A new task per click, because an AsyncTask instance can run only once.
					new MainLoging().execute(dataPass);

				}
			}

		});

		registration.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						registration_one.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The settings item is consumed without any action; other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		preferences.edit().remove(MyPREFERENCES);
		preferences.edit().clear();
		preferences.edit().commit();
	}

	/**
	 * Performs the login request on a worker thread and acts on the answer on the UI thread, with
	 * a progress dialog shown for the whole call.
	 */
	private class MainLoging extends AsyncTask<String, Void, JSONArray> {
		private ProgressDialog Dialog = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Dialog.show();

		}

		@Override
		protected void onPostExecute(JSONArray array) {
			super.onPostExecute(array);
			Dialog.dismiss();
			try {
				// A null array from a failed request or parse makes this call throw; the outer
				// catch prints it, so the user sees only the dialog closing.
				JSONObject obj_jsonObject = array.getJSONObject(0);
				Log.e("MainActivity", array.toString());
				try {
					// Only the first array element is read; a missing success key lands in the
					// inner catch and is logged.
					success = obj_jsonObject.getString("success").toString();

					if (success.equals("1")) {
						preferences = getSharedPreferences(MyPREFERENCES,
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// The three values are read in order and committed together; if any key is
						// missing, getString throws before commit, so nothing is saved and the
						// screen stays open.
						editor.putString(
								"user_id",
								obj_jsonObject.getString("user_id")
										.toString());
						editor.putString("carStatus",
								obj_jsonObject.getString("carStatus")
										.toString());
						editor.putString("image", obj_jsonObject.getString(
								"image").toString());

						editor.commit();
						Intent intent = new Intent(MainActivity.this,
								HomePage.class);
						// Finishing before starting HomePage removes the login screen from the
						// back stack, so Back from HomePage does not return here.
						MainActivity.this.finish();
						startActivity(intent);
					} else {
						alert_box.setMessage("Please enter correct email or password");
						AlertDialog dialog = alert_box.create();
						dialog.show();
						userId.requestFocus();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("e", e.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected JSONArray doInBackground(String... urls) {
			String url = urls[0];
			return cal_swap(url);
		}

		/**
		 * Same fetch as show_profile in view_request_profile but silent: any exception, including
		 * a body that is not a JSON array, is only logged, and null is returned.
		 */
		private JSONArray cal_swap(String urlWeb) {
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
			JSONArray array = null;
			try {
				http_response = http.execute(http_get);
				http_entity = http_response.getEntity();
				Buffered_reader = new BufferedReader(new InputStreamReader(
						http_entity.getContent()));
				StringBuffer stringBuffer = new StringBuffer();
				String line = null;
				while ((line = Buffered_reader.readLine()) != null) {
					stringBuffer.append(line);
				}
				final String result_from = stringBuffer.toString();
				array = new JSONArray(result_from);
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			return array;

		}
	}

	/**
	 * Static, so one builder is shared across instances; it keeps the activity it was created with
	 * until the next login click replaces it.
	 */
	private static AlertDialog.Builder alert_box = null;

	/**
	 * Checks whether the active network is connected or connecting.
	 */
	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		return activeNetworkInfo.isConnectedOrConnecting();
	}

}
