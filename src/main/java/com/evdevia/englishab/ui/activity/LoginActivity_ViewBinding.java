/*
 * Binds a LoginActivity's seven views by id under the given root and casts each one to its field's
 * type. Only the login button and the back icon get listeners, and both forward debounced clicks
 * to onViewClicked. Every id must exist, or construction throws. unbind clears the activity
 * fields, then detaches the two listeners through the views kept here; a second unbind throws
 * IllegalStateException.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;
import com.evdevia.englishab.widget.CountButton;
import com.evdevia.englishab.widget.SubmitButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held so unbind can remove the listener after target.tvLogin has been nulled.
   */
  private View viewTvLogin;

  private View viewIvBack;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window decor view as the search root, so it must run only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast; it is used for the views that take no
    // listener.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.cbService = Utils.findRequiredViewAsType(source, R.id.cb_service, "field 'cbService'", CheckBox.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", SubmitButton.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No listener is set for getCode or code, so onViewClicked never receives their taps on this
    // screen.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountButton.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means bindings were already cleared, and this throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobile = null;
    target.cbService = null;
    target.agreement = null;
    target.tvLogin = null;
    target.getCode = null;
    target.code = null;
    target.ivBack = null;

    // Listeners come off through the saved views because the activity's tvLogin and ivBack are
    // already null.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
