/*
 * Shows a dialog for taking a payment card either by swipe, through two reader broadcasts, or by
 * typing the details, and hands the result to the host activity. In swipe mode, onResume starts
 * the readers and registers the receivers; a read fills the fields and leaves only the CVV to
 * type. The processing flag gates the receivers: it is set while a read is handled or while manual
 * mode is on, and cleared when swipe mode is chosen, after an EMV read or when an error dialog is
 * dismissed. Continue passes a CreditCardInfo or EmvSwipeData plus the typed CVV to the listener,
 * then dismisses.
 */
package com.garbevia.cashless.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bbpos.bbdevice.BBDeviceController;
import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.CreditCardEntryType;
import com.garbevia.cashless.enums.CreditCardValidationResult;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CreditCardInfo;
import com.garbevia.cashless.models.EmvSwipeData;
import com.garbevia.cashless.utils.AndroidKeyczarReader;
import com.garbevia.cashless.utils.CreditCardUtils;
import com.garbevia.cashless.utils.DialogHelper;
import com.garbevia.cashless.utils.EncryptedPaymentData;
import com.garbevia.tools.devices.FCSDeviceManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

public class EnterCreditCardDialog extends DialogFragment implements TextWatcher, RadioGroup.OnCheckedChangeListener {

  private static final String TAG = EnterCreditCardDialog.class.getCanonicalName();

  @BindView(R.id.btn_continue) Button btnContinue;
  @BindView(R.id.cc_number) EditText inputCCNumber;
  @BindView(R.id.cc_first_name) EditText inputFirstName;
  @BindView(R.id.cc_last_name) EditText inputLastName;
  @BindView(R.id.cc_exp_month) EditText inputExpMonth;
  @BindView(R.id.cc_exp_year) EditText inputExpYear;
  @BindView(R.id.cc_cvv) EditText inputCVV;
  @BindView(R.id.radio_group) RadioGroup radioGroup;
  @BindView(R.id.cc_icon) ImageView ccIcon;
  private EnterCreditCardDialogListener mListener;
  private CancelDialogListener mCancelListener;
  private boolean validCCNumber;
  private boolean processing;
  private CreditCardInfo creditCardInfo;
  private EmvSwipeData emvSwipeData;
  private BroadcastReceiver emvSwipeReceiver;
  private BroadcastReceiver magTekSwipeReceiver;

