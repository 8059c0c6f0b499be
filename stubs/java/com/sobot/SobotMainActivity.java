// Stand-in for the Sobot customer-service screen (not served): an empty screen that closes at once.
package com.sobot;

import android.app.Activity;
import android.os.Bundle;

public class SobotMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
