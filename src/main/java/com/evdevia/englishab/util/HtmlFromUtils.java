/*
 * Converts the HTML with HtmlCompat. The image getter hands back an empty LevelListDrawable at
 * once and fills it when Glide delivers the bitmap. The prefix goes before the converted text, and
 * both short overloads pass an empty prefix.
 */
package com.evdevia.englishab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows question HTML in a TextView. Pictures load in the background and are scaled to fit the
 * view's width; the text is laid out again once each one arrives.
 */
public class HtmlFromUtils {

    public static void setTextFromHtml(Context context, TextView textView, String html) {
        setTextFromHtml(context, textView, html, "");
    }

    public static void setTextFromHtmlForOptions(Context context, TextView textView, String html) {
        setTextFromHtml(context, textView, html, "");
    }

    public static void setTextFromHtml(Context context, TextView textView, String html, String prefix) {
        // Glide requests made with the application context follow the application's lifecycle, not
        // a screen's. A null context falls back to the view's own.
        Context appContext = (context != null ? context : textView.getContext()).getApplicationContext();
        SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        text.append(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY, source -> {
            // An empty LevelListDrawable has zero bounds, so it takes no room until its picture is
            // set.
            LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(appContext).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable picture = new BitmapDrawable(appContext.getResources(), bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Before the view is laid out this is 0 or less, and the picture keeps its own
                    // size.
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (maxWidth > 0 && width > maxWidth) {
                        // Scaling keeps the aspect ratio: 800x600 into 400 pixels becomes 400x300.
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    // Level 1 is the only level added, so setLevel(1) selects the picture.
                    drawable.addLevel(1, 1, picture);
                    drawable.setBounds(0, 0, width, height);
                    drawable.setLevel(1);
                    // Setting the same text again makes the view measure its spans anew and pick
                    // up the new bounds.
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return drawable;
        }, null));
        // Paragraph tags leave blank lines at the end.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text.delete(text.length() - 1, text.length());
        }
        textView.setText(text);
    }
}
