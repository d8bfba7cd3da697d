/*
 * Binds the search screen's group list and UID field and wires the search button to onSearchClick;
 * unbind nulls the fields and removes the click listener.
 */
package com.garbevia.cashless.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * Binds the tag search screen's views and its search handler.
 */
public class TagSearchActivity_ViewBinding implements Unbinder {
  private TagSearchActivity target;

  /**
   * Held only so that unbind can detach the listener.
   */
  private View btnSearchView;

  @UiThread
  public TagSearchActivity_ViewBinding(TagSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagSearchActivity_ViewBinding(final TagSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if its id is missing from the layout.
    target.locationGroupsListView = Utils.findRequiredViewAsType(source, R.id.location_groups, "field 'locationGroupsListView'", ListView.class);
    target.inputUid = Utils.findRequiredViewAsType(source, R.id.uid, "field 'inputUid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    btnSearchView = view;
    // Debounced: a further click is ignored until the current one has been handled on the main
    // thread, so one tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSearchActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationGroupsListView = null;
    target.inputUid = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
