/*
 * Shows one cashless wristband tag as a list of sections: tag, patron, open loop, patron loaded
 * funds, sponsor loaded funds and item tokens. Edits made from that list run through chains of
 * dialogs whose listener callbacks come back to this activity. Multi-step flows such as open-loop
 * registration and patron funds loading keep each answer in the temp fields until a final callback
 * builds a Registration and sends it with Volley. That request is a PUT to the update path when
 * the tag has a positive id, and a POST to the create path otherwise. On success the server's
 * CashlessTag replaces the tag field, and refreshCashlessTagDetails rebuilds the list that backs
 * the adapter.
 */
package com.garbevia.cashless.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garbevia.cashless.R;
import com.garbevia.cashless.adapters.CashlessTagDetailsAdapter;
import com.garbevia.cashless.dialogs.EditPatronDialog;
import com.garbevia.cashless.dialogs.EditWristbandDialog;
import com.garbevia.cashless.dialogs.EnterBillingAddressDialog;
import com.garbevia.cashless.dialogs.EnterCreditCardDialog;
import com.garbevia.cashless.dialogs.EnterEmailAndPinDialog;
import com.garbevia.cashless.dialogs.EnterPatronLoadedFundsDialog;
import com.garbevia.cashless.dialogs.OpenLoopSummaryDialog;
import com.garbevia.cashless.dialogs.PatronLoadFundsSummaryDialog;
import com.garbevia.cashless.dialogs.RefundPatronLoadedFundsDialog;
import com.garbevia.cashless.dialogs.SponsorItemTokensDialog;
import com.garbevia.cashless.dialogs.SponsorLoadedFundsDialog;
import com.garbevia.cashless.enums.CashlessTagStatus;
import com.garbevia.cashless.enums.FlowType;
import com.garbevia.cashless.enums.OpenLoopStatus;
import com.garbevia.cashless.enums.PromotionStatus;
import com.garbevia.cashless.interfaces.CancelDialogListener;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.models.CreditCardInfo;
import com.garbevia.cashless.models.EmvSwipeData;
import com.garbevia.cashless.models.ItemToken;
import com.garbevia.cashless.models.LocationGroup;
import com.garbevia.cashless.models.OpenLoop;
import com.garbevia.cashless.models.OpenLoopRegistration;
import com.garbevia.cashless.models.SponsorItemTokenDetails;
import com.garbevia.cashless.models.SponsorItemTokenPromotion;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsDetails;
import com.garbevia.cashless.models.SponsorLoadedFundsPromotion;
import com.garbevia.cashless.utils.AndroidKeyczarReader;
import com.garbevia.cashless.utils.Constants;
import com.garbevia.cashless.utils.DialogHelper;
import com.garbevia.cashless.webservices.VolleyManager;
import com.garbevia.cashless.webservices.pojos.Patron;
import com.garbevia.cashless.webservices.pojos.PatronLoadedFunds;
import com.garbevia.cashless.webservices.pojos.Registration;
import com.garbevia.cashless.webservices.pojos.SponsorItemTokensLoad;
import com.garbevia.cashless.webservices.pojos.SponsorLoadedFundsLoad;
import com.garbevia.cashless.webservices.pojos.Wristband;
import com.garbevia.cashless.webservices.responses.FCSResponse;
import com.garbevia.cashless.webservices.responses.GetWristbandLogsResponse;
import com.garbevia.cashless.webservices.responses.SearchUidResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

/**
 * Screen used to view and edit details for a single cashless tag.
 */
