/*
 * Shows the stored product id as its text, or nothing when no id is stored.
 */
package com.talnerel;

import storage.SharedPreferenceUtil;
import utils.K;

public class CatalogActivity extends PlainActivity {
    @Override
    protected String getShownText() {
        return SharedPreferenceUtil.getValue(K.productid, "");
    }
}
