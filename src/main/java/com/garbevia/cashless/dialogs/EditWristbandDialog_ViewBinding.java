/*
 * Connects an EditWristbandDialog to its inflated layout. The constructor assigns the uid view,
 * the spinner, both PIN fields and the buttons to the dialog's fields, and attaches debounced
 * click listeners for change-PIN, Save and Cancel. unbind nulls those fields, detaches the three
 * listeners, and throws if it is called a second time.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class EditWristbandDialog_ViewBinding implements Unbinder {
  private EditWristbandDialog target;

  /**
   * Holds the change-PIN button so that unbind can remove its listener.
   */
  private View view2131165230;

  /**
   * Holds the Save button so that unbind can remove its listener.
   */
  private View view2131165242;

  /**
   * Holds the Cancel button, which has no field on the dialog, so that unbind can remove its
   * listener.
   */
  private View view2131165229;

  @UiThread
  public EditWristbandDialog_ViewBinding(final EditWristbandDialog target, View source) {
    this.target = target;

    View view;
    target.uidView = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uidView'", TextView.class);
    target.statusSpinner = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusSpinner'", Spinner.class);
    // Looked up once because it serves both as the changePinButton field and as the target of
    // onChangePinClick.
    view = Utils.findRequiredView(source, R.id.btn_change_pin, "field 'changePinButton' and method 'onChangePinClick'");
    target.changePinButton = Utils.castView(view, R.id.btn_change_pin, "field 'changePinButton'", Button.class);
    view2131165230 = view;
    // The debouncing listener drops a rapid second tap, so one double tap does not show the PIN
    // fields and hide them again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePinClick();
      }
    });
    target.inputPin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'inputPin'", EditText.class);
    target.inputConfirmPin = Utils.findRequiredViewAsType(source, R.id.confirm_pin, "field 'inputConfirmPin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'saveButton' and method 'onSaveClick'");
    target.saveButton = Utils.castView(view, R.id.btn_save, "field 'saveButton'", Button.class);
    view2131165242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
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
    EditWristbandDialog target = this.target;
    // A second unbind call throws here, because the target reference serves as the flag that
    // bindings are live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uidView = null;
    target.statusSpinner = null;
    target.changePinButton = null;
    target.inputPin = null;
    target.inputConfirmPin = null;
    target.saveButton = null;

    view2131165230.setOnClickListener(null);
    view2131165230 = null;
    view2131165242.setOnClickListener(null);
    view2131165242 = null;
    view2131165229.setOnClickListener(null);
    view2131165229 = null;
  }
}
