/*
 * Wires a DemoActivity_kotlin's views into its fields from a given root and routes five view
 * clicks through debounced listeners to one handler, which tells them apart by the view passed in.
 * Each clickable view is also kept in its own field so unbind can remove its listener. unbind
 * clears the target's fields and listeners once, and a second call throws.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

/**
 * Binds DemoActivity_kotlin's views and its single click handler.
 */
public class DemoActivity_kotlin_ViewBinding implements Unbinder {
  private DemoActivity_kotlin target;

  private View viewFeederInfo;

  private View viewPetInfo;

  private View viewMyWallet;

  private View viewMyOrder;

  private View viewSetting;

  public DemoActivity_kotlin_ViewBinding(DemoActivity_kotlin target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public DemoActivity_kotlin_ViewBinding(final DemoActivity_kotlin target, View source) {
    this.target = target;

    View view;
    // The findRequired variants throw if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.demo_phoneNumber, "field 'phoneNumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.demo_setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.demo_setting, "field 'setting'", ImageView.class);
    viewSetting = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // recyclerView gets only a field, with no click binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.demo_recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.demo_myWallet, "field 'myWallet' and method 'onViewClicked'");
    target.myWallet = Utils.castView(view, R.id.demo_myWallet, "field 'myWallet'", LinearLayout.class);
    viewMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_myOrder, "field 'myOrder' and method 'onViewClicked'");
    target.myOrder = Utils.castView(view, R.id.demo_myOrder, "field 'myOrder'", LinearLayout.class);
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_feederInfo, "field 'feederInfo' and method 'onViewClicked'");
    target.feederInfo = Utils.castView(view, R.id.demo_feederInfo, "field 'feederInfo'", Button.class);
    viewFeederInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.demo_petInfo, "field 'petInfo' and method 'onViewClicked'");
    target.petInfo = Utils.castView(view, R.id.demo_petInfo, "field 'petInfo'", Button.class);
    viewPetInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DemoActivity_kotlin target = this.target;
    // A null target means unbind already ran. The target is cleared first, so a repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberView = null;
    target.setting = null;
    target.recyclerView = null;
    target.myWallet = null;
    target.myOrder = null;
    target.feederInfo = null;
    target.petInfo = null;

    // The listeners are removed so the views no longer reach the target through the anonymous
    // classes.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewFeederInfo.setOnClickListener(null);
    viewFeederInfo = null;
    viewPetInfo.setOnClickListener(null);
    viewPetInfo = null;
  }
}
