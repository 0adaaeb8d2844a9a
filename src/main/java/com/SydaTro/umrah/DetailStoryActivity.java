/*
 * Shows one story from the full story list, with controls to step back and forth, resize the text,
 * share by email and toggle the favourite mark. onCreate turns the story's database id into an
 * index into parallel arrays of all titles and their type flags, and position indexes both from
 * then on. Toggling the mark writes to the database and updates typeList in place, so moving away
 * and coming back shows the new state without another query. Unlike the favourites view, the list
 * never gets shorter.
 */
package com.SydaTro.umrah;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class DetailStoryActivity extends Activity implements View.OnClickListener,  SeekBar.OnSeekBarChangeListener {

	private Button shareButton,favouriteBtn,go_backwordBtn,go_forwardBtn;
	private String title,detailStory;
	private TextView titleTV,storyTV;
	private SeekBar seekBar;
	private StoriesDataBaseHelper myDBH;
	/**
	 * Parallel arrays built from getStoryTitleList and getTypeList; typeList holds "0" for a
	 * favourite at the same index as its title.
	 */
	private String[] titleList,typeList;
	private int position;
	private boolean favouriteBoolean=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_story_layout);

		//STEP 1: Find UI Objects and set Listener to Buttons
		seekBar=(SeekBar)findViewById(R.id.seekBar1);
		shareButton=(Button)findViewById(R.id.shareButton);
		favouriteBtn=(Button) findViewById(R.id.favoriteButton);
		go_backwordBtn=(Button)findViewById(R.id.go_backwordBtn);
		go_forwardBtn=(Button)findViewById(R.id.go_forwardBtn);
		titleTV=(TextView)findViewById(R.id.titleTV);
		storyTV=(TextView)findViewById(R.id.storyTV);
		
		shareButton.setOnClickListener(this);
		favouriteBtn.setOnClickListener(this);
		go_backwordBtn.setOnClickListener(this);
		go_forwardBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);


		//STEP 2: Get all required data from calling activity
		ArrayList<String> tempTypeList=new ArrayList<String>();
		// The listener is already set, so this call runs onProgressChanged and applies the size to
		// storyTV.
		// getTextSize is in pixels and the seek bar counts scaled pixels.
		seekBar.setProgress((int) (storyTV.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
		// Only the "title" extra is read; the index is worked out from the database id below.
		title=this.getIntent().getExtras().getString("title");

		//STEP 3: Get current Title Details from database
		myDBH=new StoriesDataBaseHelper(this);
		myDBH.openDataBase();
		ArrayList<String> tempDetailList=myDBH.getTitleDetail(title);
		myDBH.close();
		detailStory=tempDetailList.get(0);

		

		//STEP 4: Set Title & Details to Textviews
		System.out.println("Title is: "+title);
		System.out.println("Story is: "+detailStory);
		titleTV.setText(title);
		storyTV.setText(detailStory);

		//STEP 4: Select the story id for the passed title from database
		ArrayList<String> tempIdList=new ArrayList<String>();
		myDBH.openDataBase();
		// getIdOfTitle must return at least one id, and idList[0] is used as this story's id.
		tempIdList=myDBH.getIdOfTitle(title);
		String []idList=new String[tempIdList.size()];
		idList=tempIdList.toArray(idList);
		System.out.println("StartAddress is :"+idList[0]);
		myDBH.close();

		//STEP 6: Get all story titles
		ArrayList<String> tempTitleList=new ArrayList<String>();
		// Titles and types come from separate queries, which must return stories in the same order
		// for index i of both arrays to describe one story.
		myDBH.openDataBase();
		tempTitleList=myDBH.getStoryTitleList();
		titleList=new String[tempTitleList.size()];
		System.out.println("Total Item is: "+tempTitleList.size());
		titleList=tempTitleList.toArray(titleList);
		System.out.println("TITLE :"+tempTitleList.toArray(titleList));
		myDBH.close();

		//STEP 6: Get all story types
		myDBH.openDataBase();
		tempTypeList=myDBH.getTypeList();
		typeList=new String[tempTypeList.size()];
		typeList=tempTypeList.toArray(typeList);
		System.out.println("TYPE :"+tempTypeList.toArray(typeList));
		System.out.println("Total Type length is: "+typeList.length);
		myDBH.close();

		//STEP 5: Set the favourite page image to image button, according to Different type of favourite
		position=Integer.parseInt(idList[0]);
		position--;
		System.out.println("Value "+titleList[position]);
		System.out.println("The Position is "+position+" and the Value is "+titleList[position]);

		// Type 0 means favourite and selects the highlighted button image; any other number shows
		// the normal image.
		if(Integer.parseInt(typeList[position])==0){
			favouriteBoolean=true;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);

		}
		else{
			favouriteBoolean=false;
			favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
		}


	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
			}
		

		return result;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The progress is applied as scaled pixels, the same unit onCreate uses for the starting
		// progress, so each step of the bar changes the text by one sp.
		storyTV.setTextSize(progress);

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shareButton:
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			// Uri.encode escapes the title and story so that characters such as & and spaces stay
			// inside the subject and body parameters of the mailto URI.
			String uriText = "mailto:?subject=" + Uri.encode(titleList[position]) + 
					"&body=" + Uri.encode(detailStory);
			final Uri uri = Uri.parse(uriText);

			emailIntent.setData(uri);
			startActivityForResult(emailIntent, 1);
			break;
		case R.id.favoriteButton:

			if(favouriteBoolean) 
			{
				StoriesDataBaseHelper myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				myDBH.setNotFavourite(String.valueOf(titleList[position]));
				myDBH.close();
				
				// Updating the cached type keeps typeList in step with the database, so coming
				// back to this story later shows the correct button image.
				typeList[position]=String.valueOf(1);
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
				favouriteBoolean=false;

			}
			else{
				StoriesDataBaseHelper myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				myDBH.setFavourite(String.valueOf(titleList[position]));
				myDBH.close();
				typeList[position]=String.valueOf(0);
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				favouriteBoolean=true;

			}
			break;
		case R.id.go_backwordBtn:
			// Navigation loads the story text for the new title again, but it reads the favourite
			// state from the cached typeList and not from the database.
			if (position > 0) {
				position--;
				titleTV.setText(titleList[position]);
				myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleList[position]);
				myDBH.close();
				detailStory=tempDetailList.get(0);
				storyTV.setText(detailStory);

				if(Integer.parseInt(typeList[position])==0)
				{
					favouriteBoolean=true;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				}
				else{
					favouriteBoolean=false;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
				}
				
				
			}
			else {
				Toast.makeText(getApplicationContext(), "You are at First Position", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.go_forwardBtn:
			// The bounds are fixed by the array length, so the last story is at length-1; beyond
			// either end only a toast is shown.
			if (position < titleList.length-1) {
				position++;
				titleTV.setText(titleList[position]);
				myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleList[position]);
				myDBH.close();
				detailStory=tempDetailList.get(0);
				storyTV.setText(detailStory);
				if(Integer.parseInt(typeList[position])==0)
				{
					favouriteBoolean=true;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				}
				else{
					favouriteBoolean=false;
					favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
				}

			}
			else {
				Toast.makeText(getApplicationContext(), "You are at last Position", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:	
			break;
		}


	}

	// Create runtime menu options
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 and 2 are the values onOptionsItemSelected matches: 1 sends the same mailto
		// intent as the share button, and 2 closes the activity.
		menu.add(0, 1, 0, "Email").setIcon(R.drawable.email);
		menu.add(0, 2, 0, "Exit").setIcon(R.drawable.icon);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		/** Logic to handle the events triggered on menu option click **/
		switch (item.getItemId()) {
		case 1:
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			String uriText = "mailto:?subject=" + Uri.encode(titleList[position]) + 
					"&body=" + Uri.encode(detailStory);
			Uri uri = Uri.parse(uriText);

			emailIntent.setData(uri);
			startActivityForResult(emailIntent, 1);
			return true;
		case 2:
			finish();
			return true;
		}

		return false;
	}
}
