/*
 * Attaches a LoginOtherActivity to its layout. Six views are found under the root, cast and stored
 * on the activity. The code button, login button and back icon each get a debouncing click
 * listener that calls onViewClicked. Those three views are also held here so that unbind, after
 * nulling the activity's fields, can remove their listeners. Every id must be present at
 * construction, and unbind can run only once; the next call throws IllegalStateException.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;
import com.evdevia.englishab.widget.CountButton;
import com.evdevia.englishab.widget.SubmitButton;

public class LoginOtherActivity_ViewBinding implements Unbinder {
  private LoginOtherActivity target;

  /**
   * Kept apart from target.getCode so the listener can still be removed after the activity's field
   * is cleared.
   */
  private View viewGetCode;

  private View viewTvLogin;

  private View viewIvBack;

  public LoginOtherActivity_ViewBinding(LoginOtherActivity target) {
    // Looks views up from the decor view, which requires the content view to be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginOtherActivity_ViewBinding(final LoginOtherActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountButton.class);
    viewGetCode = view;
    // Each tap on the code button reaches sendVerify through onViewClicked. The debouncing drops
    // repeat taps until the main thread runs the re-enable it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", SubmitButton.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The invitation field and its row are bound without listeners; the activity's initData sets
    // rlYq's visibility later.
    target.etYq = Utils.findRequiredViewAsType(source, R.id.et_yq, "field 'etYq'", EditText.class);
    target.rlYq = Utils.findRequiredViewAsType(source, R.id.rl_yq, "field 'rlYq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginOtherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second call hit the check above.
    this.target = null;

    target.getCode = null;
    target.code = null;
    target.tvLogin = null;
    target.ivBack = null;
    target.etYq = null;
    target.rlYq = null;

    // The three listeners are removed through the views kept here, since the matching activity
    // fields are already null.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
