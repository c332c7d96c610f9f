// Stand-in for the consent SDK's form error (not served here); ads and consent are not rebuilt.
package com.google.android.ump;

public class FormError {
}
