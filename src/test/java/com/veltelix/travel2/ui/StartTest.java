package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltelix.travel.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: with no saved account the launcher opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void noAccountOpensLogin() throws Exception {
		Activity screen = Host.settle(Host.launch(), 1000, 10000);
		assertEquals(LoginAppMain_.class, screen.getClass());
	}
}
