/*
 * Binds AugreementActivity's five view fields and six click targets and clears them all again in
 * unbind; every click target calls onViewClicked. Each click target is also kept in a private
 * field so its listener can be removed later. That includes ll_profile_message, which gets a
 * listener but no activity field. Every target uses DebouncingOnClickListener, so a tap that
 * arrives while another click is still being handled is ignored.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class AugreementActivity_ViewBinding implements Unbinder {
  private AugreementActivity target;

  private View viewLlYsxy;

  private View viewLlFwxy;

  private View viewLlSdk;

  private View viewLlShare;

  private View viewLlProfileMessage;

  private View viewTvOpen;

  public AugreementActivity_ViewBinding(AugreementActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public AugreementActivity_ViewBinding(final AugreementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_ysxy, "field 'llYsxy' and method 'onViewClicked'");
    target.llYsxy = Utils.castView(view, R.id.ll_ysxy, "field 'llYsxy'", LinearLayout.class);
    viewLlYsxy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fwxy, "field 'llFwxy' and method 'onViewClicked'");
    target.llFwxy = Utils.castView(view, R.id.ll_fwxy, "field 'llFwxy'", LinearLayout.class);
    viewLlFwxy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sdk, "field 'llSdk' and method 'onViewClicked'");
    target.llSdk = Utils.castView(view, R.id.ll_sdk, "field 'llSdk'", LinearLayout.class);
    viewLlSdk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onViewClicked'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is looked up only for its click listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.ll_profile_message, "method 'onViewClicked'");
    viewLlProfileMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AugreementActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llYsxy = null;
    target.llFwxy = null;
    target.llSdk = null;
    target.llShare = null;
    target.tvOpen = null;

    // Detach each listener before dropping the reference so the views no longer call into the
    // activity.
    viewLlYsxy.setOnClickListener(null);
    viewLlYsxy = null;
    viewLlFwxy.setOnClickListener(null);
    viewLlFwxy = null;
    viewLlSdk.setOnClickListener(null);
    viewLlSdk = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewLlProfileMessage.setOnClickListener(null);
    viewLlProfileMessage = null;
  }
}
