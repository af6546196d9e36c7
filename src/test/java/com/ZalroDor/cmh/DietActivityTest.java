/*
 * Robolectric test that each diet page takes its title from the "type" extra. It also checks that
 * the page's share menu item sends that title as subject and the page's visible texts as body. The
 * shown helper rebuilds the expected body by walking the root view.
 */
package com.ZalroDor.cmh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DietActivityTest {

  /** The texts on screen, in order, joined as the share text joins them. */
  private static String shown(View view, StringBuilder out) {
    // Walks depth-first and appends each TextView's text in layout order, with a blank line
    // between texts; other views add nothing. Each call returns the text so far, so the outermost
    // call returns the whole page.
    if (view instanceof TextView) {
      out.append(out.length() > 0 ? "\n\n" : "").append(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        shown(((ViewGroup) view).getChildAt(i), out);
      }
    }
    return out.toString();
  }

  @Test
  public void eachPageSharesItsTitleAndTheTextsItShows() {
    // Types 1, 2, 3 and 0 pair with the title at the same index.
    int[] types = {1, 2, 3, 0};
    int[] titles = {R.string.ActivityNutricionDietaVolumen, R.string.ActivityNutricionDietaDefinicion,
        R.string.ActivityNutricionSuplementacion, R.string.ActivityNutricionConsejos};
    for (int i = 0; i < types.length; i++) {
      Intent start = new Intent(RuntimeEnvironment.getApplication(), DietActivity.class);
      DietActivity activity = Robolectric.buildActivity(DietActivity.class, start.putExtra("type", types[i]))
          .setup().get();
      // Lets posted work settle before the title and toolbar menu are read.
      shadowOf(Looper.getMainLooper()).idle();
      String title = activity.getString(titles[i]);
      assertEquals(title, activity.getTitle().toString());

      MenuItem share = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit);
      assertEquals(activity.getString(R.string.share), share.getTitle().toString());
      activity.onOptionsItemSelected(share);
      // The started activity is a chooser, and the send intent it wraps is in EXTRA_INTENT.
      Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
      assertEquals(shown(activity.findViewById(R.id.rootView), new StringBuilder()),
          sent.getStringExtra(Intent.EXTRA_TEXT));
    }
  }
}
