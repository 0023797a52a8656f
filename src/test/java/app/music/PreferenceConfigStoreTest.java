/*
 * Checks that a new store holds one item, and that saveConfig writes the item's value as a string
 * under its key in the named shared preferences file.
 */
package app.music;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.model.ConfigItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceConfigStoreTest {

	@Test
	public void holdsTheDefaultItemAndSavesItsValue() {
		Context context = RuntimeEnvironment.getApplication();
		ConfigRepository store = new PreferenceConfigStore(context);

		assertEquals(1, store.getItems().size());
		ConfigItem item = (ConfigItem) store.getItems().get(0);
		// The expected value is the decimal text of the resource id itself, not of the integer the
		// resource holds.
		assertEquals(String.valueOf(R.integer.number_of_lower_playing_keys_default), item.getValue());

		store.saveConfig(item);
		String name = "org.ixvatec.singingpracticepartner.HANDS_PREFERENCE";
		assertEquals(item.getValue(), context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(item.getKey(), null));
	}
}
