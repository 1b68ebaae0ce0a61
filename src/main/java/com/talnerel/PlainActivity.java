/*
 * Builds one padded text view as the whole content and fills it from getShownText. Subclasses
 * override that method, and the base shows empty text.
 */
package com.talnerel;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The plainest screen: its title from the manifest and the text it is handed, if any.
 */
public class PlainActivity extends AppCompatActivity {
    protected String getShownText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // Padding is given in pixels, not density-independent units.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getShownText());
        setContentView(textView);
    }
}
