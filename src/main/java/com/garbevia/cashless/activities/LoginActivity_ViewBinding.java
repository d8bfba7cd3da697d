/*
 * Binds the sign-in screen's two text fields and routes clicks on the sign-in button to
 * onSignInClick; unbind reverses both.
 */
package com.garbevia.cashless.activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbevia.cashless.R;

/**
 * Binds the sign-in screen's fields and its sign-in handler.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnSignInView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.inputUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'inputUsername'", EditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'inputPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "method 'onSignInClick'");
    btnSignInView = view;
    // The debouncing listener ignores a further click until the current one has been handled on
    // the main thread, which keeps a double tap from sending two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputUsername = null;
    target.inputPassword = null;

    // Clearing the listener stops the button from holding a reference to the activity after
    // unbind.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
  }
}
