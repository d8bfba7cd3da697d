/*
 * Connects a CashlessTagSummaryAdapter.ViewHolder to the four text views of one summary row. The
 * constructor finds each view by id under source, failing with the field's name if a view is
 * missing or not a TextView. unbind nulls the fields once and throws if called again.
 */
package com.garbevia.cashless.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class CashlessTagSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CashlessTagSummaryAdapter.ViewHolder target;

  public CashlessTagSummaryAdapter$ViewHolder_ViewBinding(CashlessTagSummaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cashlessTagView = Utils.findRequiredViewAsType(source, R.id.cashless_tag, "field 'cashlessTagView'", TextView.class);
    target.creditCardView = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'creditCardView'", TextView.class);
    target.patronView = Utils.findRequiredViewAsType(source, R.id.patron, "field 'patronView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
  }

  @Override
  public void unbind() {
    CashlessTagSummaryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the guard above.
    this.target = null;

    target.cashlessTagView = null;
    target.creditCardView = null;
    target.patronView = null;
    target.emailView = null;
  }
}
