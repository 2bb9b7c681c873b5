/*
 * Wires a DemoActivity to its layout. The constructor looks up six views by id inside a root view,
 * casts each one to the type its field expects and stores it on the activity. Five of those views
 * get a debouncing click listener that forwards to the activity's onViewClicked. Those five are
 * also kept here so that unbind can detach their listeners after the activity's fields are nulled.
 * Construction must come after the activity's content view is set, and unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class DemoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and uses that null as its already-cleared marker.
   */
  private DemoActivity target;

  /**
   * Kept apart from the activity's field so its listener can still be removed in unbind.
   */
  private View viewFeederInfo;

  private View viewMyOrder;

  private View viewMyWallet;

  private View viewPetInfo;

  private View viewSetting;

  public DemoActivity_ViewBinding(DemoActivity target) {
    // With no root given, the search starts from the window's decor view, so ids anywhere in the
    // activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is absent,
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.demo_feederInfo, "field 'feederInfo' and method 'onViewClicked'");
    target.feederInfo = Utils.castView(view, R.id.demo_feederInfo, "field 'feederInfo'", Button.class);
    viewFeederInfo = view;
    // Every clickable view routes to the same onViewClicked, which tells the views apart by id.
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
    view = Utils.findRequiredView(source, R.id.demo_setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.demo_setting, "field 'setting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // The list is looked up and cast in one call and gets no click listener, so unbind has nothing
    // to detach for it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.demo_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat call fail at the check above instead of touching views
    // that were already released.
    this.target = null;

    target.feederInfo = null;
    target.petInfo = null;
    target.setting = null;
    target.myWallet = null;
    target.myOrder = null;
    target.recyclerView = null;

    // Listeners are detached through the saved views because the activity's fields were cleared
    // just above.
    viewFeederInfo.setOnClickListener(null);
    viewFeederInfo = null;
    viewPetInfo.setOnClickListener(null);
    viewPetInfo = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMyWallet.setOnClickListener(null);
    viewMyWallet = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
  }
}
