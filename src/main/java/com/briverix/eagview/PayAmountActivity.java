/*
 * An activity with no behaviour, exposing one static Activity field.
 */
package com.briverix.eagview;

import android.app.Activity;

public class PayAmountActivity extends Activity {
    public static Activity paymentAmount;
}
