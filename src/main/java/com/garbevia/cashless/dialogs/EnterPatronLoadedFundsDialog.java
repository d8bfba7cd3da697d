/*
 * Collects a patron funds amount and a reference and passes both back to the host activity as
 * typed text. Only the amount field is watched, so it alone decides whether Continue can be
 * pressed. The host must implement both listener interfaces.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.interfaces.CancelDialogListener;

import java.math.BigDecimal;

/**
 * Asks for the amount of patron funds to load and its reference. It cannot be cancelled by back
 * or outside touch.
 */
public class EnterPatronLoadedFundsDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.amount)
    EditText inputAmount;
    @BindView(R.id.reference)
    EditText inputReference;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    private EnterPatronLoadedFundsDialogListener mListener;
    private CancelDialogListener mCancelListener;

    public static EnterPatronLoadedFundsDialog newInstance() {
        EnterPatronLoadedFundsDialog dialog = new EnterPatronLoadedFundsDialog();
        // Takes no arguments; everything the dialog reports comes from what is typed.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_enter_patron_loaded_funds, null);
        ButterKnife.bind(this, view);
        // Starts disabled because the amount field is empty and no text change has happened yet.
        btnContinue.setEnabled(false);
        // The reference field has no watcher, so it may be left empty.
        inputAmount.addTextChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that lacks either interface fails here with ClassCastException.
        mListener = (EnterPatronLoadedFundsDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Continue needs an amount above zero.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Examples: "12.50" gives signum 1 and enables Continue, while "0", "0.00" and "-5"
            // give 0 or -1 and disable it.
            btnContinue.setEnabled(new BigDecimal(s.toString()).signum() > 0);
        } catch (NumberFormatException e) {
            // Text that cannot be parsed, such as an empty field, "." or letters, also disables
            // Continue.
            btnContinue.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        dismiss();
        // The amount goes out as the raw string, not the parsed BigDecimal, so the listener must
        // parse it again.
        mListener.onPatronLoadedFundsEntered(inputAmount.getText().toString(), inputReference.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    public interface EnterPatronLoadedFundsDialogListener {
        void onPatronLoadedFundsEntered(String amount, String reference);
    }
}
