/*
 * Tests DetailStoryActivity and DetailFavouriteActivity, each started with a "title" extra (plus a
 * "position" index into the favourites for the second) after TestDatabase has copied the database
 * and marked chosen titles favourite. The private helpers read the shown title, the story text and
 * the drawable resource the favourite button's background was made from, which tells selected from
 * normal. The story screen is checked for toggling favourites, moving through stories with toasts
 * at both ends, sharing by mailto, resizing text with the seek bar, and closing. The favourite
 * screen is checked for moving to a neighbour when the shown entry is unfavourited, and for
 * showing the no-favourites dialog when none are left.
 */
package com.SydaTro.umrah;

import static com.SydaTro.umrah.TestDatabase.TITLES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The story detail and the favourite detail screens. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

	private static String shownTitle(Activity activity) {
		return ((TextView) activity.findViewById(R.id.titleTV)).getText().toString();
	}

	private static String shownStory(Activity activity) {
		return ((TextView) activity.findViewById(R.id.storyTV)).getText().toString();
	}

	private static int favouriteButtonImage(Activity activity) {
		// The resource id the background drawable was created from shows whether the button is in
		// its selected or normal state.
		return shadowOf(activity.findViewById(R.id.favoriteButton).getBackground()).getCreatedFromResId();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void storyDetailShowsTextAndTogglesFavourite() throws Exception {
		TestDatabase.create();
		// create() with no titles leaves TITLES[1] unmarked, so the button starts in the normal
		// state.
		DetailStoryActivity activity = Robolectric.buildActivity(DetailStoryActivity.class,
				new Intent().putExtra("title", TITLES[1])).setup().get();
		assertEquals(TITLES[1], shownTitle(activity));
		assertTrue(shownStory(activity).startsWith("Many pilgrims keep their eyes lowered"));
		assertEquals(R.drawable.favourite_button_normal, favouriteButtonImage(activity));

		click(activity, R.id.favoriteButton);
		assertEquals("[" + TITLES[1] + "]", TestDatabase.favourites());
		assertEquals(R.drawable.favourite_button_selected, favouriteButtonImage(activity));

		click(activity, R.id.favoriteButton);
		// "null" because the helper gives no list at all once nothing is favourite.
		assertEquals("null", TestDatabase.favourites());
		assertEquals(R.drawable.favourite_button_normal, favouriteButtonImage(activity));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void detailScreensKeepTheStoryTextSizeOnDenseScreens() throws Exception {
		TestDatabase.create(TITLES[0]);
		Activity story = Robolectric.buildActivity(DetailStoryActivity.class,
				new Intent().putExtra("title", TITLES[0])).setup().get();
		Activity favourite = Robolectric.buildActivity(DetailFavouriteActivity.class,
				new Intent().putExtra("title", TITLES[0]).putExtra("position", 0)).setup().get();
		float plainSize = new TextView(story).getTextSize();
		assertEquals(plainSize, ((TextView) story.findViewById(R.id.storyTV)).getTextSize(), 0.01f);
		assertEquals(plainSize, ((TextView) favourite.findViewById(R.id.storyTV)).getTextSize(), 0.01f);
	}

	@Test
	public void storyDetailWalksAllStoriesAndStopsAtTheEnds() throws Exception {
		// Only TITLES[0] is favourite, so the button state after moving shows that it is refreshed
		// for each story.
		TestDatabase.create(TITLES[0]);
		DetailStoryActivity activity = Robolectric.buildActivity(DetailStoryActivity.class,
				new Intent().putExtra("title", TITLES[1])).setup().get();

		// Back from index 1 moves to index 0.
		click(activity, R.id.go_backwordBtn);
		assertEquals(TITLES[0], shownTitle(activity));
		assertTrue(shownStory(activity).startsWith("At the boundary before Makkah"));
		assertEquals(R.drawable.favourite_button_selected, favouriteButtonImage(activity));
		// A second back at index 0 stays put and shows the first-position toast.
		click(activity, R.id.go_backwordBtn);
		assertEquals("You are at First Position", ShadowToast.getTextOfLatestToast());

		// Five forward clicks from index 0: four move to index 4, and the fifth hits the end and
		// shows the last-position toast.
		for (int i = 0; i < TITLES.length; i++)
			click(activity, R.id.go_forwardBtn);
		assertEquals(TITLES[4], shownTitle(activity));
		assertEquals(R.drawable.favourite_button_normal, favouriteButtonImage(activity));
		assertEquals("You are at last Position", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storyDetailSharesResizesAndCloses() throws Exception {
		TestDatabase.create();
		DetailStoryActivity activity = Robolectric.buildActivity(DetailStoryActivity.class,
				new Intent().putExtra("title", TITLES[4])).setup().get();
		// The expected target encodes title and body with Uri.encode, so the share must encode
		// both parts the same way.
		String mailto = "mailto:?subject=" + Uri.encode(TITLES[4]) + "&body=" + Uri.encode(shownStory(activity));

		click(activity, R.id.shareButton);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, share.getAction());
		assertEquals(mailto, share.getDataString());
		// The menu item with id 1 shares the same mailto as the button.
		assertTrue(shadowOf(activity).clickMenuItem(1));
		assertEquals(mailto, shadowOf(activity).getNextStartedActivity().getDataString());

		((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(30);
		assertEquals(30f, ((TextView) activity.findViewById(R.id.storyTV)).getTextSize(), 0.01f);

		// The back key is consumed and finishes the screen.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
		// A second activity is needed because the first is already finishing; its menu item with
		// id 2 closes it.
		DetailStoryActivity other = Robolectric.buildActivity(DetailStoryActivity.class,
				new Intent().putExtra("title", TITLES[0])).setup().get();
		shadowOf(other).clickMenuItem(2);
		assertTrue(other.isFinishing());
	}

	@Test
	public void favouriteDetailDropsUnfavouritedEntries() throws Exception {
		// Four favourites, starting at position 1, which is TITLES[1] in the favourite list.
		TestDatabase.create(TITLES[0], TITLES[1], TITLES[2], TITLES[3]);
		DetailFavouriteActivity activity = Robolectric.buildActivity(DetailFavouriteActivity.class,
				new Intent().putExtra("title", TITLES[1]).putExtra("position", 1)).setup().get();
		assertEquals(R.drawable.favourite_button_selected, favouriteButtonImage(activity));

		// The list becomes [0, 2, 3], and the entry after the removed one, TITLES[2], is shown.
		click(activity, R.id.favoriteButton);                     // in the middle: the next one
		assertEquals(TITLES[2], shownTitle(activity));
		assertTrue(shownStory(activity).startsWith("Starting at the corner"));
		click(activity, R.id.go_forwardBtn);
		assertEquals(TITLES[3], shownTitle(activity));
		click(activity, R.id.go_forwardBtn);
		assertEquals("You are at last Position", ShadowToast.getTextOfLatestToast());
		// TITLES[3] is last in [0, 2, 3]; removing it leaves [0, 2] and shows TITLES[2].
		click(activity, R.id.favoriteButton);                     // at the end: the previous one
		assertEquals(TITLES[2], shownTitle(activity));
		click(activity, R.id.go_backwordBtn);
		assertEquals(TITLES[0], shownTitle(activity));
		click(activity, R.id.go_backwordBtn);
		assertEquals("You are at First Position", ShadowToast.getTextOfLatestToast());
		// Removing TITLES[0] from [0, 2] leaves [2], which is shown.
		click(activity, R.id.favoriteButton);                     // at the start: the next one
		assertEquals(TITLES[2], shownTitle(activity));
		assertEquals("[" + TITLES[2] + "]", TestDatabase.favourites());

		// Removing the only favourite empties the list, so the dialog appears and its OK closes
		// the screen.
		click(activity, R.id.favoriteButton);                     // the last one: the dialog
		assertEquals("null", TestDatabase.favourites());
		StoryListTest.assertNoFavouritesDialogClosesScreen(activity);
	}

	@Test
	public void favouriteDetailSharesTheShownFavourite() throws Exception {
		// Position 1 in the favourites [2, 3] is TITLES[3]; the mail must carry that entry's title
		// and text.
		TestDatabase.create(TITLES[2], TITLES[3]);
		DetailFavouriteActivity activity = Robolectric.buildActivity(DetailFavouriteActivity.class,
				new Intent().putExtra("title", TITLES[3]).putExtra("position", 1)).setup().get();
		click(activity, R.id.shareButton);
		assertEquals("mailto:?subject=" + Uri.encode(TITLES[3]) + "&body=" + Uri.encode(shownStory(activity)),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
