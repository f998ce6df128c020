/*
 * Starts the app from its launcher with a set position, follows the screens it opens until they
 * settle, then prints the last screen's class and visible texts and saves a PNG of it.
 */
package com.veltelix.travel;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (tools/start.sh): the app from its launcher, as Android would start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		// Set before launch, so the GPS and network providers already hold this last known
		// position when the app first asks.
		Host.position(39.9087, 116.3975);
		// Stops once no new screen opens and no request is on the way for 3000 ms, or after 30000
		// ms at most.
		Activity screen = Host.settle(Host.launch(), 3000, 30000);
		System.out.println("Screen: " + screen.getClass().getName());
		for (String t : Host.texts(screen)) System.out.println("  " + t);
		File png = new File("target/start-screen.png");
		Host.png(screen, png);
		System.out.println("Picture: " + png.getAbsolutePath());
	}
}
