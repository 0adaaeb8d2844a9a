/*
 * Shows the entry screen with two text links drawn in a font loaded from the assets folder.
 * Tapping one starts StoriesMainActivity or StoriesFavoriteActivity with a "titlename" extra of
 * "stories" or "favorites". StoriesMainActivity reads that extra to pick which titles to load.
 */
package com.SydaTro.umrah;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class WelcomeScreenActivity extends Activity implements View.OnClickListener {

	private TextView storiesTV;
	private TextView favoriteTV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_screen);
		
		storiesTV = (TextView) findViewById(R.id.storiesTV);
		favoriteTV = (TextView) findViewById(R.id.favoritesTV);

		// Set Font AMIENNE
		Typeface font = Typeface.createFromAsset(getAssets(), "AMIENNE.TTF");
		storiesTV.setTypeface(font);
		favoriteTV.setTypeface(font);
		
		
		storiesTV.setOnClickListener(this);
		favoriteTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Dispatches on the view id; only the two links registered in onCreate reach here.
		switch (v.getId()) {

		case R.id.storiesTV:

			Intent in = new Intent(this, StoriesMainActivity.class);
			in.putExtra("titlename", "stories");
			startActivity(in);
			break;
		case R.id.favoritesTV:

			Intent in1 = new Intent(this, StoriesFavoriteActivity.class);
			in1.putExtra("titlename", "favorites");
			startActivity(in1);
			break;
		}
	}

}
