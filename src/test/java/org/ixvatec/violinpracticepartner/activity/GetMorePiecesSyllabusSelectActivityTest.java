/*
 * Checks that the activity hands the product group id from its intent to the
 * GetMorePiecesSyllabusFragment in R.id.container. Later intents must reach that same fragment.
 * After recreation there must still be exactly one fragment, holding the first id and still
 * reached by later intents.
 */
package org.ixvatec.violinpracticepartner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.util.List;

import org.ixvatec.singingpracticepartner.R;
import org.ixvatec.violinpracticepartner.fragment.GetMorePiecesSyllabusFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GetMorePiecesSyllabusSelectActivityTest {

    /**
     * Must equal the extra key the activity reads.
     */
    private static final String EXTRA = "org.ixvatec.violinpracticepartner.activity.GetMorePiecesSyllabusSelectActivity.productGroupId";

    private static Intent intentFor(String productGroupId){
        return new Intent(RuntimeEnvironment.getApplication(), GetMorePiecesSyllabusSelectActivity.class)
                .putExtra(EXTRA, productGroupId);
    }

    /**
     * The field is private and has no getter, so it is read by reflection, and renaming it makes
     * this helper throw NoSuchFieldException at run time.
     */
    private static Object productGroupIdOf(Fragment fragment) throws Exception {
        Field field = GetMorePiecesSyllabusFragment.class.getDeclaredField("productGroupId");
        field.setAccessible(true);
        return field.get(fragment);
    }

    @Test
    public void hostsTheSyllabusOfTheIntentsProductGroup() throws Exception {
        ActivityController<GetMorePiecesSyllabusSelectActivity> controller =
                Robolectric.buildActivity(GetMorePiecesSyllabusSelectActivity.class, intentFor("grade-1")).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(GetMorePiecesSyllabusFragment.class, fragment.getClass());
        assertEquals("grade-1", productGroupIdOf(fragment));

        // newIntent delivers the intent to the running activity; the assertion reads the fragment
        // found earlier, so the id must change on that same object.
        controller.newIntent(intentFor("grade-2"));
        assertEquals("grade-2", productGroupIdOf(fragment));
    }

    @Test
    public void recreationKeepsOneFragmentThatNewIntentsReach() throws Exception {
        ActivityController<GetMorePiecesSyllabusSelectActivity> controller =
                Robolectric.buildActivity(GetMorePiecesSyllabusSelectActivity.class, intentFor("grade-1")).setup();

        controller.recreate();

        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // Exactly one, so recreation must reuse the restored fragment instead of adding a second
        // one.
        assertEquals(1, fragments.size());
        assertEquals("grade-1", productGroupIdOf(fragments.get(0)));
        controller.newIntent(intentFor("grade-2"));
        // The list was read before the new intent, so the update must reach the restored instance.
        assertEquals("grade-2", productGroupIdOf(fragments.get(0)));
    }
}
