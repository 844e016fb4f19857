/*
 * Reuses the shared PayWebViewActivity under this package without changes.
 */
package com.wellebex.pay.a1.activity;

public class PayWebViewActivity extends com.wellebex.pay.activity.PayWebViewActivity {

}
