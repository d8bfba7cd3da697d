/*
 * Runs the search screen. A location group must be chosen before any search runs, and every UID
 * source (the keyboard, a reader broadcast or an NFC intent) ends in onSearchClick. The chosen
 * group is kept both in a field and in shared preferences, where onTagRead reads the reverse-UID
 * flag. Readers are listened to only between onResume and onPause. A successful lookup opens the
 * tag screen with either the found tag or just the UID.
 */
package com.garbevia.cashless.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garbevia.cashless.R;
import com.garbevia.cashless.adapters.AlternateColorAdapter;
import com.garbevia.cashless.models.LocationGroup;
import com.garbevia.cashless.utils.ByteUtils;
import com.garbevia.cashless.utils.Constants;
import com.garbevia.cashless.utils.DialogHelper;
import com.garbevia.cashless.webservices.VolleyManager;
import com.garbevia.cashless.webservices.responses.FCSResponse;
import com.garbevia.cashless.webservices.responses.SearchUidResponse;
import com.garbevia.tools.devices.DeviceNFCReader;
import com.garbevia.tools.devices.FCSDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Staff pick one of their location groups, then give a wristband UID: typed, read by a USB reader
 * or by the tablet's NFC. The UID is looked up and the tag screen opened for it.
 */
public class TagSearchActivity extends BaseActivity {

    @BindView(R.id.location_groups)
    ListView locationGroupsListView;
    @BindView(R.id.uid)
    EditText inputUid;

    /**
     * Null until a group is tapped; onSearchClick refuses to search while it is null.
     */
    private LocationGroup locationGroup;

    private final BroadcastReceiver tagReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Readers managed by FCSDeviceManager report a UID through this broadcast while the
            // screen is resumed.
            onTagRead(intent.getStringExtra(FCSDeviceManager.EXTRA_TAG_UID));
        }
    };

    @Override
    protected void buildScreen() {
        ButterKnife.bind(this);
        ArrayList<LocationGroup> locationGroups = getIntent().getParcelableArrayListExtra(Constants.EXTRA_LOCATION_GROUPS);
        // Sorts in place, so the click listener's position lookup uses the same order as the
        // adapter rows; LocationGroup must be Comparable.
        Collections.sort(locationGroups);
        locationGroupsListView.setAdapter(new AlternateColorAdapter<>(this, android.R.layout.simple_list_item_1, locationGroups));
        locationGroupsListView.setOnItemClickListener((parent, view, position, id) -> onLocationGroupClick(locationGroups.get(position)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so tag reads are handled only while this screen
        // is in front.
        ContextCompat.registerReceiver(this, tagReadReceiver, new IntentFilter(FCSDeviceManager.BROADCAST_TAG_READ),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        FCSDeviceManager.refresh(true);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // Foreground dispatch sends NFC tag intents to this activity through onNewIntent while
            // it is in the foreground.
            DeviceNFCReader.setupForegroundDispatch(this, nfcAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(tagReadReceiver);
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // Android requires foreground dispatch to be turned off before the activity leaves the
            // foreground.
            DeviceNFCReader.stopForegroundDispatch(this, nfcAdapter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-null UID from DeviceNFCReader starts a lookup; other intents pass through
        // unchanged.
        String uid = DeviceNFCReader.handleIntent(intent);
        if (uid != null) {
            onTagRead(uid);
        }
    }

    private void onLocationGroupClick(LocationGroup group) {
        locationGroup = group;
        // The reverse-UID flag is stored along with the group, so onTagRead can read it from
        // preferences.
        getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(Constants.SHARED_PREF_LOCATION_GROUP_ID, group.getId())
                .putString(Constants.SHARED_PREF_LOCATION_GROUP_NAME, group.getName())
                .putBoolean(Constants.SHARED_PREF_REVERSE_UID_ENABLED, group.isReverseUIDEnabled())
                .apply();
        setTitle(group.getName());
    }

    /**
     * A UID read by a reader is reversed when the location group says so, then looked up.
     */
    private void onTagRead(String uid) {
        // The flag defaults to false, so no reversal happens before any group has been picked.
        if (getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(Constants.SHARED_PREF_REVERSE_UID_ENABLED, false)) {
            uid = ByteUtils.reverseByteString(uid);
        }
        // Putting the UID in the field and reusing onSearchClick gives reader input the same group
        // and empty checks as typed input.
        inputUid.setText(uid);
        onSearchClick();
    }

    @OnClick(R.id.btn_search)
    void onSearchClick() {
        // Surrounding spaces are trimmed, so a UID of only spaces counts as empty.
        String uid = inputUid.getText().toString().trim();
        // The group check comes first, so a tag read with no group selected shows the pick-group
        // alert instead of searching.
        if (locationGroup == null) {
            DialogHelper.showOKAlert(this, R.string.dlg_msg_pick_location_group, R.string.dlg_title_pick_location_group);
        } else if (uid.isEmpty()) {
            inputUid.setError(getString(R.string.error_uid_required));
        } else {
            searchUid(uid);
        }
    }

    private void searchUid(String uid) {
        ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "");
        SharedPreferences sharedPref = getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Locale.US keeps the numbers in ASCII digits whatever the device locale. The arguments
        // must match the placeholder order of API_PATH_SEARCH_UID: group id, UID, user id, tablet
        // id. Ids missing from login become 0.
        String url = String.format(Locale.US, Constants.API_PATH_SEARCH_UID, locationGroup.getId(), uid,
                sharedPref.getLong(Constants.SHARED_PREF_USER_ID, 0), sharedPref.getLong(Constants.SHARED_PREF_TABLET_ID, 0));

        VolleyManager.executeNewGsonRequest(Request.Method.GET, url, SearchUidResponse.class, response ->
        {
            progressDialog.dismiss();
            // Both outcomes that open the tag screen carry the location group.
            Intent intent = new Intent(this, CashlessTagInformationActivity.class)
                    .putExtra(Constants.EXTRA_LOCATION_GROUP, locationGroup);
            if (response.code == FCSResponse.Code.OK)
            {
                startActivity(intent.putExtra(Constants.EXTRA_CASHLESS_TAG, response.content));
            }
            else if (response.code == FCSResponse.Code.NOT_FOUND)
            {
                // NOT_FOUND still opens the tag screen, but with only the raw UID instead of a
                // tag.
                startActivity(intent.putExtra(Constants.EXTRA_TAG_UID, uid));
            }
            else
            {
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_server_error, response.message), R.string.dlg_error_title);
            }
        }, error ->
        {
            progressDialog.dismiss();
            DialogHelper.showVolleyError(this, error);
        });
    }
}
