/*
 * Gives activities a helper that shows text as a short toast.
 */
package com.privavio.fyd.hscar;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
