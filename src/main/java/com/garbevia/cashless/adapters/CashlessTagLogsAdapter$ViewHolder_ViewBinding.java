/*
 * Connects a CashlessTagLogsAdapter.ViewHolder to the views of one inflated log row. The
 * constructor looks up each view by its id under the given source view and stores it in the
 * matching holder field, and unbind drops every reference again. Every lookup is required, so a
 * row layout that lacks one of these ids, or holds it on a view of another type, makes
 * construction throw an exception naming the field. unbind may run once per binding; a second call
 * throws.
 */
package com.garbevia.cashless.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class CashlessTagLogsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it to mark the bindings as cleared.
   */
  private CashlessTagLogsAdapter.ViewHolder target;

  public CashlessTagLogsAdapter$ViewHolder_ViewBinding(CashlessTagLogsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text only appears in the error when the view is missing or has the wrong class.
    // The first six lookups cover the header section and the rest cover the log section.
    target.titlesView = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titlesView'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.titlePromotionNameView = Utils.findRequiredViewAsType(source, R.id.title_promotion_name, "field 'titlePromotionNameView'", TextView.class);
    target.titleReferenceView = Utils.findRequiredViewAsType(source, R.id.title_reference, "field 'titleReferenceView'", TextView.class);
    target.titleAmountView = Utils.findRequiredViewAsType(source, R.id.title_amount, "field 'titleAmountView'", TextView.class);
    target.titleItemView = Utils.findRequiredViewAsType(source, R.id.title_item, "field 'titleItemView'", TextView.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log, "field 'logView'", LinearLayout.class);
    target.processedDateView = Utils.findRequiredViewAsType(source, R.id.processed_date, "field 'processedDateView'", TextView.class);
    target.promotionNameView = Utils.findRequiredViewAsType(source, R.id.promotion_name, "field 'promotionNameView'", TextView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionView'", TextView.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountView'", TextView.class);
    target.referenceView = Utils.findRequiredViewAsType(source, R.id.reference, "field 'referenceView'", TextView.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderIdView'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item, "field 'itemView'", TextView.class);
    target.occurrenceDateView = Utils.findRequiredViewAsType(source, R.id.occurrence_date, "field 'occurrenceDateView'", TextView.class);
    target.menuView = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menuView'", TextView.class);
    target.userView = Utils.findRequiredViewAsType(source, R.id.user, "field 'userView'", TextView.class);
  }

  @Override
  public void unbind() {
    CashlessTagLogsAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise work on a holder that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder outlive the row without keeping the row's views
    // reachable through it.
    target.titlesView = null;
    target.titleView = null;
    target.titlePromotionNameView = null;
    target.titleReferenceView = null;
    target.titleAmountView = null;
    target.titleItemView = null;
    target.logView = null;
    target.processedDateView = null;
    target.promotionNameView = null;
    target.actionView = null;
    target.amountView = null;
    target.referenceView = null;
    target.orderIdView = null;
    target.itemView = null;
    target.occurrenceDateView = null;
    target.menuView = null;
    target.userView = null;
  }
}
