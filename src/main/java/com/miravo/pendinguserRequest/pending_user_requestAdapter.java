/*
 * Lists pending requests as rows, each with three actions: favourite, accept and see more. getView
 * binds name, type and from_area, starts an image download, and attaches listeners that read the
 * row's id from the shared list. Favourite calls a JSON web service directly in its click handler.
 * Accept sends its URL through AcceptRequest, which calls webServiceCall off the UI thread. Both
 * move to HomePage when the server answers success "1", and see more opens view_request_profile
 * for the row.
 */
package com.miravo.pendinguserRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miravo.ImageDownloader.ImageDownloader;
import com.miravo.userProfile.view_request_profile;
import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class pending_user_requestAdapter extends
		ArrayAdapter<HashMap<String, String>> {

	ArrayList<HashMap<String, String>> arrayList;
	Context context;

	public static String userID;
	/**
	 * Offer passed in by the activity; only the accept URL uses it.
	 */
	String offer_id;
	Button seemore, accept;
	Button favorite;
	/**
	 * Needed, beyond context, for runOnUiThread in webServiceCall and for the ProgressDialog and
	 * startActivity in AcceptRequest.
	 */
	Activity activity;
	public static final String MyPREFERENCES = "registration_form_value";
	
	
	
	
	public pending_user_requestAdapter(Activity activity, int resourceId,
			ArrayList<HashMap<String, String>> arrayList2, String offer_id) {

		// The row layout is fixed to pending_user_request_listview regardless of resourceId.
		super(activity, R.layout.pending_user_request_listview, arrayList2);
		this.arrayList = arrayList2;
		this.activity = activity;
		this.offer_id = offer_id;
		this.context = activity;

	}

	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = mInflater.inflate(R.layout.pending_user_request_listview,
				parent, false);

		final ImageView img = (ImageView) vi.findViewById(R.id.image);

		TextView name = (TextView) vi.findViewById(R.id.name);
		TextView From = (TextView) vi.findViewById(R.id.From);
		TextView Type = (TextView) vi.findViewById(R.id.Type);

		name.setText(arrayList.get(position).get("name").toString());

		From.setText(arrayList.get(position).get("type").toString());
		Type.setText(arrayList.get(position).get("from_area").toString());

		// Rows carry only a file name; the full image URL is formed by prefixing the upload
		// folder, and ImageDownloader is given img and that URL.
		String imagefilename = arrayList.get(position).get("image").toString();
		String iurl = "http://www.carpool-service.example/carleftAndroid/uploadedimages/"
				+ imagefilename;

		new ImageDownloader(img).execute(iurl);

		seemore = (Button) vi.findViewById(R.id.seemore);
		accept = (Button) vi.findViewById(R.id.accept);
		favorite = (Button) vi.findViewById(R.id.favorite);
		accept.setTag(position);

		seemore.setTag(position);
		favorite.setTag(position);

		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row's id is the user being favourited, and the stored user_id becomes
				// request_id in the query.
				String userID = arrayList.get(position).get("id");

				Toast.makeText(v.getContext(), "UserId=" + userID,
						Toast.LENGTH_LONG).show();

				SharedPreferences prefs = getContext()
						.getSharedPreferences(MyPREFERENCES,
								Context.MODE_PRIVATE);

				String request_id = prefs.getString("user_id", null);
				String urlOffer = "http://www.carpool-service.example/carleftAndroid/favourite.php?user_id="
						+ userID + "&request_id=" + request_id;

				jsonobjectWebservice webservicecall = new jsonobjectWebservice();
				// This call runs on the UI thread inside onClick, unlike accept, which goes
				// through AcceptRequest.
				JSONObject json = webservicecall
						.jsonobjectWebserviceCall(urlOffer);

				// A null reply or one without success lands in the catch and only prints the stack
				// trace; any value other than "1" shows the toast in the else branch.
				try {
					if (json.getString("success").toString().equals("1")) {

						Intent intent = new Intent(v.getContext(),
								HomePage.class);
						v.getContext().startActivity(intent);

					}

					else {

						Toast.makeText(v.getContext(), "Alread FaV",
								Toast.LENGTH_LONG).show();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String userID = arrayList.get(position).get("id");

				SharedPreferences prefs = getContext()
						.getSharedPreferences(MyPREFERENCES,
								Context.MODE_PRIVATE);

				String request_id = prefs.getString("user_id", null);
				// For example, row id 7, stored user_id 3 and offer_id 12 give the query
				// user_id=7&request_id=3&offer_id=12.
				String urlOffer = "http://www.carpool-service.example/carleftAndroid/user_request_accept.php?user_id="
						+ userID
						+ "&request_id="
						+ request_id
						+ "&offer_id="
						+ offer_id;
				new AcceptRequest().execute(urlOffer);

			}
		});

		seemore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String profile_id = arrayList.get(position).get("id")
						.toString();

				String request_offer_type = arrayList.get(position).get("type")
						.toString();

				Intent intent = new Intent(getContext(),
						view_request_profile.class);
				
				intent.putExtra("profile_id", profile_id);
				intent.putExtra("request_offer_type", request_offer_type);
				// Lets the start succeed even if the view's context is not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Start Activity
				v.getContext().startActivity(intent);

			}

		});

		return vi;
	}

	/**
	 * Performs a blocking GET and returns the reply's success field, or null if the request, the
	 * read or the JSON parse fails. Failures are logged and shown in a toast posted to the UI
	 * thread, because this runs on AcceptRequest's worker thread.
	 */
	public String webServiceCall(String url1) {
		String success = null;
		// On API levels above 9, the calling thread's StrictMode policy is replaced with one that
		// permits everything, including network access on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}

		HttpClient myclient = new DefaultHttpClient();
		HttpGet get_request = new HttpGet(url1);

		try {
			HttpResponse myresponse = myclient.execute(get_request);
			HttpEntity entity = myresponse.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));

			StringBuffer sb = new StringBuffer();
			String line = null;
			// Lines are joined with no separator; newlines between JSON tokens are only
			// whitespace.
			while ((line = reader.readLine()) != null) {
				sb.append(line);

			}

			String data = sb.toString();
			Log.e("Webservice", data.toString());

			try {

				JSONObject jsonobject = new JSONObject(data);
				success = jsonobject.getString("success");

				Log.e("success", success);

			} catch (final Exception e) {

				Log.e("Exception", e.toString());
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "Exception is" + e, Toast.LENGTH_LONG)
								.show();
					}
				});

			}

		} catch (final Exception e) {

			Log.e("Exception", e.toString());
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, "Exception is" + e, Toast.LENGTH_LONG)
							.show();
				}
			});

		}

		return success;

	}

	class AcceptRequest extends AsyncTask<String, String, String> {

		private ProgressDialog Dialog = new ProgressDialog(activity);

		protected void onPreExecute() {

			super.onPreExecute();
			Dialog.show();
		}

		@Override
		protected void onPostExecute(String success1) {
			super.onPostExecute(success1);
			Dialog.dismiss();
			// Putting the literal first keeps a null result from throwing. Only "1" opens
			// HomePage, and the toast below shows the raw result in every case, for example
			// "url1null".
			if ("1".equals(success1)) {
				Intent intent = new Intent(activity, HomePage.class);
				activity.startActivity(intent);
			}

			Toast.makeText(getContext(), "url1" + success1,

			Toast.LENGTH_LONG).show();

		}

		@Override
		protected String doInBackground(String... params) {

			String url1 = params[0];

			return webServiceCall(url1);
		}

	}

}
