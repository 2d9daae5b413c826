/*
 * Checks the skin's generated R classes against the resources Robolectric builds into the app.
 * Each test gets a fresh context and Resources from setUp. The first test needs no load and
 * compares ids only below the package byte. The other two call SkinHost.loadSkin before using any
 * id, then read each kind of resource the skin defines and check that the library's R agrees with
 * the skin's.
 */
package com.teldenix.poweramp.skins.black.and.white;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.function.ObjIntConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {
  private static final String PACKAGE = "com.teldenix.poweramp.skins.black.and.white";
  /**
   * Both classes go through the same checks in the first test, so the counts there must hold for
   * each of them.
   */
  private static final Class<?>[] R_CLASSES = {R.class, com.lanvobex.poweramp.skinlib.R.class};

  private Context context;
  private Resources res;

  @Before
  public void setUp() {
    context = RuntimeEnvironment.getApplication();
    res = context.getResources();
  }

  // Hands each field of one inner class of the skin's R ("string", "layout", ...) to the action.
  private static void forEachId(String type, ObjIntConsumer<String> action) throws Exception {
    // The "$" form names the nested class, for example R$string; getInt(null) works because the
    // fields are static.
    for (Field field : Class.forName(R.class.getName() + "$" + type).getFields()) {
      action.accept(field.getName(), field.getInt(null));
    }
  }

  @Test
  public void everyFieldNamesItsResourceInTheApk() throws Exception {
    for (Class<?> r : R_CLASSES) {
      int fields = 0;
      for (Class<?> inner : r.getClasses()) {
        for (Field field : inner.getFields()) {
          // getIdentifier returns 0 when no resource of that name and type exists, which the next
          // assertion rejects.
          int id = res.getIdentifier(field.getName(), inner.getSimpleName(), PACKAGE);
          assertTrue(inner.getSimpleName() + "/" + field.getName(), id != 0);
          // The mask drops the top byte, the package id, so 0x7f0a0012 and 0x020a0012 both give
          // 0x0a0012 and pass.
          assertEquals(inner.getSimpleName() + "/" + field.getName(), id & 0x00ffffff, field.getInt(null) & 0x00ffffff);
          fields++;
        }
      }
      // These counts sit inside the loop, so each R class must have exactly 9 inner classes and
      // 524 fields.
      assertEquals(9, r.getClasses().length);
      assertEquals(524, fields);
    }
  }

  @Test
  public void loadResolvesTheSkinByItsIds() throws Exception {
    SkinHost.loadSkin(context);
    TypedArray skins = res.obtainTypedArray(R.array.poweramp_skins);
    assertEquals(1, skins.length());
    assertEquals(R.style.ClassicSkin, skins.getResourceId(0, 0));
    skins.recycle();
    assertArrayEquals(new String[] {"Black and White"}, res.getStringArray(R.array.poweramp_skin_names));
    assertEquals(1, res.getStringArray(R.array.poweramp_skin_authors).length);
    // The format argument is the app name, so the result only matches when app_name is "Black and
    // White".
    assertEquals("Set skin Black and White", res.getString(R.string.set_skin_s, res.getString(R.string.app_name)));
    // 0xffffffff is opaque white in ARGB.
    assertEquals(0xffffffff, res.getColor(R.color.matte_text_color_1, null));
    assertTrue(res.getDimension(R.dimen.actionBarSize) > 0);
    assertTrue(SkinHost.appliesToTheme(res, R.style.ClassicSkin));
    forEachId("string", (name, id) -> assertNotNull(name, res.getString(id)));
    forEachId("color", (name, id) -> res.getColor(id, null));
    TypedValue value = new TypedValue();
    forEachId("dimen", (name, id) -> {
      res.getDimension(id);
      // Text sizes follow the user's font scale.
      res.getValue(id, value, true);
      // The regex ignores case and needs "text" or "font" somewhere before a closing "size", so
      // "title_text_size" must be in sp.
      if (name.matches("(?i).*(text|font).*size")) assertEquals(name, TypedValue.COMPLEX_UNIT_SP, value.getComplexUnit());
    });
    LayoutInflater inflater = LayoutInflater.from(context);
    // A null parent inflates each layout on its own.
    forEachId("layout", (name, id) -> assertNotNull(name, inflater.inflate(id, null)));
    forEachId("drawable", (name, id) -> assertNotNull(name, res.getDrawable(id, null)));
  }

  @Test
  public void libraryIdsFollowTheSkinLoad() throws Exception {
    SkinHost.loadSkin(context);
    for (Class<?> inner : com.lanvobex.poweramp.skinlib.R.class.getClasses()) {
      Class<?> skinInner = Class.forName(R.class.getName() + "$" + inner.getSimpleName());
      for (Field field : inner.getFields()) {
        int id = field.getInt(null);
        // Each library id must equal the skin's field of the same name and the id found by name.
        assertEquals(field.getName(), skinInner.getField(field.getName()).getInt(null), id);
        assertEquals(field.getName(), res.getIdentifier(field.getName(), inner.getSimpleName(), PACKAGE), id);
      }
    }
  }
}
