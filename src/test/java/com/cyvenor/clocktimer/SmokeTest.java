package com.cyvenor.clocktimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void t() {
    android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
    assertEquals("Clock Timer", c.getString(R.string.app_name));
    android.view.ContextThemeWrapper w = new android.view.ContextThemeWrapper(c, com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
    new com.google.android.material.button.MaterialButton(w);
  }
}
