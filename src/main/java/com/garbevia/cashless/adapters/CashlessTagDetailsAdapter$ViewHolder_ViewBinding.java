/*
 * Connects a CashlessTagDetailsAdapter.ViewHolder to the views of one inflated row, and later lets
 * go of them. The constructor looks up each widget by resource id inside the source view and
 * writes it into the holder's package-visible field, and unbind nulls the same fields. The holder
 * is the binding's only state, so unbind can succeed once per binding. The holder's fields are
 * usable only between construction and unbind.
 */
package com.garbevia.cashless.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class CashlessTagDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Unbind sets it to null, which is how a second unbind is detected.
   */
  private CashlessTagDetailsAdapter.ViewHolder target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType fails with an exception naming the
   * field (the quoted string) when the id is absent under source or the view has another type. So
   * the row layout must contain all thirty-one ids bound below.
   */
  public CashlessTagDetailsAdapter$ViewHolder_ViewBinding(
      CashlessTagDetailsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The six section containers (cashless tag, patron, open loop, sponsor funds, item tokens,
    // patron funds) are bound along with their text views and buttons. The adapter toggles the
    // containers' visibility so that at most one section shows per row.
    target.cashlessTagView = Utils.findRequiredViewAsType(source, R.id.cashless_tag_info, "field 'cashlessTagView'", TableLayout.class);
    target.uidView = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uidView'", TextView.class);
    target.humanReadableNumberView = Utils.findRequiredViewAsType(source, R.id.human_readable_number, "field 'humanReadableNumberView'", TextView.class);
    target.ctStatusView = Utils.findRequiredViewAsType(source, R.id.ct_status, "field 'ctStatusView'", TextView.class);
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinTextView'", TextView.class);
    target.ctLastUpdated = Utils.findRequiredViewAsType(source, R.id.ct_last_updated, "field 'ctLastUpdated'", TextView.class);
    target.btnEditWristband = Utils.findRequiredViewAsType(source, R.id.btn_edit_wristband, "field 'btnEditWristband'", Button.class);
    target.btnSeeLogs = Utils.findRequiredViewAsType(source, R.id.btn_see_logs, "field 'btnSeeLogs'", Button.class);
    target.patronView = Utils.findRequiredViewAsType(source, R.id.patron, "field 'patronView'", TableLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
    target.emergencyContactNameView = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name, "field 'emergencyContactNameView'", TextView.class);
    target.emergencyContactPhoneView = Utils.findRequiredViewAsType(source, R.id.emergency_contact_phone, "field 'emergencyContactPhoneView'", TextView.class);
    target.allergiesView = Utils.findRequiredViewAsType(source, R.id.allergies, "field 'allergiesView'", TextView.class);
    target.pLastUpdated = Utils.findRequiredViewAsType(source, R.id.p_last_updated, "field 'pLastUpdated'", TextView.class);
    target.btnEditPatron = Utils.findRequiredViewAsType(source, R.id.btn_edit_patron, "field 'btnEditPatron'", Button.class);
    target.openLoopView = Utils.findRequiredViewAsType(source, R.id.open_loop, "field 'openLoopView'", TableLayout.class);
    target.olStatusTextView = Utils.findRequiredViewAsType(source, R.id.ol_status, "field 'olStatusTextView'", TextView.class);
    target.olCardTypeView = Utils.findRequiredViewAsType(source, R.id.ol_card_type, "field 'olCardTypeView'", TextView.class);
    target.olLastUpdated = Utils.findRequiredViewAsType(source, R.id.ol_last_updated, "field 'olLastUpdated'", TextView.class);
    target.btnRegisterOL = Utils.findRequiredViewAsType(source, R.id.btn_register_ol, "field 'btnRegisterOL'", Button.class);
    target.btnDeactivateOL = Utils.findRequiredViewAsType(source, R.id.btn_deactivate_ol, "field 'btnDeactivateOL'", Button.class);
    // Unlike the other section containers, which are TableLayouts, sponsorLoadedFundsView is bound
    // as a LinearLayout. The class passed here must match the holder field's declared type.
    target.sponsorLoadedFundsView = Utils.findRequiredViewAsType(source, R.id.sponsor_loaded_funds, "field 'sponsorLoadedFundsView'", LinearLayout.class);
    target.itemTokenView = Utils.findRequiredViewAsType(source, R.id.item_token, "field 'itemTokenView'", TableLayout.class);
    target.patronLoadedFundsView = Utils.findRequiredViewAsType(source, R.id.patron_loaded_funds, "field 'patronLoadedFundsView'", TableLayout.class);
    target.clpCurrentBalanceTextView = Utils.findRequiredViewAsType(source, R.id.clp_current_balance, "field 'clpCurrentBalanceTextView'", TextView.class);
    target.clpAmountLoadedTextView = Utils.findRequiredViewAsType(source, R.id.clp_amount_loaded, "field 'clpAmountLoadedTextView'", TextView.class);
    target.clpAmountSpentTextView = Utils.findRequiredViewAsType(source, R.id.clp_amount_spent, "field 'clpAmountSpentTextView'", TextView.class);
    target.btnLoadFunds = Utils.findRequiredViewAsType(source, R.id.btn_load_funds, "field 'btnLoadFunds'", Button.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the field resets. A
    // repeated call then finds null and throws instead of clearing twice.
    CashlessTagDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's view tree be released even while the holder
    // object itself is still reachable.
    target.cashlessTagView = null;
    target.uidView = null;
    target.humanReadableNumberView = null;
    target.ctStatusView = null;
    target.pinTextView = null;
    target.ctLastUpdated = null;
    target.btnEditWristband = null;
    target.btnSeeLogs = null;
    target.patronView = null;
    target.nameView = null;
    target.emailView = null;
    target.phoneView = null;
    target.emergencyContactNameView = null;
    target.emergencyContactPhoneView = null;
    target.allergiesView = null;
    target.pLastUpdated = null;
    target.btnEditPatron = null;
    target.openLoopView = null;
    target.olStatusTextView = null;
    target.olCardTypeView = null;
    target.olLastUpdated = null;
    target.btnRegisterOL = null;
    target.btnDeactivateOL = null;
    target.sponsorLoadedFundsView = null;
    target.itemTokenView = null;
    target.patronLoadedFundsView = null;
    target.clpCurrentBalanceTextView = null;
    target.clpAmountLoadedTextView = null;
    target.clpAmountSpentTextView = null;
    target.btnLoadFunds = null;
    target.btnRefund = null;
  }
}