  /**
   * The dialog is made non-cancelable, so back presses and outside taps don't close it; Cancel,
   * which also notifies the cancel listener, is the only way out.
   */
  public static EnterCreditCardDialog newInstance() {
    EnterCreditCardDialog f = new EnterCreditCardDialog();
    f.setCancelable(false);
    return f;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The layout is inflated with a null parent because AlertDialog.Builder supplies the
    // container, and bind must run before the listeners below touch the bound views.
    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_enter_credit_card, null);
    ButterKnife.bind(this, view);
    inputCCNumber.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
      }

      // Length is checked first, so isValidNumber, which also updates the icon, only runs for 13
      // or more characters. It then reruns the shared check on the CVV so the Continue state
      // follows the number too.
      @Override public void afterTextChanged(Editable s) {
        validCCNumber =
            inputCCNumber.getText().length() >= 13 && isValidNumber(inputCCNumber.getText().toString());
        if (!validCCNumber) {
          ccIcon.setImageResource(R.drawable.ic_credit_card);
        }
        EnterCreditCardDialog.this.afterTextChanged(inputCVV.getText());
      }
    });
    inputFirstName.addTextChangedListener(this);
    inputLastName.addTextChangedListener(this);
    inputExpMonth.addTextChangedListener(this);
    inputExpYear.addTextChangedListener(this);
    inputCVV.addTextChangedListener(this);
    radioGroup.setOnCheckedChangeListener(this);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(view);
    Dialog dialog = builder.create();
    if (dialog.getWindow() != null) {
      // The keyboard stays hidden when the dialog opens; choosing manual entry shows it
      // explicitly.
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    return dialog;
  }

  /**
   * The host activity must implement both listener interfaces, or the casts throw
   * ClassCastException on attach.
   */
  @Override public void onAttach(Activity context) {
    super.onAttach(context);
    mListener = (EnterCreditCardDialogListener) context;
    mCancelListener = (CancelDialogListener) context;
  }

  /**
   * Readers and receivers live only while the dialog is resumed and are torn down in onPause. Both
   * receivers are not exported, so only broadcasts from within the app reach them.
   */
  @Override public void onResume() {
    super.onResume();
    FCSDeviceManager.refresh(false);
    FCSDeviceManager.startEmvSwipeReader();
    FCSDeviceManager.startCardReader();
    emvSwipeReceiver = getEMVSwipeReceiver();
    ContextCompat.registerReceiver(getActivity(), emvSwipeReceiver,
        new IntentFilter(FCSDeviceManager.BROADCAST_EMV_SWIPE_CREDIT_CARD_READ),
        ContextCompat.RECEIVER_NOT_EXPORTED);
    magTekSwipeReceiver = getMagTekSwipeReceiver();
    ContextCompat.registerReceiver(getActivity(), magTekSwipeReceiver,
        new IntentFilter(FCSDeviceManager.BROADCAST_CREDIT_CARD_READ),
        ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  @Override public void onPause() {
    super.onPause();
    FCSDeviceManager.stopEMVReader();
    FCSDeviceManager.stopCardReader();
    // Fields are nulled after unregistering so a repeated pause never unregisters the same
    // receiver twice.
    if (emvSwipeReceiver != null) {
      getActivity().unregisterReceiver(emvSwipeReceiver);
      emvSwipeReceiver = null;
    }
    if (magTekSwipeReceiver != null) {
      getActivity().unregisterReceiver(magTekSwipeReceiver);
      magTekSwipeReceiver = null;
    }
  }

  @OnClick(R.id.btn_continue)
  void onContinueClick() {
    // A MagTek read (creditCardInfo) wins over an EMV read. The EMV path clears creditCardInfo, so
    // only the most recent swipe is sent.
    if (radioGroup.getCheckedRadioButtonId() == R.id.option_swipe) {
      if (creditCardInfo != null) {
        dismiss();
        mListener.onCardEntered(creditCardInfo, inputCVV.getText().toString());
      } else if (emvSwipeData != null) {
        dismiss();
        mListener.onCardEntered(emvSwipeData, inputCVV.getText().toString());
      }
    } else {
      // Manual path: Continue can only be enabled here once the number has at least 13 digits, so
      // both substrings are in range. The number and expiry are encrypted, names and the first six
      // and last four digits stay plain. On a KeyczarException the error is logged, the dialog
      // stays open and no callback fires.
      try {
        Crypter crypter = new Crypter(new AndroidKeyczarReader(getResources(), "keys"));
        CreditCardInfo info = new CreditCardInfo();
        info.setEncryptedNumber(crypter.encrypt(inputCCNumber.getText().toString()));
        int length = inputCCNumber.getText().toString().length();
        // For a 16-digit number, length is 16 and substring(12, 16) yields the last four digits.
        info.setLastFour(inputCCNumber.getText().toString().substring(length - 4, length));
        info.setFirstSix(inputCCNumber.getText().toString().substring(0, 6));
        info.setEncryptedExpirationMonth(crypter.encrypt(inputExpMonth.getText().toString()));
        info.setEncryptedExpirationYear(crypter.encrypt(inputExpYear.getText().toString()));
        info.setFirstName(inputFirstName.getText().toString());
        info.setLastName(inputLastName.getText().toString());
        info.setType(CreditCardUtils.getCreditCardType(inputCCNumber.getText().toString()));
        info.setEntryType(CreditCardEntryType.CREDIT_MANUAL);
        dismiss();
        mListener.onCardEntered(info, inputCVV.getText().toString());
      } catch (KeyczarException e) {
        Log.e(TAG, "Unable to encrypt credit card info", e);
      }
    }
  }

  @OnClick(R.id.btn_cancel)
  void onCancelClick() {
    dismiss();
    mCancelListener.onDialogCancel();
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Do nothing
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Do nothing
  }

  /**
   * Shared watcher for every field except the card number, whose own watcher calls it with the
   * CVV. In swipe mode it enables Continue once the edited field, in practice the CVV since the
   * others are filled by the read, has three or more characters.
   */
  @Override public void afterTextChanged(Editable editable) {
    if (radioGroup.getCheckedRadioButtonId() == R.id.option_swipe) {
      if (editable.length() >= 3) {
        btnContinue.setEnabled(true);
      } else {
        btnContinue.setEnabled(false);
      }
    } else {
      // Manual mode needs a card number that passed validation, non-blank names, a two-digit month
      // and year such as "07" and "29", a CVV of at least 3 characters, and an expiry that
      // CreditCardUtils reports as VALID.
      if (validCCNumber && inputFirstName.getText().toString().trim().length() > 0
          && inputLastName.getText().toString().trim().length() > 0
          && inputExpMonth.length() == 2
          && inputExpYear.length() == 2
          && inputCVV.length() >= 3
          && CreditCardUtils.isExpirationDateValid(inputExpMonth.getText().toString(),
          inputExpYear.getText().toString()) == CreditCardValidationResult.VALID) {
        btnContinue.setEnabled(true);
      } else {
        btnContinue.setEnabled(false);
      }
    }
  }

  /**
   * Swipe mode locks and clears the fields, hides the keyboard and clears processing so reads are
   * accepted. Manual mode drops any earlier read, stops the card reader, unlocks the fields, shows
   * the keyboard and sets processing so broadcasts are ignored.
   */
  @Override public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    if (radioGroup.getCheckedRadioButtonId() == R.id.option_swipe) {
      FCSDeviceManager.startCardReader();
      resetInputs(false);
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputCCNumber.requestFocus();
      ccIcon.setImageResource(R.drawable.ic_credit_card);
      imm.hideSoftInputFromWindow(inputCCNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      processing = false;
    } else {
      creditCardInfo = null;
      emvSwipeData = null;
      FCSDeviceManager.stopCardReader();
      resetInputs(true);
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputCCNumber.requestFocus();
      ccIcon.setImageResource(R.drawable.ic_credit_card);
      imm.showSoftInput(inputCCNumber, 0);
      processing = true;
    }
  }

  /**
   * Continue is disabled first; clearing each field then fires the watchers, which re-evaluate and
   * keep it disabled because the fields are now empty.
   */
  private void resetInputs(boolean isEnabled) {
    btnContinue.setEnabled(false);
    inputCCNumber.setEnabled(isEnabled);
    inputCCNumber.setText("");
    inputFirstName.setEnabled(isEnabled);
    inputFirstName.setText("");
    inputLastName.setEnabled(isEnabled);
    inputLastName.setText("");
    inputExpMonth.setEnabled(isEnabled);
    inputExpMonth.setText("");
    inputExpYear.setEnabled(isEnabled);
    inputExpYear.setText("");
    inputCVV.setEnabled(isEnabled);
    inputCVV.setText("");
  }

  private BroadcastReceiver getEMVSwipeReceiver() {
    return new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        // Broadcasts arriving while processing is set are ignored.
        if (!processing) {
          BBDeviceController.CheckCardResult checkResult =
              (BBDeviceController.CheckCardResult) intent.getSerializableExtra(
                  FCSDeviceManager.EXTRA_EMV_SWIPE_RESULT);
          Map tracks = null;
          // The card data extra is expected to be a Map of track data; a failed cast is logged and
          // leaves tracks null.
          Object tagData = intent.getSerializableExtra(FCSDeviceManager.EXTRA_EMV_SWIPE_CREDIT_CARD_DATA);
          if (tagData != null) {
            try {
              tracks = (Map) tagData;
            } catch (ClassCastException e) {
              Log.e(TAG, "Unable to cast the C2X Walker answer", e);
            }
          }

          // Only an MSR result with track data goes on to validation and BAD_SWIPE shows an error
          // dialog; any other result is ignored.
          if (checkResult == BBDeviceController.CheckCardResult.MSR && tracks != null) {
            // Got credit card tracks
            EmvSwipeData data = new EmvSwipeData(tracks);
            validateTracks(data);
          } else if (checkResult == BBDeviceController.CheckCardResult.BAD_SWIPE) {
            // Bad credit card swipe
            DialogHelper.showCreditCardErrorDialog(getActivity(), CreditCardValidationResult.BAD_SWIPE,
                ccErrorDialogDismissListener);
          }
        }
      }
    };
  }

  private BroadcastReceiver getMagTekSwipeReceiver() {
    return new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if (!processing) {
          String tracks = intent.getStringExtra(FCSDeviceManager.EXTRA_CREDIT_CARD_TRACKS);
          validateTracks(tracks);
        }
      }
    };
  }

  /**
   * Processing is set first so further reads are ignored while this one is handled. On an invalid
   * read it stays set until the error dialog's button clears it.
   */
  protected void validateTracks(String tracksCipher) {
    processing = true;
    EncryptedPaymentData data = new EncryptedPaymentData(getActivity(), tracksCipher);
    if (data.getStatus() == CreditCardValidationResult.VALID) {
      // Valid card
      try {
        // Only the names are decrypted into the info; number, expiry, tracks and raw data are kept
        // encrypted as supplied.
        Crypter crypter = new Crypter(new AndroidKeyczarReader(getResources(), "keys"));
        // Create the credit card info object before populating part of the fields
        creditCardInfo = new CreditCardInfo();
        creditCardInfo.setFirstName(crypter.decrypt(data.getEncryptedFirstName()));
        creditCardInfo.setLastName(crypter.decrypt(data.getEncryptedLastName()));
        creditCardInfo.setType(data.getCardType());
        creditCardInfo.setEncryptedNumber(data.getEncryptedNumber());
        creditCardInfo.setLastFour(data.getLastFour());
        creditCardInfo.setFirstSix(data.getFirstSix());
        creditCardInfo.setEncryptedExpirationMonth(data.getEncryptedExpirationMonth());
        creditCardInfo.setEncryptedExpirationYear(data.getEncryptedExpirationYear());
        creditCardInfo.setEncryptedTrack1(data.getEncryptedTrack1());
        creditCardInfo.setEncryptedTrack2(data.getEncryptedTrack2());
        creditCardInfo.setEncryptedTrack3(data.getEncryptedTrack3());
        creditCardInfo.setEncryptedRawData(data.getEncryptedRawCardData());
        creditCardInfo.setEntryType(CreditCardEntryType.CREDIT_SWIPE_UNENCRYPTED_HEAD);
      } catch (KeyczarException e) {
        Log.wtf(TAG, "Unable to decrypt information", e);
      }
      // The fields are filled whether or not the decryption above succeeded.
      populateCCFields(data);
    } else {
      // Unable to read the card. See what went wrong
      DialogHelper.showCreditCardErrorDialog(getActivity(), data.getStatus(),
          ccErrorDialogDismissListener);
    }
  }

  /**
   * Unlike the MagTek path, this does not set processing before it starts, and on success it
   * clears processing and restarts the EMV reader, so a later swipe replaces this one.
   */
  protected void validateTracks(EmvSwipeData emvSwipeData) {
    CreditCardValidationResult result = CreditCardUtils.validateWalkerC2XData(emvSwipeData);
    if (result == CreditCardValidationResult.VALID) {
      // Valid card
      creditCardInfo = null;
      inputCCNumber.setText(emvSwipeData.getMaskedPAN());
      String cardholderName = emvSwipeData.getCardholderName().trim();
      // Cardholder name is "LAST/FIRST"
      int indexOfSlash = cardholderName.indexOf("/");
      // A slash at index 0 or no slash keeps the whole name as the first name. Example: "ROE/SAM"
      // has its slash at 3, giving first name "SAM" and last name "ROE".
      if (indexOfSlash > 0) {
        emvSwipeData.setFirstName(cardholderName.substring(indexOfSlash + 1));
        emvSwipeData.setLastName(cardholderName.substring(0, indexOfSlash));
      } else {
        emvSwipeData.setFirstName(cardholderName);
        emvSwipeData.setLastName("");
      }
      inputFirstName.setText(emvSwipeData.getFirstName());
      inputLastName.setText(emvSwipeData.getLastName());
      inputExpMonth.setText(emvSwipeData.getExpiryMonth());
      inputExpYear.setText(emvSwipeData.getExpiryYear());
      this.emvSwipeData = emvSwipeData;
      // The icon is set after the number field, so it replaces whatever icon the card-number
      // watcher picked for the masked number.
      ccIcon.setImageResource(emvSwipeData.getType().getIconResourceId());
      inputCVV.setEnabled(true);
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputCVV.requestFocus();
      imm.showSoftInput(inputCVV, 0);
      processing = false;
      FCSDeviceManager.startEmvSwipeReader();
    } else {
      // Unable to read the card. See what went wrong
      DialogHelper.showCreditCardErrorDialog(getActivity(), result, ccErrorDialogDismissListener);
    }
  }

  /**
   * Besides returning the result, it shows the icon for the detected card type, or the generic
   * icon for an unknown type or an invalid number.
   */
  private boolean isValidNumber(String creditCardNumber) {
    if (CreditCardUtils.isNumberValid(creditCardNumber)) {
      // Figure out card type
      switch (CreditCardUtils.getCreditCardType(creditCardNumber)) {
        case AMERICAN_EXPRESS:
          ccIcon.setImageResource(R.drawable.ic_amex);
          break;
        case VISA:
          ccIcon.setImageResource(R.drawable.ic_visa);
          break;
        case MASTER_CARD:
          ccIcon.setImageResource(R.drawable.ic_mastercard);
          break;
        case DISCOVER:
          ccIcon.setImageResource(R.drawable.ic_discover);
          break;
        default:
          ccIcon.setImageResource(R.drawable.ic_credit_card);
          break;
      }
      return true;
    }
    ccIcon.setImageResource(R.drawable.ic_credit_card);
    return false;
  }

  /**
   * The number field gets only the last four digits, which fires the card-number watcher; with so
   * few digits it marks the number invalid and shows the generic icon.
   */
  private void populateCCFields(final EncryptedPaymentData encryptedPaymentData) {
    try {
      Crypter crypter = new Crypter(new AndroidKeyczarReader(getResources(), "keys"));
      inputCCNumber.setText(encryptedPaymentData.getLastFour());
      inputFirstName.setText(crypter.decrypt(encryptedPaymentData.getEncryptedFirstName()));
      inputLastName.setText(crypter.decrypt(encryptedPaymentData.getEncryptedLastName()));
      inputExpMonth.setText(crypter.decrypt(encryptedPaymentData.getEncryptedExpirationMonth()));
      inputExpYear.setText(crypter.decrypt(encryptedPaymentData.getEncryptedExpirationYear()));
    } catch (KeyczarException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
    // Runs after the fields are set so the brand icon overrides the generic one from the watcher;
    // an unlisted type keeps the generic icon.
    switch (encryptedPaymentData.getCardType()) {
      case AMERICAN_EXPRESS:
        ccIcon.setImageResource(R.drawable.ic_amex);
        break;
      case VISA:
        ccIcon.setImageResource(R.drawable.ic_visa);
        break;
      case MASTER_CARD:
        ccIcon.setImageResource(R.drawable.ic_mastercard);
        break;
      case DISCOVER:
        ccIcon.setImageResource(R.drawable.ic_discover);
        break;
    }
    // Only the CVV is enabled and focused; the other fields stay locked from the swipe-mode reset.
    inputCVV.setEnabled(true);
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputCVV.requestFocus();
    imm.showSoftInput(inputCVV, 0);
  }

  /**
   * Used as the button action of every card error dialog: it clears processing and restarts the
   * EMV reader so the next swipe is accepted.
   */
  DialogInterface.OnClickListener ccErrorDialogDismissListener = new DialogInterface.OnClickListener() {
    @Override public void onClick(DialogInterface dialog, int which) {
      // Re-enable receiving the card swipe
      processing = false;
      FCSDeviceManager.startEmvSwipeReader();
    }
  };

  /**
   * The CVV is always passed separately and is never stored in either card object. The first
   * overload receives manual and MagTek entries, the second EMV reads.
   */
  public interface EnterCreditCardDialogListener {
    void onCardEntered(CreditCardInfo creditCardInfo, String cvv);

    void onCardEntered(EmvSwipeData emvSwipeData, String cvv);
  }
}
