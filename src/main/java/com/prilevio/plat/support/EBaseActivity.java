/*
 * Base activity for platform screens; it adds nothing to FragmentActivity.
 */
package com.prilevio.plat.support;

import androidx.fragment.app.FragmentActivity;

public class EBaseActivity extends FragmentActivity {
}
