/*
 * Binds the patron funds dialog's amount and reference fields and its Continue button, and routes
 * Continue and Cancel clicks to their handlers; unbind nulls every field and removes both
 * listeners.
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
 * ButterKnife binding for EnterPatronLoadedFundsDialog.
 */
public class EnterPatronLoadedFundsDialog_ViewBinding implements Unbinder {
  private EnterPatronLoadedFundsDialog target;

  private View btnContinueView;
  private View btnCancelView;

  public EnterPatronLoadedFundsDialog_ViewBinding(final EnterPatronLoadedFundsDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the layout lacks its id.
    target.inputAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'inputAmount'", EditText.class);
    target.inputReference = Utils.findRequiredViewAsType(source, R.id.reference, "field 'inputReference'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    // castView also checks that the Continue view is a Button.
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // Debounced, so a rapid second tap is dropped until the first click has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    btnCancelView = view;
    // Cancel is bound only to its handler; no field keeps it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    EnterPatronLoadedFundsDialog target = this.target;
    // Target is nulled after the guard, so only the first unbind clears anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAmount = null;
    target.inputReference = null;
    target.btnContinue = null;

    // Removing the listeners drops the views' references to the dialog.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
