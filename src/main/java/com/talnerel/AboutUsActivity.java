/*
 * Shows the stored product name as its text, or nothing when no name is stored.
 */
package com.talnerel;

import storage.SharedPreferenceUtil;
import utils.K;

public class AboutUsActivity extends PlainActivity {
    @Override
    protected String getShownText() {
        return SharedPreferenceUtil.getValue(K.productname, "");
    }
}
