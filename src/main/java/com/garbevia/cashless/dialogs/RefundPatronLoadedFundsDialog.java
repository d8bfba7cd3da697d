/*
 * Lets the operator refund part or all of a patron's closed-loop balance on a cashless tag.
 * newInstance stores the tag in the arguments, and onCreateDialog reads the balance, shows it, and
 * prefills the refund field with the full balance. The fragment is the field's own TextWatcher:
 * onTextChanged rewrites each edit as an amount in cents, capped at the balance, and
 * afterTextChanged enables the refund button only for a nonzero amount no greater than the
 * balance. The refund button hands the amount and reference strings to the host's onRefund, and
 * cancel calls onDialogCancel; both listeners come from casting the activity in onAttach.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.utils.DisplayPriceFormatter;
import com.garbevia.cashless.widgets.CustomEditText;


public class RefundPatronLoadedFundsDialog extends DialogFragment implements TextWatcher {

    @BindView(R.id.btn_refund)
    Button btnRefund;
    @BindView(R.id.uid)
    TextView txtUid;
    @BindView(R.id.email)
    TextView txtEmail;
    @BindView(R.id.balance)
    TextView balanceView;
    @BindView(R.id.refund_amount)
    CustomEditText refundAmountInput;
    @BindView(R.id.reference)
    EditText referenceInput;

    private CancelDialogListener mCancelListener;
    private RefundPatronLoadedFundsDialogListener mListener;
    private CashlessTag tag;
    /**
     * Holds the last accepted amount text. onTextChanged skips text equal to it and restores it
     * when an edit would go over the balance.
     */
    private String current;
    /**
     * Holds the tag's balance, read once in onCreateDialog, and serves as the upper limit for the
     * refund amount.
     */
    private double balance;

    public static RefundPatronLoadedFundsDialog newInstance(final CashlessTag tag) {
        RefundPatronLoadedFundsDialog dialog = new RefundPatronLoadedFundsDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashless_tag", tag);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getArguments().getParcelable("cashless_tag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_refund_patron_loaded_funds, null);
        ButterKnife.bind(this, view);
        // The watcher is attached before the prefill below, so setting the field to the full
        // balance also runs afterTextChanged; a zero balance therefore starts with the button
        // disabled and the "Refund cannot be zero" error.
        refundAmountInput.addTextChangedListener(this);

        // The tag's closed loop, its patron-loaded funds and, two lines down, its patron must all
        // be non-null here.
        balance = tag.getClosedLoop().getPatronLoadedFunds().getBalance();
        current = DisplayPriceFormatter.formatNoCurrency(balance);
        txtUid.setText(tag.getUid());
        txtEmail.setText(tag.getPatron().getEmail());
        balanceView.setText(current);
        refundAmountInput.setText(current);
        // The cursor starts at the end so that typed digits append, which the cents shift in
        // onTextChanged relies on.
        refundAmountInput.setSelection(current.length());

        // Tapping the field moves the cursor back to the end, so edits can't land in the middle of
        // the amount.
        refundAmountInput.setOnClickListener(v -> {
            refundAmountInput.setSelection(current.length());
        });

        // ActionMode.Callback2 exists only from API 23. Returning false from onCreateActionMode
        // stops the selection menu from opening, so text can't be cut or pasted into the field.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            refundAmountInput.setCustomSelectionActionModeCallback(new ActionMode.Callback2() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (RefundPatronLoadedFundsDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @OnClick(R.id.btn_refund)
    void onRefundClick() {
        dismiss();
        // The amount is passed on as the field's formatted text, not as a number.
        mListener.onRefund(refundAmountInput.getText().toString(), referenceInput.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text equal to current is the prefill or the rewrite made by this method, so it is
        // skipped. The watcher is removed around the setText calls below so they don't re-enter
        // this method.
        if (!s.toString().equals(current)) {
            refundAmountInput.removeTextChangedListener(this);
            String number = s.toString();
            // A nonzero count means characters were inserted. A separator within the last two
            // characters gets a trailing 0: typing '.' after '12.50' gives '12.50.', then
            // '12.50.0', which becomes 125.00.
            if( count != 0 ) {
                String lastTwo = number.substring(number.length() - 2);
                if( lastTwo.contains(".") || lastTwo.contains(","))
                    number += "0";
            }

            // With the separators removed, the digits are read as cents: typing 3 after '12.50'
            // gives '12503', which is 125.03, and deleting from '12.50' leaves '12.5', which
            // becomes 125 and then 1.25.
            String cleanString = number.replaceAll("[,.]", "");
            double parsed = Double.parseDouble(cleanString);
            double result  = parsed / 100;

            // An amount within the balance is accepted and stored as current. Otherwise the last
            // accepted text comes back: with a balance of 20.00 and '12.50' shown, typing 3 gives
            // 125.03, so the field reverts to '12.50'.
            if( result <= balance ) {
                // The result is formatted like the starting amount, with two decimals and a '.'
                // separator; afterTextChanged parses it again with Double.valueOf.
                String formatted = DisplayPriceFormatter.formatNoCurrency(result);

                current = formatted;
                refundAmountInput.setText(formatted);
                refundAmountInput.setSelection(formatted.length());
            } else {
                refundAmountInput.setText(current);
                refundAmountInput.setSelection(current.length());
            }

            // The watcher is added back so the next user edit is handled again.
            refundAmountInput.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The checks run in order: an empty field gives "Cannot be empty", an amount over the
        // balance takes precedence over the zero check, and only an amount in (0, balance] enables
        // the refund button and clears the error.
        double refundAmount;
        if( s.length() > 0 ) {
            // Double.valueOf expects the '.' separator that the amount is formatted with.
            refundAmount = Double.valueOf(s.toString());

            // the refund amount cannot be greater than the balance on the card
            if( refundAmount > balance ) {
                btnRefund.setEnabled(false);
                refundAmountInput.setError("Refund greater than balance");
            }

            // the refund amount cannot be zero
            else if( refundAmount == 0 ) {
                btnRefund.setEnabled(false);
                refundAmountInput.setError("Refund cannot be zero");
            } else {
                btnRefund.setEnabled(true);
                refundAmountInput.setError(null);
            }
        } else {
            btnRefund.setEnabled(false);
            refundAmountInput.setError("Cannot be empty");
        }
    }

    /**
     * The host activity implements this to carry out the refund with the operator's amount and
     * reference text.
     */
    public interface RefundPatronLoadedFundsDialogListener {
        void onRefund(String refundAmount, String referenceNumber);
    }
}