public class CashlessTagInformationActivity extends BaseActivity implements CashlessTagDetailsAdapter.CashlessTagDetailsAdapterListener,
        EnterCreditCardDialog.EnterCreditCardDialogListener, EnterBillingAddressDialog.EnterBillingAddressDialogListener,
        OpenLoopSummaryDialog.OpenLoopSummaryDialogListener, EnterEmailAndPinDialog.EnterEmailAndPinDialogListener,
        EnterPatronLoadedFundsDialog.EnterPatronLoadedFundsDialogListener, PatronLoadFundsSummaryDialog.PatronLoadFundsSummaryDialogListener,
        RefundPatronLoadedFundsDialog.RefundPatronLoadedFundsDialogListener, EditPatronDialog.EditPatronDialogListener,
        EditWristbandDialog.EditWristbandDialogListener, SponsorLoadedFundsDialog.SponsorLoadedFundsDialogListener,
        SponsorItemTokensDialog.SponsorItemTokensDialogListener, CancelDialogListener
{
    /**
     * Log tag used by the Log.wtf calls in the Keyczar error paths, so those entries carry the
     * fully qualified class name.
     */
    private static final String TAG = CashlessTagInformationActivity.class.getName();

    /**
     * Request code for sending patron loaded funds.
     */
    private static final int REQUEST_CODE_LOAD_PATRON_LOADED_FUNDS = 100;

    /**
     * Request code for sending refunding loaded funds.
     */
    private static final int REQUEST_CODE_REFUND_PATRON_LOADED_FUNDS = 101;

    /**
     * Request code for registering an open loop.
     */
    private static final int REQUEST_CODE_REGISTER_OPEN_LOOP = 102;

    /**
     * List view used for list of cashless tag details.
     */
    @BindView(R.id.cashless_details)
    ListView detailsListView;

    /**
     * List of cashless tag details.
     */
    private List<Object> details;

    /**
     * Adapter used to display details.
     */
    private CashlessTagDetailsAdapter adapter;

    /**
     * Cashless tag being viewed.
     */
    private CashlessTag tag;

    /**
     * Current location group.
     */
    private LocationGroup locationGroup;

    /**
     * Temporary email address used while registering and open loop or loading patron loaded funds.
     */
    private String tempEmail;

    /**
     * Temporary pin used while registering and open loop or loading patron loaded funds.
     */
    private String tempPin;

    /**
     * Temporary swipe data used while registering and open loop or loading patron loaded funds.
     */
    private EmvSwipeData tempEmvSwipeData;

    /**
     * Temporary credit card info used while registering and open loop or loading patron loaded funds.
     */
    private CreditCardInfo tempCreditCardInfo;

    /**
     * Temporary CVV code used while registering and open loop or loading patron loaded funds.
     */
    private String tempCVV;

    /**
     * Temporary zip code used while registering and open loop or loading patron loaded funds.
     */
    private String tempZipCode;

    /**
     * Temporary address used while registering and open loop or loading patron loaded funds.
     */
    private String tempAddress;

    /**
     * Temporary patron loaded funds amount used while loading patron loaded funds.
     */
    private String tempPatronLoadedFundsAmount;

    /**
     * Temporary reference used while loading patron loaded funds.
     */
    private String tempReference;

    /**
     * Map of sponsor loaded fund promotions.
     */
    private Map<Long, SponsorLoadedFundsPromotion> sponsorLoadedFundPromotionsMap;

    /**
     * Map of sponsor item token promotions.
     */
    private Map<Long, SponsorItemTokenPromotion> sponsorItemTokenPromotionMap;

    /**
     * Initialise UI components.
     */
    @Override
    protected void buildScreen()
    {
        // Fills detailsListView from the inflated layout; this must run before detailsListView is
        // used below, or the field is still null.
        ButterKnife.bind(this);

        // This one list instance is handed to the adapter and is only cleared and refilled
        // afterwards, never reassigned, so the adapter always reads the current rows.
        details = new ArrayList<>();

        // A tag passed by the caller is used as is. When none is passed, a local tag is built from
        // the UID extra with status AVAILABLE. Its id is left at whatever CashlessTag defaults to,
        // and the later getId() > 0 checks then decide between the create and update requests.
        tag = getIntent().getParcelableExtra(Constants.EXTRA_CASHLESS_TAG);
        if (tag == null)
        {
            String tagUid = getIntent().getStringExtra(Constants.EXTRA_TAG_UID);
            tag = new CashlessTag();
            tag.setUid(tagUid);
            tag.setStatus(CashlessTagStatus.AVAILABLE);
        }

        // The location group extra must be present: it is dereferenced right below, in every list
        // refresh and in most requests.
        locationGroup = getIntent().getParcelableExtra(Constants.EXTRA_LOCATION_GROUP);
        sponsorLoadedFundPromotionsMap = new HashMap<>();
        sponsorItemTokenPromotionMap = new HashMap<>();

        // Promotions are indexed by id for the adapter; if two promotions share an id, put keeps
        // the later one in the list.
        if (locationGroup.getSponsorLoadedFundsPromotions() != null)
        {
            for(SponsorLoadedFundsPromotion promotion:locationGroup.getSponsorLoadedFundsPromotions())
            {
                sponsorLoadedFundPromotionsMap.put(promotion.getId(), promotion);
            }

        }

        if (locationGroup.getSponsorItemTokenPromotions() != null)
        {
            for(SponsorItemTokenPromotion promotion:locationGroup.getSponsorItemTokenPromotions())
            {
                sponsorItemTokenPromotionMap.put(promotion.getId(), promotion);
            }

        }

        // The activity goes in both as the first and the last argument; it implements
        // CashlessTagDetailsAdapterListener, whose click methods below open the dialogs.
        adapter = new CashlessTagDetailsAdapter(this, details, sponsorLoadedFundPromotionsMap, sponsorItemTokenPromotionMap, this);
        detailsListView.setAdapter(adapter);

        // Fills the list straight from the tag; no server call is made here, so an intent-supplied
        // tag is shown exactly as it arrived.
        refreshCashlessTagDetails();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_cashless_tag_information;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only results for the three request codes are handled, and only when RESULT_OK comes with
        // data. EXTRA_REFRESH set to true triggers a fresh download by UID and ignores any
        // returned tag. Otherwise a returned tag replaces the current one, and a missing one
        // leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_LOAD_PATRON_LOADED_FUNDS || requestCode == REQUEST_CODE_REFUND_PATRON_LOADED_FUNDS || requestCode == REQUEST_CODE_REGISTER_OPEN_LOOP)
        {
            if (resultCode == RESULT_OK && data != null)
            {
                boolean refresh = data.getBooleanExtra(Constants.EXTRA_REFRESH, false);
                if (refresh)
                {
                    downloadCashlessTag();
                }
                else
                {
                    CashlessTag resultTag = data.getParcelableExtra(Constants.EXTRA_CASHLESS_TAG);
                    if (resultTag != null)
                    {
                        tag = resultTag;
                        refreshCashlessTagDetails();
                    }
                }
            }
        }
    }

    @Override
    public void onEditWristbandClick()
    {
        EditWristbandDialog.newInstance(tag).show(getFragmentManager(), "EditWristbandDialog");
    }

    @Override
    public void onLoadPatronLoadedFundsClick()
    {
        // The email-and-PIN step is skipped only when the tag already has a positive id, holds a
        // non-empty PIN and has a patron with a non-empty email. If any piece is missing,
        // EnterEmailAndPinDialog is shown first, and onEmailAndPinEntered then opens the amount
        // dialog. Example: a tag with id 12 and a PIN but no patron still goes through the
        // email-and-PIN dialog.
        if (tag.getId() > 0 && tag.getPin() != null && !tag.getPin().isEmpty() && tag.getPatron() != null && tag.getPatron().getEmail() != null && !tag.getPatron().getEmail().isEmpty())
        {
            EnterPatronLoadedFundsDialog.newInstance().show(getFragmentManager(), "EnterPatronLoadedFundsDialog");
        }
        else
        {
            EnterEmailAndPinDialog.newInstance(tag, FlowType.ADD_PATRON_LOADED_FUNDS).show(getFragmentManager(), "EnterEmailAndPinDialogForPLF");
        }
    }

    @Override
    public void onRefundPatronLoadedFundsClick()
    {
        RefundPatronLoadedFundsDialog.newInstance(tag).show(getFragmentManager(), "RefundPatronLoadedFundsDialog");
    }

    @Override
    public void onEditPatronClick()
    {
        // Passes the tag's patron as is, which is null for a tag without one.
        EditPatronDialog.newInstance(tag.getPatron()).show(getFragmentManager(), "EditPatronDialog");
    }

    @Override
    public void onRegisterOpenLoopClick()
    {
        // Same readiness test as the patron-funds flow. When it passes, nothing new is written to
        // tempEmail or tempPin, and onBillingAddressEntered falls back to the patron's email and
        // the tag's stored PIN for the summary.
        if (tag.getId() > 0 && tag.getPin() != null && !tag.getPin().isEmpty() && tag.getPatron() != null && tag.getPatron().getEmail() != null && !tag.getPatron().getEmail().isEmpty())
        {
            EnterCreditCardDialog.newInstance().show(getFragmentManager(), "EnterCreditCardDialog");
        }
        else
        {
            // The FlowType given here is what onEmailAndPinEntered switches on to choose the next
            // dialog.
            EnterEmailAndPinDialog.newInstance(tag, FlowType.REGISTER_OPEN_LOPP).show(getFragmentManager(), "EnterEmailAndPinDialogForOL");
        }
    }

    @Override
    public void onDeactivateOpenLoopClick()
    {
        // Deactivation happens only after the user confirms. It then sends the DE_REGISTERED
        // status through changeOpenLoopStatus, which needs the tag to have an open loop.
        DialogHelper.showOKCancelAlert(this, R.string.dlg_msg_deactivate_ol, R.string.dlg_title_deactivate_ol, (DialogInterface dialog, int which) ->
        {
            changeOpenLoopStatus(OpenLoopStatus.DE_REGISTERED);
        }, (DialogInterface dialogInterface, int which) ->
        {
            //Do nothing action if NO is tapped on alert
        });
    }

    @Override
    public void onLoadSponsorLoadedFunds(SponsorLoadedFunds sponsorLoadedFunds, SponsorLoadedFundsPromotion promotion)
    {
        // Only the tag's UID goes to the dialog, not the whole tag; the entry and the promotion
        // come from the tapped row.
        SponsorLoadedFundsDialog.newInstance(tag.getUid(), sponsorLoadedFunds, promotion).show(getFragmentManager(), "SponsorLoadedFundsDialog");
    }

    @Override
    public void onLoadSponsorItemTokens(ItemToken itemToken, SponsorItemTokenPromotion promotion)
    {
        // Same pattern as sponsor funds: the UID plus the tapped token entry and its promotion.
        SponsorItemTokensDialog.newInstance(tag.getUid(), itemToken, promotion).show(getFragmentManager(), "SponsorItemTokensDialog");
    }

    @Override
    public void onSeeLogsClick()
    {
        // The progress dialog has an empty message and stays up until one of the two callbacks
        // dismisses it.
        ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "");

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // User and tablet ids default to 0 when nothing is stored. The location group id comes
        // from the intent's group, not from shared preferences as in onRegisterOpenLoop,
        // onLoadFunds and onRefund.
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        // Arguments go in the order group, tag id, user, tablet to match the path format.
        // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale.
        String url = String.format(Locale.US, Constants.API_PATH_GET_WRISTBAND_LOGS,
                locationGroupId, tag.getId(), userId, tabletId);

        VolleyManager.executeNewGsonRequest(Request.Method.GET, url, GetWristbandLogsResponse.class, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                if (response.content != null)
                {
                    // The logs screen opens only when at least one of the three lists has entries.
                    // The lists are read without null checks, so the response content must supply
                    // all three. Example: zero patron-funds logs, zero sponsor logs and two
                    // item-token logs still opens the screen.
                    if (response.content.getPatronLoadedFundsLogs().size() > 0 ||
                            response.content.getSponsorLoadedFundsLogs().size() > 0 ||
                            response.content.getItemTokenLogs().size() > 0)
                    {
                        Intent intent = new Intent(this, CashlessTagLogsActivity.class);
                        intent.putExtra(Constants.EXTRA_CASHLESS_TAG_LOGS, response.content);
                        startActivity(intent);
                    }
                    else
                    {
                        DialogHelper.showOKAlert(this, R.string.dlg_msg_no_logs_available, R.string.dlg_title_no_logs_available);
                    }
                }
                else
                {
                    // A null content with an OK code is treated the same as an empty result.
                    DialogHelper.showOKAlert(this, R.string.dlg_msg_no_logs_available, R.string.dlg_title_no_logs_available);
                }
            }
            else
            {
                // Any non-OK code shows the server's message inside the generic error text.
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_server_error, response.message), R.string.dlg_error_title);
            }
        }, error ->
        {
            // Transport failures such as timeouts, no connection or HTTP error statuses reach this
            // callback instead of the response one.
            progressDialog.dismiss();
            DialogHelper.showVolleyError(this, error);
        });
    }

    @Override
    public void onDialogCancel()
    {
        // Clears the card, CVV, address, PIN and email answers, so a cancelled flow leaves nothing
        // behind for the next one. A restarted flow that skips the email-and-PIN step then falls
        // back to the tag's own email and PIN. The patron-funds amount and reference are not
        // cleared here; onPatronLoadedFundsEntered overwrites them before each summary.
        tempPin = null;
        tempEmail = null;
        tempZipCode = null;
        tempAddress = null;
        tempEmvSwipeData = null;
        tempCreditCardInfo = null;
        tempCVV = null;
    }

    @Override
    public void onEmailAndPinEntered(String email, String pin, FlowType flowType)
    {
        // Both values are kept for the final request. The flow type alone picks the next dialog,
        // and any other flow type stores the values without opening anything.
        tempEmail = email;
        tempPin = pin;
        if(flowType == FlowType.REGISTER_OPEN_LOPP)
        {
            EnterCreditCardDialog.newInstance().show(getFragmentManager(), "EnterCreditCardDialog");
        }
        else if (flowType == FlowType.ADD_PATRON_LOADED_FUNDS)
        {
            EnterPatronLoadedFundsDialog.newInstance().show(getFragmentManager(), "EnterPatronLoadedFundsDialog");
        }
    }

    @Override
    public void onCardEntered(EmvSwipeData creditCardData, String cvv)
    {
        // Card entry arrives either as EMV swipe data or as typed card info. The field for the
        // other kind is cleared, so onBillingAddressEntered and onRegisterOpenLoop see only the
        // kind chosen most recently.
        tempCreditCardInfo = null;
        tempEmvSwipeData = creditCardData;
        tempCVV = cvv;
        EnterBillingAddressDialog.newInstance().show(getFragmentManager(), "EnterBillingAddressDialog");
    }

    @Override
    public void onCardEntered(CreditCardInfo creditCardData, String cvv)
    {
        // Mirror of the swipe overload for typed card details: the swipe field is cleared instead.
        tempCreditCardInfo = creditCardData;
        tempEmvSwipeData = null;
        tempCVV = cvv;
        EnterBillingAddressDialog.newInstance().show(getFragmentManager(), "EnterBillingAddressDialog");
    }

    @Override
    public void onBillingAddressEntered(String address, String zipCode)
    {
        tempAddress = address;
        tempZipCode = zipCode;

        // The last four digits only feed the summary dialog. Typed cards report them directly. For
        // a swipe they are the final four characters of the masked PAN: a 16-character masked PAN
        // yields characters 12 to 15, and a masked PAN shorter than four characters makes
        // substring throw. With neither card kind set, the value stays an empty string.
        String lastFour = "";
        if(tempCreditCardInfo != null)
        {
            lastFour = tempCreditCardInfo.getLastFour();
        }
        else if(tempEmvSwipeData != null)
        {
            int length = tempEmvSwipeData.getMaskedPAN().length();
            lastFour = tempEmvSwipeData.getMaskedPAN().substring(length-4, length);
        }

        // The expression gives tempEmail when it is set, otherwise the patron's email, otherwise
        // null; the middle branch returns tempEmail, which is null there.
        String email = tempEmail == null ? tag.getPatron() == null ? tempEmail : tag.getPatron().getEmail() : tempEmail;

        String pin = tempPin;

        // With no PIN entered in this flow, the tag's stored PIN is shown, so tag.getPin() must be
        // non-null here. A value of exactly four digits is used as is: String.matches needs the
        // whole string to match, so "1234" qualifies and "12345" does not. Anything else is
        // decrypted with the Keyczar key set that AndroidKeyczarReader loads under the name
        // "keys".
        if (tempPin == null)
        {
            if (tag.getPin().matches("^([0-9]{4})"))
            {
                pin = tag.getPin();
            }
            else
            {
                Crypter crypter;
                try
                {
                    crypter = new Crypter(new AndroidKeyczarReader(getResources(), "keys"));
                    pin = crypter.decrypt(tag.getPin());
                }
                catch (KeyczarException e)
                {
                    // On a Keyczar failure the error is logged and pin stays null, so the summary
                    // opens without a PIN and the flow does not abort.
                    Log.wtf(TAG, "Can not encrypt PIN", e);
                }
            }
        }

        // The summary only displays these local values. The registration is sent later from
        // onRegisterOpenLoop, which reads the temp fields, so the decrypted PIN here is never
        // sent.
        OpenLoopSummaryDialog.newInstance(tag.getUid(), email, pin, lastFour, address, zipCode).show(getFragmentManager(), "OpenLoopSummaryDialog");
    }

    @Override
    public void onRegisterOpenLoop()
    {
        // Missing shared-preference values default to 0 and are formatted straight into the URL.
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_sending));

        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long locationGroupId = sharedPref.getLong(Constants.SHARED_PREF_LOCATION_GROUP_ID, 0);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        Registration registration = new Registration();
        registration.setWristband(new Wristband());
        registration.getWristband().setUid(tag.getUid());
        // tempPin is null when the email-and-PIN step was skipped, and the wristband then carries
        // no PIN.
        registration.getWristband().setPin(tempPin);
        OpenLoopRegistration openLoopRegistration = new OpenLoopRegistration();

        Crypter crypter;

        // Within this method only the CVV is encrypted before sending. If encryption fails, the
        // error is logged and the registration goes out with no CVV set.
        try
        {
            crypter = new Crypter(new AndroidKeyczarReader(getResources(), "keys"));
            openLoopRegistration.setCvv(crypter.encrypt(tempCVV));
        }
        catch (KeyczarException e)
        {
            Log.wtf(TAG, "Can not encrypt PIN", e);
        }

        registration.setPatron(new Patron());
        // Unlike onLoadFunds, a patron is always attached. It gets the entered email, or else the
        // tag's patron email, so the tag must have a patron when no email was entered. The
        // readiness check in onRegisterOpenLoopClick ensures this when the email step was skipped.
        if (tempEmail != null)
        {
            registration.getPatron().setEmail(tempEmail);
        }
        else
        {
            registration.getPatron().setEmail(tag.getPatron().getEmail());
        }
        String url;

        // The card step clears whichever of tempCreditCardInfo and tempEmvSwipeData was not used,
        // so only the chosen kind is populated in the payload.
        openLoopRegistration.setBillingAddress(tempAddress);
        openLoopRegistration.setBillingZipCode(tempZipCode);
        openLoopRegistration.setCreditCardInfo(tempCreditCardInfo);
        openLoopRegistration.setEmvSwipeData(tempEmvSwipeData);

        registration.setOpenLoopRegistration(openLoopRegistration);

        // An existing tag, meaning one with a positive id, is updated with a PUT to its id;
        // otherwise the wristband is created with a POST. In both branches the tag is replaced by
        // the server copy only after the user taps OK on the success alert, so the list updates
        // after that tap.
        if (tag.getId() > 0)
        {
            url = String.format(Locale.US, Constants.API_PATH_UPDATE_WRISTBAND, locationGroupId, tag.getId(), userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_registration_successful, R.string.dlg_title_registration_successful, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_registration_failed, response.message), R.string.dlg_title_registration_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
        else
        {
            // Locale.UK formats these plain numeric ids the same way as Locale.US.
            url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND, locationGroupId, userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_registration_successful, R.string.dlg_title_registration_successful, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_registration_failed, response.message), R.string.dlg_title_registration_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
    }

    @Override
    public void onPatronLoadedFundsEntered(String patronLoadedFundsAmount, String reference)
    {
        // Stored for onLoadFunds, which parses the amount with new BigDecimal. It must be a plain
        // decimal string such as "25.00" (scale 2); anything else throws NumberFormatException
        // there.
        this.tempPatronLoadedFundsAmount = patronLoadedFundsAmount;
        this.tempReference = reference;

        // Same email fallback as in onBillingAddressEntered: entered email, then the patron's,
        // then null.
        String email = tempEmail == null ? tag.getPatron() == null ? tempEmail : tag.getPatron().getEmail() : tempEmail;

        // This summary receives the whole tag, while the open-loop summary receives only the UID.
        PatronLoadFundsSummaryDialog.newInstance(tag, email, patronLoadedFundsAmount, reference).show(getFragmentManager(), "PatronLoadFundsSummaryDialog");
    }

    @Override
    public void onLoadFunds()
    {
        // first we need to create a request id
        // this unique ID should be the combination of the tablet ID, the server
        // timestamp and an incrementing counter
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);
        String serverTimestamp = sharedPref.getString(Constants.SHARED_PREF_SERVER_TIMESTAMP, "");
        // The counter is read before the increment, so this request uses the old value and the
        // next one gets the old value plus one. Because the increment is stored before anything is
        // sent, a failed request still uses up its number. At Integer.MAX_VALUE the addition wraps
        // to a negative number.
        int counter = sharedPref.getInt(Constants.SHARED_PREF_REQUEST_COUNTER, 0);

        // increment counter and store it again in shared preferences
        sharedPref.edit().putInt(Constants.SHARED_PREF_REQUEST_COUNTER, counter + 1).apply();

        // Example: tablet 7, stored timestamp T and counter 3 give the id "7-T-3", and 4 is stored
        // for the next request.
        String requestId = tabletId + "-" + serverTimestamp + "-" + counter;

        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_sending));

        long locationGroupId = sharedPref.getLong(Constants.SHARED_PREF_LOCATION_GROUP_ID, 0);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);

        Registration registration = new Registration();
        // The third constructor argument is false here and true in onRefund. The request id
        // travels inside the funds payload, not in the URL.
        registration.setPatronLoadedFunds(new PatronLoadedFunds(new BigDecimal(this.tempPatronLoadedFundsAmount), this.tempReference, false, requestId));
        registration.setWristband(new Wristband());
        registration.getWristband().setUid(tag.getUid());
        // The PIN is sent only if it was entered in this flow; a skipped email-and-PIN step leaves
        // it null.
        registration.getWristband().setPin(tempPin);

        // The patron is attached only when an email was entered in this flow; otherwise no patron
        // object is sent at all.
        if (tempEmail != null)
        {
            registration.setPatron(new Patron());
            registration.getPatron().setEmail(tempEmail);
        }

        String url;
        // Same create-or-update choice as onRegisterOpenLoop; for a tag without a positive id, the
        // POST to the create path carries the funds load in the same request.
        if (tag.getId() > 0)
        {
            url = String.format(Locale.US, Constants.API_PATH_UPDATE_WRISTBAND, locationGroupId, tag.getId(), userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_load_funds_success, R.string.dlg_title_load_funds_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_load_funds_failed, response.message), R.string.dlg_title_load_funds_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
        else
        {
            url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND, locationGroupId, userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_load_funds_success, R.string.dlg_title_load_funds_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_load_funds_failed, response.message), R.string.dlg_title_load_funds_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
    }

    @Override
    public void onRefund(String refundAmount, String reference)
    {
        // first we need to create a request id
        // this unique ID should be the combination of the tablet ID, the server
        // timestamp and an incrementing counter
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Draws from the same stored counter as onLoadFunds, so a load and a following refund get
        // different numbers under the same timestamp.
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);
        String serverTimestamp = sharedPref.getString(Constants.SHARED_PREF_SERVER_TIMESTAMP, "");
        int counter = sharedPref.getInt(Constants.SHARED_PREF_REQUEST_COUNTER, 0);

        // increment counter and store it again in shared preferences
        sharedPref.edit().putInt(Constants.SHARED_PREF_REQUEST_COUNTER, counter + 1).apply();

        String requestId = tabletId + "-" + serverTimestamp + "-" + counter;

        // Missing ids default to 0, as in the other request builders.
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.dlg_msg_please_wait));

        // LOCATION GROUP ID
        long locationGroupId = sharedPref.getLong(Constants.SHARED_PREF_LOCATION_GROUP_ID, 0);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);

        Registration registration = new Registration();
        // A refund carries no PIN; the wristband part holds only the UID.
        registration.setWristband(new Wristband(tag.getUid(), null));
        // The refund amount is parsed with new BigDecimal, so a non-numeric string throws
        // NumberFormatException before any request is made.
        registration.setPatronLoadedFunds(new PatronLoadedFunds(new BigDecimal(refundAmount), reference, true, requestId));

        // Always a PUT to the tag's id, with no create branch, so a refund expects a tag that
        // already exists on the server.
        String url = String.format(Locale.US, Constants.API_PATH_UPDATE_WRISTBAND, locationGroupId, tag.getId(), userId, tabletId);
        VolleyManager.executeSingleTryGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, registration, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                // As with loads, the server copy replaces the tag only after the success alert is
                // confirmed.
                DialogHelper.showOKAlert(this, R.string.dlg_msg_refund_success, R.string.dlg_title_refund_success, (DialogInterface dialogInterface, int i) ->
                {
                    tag = response.content;
                    refreshCashlessTagDetails();
                });
            }
            else
            {
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_refund_failed, response.message), R.string.dlg_title_refund_failed);
            }
        }, error -> showVolleyError(progressDialog, error));
    }

    /**
     * Adds information to the list of details and notifies the adapter.
     */
    private void refreshCashlessTagDetails()
    {
        // The list is cleared and the adapter notified first, so a null tag leaves an empty list
        // on screen instead of stale rows.
        this.details.clear();
        adapter.notifyDataSetChanged();
        if (tag != null)
        {
            // When the tag is non-null the rows come in a fixed order: tag, patron, open loop,
            // patron loaded funds, then the optional sponsor-funds and item-token groups. A
            // missing patron, open loop or funds is replaced by an empty model, so those three
            // sections each get a row.
            details.add(tag);

            if (tag.getPatron() != null)
            {
                details.add(tag.getPatron());
            }
            else
            {
                details.add(new com.garbevia.cashless.models.Patron());
            }

            if (tag.getOpenLoop() != null)
            {
                details.add(tag.getOpenLoop());
            }
            else
            {
                details.add(new OpenLoop());
            }

            if (tag.getClosedLoop() != null)
            {
                if (tag.getClosedLoop().getPatronLoadedFunds() != null)
                {
                    details.add(tag.getClosedLoop().getPatronLoadedFunds());
                }
                else
                {
                    details.add(new com.garbevia.cashless.models.PatronLoadedFunds());
                }

                // Merges the tag's sponsor funds with one zero-balance entry for each active
                // promotion that has none yet. The placeholder has only its sponsor id set when
                // contains compares it, so whether a real entry counts as present depends on
                // SponsorLoadedFunds.equals. Example: active promotions 5 and 9, with a closed
                // loop holding only funds equal to a placeholder for 5, yield the real entry plus
                // a zero entry for 9.
                ArrayList<SponsorLoadedFunds> sponsorLoadedFundsList = new ArrayList<>();
                if (tag.getClosedLoop().getSponsorLoadedFunds() != null)
                {
                    sponsorLoadedFundsList.addAll(tag.getClosedLoop().getSponsorLoadedFunds());
                }

                if (this.locationGroup.getSponsorLoadedFundsPromotions() != null)
                {
                    for(SponsorLoadedFundsPromotion promotion:locationGroup.getSponsorLoadedFundsPromotions())
                    {
                        // Inactive promotions add no placeholder, but funds the tag already holds
                        // for them stay in the list.
                        if (promotion.getStatus() == PromotionStatus.ACTIVE)
                        {
                            SponsorLoadedFunds tempSponsorLoadedFunds = new SponsorLoadedFunds();
                            tempSponsorLoadedFunds.setSponsorId(promotion.getId());
                            if (!sponsorLoadedFundsList.contains(tempSponsorLoadedFunds))
                            {
                                tempSponsorLoadedFunds.setCurrentBalance(BigDecimal.ZERO);
                                tempSponsorLoadedFunds.setCashlessTagId(tag.getId());
                                sponsorLoadedFundsList.add(tempSponsorLoadedFunds);
                            }
                        }
                    }
                }

                // The group row appears only when at least one entry exists, sorted by the model's
                // natural ordering.
                if (!sponsorLoadedFundsList.isEmpty())
                {
                    Collections.sort(sponsorLoadedFundsList);
                    SponsorLoadedFundsDetails sponsorLoadedFundsDetails = new SponsorLoadedFundsDetails();
                    sponsorLoadedFundsDetails.setSponsorLoadedFundsList(sponsorLoadedFundsList);
                    details.add(sponsorLoadedFundsDetails);
                }

                // Item tokens go through the same merge: a placeholder is keyed on the promotion
                // id, matched through ItemToken.equals, and given a quantity of 0.
                ArrayList<ItemToken> itemTokens = new ArrayList<>();
                if (tag.getClosedLoop().getItemTokens() != null)
                {
                    itemTokens.addAll(tag.getClosedLoop().getItemTokens());
                }

                if (this.locationGroup.getSponsorItemTokenPromotions() != null)
                {
                    for(SponsorItemTokenPromotion promotion:locationGroup.getSponsorItemTokenPromotions())
                    {
                        if (promotion.getStatus() == PromotionStatus.ACTIVE)
                        {
                            ItemToken tempItemToken = new ItemToken();
                            tempItemToken.setPromotionId(promotion.getId());
                            if (!itemTokens.contains(tempItemToken))
                            {
                                tempItemToken.setCurrentQuantity(0);
                                tempItemToken.setCashlessTagId(tag.getId());
                                itemTokens.add(tempItemToken);
                            }
                        }
                    }
                }

                if (!itemTokens.isEmpty())
                {
                    Collections.sort(itemTokens);
                    SponsorItemTokenDetails sponsorItemTokenDetails = new SponsorItemTokenDetails();
                    sponsorItemTokenDetails.setItemTokenList(itemTokens);
                    details.add(sponsorItemTokenDetails);
                }
            }
            else
            {
                // Without a closed loop, the funds row is an empty model and both groups hold only
                // placeholders for active promotions. Here contains compares placeholders only
                // with each other, so two active promotions sharing id 5 give one row if equals
                // matches on that id.
                details.add(new com.garbevia.cashless.models.PatronLoadedFunds());

                ArrayList<SponsorLoadedFunds> sponsorLoadedFundsList = new ArrayList<>();

                if (this.locationGroup.getSponsorLoadedFundsPromotions() != null)
                {
                    for(SponsorLoadedFundsPromotion promotion:locationGroup.getSponsorLoadedFundsPromotions())
                    {
                        if (promotion.getStatus() == PromotionStatus.ACTIVE)
                        {
                            SponsorLoadedFunds tempSponsorLoadedFunds = new SponsorLoadedFunds();
                            tempSponsorLoadedFunds.setSponsorId(promotion.getId());
                            if (!sponsorLoadedFundsList.contains(tempSponsorLoadedFunds))
                            {
                                tempSponsorLoadedFunds.setCurrentBalance(BigDecimal.ZERO);
                                tempSponsorLoadedFunds.setCashlessTagId(tag.getId());
                                sponsorLoadedFundsList.add(tempSponsorLoadedFunds);
                            }
                        }
                    }
                }

                if (!sponsorLoadedFundsList.isEmpty())
                {
                    Collections.sort(sponsorLoadedFundsList);
                    SponsorLoadedFundsDetails sponsorLoadedFundsDetails = new SponsorLoadedFundsDetails();
                    sponsorLoadedFundsDetails.setSponsorLoadedFundsList(sponsorLoadedFundsList);
                    details.add(sponsorLoadedFundsDetails);
                }

                ArrayList<ItemToken> itemTokens = new ArrayList<>();

                if (this.locationGroup.getSponsorItemTokenPromotions() != null)
                {
                    for(SponsorItemTokenPromotion promotion:locationGroup.getSponsorItemTokenPromotions())
                    {
                        if (promotion.getStatus() == PromotionStatus.ACTIVE)
                        {
                            ItemToken tempItemToken = new ItemToken();
                            tempItemToken.setPromotionId(promotion.getId());
                            if (!itemTokens.contains(tempItemToken))
                            {
                                tempItemToken.setCurrentQuantity(0);
                                tempItemToken.setCashlessTagId(tag.getId());
                                itemTokens.add(tempItemToken);
                            }
                        }
                    }
                }

                if (!itemTokens.isEmpty())
                {
                    Collections.sort(itemTokens);
                    SponsorItemTokenDetails sponsorItemTokenDetails = new SponsorItemTokenDetails();
                    sponsorItemTokenDetails.setItemTokenList(itemTokens);
                    details.add(sponsorItemTokenDetails);
                }
            }
            // The second notification publishes the rebuilt rows; the first only reflected the
            // cleared list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads cashless information from the server and refreshes the list view.
     */
    private void downloadCashlessTag()
    {
        // Fetches the tag by UID rather than by id. On OK the server copy replaces the tag
        // immediately, with no alert.
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "");

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        String url = String.format(Locale.US, Constants.API_PATH_SEARCH_UID,
                locationGroupId, tag.getUid(), userId, tabletId);

        VolleyManager.executeNewGsonRequest(Request.Method.GET, url, SearchUidResponse.class, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                tag = response.content;
                refreshCashlessTagDetails();
            }
            else if (response.code == FCSResponse.Code.ERROR)
            {
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_server_error, response.message), R.string.dlg_error_title);
            }
        }, error -> showVolleyError(progressDialog, error));
    }

    /**
     * Requires tag.getOpenLoop() to be non-null, because its id goes into the URL together with
     * the value from openLoopStatus.getStatus(). On OK the tag is replaced at once without an
     * alert, unlike the registration and save flows, and non-OK codes other than ERROR show
     * nothing.
     */
    private void changeOpenLoopStatus(OpenLoopStatus openLoopStatus)
    {
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "");

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        String url = String.format(Locale.US, Constants.API_PATH_UPDATE_OPEN_LOOP_STATUS,
                locationGroupId, tag.getId(), tag.getOpenLoop().getId(), userId, tabletId, openLoopStatus.getStatus());

        VolleyManager.executeNewGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                tag = response.content;
                refreshCashlessTagDetails();
            }
            else if (response.code == FCSResponse.Code.ERROR)
            {
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_server_error, response.message), R.string.dlg_error_title);
            }
        }, error -> showVolleyError(progressDialog, error));
    }

    /**
     * Sends every patron field exactly as the dialog passed it, whether empty or null, while the
     * wristband part carries only the UID. An existing tag is updated by PUT and a new one created
     * by POST; the tag is replaced after the success alert is confirmed.
     */
    @Override
    public void onSavePatronClick(String firstName, String lastName, String email, String phone, String emergencyContactName, String emergencyContactPhone, String allergies)
    {
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_saving_patron));

        // This is the webservice Patron pojo, not the models Patron used for the empty row in
        // refreshCashlessTagDetails.
        Patron patron = new Patron();
        patron.setEmail(email);
        patron.setFirstName(firstName);
        patron.setLastName(lastName);
        patron.setPhone(phone);
        patron.setEmergencyContactName(emergencyContactName);
        patron.setEmergencyContactPhone(emergencyContactPhone);
        patron.setFoodAllergies(allergies);

        Registration registration = new Registration();
        registration.setWristband(new Wristband(tag.getUid(), null));
        registration.setPatron(patron);

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        if (tag.getId() > 0)
        {
            String url = String.format(Locale.US, Constants.API_PATH_UPDATE_WRISTBAND, locationGroupId, tag.getId(), userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.msg_save_patron_success, R.string.title_save_patron_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.msg_save_patron_failed, response.message), R.string.title_save_patron_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
        else
        {
            String url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND, locationGroupId, userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.msg_save_patron_success, R.string.title_save_patron_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.msg_save_patron_failed, response.message), R.string.title_save_patron_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
    }

    @Override
    public void onSaveWristbandClick(CashlessTagStatus status, String newPin)
    {
        // The chosen status and the new PIN go out exactly as received from the dialog; this
        // method applies no Keyczar step to them.
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_saving_patron));

        Registration registration = new Registration();
        registration.setWristband(new Wristband());
        registration.getWristband().setUid(tag.getUid());
        registration.getWristband().setStatus(status);
        registration.getWristband().setPin(newPin);

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        // Same create-or-update choice as the other save flows, driven by tag.getId().
        if (tag.getId() > 0)
        {
            String url = String.format(Locale.US, Constants.API_PATH_UPDATE_WRISTBAND, locationGroupId, tag.getId(), userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.PUT, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.msg_save_wristband_success, R.string.title_save_wristband_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.msg_save_wristband_failed, response.message), R.string.title_save_wristband_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
        else
        {
            String url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND, locationGroupId, userId, tabletId);
            VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, registration, response ->
            {
                progressDialog.dismiss();
                if (response.code == FCSResponse.Code.OK)
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.msg_save_wristband_success, R.string.title_save_wristband_success, (DialogInterface dialogInterface, int i) ->
                    {
                        tag = response.content;
                        refreshCashlessTagDetails();
                    });
                }
                else
                {
                    DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.msg_save_wristband_failed, response.message), R.string.title_save_wristband_failed);
                }
            }, error -> showVolleyError(progressDialog, error));
        }
    }

    @Override
    public void onSponsorLoadedFundsEntered(SponsorLoadedFunds sponsorLoadedFunds, SponsorLoadedFundsPromotion promotion, String reason)
    {
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_saving_patron));

        // The amount comes from the promotion; the user supplies only the reason. The id is that
        // of the tapped entry, and a placeholder row built in refreshCashlessTagDetails never had
        // its id set.
        SponsorLoadedFundsLoad sponsorLoadedFundsLoad = new SponsorLoadedFundsLoad();
        sponsorLoadedFundsLoad.setAmount(promotion.getAmount());
        sponsorLoadedFundsLoad.setPromotionId(promotion.getId());
        sponsorLoadedFundsLoad.setReason(reason);
        sponsorLoadedFundsLoad.setId(sponsorLoadedFunds.getId());

        sponsorLoadedFundsLoad.setWristband(new Wristband());
        sponsorLoadedFundsLoad.getWristband().setUid(tag.getUid());

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        // Always a POST to this path, whatever tag.getId() is, and the wristband part holds only
        // the UID.
        String url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND_WITH_SLF, locationGroupId, userId, tabletId);
        VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, sponsorLoadedFundsLoad, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_load_funds_success, R.string.dlg_title_load_funds_success, (DialogInterface dialogInterface, int i) ->
                {
                    tag = response.content;
                    refreshCashlessTagDetails();
                });
            }
            else
            {
                DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_load_funds_failed, response.message), R.string.dlg_title_load_funds_failed);
            }
        }, error -> showVolleyError(progressDialog, error));
    }

    @Override
    public void onSponsorItemTokensEntered(ItemToken itemToken, SponsorItemTokenPromotion promotion, String reason)
    {
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_saving_patron));

        // The quantity comes from the promotion and the id from the tapped token entry, which for
        // a placeholder row was never set.
        SponsorItemTokensLoad sponsorItemTokenLoad = new SponsorItemTokensLoad();
        sponsorItemTokenLoad.setWristband(new Wristband());
        sponsorItemTokenLoad.getWristband().setUid(tag.getUid());
        sponsorItemTokenLoad.setQuantity(promotion.getQuantity());
        sponsorItemTokenLoad.setPromotionId(promotion.getId());
        sponsorItemTokenLoad.setReason(reason);
        sponsorItemTokenLoad.setId(itemToken.getId());

        // LOCATION GROUP ID
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        long userId = sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0);
        long locationGroupId = locationGroup.getId();
        long tabletId = sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0);

        // Always a POST, whatever the tag's id.
        String url = String.format(Locale.UK, Constants.API_PATH_CREATE_WRISTBAND_WITH_SIT, locationGroupId, userId, tabletId);
        VolleyManager.executeSingleTryGsonRequest(Request.Method.POST, url, SearchUidResponse.class, sponsorItemTokenLoad, response ->
        {
            progressDialog.dismiss();
            if (response.code == FCSResponse.Code.OK)
            {
                DialogHelper.showOKAlert(CashlessTagInformationActivity.this, R.string.dlg_msg_load_tokens_success, R.string.dlg_title_load_tokens_success, (DialogInterface dialogInterface, int i) ->
                {
                    tag = response.content;
                    refreshCashlessTagDetails();
                });
            }
            else
            {
                DialogHelper.showOKAlert(CashlessTagInformationActivity.this, getString(R.string.dlg_msg_load_tokens_failed, response.message), R.string.dlg_title_load_tokens_failed);
            }
        }, error -> showVolleyError(progressDialog, error));
    }

    /**
     * Method that dismisses the progress dialog and shows alert using give volley error.
     *
     * @param progressDialog Dialog to be dismissed.
     * @param error          Volley error.
     */
    private void showVolleyError(ProgressDialog progressDialog, VolleyError error)
    {
        // The spinner is dismissed before the error alert appears, so it does not stay on screen
        // over it.
        progressDialog.dismiss();
        DialogHelper.showVolleyError(this, error);
    }
}
