/*
 * An Android activity that adds nothing to the platform's own behaviour.
 */
package com.belsaro.xfleet.achievements;

import android.app.Activity;

public class AchievementActivity extends Activity
{
}
