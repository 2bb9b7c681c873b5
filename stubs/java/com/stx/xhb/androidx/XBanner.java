// Stand-in for the XBanner view (com.stx.xhb.androidx), which the package registry does not serve: one ImageView per model, the current one shown, turned by a Handler while auto play runs.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real XBanner, pages change only on the auto play timer: there is no swiping, no
 * indicator and no title shown, and the interval cannot be set.
 */
public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final List<Object> models = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private int current;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showPage((current + 1) % getChildCount());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerData(List<? extends SimpleBannerInfo> data) {
        removeAllViews();
        models.clear();
        models.addAll(data);
        current = 0;
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, models.get(position), v, position);
                }
            });
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        loadPages();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void startAutoPlay() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    private void loadPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            adapter.loadBanner(this, models.get(i), getChildAt(i), i);
        }
    }

    private void showPage(int page) {
        getChildAt(current).setVisibility(GONE);
        current = page;
        getChildAt(current).setVisibility(VISIBLE);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
