package com.teldenix.poweramp.skins.black.and.white;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.SparseArray;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: stands in for the host player. Robolectric loads the built skin as the
 * application's resources; this class does the one part of the load that Robolectric leaves
 * out, then reads the skin list as a player does and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHost {

  // As Android does for a shared-library resource package: calls R.onResourcesLoaded of the
  // package that each assigned id names, for every id but the framework's and the app's own.
  static void loadSkin(Context context) throws ReflectiveOperationException {
    SparseArray<String> packages = context.getAssets().getAssignedPackageIdentifiers();
    for (int i = 0; i < packages.size(); i++) {
      int pkgId = packages.keyAt(i);
      if (pkgId == 0x01 || pkgId == 0x7f) continue;
      Class<?> r = context.getClassLoader().loadClass(packages.valueAt(i) + ".R");
      r.getMethod("onResourcesLoaded", int.class).invoke(null, pkgId);
    }
  }

  // True when the theme, after the style is applied, takes its text colour from the style's package.
  static boolean appliesToTheme(Resources res, int style) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    return theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
        && value.resourceId >>> 24 == style >>> 24;
  }

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    loadSkin(context);
    Resources res = context.getResources();
    TypedArray skins = res.obtainTypedArray(R.array.poweramp_skins);
    String[] names = res.getStringArray(R.array.poweramp_skin_names);
    String[] authors = res.getStringArray(R.array.poweramp_skin_authors);
    for (int i = 0; i < skins.length(); i++) {
      int style = skins.getResourceId(i, 0);
      System.out.printf("skin %s by %s: style 0x%08x, applies to a theme: %b%n",
          names[i], authors[i], style, appliesToTheme(res, style));
    }
    skins.recycle();
  }
}
