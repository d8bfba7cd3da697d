/*
 * Looks up each view of the open loop summary layout by id and stores it in the dialog's
 * package-private fields. It also wires the register and cancel buttons to the dialog's click
 * methods. unbind reverses all of this by nulling the fields and removing both click listeners. A
 * second unbind throws IllegalStateException. A required view that is absent from the layout makes
 * construction fail with an exception naming the field or method.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * ButterKnife binding for OpenLoopSummaryDialog.
 */
public class OpenLoopSummaryDialog_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the dialog's fields; null marks the bindings as already cleared.
   */
  private OpenLoopSummaryDialog target;

  /**
   * The button views are kept only so unbind can detach their listeners.
   */
  private View btnRegisterView;
  private View btnCancelView;

  public OpenLoopSummaryDialog_ViewBinding(final OpenLoopSummaryDialog target, View source) {
    this.target = target;

    View view;
    target.txtUid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'txtUid'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'txtEmail'", TextView.class);
    target.txtPin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'txtPin'", TextView.class);
    target.txtLastFour = Utils.findRequiredViewAsType(source, R.id.last_four, "field 'txtLastFour'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'txtAddress'", TextView.class);
    target.txtZipCode = Utils.findRequiredViewAsType(source, R.id.zip_code, "field 'txtZipCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    btnRegisterView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one tap yields one onRegisterClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    OpenLoopSummaryDialog target = this.target;
    // Guards against unbinding twice, which would otherwise dereference the already-nulled button
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUid = null;
    target.txtEmail = null;
    target.txtPin = null;
    target.txtLastFour = null;
    target.txtAddress = null;
    target.txtZipCode = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
