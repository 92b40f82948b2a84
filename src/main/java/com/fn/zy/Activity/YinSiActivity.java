package com.fn.zy.Activity;

import android.app.Activity;

/**
 * Opens with its title from the manifest; the screen's content is not in this code.
 */
public class YinSiActivity extends Activity {
}
