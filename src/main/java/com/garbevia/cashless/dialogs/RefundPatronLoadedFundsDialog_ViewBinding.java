/*
 * Connects RefundPatronLoadedFundsDialog to its inflated layout. The constructor finds each
 * required view by id, stores it in the dialog's package-private field, and routes the refund and
 * cancel buttons to onRefundClick and onCancelClick. unbind nulls those fields, removes both click
 * listeners and clears target, so a second call throws IllegalStateException.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;
import com.garbevia.cashless.widgets.CustomEditText;

public class RefundPatronLoadedFundsDialog_ViewBinding implements Unbinder {
  private RefundPatronLoadedFundsDialog target;

  /**
   * The two button views are kept only so that unbind can remove their click listeners.
   */
  private View view2131165239;

  private View view2131165229;

  @UiThread
  public RefundPatronLoadedFundsDialog_ViewBinding(final RefundPatronLoadedFundsDialog target,
      View source) {
    this.target = target;

    View view;
    // btn_refund is both the btnRefund field and a click target, so it is found once and then cast
    // to Button. castView throws if the view is of another type, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'onRefundClick'");
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", Button.class);
    view2131165239 = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // calls onRefundClick, and through it onRefund, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefundClick();
      }
    });
    target.txtUid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'txtUid'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'txtEmail'", TextView.class);
    target.balanceView = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balanceView'", TextView.class);
    // The amount field must be a CustomEditText, the declared type of refundAmountInput; another
    // type makes this lookup throw.
    target.refundAmountInput = Utils.findRequiredViewAsType(source, R.id.refund_amount, "field 'refundAmountInput'", CustomEditText.class);
    target.referenceInput = Utils.findRequiredViewAsType(source, R.id.reference, "field 'referenceInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view2131165229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundPatronLoadedFundsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the cleanup makes a repeated unbind fail at the null
    // check above.
    this.target = null;

    target.btnRefund = null;
    target.txtUid = null;
    target.txtEmail = null;
    target.balanceView = null;
    target.refundAmountInput = null;
    target.referenceInput = null;

    // Removing the listeners stops the buttons from keeping references to the dialog after unbind.
    view2131165239.setOnClickListener(null);
    view2131165239 = null;
    view2131165229.setOnClickListener(null);
    view2131165229 = null;
  }
}
