/*
 * These tests check that DialogHelper shows a distinct alert text for each Volley error class, and
 * that DisplayPriceFormatter rounds to cents and places the sign.
 */
package com.garbevia.cashless.utils;

import static com.garbevia.cashless.TestSupport.alertMessage;
import static com.garbevia.cashless.TestSupport.closeAlert;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garbevia.cashless.activities.LoginActivity;
import com.garbevia.cashless.enums.MenuCurrency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void eachVolleyErrorHasItsOwnMessage() {
        // A fully set-up LoginActivity gives the helper a live window in which to show its dialog.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In Volley, NoConnectionError extends NetworkError. Giving each its own text means the
        // helper must test the narrower class first. The plain VolleyError comes last as the
        // fallback.
        VolleyError[] errors = {new NoConnectionError(), new TimeoutError(), new AuthFailureError(), new ServerError(),
                new NetworkError(), new ParseError(), new VolleyError()};
        String[] messages = {"The server cannot be reached.", "The server did not answer in time.",
                "The server refused the app's credentials.", "The server had an error.", "A network error occurred.",
                "The server's answer could not be read.", "The request failed."};
        for (int i = 0; i < errors.length; i++) {
            DialogHelper.showVolleyError(activity, errors[i]);
            assertEquals(messages[i], alertMessage());
            // Each alert is closed before the next error is shown, so alertMessage reads only the
            // newest dialog.
            closeAlert();
        }
    }

    @Test
    public void pricesRoundHalfUpToCentsWithTheSignBeforeTheSymbol() {
        // 2.345 becomes 2.35, which shows half-up rounding; half-even would give 2.34.
        assertEquals("$2.35", DisplayPriceFormatter.format(new BigDecimal("2.345"), MenuCurrency.USD));
        assertEquals("-$3.50", DisplayPriceFormatter.format(-3.5, MenuCurrency.USD));
        assertEquals("0.50", DisplayPriceFormatter.formatNoCurrency(0.5));
    }
}
