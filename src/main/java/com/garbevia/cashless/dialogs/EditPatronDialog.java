/*
 * Shows a modal form for editing a patron's name, email, phone, emergency contact and allergies,
 * prefilled from the Patron given to newInstance. newInstance stores the patron in the fragment
 * arguments and onCreate reads it back. onCreateDialog then inflates the layout, binds the views
 * with ButterKnife, fills the fields and starts watching text. Save stays disabled until first
 * name, last name and a well-formed email are all present, and validateFields rechecks this on
 * every edit to those three fields. Save or Cancel dismisses the dialog and then reports to the
 * host activity, which onAttach requires to implement both listener interfaces.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.Patron;

public class EditPatronDialog extends DialogFragment implements TextWatcher {

    /**
     * Set from the host activity in onAttach; it receives the field values when Save is pressed.
     */
    private EditPatronDialogListener mListener;

    /**
     * Also set from the host activity in onAttach; it is notified after Cancel dismisses the
     * dialog.
     */
    private CancelDialogListener mCancelListener;

    @BindView(R.id.first_name)
    EditText inputFirstName;
    @BindView(R.id.last_name)
    EditText inputLastName;
    @BindView(R.id.email)
    EditText inputEmail;
    @BindView(R.id.phone)
    EditText inputPhone;
    @BindView(R.id.emergency_contact_name)
    EditText inputEmergencyContactName;
    @BindView(R.id.emergency_contact_phone)
    EditText inputEmergencyContactPhone;
    @BindView(R.id.allergies)
    EditText inputAllergies;
    /**
     * Its enabled state is set only by validateFields.
     */
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * May be null, in which case onCreateDialog leaves every field empty and Save opens disabled.
     */
    private Patron patron;

    public static EditPatronDialog newInstance(Patron patron) {
        EditPatronDialog fragment = new EditPatronDialog();
        // Not cancelable, so a back press or an outside touch does not close it; only Save and
        // Cancel do, and each one reports to the host.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        // The patron travels in the arguments Bundle under the key that onCreate reads back, so it
        // is kept when the fragment is recreated.
        args.putParcelable("patron", patron);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onCreate runs before onCreateDialog; getArguments is non-null when the
        // fragment was created through newInstance.
        patron = getArguments().getParcelable("patron");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // called.
        final View dialogView = inflater.inflate(R.layout.dialog_edit_patron, null);

        // Must run before any field access below, because it assigns the @BindView fields and
        // hooks up the @OnClick methods.
        ButterKnife.bind(this, dialogView);

        if (patron != null) {

            // Each field is filled only when its value is non-null; otherwise the layout's default
            // text stays.
            if (patron.getFirstName() != null) {
                inputFirstName.setText(patron.getFirstName());
            }

            if (patron.getLastName() != null) {
                inputLastName.setText(patron.getLastName());
            }

            if (patron.getEmail() != null) {
                inputEmail.setText(patron.getEmail());
            }

            if (patron.getPhone() != null) {
                inputPhone.setText(patron.getPhone());
            }

            if (patron.getEmergencyContactName() != null) {
                inputEmergencyContactName.setText(patron.getEmergencyContactName());
            }

            if (patron.getEmergencyContactPhone() != null) {
                inputEmergencyContactPhone.setText(patron.getEmergencyContactPhone());
            }

            if (patron.getAllergies() != null) {
                inputAllergies.setText(patron.getAllergies());
            }
        }

        // Runs before the watchers are attached so that Save's first state matches the prefilled
        // values; for example, a patron with both names but no email opens with Save disabled.
        validateFields();

        // Only the three validated fields are watched, so edits to phone, emergency contact or
        // allergies never change Save's state.
        inputFirstName.addTextChangedListener(this);
        inputLastName.addTextChangedListener(this);
        inputEmail.addTextChangedListener(this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            // Keeps the soft keyboard from opening on its own when the dialog appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        return dialog;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement both callback interfaces
        mListener = (EditPatronDialogListener) context;
        // A host that lacks either interface fails with a ClassCastException on these casts.
        mCancelListener = (CancelDialogListener) context;
    }

    /**
     * Interface to be implemented in order to listen to the Edit Patron dialog
     */
    public interface EditPatronDialogListener {
        void onSavePatronClick(String firstName, String lastName, String email, String phone,
                               String emergencyName, String emergencyPhone, String allergies);
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        String firstName = inputFirstName.getText().toString().trim();
        String lastName = inputLastName.getText().toString().trim();
        // Email is not trimmed, but Save can only be enabled when the email pattern matches the
        // whole text, and that rules out surrounding spaces.
        String email = inputEmail.getText().toString();
        String phone = inputPhone.getText().toString().trim();
        String emergencyName = inputEmergencyContactName.getText().toString().trim();
        String emergencyPhone = inputEmergencyContactPhone.getText().toString().trim();
        String allergies = inputAllergies.getText().toString().trim();
        // The values are copied into locals first, so the host callback below runs after the
        // dialog is already closed.
        dismiss();
        mListener.onSavePatronClick(firstName, lastName, email, phone, emergencyName,
                emergencyPhone, allergies);
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        // Dismisses the dialog before notifying the host, in the same order as save.
        mCancelListener.onDialogCancel();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any change to first name, last name or email rechecks whether Save is enabled.
        validateFields();
    }

    private void validateFields() {
        // All four checks must pass; for example, with both names filled and the email text "ana",
        // Save stays disabled because the pattern needs an @ and a domain.
        if (inputFirstName.getText().length() > 0 && inputLastName.getText().length() > 0
                && inputEmail.getText().length() > 0
                && Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString()).matches()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }
}
