/*
 * Renders single CashlessTagDetailsAdapter rows with no server to check how button enablement,
 * labels, balances and PIN masking follow the model values. show wraps one item in a list, builds
 * its view inside a new FrameLayout and uses a set-up LoginActivity as the context. The helper
 * funds builds sponsor funds entries for the promotion table test.
 */
package com.garbevia.cashless.adapters;

import static com.garbevia.cashless.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbevia.cashless.R;
import com.garbevia.cashless.activities.LoginActivity;
import com.garbevia.cashless.enums.CashlessTagStatus;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.models.ClosedLoop;
import com.garbevia.cashless.models.ItemToken;
import com.garbevia.cashless.models.PatronLoadedFunds;
import com.garbevia.cashless.models.SponsorItemTokenPromotion;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsDetails;
import com.garbevia.cashless.models.SponsorLoadedFundsPromotion;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CashlessTagDetailsAdapterTest {

    /**
     * A fully set-up activity serves as the inflation context; JUnit builds a new one for each
     * test, because it makes a new test instance each time.
     */
    private final LoginActivity context = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private View show(Object item, Map<Long, SponsorLoadedFundsPromotion> promotions) {
        List<Object> items = new ArrayList<>(Arrays.asList(item));
        // The item token promotion map is empty and the last argument is null, so only the sponsor
        // funds promotions passed in can affect the row.
        CashlessTagDetailsAdapter adapter = new CashlessTagDetailsAdapter(context, items, promotions,
                new HashMap<Long, SponsorItemTokenPromotion>(), null);
        return adapter.getView(0, null, new FrameLayout(context));
    }

    /**
     * The balance is built from a decimal string, so 20 and 25 compare exactly with the promotion
     * amount.
     */
    private static SponsorLoadedFunds funds(long id, long sponsorId, String balance) {
        SponsorLoadedFunds funds = new SponsorLoadedFunds();
        funds.setId(id);
        funds.setSponsorId(sponsorId);
        funds.setCurrentBalance(new BigDecimal(balance));
        return funds;
    }

    @Test
    public void sponsorFundsReloadOnlyBelowAnActivePromotionsAmount() {
        Map<Long, SponsorLoadedFundsPromotion> promotions = new HashMap<>();
        // Promotion 11 is active with amount 25; promotion 12 is inactive with amount 10.
        for (String json : new String[]{"{\"id\":11,\"name\":\"VIP\",\"status\":\"ACTIVE\",\"amount\":25}",
                "{\"id\":12,\"name\":\"Early\",\"status\":\"INACTIVE\",\"amount\":10}"}) {
            SponsorLoadedFundsPromotion promotion = new Gson().fromJson(json, SponsorLoadedFundsPromotion.class);
            promotions.put(promotion.getId(), promotion);
        }
        SponsorLoadedFundsDetails details = new SponsorLoadedFundsDetails();
        // Funds 1 and 2 use active promotion 11 at balances 20 and 25, fund 3 uses inactive 12,
        // and fund 4 uses sponsor 99, which has no promotion.
        details.setSponsorLoadedFundsList(new ArrayList<>(Arrays.asList(funds(1, 11, "20"), funds(2, 11, "25"), funds(3, 12, "5"), funds(4, 99, "7"))));
        ViewGroup table = show(details, promotions).findViewById(R.id.sponsor_loaded_funds);
        // A header row plus one row per funds entry gives five children.
        assertEquals(5, table.getChildCount());
        // 20 is below 25, so Reload is enabled; at 25 the balance is no longer below the amount
        // and the button is disabled.
        assertTrue(table.getChildAt(1).findViewById(R.id.btn_load).isEnabled());
        assertEquals("Reload", text(table.getChildAt(1), R.id.btn_load));
        assertFalse(table.getChildAt(2).findViewById(R.id.btn_load).isEnabled());
        // An inactive promotion gets (Inactive) after its name and never enables loading, even
        // though the balance of 5 is below its amount of 10.
        assertEquals("Early(Inactive)", text(table.getChildAt(3), R.id.promotion_name));
        assertFalse(table.getChildAt(3).findViewById(R.id.btn_load).isEnabled());
        // An unknown sponsor shows a dash as the name but still formats its balance as $7.00, with
        // loading disabled.
        assertEquals("—", text(table.getChildAt(4), R.id.promotion_name));
        assertEquals("$7.00", text(table.getChildAt(4), R.id.balance));
        assertFalse(table.getChildAt(4).findViewById(R.id.btn_load).isEnabled());
    }

    @Test
    public void refundNeedsABalance() {
        PatronLoadedFunds funds = new PatronLoadedFunds();
        funds.setId(5);
        // With no balance set the refund button is disabled; a balance of one cent is enough to
        // enable it.
        assertFalse(show(funds, new HashMap<>()).findViewById(R.id.btn_refund).isEnabled());
        funds.setBalance(0.01);
        View row = show(funds, new HashMap<>());
        assertTrue(row.findViewById(R.id.btn_refund).isEnabled());
        assertEquals("$0.01", text(row, R.id.clp_current_balance));
    }

    @Test
    public void pinIsMaskedAndLogsShowOnlyWithHoldings() {
        CashlessTag tag = new CashlessTag();
        tag.setId(7);
        tag.setUid("04AB");
        tag.setStatus(CashlessTagStatus.ACTIVE);
        tag.setPin("4321");
        View row = show(tag, new HashMap<>());
        // 4321 masks to **21, keeping the last two digits; with no closed loop holdings the logs
        // button is hidden.
        assertEquals("**21", text(row, R.id.pin));
        assertEquals(View.GONE, row.findViewById(R.id.btn_see_logs).getVisibility());

        // This PIN fails decryption, so the row shows the failure text; adding one item token to a
        // closed loop makes the logs button visible.
        tag.setPin("not a keyczar text");
        tag.setClosedLoop(new ClosedLoop());
        tag.getClosedLoop().setItemTokens(new ArrayList<>(Arrays.asList(new ItemToken())));
        row = show(tag, new HashMap<>());
        assertEquals("Unable to decrypt the PIN", text(row, R.id.pin));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_see_logs).getVisibility());
    }
}
