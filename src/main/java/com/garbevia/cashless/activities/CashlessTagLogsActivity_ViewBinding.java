/*
 * Attaches the logs screen's list view to its field on bind and detaches it on unbind.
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
 * Binds the logs screen's list.
 */
public class CashlessTagLogsActivity_ViewBinding implements Unbinder {
  private CashlessTagLogsActivity target;

  @UiThread
  public CashlessTagLogsActivity_ViewBinding(CashlessTagLogsActivity target) {
    // Without an explicit root view, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashlessTagLogsActivity_ViewBinding(CashlessTagLogsActivity target, View source) {
    this.target = target;

    // Throws, naming logsListView, if R.id.logs is missing from the layout.
    target.logsListView = Utils.findRequiredViewAsType(source, R.id.logs, "field 'logsListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashlessTagLogsActivity target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logsListView = null;
  }
}
