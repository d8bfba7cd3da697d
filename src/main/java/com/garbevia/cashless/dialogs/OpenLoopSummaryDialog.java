/*
 * Shows a summary of an open loop registration and reports the user's choice to the host activity.
 * newInstance packs six strings into the arguments bundle. onCreateDialog inflates the layout,
 * binds the views through ButterKnife and fills them from that bundle. onAttach casts the activity
 * to both listener interfaces, so the host must implement both or attaching fails with a
 * ClassCastException. Each button dismisses the dialog first and then calls exactly one listener.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.interfaces.CancelDialogListener;

/**
 * Last step before an open loop is registered: shows the UID, email, masked PIN, the card's last
 * four digits and the billing address. It cannot be cancelled by back or outside touch.
 */
public class OpenLoopSummaryDialog extends DialogFragment {

    @BindView(R.id.uid)
    TextView txtUid;
    @BindView(R.id.email)
    TextView txtEmail;
    @BindView(R.id.pin)
    TextView txtPin;
    @BindView(R.id.last_four)
    TextView txtLastFour;
    @BindView(R.id.address)
    TextView txtAddress;
    @BindView(R.id.zip_code)
    TextView txtZipCode;

    /**
     * Set in onAttach from the host activity and called only by the register button.
     */
    private OpenLoopSummaryDialogListener mListener;
    private CancelDialogListener mCancelListener;

    public static OpenLoopSummaryDialog newInstance(final String uid, final String email, final String pin,
                                                    final String lastFour, final String address, final String zipCode) {
        OpenLoopSummaryDialog dialog = new OpenLoopSummaryDialog();
        dialog.setCancelable(false);
        // These keys must match the ones read in onCreateDialog; a mismatched key leaves that
        // field showing empty text, since getString returns null.
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("email", email);
        bundle.putString("pin", pin);
        bundle.putString("last_four", lastFour);
        bundle.putString("address", address);
        bundle.putString("zip_code", zipCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with a null parent because the AlertDialog supplies the container once the view
        // is passed to setView.
        View view = inflater.inflate(R.layout.dialog_open_loop_summary, null);
        // Binding must happen before the txt fields are touched, as they stay null until the
        // generated binding assigns them.
        ButterKnife.bind(this, view);

        Bundle arguments = getArguments();
        String pin = arguments.getString("pin");
        txtUid.setText(arguments.getString("uid"));
        txtEmail.setText(arguments.getString("email"));
        // Only the PIN's last two digits are shown, as on the tag screen.
        if (pin == null || pin.length() < 2) {
            txtPin.setText(R.string.text_no_response);
        } else {
            txtPin.setText(getString(R.string.masked_pin, pin.substring(pin.length() - 2)));
        }
        txtLastFour.setText(arguments.getString("last_four"));
        txtAddress.setText(arguments.getString("address"));
        txtZipCode.setText(arguments.getString("zip_code"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts target the same activity, so one host object receives both the register and
        // cancel callbacks.
        mListener = (OpenLoopSummaryDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @OnClick(R.id.btn_register)
    void onRegisterClick() {
        // The dismissal is requested before the host is notified, so anything the listener opens
        // comes after this dialog's removal.
        dismiss();
        mListener.onRegisterOpenLoop();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    /**
     * Implemented by the host activity; called once per handled register tap.
     */
    public interface OpenLoopSummaryDialogListener {
        void onRegisterOpenLoop();
    }
}
