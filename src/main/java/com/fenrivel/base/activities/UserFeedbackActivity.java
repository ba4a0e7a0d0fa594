package com.fenrivel.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by the launch screen while feedback is pending.
 */
public class UserFeedbackActivity extends AppCompatActivity {
}
