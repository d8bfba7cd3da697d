/*
 * Collects an email and possibly a new PIN, re-checks the Continue button on every keystroke, and
 * reports the result back to the host activity. The tag and flow type travel in the fragment
 * arguments. They are read in onCreate and decide pinNeeded before the view is built. Continue and
 * Cancel both dismiss the dialog first and then call the activity, which must implement both
 * listener interfaces.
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
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.FlowType;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CashlessTag;

/**
 * Asks for the patron's email and, when the tag has no PIN yet, a new four-digit PIN, before an
 * open loop is registered or patron funds are loaded. It cannot be cancelled by back or outside
 * touch.
 */
public class EnterEmailAndPinDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.email)
    EditText inputEmail;
    @BindView(R.id.pin)
    EditText inputPin;
    @BindView(R.id.confirm_pin)
    EditText inputConfirmPin;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    private CashlessTag tag;
    private FlowType flowType;
    /**
     * True when the tag's PIN is null or empty; it is fixed for the dialog's lifetime.
     */
    private boolean pinNeeded;
    private EnterEmailAndPinDialogListener mListener;
    private CancelDialogListener mCancelListener;

    public static EnterEmailAndPinDialog newInstance(final CashlessTag tag, final FlowType flowType) {
        EnterEmailAndPinDialog dialog = new EnterEmailAndPinDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        // Stored in the arguments rather than in fields, so they survive the system recreating the
        // fragment.
        bundle.putParcelable("cashless_tag", tag);
        bundle.putSerializable("flow_type", flowType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getArguments().getParcelable("cashless_tag");
        flowType = (FlowType) getArguments().getSerializable("flow_type");
        // For example, a PIN of "" counts as none, so the PIN fields are shown.
        pinNeeded = tag.getPin() == null || tag.getPin().isEmpty();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_enter_email_and_pin, null);
        ButterKnife.bind(this, view);

        if (tag.getPatron() != null && tag.getPatron().getEmail() != null) {
            inputEmail.setText(tag.getPatron().getEmail());
        }
        // A tag that already has a PIN keeps it; only the email is asked for.
        if (!pinNeeded) {
            inputPin.setVisibility(View.GONE);
            inputConfirmPin.setVisibility(View.GONE);
        }
        // Called once by hand, because the email is prefilled before the listeners are attached
        // and so triggers no callback.
        validateFields();
        // One watcher serves all three fields, so any edit re-runs the full validation.
        inputEmail.addTextChangedListener(this);
        inputPin.addTextChangedListener(this);
        inputConfirmPin.addTextChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement both interfaces.
        mListener = (EnterEmailAndPinDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        validateFields();
    }

    /**
     * Continue needs a valid email and, when a PIN is asked for, two equal four-digit PINs.
     */
    private void validateFields() {
        String pin = inputPin.getText().toString();
        btnContinue.setEnabled(Patterns.EMAIL_ADDRESS.matcher(inputEmail.getText().toString()).matches()
                && (!pinNeeded || (pin.matches("[0-9]{4}") && pin.equals(inputConfirmPin.getText().toString()))));
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        dismiss();
        // The PIN is passed as null when none was asked for, so a hidden empty field is never
        // reported as a PIN; the email is passed untrimmed.
        mListener.onEmailAndPinEntered(inputEmail.getText().toString(), pinNeeded ? inputPin.getText().toString() : null, flowType);
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        // Cancel is reported through a separate listener, not onEmailAndPinEntered, so the host
        // can tell the two exits apart.
        mCancelListener.onDialogCancel();
    }

    public interface EnterEmailAndPinDialogListener {
        void onEmailAndPinEntered(String email, String pin, FlowType flowType);
    }
}
