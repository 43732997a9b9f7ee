package com.oblenia.wangcaicat;

import static org.junit.Assert.assertEquals;

import com.oblenia.wangcaicat.helper.MyString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void parses() {
    assertEquals(0, MyString.toInt("abc"));
    assertEquals("旺财猫", RuntimeEnvironment.getApplication().getString(R.string.app_name));
  }
}
