/*
 * Fills a list whose rows each show one kind of record for a cashless wristband: the tag itself,
 * its patron, an open-loop card, sponsor-loaded funds, sponsor item tokens, or patron-loaded
 * funds. getView reuses one inflated row layout, checks the record's type and calls the matching
 * show method. That method makes its section visible, hides the other five and writes the record's
 * fields. The promotion maps given to the constructor are looked up while building the sponsor
 * funds and item token tables. Every button click goes to the single listener, and dates all pass
 * through one shared SimpleDateFormat.
 */
package com.garbevia.cashless.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbevia.cashless.R;
import com.garbevia.cashless.enums.MenuCurrency;
import com.garbevia.cashless.enums.OpenLoopStatus;
import com.garbevia.cashless.enums.PromotionStatus;
import com.garbevia.cashless.models.CashlessTag;
import com.garbevia.cashless.models.ItemToken;
import com.garbevia.cashless.models.OpenLoop;
import com.garbevia.cashless.models.Patron;
import com.garbevia.cashless.models.PatronLoadedFunds;
import com.garbevia.cashless.models.SponsorItemTokenDetails;
import com.garbevia.cashless.models.SponsorItemTokenPromotion;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsDetails;
import com.garbevia.cashless.models.SponsorLoadedFundsPromotion;
import com.garbevia.cashless.utils.AndroidKeyczarReader;
import com.garbevia.cashless.utils.DisplayPriceFormatter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

public class CashlessTagDetailsAdapter extends ArrayAdapter<Object> {
    private static final String TAG = CashlessTagDetailsAdapter.class.getName();
    /**
     * Keyed by sponsor id and looked up for each SponsorLoadedFunds entry. A missing key leaves
     * that row without a promotion.
     */
    private Map<Long, SponsorLoadedFundsPromotion> sponsorLoadedFundsPromotionMap;
    /**
     * Keyed by promotion id and looked up for each ItemToken entry. A missing key is handled the
     * same way as in the sponsor map.
     */
    private Map<Long, SponsorItemTokenPromotion> sponsorItemTokenPromotionMap;
    /**
     * Receives every button click from every row. Clicks call it directly, so it must be non-null
     * whenever a button can be pressed.
     */
    private CashlessTagDetailsAdapterListener mListener;
    /**
     * Month/day/year with 12-hour time and an AM/PM marker in the device's default locale. It is
     * created once in the constructor and shared by every row.
     */
    private SimpleDateFormat sdf;
    /**
     * Used only for patron-loaded funds. It is private and not reassigned in this class, so those
     * amounts always format as USD, matching the sponsor table, which passes USD directly.
     */
    private MenuCurrency currency = MenuCurrency.USD;

