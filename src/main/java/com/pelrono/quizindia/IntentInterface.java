package com.pelrono.quizindia;

import android.content.Intent;

/**
 * Receives an activity result that SettingFragment forwards.
 */
public interface IntentInterface {
    void onIntent(Intent i, int requestCode);
}
