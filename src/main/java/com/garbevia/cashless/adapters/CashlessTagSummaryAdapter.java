/*
 * Shows one row per CashlessTagSummary, reusing rows through a ViewHolder kept in the row's tag.
 * getView builds display strings from the summary's optional parts, falling back to N/A for
 * missing names, and alternates row backgrounds by position.
 */
package com.garbevia.cashless.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbevia.cashless.R;
import com.garbevia.cashless.models.CashlessTagSummary;

import java.util.List;

public class CashlessTagSummaryAdapter extends ArrayAdapter<CashlessTagSummary> {
    
    public CashlessTagSummaryAdapter(Context context, List<CashlessTagSummary> objects) {
        super(context, R.layout.item_cashless_tag_summary, objects);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fresh rows are inflated without a parent and get their holder once; recycled rows reuse
        // it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cashless_tag_summary, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }
            
        CashlessTagSummary cashlessTagSummary = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        // A null item leaves the recycled row's text unchanged; only the background is set.
        if (cashlessTagSummary != null) {
            String cashlessTag = cashlessTagSummary.getUid();
            // The human-readable number is appended only when present; e.g. uid ABC with number 17
            // gives "ABC / 17", otherwise the uid stands alone.
            if (cashlessTagSummary.getHumanReadableNumber() != null) {
                cashlessTag = cashlessTag + " / " + cashlessTagSummary.getHumanReadableNumber();
            }
            holder.cashlessTagView.setText(cashlessTag);
            
            // Both names give "First Last", a single name is shown alone, and no names leave N/A.
            String patron = "N/A";
            if (cashlessTagSummary.getPatronFirstName() != null && cashlessTagSummary.getPatronLastName() != null) {
                patron = cashlessTagSummary.getPatronFirstName() + " " + cashlessTagSummary.getPatronLastName();
            } else if (cashlessTagSummary.getPatronFirstName() != null) {
                patron = cashlessTagSummary.getPatronFirstName();
            } else if (cashlessTagSummary.getPatronLastName() != null) {
                patron = cashlessTagSummary.getPatronLastName();
            }
            holder.patronView.setText(patron);
            
            String creditCard = "N/A";
            if (cashlessTagSummary.getCcFirstName() != null && cashlessTagSummary.getCcLastName() != null) {
                creditCard = cashlessTagSummary.getCcFirstName() + " " + cashlessTagSummary.getCcLastName();
            } else if (cashlessTagSummary.getCcFirstName() != null) {
                creditCard = cashlessTagSummary.getCcFirstName();
            } else if (cashlessTagSummary.getCcLastName() != null) {
                creditCard = cashlessTagSummary.getCcLastName();
            }
            
            // The last four digits are appended even to the N/A fallback; e.g. no card names and
            // last four 1234 give "N/A / 1234".
            if (cashlessTagSummary.getCcLastFour() != null) {
                creditCard = creditCard + " / " + cashlessTagSummary.getCcLastFour();
            }
            
            holder.creditCardView.setText(creditCard);
            holder.emailView.setText(cashlessTagSummary.getEmail());
        }
        
        // Odd positions get the light colour and even ones the dark, as in AlternateColorAdapter.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.color.list_view_item_background_light);
        } else {
            convertView.setBackgroundResource(R.color.list_view_item_background_dark);
        }
        
        return convertView;
    }
    
    /**
     * Package-private fields let the binding class in this package assign the four views.
     */
    class ViewHolder {
        @BindView(R.id.cashless_tag) TextView cashlessTagView;
        @BindView(R.id.credit_card) TextView creditCardView;
        @BindView(R.id.patron) TextView patronView;
        @BindView(R.id.email) TextView emailView;
        
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
