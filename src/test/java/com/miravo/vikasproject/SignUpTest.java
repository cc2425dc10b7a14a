/*
 * Walks the three sign-up steps check by check. Steps one and two load their drop-down lists and
 * raise one alert per missing or bad field in a fixed order. On success they save the form to the
 * shared preferences and open the next step. Step three registers directly, or with a car through
 * car details and a confirm screen; both end in an OTP dialog whose code also comes as a
 * notification, after which the new user logs in and the stored fields are read back. The last
 * test builds each form offline and checks that none moves on.
 */
package com.miravo.vikasproject;

import static com.miravo.vikasproject.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.miravo.registrationFile.Confirm_registration;
import com.miravo.registrationFile.Notification_Intent;
import com.miravo.registrationFile.Registration_three;
import com.miravo.registrationFile.Registration_two;
import com.miravo.registrationFile.registration_one;
import com.miravo.userProfile.view_request_profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppDriver {

    private static Object item(Activity screen, int spinner, int position) {
        return AppDriver.<Spinner>view(screen, spinner).getItemAtPosition(position);
    }

    @Test
    public void stepOneLoadsItsListsChecksInOrderAndSaves() {
        registration_one one = openSignUp();
        // The checked lists hold their prompt at position 0, so real choices start at 1.
        assertEquals("Select Title", item(one, R.id.mr_ms, 0));
        assertEquals("Mr", item(one, R.id.mr_ms, 1));
        assertEquals("Select Rank", item(one, R.id.Rank_Id, 0));
        assertEquals("Select Profession", item(one, R.id.Title_Id, 0));
        Spinner ranks = view(one, R.id.Rank_Id);
        click(ranks);
        // The adapter's drop-down rows carry the same names: row 1 is Lieutenant.
        assertEquals("Lieutenant", ((TextView) ranks.getAdapter().getDropDownView(1, null, ranks)).getText());

        String[] messages = { "Please select Rank", "Please select Title", "Please select Professional",
                "Please enter first name", "Please enter last name", "Please select age", "Please select sex" };
        Runnable[] fixes = { () -> select(one, R.id.Rank_Id, 2), () -> select(one, R.id.mr_ms, 1),
                () -> select(one, R.id.Title_Id, 1), () -> type(one, R.id.firstName, "Asha"),
                () -> type(one, R.id.lastName, "Patil"), () -> select(one, R.id.age, 30), () -> select(one, R.id.sex, 2) };
        // messages[i] is the alert shown while only the fields before i are set, and fixes[i] sets
        // field i. The first click, with nothing set, asks for the rank; once the rank is set, the
        // next click asks for the title. This proves the checks run in this order.
        for (int i = 0; i < messages.length; i++) {
            click(one, R.id.login_button);
            assertEquals(messages[i], alert());
            fixes[i].run();
        }
        // a mobile number is 10 to 13 characters, not all letters
        for (String mobile : new String[] { "", "987654321", "98765432101234", "abcdefghijk" }) {
            // '987654321' has 9 characters and '98765432101234' has 14, each just outside the
            // range, and none may open the next step.
            type(one, R.id.mobileNumber, mobile);
            click(one, R.id.login_button);
            assertEquals("Please enter mobile number", alert());
            noScreenOpened();
        }
        // '+919876543210' has 13 characters, the top of the range, so it passes and is saved as
        // typed.
        type(one, R.id.mobileNumber, "+919876543210");
        click(one, R.id.login_button);

        assertTrue(next() instanceof Registration_two);
        assertEquals("Patil", preferences().getString(registration_one.Last, null));
        // Choices are saved as their spinner text, not their position: rank 2 gives 'Captain', age
        // 30 gives '30' and sex 2 gives 'Female'.
        assertEquals("Captain", preferences().getString("Rank", null));
        assertEquals("Mr", preferences().getString("title", null));
        assertEquals("Engineer", preferences().getString("profesion_Title", null));
        assertEquals("30", preferences().getString(registration_one.Age, null));
        assertEquals("Female", preferences().getString(registration_one.Sex, null));
        assertEquals("+919876543210", preferences().getString(registration_one.Mobile, null));
    }

    @Test
    public void stepTwoLoadsPlacesTicksLanguagesChecksAndSaves() {
        Registration_two two = stepOne(openSignUp(), "Asha");
        assertEquals("select country", item(two, R.id.country, 0));
        assertEquals("India", item(two, R.id.country, 1));
        assertEquals("Maharashtra", item(two, R.id.state, 1));
        assertEquals("Navi Mumbai", item(two, R.id.city, 1));
        // Raigad sits at district position 2, while the form below picks position 1, which is
        // saved by its name, Thane.
        assertEquals("Raigad", item(two, R.id.districs, 2));

        select(two, R.id.qualification, 4);
        select(two, R.id.mother_tounge, 2);
        click(two, R.id.nextButton);
        assertEquals("Please select language", alert());
        // tickLanguages toggles positions: ticking 0 and 2 gives 'English, Hindi', and ticking 0
        // again leaves 'Hindi', the value that is saved.
        tickLanguages(two, 0, 2);
        assertEquals("English, Hindi", two.spinner.getSelectedItem());
        tickLanguages(two, 0);
        assertEquals("Hindi", two.spinner.getSelectedItemsAsString());

        type(two, R.id.emailId, "asha@mail");
        click(two, R.id.nextButton);
        assertEquals("Please enter valid email", alert());
        type(two, R.id.emailId, "asha@mail.example");
        type(two, R.id.addressOne, "Sector 12");
        click(two, R.id.nextButton);
        // With only the first address line typed, the alert is the general one for missing fields.
        assertEquals("Please fill in all fields", alert());
        type(two, R.id.addressTwo, "Kharghar");
        click(two, R.id.nextButton);
        assertEquals("Please select option", alert());
        select(two, R.id.country, 1);
        select(two, R.id.state, 1);
        select(two, R.id.city, 1);
        select(two, R.id.districs, 1);
        click(two, R.id.nextButton);
        assertEquals("Please enter pincode", alert());
        noScreenOpened();
        type(two, R.id.pincode, "410210");
        click(two, R.id.nextButton);

        assertTrue(next() instanceof Registration_three);
        assertEquals("Hindi", preferences().getString("Language", null));
        assertEquals("Sector 12", preferences().getString("AddresOne", null));
        assertEquals("Kharghar", preferences().getString("AddressTwo", null));
        assertEquals("asha@mail.example", preferences().getString(registration_one.Email, null));
        assertEquals("Thane", preferences().getString("district_id", null));
    }

    @Test
    public void withoutACarTheRightOtpRegistersAndTheUserCanLogIn() throws Exception {
        String login = newLogin("Asha");
        Registration_three three = stepTwo(stepOne(openSignUp(), "Asha"), login + "@mail.example");
        await(() -> three.findViewById(R.id.register_me) != null);
        click(three, R.id.register_me);
        // Each click is answered by the first failing check: user id, matching passwords, adhar
        // card number, then terms.
        assertEquals("Please enter user id", alert());
        type(three, R.id.UserId, login);
        type(three, R.id.Password, PASSWORD);
        type(three, R.id.ConfirmPassword, "other");
        click(three, R.id.register_me);
        assertEquals("Password does not match please try again", alert());
        type(three, R.id.ConfirmPassword, PASSWORD);
        click(three, R.id.register_me);
        assertEquals("Please enter adhar card no", alert());
        type(three, R.id.adhar_card_no, "123412341234");
        click(three, R.id.register_me);
        assertEquals("Please select term and conditions", alert());

        AlertDialog otpDialog = register(three, login);
        String otp = otp();
        NotificationManager manager = (NotificationManager) three.getSystemService(Context.NOTIFICATION_SERVICE);
        // The code is also posted as notification 111; sending its content intent opens a screen
        // whose first child reads 'OTP ' and the code.
        shadowOf(manager).getNotification(111).contentIntent.send();
        ViewGroup shown = AppDriver.<Notification_Intent>next().findViewById(android.R.id.content);
        assertEquals("OTP " + otp, ((TextView) shown.getChildAt(0)).getText().toString());

        // The wrong code must differ from the real one: a real code of 1000 gets 1001, and any
        // other gets 1000.
        enterOtp(otpDialog, otp.equals("1000") ? "1001" : "1000");
        assertEquals("Please enter correct otp", alert());
        noScreenOpened();
        enterOtp(otpDialog, otp);
        assertTrue(next() instanceof HomePage);
        String userId = userId();
        assertEquals("N", preferences().getString("carStatus", null));

        // With the preferences cleared, the login and the request profile must draw on the stored
        // account, not on what the form left behind.
        preferences().edit().clear().commit();
        login(login);
        assertEquals(userId, userId());
        Intent profile = new Intent().putExtra("profile_id", userId);
        view_request_profile stored = Robolectric.buildActivity(view_request_profile.class, profile).setup().get();
        await(() -> !text(stored, R.id.right_email).isEmpty());
        // The name is first name, two spaces, then the surname the sign-up gives, 'Ashakar' for
        // 'Asha'.
        assertEquals("Asha  Ashakar", text(stored, R.id.name));
        assertEquals(login + "@mail.example", text(stored, R.id.right_email));
        assertEquals("Kharghar", text(stored, R.id.rightaddressTwo));
        assertEquals("123412341234", text(stored, R.id.right_adharcard));
    }

    @Test
    public void withACarTheCarDetailsRegisterACarOwner() {
        String login = newLogin("Vikram");
        Registration_three three = stepTwo(stepOne(openSignUp(), "Vikram"), login + "@mail.example");
        await(() -> three.findViewById(R.id.radioButton) != null);
        // The radio button takes the car path; its fields appear only after the click and the make
        // list fills later, hence both waits.
        click(three, R.id.radioButton);
        await(() -> three.findViewById(R.id.make) != null
                && AppDriver.<Spinner>view(three, R.id.make).getAdapter() != null);
        assertEquals("Maruti", item(three, R.id.make, 1));
        click(three, R.id.nextButton);
        // Text fields are checked before the two spinners: with all of them typed, the next alert
        // is about make and colour.
        assertEquals("Please enter driving lience number", alert());
        type(three, R.id.driving_lience_yes, "MH4620110012345");
        type(three, R.id.driving_lience_yesValid, "2030-01-01");
        type(three, R.id.insurance_policy, "POL778899");
        type(three, R.id.insurance_policyValidupto, "2027-06-30");
        type(three, R.id.adhar_card, "432143214321");
        type(three, R.id.carNo, "MH46AB1234");
        click(three, R.id.nextButton);
        assertEquals("Please select option", alert());
        select(three, R.id.make, 3);
        select(three, R.id.carcolor, 2);
        click(three, R.id.nextButton);

        Confirm_registration confirm = next();
        click(confirm, R.id.register_me);
        assertEquals("Please enter user id", alert());
        enterOtp(register(confirm, login), otp());
        assertTrue(next() instanceof HomePage);
        // carStatus is Y for a car owner and stays Y after a fresh login, so it is stored with the
        // account.
        assertEquals("Y", preferences().getString("carStatus", null));

        preferences().edit().clear().commit();
        login(login);
        assertEquals("Y", preferences().getString("carStatus", null));
        Intent profile = new Intent().putExtra("profile_id", userId());
        view_request_profile stored = Robolectric.buildActivity(view_request_profile.class, profile).setup().get();
        await(() -> !text(stored, R.id.right_insurance).isEmpty());
        assertEquals("POL778899", text(stored, R.id.right_insurance));
        assertEquals("MH4620110012345", text(stored, R.id.right_drivingLience));
        assertEquals("432143214321", text(stored, R.id.right_adharcard));
    }

    @Test
    public void theFormsWaitForTheListsOfAFailedRequest() {
        // Offline, each form is built, its list request is waited on, and its forward button is
        // clicked; none may open a next step.
        offline(() -> {
            registration_one one = Robolectric.buildActivity(registration_one.class).setup().get();
            awaitAnswer();
            click(one, R.id.login_button);
            Registration_two two = Robolectric.buildActivity(Registration_two.class).setup().get();
            awaitAnswer();
            click(two, R.id.nextButton);
            Registration_three three = Robolectric.buildActivity(Registration_three.class).setup().get();
            // The make list belongs to the car path, so the radio button is clicked first.
            click(awaitView(three, R.id.radioButton));
            awaitView(three, R.id.make);
            awaitAnswer();
            click(three, R.id.nextButton);
        });
        noScreenOpened();
    }
}
