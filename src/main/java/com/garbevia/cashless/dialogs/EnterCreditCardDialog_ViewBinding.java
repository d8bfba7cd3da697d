/*
 * Connects the dialog's declared view fields and its Continue and Cancel handlers to the views of
 * an inflated layout, and undoes that connection on unbind. The constructor looks up each required
 * view by id, stores it in the dialog, and wires debounced click listeners that call the dialog's
 * methods. unbind clears those fields and listeners and may run only once.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class EnterCreditCardDialog_ViewBinding implements Unbinder {
  private EnterCreditCardDialog target;

  private View btnContinueView;
  private View btnCancelView;

  /**
   * Each lookup fails with the quoted field or method description if the id is missing or the view
   * has the wrong type.
   */
  public EnterCreditCardDialog_ViewBinding(final EnterCreditCardDialog target, View source) {
    this.target = target;

    View view;
    target.inputCCNumber = Utils.findRequiredViewAsType(source, R.id.cc_number, "field 'inputCCNumber'", EditText.class);
    target.inputFirstName = Utils.findRequiredViewAsType(source, R.id.cc_first_name, "field 'inputFirstName'", EditText.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.cc_last_name, "field 'inputLastName'", EditText.class);
    target.inputExpMonth = Utils.findRequiredViewAsType(source, R.id.cc_exp_month, "field 'inputExpMonth'", EditText.class);
    target.inputExpYear = Utils.findRequiredViewAsType(source, R.id.cc_exp_year, "field 'inputExpYear'", EditText.class);
    target.inputCVV = Utils.findRequiredViewAsType(source, R.id.cc_cvv, "field 'inputCVV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // does not call onContinueClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.ccIcon = Utils.findRequiredViewAsType(source, R.id.cc_icon, "field 'ccIcon'", ImageView.class);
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
    EnterCreditCardDialog target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCCNumber = null;
    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputExpMonth = null;
    target.inputExpYear = null;
    target.inputCVV = null;
    target.btnContinue = null;
    target.radioGroup = null;
    target.ccIcon = null;

    // The button views are kept only so their click listeners can be removed here.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
