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
            // Values are read by index within the styleable. Indexes 0 and 1 are pixel sizes that
            // default to 5 and 10 px; index 3 goes into maxLines and index 2 into singleLine.
            verticalSpacing = typedArray.getDimensionPixelSize(0, 5);
            horizontalSpacing = typedArray.getDimensionPixelSize(1, 10);
            maxLines = typedArray.getInteger(3, 3);
            singleLine = typedArray.getBoolean(2, false);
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
