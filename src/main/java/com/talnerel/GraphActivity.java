/*
 * Shows the scrip name passed in the starting intent's scripname extra.
 */
package com.talnerel;

public class GraphActivity extends PlainActivity {
    @Override
    protected String getShownText() {
        return getIntent().getStringExtra("scripname");
    }
}
