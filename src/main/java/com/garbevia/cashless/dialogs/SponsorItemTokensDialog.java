/*
 * Asks the operator to confirm loading a sponsor promotion's item tokens onto the tag with the
 * given uid, and to enter a reason. newInstance stores the uid, item token and promotion in the
 * arguments, and onCreate reads them back. onCreateDialog picks a load or a reload layout,
 * depending on whether the item token already has a positive id. Continue passes the token, the
 * promotion and the typed reason to the host's onSponsorItemTokensEntered, and cancel calls
 * onDialogCancel; both listeners come from casting the activity in onAttach, and the dialog is
 * non-cancelable.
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
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.ItemToken;
import com.garbevia.cashless.models.SponsorItemTokenPromotion;

public class SponsorItemTokensDialog extends DialogFragment {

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

    private ItemToken itemToken;
    private SponsorItemTokenPromotion promotion;
    private CancelDialogListener mCancelListener;
    private SponsorItemTokensDialogListener mListener;
    private String uid;

    /**
     * The keys written here must match those read in onCreate; the item token and the promotion
     * must be non-null, because onCreateDialog dereferences both.
     */
    public static SponsorItemTokensDialog newInstance(final String uid,
                                                      final ItemToken itemToken,
                                                      final SponsorItemTokenPromotion promotion) {
        SponsorItemTokensDialog dialog = new SponsorItemTokensDialog();
        dialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item_token", itemToken);
        bundle.putParcelable("promotion", promotion);
        bundle.putString("uid", uid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemToken = getArguments().getParcelable("item_token");
        promotion = getArguments().getParcelable("promotion");
        uid = getArguments().getString("uid");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_load_promotion, null);
        ButterKnife.bind(this, view);

        promotionNameView.setText(promotion.getName());
        uidView.setText(uid);

        // A positive id marks a token that already exists. That case shows the reload title with
        // the current quantity and the promotion quantity side by side; for example, id 7 with 3
        // tokens and a promotion of 10 shows "3" and "10". An id of zero or less shows the load
        // title with only the promotion quantity, and the arrow and second amount are hidden.
        if( itemToken.getId() > 0 ) {
            titleView.setText(R.string.dlg_title_sponsor_item_tokens_reload);
            currentAmountView.setText(String.valueOf(itemToken.getCurrentQuantity()));
            newAmountView.setText(String.valueOf(promotion.getQuantity()));
        }
        else {
            titleView.setText(R.string.dlg_title_sponsor_item_tokens_load);
            arrowView.setVisibility(View.GONE);
            newAmountView.setVisibility(View.GONE);
            currentAmountView.setText(String.valueOf(promotion.getQuantity()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        Dialog dialog = builder.create();

        // getWindow is checked for null before use. Forcing the soft keyboard visible lets the
        // operator start typing the reason straight away.
        if( dialog.getWindow() != null )
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException if the activity doesn't implement that interface.
        mListener = (SponsorItemTokensDialogListener) activity;
        mCancelListener = (CancelDialogListener) activity;
    }

    @OnClick(R.id.btn_continue)
    void onContinueClick() {
        dismiss();
        // The reason is passed exactly as typed and may be empty, since nothing here checks it.
        mListener.onSponsorItemTokensEntered(itemToken, promotion, reasonInput.getText().toString());
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        dismiss();
        mCancelListener.onDialogCancel();
    }

    public interface SponsorItemTokensDialogListener {
        void onSponsorItemTokensEntered(ItemToken itemToken, SponsorItemTokenPromotion promotion, String reason);
    }
}
