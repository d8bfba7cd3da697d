/*
 * Binds the billing address dialog's address and zip code fields and its Continue button, and
 * wires Continue and Cancel clicks to the dialog's handlers. Unbind undoes every binding, so the
 * dialog's views are not held after the dialog goes away.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * ButterKnife binding for EnterBillingAddressDialog: its two fields and its Continue and Cancel
 * handlers.
 */
public class EnterBillingAddressDialog_ViewBinding implements Unbinder {
  private EnterBillingAddressDialog target;

  private View btnContinueView;
  private View btnCancelView;

  public EnterBillingAddressDialog_ViewBinding(final EnterBillingAddressDialog target, View source) {
    this.target = target;

    View view;
    // One view lookup serves both the btnContinue field and the click handler, so the description
    // names both for the error thrown if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinue'");
    // castView checks that the found view is a Button and throws otherwise.
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.cc_address, "field 'inputAddress'", EditText.class);
    target.inputZipCode = Utils.findRequiredViewAsType(source, R.id.cc_zip_code, "field 'inputZipCode'", EditText.class);
    // Cancel is wired only to a method; the dialog keeps no field for it.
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
    // Target is copied locally before it is nulled, so the fields can still be cleared after the
    // guard.
    EnterBillingAddressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.inputAddress = null;
    target.inputZipCode = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
