/*
 * Shows a modal dialog for a wristband tag that displays its uid, offers every CashlessTagStatus
 * in a spinner, and can take a new four-digit PIN entered twice. The tag arrives through the
 * fragment arguments. selectedStatus starts at the tag's status and follows the spinner, and
 * pinEntryShown is toggled by the change-PIN button to show or hide the PIN fields. While PIN
 * entry is shown, afterTextChanged decides whether Save is enabled, and onSaveClick reports to the
 * host only when the status changed or a PIN was requested. Save and Cancel both hide the keyboard
 * and dismiss the dialog before calling the host activity.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.CashlessTagStatus;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CashlessTag;

public class EditWristbandDialog extends DialogFragment implements TextWatcher {

    private EditWristbandDialogListener mListener;
    private CancelDialogListener mCancelListener;

    @BindView(R.id.uid)
    TextView uidView;
    @BindView(R.id.status)
    Spinner statusSpinner;
    @BindView(R.id.btn_change_pin)
    Button changePinButton;
    @BindView(R.id.pin)
    EditText inputPin;
    @BindView(R.id.confirm_pin)
    EditText inputConfirmPin;
    @BindView(R.id.btn_save)
    Button saveButton;

    /**
     * Read from the arguments in onCreate; its status is compared with selectedStatus when Save is
     * pressed.
     */
    private CashlessTag cashlessTag;
    /**
     * True while the PIN fields are visible and toggled only by onChangePinClick; it decides
     * whether afterTextChanged acts and whether save counts as a change.
     */
    private boolean pinEntryShown;
    /**
     * Mirrors the spinner selection and starts as the tag's own status.
     */
    private CashlessTagStatus selectedStatus;

    public static EditWristbandDialog newInstance(CashlessTag cashlessTag) {
        EditWristbandDialog fragment = new EditWristbandDialog();
        // Not cancelable, so the dialog closes only through Save or Cancel.
        fragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putParcelable("cashless_tag", cashlessTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cashlessTag = getArguments().getParcelable("cashless_tag");
        // Needs a non-null tag with a non-null status, because the status ordinal becomes the
        // spinner's starting position.
        selectedStatus = cashlessTag.getStatus();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_edit_wristband, null);

        ButterKnife.bind(this, dialogView);

        uidView.setText(cashlessTag.getUid());
        // Both PIN fields are watched from the start, but afterTextChanged ignores their edits
        // until PIN entry is shown.
        inputPin.addTextChangedListener(this);
        inputConfirmPin.addTextChangedListener(this);

        // The adapter is built from CashlessTagStatus.values(), so spinner position i is the enum
        // ordinal i; both setSelection and onItemSelected rely on this.
        statusSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_dialog_spinner,
                CashlessTagStatus.values()));
        // For example, a tag whose status has ordinal 2 opens with the third spinner entry
        // selected.
        statusSpinner.setSelection(selectedStatus.ordinal());
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight back to the enum through the same ordering used by
                // the adapter.
                selectedStatus = CashlessTagStatus.values()[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            // Keeps the keyboard hidden when the dialog opens; it is shown only when the user asks
            // to change the PIN.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        return dialog;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement both callback interfaces
        mListener = (EditWristbandDialogListener) context;
        // A host that lacks either interface fails with a ClassCastException on these casts.
        mCancelListener = (CancelDialogListener) context;
    }

    /**
     * Interface to be implemented in order to listen to the Edit Wristband dialog
     */
    public interface EditWristbandDialogListener {
        void onSaveWristbandClick(CashlessTagStatus status, String pin);
    }

    @OnClick(R.id.btn_change_pin)
    void onChangePinClick() {
        // May be null, so every keyboard call below is guarded.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!pinEntryShown) {
            pinEntryShown = true;
            inputPin.setVisibility(View.VISIBLE);
            inputConfirmPin.setVisibility(View.VISIBLE);
            // Save is disabled the moment PIN entry opens, and only two matching four-character
            // entries enable it again.
            saveButton.setEnabled(false);
            changePinButton.setText(R.string.btn_do_not_change_pin);

            inputPin.requestFocus();
            if(imm != null){
                imm.showSoftInput(inputPin, 0);
            }
        } else {
            pinEntryShown = false;
            inputPin.setVisibility(View.GONE);
            inputConfirmPin.setVisibility(View.GONE);
            // pinEntryShown is already false, so the watcher calls this text clearing triggers do
            // nothing; a later Save with a changed status then sends an empty PIN string.
            inputPin.setText("");
            inputConfirmPin.setText("");
            // Enables Save again because leaving PIN entry returns the dialog to a status-only
            // edit.
            saveButton.setEnabled(true);
            changePinButton.setText(R.string.btn_change_pin);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputPin.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pinEntryShown) {
            // Both fields must hold exactly four characters before they are compared; for example,
            // "1234" and "1243" disable Save and flag the confirm field, while "123" and "1234"
            // only disable Save and clear any errors.
            if (inputPin.getText().length() == 4 && inputConfirmPin.getText().length() == 4) {
                if (inputPin.getText().toString().equals(inputConfirmPin.getText().toString())) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                    inputConfirmPin.setError(getActivity().getString(R.string.error_pin_mismatch));
                }
            } else {
                saveButton.setEnabled(false);
                // Errors are cleared whenever either field is not four characters long, so a
                // mismatch message disappears once the user deletes a digit.
                inputPin.setError(null);
                inputConfirmPin.setError(null);
            }
        }
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputPin.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Dismisses the dialog before the host is called, in the same order as cancel.
        dismiss();
        // For example, an unchanged status with PIN entry closed sends nothing, while a changed
        // status with PIN entry closed sends the empty PIN text.
        if (cashlessTag.getStatus() != selectedStatus || pinEntryShown) {
            mListener.onSaveWristbandClick(selectedStatus, inputPin.getText().toString());
        }
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputPin.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dismiss();
        mCancelListener.onDialogCancel();
    }
}
