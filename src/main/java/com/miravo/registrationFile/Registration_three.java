package com.miravo.registrationFile;

import android.app.Activity;
import android.os.Bundle;

import com.miravo.vikasproject.R;

/**
 * Third registration step: holds yes_fragment (with a car) or no_fragment (without), which
 * replace each other in R.id.fragment_layout through their radio buttons; no_fragment shows first.
 */
public class Registration_three extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_three);
		getFragmentManager().beginTransaction().replace(R.id.fragment_layout, new no_fragment()).commit();
	}
}
