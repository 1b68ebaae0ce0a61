/*
 * Inherits the plain screen unchanged, so its text view stays empty.
 */
package com.talnerel;

public class EnquiryActivity extends PlainActivity {
}
