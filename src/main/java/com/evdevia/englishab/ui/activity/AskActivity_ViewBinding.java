/*
 * Connects AskActivity's annotated view fields to views in its layout and sends submit-button
 * clicks to onViewClicked; unbind undoes both. Each lookup requires its view to be present under
 * source and fails otherwise.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;
import com.evdevia.englishab.widget.SubmitButton;

public class AskActivity_ViewBinding implements Unbinder {
  private AskActivity target;

  private View viewTvSummit;

  public AskActivity_ViewBinding(AskActivity target) {
    // Uses the window's decor view as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AskActivity_ViewBinding(final AskActivity target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_summit, "field 'summitButton' and method 'onViewClicked'");
    target.summitButton = Utils.castView(view, R.id.tv_summit, "field 'summitButton'", SubmitButton.class);
    // Kept so unbind can detach the click listener after the activity field is cleared.
    viewTvSummit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AskActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.rvPhoto = null;
    target.summitButton = null;

    viewTvSummit.setOnClickListener(null);
    viewTvSummit = null;
  }
}
