/*
 * Checks where the app lands at start, with StandIn running for the whole class. A fresh install
 * goes from splash to gabung. The default member logging in reaches Main2Activity with
 * umum.NamaAgent filled. A saved userlogin row routes splash to login1 with a logo built from the
 * saved user. Pressing back on splash2 leaves nothing to start later.
 */
package com.example.lenovo.tektayapoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.example.lenovo.tektayapoint.db.DataHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void freshInstallGoesToRegistration() {
        Activity a = Walk.follow(Walk.start(splash.class));
        assertEquals(gabung.class, a.getClass());
    }

    @Test
    public void memberLogsInToHome() throws Exception {
        Activity a = Session.login();
        assertEquals(Main2Activity.class, a.getClass());
        assertEquals("Budi Santoso", umum.NamaAgent);
    }

    @Test
    public void savedMemberGoesThroughSplash2ToLogin() {
        // A userlogin row written before splash starts is what makes this a saved member; the logo
        // extra is then expected to end in that row's user value.
        SQLiteDatabase db = new DataHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO userlogin (no, user) VALUES (1, ?)", new Object[] {"SN0001"});
        Activity a = Walk.follow(Walk.start(splash.class));
        assertEquals(login1.class, a.getClass());
        assertTrue(a.getIntent().getStringExtra("LOGO").endsWith("/img/SN0001.png"));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        // splash2 is started directly here, so the value splash would have set from the saved
        // login is set by hand first.
        umum.SN = "SN0001"; // as splash sets it from the saved login
        Activity s = Walk.start(splash2.class);
        s.onBackPressed();
        // Eight seconds of looper time let any pending timer fire; after back, none of them may
        // ask for an activity.
        Walk.run(8);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
