/*
 * Builds and shows the app's modal dialogs: alerts with one or two buttons, a blocking
 * indeterminate progress dialog, and alerts that turn a Volley network error or a card validation
 * result into a message. Every alert overload ends in showAlertDialog, which inflates a custom
 * layout, fills in the message and title, and sets up a button only for each non-null listener.
 * The overloads that take a resource id resolve the message with context.getString before
 * delegating, so the id must name a string resource. A button click runs the caller's listener
 * first and then dismisses the dialog.
 */
package com.garbevia.cashless.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.CreditCardValidationResult;

public class DialogHelper {

    /**
     * Resolves the message text, then uses the default listener, which cancels the dialog on OK.
     */
    public static void showOKAlert(Context context, int messageResourceId, int titleResourceId) {
        showOKAlert(context, context.getString(messageResourceId), titleResourceId);
    }

    public static void showOKAlert(Context context, String message, int titleResourceId) {
        // The OK button is only set up when a listener is given, so this default supplies one that
        // just cancels the dialog.
        showOKAlert(context, message, titleResourceId, (dialog, id) -> dialog.cancel());
    }

    public static void showOKAlert(Context context, int messageResourceId, int titleResourceId, DialogInterface.OnClickListener OKListener) {
        showOKAlert(context, context.getString(messageResourceId), titleResourceId, OKListener);
    }

    public static void showOKAlert(final Context context, String message, int titleResourceId, DialogInterface.OnClickListener OKListener) {
        // A null cancel listener with 0 for its text makes showAlertDialog skip the cancel button
        // and its divider. The result has a single button labelled with the app's own btn_ok
        // string.
        showAlertDialog(context, message, titleResourceId, OKListener, R.string.btn_ok, null, 0);
    }

    /**
     * Builds but does not show a non-cancelable, indeterminate progress dialog. The message is
     * wrapped in a SpannableString so its whole length uses the dialog_text_size dimension, in
     * pixels, instead of the theme's size. The message must be non-null, and the caller owns the
     * returned dialog and must dismiss it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.dialog_text_size);

        SpannableString spanString = new SpannableString(message);
        spanString.setSpan(new AbsoluteSizeSpan(fontSize), 0, message.length(), 0);

        ProgressDialog dialog = new ProgressDialog(context, R.style.ProgressDialogTheme);
        dialog.setMessage(spanString);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        return dialog;
    }

    /**
     * Builds the same dialog as getProgressDialog but shows it at once. The returned reference is
     * the caller's handle for dismissing it when the work finishes.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {

        ProgressDialog progDialog = getProgressDialog(context, message);
        progDialog.show();

        return progDialog;
    }

    /**
     * Uses the generic error title and a listener that does nothing.
     */
    public static void showVolleyError(Context context, VolleyError error) {
        showVolleyError(context, R.string.dlg_error_title, error);
    }

    public static void showVolleyError(Context context, int titleResourceId, VolleyError error) {
        // The listener can be empty because the button's own click handler already dismisses the
        // dialog after calling it.
        showVolleyError(context, titleResourceId, error, (dialog, which) -> {
        });
    }

    public static void showVolleyError(Context context, int titleResourceId, VolleyError error,
                                       DialogInterface.OnClickListener OKListener) {
        // NoConnectionError is tested before NetworkError because Volley makes it a subclass of
        // NetworkError; swapping the checks would report every missing connection as a generic
        // network error. Any other VolleyError, and also a null error, falls through to the
        // generic message.
        int msgResId;
        if (error instanceof NoConnectionError) {
            msgResId = R.string.msg_error_no_connection;
        } else if (error instanceof TimeoutError) {
            msgResId = R.string.msg_error_timeout;
        } else if (error instanceof AuthFailureError) {
            msgResId = R.string.msg_error_authentication;
        } else if (error instanceof ServerError) {
            msgResId = R.string.msg_error_server;
        } else if (error instanceof NetworkError) {
            msgResId = R.string.msg_error_network;
        } else if (error instanceof ParseError) {
            msgResId = R.string.msg_error_parse;
        } else {
            msgResId = R.string.error_volley_error;
        }

        DialogHelper.showOKAlert(context, msgResId, titleResourceId, OKListener);
    }