    /**
     * objects may mix the six record types in any order, and any other object renders as a row
     * with every section hidden. The maps are stored by reference, so later changes to them appear
     * on the next bind.
     */
    public CashlessTagDetailsAdapter(Context context, List<Object> objects,
                                     Map<Long, SponsorLoadedFundsPromotion> sponsorLoadedFundsPromotionMap,
                                     Map<Long, SponsorItemTokenPromotion> sponsorItemTokenPromotionMap,
                                     CashlessTagDetailsAdapterListener listener) {
        // The layout id given to the superclass is the same one getView inflates, so every row
        // shares one layout with all six sections.
        super(context, R.layout.item_cashless_tag_information, objects);
        this.sponsorLoadedFundsPromotionMap = sponsorLoadedFundsPromotionMap;
        this.sponsorItemTokenPromotionMap = sponsorItemTokenPromotionMap;
        this.mListener = listener;
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.getDefault());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when no recycled one is offered. The ViewHolder is stored
        // in the view's tag so that a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cashless_tag_information, null, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The instanceof checks run in this order and the first match wins, so an object matching
        // several of these types is shown as the earliest one.
        Object item = getItem(position);
        if (item instanceof CashlessTag) {
            showCashlessTagView(holder, (CashlessTag) item);
        } else if (item instanceof Patron) {
            showPatronView(holder, (Patron) item);
        } else if (item instanceof OpenLoop) {
            showOpenLoopView(holder, (OpenLoop) item);
        } else if (item instanceof SponsorLoadedFundsDetails) {
            showSponsorLoadedFundsView(holder, (SponsorLoadedFundsDetails) item);
        } else if (item instanceof SponsorItemTokenDetails) {
            showItemTokenView(holder, (SponsorItemTokenDetails) item);
        } else if (item instanceof PatronLoadedFunds) {
            showPatronLoadedFundsView(holder, (PatronLoadedFunds) item);
        } else {
            // A recycled row may still show a section from a previous item, so all six sections
            // are hidden explicitly.
            holder.cashlessTagView.setVisibility(View.GONE);
            holder.patronView.setVisibility(View.GONE);
            holder.openLoopView.setVisibility(View.GONE);
            holder.sponsorLoadedFundsView.setVisibility(View.GONE);
            holder.itemTokenView.setVisibility(View.GONE);
            holder.patronLoadedFundsView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A tag with id above zero is treated as stored and shows its number, status, last update and
     * PIN. Otherwise only the UID shows and the other fields read as no response.
     */
    private void showCashlessTagView(ViewHolder holder, CashlessTag cashlessTag) {
        holder.cashlessTagView.setVisibility(View.VISIBLE);
        holder.patronView.setVisibility(View.GONE);
        holder.openLoopView.setVisibility(View.GONE);
        holder.sponsorLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.setVisibility(View.GONE);
        holder.patronLoadedFundsView.setVisibility(View.GONE);
        holder.uidView.setText(cashlessTag.getUid());
        // Hidden first on every bind so that a recycled row never keeps the button from an earlier
        // tag. It is shown again below only when there is closed-loop activity.
        holder.btnSeeLogs.setVisibility(View.GONE);
        if (cashlessTag.getId() > 0) {
            holder.humanReadableNumberView.setText(cashlessTag.getHumanReadableNumber());
            holder.ctStatusView.setText(cashlessTag.getStatus().toString());
            holder.ctLastUpdated.setText(sdf.format(cashlessTag.getUpdatedAt()));
            if (cashlessTag.getPin() == null)
                holder.pinTextView.setText(R.string.text_no_response);
            else {
                // String.matches needs the whole PIN to fit the pattern, so only a PIN of exactly
                // four digits takes this branch and is treated as plaintext. Only the last two
                // characters are revealed, so "1234" becomes the masked form of "34".
                if (cashlessTag.getPin().matches("^([0-9]{4})")) {
                    holder.pinTextView.setText(getContext().getString(R.string.masked_pin, cashlessTag.getPin().substring(cashlessTag.getPin().length() - 2)));
                } else {
                    // Any PIN other than exactly four digits is taken as ciphertext. It is
                    // decrypted with the key set from the "keys" resource, and that key set is
                    // rebuilt each time a row is bound.
                    try {
                        AndroidKeyczarReader reader = new AndroidKeyczarReader(getContext().getResources(), "keys");
                        Crypter crypter = new Crypter(reader);
                        // A decrypted PIN of two or more characters shows only its last two; for
                        // example, a decrypted "98765" shows the masked form of "65". A
                        // one-character result is shown whole, and an empty result reads as no
                        // response.
                        String pin = crypter.decrypt(cashlessTag.getPin());
                        if (pin.isEmpty())
                            holder.pinTextView.setText(R.string.text_no_response);
                        else {
                            if (pin.length() >= 2)
                                holder.pinTextView.setText(getContext().getString(R.string.masked_pin, pin.substring(pin.length() - 2)));
                            else
                                holder.pinTextView.setText(pin);
                        }
                    } catch (KeyczarException e) {
                        // Any KeyczarException, whether raised while building the crypter or while
                        // decrypting, lands here. The row then shows an error string instead of
                        // the PIN.
                        Log.e(TAG, "Unable to decrypt the pin", e);
                        holder.pinTextView.setText(R.string.error_unable_to_decrypt_pin);
                    }
                }
            }
            // See Logs appears when a closed loop exists and has any activity: a patron-loaded
            // funds object, at least one sponsor-loaded funds entry, or at least one item token.
            // Empty lists count as no activity, but a non-null patron funds object counts whatever
            // it holds.
            if (cashlessTag.getClosedLoop() != null &&
                    (cashlessTag.getClosedLoop().getPatronLoadedFunds() != null ||
                            (cashlessTag.getClosedLoop().getSponsorLoadedFunds() != null && cashlessTag.getClosedLoop().getSponsorLoadedFunds().size() > 0) ||
                            (cashlessTag.getClosedLoop().getItemTokens() != null && cashlessTag.getClosedLoop().getItemTokens().size() > 0))) {
                holder.btnSeeLogs.setVisibility(View.VISIBLE);
                holder.btnSeeLogs.setOnClickListener((v) -> {
                    mListener.onSeeLogsClick();
                });
            }
        } else {
            holder.humanReadableNumberView.setText(R.string.text_no_response);
            holder.ctStatusView.setText(R.string.text_no_response);
            holder.ctLastUpdated.setText(R.string.text_no_response);
            holder.pinTextView.setText(R.string.text_no_response);
        }
        // Set on every bind, for stored and unstored tags alike. This replaces whatever listener a
        // recycled row carried.
        holder.btnEditWristband.setOnClickListener((v) -> {
            mListener.onEditWristbandClick();
        });
    }

    /**
     * Contact fields show their value whenever it is non-null, regardless of id. Email and last
     * update are shown only for a stored patron (id above zero).
     */
    private void showPatronView(ViewHolder holder, Patron patron) {
        holder.cashlessTagView.setVisibility(View.GONE);
        holder.patronView.setVisibility(View.VISIBLE);
        holder.openLoopView.setVisibility(View.GONE);
        holder.sponsorLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.setVisibility(View.GONE);
        holder.patronLoadedFundsView.setVisibility(View.GONE);
        // The name is shown only when both parts are present, so a patron with only a first name
        // reads as no response.
        if (patron.getFirstName() != null && patron.getLastName() != null) {
            holder.nameView.setText(patron.getFirstName() + " " + patron.getLastName());
        } else {
            holder.nameView.setText(R.string.text_no_response);
        }

        if (patron.getPhone() != null) {
            holder.phoneView.setText(patron.getPhone());
        } else {
            holder.phoneView.setText(R.string.text_no_response);
        }
        if (patron.getEmergencyContactName() != null) {
            holder.emergencyContactNameView.setText(patron.getEmergencyContactName());
        } else {
            holder.emergencyContactNameView.setText(R.string.text_no_response);
        }
        if (patron.getEmergencyContactPhone() != null) {
            holder.emergencyContactPhoneView.setText(patron.getEmergencyContactPhone());
        } else {
            holder.emergencyContactPhoneView.setText(R.string.text_no_response);
        }
        if (patron.getAllergies() != null) {
            holder.allergiesView.setText(patron.getAllergies());
        } else {
            holder.allergiesView.setText(R.string.text_no_response);
        }
        if (patron.getId() > 0) {
            holder.emailView.setText(patron.getEmail());
            holder.pLastUpdated.setText(sdf.format(patron.getLastUpdated()));
        } else {
            holder.emailView.setText(R.string.text_no_response);
            holder.pLastUpdated.setText(R.string.text_no_response);
        }
        holder.btnEditPatron.setOnClickListener((v) -> {
            mListener.onEditPatronClick();
        });
    }

    /**
     * For a stored card (id above zero), status, card type and update time are written, and
     * Deactivate shows only while the status is ACTIVE. For an unstored card, Deactivate is hidden
     * and those three text views are not written.
     */
    private void showOpenLoopView(ViewHolder holder, OpenLoop openLoop) {
        holder.cashlessTagView.setVisibility(View.GONE);
        holder.patronView.setVisibility(View.GONE);
        holder.openLoopView.setVisibility(View.VISIBLE);
        holder.sponsorLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.setVisibility(View.GONE);
        holder.patronLoadedFundsView.setVisibility(View.GONE);
        if (openLoop.getId() > 0) {
            holder.olStatusTextView.setText(openLoop.getStatus().toString());
            holder.olCardTypeView.setText(openLoop.getCreditCardType().toString());
            holder.olLastUpdated.setText(sdf.format(openLoop.getLastUpdated()));
            if (openLoop.getStatus() == OpenLoopStatus.ACTIVE) {
                holder.btnDeactivateOL.setVisibility(View.VISIBLE);
            } else {
                holder.btnDeactivateOL.setVisibility(View.GONE);
            }
        } else {
            holder.btnDeactivateOL.setVisibility(View.GONE);
        }
        // Register is wired for every open-loop row. Deactivate also gets a listener, though it
        // can be clicked only while visible.
        holder.btnRegisterOL.setOnClickListener((v) -> {
            mListener.onRegisterOpenLoopClick();
        });
        holder.btnDeactivateOL.setOnClickListener((v) -> {
            mListener.onDeactivateOpenLoopClick();
        });
    }

    /**
     * Rebuilds the sponsor table: one header row, then one detail row per SponsorLoadedFunds entry
     * in list order. The row's label, amounts and Load/Reload button depend on two things: whether
     * a promotion matches the sponsor id, and whether the funds are stored (id above zero).
     */
    private void showSponsorLoadedFundsView(ViewHolder holder, SponsorLoadedFundsDetails sponsorLoadedFundsDetails) {
        holder.cashlessTagView.setVisibility(View.GONE);
        holder.patronView.setVisibility(View.GONE);
        holder.openLoopView.setVisibility(View.GONE);
        holder.sponsorLoadedFundsView.setVisibility(View.VISIBLE);
        holder.itemTokenView.setVisibility(View.GONE);
        holder.patronLoadedFundsView.setVisibility(View.GONE);
        // A recycled row would otherwise keep its old header and detail rows and append the new
        // ones after them.
        holder.sponsorLoadedFundsView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are inflated with no parent, so they join the table only through the addView calls.
        TableRow headerRow = (TableRow) inflater.inflate(R.layout.item_promotion_headers, null);
        holder.sponsorLoadedFundsView.addView(headerRow);
        // Flipped after every detail row, so three entries come out dark, light, dark.
        boolean darkBackground = true;
        for (SponsorLoadedFunds sponsorLoadedFunds : sponsorLoadedFundsDetails.getSponsorLoadedFundsList()) {
            SponsorLoadedFundsPromotion promotion = sponsorLoadedFundsPromotionMap.get(sponsorLoadedFunds.getSponsorId());
            TableRow detailRow = (TableRow) inflater.inflate(R.layout.item_promotion_details, null);
            if (darkBackground) {
                detailRow.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_dark));
                darkBackground = false;
            } else {
                detailRow.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_light));
                darkBackground = true;
            }
            TextView promotionNameView = detailRow.findViewById(R.id.promotion_name);
            TextView maxLoadView = detailRow.findViewById(R.id.max_load);
            TextView balanceView = detailRow.findViewById(R.id.balance);
            TextView updatedView = detailRow.findViewById(R.id.updated);
            Button loadButton = detailRow.findViewById(R.id.btn_load);
            // There are four cases. A promotion and stored funds give Reload with balance and
            // update time. A promotion only gives Load with a blank balance. Stored funds only
            // give a disabled Reload with no promotion details. Neither gives a disabled Load.
            if (promotion != null && sponsorLoadedFunds.getId() > 0) {
                if (promotion.getStatus() == PromotionStatus.ACTIVE) {
                    promotionNameView.setText(promotion.getName());
                    // Reload stays enabled only while the balance compares below the promotion
                    // amount. A balance of 20 against an amount of 50 enables it; a balance of 50
                    // disables it.
                    loadButton.setEnabled(sponsorLoadedFunds.getCurrentBalance().compareTo(promotion.getAmount()) < 0);
                } else {
                    // An inactive promotion shows its status in parentheses after the name, and
                    // its button is disabled in both promotion cases.
                    promotionNameView.setText(String.format("%s(%s)", promotion.getName(), promotion.getStatus().getTextValue()));
                    loadButton.setEnabled(false);
                }
                maxLoadView.setText(DisplayPriceFormatter.format(promotion.getAmount(), MenuCurrency.USD));
                balanceView.setText(DisplayPriceFormatter.format(sponsorLoadedFunds.getCurrentBalance(), MenuCurrency.USD));
                updatedView.setText(sdf.format(sponsorLoadedFunds.getUpdatedAt()));
                loadButton.setText(R.string.btn_reload);
            } else if (promotion != null) {
                if (promotion.getStatus() == PromotionStatus.ACTIVE) {
                    promotionNameView.setText(promotion.getName());
                    // With no stored funds yet, an active promotion can always be loaded.
                    loadButton.setEnabled(true);
                } else {
                    promotionNameView.setText(String.format("%s(%s)", promotion.getName(), promotion.getStatus().getTextValue()));
                    loadButton.setEnabled(false);
                }
                maxLoadView.setText(DisplayPriceFormatter.format(promotion.getAmount(), MenuCurrency.USD));
                balanceView.setText("");
                updatedView.setText("");
                loadButton.setText(R.string.btn_load);
            } else if (sponsorLoadedFunds.getId() > 0) {
                balanceView.setText(DisplayPriceFormatter.format(sponsorLoadedFunds.getCurrentBalance(), MenuCurrency.USD));
                updatedView.setText(sdf.format(sponsorLoadedFunds.getUpdatedAt()));
                loadButton.setText(R.string.btn_reload);
                promotionNameView.setText(R.string.text_no_response);
                maxLoadView.setText(R.string.text_no_response);
                loadButton.setEnabled(false);
            } else {
                promotionNameView.setText(R.string.text_no_response);
                maxLoadView.setText(R.string.text_no_response);
                balanceView.setText("");
                updatedView.setText("");
                loadButton.setText(R.string.btn_load);
                loadButton.setEnabled(false);
            }
            // The listener gets this row's entry and its promotion, which is null when the sponsor
            // id had no match in the map.
            loadButton.setOnClickListener((v) -> {
                mListener.onLoadSponsorLoadedFunds(sponsorLoadedFunds, promotion);
            });
            holder.sponsorLoadedFundsView.addView(detailRow);
        }
    }

    /**
     * Builds the item token table the same way as the sponsor funds table. It matches promotions
     * by promotion id and compares whole quantities instead of currency amounts.
     */
    private void showItemTokenView(ViewHolder holder, SponsorItemTokenDetails itemTokensDetails) {
        holder.cashlessTagView.setVisibility(View.GONE);
        holder.patronView.setVisibility(View.GONE);
        holder.openLoopView.setVisibility(View.GONE);
        holder.sponsorLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.setVisibility(View.VISIBLE);
        holder.patronLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Reuses the sponsor table's header layout and replaces only its promotion type label with
        // the item tokens title.
        TableRow headerRow = (TableRow) inflater.inflate(R.layout.item_promotion_headers, null);
        TextView promotionTypeView = headerRow.findViewById(R.id.promotion_type);
        promotionTypeView.setText(R.string.title_item_tokens);
        holder.itemTokenView.addView(headerRow);
        boolean darkBackground = true;
        for (ItemToken itemToken : itemTokensDetails.getItemTokenList()) {
            SponsorItemTokenPromotion promotion = sponsorItemTokenPromotionMap.get(itemToken.getPromotionId());
            TableRow detailRow = (TableRow) inflater.inflate(R.layout.item_promotion_details, null);
            if (darkBackground) {
                detailRow.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_dark));
                darkBackground = false;
            } else {
                detailRow.setBackgroundColor(getContext().getResources().getColor(R.color.list_view_item_background_light));
                darkBackground = true;
            }
            TextView promotionNameView = detailRow.findViewById(R.id.promotion_name);
            TextView maxLoadView = detailRow.findViewById(R.id.max_load);
            TextView balanceView = detailRow.findViewById(R.id.balance);
            TextView updatedView = detailRow.findViewById(R.id.updated);
            Button loadButton = detailRow.findViewById(R.id.btn_load);
            if (promotion != null && itemToken.getId() > 0) {
                if (promotion.getStatus() == PromotionStatus.ACTIVE) {
                    promotionNameView.setText(promotion.getName());
                    // Reload is enabled while the held quantity is below the promotion's quantity.
                    // For example, 2 of 3 enables it and 3 of 3 disables it.
                    loadButton.setEnabled(itemToken.getCurrentQuantity() < promotion.getQuantity());
                } else {
                    promotionNameView.setText(String.format("%s(%s)", promotion.getName(), promotion.getStatus().getTextValue()));
                    loadButton.setEnabled(false);
                }
                // Quantities are shown as plain integers, not formatted as prices.
                maxLoadView.setText(String.valueOf(promotion.getQuantity()));
                balanceView.setText(String.valueOf(itemToken.getCurrentQuantity()));
                updatedView.setText(sdf.format(itemToken.getUpdatedAt()));
                loadButton.setText(R.string.btn_reload);
            } else if (promotion != null) {
                if (promotion.getStatus() == PromotionStatus.ACTIVE) {
                    promotionNameView.setText(promotion.getName());
                    loadButton.setEnabled(true);
                } else {
                    promotionNameView.setText(String.format("%s(%s)", promotion.getName(), promotion.getStatus().getTextValue()));
                    loadButton.setEnabled(false);
                }
                maxLoadView.setText(String.valueOf(promotion.getQuantity()));
                balanceView.setText("");
                updatedView.setText("");
                loadButton.setText(R.string.btn_load);
            } else if (itemToken.getId() > 0) {
                balanceView.setText(String.valueOf(itemToken.getCurrentQuantity()));
                updatedView.setText(sdf.format(itemToken.getUpdatedAt()));
                loadButton.setText(R.string.btn_reload);
                promotionNameView.setText(R.string.text_no_response);
                maxLoadView.setText(R.string.text_no_response);
                loadButton.setEnabled(false);
            } else {
                promotionNameView.setText(R.string.text_no_response);
                maxLoadView.setText(R.string.text_no_response);
                balanceView.setText("");
                updatedView.setText("");
                loadButton.setText(R.string.btn_load);
                loadButton.setEnabled(false);
            }
            loadButton.setOnClickListener((v) -> {
                // As in the sponsor table, promotion is null here when the promotion id had no
                // match.
                mListener.onLoadSponsorItemTokens(itemToken, promotion);
            });
            holder.itemTokenView.addView(detailRow);
        }
    }

    /**
     * The balance shows only for stored funds (id above zero). Refund is enabled only when the
     * balance is above zero.
     */
    private void showPatronLoadedFundsView(ViewHolder holder, PatronLoadedFunds patronLoadedFunds) {
        holder.cashlessTagView.setVisibility(View.GONE);
        holder.patronView.setVisibility(View.GONE);
        holder.openLoopView.setVisibility(View.GONE);
        holder.sponsorLoadedFundsView.setVisibility(View.GONE);
        holder.itemTokenView.setVisibility(View.GONE);
        holder.patronLoadedFundsView.setVisibility(View.VISIBLE);
        if (patronLoadedFunds.getId() > 0) {
            holder.clpCurrentBalanceTextView.setText(DisplayPriceFormatter.format(patronLoadedFunds.getBalance(), currency));
            holder.clpAmountLoadedTextView.setText(DisplayPriceFormatter.format(patronLoadedFunds.getAmountLoaded(), currency));
            holder.clpAmountSpentTextView.setText(DisplayPriceFormatter.format(patronLoadedFunds.getAmountSpent(), currency));
            if (patronLoadedFunds.getBalance() > 0) {
                holder.btnRefund.setEnabled(true);
            } else {
                holder.btnRefund.setEnabled(false);
            }
        } else {
            holder.clpCurrentBalanceTextView.setText(R.string.text_no_response);
            holder.clpAmountLoadedTextView.setText(R.string.text_no_response);
            holder.clpAmountSpentTextView.setText(R.string.text_no_response);
            holder.btnRefund.setEnabled(false);
        }
        // Load Funds is wired on every bind and is not disabled anywhere in this adapter, so funds
        // can be loaded even when none are stored yet.
        holder.btnLoadFunds.setOnClickListener((v) -> {
            mListener.onLoadPatronLoadedFundsClick();
        });
        holder.btnRefund.setOnClickListener((v) -> {
            mListener.onRefundPatronLoadedFundsClick();
        });
    }

    /**
     * Implemented by whoever constructs the adapter. Each method maps to one button. The two
     * sponsor load methods also receive the row's record and its promotion, which may be null.
     */
    public interface CashlessTagDetailsAdapterListener {
        void onEditWristbandClick();
        void onSeeLogsClick();
        void onEditPatronClick();
        void onRegisterOpenLoopClick();
        void onDeactivateOpenLoopClick();
        void onLoadSponsorLoadedFunds(SponsorLoadedFunds sponsorLoadedFunds, SponsorLoadedFundsPromotion sponsorLoadedFundsPromotion);
        void onLoadSponsorItemTokens(ItemToken itemToken, SponsorItemTokenPromotion sponsorItemTokenPromotion);
        void onLoadPatronLoadedFundsClick();
        void onRefundPatronLoadedFundsClick();
    }

    /**
     * Holds the views of one inflated row. ButterKnife.bind fills every annotated field by id when
     * the holder is created, and the same instance is reused each time the row is recycled.
     */
    class ViewHolder {
        @BindView(R.id.cashless_tag_info)
        TableLayout cashlessTagView;
        @BindView(R.id.uid)
        TextView uidView;
        @BindView(R.id.human_readable_number)
        TextView humanReadableNumberView;
        @BindView(R.id.ct_status)
        TextView ctStatusView;
        @BindView(R.id.pin)
        TextView pinTextView;
        @BindView(R.id.ct_last_updated)
        TextView ctLastUpdated;
        @BindView(R.id.btn_edit_wristband)
        Button btnEditWristband;
        @BindView(R.id.btn_see_logs)
        Button btnSeeLogs;
        @BindView(R.id.patron)
        TableLayout patronView;
        @BindView(R.id.name)
        TextView nameView;
        @BindView(R.id.email)
        TextView emailView;
        @BindView(R.id.phone)
        TextView phoneView;
        @BindView(R.id.emergency_contact_name)
        TextView emergencyContactNameView;
        @BindView(R.id.emergency_contact_phone)
        TextView emergencyContactPhoneView;
        @BindView(R.id.allergies)
        TextView allergiesView;
        @BindView(R.id.p_last_updated)
        TextView pLastUpdated;
        @BindView(R.id.btn_edit_patron)
        Button btnEditPatron;
        @BindView(R.id.open_loop)
        TableLayout openLoopView;
        @BindView(R.id.ol_status)
        TextView olStatusTextView;
        @BindView(R.id.ol_card_type)
        TextView olCardTypeView;
        @BindView(R.id.ol_last_updated)
        TextView olLastUpdated;
        @BindView(R.id.btn_register_ol)
        Button btnRegisterOL;
        @BindView(R.id.btn_deactivate_ol)
        Button btnDeactivateOL;
        @BindView(R.id.sponsor_loaded_funds)
        LinearLayout sponsorLoadedFundsView;
        @BindView(R.id.item_token)
        TableLayout itemTokenView;
        @BindView(R.id.patron_loaded_funds)
        TableLayout patronLoadedFundsView;
        @BindView(R.id.clp_current_balance)
        TextView clpCurrentBalanceTextView;
        @BindView(R.id.clp_amount_loaded)
        TextView clpAmountLoadedTextView;
        @BindView(R.id.clp_amount_spent)
        TextView clpAmountSpentTextView;
        @BindView(R.id.btn_load_funds)
        Button btnLoadFunds;
        @BindView(R.id.btn_refund)
        Button btnRefund;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
