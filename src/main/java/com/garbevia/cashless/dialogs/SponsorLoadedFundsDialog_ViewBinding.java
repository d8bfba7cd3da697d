/*
 * Looks up every view of the sponsor funds layout by id and assigns it to the dialog's
 * package-private fields. It attaches debouncing click listeners that call the dialog's continue
 * and cancel handlers. The constructor must run on the UI thread, as its annotation states. unbind
 * nulls the fields, removes both listeners and marks the binding cleared, so a second unbind
 * throws IllegalStateException.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * Binds the sponsor funds dialog's views and its continue and cancel handlers.
 */
public class SponsorLoadedFundsDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this.
   */
  private SponsorLoadedFundsDialog target;

  /**
   * Holds the continue button so unbind can remove its listener.
   */
  private View view2131165231;

  /**
   * Holds the cancel button so unbind can remove its listener.
   */
  private View view2131165229;

  @UiThread
  public SponsorLoadedFundsDialog_ViewBinding(final SponsorLoadedFundsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the given type.
    target.reasonInput = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reasonInput'", EditText.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.currentAmountView = Utils.findRequiredViewAsType(source, R.id.current_amount, "field 'currentAmountView'", TextView.class);
    target.newAmountView = Utils.findRequiredViewAsType(source, R.id.new_amount, "field 'newAmountView'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
    target.uidView = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uidView'", TextView.class);
    target.promotionNameView = Utils.findRequiredViewAsType(source, R.id.promotion_name, "field 'promotionNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
    view2131165231 = view;
    // Debouncing prevents a double tap from submitting the funds load twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view2131165229 = view;
    // Cancel gets the same debouncing, so one tap produces one onDialogCancel.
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
    SponsorLoadedFundsDialog target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonInput = null;
    target.titleView = null;
    target.currentAmountView = null;
    target.newAmountView = null;
    target.arrowView = null;
    target.uidView = null;
    target.promotionNameView = null;

    view2131165231.setOnClickListener(null);
    view2131165231 = null;
    view2131165229.setOnClickListener(null);
    view2131165229 = null;
  }
}
