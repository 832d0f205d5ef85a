/*
 * Accepts an e-mail only when it is non-empty and wholly matches Android's EMAIL_ADDRESS pattern;
 * null fails.
 */
package com.dratavo.b2c;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of the device registration form.
 */
public class DratavoB2CHandler implements DratavoB2CConstant {

    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
