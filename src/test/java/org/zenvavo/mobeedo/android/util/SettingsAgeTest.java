/*
 * Sets a date of birth exactly twenty years ago, then one day later, to check that getAge counts
 * whole years and steps up only on the birthday itself. It also checks that clearing the date
 * makes getAge return -1. Settings is a shared instance, so the process is reset and the context
 * set first.
 */
package org.zenvavo.mobeedo.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.mobeedo.android.MobeedoHost;

/** The age sent as ia.age counts whole years from the date of birth. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAgeTest {

	@Test
	public void ageCountsWholeYearsUntilTheBirthday() {
		MobeedoHost.newProcess();
		Settings.setContext(RuntimeEnvironment.getApplication());
		Settings settings = Settings.instance();
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -20);
		// Calendar's month is zero-based and is passed through unchanged.
		settings.setDateOfBirth(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		assertEquals("birthday today", 20, settings.getAge());
		// One day later moves the twentieth birthday to tomorrow, so the age is still 19.
		birth.add(Calendar.DAY_OF_YEAR, 1);
		settings.setDateOfBirth(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		assertEquals("birthday tomorrow", 19, settings.getAge());
		// Without a stored date of birth, getAge returns -1 rather than an age.
		settings.clearDateOfBirth();
		assertFalse(settings.hasDateOfBirth());
		assertEquals(-1, settings.getAge());
	}
}
