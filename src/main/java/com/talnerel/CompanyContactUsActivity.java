/*
 * Inherits the plain screen unchanged, so its text view stays empty.
 */
package com.talnerel;

public class CompanyContactUsActivity extends PlainActivity {
}
