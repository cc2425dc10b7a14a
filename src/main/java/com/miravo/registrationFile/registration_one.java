/*
 * Collects the first page of a registration form. It asks a web service for title, rank and
 * profession lists and fills spinners with them, plus a fixed sex list and a generated age list.
 * On submit it checks the entries and saves them to shared preferences, then opens
 * Registration_two. onCreate starts the request and wires the submit button, and onPostExecute of
 * the inner task builds the arrays and adapters and assigns mr_ms, RankDropdown and TitleDropdown.
 * The submit handler reads those spinners, so it depends on that callback having run. Checks stop
 * at the first failing field, which gets an alert and the focus.
 */
package com.miravo.registrationFile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.miravo.vikasproject.R;
import com.miravo.webServiceCall.jsonobjectWebservice;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class registration_one extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public Button button;

    public Spinner agespiner,genderSpiner;
    public Spinner  mr_ms;
    public Spinner  RankDropdown;
    public Spinner TitleDropdown;
    public Spinner SexValue;
    public Spinner AgeValue;
    public EditText EmailId;
    public EditText MobileNo;
    public EditText FirstName;
    public EditText LastName;

    public String selectGender;
    /**
     * Rank choices copied one for one from the "rank" array of the response, with no placeholder
     * added here, so the "Select Rank" check only matches if that text arrives in the list itself.
     */
    public String []RankDropdown_value;
    /**
     * Profession choices copied one for one from the "professions" array; the "Select Profession"
     * check likewise relies on that text being one of the received entries.
     */
    public String []TitleDropdown_value;
    /**
     * Title choices: index 0 is the placeholder "Select Title", followed by each element of
     * "toResult", so its length is the response length plus one.
     */
    public String [] to;
    /**
     * Fixed choices for the sex spinner; index 0 is the placeholder text that the submit handler
     * rejects.
     */
    public String[] state = { "Select Sex", "Male", "Female"};

    ArrayAdapter<String> adapterSpiner;
    ArrayAdapter<String> AgeAddapter;
    ArrayAdapter<String>MrSpinner;
    public ArrayAdapter<String>RankAdapter;
    ArrayAdapter<String>TitleAdapter;



    SharedPreferences sharedPreferences;

/**
 * Filled in onPostExecute with "Select Age" at index 0 and each index 1 to 89 holding its own
 * number, so ages 1 to 89 can be picked.
 */
public String[] age=new String[90];
    /**
     * The JSON object returned from this endpoint is read for the arrays "toResult", "rank" and
     * "professions".
     */
    public String urlMr_Ms="http://www.app-backend.example/carleftAndroid/mr_ms.php?";
    /**
     * Name of the private preferences file written on a successful submit; the key constants below
     * name its entries.
     */
    public static final String MyPREFERENCES =	"registration_form_value";
    public static final String Name 	= "nameKey";
    public static final String Mobile 	= "mobileKey";
    public static final String Email 	= "emailKey";
    public static final String Age 	= "ageKey";
    public static final String Sex 	= "sexKey";
    public static final String Last 	= "lasnametKey";
    /**
     * Raw arrays from the response, kept as fields because onPostExecute reads them after the
     * parsing try block ends.
     */
    public JSONArray jsonArray=null;
