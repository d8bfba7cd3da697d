/*
 * Connects PatronLoadFundsSummaryDialog to its inflated layout. The constructor finds each
 * required view by id, stores it in the dialog's package-private field, and attaches click
 * listeners that forward the load-funds and cancel buttons to onLoadFundsClick and onCancelClick.
 * unbind undoes this by nulling those fields and removing the listeners. It can run only once,
 * because it clears target first and a second call then throws IllegalStateException.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class PatronLoadFundsSummaryDialog_ViewBinding implements Unbinder {
  private PatronLoadFundsSummaryDialog target;

  /**
   * The two button views are kept only so that unbind can remove their click listeners.
   */
  private View view2131165236;

  private View view2131165229;

  @UiThread
  public PatronLoadFundsSummaryDialog_ViewBinding(final PatronLoadFundsSummaryDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, and the quoted text names the field in that error.
    target.txtUid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'txtUid'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'txtEmail'", TextView.class);
    target.labelPin = Utils.findRequiredViewAsType(source, R.id.label_pin, "field 'labelPin'", TextView.class);
    target.txtPin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'txtPin'", TextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'txtAmount'", TextView.class);
    target.txtReference = Utils.findRequiredViewAsType(source, R.id.reference, "field 'txtReference'", TextView.class);
    target.txtCurrentBalance = Utils.findRequiredViewAsType(source, R.id.current_balance, "field 'txtCurrentBalance'", TextView.class);
    target.labelCurrentBalance = Utils.findRequiredViewAsType(source, R.id.label_current_balance, "field 'labelCurrentBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_load_funds, "method 'onLoadFundsClick'");
    view2131165236 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap calls onLoadFundsClick once instead of dismissing and notifying twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadFundsClick();
      }
    });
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
    PatronLoadFundsSummaryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the cleanup is what makes a repeated unbind fail at the
    // null check above.
    this.target = null;

    target.txtUid = null;
    target.txtEmail = null;
    target.labelPin = null;
    target.txtPin = null;
    target.txtAmount = null;
    target.txtReference = null;
    target.txtCurrentBalance = null;
    target.labelCurrentBalance = null;

    // Removing the listeners stops the button views from keeping references to the dialog after
    // unbind.
    view2131165236.setOnClickListener(null);
    view2131165236 = null;
    view2131165229.setOnClickListener(null);
    view2131165229 = null;
  }
}
