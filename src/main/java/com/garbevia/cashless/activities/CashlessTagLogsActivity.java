/*
 * Builds one flat list of rows from the wristband logs passed in the intent, mixing section
 * headers and log entries, and hands it to the list adapter.
 */
package com.garbevia.cashless.activities;

import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbevia.cashless.R;
import com.garbevia.cashless.adapters.CashlessTagLogsAdapter;
import com.garbevia.cashless.enums.CashlessLogType;
import com.garbevia.cashless.models.WristbandLogs;
import com.garbevia.cashless.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists a wristband's logs, each kind under its section header.
 */
public class CashlessTagLogsActivity extends BaseActivity {

    @BindView(R.id.logs)
    ListView logsListView;

    @Override
    protected void buildScreen() {
        ButterKnife.bind(this);
        WristbandLogs logs = getIntent().getParcelableExtra(Constants.EXTRA_CASHLESS_TAG_LOGS);
        // Rows hold both CashlessLogType headers and raw log entries, so the adapter has to tell
        // them apart by type.
        List<Object> rows = new ArrayList<>();
        // Sections always appear in this order; for example, two patron entries, no sponsor
        // entries and one token entry give five rows: PATRON_LOADED_FUNDS, p1, p2, ITEM_TOKENS,
        // t1.
        addSection(rows, CashlessLogType.PATRON_LOADED_FUNDS, logs.getPatronLoadedFundsLogs());
        addSection(rows, CashlessLogType.SPONSOR_LOADED_FUNDS, logs.getSponsorLoadedFundsLogs());
        addSection(rows, CashlessLogType.ITEM_TOKENS, logs.getItemTokenLogs());
        logsListView.setAdapter(new CashlessTagLogsAdapter(this, rows));
    }

    /**
     * Adds a section's header and entries; a section without entries is left out.
     */
    private void addSection(List<Object> rows, CashlessLogType type, List<?> entries) {
        if (entries != null && !entries.isEmpty()) {
            // The header goes in first so it sits directly above its own entries.
            rows.add(type);
            rows.addAll(entries);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashless_tag_logs;
    }
}
