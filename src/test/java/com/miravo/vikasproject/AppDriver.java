package com.miravo.vikasproject;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.miravo.carDetailpage.car_detail_page;
import com.miravo.registrationFile.MultiSelectionSpinner;
import com.miravo.registrationFile.Registration_two;
import com.miravo.registrationFile.registration_one;
import com.miravo.userProfile.show_user_profile;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import webapi.WebApiStub;

/**
 * Drives the app's own screens for the tests, against the web API stand-in in stubs/; a test class
 * extending it has the stand-in started, and each test's background requests ended with the test.
 */
public abstract class AppDriver {
    /** Holds characters that a query string must encode. */
    static final String PASSWORD = "se&cr#t1";
    private static int users;

    @BeforeClass
    public static void startWebApi() throws Exception {
        WebApiStub.start();
    }

    /**
     * Runs the steps while the web API stand-in is down, as on a device without a network, and
     * fails where the app crashed meanwhile, on the main thread or in a background request.
     */
    void offline(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        WebApiStub.stop();
        try {
            steps.run();
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            try {
                WebApiStub.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** A login name no earlier test took. */
    static String newLogin(String name) {
        return name.toLowerCase() + (++users) + "x" + Long.toString(System.nanoTime() % 1000000, 36);
    }

    /** Lets the main looper run, and the app's background requests answer, until the condition holds. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Lets the app's background requests, and what they hand back to its screens, end before the test does. */
    @After
    public void settle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the screen that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            intent = started;
        }
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the progress dialog shown last is gone, as when the screen's request came back. */
    static void awaitAnswer() {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void noScreenOpened() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
    }

    /** The message of the alert shown last (a progress dialog has none). */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? null : message.toString();
    }

    static void awaitAlert(String message) {
        await(() -> message.equals(alert()));
    }

    static <T extends View> T view(Activity screen, int id) {
        T view = screen.findViewById(id);
        assertNotNull(view);
        return view;
    }

    static void type(Activity screen, int id, String text) {
        AppDriver.<EditText>view(screen, id).setText(text);
    }

    static String text(Activity screen, int id) {
        return AppDriver.<TextView>view(screen, id).getText().toString();
    }

    static void select(Activity screen, int id, int position) {
        AppDriver.<Spinner>view(screen, id).setSelection(position);
    }

    static void click(Activity screen, int id) {
        click(view(screen, id));
    }

    static void click(View view) {
        assertTrue(view.performClick());
    }

    static <T extends View> T awaitView(Activity screen, int id) {
        await(() -> screen.findViewById(id) != null);
        return screen.findViewById(id);
    }

    /** The app's preferences, where its screens keep the sign-up values and the logged-in user. */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, 0);
    }

    static String userId() {
        return preferences().getString("user_id", null);
    }

    /** Fills car_detail_page, once its lists came, and sends it. */
    static void registerCar(car_detail_page car) {
        await(() -> car.CarColorSpinner != null);
        type(car, R.id.driving_lience_yes, "MH4620110054321");
        type(car, R.id.insurance_policy, "POL112233");
        type(car, R.id.adhar_card, "567856785678");
        type(car, R.id.carNo, "MH46CD4321");
        type(car, R.id.registrationNo, "REG2020");
        select(car, R.id.make, 2);
        select(car, R.id.carcolor, 1);
        click(car, R.id.nextButton);
    }

    /** Signs up a user who then registers a car from the home screen; the user is then logged in. */
    static String signUpOwner(String name) {
        String login = signUp(name);
        click(awaitView(login(login), R.id.offerer));
        registerCar(next());
        AppDriver.<HomePage>next();
        return login;
    }

    /** Logs in, then opens the dashboard's "offerer" or "accepter" and then "from" or "to Kharghar". */
    static <T extends Activity> T openRide(String login, int dashboardButton, int direction) {
        click(awaitView(login(login), dashboardButton));
        click(next(), direction);
        return next();
    }

    static void pickDate(Activity form) {
        click(form, R.id.edit_Date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pickTime(Activity form, int hour, int minute) {
        click(form, R.id.edit_timeFrom);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Fills FromKharghar or ToKharghar, once its areas came, and sends it to all (1) or to favourites (2). */
    static void publish(Activity form, int area, int sendOption) {
        await(() -> AppDriver.<Spinner>view(form, R.id.SendOption_right).getAdapter() != null);
        select(form, R.id.edit_toArea, area);
        select(form, R.id.edit_viaFrom, 1);
        select(form, R.id.SendOption_right, sendOption);
        pickDate(form);
        pickTime(form, 14, 5);
        click(form, R.id.buttom);
    }

    /** Logs in, opens a tile of the publish tab and waits for the list it shows. */
    static ListView openTile(String login, int tile, int list) {
        HomePage home = login(login);
        click(awaitView(home, tile));
        ListView rows = awaitView(home, list);
        await(() -> rows.getAdapter() != null);
        return rows;
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void seeMore(ListView list, int position) {
        click(row(list, position).findViewById(R.id.seemore));
    }

    /** The requester accepts, on its profile, the first offer published to them. */
    static void acceptFirstOffer(String requester) {
        seeMore(openTile(requester, R.id.all_publish_layout, R.id.MessageList), 0);
        click(next(), R.id.Accept_button);
        AppDriver.<HomePage>next();
    }

    /** The owner's first offer with requests, opened from the in-progress list. */
    static show_user_profile ownOffer(String owner) {
        seeMore(openTile(owner, R.id.in_progress_layout, R.id.in_PrograseListview), 0);
        return next();
    }

    static ListView requestList(Activity requests) {
        ListView list = view(requests, R.id.MessageList);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The requester accepts the owner's first offer; the owner makes the requester a favourite. */
    static void befriend(String owner, String requester) {
        acceptFirstOffer(requester);
        click(ownOffer(owner), R.id.Right_Status);
        click(row(requestList(next()), 0).findViewById(R.id.favorite));
        AppDriver.<HomePage>next();
    }

    /** Opens sign-up from the app's start and waits for its lists. */
    static registration_one openSignUp() {
        click(launch(), R.id.singup);
        registration_one one = next();
        await(() -> one.RankAdapter != null);
        return one;
    }

    static Registration_two stepOne(registration_one one, String name) {
        select(one, R.id.mr_ms, 1);
        type(one, R.id.firstName, name);
        type(one, R.id.lastName, name + "kar");
        select(one, R.id.Rank_Id, 2);
        select(one, R.id.Title_Id, 1);
        select(one, R.id.age, 30);
        select(one, R.id.sex, 2);
        type(one, R.id.mobileNumber, "9876543210");
        click(one, R.id.login_button);
        Registration_two two = next();
        await(() -> two.adapter_qualification != null);
        return two;
    }

    static void tickLanguages(Registration_two two, int... languages) {
        AppDriver.<MultiSelectionSpinner>view(two, R.id.mySpinner1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int language : languages) {
            shadowOf(dialog).clickOnItem(language);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <T extends Activity> T stepTwo(Registration_two two, String email) {
        select(two, R.id.qualification, 4);
        select(two, R.id.mother_tounge, 2);
        tickLanguages(two, 0, 2);
        type(two, R.id.emailId, email);
        type(two, R.id.addressOne, "Sector 12");
        type(two, R.id.addressTwo, "Kharghar");
        select(two, R.id.country, 1);
        select(two, R.id.state, 1);
        select(two, R.id.city, 1);
        select(two, R.id.districs, 2);
        type(two, R.id.pincode, "410210");
        click(two, R.id.nextButton);
        return next();
    }

    /** Fills the last sign-up form (no_fragment's or Confirm_registration's) and registers. */
    static AlertDialog register(Activity screen, String login) {
        type(screen, R.id.UserId, login);
        type(screen, R.id.Password, PASSWORD);
        type(screen, R.id.ConfirmPassword, PASSWORD);
        if (screen.findViewById(R.id.adhar_card_no) != null) {
            type(screen, R.id.adhar_card_no, "123412341234");
        }
        AppDriver.<CheckBox>view(screen, R.id.termCondition).setChecked(true);
        click(screen, R.id.register_me);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The OTP that the app's notification tells. */
    static String otp() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(111).extras.getCharSequence("android.text").toString()
                .replace("New OTP message ", "");
    }

    static void enterOtp(Dialog otpDialog, String otp) {
        ((EditText) otpDialog.findViewById(R.id.otp_input)).setText(otp);
        ((AlertDialog) otpDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Signs a new user without a car up through the app's screens; the user is then logged in. */
    static String signUp(String name) {
        String login = newLogin(name);
        Activity three = stepTwo(stepOne(openSignUp(), name), login + "@mail.example");
        await(() -> three.findViewById(R.id.register_me) != null);
        enterOtp(register(three, login), otp());
        AppDriver.<HomePage>next();
        return login;
    }

    static HomePage login(String login) {
        MainActivity main = launch();
        type(main, R.id.userId, login);
        type(main, R.id.userPassword, PASSWORD);
        click(main, R.id.login_button);
        await(main::isFinishing);
        return next();
    }
}
