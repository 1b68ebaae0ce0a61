/*
 * Measures as tall as all its rows, so an enclosing scroll view scrolls instead of the list.
 */
package listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that sits inside a ScrollView: it measures to its full height and shows every row.
 */
public class ListViewScroll extends ListView {
    public ListViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST limit makes every row count. The shift by 2 keeps the value clear of
        // MeasureSpec's two mode bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
