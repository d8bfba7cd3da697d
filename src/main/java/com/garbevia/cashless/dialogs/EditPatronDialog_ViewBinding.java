/*
 * Connects an EditPatronDialog to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the dialog's package-private fields, and attaches debounced click listeners
 * that call onSaveClick and onCancelClick. unbind reverses this: it nulls the dialog's view fields
 * and detaches both listeners, and it can succeed only once.
 */
package com.garbevia.cashless.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

public class EditPatronDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, where a null value marks the bindings as already released.
   */
  private EditPatronDialog target;

  /**
   * Holds the Save button so that unbind can detach its listener.
   */
  private View view2131165242;

  /**
   * Holds the Cancel button, which has no field on the dialog, so that unbind can detach its
   * listener.
   */
  private View view2131165229;

  @UiThread
  public EditPatronDialog_ViewBinding(final EditPatronDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception that names the field if the id is absent or the
    // view has the wrong type.
    target.inputFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'inputFirstName'", EditText.class);
    target.inputLastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'inputLastName'", EditText.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'inputEmail'", EditText.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'inputPhone'", EditText.class);
    target.inputEmergencyContactName = Utils.findRequiredViewAsType(source, R.id.emergency_contact_name, "field 'inputEmergencyContactName'", EditText.class);
    target.inputEmergencyContactPhone = Utils.findRequiredViewAsType(source, R.id.emergency_contact_phone, "field 'inputEmergencyContactPhone'", EditText.class);
    target.inputAllergies = Utils.findRequiredViewAsType(source, R.id.allergies, "field 'inputAllergies'", EditText.class);
    // The Save button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131165242 = view;
    // The debouncing listener drops a second rapid click, so a double tap does not run onSaveClick
    // twice.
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
    EditPatronDialog target = this.target;
    // A second unbind call throws here instead of reaching the already-nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputEmail = null;
    target.inputPhone = null;
    target.inputEmergencyContactName = null;
    target.inputEmergencyContactPhone = null;
    target.inputAllergies = null;
    target.btnSave = null;

    view2131165242.setOnClickListener(null);
    view2131165242 = null;
    view2131165229.setOnClickListener(null);
    view2131165229 = null;
  }
}
