/*
 * TextView scrolls a marquee only while it is focused or selected. Because isFocused always
 * returns true here, the text keeps scrolling without real focus. All three constructors pass
 * straight to AppCompatTextView for code and XML use.
 */
package com.valritix.mediacorelib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 始终视为已获得焦点，使跑马灯效果持续滚动的文本控件
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
