/*
 * Checks ClassUtils.getAAClass, which maps a screen class to its generated class with a trailing
 * underscore. Passing either the class or the generated class yields the generated one, and a
 * class with no generated counterpart throws a RuntimeException caused by ClassNotFoundException.
 */
package com.veltelix.travel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.veltelix.travel2.ui.FindMain;
import com.veltelix.travel2.ui.FindMain_;
import com.veltelix.travel2.ui.PublishWantRouteFragment;

import org.junit.Test;

/** The generated screen class every start goes through: found, kept, or a loud failure. */
public class ClassUtilsTest {

	@Test
	public void generatedClassIsFoundAndKept() {
		assertEquals(FindMain_.class, ClassUtils.getAAClass(FindMain.class));
		assertEquals(FindMain_.class, ClassUtils.getAAClass(FindMain_.class));
	}

	@Test
	public void missingGeneratedClassFailsInsteadOfNull() {
		try {
			ClassUtils.getAAClass(PublishWantRouteFragment.class);
			fail("no PublishWantRouteFragment_ exists");
		} catch (RuntimeException e) {
			// The cause, not the wrapper, tells that the generated class was not found.
			assertEquals(ClassNotFoundException.class, e.getCause().getClass());
		}
	}
}
