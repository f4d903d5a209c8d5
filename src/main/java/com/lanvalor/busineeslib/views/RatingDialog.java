/*
 * Collects a 1 to 5 star rating and a comment, reported through OnRatingSubmitListener when submit
 * is tapped. initViews pads the root for the navigation bar, adds an emoji-blocking filter and a
 * live character counter to the comment box, then initStars builds five star images whose taps set
 * the rating, redraw the stars and update the label. The rating field is shared by the star
 * handlers and the submit handler; it starts at 5, so submitting without touching a star sends 5.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseDialog;

import app.util.ActivityNavigator;
import app.common.business.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分输入评价
 */
public class RatingDialog extends BaseDialog {
    /** 评分 */
    private int rating = 5;
    /**
     * Filled by initStars in order, so index j holds star number j + 1; every tap redraws from
     * this list.
     */
    private List<ImageView> starViews = new ArrayList<>();
    /** 星星描述 */
    private String[] ratingLabels = {"非常不满意", "不满意", "一般", "满意", "很满意"};
    /** 导航栏高度 */
    private int naviHeight = 0;

    /** 相关视图 */
    private View rootView;
    private ImageView closeView;
    /** 星星容器 */
    private LinearLayout starContainer;
    /** 评论输入 */
    private EditText commentInput;
    /** 字数显示 */
    private TextView countText;
    /** 评分提示 */
    private TextView ratingLabel;
    /** 提交 */
    private TextView submitView;
    /** 监听 */
    private OnRatingSubmitListener listener;

    public RatingDialog(Context context, int naviHeight) {
        super(context);
        this.naviHeight = naviHeight;
    }

    /**
     * 初始化星星
     */
    private void initStars() {
        // Stars are added to the layout's star container, the same view starContainer holds.
        LinearLayout starParent = (LinearLayout) findViewById(R.id.dialog_rating_stars);
        int paddingH = getContext().getResources().getDimensionPixelSize(R.dimen.rating_star_padding_horizontal);
        int paddingV = getContext().getResources().getDimensionPixelSize(R.dimen.rating_star_padding_vertical);
        // Five stars tagged 1 to 5; those with index below rating start filled, so with the
        // default 5 all are filled.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(i < rating ? R.drawable.ic_star_selected : R.drawable.ic_star_normal);
            imageView.setPadding(paddingH, paddingV, paddingH, paddingV);
            imageView.setTag(i + 1);
            // Added before the params are read, because addView gives the image default
            // LinearLayout.LayoutParams that getLayoutParams would otherwise not return.
            starParent.addView(imageView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.rating_star_width);
            layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.rating_star_height);
            imageView.setLayoutParams(layoutParams);
            starViews.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the 1-based star number; e.g. tapping the third star sets rating
                    // 3, fills indexes 0 to 2 and shows ratingLabels[2].
                    rating = (int) view.getTag();
                    for (int j = 0; j < starViews.size(); j++) {
                        starViews.get(j).setImageResource(j < rating ? R.drawable.ic_star_selected : R.drawable.ic_star_normal);
                    }
                    ratingLabel.setText(ratingLabels[rating - 1]);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    protected void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports the rating and the raw comment text, which may be
                // empty.
                dismiss();
                if (listener != null)
                    listener.onSubmit(rating, commentInput.getText().toString());
            }
        });
    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.dialog_container);
        closeView = (ImageView) findViewById(R.id.dialog_close);
        // Uses the constructor's naviHeight; showWithNaviHeight can change the padding later.
        rootView.setPadding(0, 0, 0, naviHeight);
        starContainer = (LinearLayout) findViewById(R.id.dialog_rating_stars);
        commentInput = ActivityNavigator.findView(this, R.id.dialog_rating_comment);
        ratingLabel = ActivityNavigator.findView(this, R.id.dialog_rating_label);
        countText = ActivityNavigator.findView(this, R.id.dialog_rating_count);
        submitView = ActivityNavigator.findView(this, R.id.dialog_rating_submit);
        // setFilters replaces any filters the input already had, leaving only the emoji filter.
        InputFilter[] inputFilterArr={new EmojiInputFilter()};
        commentInput.setFilters(inputFilterArr);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 100, e.g. 12 characters give "12 / 100".
                countText.setText(editable.toString().length() + " / 100");
            }
        });
        initStars();
    }

    public void setListener(OnRatingSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Only pads an existing root and does not store naviHeight, so before the views exist the
     * constructor's value is what initViews uses.
     */
    public void showWithNaviHeight(int naviHeight) {
        if (rootView != null) rootView.setPadding(0, 0, 0, naviHeight);
        show();
    }

    /**
     * 评分监听
     */
    public interface OnRatingSubmitListener {
        /**
         * 提交
         *
         * @param rating  评分（1——5）
         * @param comment 评论内容
         */
        void onSubmit(int rating, String comment);
    }

    /**
     * Rejects the whole inserted text if any character is a surrogate or other symbol: returning
     * an empty string drops it, returning null keeps the input as typed.
     */
    private class EmojiInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                //Emoji的表情的Type值为19、28
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE
                        || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }

    }
}
