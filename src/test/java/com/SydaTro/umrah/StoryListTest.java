/*
 * Tests StoriesMainActivity in its two modes, chosen by the "titlename" extra ("stories" or
 * "favorites"), along with its search box and more-apps button, and tests StoriesFavoriteActivity.
 * shownTitles rebuilds every row from the list's current adapter, so it sees filtering as well as
 * reloads. assertNoFavouritesDialogClosesScreen is shared with StoryDetailTest for every path that
 * ends with no favourites.
 */
package com.SydaTro.umrah;

import static com.SydaTro.umrah.TestDatabase.TITLES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The story list, its favourites mode, search, more apps and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryListTest {

	private static ActivityController<StoriesMainActivity> storiesMain(String titlename) {
		Intent intent = new Intent().putExtra("titlename", titlename);
		return Robolectric.buildActivity(StoriesMainActivity.class, intent).setup();
	}

	private static List<String> shownTitles(Activity activity) {
		ListView list = activity.findViewById(R.id.listLayout);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse, and its toptext is read, so the list
			// matches what the adapter now holds.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.toptext)).getText().toString());
		}
		return titles;
	}

	/**
	 * Package-private and static so StoryDetailTest can reuse it; it presses OK and idles the main
	 * looper so that anything the click posts has run before the screen is checked.
	 */
	static void assertNoFavouritesDialogClosesScreen(Activity activity) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("No topic has been marked as Favorite",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storyListShowsEveryTitleAndOpensTheTappedOne() throws Exception {
		TestDatabase.create();
		StoriesMainActivity activity = storiesMain("stories").get();
		// The full list in TITLES order.
		assertEquals(List.of(TITLES), shownTitles(activity));

		ListView list = activity.findViewById(R.id.listLayout);
		ImageView bullet = list.getAdapter().getView(0, null, list).findViewById(R.id.icon);
		assertEquals(R.drawable.listing_bullet, shadowOf(bullet.getDrawable()).getCreatedFromResId());

		// Tapping position 2 opens the detail screen with TITLES[2] as its "title".
		shadowOf(list).performItemClick(2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailStoryActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(TITLES[2], detail.getStringExtra("title"));
	}

	@Test
	public void favouritesModeListsOnlyFavourites() throws Exception {
		TestDatabase.create(TITLES[1], TITLES[3]);
		// Only the two favourites are shown, in the same order as in TITLES.
		assertEquals(List.of(TITLES[1], TITLES[3]), shownTitles(storiesMain("favorites").get()));
	}

	@Test
	public void favouritesModeWithNoneShowsDialogWhoseOkCloses() throws Exception {
		TestDatabase.create();
		StoriesMainActivity activity = storiesMain("favorites").get();
		// With no favourites, the list is empty and the dialog is shown.
		assertEquals(0, shownTitles(activity).size());
		assertNoFavouritesDialogClosesScreen(activity);
	}

	@Test
	public void searchFiltersIgnoringCaseAndCancelRestoresTheList() throws Exception {
		TestDatabase.create();
		StoriesMainActivity activity = storiesMain("stories").get();
		EditText search = activity.findViewById(R.id.searchEdiText);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Tapping the search box shows the soft keyboard.
		search.performClick();
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// Matching ignores case: only "The Well of Zamzam" contains "the w", so one row is left.
		search.setText("tHE w");
		assertEquals(List.of(TITLES[4]), shownTitles(activity));

		// Cancel clears the text, restores all five titles and hides the keyboard.
		activity.findViewById(R.id.cancelButton).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(List.of(TITLES), shownTitles(activity));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void moreAppsButtonViewsTheMoreAppsPageOnBothLists() throws Exception {
		// One favourite, so the favourites screen stays open instead of showing the no-favourites
		// dialog and closing.
		TestDatabase.create(TITLES[0]);
		Activity[] screens = { storiesMain("stories").get(),
				Robolectric.buildActivity(StoriesFavoriteActivity.class).setup().get() };
		for (Activity screen : screens) {
			// Both screens use the same button id and must open the same page with ACTION_VIEW.
			screen.findViewById(R.id.moreAppButtton).performClick();
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://www.sample-apps.example/more-apps.html", view.getDataString());
		}
	}

	@Test
	public void favouritesScreenReloadsOnResume() throws Exception {
		TestDatabase.create(TITLES[0], TITLES[2]);
		ActivityController<StoriesFavoriteActivity> controller =
				Robolectric.buildActivity(StoriesFavoriteActivity.class).setup();
		assertEquals(List.of(TITLES[0], TITLES[2]), shownTitles(controller.get()));

		// Changed behind the open screen's back, so only a reload on resume can show the third
		// title.
		TestDatabase.setFavourite(true, TITLES[4]);
		controller.pause().resume();
		assertEquals(List.of(TITLES[0], TITLES[2], TITLES[4]), shownTitles(controller.get()));

		// Unmarking every title leaves none, so the next resume must show the dialog.
		TestDatabase.setFavourite(false, TITLES);
		controller.pause().resume();
		assertNoFavouritesDialogClosesScreen(controller.get());
	}

	@Test
	public void favouritesScreenPassesTheFullListPositionAfterSearch() throws Exception {
		// Favourites are TITLES[0] and TITLES[3]; "hajar" leaves only TITLES[3], at filtered
		// position 0, but the extra must be 1, its index in the full favourite list.
		TestDatabase.create(TITLES[0], TITLES[3]);
		StoriesFavoriteActivity activity = Robolectric.buildActivity(StoriesFavoriteActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.searchEdiText)).setText("hajar");

		shadowOf((ListView) activity.findViewById(R.id.listLayout)).performItemClick(0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailFavouriteActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(TITLES[3], detail.getStringExtra("title"));
		assertEquals(1, detail.getIntExtra("position", -1));
	}
}
