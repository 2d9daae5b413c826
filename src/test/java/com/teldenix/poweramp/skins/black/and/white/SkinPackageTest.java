package com.teldenix.poweramp.skins.black.and.white;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {
  private static final String PACKAGE = "com.teldenix.poweramp.skins.black.and.white";
  private static final Class<?>[] R_CLASSES = {R.class, com.lanvobex.poweramp.skinlib.R.class};

  private Context context;
  private Resources res;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    res = context.getResources();
  }

  @Test
  public void everyFieldNamesItsResourceInTheApk() throws Exception {
    for (Class<?> r : R_CLASSES) {
      int fields = 0;
      for (Class<?> inner : r.getClasses()) {
        for (Field field : inner.getFields()) {
          int id = res.getIdentifier(field.getName(), inner.getSimpleName(), PACKAGE);
          assertTrue(inner.getSimpleName() + "/" + field.getName(), id != 0);
          assertEquals(inner.getSimpleName() + "/" + field.getName(), id & 0x00ffffff, field.getInt(null) & 0x00ffffff);
          fields++;
        }
      }
      assertEquals(9, r.getClasses().length);
      assertEquals(524, fields);
    }
  }
}
