/*
 * Robolectric tests of the home screen and the screens it leads to, with each test signing fresh
 * users up through the app's own screens via AppDriver. They cover tab and pager staying in step,
 * registering a car before offering, and publishing offers to all or to favourites. They also
 * cover the twelve-hour time display and screens staying up when a request fails. signUp and
 * signUpOwner make new logins every time, so tests share no accounts.
 */
package com.miravo.vikasproject;

import static com.miravo.vikasproject.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miravo.carDetailpage.car_detail_page;
import com.miravo.homepageOffer.FromKharghar;
import com.miravo.homepageOffer.SubDashBoard;
import com.miravo.homepageOffer.ToKharghar;
import com.miravo.homepageOffer.favourite_list_send_view;
import com.miravo.userProfile.view_request_profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppDriver {

    /** The number of offers published to the user that the publish tab of the user's home shows. */
    static String offersPublishedTo(String login) {
        // Logging in builds a new HomePage. The count is read only once it turns visible, which
        // waits for the request that fills it.
        TextView count = awaitView(login(login), R.id.all_publish_count);
        await(() -> count.getVisibility() == View.VISIBLE);
        return count.getText().toString();
    }

    @Test
    public void homeTabsAndPagesStayInStep() {
        // The home opens on the middle tab, and each page's view is awaited to show that all three
        // pages were built.
        HomePage home = login(signUp("Meera"));
        ActionBar bar = home.getActionBar();
        ViewPager pager = view(home, R.id.pager);
        assertEquals(3, bar.getTabCount());
        assertEquals("Publish", bar.getTabAt(0).getText());
        assertEquals("Favourites", bar.getTabAt(2).getText());
        assertEquals(1, bar.getSelectedNavigationIndex());
        assertEquals(1, pager.getCurrentItem());
        awaitView(home, R.id.all_publish_layout);
        awaitView(home, R.id.offerer);
        awaitView(home, R.id.fevaourite_List);

        // Moving the pager must move the tab, and selecting a tab must move the pager.
        pager.setCurrentItem(2);
        assertEquals(2, bar.getSelectedNavigationIndex());
        bar.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());

        // A recreated HomePage must still bring up the publish page.
        HomePage recreated = Robolectric.buildActivity(HomePage.class).setup().recreate().get();
        awaitView(recreated, R.id.all_publish_layout);
    }

    @Test
    public void aUserWithoutACarRegistersOneBeforeOffering() {
        HomePage home = login(signUp("Kiran"));
        click(awaitView(home, R.id.offerer));
        car_detail_page car = next();
        await(() -> car.CarColorSpinner != null);
        // Each click with one more field empty must show that field's message, which the loop then
        // fixes. So the messages must come in the order the form checks them.
        String[] messages = { "Please enter driving lience number", "Please enter insurance policy number",
                "Please enter car number", "Please enter registration number" };
        int[] fields = { R.id.driving_lience_yes, R.id.insurance_policy, R.id.carNo, R.id.registrationNo };
        for (int i = 0; i < messages.length; i++) {
            click(car, R.id.nextButton);
            assertEquals(messages[i], alert());
            type(car, fields[i], "X1");
        }
        // With every text field filled but nothing selected, the form refuses and opens nothing.
        click(car, R.id.nextButton);
        assertEquals("Please select option", alert());
        noScreenOpened();
        SharedPreferences preferences = preferences();
        String userId = userId();
        // With user_id 0 the registration fails. The screen must toast, stay put and leave
        // carStatus at N, and the real id is then restored for the registration that succeeds.
        preferences.edit().putString("user_id", "0").commit();
        registerCar(Robolectric.buildActivity(car_detail_page.class).setup().get());
        await(() -> "There is some problem please try again".equals(ShadowToast.getTextOfLatestToast()));
        noScreenOpened();
        assertEquals("N", preferences.getString("carStatus", null));
        preferences.edit().putString("user_id", userId).commit();
        registerCar(car);

        click(awaitView(AppDriver.<HomePage>next(), R.id.offerer));
        SubDashBoard offers = next();
        assertEquals("OFFERS", text(offers, R.id.userType));
        // The profile is read back from the server to prove that carStatus Y and the adhar card
        // number typed by registerCar were stored.
        view_request_profile stored = Robolectric.buildActivity(view_request_profile.class,
                new Intent().putExtra("profile_id", userId())).setup().get();
        await(() -> text(stored, R.id.Right_carStatus).equals("Y"));
        assertEquals("567856785678", text(stored, R.id.right_adharcard));
    }

    @Test
    public void offersAndRequestsReachTheOtherUsers() {
        String rider = signUp("Rohan");
        String driver = signUpOwner("Deepak");
        FromKharghar from = openRide(driver, R.id.offerer, R.id.sub_fromkharghar);
        assertEquals("Vashi", AppDriver.<android.widget.Spinner>view(from, R.id.edit_toArea).getItemAtPosition(1));
        // The to-area and via spinners both report "Please select to area", so that message
        // appears twice before each spinner is fixed in turn.
        String[] messages = { "Please select to area", "Please select to area", "Please select option",
                "Please enter date", "Please enter time" };
        Runnable[] fixes = { () -> select(from, R.id.edit_toArea, 1), () -> select(from, R.id.edit_viaFrom, 1),
                () -> select(from, R.id.SendOption_right, 1), () -> pickDate(from), () -> pickTime(from, 9, 30) };
        for (int i = 0; i < messages.length; i++) {
            click(from, R.id.buttom);
            assertEquals(messages[i], alert());
            fixes[i].run();
        }
        noScreenOpened();
        // January 15 2027, as picked by pickDate, must show as 2027-01-15.
        assertEquals("2027-01-15", text(from, R.id.edit_Date));
        click(from, R.id.buttom);
        assertTrue(next() instanceof HomePage);

        ToKharghar to = openRide(driver, R.id.accepter, R.id.sub_toharghar);
        publish(to, 2, 1);
        assertTrue(next() instanceof HomePage);
        // The rider must see both offers sent to all, one from and one to Kharghar.
        assertEquals("2", offersPublishedTo(rider));
    }

    @Test
    public void thePickedTimeShowsInTwelveHourForm() {
        String login = signUp("Tara");
        for (int direction : new int[] { R.id.sub_fromkharghar, R.id.sub_toharghar }) {
            Activity form = openRide(login, R.id.accepter, direction);
            // Covers hour 0, which must show 12 AM, and hour 12, which must show 12 PM, plus an
            // ordinary morning and the last minute of the day.
            int[][] times = { { 0, 5 }, { 9, 30 }, { 12, 0 }, { 23, 59 } };
            String[] shown = { "12:05 AM", "9:30 AM", "12:00 PM", "11:59 PM" };
            for (int i = 0; i < times.length; i++) {
                pickTime(form, times[i][0], times[i][1]);
                assertEquals(shown[i], text(form, R.id.edit_timeFrom));
            }
        }
    }

    @Test
    public void anOfferGoesToTheTickedFavouritesOnly() {
        String friend = signUp("Farah");
        String other = signUp("Omkar");
        String driver = signUpOwner("Dev");
        // This first offer goes to all, and it is the one the friend accepts in befriend so the
        // driver can mark them a favourite.
        publish(openRide(driver, R.id.offerer, R.id.sub_fromkharghar), 1, 1);
        next();
        befriend(driver, friend);

        // Send option 2 opens the favourites picker instead of HomePage, and it lists only Farah.
        publish(openRide(driver, R.id.offerer, R.id.sub_fromkharghar), 3, 2);
        favourite_list_send_view favourites = next();
        assertEquals(View.VISIBLE, view(favourites, R.id.ListViewLayout).getVisibility());
        ListView list = view(favourites, R.id.listView_Fav);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Farah", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        click(row.findViewById(R.id.checkBox1));
        // A freshly built row still shows the tick, so the tick is kept in the adapter's data, not
        // only in the clicked view.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox1)).isChecked());
        click(favourites, R.id.button1);
        assertTrue(next() instanceof HomePage);
        // Sending with nobody ticked keeps the picker open. So friend ends with 2 offers (the one
        // sent to all and the ticked one) and other with only the first.
        publish(openRide(driver, R.id.offerer, R.id.sub_fromkharghar), 3, 2);
        click(next(), R.id.button1);
        noScreenOpened();
        assertEquals("2", offersPublishedTo(friend));
        assertEquals("1", offersPublishedTo(other));

        // A user with no favourites gets the no-record layout instead of a list.
        publish(openRide(other, R.id.accepter, R.id.sub_fromkharghar), 1, 2);
        favourite_list_send_view none = next();
        assertEquals(View.VISIBLE, view(none, R.id.Layoutno_recordfound).getVisibility());
    }

    @Test
    public void theHomeScreensStayUpWhenARequestFails() {
        signUp("Nikhil");
        Intent offer = new Intent().putExtra("usertype", "OFFERS");
        // Every screen is built and clicked while the web API is down. offline fails on any crash,
        // and no screen may open.
        offline(() -> {
            Robolectric.buildActivity(HomePage.class).setup();
            Robolectric.buildActivity(FromKharghar.class, offer).setup();
            ToKharghar to = Robolectric.buildActivity(ToKharghar.class, offer).setup().get();
            car_detail_page car = Robolectric.buildActivity(car_detail_page.class).setup().get();
            Robolectric.buildActivity(favourite_list_send_view.class).setup();
            // The screens' start-up requests are left to fail first, so the buttons are then
            // pressed with empty lists.
            settle();
            click(to, R.id.buttom);
            click(car, R.id.nextButton);
        });
        noScreenOpened();
    }
}
