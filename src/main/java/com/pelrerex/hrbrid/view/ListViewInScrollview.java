/*
 * A MeasureSpec keeps its mode in the top two bits and its size in the lower 30. Integer.MAX_VALUE
 * >> 2 therefore fits as an AT_MOST size, which lets ListView add up the heights of all its rows
 * instead of measuring one row under a ScrollView's unspecified height.
 */
package com.pelrerex.hrbrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView, 测量时展开全部条目
 */
public class ListViewInScrollview extends ListView {

    public ListViewInScrollview(Context context) {
        super(context);
    }

    public ListViewInScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