    /**
     * Maps each validation result to a message and title and shows them as an OK alert wired to
     * the listener. A result with no case here, such as VALID, shows nothing and the listener is
     * never called. A null result throws from the switch.
     */
    public static void showCreditCardErrorDialog(Context context, CreditCardValidationResult result, DialogInterface.OnClickListener listener) {
        switch (result) {
            case BAD_SWIPE:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_bad_swipe, R.string.dlg_title_bad_swipe, listener);
                break;
            case INVALID_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_invalid_card, R.string.dlg_title_invalid_card, listener);
                break;
            case EXPIRED:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_card_expired, R.string.dlg_title_card_expired, listener);
                break;
            case TEMPORAL_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_temporal_card, R.string.dlg_title_temporal_card, listener);
                break;
            case UNKNOWN_TYPE:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_unknown_type, R.string.dlg_title_unknown_type, listener);
                break;
            case NON_BANK_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_non_bank_card, R.string.dlg_title_non_bank_card, listener);
                break;
            case TEST_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_test_card, R.string.dlg_title_test_card, listener);
                break;
            case DECLINED:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_card_declined, R.string.dlg_title_card_declined, listener);
                break;
            // From this case on, each result pairs its own message with the test-card title
            // resource.
            case ATM_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_atm_card, R.string.dlg_title_test_card, listener);
                break;
            case CASH_ONLY_CARD:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_cash_only_card, R.string.dlg_title_test_card, listener);
                break;
            case CLOSED_LOOP:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_closed_loop_card, R.string.dlg_title_test_card, listener);
                break;
            case MALFORMED_EXPIRATION_DATE:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_malformed_expiration_date_card, R.string.dlg_title_test_card, listener);
                break;
            case MALFORMED_NUMBER:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_malformed_number_card, R.string.dlg_title_test_card, listener);
                break;
            case MALFORMED_SERVICE_CODE:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_malformed_service_code_card, R.string.dlg_title_test_card, listener);
                break;
            case PIN_REQUIRED:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_pin_required_card, R.string.dlg_title_test_card, listener);
                break;
            // This is the last case, so it needs no break.
            case BAD_READ:
                DialogHelper.showOKAlert(context,
                        R.string.dlg_msg_bad_read, R.string.dlg_title_test_card, listener);
        }
    }

    /**
     * Two-button form whose cancel listener does nothing beyond the dismissal that the button
     * already performs.
     */
    public static void showOKCancelAlert(final Context context, int messageResourceId, int titleResourceId,
                                         DialogInterface.OnClickListener OKListener) {
        showOKCancelAlert(context, messageResourceId, titleResourceId, OKListener, (dialog, which) -> {
        });
    }

    public static void showOKCancelAlert(final Context context, int messageResourceId, int titleResourceId,
                                         DialogInterface.OnClickListener OKListener,
                                         DialogInterface.OnClickListener CancelListener) {
        showOKCancelAlert(context, context.getString(messageResourceId), titleResourceId, OKListener, CancelListener);
    }

    /**
     * Labels the buttons with the platform's ok and cancel strings, whereas showOKAlert uses the
     * app's btn_ok string.
     */
    private static void showOKCancelAlert(final Context context, String message, int titleResourceId,
                                          DialogInterface.OnClickListener OKListener,
                                          DialogInterface.OnClickListener CancelListener) {
        showAlertDialog(context, message, titleResourceId, OKListener, android.R.string.ok, CancelListener, android.R.string.cancel);
    }

    /**
     * Builds a non-cancelable dialog around the alert_dialog layout, so the title, message and
     * buttons are the layout's views and not the builder's. Back presses and outside taps do not
     * close it, which leaves a visible button as the way out. A title id of 0 or less hides the
     * title view. Each button, and for cancel also the divider, is made visible only when its
     * listener is non-null.
     */
    public static void showAlertDialog(final Context context, String message,
                                       int titleResourceId,
                                       final DialogInterface.OnClickListener OKListener,
                                       int OKButtonText,
                                       final DialogInterface.OnClickListener CancelListener,
                                       int CancelButtonText) {

        final View dialogLayout = LinearLayout.inflate(
                context, R.layout.alert_dialog, null);
        TextView dialogMessage = dialogLayout.findViewById(R.id.message);
        dialogMessage.setText(message);


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppDialogTheme);
        builder.setCancelable(false)
                .setView(dialogLayout);

        // The dialog is created before the buttons are wired so that their click handlers can
        // capture it, pass it to the listener and then dismiss it.
        final AlertDialog dialog = builder.create();

        TextView dialogTitle = dialogLayout.findViewById(R.id.title);
        // A non-positive id means no title: GONE removes the title view from the layout so it
        // takes no space.
        if (titleResourceId > 0) {
            builder.setTitle(titleResourceId);
            dialogTitle.setText(titleResourceId);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        if (OKListener != null) {
            Button ok = dialogLayout.findViewById(R.id.btn_ok);
            ok.setVisibility(View.VISIBLE);
            ok.setText(OKButtonText);
            // The listener runs before dismiss, so it still sees the dialog showing. It receives 0
            // as its which argument, not DialogInterface.BUTTON_POSITIVE.
            ok.setOnClickListener(v -> {
                OKListener.onClick(dialog, 0);
                dialog.dismiss();
            });
        }

        if (CancelListener != null) {
            Button cancel = dialogLayout.findViewById(R.id.btn_cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(CancelButtonText);
            // Same order as for OK: the listener runs with which set to 0, then the dialog is
            // dismissed.
            cancel.setOnClickListener(v -> {
                CancelListener.onClick(dialog, 0);
                dialog.dismiss();
            });

            // The divider between the buttons is shown only when there is a second button to
            // separate.
            View divider = dialogLayout.findViewById(R.id.button_divider);
            divider.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }
}
