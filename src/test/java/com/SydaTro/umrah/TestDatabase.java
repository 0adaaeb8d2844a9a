package com.SydaTro.umrah;

import org.robolectric.RuntimeEnvironment;

/** Copies the shipped database the way the splash does and marks the given titles favourite. */
final class TestDatabase {

	static final String[] TITLES = { "The Intention of Ihram", "The First Sight of the Kaaba",
			"Seven Circuits of Tawaf", "Hajar Between Safa and Marwah", "The Well of Zamzam" };

	static void create(String... favourites) throws Exception {
		StoriesDataBaseHelper helper = new StoriesDataBaseHelper(RuntimeEnvironment.getApplication());
		helper.createDataBase();
		helper.close();
		setFavourite(true, favourites);
	}

	static void setFavourite(boolean favourite, String... titles) {
		StoriesDataBaseHelper helper = new StoriesDataBaseHelper(RuntimeEnvironment.getApplication());
		helper.openDataBase();
		for (String title : titles) {
			if (favourite)
				helper.setFavourite(title);
			else
				helper.setNotFavourite(title);
		}
		helper.close();
	}

	/** The favourite titles as the helper lists them ("null" when there are none). */
	static String favourites() {
		StoriesDataBaseHelper helper = new StoriesDataBaseHelper(RuntimeEnvironment.getApplication());
		helper.openDataBase();
		return String.valueOf(helper.getFavouriteTitleList());
	}
}
