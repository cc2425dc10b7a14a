/*
 * Tests the offer flow between two users: offer() signs up a rider and a driver and publishes the
 * driver's ride, and each test then walks the screens that list, request, accept, favourite and
 * show it. The rider works through the home page tiles and the offer's profile screen, the driver
 * through ownOffer and the pending and accepted request lists. Steps keep their order because each
 * screen shows what earlier steps stored: the rider accepts before the driver has a pending
 * request, and the driver accepts before it counts as accepted.
 */
package com.miravo.vikasproject;

import static com.miravo.vikasproject.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miravo.accepteduserRequest.accepted_user_request;
import com.miravo.pendinguserRequest.pending_user_request;
import com.miravo.userProfile.show_user_profile;
import com.miravo.userProfile.view_request_profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends AppDriver {

    private String rider;
    private String riderId;
    private String driver;
    private String driverId;

    /** A rider, then a driver whose offer to Vashi is published to the rider. */
    private void offer() {
        rider = signUp("Riya");
        riderId = userId();
        driver = signUpOwner("Dinesh");
        driverId = userId();
        publish(openRide(driver, R.id.offerer, R.id.sub_fromkharghar), 1, 1);
        next();
    }

    /**
     * Reads the text of one view in a list row; the view under id must be a TextView or the cast
     * throws.
     */
    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes the position as both the position and the row id, so the list's item-click listener
     * runs as it would for a real tap.
     */
    private static void openRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * The rider taps 'see more' on the first row of the publish tile, which in these tests is the
     * driver's offer, and receives that offer's profile screen.
     */
    private show_user_profile riderSeesTheOffer() {
        seeMore(openTile(rider, R.id.all_publish_layout, R.id.MessageList), 0);
        return next();
    }

    /** The driver opens the pending requests of the offer and accepts the first. */
    private void driverAcceptsTheRequest() {
        // The pending label of the driver's own offer opens the pending list, whose first row is
        // the rider's request; accepting it returns to the home page.
        click(ownOffer(driver), R.id.Right_Status);
        click(row(requestList(next()), 0).findViewById(R.id.accept));
        AppDriver.<HomePage>next();
    }

    @Test
    public void thePublishTabCountsWhatItsTilesList() {
        offer();
        // The rider publishes a ride too, yet the count of 1 below means only the driver's offer
        // is listed in the rider's publish tab.
        publish(openRide(rider, R.id.accepter, R.id.sub_toharghar), 2, 1);
        next();
        acceptFirstOffer(rider);

        HomePage home = login(rider);
        TextView all = awaitView(home, R.id.all_publish_count);
        // The count is read only after its view turns visible, since an earlier read could find it
        // not yet filled.
        await(() -> all.getVisibility() == View.VISIBLE);
        assertEquals("1", all.getText().toString());
        assertEquals("1", text(home, R.id.all_in_prograsse_count));
        assertEquals(View.INVISIBLE, view(home, R.id.all_publish_fav_count).getVisibility());

        click(home, R.id.all_publish_layout);
        ListView offers = awaitView(home, R.id.MessageList);
        await(() -> offers.getAdapter() != null);
        assertEquals(1, offers.getAdapter().getCount());
        assertEquals("Dinesh", shown(row(offers, 0), R.id.name));
        assertEquals("To Vashi", shown(row(offers, 0), R.id.Type1));
        // A tap on the row opens the owner's profile with no offer id, while 'see more' on the
        // same row opens a screen that carries the offer id.
        openRow(offers, 0);
        Activity profile = next();
        assertEquals(driverId, profile.getIntent().getStringExtra("profile_id"));
        assertNull(profile.getIntent().getStringExtra("offer_id"));
        seeMore(offers, 0);
        assertTrue(AppDriver.<Activity>next().getIntent().hasExtra("offer_id"));

        click(home, R.id.in_progress_layout);
        ListView inProgress = awaitView(home, R.id.in_PrograseListview);
        await(() -> inProgress.getAdapter() != null);
        assertEquals("From Kharghar", shown(row(inProgress, 0), R.id.Type));
        click(home, R.id.all_publish_layout_fav);
        ListView favourites = awaitView(home, R.id.MessageList);
        // The favourites tile shows its rows under the same view id as the publish list, which
        // already had an adapter, so the wait is for a list with zero rows, not only for an
        // adapter.
        await(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 0);
    }

    @Test
    public void anOfferSentToMeIsAcceptedAndItsOwnerSeesTheRequest() {
        offer();
        show_user_profile profile = riderSeesTheOffer();
        // The profile's fields fill in only after its data arrives, so one of them is awaited
        // before all are checked.
        await(() -> !text(profile, R.id.rightTo).isEmpty());
        assertEquals("Dinesh", text(profile, R.id.right_name));
        assertEquals("To Vashi", text(profile, R.id.rightTo));
        assertEquals("Request Pending from you", text(profile, R.id.Right_Status));
        click(profile, R.id.Accept_button);
        assertTrue(next() instanceof HomePage);

        show_user_profile own = ownOffer(driver);
        assertEquals("Pending request 1", text(own, R.id.Right_Status));
        assertEquals("Accepted Offer0", text(own, R.id.Right_AcceptedStatus));
        assertEquals(View.GONE, view(own, R.id.rowTen).getVisibility());
        // With nothing accepted, tapping the accepted label opens no screen, while the pending
        // label with one request opens the pending list.
        view(own, R.id.Right_AcceptedStatus).performClick();
        noScreenOpened();
        click(own, R.id.Right_Status);
        assertTrue(next() instanceof pending_user_request);
    }

    @Test
    public void theRequestStatusMovesAsTheRiderThenTheDriverAccepts() {
        offer();
        assertEquals(View.VISIBLE, view(riderSeesTheOffer(), R.id.Accept_button).getVisibility());
        acceptFirstOffer(rider);
        show_user_profile pending = riderSeesTheOffer();
        // Once the rider has accepted, the status waits on the offer's side and both buttons are
        // hidden; show-profile returns only when the driver accepts too.
        assertEquals("Pending from offer", text(pending, R.id.Right_Status));
        assertEquals(View.GONE, view(pending, R.id.Accept_button).getVisibility());
        assertEquals(View.GONE, view(pending, R.id.showProfile).getVisibility());
        driverAcceptsTheRequest();
        show_user_profile accepted = riderSeesTheOffer();
        assertEquals("Accepted", text(accepted, R.id.Right_Status));
        assertEquals(View.VISIBLE, view(accepted, R.id.showProfile).getVisibility());
    }

    @Test
    public void pendingRequestsAreAcceptedMadeFavouritesOnceAndShown() {
        offer();
        acceptFirstOffer(rider);
        click(ownOffer(driver), R.id.Right_Status);
        ListView requests = requestList(next());
        View row = row(requests, 0);
        assertEquals("Riya", shown(row, R.id.name));
        assertEquals("From Kharghar", shown(row, R.id.Type));
        // Both offline taps must fail without opening a screen; the favourite they tried was not
        // stored, since the next tap makes it and opens the home page, and a third tap only shows
        // a toast.
        offline(() -> {
            click(row.findViewById(R.id.favorite));
            click(row.findViewById(R.id.accept));
        });
        noScreenOpened();
        click(row.findViewById(R.id.favorite));
        assertTrue(next() instanceof HomePage);
        click(row.findViewById(R.id.favorite));
        assertEquals("Alread FaV", ShadowToast.getTextOfLatestToast());
        noScreenOpened();
        click(row.findViewById(R.id.seemore));
        assertEquals(riderId, AppDriver.<view_request_profile>next().getIntent().getStringExtra("profile_id"));
        // The row views stay in use after the home page opened, so the same row accepts the
        // request, moving the counts from 1 pending and 0 accepted to 0 pending and 1 accepted.
        click(row.findViewById(R.id.accept));
        assertTrue(next() instanceof HomePage);

        show_user_profile own = ownOffer(driver);
        assertEquals("Pending request 0", text(own, R.id.Right_Status));
        assertEquals("Accepted Offer1", text(own, R.id.Right_AcceptedStatus));
    }

    @Test
    public void acceptedRequestsOpenTheRequestersProfile() {
        offer();
        acceptFirstOffer(rider);
        driverAcceptsTheRequest();
        click(ownOffer(driver), R.id.Right_AcceptedStatus);
        accepted_user_request accepted = next();
        ListView requests = requestList(accepted);
        assertEquals(1, requests.getAdapter().getCount());
        assertEquals("Riya", shown(row(requests, 0), R.id.name));
        seeMore(requests, 0);
        assertEquals(riderId, AppDriver.<view_request_profile>next().getIntent().getStringExtra("profile_id"));
    }

    @Test
    public void aRequestersProfileShowsEachStoredField() {
        offer();
        acceptFirstOffer(rider);
        click(ownOffer(driver), R.id.Right_Status);
        seeMore(requestList(next()), 0);
        view_request_profile profile = next();
        await(() -> !text(profile, R.id.right_email).isEmpty());
        // The name reads first name, two spaces, then the surname the sign-up gives, here
        // 'Riyakar'; the address joins city, district, state and country with commas.
        assertEquals("Riya  Riyakar", text(profile, R.id.name));
        assertEquals("Hindi", text(profile, R.id.right_mother_tongue));
        assertEquals("English, Hindi", text(profile, R.id.right_langspoken));
        assertEquals("Post Graduate", text(profile, R.id.rightqualification));
        assertEquals("Navi Mumbai, Raigad, Maharashtra, India", text(profile, R.id.Address));
        assertEquals("N", text(profile, R.id.Right_carStatus));
    }

    @Test
    public void theFavouritesTabListsFavouritesOrNoRecord() {
        offer();
        // befriend makes the rider one of the driver's favourites only, so the rider's own tab at
        // the end shows no record.
        befriend(driver, rider);
        HomePage home = login(driver);
        ListView favourites = awaitView(home, R.id.fevaourite_List);
        await(() -> favourites.getAdapter() != null);
        assertEquals("Riya", shown(row(favourites, 0), R.id.name));
        assertEquals(View.INVISIBLE, view(home, R.id.no_record_found).getVisibility());
        openRow(favourites, 0);
        assertEquals(riderId, AppDriver.<show_user_profile>next().getIntent().getStringExtra("profile_id"));
        seeMore(favourites, 0);
        assertEquals(riderId, AppDriver.<view_request_profile>next().getIntent().getStringExtra("profile_id"));

        HomePage riders = login(rider);
        TextView none = awaitView(riders, R.id.no_record_found);
        await(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void profilePicturesAreLoaded() {
        offer();
        acceptFirstOffer(rider);
        show_user_profile own = ownOffer(driver);
        // Pictures load after their screens show, so each check waits for a drawable instead of
        // asserting at once.
        await(() -> AppDriver.<ImageView>view(own, R.id.userimageView).getDrawable() != null);
        click(own, R.id.Right_Status);
        View request = row(requestList(next()), 0);
        await(() -> ((ImageView) request.findViewById(R.id.image)).getDrawable() != null);
        click(request.findViewById(R.id.seemore));
        view_request_profile profile = next();
        await(() -> AppDriver.<ImageView>view(profile, R.id.image).getDrawable() != null);
    }

    @Test
    public void theSearchBoxFiltersTheOffersAndTheirRows() {
        // A third user reads the list, so both offers are sent to someone who owns neither of
        // them.
        String reader = signUp("Rani");
        String first = signUp("Arjun");
        String second = signUp("Bhavna");
        String secondId = userId();
        publish(openRide(first, R.id.accepter, R.id.sub_fromkharghar), 1, 1);
        next();
        publish(openRide(second, R.id.accepter, R.id.sub_fromkharghar), 2, 1);
        next();

        ListView offers = openTile(reader, R.id.all_publish_layout, R.id.MessageList);
        assertEquals(2, offers.getAdapter().getCount());
        HomePage home = (HomePage) offers.getContext();
        // The options menu exists only after invalidating it and running the main looper; its
        // first item holds the search view.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().getItem(0).getActionView();
        // Passing false sets the text without submitting, so the list filters as the text changes;
        // 'nerul' matches only the second offer.
        search.setQuery("nerul", false);
        await(() -> offers.getAdapter().getCount() == 1);
        assertEquals("Bhavna", shown(row(offers, 0), R.id.name));
        // Position 0 of the filtered list is Bhavna's, and the tap opens her profile, so clicks
        // act on the filtered rows.
        openRow(offers, 0);
        assertEquals(secondId, AppDriver.<show_user_profile>next().getIntent().getStringExtra("profile_id"));
        search.setQuery("", false);
        await(() -> offers.getAdapter().getCount() == 2);
    }

    @Test
    public void theProfilesAndListsStayUpWhenARequestFails() {
        signUp("Nisha");
        String me = userId();
        Intent offer = new Intent().putExtra("profile_id", me).putExtra("offer_id", "1");
        offline(() -> {
            HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
            for (int tile : new int[] { R.id.all_publish_layout, R.id.in_progress_layout, R.id.all_publish_layout_fav }) {
                click(awaitView(home, tile));
                settle();
            }
            click(Robolectric.buildActivity(show_user_profile.class, offer).setup().get(), R.id.Accept_button);
            Robolectric.buildActivity(pending_user_request.class, offer).setup();
            Robolectric.buildActivity(accepted_user_request.class, offer).setup();
            Robolectric.buildActivity(view_request_profile.class, offer).setup();
        });
        // Back online with the preferences cleared, the request profile still loads the name from
        // the intent's id alone.
        preferences().edit().clear().commit();
        view_request_profile profile = Robolectric.buildActivity(view_request_profile.class, offer).setup().get();
        await(() -> text(profile, R.id.name).contains("Nisha"));
        noScreenOpened();
    }
}
