package com.zenveno.tagcloud.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.oblenia.wangcaicat.R;

/**
 * Reads view params from layouts and controls behaviour
 */
public class TagCloudConfiguration {
    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean singleLine;
    private int maxLines;

    /**
     * @param context Context
     * @param attrs   AttributeSet from {@link TagCloudLayout}
     */
    public TagCloudConfiguration(Context context, AttributeSet attrs) {
        // Reads the TagCloudLayout styleable; the finally block recycles the TypedArray even if
        // one of the reads throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);

        try {
            // The spacings are pixel sizes that default to 5 and 10 px.
            verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_verticalSpacing, 5);
            horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_horizontalSpacing, 10);
            maxLines = typedArray.getInteger(R.styleable.TagCloudLayout_maxLines, 3);
            singleLine = typedArray.getBoolean(R.styleable.TagCloudLayout_singleLine, false);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Get vertical spacing between tags in pixels
     *
     * @return Space [in px] between tags vertically
     */
    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * Get horizontal spacing between tags in pixels
     *
     * @return Space [in px] between tags horizontally
     */
    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }
}
