package com.melverio.car3d;

import com.melverio.car3d.sound.SoundManagerImpl;
import com.melverio.game.PrefferHelper;
import com.melverio.host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test starts the app's screens as the start does: landscape 800x480, the host prepared,
 * and none of the app's process-wide caches left over from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

	@Before
	public void prepareHost() {
		Host.prepare();
		ReflectionHelpers.setStaticField(PrefferHelper.class, "_preferences", null);
		ReflectionHelpers.setStaticField(SoundManagerImpl.class, "INSTANCE", null);
	}
}
