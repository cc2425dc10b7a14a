package com.miravo.registrationFile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the OTP notification that no_fragment posts; shows the OTP it was given.
 */
public class Notification_Intent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView otp = new TextView(this);
		otp.setText("OTP " + getIntent().getStringExtra("OTP"));
		setContentView(otp);
	}
}
