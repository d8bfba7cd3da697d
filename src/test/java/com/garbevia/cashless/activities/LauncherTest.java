/*
 * Drives sign-in, location-group choice, uid lookup, a failed login and the heartbeat status
 * through the real activities under Robolectric, against a local FcsServer started by TestSupport.
 * Each test gets its server in startServer and stops it in stopServer. A test that stops the
 * server partway through starts a new one at its end, so the @After step always has a running
 * instance to stop. Lookups are checked by reading the intent of the next started activity rather
 * than by looking at screens.
 */
package com.garbevia.cashless.activities;

import static com.garbevia.cashless.TestSupport.alertMessage;
import static com.garbevia.cashless.TestSupport.click;
import static com.garbevia.cashless.TestSupport.next;
import static com.garbevia.cashless.TestSupport.send;
import static com.garbevia.cashless.TestSupport.signIn;
import static com.garbevia.cashless.TestSupport.type;
import static com.garbevia.cashless.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import com.garbevia.cashless.R;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.models.LocationGroup;
import com.garbevia.cashless.services.HeartbeatService;
import com.garbevia.cashless.utils.Constants;
import com.garbevia.cashless.TestSupport;
import com.garbevia.tools.devices.FCSDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import fcsserver.FcsServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private FcsServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInPickGroupAndLookUpTypedUids() throws Exception {
        // Seeds location group 1 with the wristband that the first lookup below must find, so its
        // uid and PIN are known before the app signs in.
        send("POST", "/api/v1/locationGroups/1/wristbands?userId=1&tabletId=1", "{\"wristband\":{\"uid\":\"04AABB\",\"pin\":\"1234\"}}");
        // Per the preference checks, signIn with argument 1 ends in group 1, named Main Stage; the
        // reader test uses argument 0 and ends in the Campground group.
        TagSearchActivity search = signIn(1);
        SharedPreferences preferences = search.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        assertEquals(1, preferences.getLong(Constants.SHARED_PREF_USER_ID, 0));
        // Only checked against the default 0, so any tablet id stored during sign-in passes.
        assertTrue(preferences.getLong(Constants.SHARED_PREF_TABLET_ID, 0) > 0);
        // Only needs to be non-empty; the stored timestamp is never compared to a value.
        assertFalse(preferences.getString(Constants.SHARED_PREF_SERVER_TIMESTAMP, "").isEmpty());
        assertEquals(1, preferences.getLong(Constants.SHARED_PREF_LOCATION_GROUP_ID, 0));
        assertEquals("Main Stage", preferences.getString(Constants.SHARED_PREF_LOCATION_GROUP_NAME, ""));

        // An empty uid field must put an error on the field and start no activity.
        click(search, R.id.btn_search);
        assertNotNull(((EditText) search.findViewById(R.id.uid)).getError());
        assertNull(shadowOf(search).peekNextStartedActivity());

        // A seeded uid opens the information screen with the stored tag and the chosen group as
        // parcelable extras.
        type(search, R.id.uid, "04AABB");
        click(search, R.id.btn_search);
        Intent known = next(search, CashlessTagInformationActivity.class).getIntent();
        CashlessTag tag = known.getParcelableExtra(Constants.EXTRA_CASHLESS_TAG);
        assertEquals("04AABB", tag.getUid());
        assertEquals("1234", tag.getPin());
        assertEquals(1, ((LocationGroup) known.getParcelableExtra(Constants.EXTRA_LOCATION_GROUP)).getId());

        // A uid that was never seeded still opens the information screen, but it carries only the
        // raw uid string and no CashlessTag extra.
        type(search, R.id.uid, "04CCDD");
        click(search, R.id.btn_search);
        Intent unknown = next(search, CashlessTagInformationActivity.class).getIntent();
        assertEquals("04CCDD", unknown.getStringExtra(Constants.EXTRA_TAG_UID));
        assertNull(unknown.getParcelableExtra(Constants.EXTRA_CASHLESS_TAG));
    }

    @Test
    public void readerAndNfcUidsAreReversedWhenTheGroupSaysSo() {
        TagSearchActivity search = signIn(0);
        // The reader sends 0a1b2c3d, and the app receives 3D2C1B0A: the byte pairs 0a,1b,2c,3d
        // come back in reverse order and in upper case, because the Campground group asks for
        // reversed uids.
        search.sendBroadcast(new Intent(FCSDeviceManager.BROADCAST_TAG_READ).putExtra(FCSDeviceManager.EXTRA_TAG_UID, "0a1b2c3d"));
        Intent intent = next(search, CashlessTagInformationActivity.class).getIntent();
        assertEquals("3D2C1B0A", intent.getStringExtra(Constants.EXTRA_TAG_UID));
        assertEquals("Campground", ((LocationGroup) intent.getParcelableExtra(Constants.EXTRA_LOCATION_GROUP)).getName());

        // The NFC id bytes 04 A2 3F arrive reversed as 3FA204, the same rule as the reader path;
        // onNewIntent is called directly to stand for the tag dispatch.
        Intent nfc = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA2, 0x3F});
        search.onNewIntent(nfc);
        assertEquals("3FA204", next(search, CashlessTagInformationActivity.class).getIntent().getStringExtra(Constants.EXTRA_TAG_UID));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Builds the login screen directly rather than using signIn, so the bad password reaches
        // the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "staff");
        type(login, R.id.password, "guess");
        click(login, R.id.btn_sign_in);
        String message = alertMessage();
        // Passing the message as the assertion text makes a failure print what the alert actually
        // said.
        assertTrue(message, message.contains("Unknown user or wrong password"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void heartbeatStatusReachesTheActionBarAndTheNextRunIsScheduled() throws Exception {
        // Startup has already asked for HeartbeatService before any activity is built; Robolectric
        // only records that request, so the test runs the service itself from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HeartbeatService.class.getName(), started.getComponent().getClassName());
        // The login screen must exist before the service runs so that its action bar can receive
        // the status subtitle.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServiceController<HeartbeatService> heartbeat = Robolectric.buildService(HeartbeatService.class, started).create().startCommand(0, 1);
        // Polls, because the heartbeat result reaches the subtitle asynchronously.
        waitFor(() -> "Server: UP".contentEquals(login.getSupportActionBar().getSubtitle()));
        heartbeat.destroy();
        AlarmManager alarms = (AlarmManager) login.getSystemService(Context.ALARM_SERVICE);
        // After a run the next heartbeat must already be queued as an alarm; this is how the
        // service repeats.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        server.stop();
        // A fresh service instance is built because the first one was destroyed; with the server
        // down, this run must report No internet.
        Robolectric.buildService(HeartbeatService.class, started).create().startCommand(0, 2);
        waitFor(() -> "No internet".contentEquals(login.getSupportActionBar().getSubtitle()));
        // Restarted so that the @After stopServer has a running server to stop.
        server = TestSupport.startServer();
    }
}
