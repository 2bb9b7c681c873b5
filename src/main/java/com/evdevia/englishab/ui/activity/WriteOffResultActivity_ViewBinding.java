/*
 * Binds the one required tv_sub view into a WriteOffResultActivity field. No listener is attached,
 * so unbind only sets that field to null, and it throws if the bindings were already cleared.
 */
package com.evdevia.englishab.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevia.englishab.R;

public class WriteOffResultActivity_ViewBinding implements Unbinder {
    private WriteOffResultActivity target;

    public WriteOffResultActivity_ViewBinding(WriteOffResultActivity target) {
        // This searches the window's decor view, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public WriteOffResultActivity_ViewBinding(WriteOffResultActivity target, View source) {
        this.target = target;

        target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    }

    @Override
    public void unbind() {
        WriteOffResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_sub = null;
    }
}
