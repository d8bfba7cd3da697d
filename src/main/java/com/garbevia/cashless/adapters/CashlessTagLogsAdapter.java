/*
 * Shows a mixed list of section headers and cashless tag log entries in rows built from one
 * layout. getView reuses or inflates a row, keeps its views in a ViewHolder stored as the row's
 * tag, then picks a show method by the item's runtime type. A CashlessLogType becomes a header
 * row, and each of the three log classes fills the log section instead. Every row carries both
 * sections, and each show method hides one and shows the other. All rows share the currency and
 * date format fields.
 */
package com.garbevia.cashless.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.CashlessLogType;
import com.garbevia.cashless.enums.MenuCurrency;
import com.garbevia.cashless.models.ItemTokenLog;
import com.garbevia.cashless.models.PatronLoadedFundsLog;
import com.garbevia.cashless.models.SponsorLoadedFundsLog;
import com.garbevia.cashless.utils.DisplayPriceFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Typed on Object because header enums and log records sit in the same list, shown in list order.
 */
public class CashlessTagLogsAdapter extends ArrayAdapter<Object> {
    
    /**
     * Nothing in this class changes it, so fund amounts are always formatted as US dollars.
     */
    private MenuCurrency currency = MenuCurrency.USD;
    /**
     * Twelve-hour clock with an AM/PM marker in the device locale, so hour 14 prints as 02
     * followed by PM.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.getDefault());
    
    public CashlessTagLogsAdapter(Context context, List<Object> objects) {
        super(context, R.layout.item_cashless_tag_log, objects);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available. A fresh row is then inflated
        // without a parent and given its ViewHolder once, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cashless_tag_log, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        
        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        // Dispatches by runtime type; an item matching none of these four types gets no content
        // update.
        Object object = getItem(position);
        if (object instanceof CashlessLogType) {
            showTitle(holder, (CashlessLogType) object);
        } else if (object instanceof PatronLoadedFundsLog) {
            showPatronLoadedFundsLog(holder, (PatronLoadedFundsLog) object);
        } else if (object instanceof SponsorLoadedFundsLog) {
            showSponsorLoadedFundsLog(holder, (SponsorLoadedFundsLog) object);
        } else if (object instanceof ItemTokenLog) {
            showItemTokenLog(holder, (ItemTokenLog) object);
        }
        
        // Even positions get the light colour and odd ones the dark, the reverse of
        // AlternateColorAdapter; e.g. position 0 is light. The colour is reset on every call
        // because recycled rows keep their last colour.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_light));
        } else {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_dark));
        }
        
        return convertView;
    }
    
    /**
     * Sets the header labels for one log type. Patron funds hide the promotion-name and item
     * columns and label the reference column as reference. Sponsor funds show promotion name and
     * relabel that column as reason. Item tokens also show the item column and label the amount
     * column as quantity.
     */
    private void showTitle(ViewHolder holder, CashlessLogType cashlessLogType) {
        switch (cashlessLogType) {
            case PATRON_LOADED_FUNDS:
                holder.titleView.setText(R.string.title_patron_loaded_funds);
                holder.titlePromotionNameView.setVisibility(View.GONE);
                holder.titleReferenceView.setText(R.string.title_reference);
                holder.titleAmountView.setText(R.string.title_amount);
                holder.titleItemView.setVisibility(View.GONE);
                break;
            
            case SPONSOR_LOADED_FUNDS:
                holder.titleView.setText(R.string.title_sponsor_loaded_funds);
                holder.titlePromotionNameView.setVisibility(View.VISIBLE);
                holder.titleReferenceView.setText(R.string.title_reason);
                holder.titleAmountView.setText(R.string.title_amount);
                holder.titleItemView.setVisibility(View.GONE);
                break;
            
            case ITEM_TOKENS:
                holder.titleView.setText(R.string.title_item_tokens);
                holder.titlePromotionNameView.setVisibility(View.VISIBLE);
                holder.titleReferenceView.setText(R.string.title_reason);
                holder.titleAmountView.setText(R.string.title_quantity);
                holder.titleItemView.setVisibility(View.VISIBLE);
                break;
        }
        
        // Runs after the switch so that, whatever type came in, the header section is shown and
        // the log section hidden, since the row may have held a log entry before.
        holder.titlesView.setVisibility(View.VISIBLE);
        holder.logView.setVisibility(View.GONE);
    }
    
    /**
     * Fills the log section for a patron fund load and hides promotion name and item. The amount
     * is formatted in the adapter's currency, and null text fields become empty strings so a
     * recycled row shows no leftover text.
     */
    private void showPatronLoadedFundsLog(ViewHolder holder, PatronLoadedFundsLog patronLoadedFundsLog) {
        // Both section visibilities are set on every call because the recycled row may have been a
        // header.
        holder.titlesView.setVisibility(View.GONE);
        holder.logView.setVisibility(View.VISIBLE);
        
        holder.processedDateView.setText(sdf.format(patronLoadedFundsLog.getProcessedTimestamp()));
        holder.promotionNameView.setVisibility(View.GONE);
        holder.actionView.setText(patronLoadedFundsLog.getAction().getTextResourceId());
        holder.amountView.setText(DisplayPriceFormatter.format(patronLoadedFundsLog.getAmount(), currency));
        holder.referenceView.setText(patronLoadedFundsLog.getReference() != null ? patronLoadedFundsLog.getReference() : "");
        holder.orderIdView.setText(patronLoadedFundsLog.getTabletGeneratedId() != null ? patronLoadedFundsLog.getTabletGeneratedId() : "");
        holder.itemView.setVisibility(View.GONE);
        // An occurrence timestamp of zero or less leaves the field blank instead of formatting it.
        holder.occurrenceDateView.setText(patronLoadedFundsLog.getOccurrenceTimestamp() > 0 ?
                sdf.format(patronLoadedFundsLog.getOccurrenceTimestamp()) : "");
        holder.menuView.setText(patronLoadedFundsLog.getMenuName() != null ? patronLoadedFundsLog.getMenuName() : "");
        holder.userView.setText(patronLoadedFundsLog.getUsername() != null ? patronLoadedFundsLog.getUsername() : "");
    }
    
