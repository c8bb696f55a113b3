/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout, binding its five child
 * views and filling them from XML attributes. Those attributes set a left image, a title, and a
 * right area holding optional text and an optional image. The constructor hides the right
 * container when both right values are missing, and hides each right child whose own value is
 * missing. Later setters change the title, the right text, its colour or the container's
 * visibility.
 */
package com.priroria.libbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priroria.libbase.R;
import com.priroria.libbase.R2;

public class BaseTitleView extends LinearLayout {

    @BindView(R2.id.moudule_base_title_iv_black)
    ImageView moudule_base_title_iv_black;
    @BindView(R2.id.moudule_base_title_tv_title)
    TextView moudule_base_title_tv_title;
    @BindView(R2.id.moudule_base_title_iv_more)
    ImageView moudule_base_title_iv_more;
    @BindView(R2.id.moudule_base_title_rl_more)
    RelativeLayout moudule_base_title_rl_more;
    @BindView(R2.id.moudule_base_title_tv_more)
    TextView moudule_base_title_tv_more;

    public BaseTitleView(Context context) {
        this(context, null);
    }

    public BaseTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout's children are attached to this view, so binding must happen before any field
        // below is used.
        View view = LayoutInflater.from(context).inflate(R.layout.moudule_layout_base_title, this);
        ButterKnife.bind(this, view);

        // Missing attributes give null text, colour 0 and resource id 0, and these defaults drive
        // the hiding below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleView);
        String titleContent = typedArray.getString(R.styleable.BaseTitleView_btv_title_content);
        String rightContent = typedArray.getString(R.styleable.BaseTitleView_btv_right_content);
        int rightColor = typedArray.getColor(R.styleable.BaseTitleView_btv_right_color, 0);
        int leftImg = typedArray.getResourceId(R.styleable.BaseTitleView_btv_title_left_image,0);
        int rightImg = typedArray.getResourceId(R.styleable.BaseTitleView_btv_title_right_image,0);
        typedArray.recycle();

        moudule_base_title_iv_black.setImageResource(leftImg);
        moudule_base_title_tv_title.setText(titleContent);
        moudule_base_title_iv_more.setImageResource(rightImg);

        // Example: if the right text is set but the image id is 0, the container and text stay
        // visible and only the image view is hidden.
        if(TextUtils.isEmpty(rightContent) && rightImg == 0){
            moudule_base_title_rl_more.setVisibility(GONE);
        }
        if(TextUtils.isEmpty(rightContent)){
            moudule_base_title_tv_more.setVisibility(GONE);
        }
        if(rightImg == 0){
            moudule_base_title_iv_more.setVisibility(GONE);
        }

        moudule_base_title_tv_more.setText(rightContent);
        moudule_base_title_tv_more.setTextColor(rightColor);

    }

    public void setTitleContent(String titleContent) {
        moudule_base_title_tv_title.setText(titleContent);
    }

    /**
     * This also shows the container again if the constructor hid it; the right image view keeps
     * its visibility.
     */
    public void setRightContent(String rightContent) {
        moudule_base_title_tv_more.setText(rightContent);
        moudule_base_title_tv_more.setVisibility(VISIBLE);
        moudule_base_title_rl_more.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        moudule_base_title_tv_more.setTextColor(color);
    }

    public void setRightVisible(boolean  isVisible){
        moudule_base_title_rl_more.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * One listener serves both the left image and the right container, so it must tell them apart
     * by the clicked view.
     */
    public void setOnBaseTitleClick(OnClickListener onClickListener) {
        moudule_base_title_rl_more.setOnClickListener(onClickListener);
        moudule_base_title_iv_black.setOnClickListener(onClickListener);
    }

}
