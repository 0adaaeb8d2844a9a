/*
 * Tests the helper's Articles queries and getDetailStory against a database copied fresh before
 * each test, with no favourites or recents added by the test. Favourites and recent entries
 * therefore never carry over from one test to the next. Expected lists show that sub titles come
 * back sorted by name, while addresses and headings follow another order, one entry for each of
 * the five articles.
 */
package com.SydaTro.umrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper's Articles queries and getDetailStory on the copied database. */
@RunWith(RobolectricTestRunner.class)
public class StoriesDataBaseHelperTest {

	/**
	 * Recreated before each test and reused for every query within it.
	 */
	private StoriesDataBaseHelper helper;

	@Before
	public void copyDatabase() throws Exception {
		TestDatabase.create();
		helper = new StoriesDataBaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Every query closes the database, so each one opens it again first. */
	private StoriesDataBaseHelper open() {
		helper.openDataBase();
		return helper;
	}

	private boolean setRecent(String address) {
		// Closed after the write so that the next open() starts from a closed helper, as the query
		// helpers expect.
		boolean changed = open().setRecent(address);
		helper.close();
		return changed;
	}

	@Test
	public void articleListsByNameAndCategory() {
		assertEquals(List.of("Duas", "Ihram", "Madinah", "Sai", "Tawaf"), open().getSubTitleList());
		assertEquals(List.of("Madinah", "Duas"), open().getSubTitleListWithCategory(2));
		assertEquals(List.of("Visiting Madinah", "Supplications on the Journey"),
				open().getTitleListWithCategory(2));
		assertEquals(List.of("ihram.html", "tawaf.html", "sai.html", "madinah.html", "duas.html"),
				open().getAddressList());
		assertEquals(List.of("Entering Ihram", "Performing Tawaf", "Walking the Sai", "Visiting Madinah",
				"Supplications on the Journey"), open().getWebViewHeading());
		// Tawaf and Duas come back as favourites although no step here marks any, so they are
		// favourites in the shipped database.
		assertEquals(List.of("Tawaf", "Duas"), open().getFavouriteSubTitleList());
	}

	@Test
	public void setRecentPutsArticlesFirstNewestFirst() {
		// With no recent articles yet, the list is null rather than empty.
		assertEquals(null, open().getRecentTitleList());
		assertTrue(setRecent("sai.html"));
		// Advances the simulated clock by a second, so the second write is later than the first
		// and the newest-first order is fixed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(setRecent("ihram.html"));
		// An address matching no article changes nothing and reports false.
		assertFalse(setRecent("unknown.html"));

		// Ihram comes first because it was written after Sai.
		assertEquals(List.of("Entering Ihram", "Walking the Sai"), open().getRecentTitleList());
		assertEquals(List.of("Ihram", "Sai"), open().getRecentSubTitleList());
	}

	@Test
	public void detailStoryGivesTheStoryRow() {
		// The cursor is read without moving it first, so getDetailStory hands it back already on
		// the matching row.
		Cursor story = open().getDetailStory("Seven Circuits of Tawaf");
		assertEquals(3, story.getInt(story.getColumnIndex("_id")));
		assertEquals("Seven Circuits of Tawaf", story.getString(story.getColumnIndex("title")));
		assertTrue(story.getString(story.getColumnIndex("description")).startsWith("Starting at the corner"));
		story.close();
		helper.close();
	}
}
