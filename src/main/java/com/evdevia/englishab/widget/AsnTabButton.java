/*
 * Bottom-navigation tab view built from an inflated layout that holds an icon, a title and an
 * unread badge. Its icons, colors, index, text and optional animation come from styleable XML
 * attributes, read once in the constructor. A click on the container is forwarded to the hosting
 * context, if that context implements OnBottomTabClickListener, along with the tab's configured
 * index. setselect swaps the icon and title color and plays the animation only when the tab
 * changes into the selected state. setUnreadNotify shows or hides the count badge.
 */
package com.evdevia.englishab.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevia.englishab.R;

public class AsnTabButton extends FrameLayout {

    private Context mContext;

    private ImageView mImage;
    private TextView mTitle;
    private TextView mNotify;

    private int mSelectedImg;
    private int mUnselectedImg;
    /**
     * Position reported to the listener; it stays 0 when the tab_index attribute is absent.
     */
    private int mIndex = 0;
    private String mDescription;
    private int mSelectColor;
    private int mUnSelectColor;
    /**
     * Holds the last state passed to setselect, so selecting an already selected tab does not
     * restart the animation.
     */
    private boolean isSelect = false;
    private int mAnim;
    private Animation animation;
    private int count=0;

    public AsnTabButton(Context context) {
        // Chains down with no attributes, so every image id, color and index falls back to its
        // default of 0.
        this(context, null);
    }

    public AsnTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsnTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tab_button, this, true);
        mImage = findViewById(R.id.tab_btn_default);
        mTitle = findViewById(R.id.tab_btn_title);
        mNotify = findViewById(R.id.tab_unread_notify);
        RelativeLayout relativeLayout = findViewById(R.id.tab_btn_container);
        // defStyleAttr lets a theme attribute supply defaults; the TypedArray must be recycled
        // once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsnTabButton, defStyleAttr, 0);
        // 按AsnTabButton属性集中的下标读取
        mSelectedImg = a.getResourceId(R.styleable.AsnTabButton_tab_selected_img, 0);
        mUnselectedImg = a.getResourceId(R.styleable.AsnTabButton_tab_unselected_img, 0);
        mIndex = a.getInteger(R.styleable.AsnTabButton_tab_index, 0);
        mDescription = a.getString(R.styleable.AsnTabButton_tab_description);
        mSelectColor = a.getColor(R.styleable.AsnTabButton_tab_select_color, 0);
        mUnSelectColor = a.getColor(R.styleable.AsnTabButton_tab_unselect_color, 0);
        mAnim= a.getResourceId(R.styleable.AsnTabButton_tab_anim, 0);
        // A 0 id means no animation was configured, leaving animation null, which setselect checks
        // before each use.
        if (mAnim>0){
            animation = AnimationUtils.loadAnimation(mContext, mAnim);
        }
        a.recycle();
        // Tabs start with the unselected icon; the title keeps the layout's own color until
        // setselect runs.
        mImage.setImageResource(mUnselectedImg);
        mTitle.setText(mDescription);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is found by casting the view's context, so clicks reach it only
                // when that context itself implements the interface; otherwise they do nothing.
                if (mContext instanceof AsnTabButton.OnBottomTabClickListener) {
                    ((AsnTabButton.OnBottomTabClickListener) mContext).tabClick(mIndex);
                }
            }
        });
    }

    public void setselect(boolean isSelect) {
        if (isSelect) {
            // Animates only on the move into the selected state; for example, calling
            // setselect(true) twice plays the animation once.
            if (!this.isSelect&&animation!=null){
                mImage.startAnimation(animation);
            }
            mImage.setImageResource(mSelectedImg);
            mTitle.setTextColor(mSelectColor);
        } else {
            if (animation!=null){
                // Stops a running animation when the tab loses selection.
                animation.cancel();
            }
            mImage.setImageResource(mUnselectedImg);
            mTitle.setTextColor(mUnSelectColor);
        }
        this.isSelect=isSelect;
    }
    public void setUnreadNotify(int count) {
        // For example, 150 shows "99+" and 5 shows "5"; a negative count falls to the last branch
        // and shows as written, such as "-3".
        if (count == 0) {
            mNotify.setVisibility(GONE);
        } else if (count > 99) {
            mNotify.setText("99+");
            mNotify.setVisibility(VISIBLE);
        } else {
            mNotify.setText(count + "");
            mNotify.setVisibility(VISIBLE);
        }
    }

    public interface OnBottomTabClickListener {
        public void tabClick(int position);
    }

    public String getTabName() {
        // Reads the displayed title rather than mDescription and trims it; a missing description
        // leaves empty text, so the name is empty.
        return mTitle.getText().toString().trim();
    }

}
