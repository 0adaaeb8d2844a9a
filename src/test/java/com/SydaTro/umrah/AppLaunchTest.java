/*
 * Robolectric tests drive the launch path: the activity that the launch intent from the package
 * manager resolves to must be SplashActivity, and it must have copied the database by the end of
 * setup so that five story titles can be read. After the number of milliseconds in the
 * splash_duration resource, it must start the welcome screen and finish. Other tests check that a
 * stopped splash holds the welcome screen back until it is resumed, and that a second launch keeps
 * a favourite set after the first copy. A last test checks that the welcome entries start the
 * story list and the favourites screen.
 */
package com.SydaTro.umrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher's splash copies the database and opens the welcome menu. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	/**
	 * Application context shared by launch and storyTitles, so the database path checked here is
	 * the one the app itself uses.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the activity that the manifest names as MAIN/LAUNCHER, as the launcher would. */
	private ActivityController<? extends Activity> launch() throws Exception {
		// Taken from the manifest rather than named directly, so the first test fails if the
		// MAIN/LAUNCHER entry points anywhere but the splash.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup drives the activity through create, start and resume, so whatever the splash does
		// on the way in has already run.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	private ArrayList<String> storyTitles() {
		StoriesDataBaseHelper helper = new StoriesDataBaseHelper(context);
		// The database is opened before the query; the test expects the copied database to hold
		// five titles.
		helper.openDataBase();
		return helper.getStoryTitleList();
	}

	@Test
	public void splashCopiesDatabaseThenOpensWelcomeScreen() throws Exception {
		Activity splash = launch().get();
		assertEquals(SplashActivity.class, splash.getClass());
		assertTrue(context.getDatabasePath("mydatabase.db").exists());
		assertEquals(5, storyTitles().size());

		// Nothing is started before any time passes, because the welcome screen is started by a
		// delayed step on the main looper.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// The resource is a string parsed as milliseconds; idling the main looper for that long
		// runs the delayed start.
		int duration = Integer.parseInt(context.getString(R.string.splash_duration));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeScreenActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashHoldsTheWelcomeScreenUntilItIsBack() throws Exception {
		ActivityController<? extends Activity> splash = launch();
		// Stopped before the delay ends; even after twice the delay, no activity may have been
		// started while the splash is stopped.
		splash.pause().stop();
		int duration = Integer.parseInt(context.getString(R.string.splash_duration));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * duration));
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

		// After restart and resume, one more full delay is enough for the welcome screen to start.
		splash.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(WelcomeScreenActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void secondLaunchKeepsTheExistingCopy() throws Exception {
		launch();
		// A favourite written between the two launches survives only if the second launch does not
		// copy the shipped database again; otherwise favourites() would give "null".
		TestDatabase.setFavourite(true, "The Well of Zamzam");

		launch();
		assertEquals("[The Well of Zamzam]", TestDatabase.favourites());
	}

	@Test
	public void welcomeEntriesOpenStoriesAndFavourites() {
		// Built directly rather than through the splash, so the click handlers are tested on their
		// own.
		WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();

		welcome.findViewById(R.id.storiesTV).performClick();
		Intent stories = shadowOf(welcome).getNextStartedActivity();
		assertEquals(StoriesMainActivity.class.getName(), stories.getComponent().getClassName());
		// The "titlename" extra "stories" selects the full list mode of StoriesMainActivity;
		// StoryListTest uses "favorites" for the other mode.
		assertEquals("stories", stories.getStringExtra("titlename"));

		welcome.findViewById(R.id.favoritesTV).performClick();
		Intent favourites = shadowOf(welcome).getNextStartedActivity();
		assertEquals(StoriesFavoriteActivity.class.getName(), favourites.getComponent().getClassName());
	}
}
