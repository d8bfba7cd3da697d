/*
 * Handles a single sign-in round trip. A progress dialog shows while the request runs and is
 * dismissed on every outcome: success, server refusal or network error.
 */
package com.garbevia.cashless.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garbevia.cashless.R;
import com.garbevia.cashless.utils.Constants;
import com.garbevia.cashless.utils.DialogHelper;
import com.garbevia.cashless.webservices.VolleyManager;
import com.garbevia.cashless.webservices.responses.AuthenticationResponse;
import com.garbevia.cashless.webservices.responses.FCSResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Launcher screen: staff sign in with their username and password; the tablet is named by the
 * device's id. The user, tablet and server time the server answers with are stored, and the
 * user's location groups are handed to the tag search screen.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.username)
    EditText inputUsername;
    @BindView(R.id.password)
    EditText inputPassword;

    @Override
    protected void buildScreen() {
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The HardwareIds lint warning is suppressed because the tablet header is taken from
     * ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    @OnClick(R.id.btn_sign_in)
    void onSignInClick() {
        // Credentials and the tablet id travel as request headers, not as query parameters or a
        // body.
        Map<String, String> headers = new HashMap<>();
        headers.put(Constants.API_PARAM_USERNAME, inputUsername.getText().toString());
        headers.put(Constants.API_PARAM_PASSWORD, inputPassword.getText().toString());
        headers.put(Constants.API_PARAM_TABLET, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, getString(R.string.msg_signing_in));
        VolleyManager.executeAuthenticationRequest(Request.Method.GET, Constants.API_PATH_AUTHENTICATE, AuthenticationResponse.class, headers, response ->
        {
            progressDialog.dismiss();
            // Only an OK code counts as success; any other code shows the server's message in a
            // sign-in failed alert.
            if (response.code == FCSResponse.Code.OK)
            {
                // apply() writes asynchronously. TagSearchActivity later reads the user and tablet
                // ids back from this same preferences file when it builds search URLs.
                getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
                        .putLong(Constants.SHARED_PREF_USER_ID, response.content.getUserId())
                        .putLong(Constants.SHARED_PREF_TABLET_ID, response.content.getTabletId())
                        .putString(Constants.SHARED_PREF_SERVER_TIMESTAMP, response.timestamp)
                        .apply();
                // The location groups go to the next screen through the intent rather than through
                // preferences.
                startActivity(new Intent(this, TagSearchActivity.class)
                        .putParcelableArrayListExtra(Constants.EXTRA_LOCATION_GROUPS, response.content.getLocationGroups()));
            }
            else
            {
                DialogHelper.showOKAlert(this, getString(R.string.dlg_msg_server_error, response.message), R.string.dlg_title_sign_in_failed);
            }
        }, error ->
        {
            progressDialog.dismiss();
            // Transport errors reach this branch instead of the success callback, and DialogHelper
            // shows them.
            DialogHelper.showVolleyError(this, error);
        });
    }
}
