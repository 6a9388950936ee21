package com.galbeto.dateme.login.profile;

import com.galbeto.dateme.login.WelcomeActivity;

/**
 * The profile opened from home's avatar: the same editor as WelcomeActivity, prefilled from the
 * user's stored record.
 */
public class ProfileActivity extends WelcomeActivity {
}
