/*
 * RecyclerView decoration that reserves dividerHeight pixels below every item and paints a divider
 * into that gap. The base constructor checks the orientation and loads the theme's listDivider
 * drawable. The three-argument constructor replaces it with a drawable resource and takes its
 * intrinsic height; the four-argument one sets a height and a solid-fill Paint colour. onDraw
 * picks a routine by orientation, and each routine paints with the drawable and the paint,
 * whichever are non-null, both when both are set.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Attribute list for obtainStyledAttributes; index 0 of the returned TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    /**
     * Thickness in pixels, used both for the item offset and for the painted line; 2 unless a
     * constructor overrides it.
     */
    private int dividerHeight = 2;

    private Paint dividerPaint;

    /**
     * Draws lines across the padded width, each starting just below a child's bottom margin. The
     * loop runs i from 1 to childCount - 2, so with 5 attached children lines go under children 1,
     * 2 and 3 only, and with 2 or fewer none are drawn.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 1; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws
        // IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is recycled right after reading, as the framework requires.
        a.recycle();
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just after the child's right margin, is dividerHeight wide and spans
            // the padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last included, gets a bottom offset, in both orientations; e.g.
        // dividerHeight 2 leaves 2px under each item.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws horizontal lines under items, in the space getItemOffsets reserves.
        // HORIZONTAL draws vertical lines beside them.
        if (this.orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 自定义分割线
     *
     * @param context         上下文
     * @param orientation     方向
     * @param dividerDrawable 分割线Id
     */
    public DividerItemDecoration(Context context, int orientation, int dividerDrawable) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, dividerDrawable);
        // Thickness follows the drawable, e.g. a 1px shape gives 1px offsets and 1px lines.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     *
     * @param context       上下文
     * @param orientation   方向
     * @param dividerHeight 分割线高度
     * @param dividerColor  分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // The theme divider loaded by this(...) stays set, so onDraw paints it and then this
        // coloured rectangle over the same bounds.
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }
}
