/*
 * Single no-argument callback for reacting to a cancelled dialog.
 */
package com.garbevia.cashless.interfaces;

public interface CancelDialogListener {

    void onDialogCancel();
}
