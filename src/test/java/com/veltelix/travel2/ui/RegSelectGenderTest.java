/*
 * Starts RegSelectGender directly with the paraNotUpdate extra and checks the result it hands
 * back. One test flips the switch and confirms, expecting the screen to finish with
 * RESULT_MY_GENDER and standard gender 2. The other opens the screen twice and taps the first list
 * row each time, expecting that row's gender ID as other gender on both openings.
 */
package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.widget.ListView;

import com.veltelix.travel.Host;
import com.veltelix.travel.db.GenderDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gender screen only hands the choice back, sending nothing, when its caller says paraNotUpdate. */
@RunWith(RobolectricTestRunner.class)
public class RegSelectGenderTest {

	@Test
	public void paraNotUpdateReturnsTheChoiceAtOnce() throws Exception {
		Activity gender = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegSelectGender_.class)
				.putExtra("standard gender", 1).putExtra("other gender", 0).putExtra("paraNotUpdate", true));
		gender.findViewById(R.id.wiperSwitchBtn).performClick();
		gender.findViewById(R.id.appRightLayout).performClick();
		assertTrue(gender.isFinishing());
		assertEquals(RegSelectGender.RESULT_MY_GENDER, shadowOf(gender).getResultCode());
		// The screen was opened with standard gender 1, so the single switch tap must turn it into
		// 2.
		assertEquals(2, shadowOf(gender).getResultIntent().getIntExtra("standard gender", 0));
	}

	@Test
	public void eachOpeningTakesTheFirstTapAsAChoice() throws Exception {
		// The list rows come from the local gender table, which is filled on first use; waiting
		// here keeps the test from reading an empty list.
		assertTrue(Host.until(() -> !GenderDBUtils.getInstance().getAllGender().isEmpty())); // fetched on first use
		long first = GenderDBUtils.getInstance().getAllGender().get(0).genderID;
		// Repeating the opening checks that a fresh instance also takes its first tap as the
		// choice, not just the first instance.
		for (int opening = 0; opening < 2; opening++) {
			Activity gender = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegSelectGender_.class)
					.putExtra("standard gender", 1).putExtra("other gender", 0).putExtra("paraNotUpdate", true));
			((ListView) gender.findViewById(R.id.list)).performItemClick(null, 0, 0);
			gender.findViewById(R.id.appRightLayout).performClick();
			// The returned value must match the first row's ID read from the table above.
			assertEquals(first, shadowOf(gender).getResultIntent().getIntExtra("other gender", 0));
		}
	}
}
