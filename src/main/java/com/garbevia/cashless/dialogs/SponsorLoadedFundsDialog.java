/*
 * Asks the user to confirm loading a sponsor promotion onto a UID, shown either as a reload from
 * the current balance or as a first load. It also collects a free-text reason and hands the funds,
 * promotion and reason back to the host activity. newInstance stores the inputs in the arguments
 * bundle, onCreate copies them into fields, and onCreateDialog fills the views from those fields.
 * onAttach casts the activity to both listener interfaces. The soft keyboard is forced open for
 * the reason field.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.MenuCurrency;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsPromotion;
import com.garbevia.cashless.utils.DisplayPriceFormatter;

/**
 * Confirms loading or reloading a sponsor's loaded funds onto a UID and collects a reason; it
 * cannot be cancelled by back or outside touch.
 */
public class SponsorLoadedFundsDialog extends DialogFragment {

    @BindView(R.id.reason)
    EditText reasonInput;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.current_amount)
    TextView currentAmountView;
    @BindView(R.id.new_amount)
    TextView newAmountView;
    @BindView(R.id.arrow)
    ImageView arrowView;
    @BindView(R.id.uid)
    TextView uidView;
    @BindView(R.id.promotion_name)
    TextView promotionNameView;

    /**
     * Read from the arguments in onCreate and returned to the listener unchanged on continue; its
     * id decides between the reload and first-load layouts.
     */
    private SponsorLoadedFunds sponsorLoadedFunds;
    private SponsorLoadedFundsPromotion promotion;
    private CancelDialogListener mCancelListener;
    private SponsorLoadedFundsDialogListener mListener;
    /**
     * UID of the tag being loaded; only displayed, never passed back to the listener.
     */
    private String uid;

    /**
     * The funds, promotion and UID go into the arguments bundle so they survive the fragment being
     * recreated; keys must match onCreate.
     */
    public static SponsorLoadedFundsDialog newInstance(final String uid,
                                                      final SponsorLoadedFunds sponsorLoadedFunds,
                                                      final SponsorLoadedFundsPromotion promotion) {
        SponsorLoadedFundsDialog dialog = new SponsorLoadedFundsDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("sponsor_loaded_funds", sponsorLoadedFunds);
        bundle.putParcelable("promotion", promotion);
        bundle.putString("uid", uid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the fragment lifecycle, so these fields are set
        // by the time the views are filled; an absent key leaves null here and the later getName
        // or getId call throws NullPointerException.
        sponsorLoadedFunds = getArguments().getParcelable("sponsor_loaded_funds");
        promotion = getArguments().getParcelable("promotion");
        uid = getArguments().getString("uid");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_load_promotion, null);
        ButterKnife.bind(this, view);

        // Requires a non-null promotion; its name is shown in both the load and reload cases.
        promotionNameView.setText(promotion.getName());
        uidView.setText(uid);

        // A positive id means the balance already exists, so the dialog shows a reload from the
        // current balance to the promotion amount; otherwise it is a first load with only the
        // promotion amount and no arrow.
        if( sponsorLoadedFunds.getId() > 0 ) {
            titleView.setText(R.string.dlg_title_sponsor_loaded_funds_reload);
            // The new amount is the promotion amount itself, not a sum: for a balance of 5 and a
            // promotion of 20 the dialog shows 5 and 20, not 25.
            currentAmountView.setText(DisplayPriceFormatter.format(sponsorLoadedFunds.getCurrentBalance(), MenuCurrency.USD));
            newAmountView.setText(DisplayPriceFormatter.format(promotion.getAmount(), MenuCurrency.USD));
        }
        else {
            titleView.setText(R.string.dlg_title_sponsor_loaded_funds_load);
            arrowView.setVisibility(View.GONE);
            newAmountView.setVisibility(View.GONE);
            // With the arrow and new amount hidden, the promotion amount goes into the current
            // amount view so it still appears.
            currentAmountView.setText(DisplayPriceFormatter.format(promotion.getAmount(), MenuCurrency.USD));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        Dialog dialog = builder.create();

        // getWindow can be null before the dialog is shown, hence the check; ALWAYS_VISIBLE opens
        // the keyboard when the window gets focus so the reason can be typed at once.
        if( dialog.getWindow() != null )
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (SponsorLoadedFundsDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        dismiss();
        // The reason is passed as typed, with no trimming or empty check; an untouched field gives
        // an empty string.
        mListener.onSponsorLoadedFundsEntered(sponsorLoadedFunds, promotion, reasonInput.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        // Cancel goes to the shared CancelDialogListener rather than to
        // SponsorLoadedFundsDialogListener, so the host handles it like other dialog cancels.
        dismiss();
        mCancelListener.onDialogCancel();
    }

    /**
     * Implemented by the host activity; receives the same funds and promotion objects that were
     * read from the arguments.
     */
    public interface SponsorLoadedFundsDialogListener {
        void onSponsorLoadedFundsEntered(SponsorLoadedFunds sponsorLoadedFunds, SponsorLoadedFundsPromotion promotion, String reason);
    }
}
