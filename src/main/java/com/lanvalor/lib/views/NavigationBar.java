/*
 * Inflates its own layout into itself and keeps the back button, title, right text, right image
 * and right container. Clicks on back and on the right container go to a single ClickCallback, so
 * the text and the icon share one right action. Screens change the bar through the setters, and
 * setup() resets it to its default state.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;

/** The title bar of every screen: back button, title, and a right text or icon button. */
public class NavigationBar extends RelativeLayout {

    public interface ClickCallback {
        void onRightClick();

        void onBackClick();
    }

    private final View back;
    private final TextView title;
    private final TextView rightText;
    private final ImageView rightImage;
    private final View rightRoot;
    /**
     * Null until setClickCallback is called; clicks before then are ignored.
     */
    private ClickCallback clickCallback;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the inflated views inside this bar, which is why findViewById
        // on this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, true);
        back = findViewById(R.id.nav_back);
        title = findViewById(R.id.nav_title);
        rightText = findViewById(R.id.nav_right_text);
        rightImage = findViewById(R.id.nav_right_image);
        rightRoot = findViewById(R.id.nav_right_root);
        back.setOnClickListener(v -> {
            if (clickCallback != null) clickCallback.onBackClick();
        });
        // The listener sits on the container, so a tap on either the text or the image reaches
        // onRightClick.
        rightRoot.setOnClickListener(v -> {
            if (clickCallback != null) clickCallback.onRightClick();
        });
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setRightTvStr(String text) {
        rightText.setText(text);
        // Setting text also shows it without hiding the image, so both can be visible until
        // setup().
        rightText.setVisibility(VISIBLE);
    }

    public String getRightTvStr() {
        return rightText.getText().toString();
    }

    public TextView getRightTvView() {
        return rightText;
    }

    public void setRightImgViewRes(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public View getmRlRightRoot() {
        return rightRoot;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Back to the plain bar: shown, with its back button and no right button. */
    public void setup() {
        show();
        back.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
    }

    public void hideBack() {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        back.setVisibility(INVISIBLE);
    }
}
