/*
 * Inherits the plain screen unchanged, so its text view stays empty.
 */
package com.talnerel;

public class BankDetailActivity extends PlainActivity {
}
