/*
 * Binds the email and PIN dialog's three text fields and its Continue button, and connects
 * Continue and Cancel clicks to the dialog's handlers; unbind clears the fields and listeners.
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
 * ButterKnife binding for EnterEmailAndPinDialog.
 */
public class EnterEmailAndPinDialog_ViewBinding implements Unbinder {
  private EnterEmailAndPinDialog target;

  private View btnContinueView;
  private View btnCancelView;

  public EnterEmailAndPinDialog_ViewBinding(final EnterEmailAndPinDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with the field name in the message.
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'inputEmail'", EditText.class);
    target.inputPin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'inputPin'", EditText.class);
    target.inputConfirmPin = Utils.findRequiredViewAsType(source, R.id.confirm_pin, "field 'inputConfirmPin'", EditText.class);
    // The Continue view serves as both the btnContinue field and the click target.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // Debounced listener: a further click is ignored until the current one has been handled on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // Reuses the local view variable; Cancel has only a handler and no field.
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
    EnterEmailAndPinDialog target = this.target;
    // The guard makes a second unbind throw instead of reaching the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmail = null;
    target.inputPin = null;
    target.inputConfirmPin = null;
    target.btnContinue = null;

    // Removing the listener breaks the view's reference back to the dialog.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