    /**
     * Same layout as the patron case, but the promotion name is shown and the reason fills the
     * reference column. Promotion name and reason go to setText without a null check.
     */
    private void showSponsorLoadedFundsLog(ViewHolder holder, SponsorLoadedFundsLog sponsorLoadedFundsLog) {
        holder.titlesView.setVisibility(View.GONE);
        holder.logView.setVisibility(View.VISIBLE);
        
        holder.processedDateView.setText(sdf.format(sponsorLoadedFundsLog.getProcessedTimestamp()));
        holder.promotionNameView.setVisibility(View.VISIBLE);
        holder.promotionNameView.setText(sponsorLoadedFundsLog.getPromotionName());
        holder.actionView.setText(sponsorLoadedFundsLog.getAction().getTextResourceId());
        holder.amountView.setText(DisplayPriceFormatter.format(sponsorLoadedFundsLog.getAmount(), currency));
        holder.referenceView.setText(sponsorLoadedFundsLog.getReason());
        holder.orderIdView.setText(sponsorLoadedFundsLog.getTabletGeneratedId() != null ? sponsorLoadedFundsLog.getTabletGeneratedId() : "");
        holder.itemView.setVisibility(View.GONE);
        holder.occurrenceDateView.setText(sponsorLoadedFundsLog.getOccurrenceTimestamp() > 0 ?
                sdf.format(sponsorLoadedFundsLog.getOccurrenceTimestamp()) : "");
        holder.menuView.setText(sponsorLoadedFundsLog.getMenuName() != null ? sponsorLoadedFundsLog.getMenuName() : "");
        holder.userView.setText(sponsorLoadedFundsLog.getUsername() != null ? sponsorLoadedFundsLog.getUsername() : "");
    }
    
    /**
     * Shows the token quantity as a plain number via String.valueOf rather than as a currency
     * amount. It is the only log case that shows the item column, which is blank when the order
     * item name is null.
     */
    private void showItemTokenLog(ViewHolder holder, ItemTokenLog itemTokenLog) {
        holder.titlesView.setVisibility(View.GONE);
        holder.logView.setVisibility(View.VISIBLE);
        
        holder.processedDateView.setText(sdf.format(itemTokenLog.getProcessedTimestamp()));
        holder.promotionNameView.setVisibility(View.VISIBLE);
        holder.promotionNameView.setText(itemTokenLog.getPromotionName());
        holder.actionView.setText(itemTokenLog.getAction().getTextResourceId());
        holder.amountView.setText(String.valueOf(itemTokenLog.getQuantity()));
        holder.referenceView.setText(itemTokenLog.getReason());
        holder.orderIdView.setText(itemTokenLog.getTabletGeneratedId() != null ? itemTokenLog.getTabletGeneratedId() : "");
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setText(itemTokenLog.getOrderItemName() != null ? itemTokenLog.getOrderItemName() : "");
        holder.occurrenceDateView.setText(itemTokenLog.getOccurrenceTimestamp() > 0 ?
                sdf.format(itemTokenLog.getOccurrenceTimestamp()) : "");
        holder.menuView.setText(itemTokenLog.getMenuName() != null ? itemTokenLog.getMenuName() : "");
        holder.userView.setText(itemTokenLog.getUsername() != null ? itemTokenLog.getUsername() : "");
    }
    
    /**
     * Holds a row's views so each bind needs no view lookups. The fields are package-private so
     * the binding class in this package can assign them.
     */
    class ViewHolder {
        /**
         * The six fields before logView belong to the header section; logView and the fields after
         * it belong to the log section.
         */
        @BindView(R.id.titles)LinearLayout titlesView;
        @BindView(R.id.title) TextView titleView;
        @BindView(R.id.title_promotion_name) TextView titlePromotionNameView;
        @BindView(R.id.title_reference) TextView titleReferenceView;
        @BindView(R.id.title_amount) TextView titleAmountView;
        @BindView(R.id.title_item) TextView titleItemView;
        
        @BindView(R.id.log) LinearLayout logView;
        @BindView(R.id.processed_date) TextView processedDateView;
        @BindView(R.id.promotion_name) TextView promotionNameView;
        @BindView(R.id.action) TextView actionView;
        @BindView(R.id.amount) TextView amountView;
        @BindView(R.id.reference) TextView referenceView;
        @BindView(R.id.order_id) TextView orderIdView;
        @BindView(R.id.item) TextView itemView;
        @BindView(R.id.occurrence_date) TextView occurrenceDateView;
        @BindView(R.id.menu) TextView menuView;
        @BindView(R.id.user) TextView userView;
        
        public ViewHolder(View view) {
            // ButterKnife.bind fills every annotated field from the view and fails if any of the
            // ids is missing.
            ButterKnife.bind(this, view);
        }
    }
}
