/*
 * A ViewGroup that places its children left to right and wraps to a new row when a child would
 * pass the right padding. The spacing comes from TagCloudConfiguration. Children come from the
 * adapter. setAdapter registers an AdapterChangeObserver whose onChanged calls refreshViews, which
 * rebuilds every tag and gives each a ChildClickListener with its position. onMeasure and onLayout
 * walk the children with the same wrap rule, so the measured height follows the rows that are laid
 * out; only onLayout skips GONE children.
 */
package com.zenveno.tagcloud.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Custom ViewGroup for displaying tags
 */
public class TagCloudLayout extends ViewGroup {

    /**
     * Gaps in px between rows and between tags in a row, read once at construction.
     */
    private int verticalSpacing;
    private int horizontalSpacing;

    private BaseAdapter adapter;
    /**
     * Package-visible so ChildClickListener can read it at click time; it may be null.
     */
    OnTagClickListener itemClickListener;
    private AdapterChangeObserver dataObserver;

    public TagCloudLayout(Context context) {
        super(context);
        initFromAttributes(context, null, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0);
    }

    public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs, defStyle);
    }

    /**
     * Rebuilds every child from the adapter. The old children are removed first, so a null or
     * empty adapter leaves no tags. Each tag comes from getView with a null convertView, so views
     * are never reused.
     */
    final void refreshViews() {
        removeAllViews();
        if (adapter != null && adapter.getCount() != 0) {
            for (int childIndex = 0; childIndex < adapter.getCount(); childIndex++) {
                View tag = adapter.getView(childIndex, null, null);
                tag.setOnClickListener(new ChildClickListener(this, childIndex));

                addView(tag);
            }
        }
    }


    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Only the two spacings are kept from the configuration object.
        TagCloudConfiguration config = new TagCloudConfiguration(context, attrs);
        verticalSpacing = config.getVerticalSpacing();
        horizontalSpacing = config.getHorizontalSpacing();
    }

    /**
     * XML children get plain ViewGroup.LayoutParams, holding only their width and height.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //just empty - there is no need to draw cloud items
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The available width in px, padding included; the wrap test adds the right padding
        // itself.
        int currentWidth = r - l;

        int paddingLeft = this.getPaddingLeft();
        int startOffsetX = paddingLeft;
        int currentY = this.getPaddingTop();
        int currentHeight = 0;

        for (int childNum = 0; childNum < this.getChildCount(); childNum++) {

            View currentView = this.getChildAt(childNum);
            if (currentView.getVisibility() != GONE) {
                int currentViewWidth = currentView.getMeasuredWidth();
                int currentViewHeight = currentView.getMeasuredHeight();

                currentHeight = Math.max(currentViewHeight, currentHeight);

                // Example: width 300, no padding, horizontalSpacing 10, tags 120 wide. The first
                // tag sits at 0 and the second at 130, since 250 ≤ 300. The third would need 260 +
                // 120 = 380 > 300, so it wraps to x 0 on the next row.
                if ((startOffsetX + currentViewWidth + this.getPaddingRight()) > currentWidth) {
                    startOffsetX = paddingLeft;
                    currentY = currentY + currentHeight + verticalSpacing;
                    currentHeight = currentViewHeight;
                }
                currentView.layout(startOffsetX, currentY, startOffsetX + currentViewWidth, currentY + currentViewHeight);

                // The next tag starts one horizontalSpacing after this tag's right edge.
                startOffsetX = startOffsetX + currentViewWidth + horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width the parent offers, for an exact spec (match_parent or a fixed width) and for
        // an at-most one (wrap_content) alike.
        int currentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int currentX = paddingLeft;
        int currentY = paddingTop;
        int currentHeight = 0;

        for (int childNum = 0; childNum < this.getChildCount(); childNum++) {
            View currentView = this.getChildAt(childNum);

            LayoutParams lp = currentView.getLayoutParams();
            // Children are measured against this view's specs less the padding, so a match_parent
            // tag gets the whole inner width.
            int widthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, lp.width);
            int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, lp.height);

            currentView.measure(widthSpec, heightSpec);

            int cWidth = currentView.getMeasuredWidth();
            int cHeight = currentView.getMeasuredHeight();

            currentHeight = Math.max(cHeight, currentHeight);

            // The same wrap test as onLayout, so rows measured here match the rows placed there.
            if (currentX + cWidth + paddingRight > currentWidth) {
                currentX = paddingLeft;
                currentY = currentY + currentHeight + verticalSpacing;
                currentHeight = cHeight;
            }

            currentX = currentX + cWidth + horizontalSpacing;
        }

        // Example: two rows of 40 px with verticalSpacing 5 and no padding give 45 + 40 = 85; with
        // no children the height is just the top and bottom padding.
        int computedHeight = currentY + currentHeight + paddingBottom;

        // The width is taken as offered; resolveSize uses an exact height spec as given, caps the
        // height at an at-most spec, and keeps the computed height when the spec is unspecified.
        this.setMeasuredDimension(currentWidth, resolveSize(computedHeight, heightMeasureSpec));
    }


    /**
     * Sets adapter data to view
     *
     * @param adapter TextTagAdapter containing data for displaying tags
     */
    public void setAdapter(BaseAdapter adapter) {
        // Only the first adapter is taken; while one is set, later calls change nothing. The
        // observer is registered once and the tags are built at once.
        if (this.adapter == null) {
            this.adapter = adapter;
            if (dataObserver == null) {
                dataObserver = new AdapterChangeObserver(this);
                this.adapter.registerDataSetObserver(dataObserver);
            }
            refreshViews();
        }
    }

    /**
     * Set listener which will be notified when user clicks on tag
     *
     * @param itemClickListener OnTagClickListener
     */
    public void setItemClickListener(OnTagClickListener itemClickListener) {
        // Read at click time, so it may be set before or after the adapter.
        this.itemClickListener = itemClickListener;
    }
}