public JSONArray rankResultjsonArray=null;
    public JSONArray titleResultjsonArray=null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_one);

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Turns off every StrictMode thread check on the UI thread, so no disk or network
            // access made there is flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // mr_ms, RankDropdown and TitleDropdown are only assigned in onPostExecute, so the click
        // handler does nothing until this request has filled them.
        callWebserviceForDropdown(urlMr_Ms);


        button = (Button) findViewById(R.id.login_button);
        FirstName=(EditText)findViewById(R.id.firstName);
        LastName=(EditText)findViewById(R.id.lastName);
        AgeValue=(Spinner) findViewById(R.id.age);
        SexValue=(Spinner) findViewById(R.id.sex);
        MobileNo=(EditText) findViewById(R.id.mobileNumber);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mr_ms == null) {
                    return;
                }

                // Spinner values are the text of the selected entry, so each check compares
                // against the placeholder strings shown in the lists.
                String n=FirstName.getText().toString();
                String l=LastName.getText().toString();
                String a=AgeValue.getSelectedItem().toString();
                String sex=SexValue.getSelectedItem().toString();
                String m= MobileNo.getText().toString();
                String title=mr_ms.getSelectedItem().toString();
                final String Rank=RankDropdown.getSelectedItem().toString();
                String profesion_Title=TitleDropdown.getSelectedItem().toString();

                // A new builder on each click; the message is set by whichever check fails first,
                // and the empty Ok handler only lets the button close the dialog.
                final AlertDialog.Builder alert_box = new AlertDialog.Builder(registration_one.this);
                alert_box.setCancelable(true);


                alert_box.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // Checks run in the order rank, title, profession, first name, last name, age,
                // sex, mobile, and only the first failure is reported.
                if (Rank.equals("Select Rank")) {
                    alert_box.setMessage("Please select Rank");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    RankDropdown.requestFocus();
                } else if (title.equals("Select Title"))
                {
                    alert_box.setMessage("Please select Title");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    mr_ms.requestFocus();
                        }
                else if (profesion_Title.equals("Select Profession"))
                        {
                            alert_box.setMessage("Please select Professional");
                            Dialog dialog = alert_box.create();
                            dialog.show();
                            TitleDropdown.requestFocus();
                        }

                else if (!isValidName(n)) {

                    alert_box.setMessage("Please enter first name");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    FirstName.requestFocus();

                } else if (!isValidName(l)) {

                    alert_box.setMessage("Please enter last name");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    LastName.requestFocus();

                } else if (a.equals("Select Age")) {


                    alert_box.setMessage("Please select age");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    AgeValue.requestFocus();

                } else if (sex.equals("Select Sex")) {


                    alert_box.setMessage("Please select sex");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    SexValue.requestFocus();

                } else if (!isValidMobile(m)) {


                    alert_box.setMessage("Please enter mobile number");
                    Dialog dialog = alert_box.create();
                    dialog.show();
                    MobileNo.requestFocus();

                }
                else
                {

                         // commit writes synchronously, so the values are stored before the next
                         // activity is started.
                         sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor = sharedPreferences.edit();


                        editor.putString(Name,n );
                        editor.putString(Age, a);
                        editor.putString(Sex, sex);
                        editor.putString(Last, l);
                        editor.putString(Mobile,m );
                        // Title, profession and rank are stored under literal keys rather than the
                        // class constants, so any reader must use these exact strings.
                        editor.putString("title",title );
                        editor.putString("profesion_Title",profesion_Title );
                        editor.putString("Rank",Rank );

                        editor.commit();

                        Intent intent = new Intent(registration_one.this, Registration_two.class);
                        startActivity(intent);
                        // Finishing removes this page from the back stack, so going back from the
                        // next page does not return here.
                        finish();
                    }
                }
            // Any non-empty string passes, including one made only of spaces.
            private boolean isValidName(String n) {

               return n != null && n.length() > 0;

            }
            // Input made only of letters is rejected; anything else passes if it has 10 to 13
            // characters. "12345" fails on length, while "98765abcde" passes the letter test and
            // is then accepted on its length of 10.
            private boolean isValidMobile(String phone)
            {
                boolean check=false;
                if(!Pattern.matches("[a-zA-Z]+", phone))
                {
                    if(phone.length() < 10 || phone.length() > 13)
                    {
                        check = false;
                    }
                    else
                    {
                        check = true;
                    }
                }
                else
                {
                    check=false;
                }
                return check;
            }
        });


    }

    /**
     * Runs the request on a background thread through an AsyncTask and builds every dropdown when
     * the result arrives on the UI thread.
     */
    private void callWebserviceForDropdown(String url) {

        class RegistrationAsyc extends AsyncTask<String,Void,JSONObject> {

            /**
             * Shown in onPreExecute and dismissed as the first step of onPostExecute, also when
             * the result is null.
             */
            private ProgressDialog	Dialog	= new ProgressDialog(registration_one.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                Dialog.show();
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                Dialog.dismiss();
                // With a null result none of the adapters below are set and mr_ms stays null, so
                // the form cannot be submitted.
                if (result == null) {
                    return;
                }

                // A missing key throws JSONException, which is only printed; arrays not reached
                // keep their earlier values.
                try {
                            jsonArray = result.getJSONArray("toResult");

                    Log.e("jsonArray",jsonArray.toString());
                    rankResultjsonArray = result.getJSONArray("rank");
                    titleResultjsonArray = result.getJSONArray("professions");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // One slot for the placeholder plus one per title; for example, 3 titles give 4.
                Integer length_value=jsonArray.length()+1;

                age[0]="Select Age";
                // The loop starts at 1 so that index 0 keeps the placeholder.
                for(Integer i=1;i<age.length;i++)
                {

                    age[i]=i.toString();
                }

                // Sized to the received arrays; an element that fails to read as a string is left
                // null.
                RankDropdown_value = new String[rankResultjsonArray.length()];
                TitleDropdown_value = new String[titleResultjsonArray.length()];
                Log.e("RankDropdown_value",RankDropdown_value.toString());

                //Adding to rank Array
                for (Integer i = 0; i < rankResultjsonArray.length(); i++) {

                    try {


                        RankDropdown_value[i] = rankResultjsonArray.getString(i).toString();

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

                //Adding to profession Array
                for (Integer i = 0; i < titleResultjsonArray.length(); i++) {

                    try {


                        TitleDropdown_value[i] = titleResultjsonArray.getString(i).toString();

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                   }

                to=new String[length_value];
                to[0]="Select Title";
                    Integer j=1;
                // With length_value 4, i runs from 0 to 2 and j from 1 to 3, so each title lands
                // one place after its response index, behind the placeholder.
                for(int i=0;i<=length_value-2;i++)
                {

                    try {



                        to[j] = jsonArray.getString(i).toString();


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.e("JSONOBJECT",to[i].toString());
                    j++;
                }

            // The rank spinner is given focus so that it is the first field the user meets once
            // the lists load.
            if (RankAdapter == null) {
                RankDropdown = (Spinner) findViewById(R.id.Rank_Id);
                RankAdapter = new ArrayAdapter<String>(registration_one.this, android.R.layout.simple_spinner_item, RankDropdown_value);
                RankAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                RankDropdown.setAdapter(RankAdapter);
                RankDropdown.setFocusable(true);
                RankDropdown.setFocusableInTouchMode(true);
                RankDropdown.requestFocus();
            }

                if (adapterSpiner == null) {
                    // This is the same view as SexValue from onCreate; the activity is registered
                    // as its selection listener, whose callbacks are empty.
                    genderSpiner = (Spinner) findViewById(R.id.sex);
                    adapterSpiner = new ArrayAdapter<>(registration_one.this, android.R.layout.simple_spinner_item, state);
                    adapterSpiner.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                    genderSpiner.setAdapter(adapterSpiner);
                    genderSpiner.setOnItemSelectedListener(registration_one.this);
                }


         if (TitleAdapter == null) {
                TitleDropdown = (Spinner) findViewById(R.id.Title_Id);
                TitleAdapter = new ArrayAdapter<String>(registration_one.this, android.R.layout.simple_spinner_item, TitleDropdown_value);
                TitleAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                TitleDropdown.setAdapter(TitleAdapter);
            }

            if (MrSpinner == null) {
                // Assigning mr_ms here is what lets the submit handler get past its early return.
                mr_ms = (Spinner) findViewById(R.id.mr_ms);
                ArrayAdapter<String> MrSpinner = new ArrayAdapter<String>(registration_one.this, android.R.layout.simple_spinner_item, to);
                MrSpinner.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                mr_ms.setAdapter(MrSpinner);
            }
            if (AgeAddapter == null) {
                agespiner = (Spinner) findViewById(R.id.age);
                // The age spinner is the same view as AgeValue, so its adapter must be set before
                // the submit handler reads a selection from it.
                AgeAddapter = new ArrayAdapter<String>(registration_one.this, android.R.layout.simple_spinner_item, age);
                AgeAddapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                agespiner.setAdapter(AgeAddapter);
            }


            }

            @Override
            protected JSONObject doInBackground(String... params) {
                // params[0] is the URL given to execute; the returned JSONObject, or null, is
                // passed to onPostExecute.
                String url = params[0];
                return new jsonobjectWebservice().jsonobjectWebserviceCall(url);
            }

        }
        new RegistrationAsyc().execute(url);

    }


    /**
     * Empty callbacks required by OnItemSelectedListener; selections are read only when the button
     * is pressed.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }



    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The activity's own click method is empty; the submit button uses the anonymous listener set
     * in onCreate.
     */
    @Override
    public void onClick(View v) {


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
