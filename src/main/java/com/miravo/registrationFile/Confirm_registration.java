/*
 * Checks the user id, password and terms, then sends them with every sign-up value that earlier
 * steps saved in preferences as one query string, marked as a car owner. On success it stores the
 * returned user id and carStatus Y, posts a notification carrying the OTP and shows a dialog. That
 * dialog opens HomePage only when the same OTP is typed back. onCreate's click handler runs the
 * checks, register builds and sends the request, and displaynotification posts and checks the OTP.
 */
package com.miravo.registrationFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.miravo.vikasproject.HomePage;
import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import org.json.JSONObject;

/**
 * Last registration step of a user with a car, opened by yes_fragment once it saved the car
 * details. Like no_fragment it checks the user id, password and terms, registers the user with
 * guest_login.php, here as a car owner, and opens HomePage once the OTP it was sent is entered.
 */
public class Confirm_registration extends Activity {
	public String url = "http://www.rideshare.example/carleftAndroid/guest_login.php?";
	public static final String MyPREFERENCES = "registration_form_value";
	/**
	 * Serves both as the notification id, so each new OTP notification replaces the last one, and
	 * as an extra for Notification_Intent.
	 */
	public Integer messageNumberId = 111;
	/**
	 * Each request parameter and the preference key that steps 1 to 3 saved it under.
	 */
	private static final String[][] SAVED_FIELDS = { { "name", registration_one.Name },
			{ "age", registration_one.Age }, { "sex", registration_one.Sex }, { "lastname", registration_one.Last },
			{ "mobile", registration_one.Mobile }, { "email", registration_one.Email }, { "qualification", "Qualification" },
			{ "mother_tounge", "Mother_tounge" }, { "language", "Language" }, { "AddresOne", "AddresOne" },
			{ "AddressTwo", "AddressTwo" }, { "drivingLience", "DrivingLience" }, { "adharCard", "AdharCard" },
			{ "Rank", "Rank" }, { "title", "title" }, { "profesion_Title", "profesion_Title" },
			{ "country_id", "country_id" }, { "state_id", "state_id" }, { "city_id", "city_id" },
			{ "district_id", "district_id" }, { "InsurancePolicy", "InsurancePolicy" }, { "dValid", "dValid" },
			{ "iValid", "iValid" }, { "CarNo", "CarNo" }, { "MakeCar", "MakeCar" }, { "CarColor", "CarColor" } };
	private EditText UserId, Password, ConfirmPassword;
	private CheckBox box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_registration);
		UserId = (EditText) findViewById(R.id.UserId);
		Password = (EditText) findViewById(R.id.Password);
		ConfirmPassword = (EditText) findViewById(R.id.ConfirmPassword);
		box = (CheckBox) findViewById(R.id.termCondition);
		Button register_me = (Button) findViewById(R.id.register_me);
		register_me.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One builder serves whichever check fails first, so only one message shows. For
				// example, password "a1" with confirmation "a2" passes the empty checks and stops
				// at the mismatch message. register runs only when every check passes.
				AlertDialog.Builder builder = new AlertDialog.Builder(Confirm_registration.this);
				builder.setCancelable(false);
				builder.setPositiveButton("Ok", null);
				String userid = UserId.getText().toString();
				String password = Password.getText().toString();
				String confirmpaassword = ConfirmPassword.getText().toString();
				if (userid.equals("")) {
					builder.setMessage("Please enter user id").create().show();
				} else if (password.equals("")) {
					builder.setMessage("Please enter password").create().show();
				} else if (confirmpaassword.equals("")) {
					builder.setMessage("Please enter confirm password").create().show();
				} else if (!password.equals(confirmpaassword)) {
					builder.setMessage("Password does not match please try again").create().show();
				} else if (!box.isChecked()) {
					builder.setMessage("Please select term and conditions").create().show();
				} else {
					// Both password values are sent, and at this point they are equal.
					register(userid, password, confirmpaassword);
				}
			}
		});
	}

	private void register(String userid, String password, String confirmpaassword) {
		SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
		StringBuilder dataPass = new StringBuilder(url);
		// Each saved value is URL-encoded and followed by '&', so the fixed tail below needs no
		// leading separator. A key that was never saved goes out as an empty value. For example, a
		// saved name "Ravi K" becomes name=Ravi%20K&.
		for (String[] field : SAVED_FIELDS) {
			dataPass.append(field[0]).append('=').append(Uri.encode(preferences.getString(field[1], ""))).append('&');
		}
		// carStatus=Y marks the user as a car owner. Encoding userid and password keeps characters
		// such as & or # from splitting the query.
		dataPass.append("carStatus=Y&userid=").append(Uri.encode(userid)).append("&password=")
				.append(Uri.encode(password)).append("&confirmpaassword=").append(Uri.encode(confirmpaassword));
		try {
			// A missing otp or last_id key makes getString throw, as does a failed call. Either
			// case lands in the catch, so nothing is stored and no OTP dialog shows.
			JSONObject root_object = new jsonobjectWebservice().jsonobjectWebserviceCall(dataPass.toString());
			String otp = root_object.getString("otp");
			// last_id is stored as user_id together with carStatus Y, before the OTP is checked.
			preferences.edit().putString("user_id", root_object.getString("last_id")).putString("carStatus", "Y")
					.commit();
			displaynotification(otp);
		} catch (Exception e) {
			Toast.makeText(this, "Exception is" + e, Toast.LENGTH_LONG).show();
		}
	}

	private void displaynotification(final String otp_message) {
		Intent notifyIntent = new Intent(this, Notification_Intent.class);
		notifyIntent.putExtra("messageNumberId", messageNumberId);
		notifyIntent.putExtra("OTP", otp_message);
		// addParentStack puts Notification_Intent's declared parent under it, so back returns
		// there. FLAG_ONE_SHOT lets the pending intent fire only once.
		PendingIntent resultPendingIntent = TaskStackBuilder.create(this).addParentStack(Notification_Intent.class)
				.addNextIntent(notifyIntent).getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setContentTitle("New login otp code").setContentText("New OTP message " + otp_message)
				.setTicker("Otp").setSmallIcon(R.drawable.ic_launcher).setContentIntent(resultPendingIntent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(messageNumberId, mBuilder.build());

		// The Ok listener is set after show() because getButton returns the button only once the
		// dialog is shown. Replacing the listener also keeps the dialog open after a wrong code.
		final View otp_view = LayoutInflater.from(this).inflate(R.layout.user_input, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(otp_view).setCancelable(false)
				.setPositiveButton("Ok", null).create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				EditText otpText = (EditText) otp_view.findViewById(R.id.otp_input);
				// The comparison is exact, so "1234 " with a trailing space is rejected.
				if (!otp_message.equals(otpText.getText().toString())) {
					new AlertDialog.Builder(Confirm_registration.this).setMessage("Please enter correct otp")
							.setPositiveButton("Ok", null).create().show();
				} else {
					startActivity(new Intent(Confirm_registration.this, HomePage.class));
				}
			}
		});
	}
}
