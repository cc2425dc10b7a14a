/*
 * Checks the login screen opened from the main activity's settings menu. Each missing field gives
 * its own alert, and so does a wrong password, which also keeps the screen up. The right password
 * closes the screen, opens the home page and writes the user's id, car status and image name back
 * into the shared preferences.
 */
package com.miravo.vikasproject;

import static com.miravo.vikasproject.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppDriver {

    @Test
    public void logsInOnlyWithBothFieldsAndTheRightPassword() {
        String login = signUp("Ravi");
        SharedPreferences preferences = preferences();
        String userId = userId();
        // The id is saved before the preferences are cleared, so the values asserted at the end
        // can only have been written by this login.
        preferences.edit().clear().commit();

        MainActivity main = launch();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        click(main, R.id.login_button);
        assertEquals("Please enter email", alert());
        type(main, R.id.userId, login);
        click(main, R.id.login_button);
        assertEquals("Please enter password", alert());
        type(main, R.id.userPassword, "wrong");
        click(main, R.id.login_button);
        awaitAlert("Please enter correct email or password");
        assertFalse(main.isFinishing());
        noScreenOpened();

        type(main, R.id.userPassword, PASSWORD);
        click(main, R.id.login_button);
        await(main::isFinishing);
        AppDriver.<HomePage>next();
        assertEquals(userId, userId());
        assertEquals("N", preferences.getString("carStatus", null));
        assertEquals("user" + userId + ".png", preferences.getString("image", null));
    }
}
