/*
 * Keeps a button enabled only while its linked inputs are filled in: initLinked stores the views
 * and attaches listeners, and each text or check change reruns checkEnabled, which walks every
 * stored view. An EditText counts when non-empty, a CompoundButton when checked, and other view
 * types are ignored.
 */
package com.evdevia.englishab.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Submit button that is enabled only while every linked EditText has text and every linked
 * CheckBox is checked.
 */
public class SubmitButton extends AppCompatTextView {

    /**
     * Starts empty so the loop in checkEnabled never meets a null array; initLinked puts the
     * caller's array itself here.
     */
    private View[] linkedViews = new View[0];

    public SubmitButton(Context context) {
        super(context);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text watchers are added beside any the EditText already has, while the checked-change
     * listener replaces whatever the CompoundButton had before.
     */
    public void initLinked(View... views) {
        linkedViews = views;
        for (View view : views) {
            if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        checkEnabled();
                    }
                });
            } else if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener((buttonView, isChecked) -> checkEnabled());
            }
        }
        // Sets the state at once: with an empty EditText the button starts disabled, and with no
        // views at all it is enabled.
        checkEnabled();
    }

    private void checkEnabled() {
        boolean enabled = true;
        // The loop does not stop early, but one empty text or one unchecked box is enough to leave
        // the button disabled.
        for (View view : linkedViews) {
            if (view instanceof EditText && TextUtils.isEmpty(((EditText) view).getText())) {
                enabled = false;
            } else if (view instanceof CompoundButton && !((CompoundButton) view).isChecked()) {
                enabled = false;
            }
        }
        setEnabled(enabled);
    }
}
