/*
 * Applies the stored font style once, when the view is built from a layout. A style change only
 * shows in views built afterwards, such as after the screen is recreated.
 */
package utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's TextView: bold when the stored font style is K.BOLD, normal otherwise.
 */
public class CTextView extends AppCompatTextView {
    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The comparison ignores case, so both bold and BOLD give a bold face. Any other stored
        // value gives normal.
        setTypeface(getTypeface(), K.getFontStyle().equalsIgnoreCase(K.BOLD) ? Typeface.BOLD : Typeface.NORMAL);
    }
}
