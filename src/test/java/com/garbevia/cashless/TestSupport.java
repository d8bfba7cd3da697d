package com.garbevia.cashless;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevia.cashless.activities.CashlessTagInformationActivity;
import com.garbevia.cashless.activities.LoginActivity;
import com.garbevia.cashless.activities.TagSearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import fcsserver.FcsServer;

/**
 * Runs the app's screens against the FCS server replacement, started in-process on the port of
 * the app's server_url setting.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static FcsServer startServer() throws Exception {
        // Every start begins from the same seed data, on the port the app's server_url setting
        // points at.
        return new FcsServer(FcsServer.SEED).start(FcsServer.defaultPort());
    }

    /**
     * Runs the main looper, where Volley delivers the server's answers, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The wait is capped at 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first lets an answer that was already posted satisfy the condition on the
            // first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws an AssertionError, which is the only way this loop ends without the
            // condition.
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            try {
                // The short sleep gives Volley's network threads time to post their answers to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next screen the activity starts and starts it as the system would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peek does not consume the intent; the get on the next line does, so a later call sees
        // the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A different screen fails the test instead of being built.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            fail("Started " + intent.getComponent());
        }
        // Building the screen from the started intent keeps its extras, such as the UID and
        // location group.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    public static void click(View view, int id) {
        view.findViewById(id).performClick();
        // Idling runs the work the click posted before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /**
     * Signs in as the seeded staff user and picks the location group at that position of the list.
     */
    public static TagSearchActivity signIn(int locationGroup) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, "staff");
        type(login, R.id.password, "wristband");
        click(login, R.id.btn_sign_in);
        TagSearchActivity search = next(login, TagSearchActivity.class);
        ListView groups = search.findViewById(R.id.location_groups);
        // Passes no view and id 0, so the screen's item listener must rely on the position alone.
        groups.performItemClick(null, locationGroup, 0);
        return search;
    }

    /**
     * Signs in, picks the Main Stage group and looks the UID up: the tag screen as the start opens it.
     */
    public static CashlessTagInformationActivity open(String uid) {
        TagSearchActivity search = signIn(1);
        type(search, R.id.uid, uid);
        click(search, R.id.btn_search);
        return next(search, CashlessTagInformationActivity.class);
    }

    /**
     * The tag screen's row at that position, as its adapter draws it now.
     */
    public static View row(Activity activity, int position) {
        ListView details = activity.findViewById(R.id.cashless_details);
        // Each call builds a new row from the adapter's current data, so read again after any
        // change; an earlier row keeps its old values.
        return details.getAdapter().getView(position, null, details);
    }

    /**
     * The first promotion of the promotions table in that row, below the table's header.
     */
    public static View promotionRow(Activity activity, int position, int table) {
        // Only the first promotion is returned.
        return ((ViewGroup) row(activity, position).findViewById(table)).getChildAt(1);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an alert of DialogHelper and gives its message; its OK button closes it.
     */
    public static String alertMessage() {
        // Waiting for the message view means a showing dialog that is not an alert is never taken
        // for one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    public static void closeAlert() {
        // Waits until the alert shows before pressing OK.
        alertMessage();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog fragment shown under that tag, once it shows.
     */
    public static Dialog dialog(Activity activity, String tag) {
        // The fragment is added and its dialog created after the main looper runs, hence the wait.
        // It must be a framework DialogFragment found through getFragmentManager.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Sends a request to the server replacement as another tablet would, with the app's key.
     */
    public static void send(String method, String path, String json) throws Exception {
        // This is plain HTTP on the loopback address, on the same port the server was started on.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + FcsServer.defaultPort() + path).openConnection();
        connection.setRequestMethod(method);
        // Sends the same Authorization value the app takes from its api_authentication string.
        connection.setRequestProperty("Authorization", RuntimeEnvironment.getApplication().getString(R.string.api_authentication));
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test.
        if (connection.getResponseCode() != 200) {
            fail("Server answered " + connection.getResponseCode());
        }
        // The body is read to its end and dropped, so the call finishes before the test goes on.
        connection.getInputStream().readAllBytes();
    }
}
