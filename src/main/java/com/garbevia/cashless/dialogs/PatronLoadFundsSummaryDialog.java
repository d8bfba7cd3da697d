/*
 * Shows a read-only summary of a pending fund load onto a patron's cashless tag and asks the
 * operator to confirm it. newInstance packs the tag, email, amount and reference into the fragment
 * arguments, onCreate reads them back, and onCreateDialog inflates the layout, binds the views
 * through ButterKnife and fills them in. onAttach takes both listeners by casting the host
 * activity, so that activity must implement PatronLoadFundsSummaryDialogListener and
 * CancelDialogListener. The load-funds button dismisses the dialog and calls onLoadFunds, and the
 * cancel button dismisses it and calls onDialogCancel; setCancelable(false) keeps back presses and
 * outside taps from closing it any other way.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.MenuCurrency;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.utils.DisplayPriceFormatter;

public class PatronLoadFundsSummaryDialog extends DialogFragment {

    private static final String TAG = PatronLoadFundsSummaryDialog.class.getName();

    @BindView(R.id.uid)
    TextView txtUid;
    @BindView(R.id.email)
    TextView txtEmail;
    @BindView(R.id.label_pin)
    TextView labelPin;
    @BindView(R.id.pin)
    TextView txtPin;
    @BindView(R.id.amount)
    TextView txtAmount;
    @BindView(R.id.reference)
    TextView txtReference;
    @BindView(R.id.current_balance)
    TextView txtCurrentBalance;
    @BindView(R.id.label_current_balance)
    TextView labelCurrentBalance;

    private CashlessTag cashlessTag;
    private String email;
    private String amount;
    private String reference;
    private PatronLoadFundsSummaryDialogListener mListener;
    private CancelDialogListener mCancelListener;

    /**
     * The values travel in the arguments Bundle so the framework can restore them when it
     * recreates the fragment; the keys written here must match those read in onCreate.
     */
    public static PatronLoadFundsSummaryDialog newInstance(final CashlessTag cashlessTag, final String email, final String amount, final String reference) {
        PatronLoadFundsSummaryDialog dialog = new PatronLoadFundsSummaryDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashless_tag", cashlessTag);
        bundle.putString("email", email);
        bundle.putString("amount", amount);
        bundle.putString("reference", reference);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag must be non-null, since onCreateDialog dereferences it directly.
        cashlessTag = getArguments().getParcelable("cashless_tag");
        email = getArguments().getString("email");
        amount = getArguments().getString("amount");
        reference = getArguments().getString("reference");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_patron_loaded_funds_summary, null);
        // Binding must run before any @BindView field below is used; it also attaches the two
        // @OnClick handlers to their buttons.
        ButterKnife.bind(this, view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        txtUid.setText(cashlessTag.getUid());

        // The email on the tag's patron takes precedence, and the email passed to newInstance is
        // used only when the tag has no patron.
        if( cashlessTag.getPatron() != null ) {
            txtEmail.setText(cashlessTag.getPatron().getEmail());
        } else {
            txtEmail.setText(email);
        }

        // Both branches show the balance row; without a closed-loop funds record the text is a
        // formatted 0.0 in USD.
        if( cashlessTag.getClosedLoop() != null && cashlessTag.getClosedLoop().getPatronLoadedFunds() != null ) {
            labelCurrentBalance.setVisibility(View.VISIBLE);
            txtCurrentBalance.setVisibility(View.VISIBLE);
            String balance = DisplayPriceFormatter.format(cashlessTag.getClosedLoop().getPatronLoadedFunds().getBalance(), MenuCurrency.USD);
            txtCurrentBalance.setText(balance);
        } else {
            labelCurrentBalance.setVisibility(View.VISIBLE);
            txtCurrentBalance.setVisibility(View.VISIBLE);
            String balance = DisplayPriceFormatter.format(0.0, MenuCurrency.USD);
            txtCurrentBalance.setText(balance);
        }

        // This summary never shows the PIN label or field.
        labelPin.setVisibility(View.GONE);
        txtPin.setVisibility(View.GONE);
        // Amount and reference are shown exactly as the caller's strings, with no formatting.
        txtAmount.setText(amount);
        txtReference.setText(reference);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the activity lacks that interface; onAttach runs
        // before onCreate and onCreateDialog, so both listeners are set before any click can
        // arrive.
        mListener = (PatronLoadFundsSummaryDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @OnClick(R.id.btn_load_funds)
    void onLoadFundsClick() {
        dismiss();
        mListener.onLoadFunds();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    /**
     * The host activity implements this to carry out the load once the operator confirms the
     * summary.
     */
    public interface PatronLoadFundsSummaryDialogListener {
        void onLoadFunds();
    }
}
