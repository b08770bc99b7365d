package com.js.theatre.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.js.theatre.Backend;
import com.js.theatre.activities.CarStopServiceActivity;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** BaseTheatreActivity's @MustLogin check, on the parking screen that carries @MustLogin(true). */
@RunWith(RobolectricTestRunner.class)
public class MustLoginTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Session.getInstance().clear();
    }

    @After
    public void tearDown() {
        Session.getInstance().clear();
        server.stop();
    }

    @Test
    public void withoutUserGoesToLoginAndFinishes() {
        Activity activity = Robolectric.buildActivity(CarStopServiceActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
