/*
 * Connects the tag information screen's details list to its field when the screen is bound, and
 * clears that field again on unbind.
 */
package com.garbevia.cashless.activities;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * Binds the tag screen's list of details.
 */
public class CashlessTagInformationActivity_ViewBinding implements Unbinder {
  private CashlessTagInformationActivity target;

  @UiThread
  public CashlessTagInformationActivity_ViewBinding(CashlessTagInformationActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashlessTagInformationActivity_ViewBinding(CashlessTagInformationActivity target, View source) {
    this.target = target;

    // Fails with an exception naming detailsListView if the layout lacks R.id.cashless_details.
    target.detailsListView = Utils.findRequiredViewAsType(source, R.id.cashless_details, "field 'detailsListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashlessTagInformationActivity target = this.target;
    // A second unbind is refused with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsListView = null;
  }
}
