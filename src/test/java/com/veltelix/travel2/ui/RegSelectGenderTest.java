package com.veltelix.travel2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veltelix.travel.Host;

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
		assertEquals(2, shadowOf(gender).getResultIntent().getIntExtra("standard gender", 0));
	}
}
