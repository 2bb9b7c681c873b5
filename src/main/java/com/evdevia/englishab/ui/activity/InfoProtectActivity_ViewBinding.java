/*
 * Connects an InfoProtectActivity to its two layout rows. Each row is found by id under the root
 * view, cast to RelativeLayout, stored on the activity and given a debouncing listener that calls
 * onViewClicked. unbind nulls the activity fields first, then removes the listeners through the
 * views held here, and throws IllegalStateException if it is called a second time.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class InfoProtectActivity_ViewBinding implements Unbinder {
  private InfoProtectActivity target;

  private View viewInfoProtect2;

  private View viewInfoProtect3;

  public InfoProtectActivity_ViewBinding(InfoProtectActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InfoProtectActivity_ViewBinding(final InfoProtectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_info_protect_2, "field 'rlInfoProtect2' and method 'onViewClicked'");
    target.rlInfoProtect2 = Utils.castView(view, R.id.rl_info_protect_2, "field 'rlInfoProtect2'", RelativeLayout.class);
    viewInfoProtect2 = view;
    // The debouncing listener drops further clicks until the main thread has run the re-enable it
    // posts after this one, so a quick double tap opens the permissions screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_protect_3, "field 'rlInfoProtect3' and method 'onViewClicked'");
    target.rlInfoProtect3 = Utils.castView(view, R.id.rl_info_protect_3, "field 'rlInfoProtect3'", RelativeLayout.class);
    viewInfoProtect3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InfoProtectActivity target = this.target;
    // A null target means unbind already ran; the exception stops a second pass over views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlInfoProtect2 = null;
    target.rlInfoProtect3 = null;

    // The rows are reached through the fields of this binding because the activity's references
    // were nulled just above.
    viewInfoProtect2.setOnClickListener(null);
    viewInfoProtect2 = null;
    viewInfoProtect3.setOnClickListener(null);
    viewInfoProtect3 = null;
  }
}
