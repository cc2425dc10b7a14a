/*
 * Collects the driving licence, insurance, car number, make and colour for a registrant who has a
 * car, and saves them before moving on to confirmation. When the view is built, a background task
 * fetches the make and colour lists from a web service and fills the two spinners. The two radio
 * buttons swap the fragment in R.id.fragment_layout for a fresh yes_fragment or a no_fragment. The
 * Next button checks the fields in a fixed order, shows a dialog for the first one missing, and
 * otherwise writes every value to the "registration_form_value" preferences and starts
 * Confirm_registration.
 */
package com.miravo.registrationFile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class yes_fragment extends Fragment {
    private EditText driving_lience, insurance_policy, driving_lienceValid, insurance_policyValid;
    private RadioButton radioButton, radioButton1;
    /**
     * Static, so the last Yes or No choice is shared by every instance and outlives the fragment
     * replacement that each radio click triggers.
     */
    private static String car_status = null;
    public static final String MyPREFERENCES = "registration_form_value";
    public Button nextButton;
    public SharedPreferences preferences;
    public ArrayAdapter<String> MakeSpinner;
    public ArrayAdapter<String> CarColorSpinner;
    public Spinner carColor, makeCars;
    public EditText registrationNo, carNo, adhar_card;
    /**
     * Request URL handed to the getDropDown task in onCreateView; its JSON reply supplies both
     * spinner lists.
     */
    public String getDropDown = "http://www.service.example/carleftAndroid/getCar_Color_dropdown.php?";
    public String[] makeCarsArrayValue;
    public String[] carColorArrayValue;
    /**
     * jsonArray holds the parsed "toResult" list that feeds the make spinner, and jsonArray1 holds
     * the "viaResult" list that feeds the colour spinner.
     */
    public JSONArray jsonArray = null;
    public JSONArray jsonArray1 = null;
    String[] makeCars_String;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.yes_fragment, container, false);


        // execute only queues the request, and onPostExecute runs later on the main thread after
        // onCreateView has returned, so makeCars and carColor are already assigned when the
        // adapters are set on them.
        new getDropDown().execute(getDropDown);
        driving_lience = (EditText) view.findViewById(R.id.driving_lience_yes);
        driving_lienceValid = (EditText) view.findViewById(R.id.driving_lience_yesValid);
        insurance_policy = (EditText) view.findViewById(R.id.insurance_policy);
        insurance_policyValid = (EditText) view.findViewById(R.id.insurance_policyValidupto);
        adhar_card = (EditText) view.findViewById(R.id.adhar_card);
        carNo = (EditText) view.findViewById(R.id.carNo);
        makeCars = (Spinner) view.findViewById(R.id.make);
        carColor = (Spinner) view.findViewById(R.id.carcolor);
        nextButton = (Button) view.findViewById(R.id.nextButton);
        radioButton = (RadioButton) view.findViewById(R.id.radioButton);
        radioButton1 = (RadioButton) view.findViewById(R.id.radioButton2);

        // Yes is the default because this fragment is the car-owner branch.
        radioButton.setChecked(true);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Even when Yes is already selected, the click replaces this fragment with a new
                // yes_fragment, which clears the fields and fetches the dropdown lists again.
                car_status = "Y";
                radioButton1.setChecked(false);
                radioButton.setChecked(true);
                display_view(0);
            }
        });
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                car_status = "N";
                radioButton1.setChecked(true);
                radioButton.setChecked(false);
                display_view(1);
            }
        });
        // A view keeps only one click listener, so this registration is the one that takes effect
        // for radioButton1.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                car_status = "N";
                radioButton1.setChecked(true);
                radioButton.setChecked(false);
                display_view(1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The make and colour spinners have no entries until the dropdown request filled
                // them, and until then the click does nothing.
                if (MakeSpinner == null) {
                    return;
                }
                // This commit has no pending edits, so it writes nothing new.
                preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                // Only the Yes branch saves anything; with No checked, the click closes no dialog
                // and writes nothing.
                if (radioButton.isChecked()) {
                    // These lookups find the same views that onCreateView already stored in the
                    // fields.
                    driving_lience = (EditText) view.findViewById(R.id.driving_lience_yes);
                    driving_lienceValid = (EditText) view.findViewById(R.id.driving_lience_yesValid);
                    insurance_policyValid = (EditText) view.findViewById(R.id.insurance_policyValidupto);
                    insurance_policy = (EditText) view.findViewById(R.id.insurance_policy);
                    adhar_card = (EditText) view.findViewById(R.id.adhar_card);
                    String l = driving_lience.getText().toString();
                    String lvalidupto = driving_lienceValid.getText().toString();
                    String i = insurance_policy.getText().toString();
                    String iValidupto = insurance_policyValid.getText().toString();
                    String a = adhar_card.getText().toString();
                    String car_no = carNo.getText().toString();
                    // The selected item's text is compared with the "Select Option" entry further
                    // down.
                    String makecar = makeCars.getSelectedItem().toString();
                    String car_color = carColor.getSelectedItem().toString();

                    // One Ok button serves whichever message is set below, and cancel only closes
                    // the dialog, so the user stays on the form.
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // The checks run in order and stop at the first failure. For example, with the
                    // licence number filled but its date empty, the user sees "Please enter Valid
                    // date" and focus moves to the licence date field. Both date checks use the
                    // same text, so the focused field shows which date is missing.
                    if (l.equals("")) {
                        builder.setMessage("Please enter driving lience number");
                        AlertDialog alert = builder.create();

                        alert.show();
                        driving_lience.requestFocus();
                    } else if (lvalidupto.equals("")) {
                        builder.setMessage("Please enter Valid date");
                        AlertDialog alert = builder.create();
                        alert.show();
                        driving_lienceValid.requestFocus();
                    } else if (i.equals("")) {
                        builder.setMessage("Please enter insurance policy number");
                        AlertDialog alert = builder.create();
                        alert.show();
                        insurance_policy.requestFocus();
                    } else if (iValidupto.equals("")) {
                        builder.setMessage("Please enter Valid date");
                        AlertDialog alert = builder.create();
                        alert.show();
                        insurance_policyValid.requestFocus();
                    } else if (car_no.equals("")) {
                        builder.setMessage("Please enter car number");
                        AlertDialog alert = builder.create();
                        alert.show();
                        carNo.requestFocus();
                    } else if (makecar.equals("Select Option")) {
                        builder.setMessage("Please select option");
                        AlertDialog alert = builder.create();


                        alert.show();
                        makeCars.requestFocus();
                    } else if (car_color.equals("Select Option")) {
                        builder.setMessage("Please select option");
                        AlertDialog alert = builder.create();


                        alert.show();
                        carColor.requestFocus();
                    } else {
                        editor.putString("DrivingLience", l);
                        editor.putString("InsurancePolicy", i);
                        editor.putString("dValid", lvalidupto);
                        editor.putString("iValid", iValidupto);
                        editor.putString("AdharCard", a);
                        // The literal "Y" is stored, not car_status, because this branch only runs
                        // with radioButton checked.
                        editor.putString("carStatus", "Y");
                        editor.putString("CarNo", car_no);
                        editor.putString("MakeCar", makecar);
                        editor.putString("CarColor", car_color);
                        // commit writes synchronously, so the values are stored before
                        // Confirm_registration starts.
                        editor.commit();
                        Intent intent = new Intent(getActivity(), Confirm_registration.class);
                        startActivity(intent);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Position 0 builds a new yes_fragment and 1 a no_fragment; any other value leaves fragment
     * null and nothing is replaced.
     */
    private void display_view(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new yes_fragment();

                break;
            case 1:
                fragment = new no_fragment();

                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.addOnBackStackChangedListener(null);
            // The transaction is not added to the back stack, so Back does not undo the Yes/No
            // switch.
            fragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commit();

        }
    }

    /**
     * Being an inner class, the task writes the arrays and adapters straight into the fragment's
     * fields.
     */
    class getDropDown extends AsyncTask<String, Void, JSONObject> {
        /**
         * The dialog is built when the task is constructed in onCreateView, while getActivity()
         * still returns the host activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            Dialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            Dialog.dismiss();
            // On a failed request the dialog still closes, but the spinners keep no adapter, and
            // Next returns early as long as MakeSpinner is null.
            if (result == null) {
                return;
            }
            Log.e("Result", result.toString());
            try {
                // Each field holds a JSON array encoded as a string, so it is read as text and
                // parsed a second time.
                jsonArray = new JSONArray(result.getString("toResult"));
                jsonArray1 = new JSONArray(result.getString("viaResult"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                // If parsing failed above, jsonArray is null here; the outer catch then swallows
                // the exception and both spinners stay empty.
                final Integer length_value = jsonArray.length();
                final Integer length_value1 = jsonArray1.length();
                makeCarsArrayValue = new String[length_value];
                carColorArrayValue = new String[length_value1];

                Integer i;
                for (i = 0; i < length_value; i++) {
                    try {
                        // An element that fails to convert leaves a null slot, and the spinner
                        // still shows a row for it.
                        makeCarsArrayValue[i] = jsonArray.getString(i).toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                for (i = 0; i < length_value1; i++) {
                    try {
                        carColorArrayValue[i] = jsonArray1.getString(i).toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The null checks build each adapter at most once per fragment instance, so a
                // second run of the task on the same instance would not replace the lists.
                if (MakeSpinner == null) {
                    MakeSpinner = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, makeCarsArrayValue);
                    MakeSpinner.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                    makeCars.setAdapter(MakeSpinner);
                }
                if (CarColorSpinner == null) {
                    CarColorSpinner = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, carColorArrayValue);
                    CarColorSpinner.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                    carColor.setAdapter(CarColorSpinner);
                }


            } catch (Exception e) {

            }

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs off the main thread and uses only the first argument, which is the getDropDown
            // URL passed in onCreateView.
            String url = params[0];
            return new jsonobjectWebservice().jsonobjectWebserviceCall(url);
        }

    }
}
