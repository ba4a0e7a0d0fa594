package com.fenrivel.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivel.bgbelot.R;

/**
 * Hosts the debug navigation graph: the debug log, the configuration screen and the field editor.
 */
public class DebugLogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_log_layout);
    }
}
