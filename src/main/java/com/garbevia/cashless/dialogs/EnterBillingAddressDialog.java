/*
 * Collects a billing street address and a zip code in a modal dialog and hands both strings to the
 * host activity. afterTextChanged enables the Continue button once the address is non-empty and
 * the zip code has at least four characters. Continue and Cancel each dismiss the dialog first and
 * then call the matching host interface, which onAttach requires the activity to implement.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.interfaces.CancelDialogListener;

public class EnterBillingAddressDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.cc_address)
    EditText inputAddress;
    @BindView(R.id.cc_zip_code)
    EditText inputZipCode;


    private EnterBillingAddressDialogListener mListener;
    private CancelDialogListener mCancelListener;

    public static EnterBillingAddressDialog newInstance() {
        EnterBillingAddressDialog fragment = new EnterBillingAddressDialog();
        // Takes no arguments, and the dialog closes only through Continue or Cancel.
        fragment.setCancelable(false);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_enter_billing_address, null);
        ButterKnife.bind(this, dialogView);

        // Both fields share one watcher, so editing either one rechecks the whole condition.
        inputAddress.addTextChangedListener(this);
        inputZipCode.addTextChangedListener(this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement both callback interfaces
        mListener = (EnterBillingAddressDialog.EnterBillingAddressDialogListener) context;
        // A host that lacks either interface fails with a ClassCastException on these casts.
        mCancelListener = (CancelDialogListener) context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The address is checked without trimming, so a single space counts as filled; the zip
        // code needs more than three characters, so "1234" enables Continue while "123" does not.
        if (!inputAddress.getText().toString().isEmpty() && inputZipCode.getText().length() > 3) {
            btnContinue.setEnabled(true);
        } else {
            btnContinue.setEnabled(false);
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinue() {
        dismiss();
        // Both values are sent untrimmed, exactly as typed.
        mListener.onBillingAddressEntered(inputAddress.getText().toString(), inputZipCode.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    /**
     * Interface to be implemented in order to listen to the Enter Billing Address dialog
     */
    public interface EnterBillingAddressDialogListener {
        /**
         * Called after the dialog is dismissed, with the raw address and zip code text.
         */
        void onBillingAddressEntered(String address, String zipCode);
    }
}
