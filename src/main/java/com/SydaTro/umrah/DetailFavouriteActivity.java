/*
 * Shows one favourite story at a time and lets the user step through the favourites, resize the
 * text, share the story by email, and add or remove its favourite mark. onCreate loads the
 * favourite titles and their type flags into two parallel lists, and position indexes both.
 * Handlers that show another entry load its story text again from StoriesDataBaseHelper. A type of
 * 0 marks a favourite, and it sets both favouriteBoolean and the button image. When a story is
 * unfavourited and another entry is left to show, the story is removed from the lists so that
 * navigation skips it.
 */
package com.SydaTro.umrah;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class DetailFavouriteActivity extends Activity implements View.OnClickListener,  SeekBar.OnSeekBarChangeListener {

	private Button shareButton,favouriteBtn,go_backwordBtn,go_forwardBtn;
	private String title,detailStory;
	private TextView titleTV,storyTV;
	private SeekBar seekBar;
	private StoriesDataBaseHelper myDBH;
	/**
	 * Favourite titles in the order getFavouriteTitleList returns them; this list is replaced in
	 * onCreate and gets shorter as entries are unfavourited.
	 */
	private ArrayList<String> titleListArray=new ArrayList<String>();
	/**
	 * Type flag, as text, for the title at the same index in titleListArray; "0" means favourite,
	 * so both lists must keep the same length and order.
	 */
	private ArrayList<String> typeListArray=new ArrayList<String>();
	private int position;
	/**
	 * Tracks whether the shown story is a favourite; onClick reads it to choose between
	 * setNotFavourite and setFavourite.
	 */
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
		// getTextSize is in pixels and the seek bar counts scaled pixels.
		seekBar.setProgress((int) (storyTV.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
		// The caller must pass both "title" and "position" extras; position must be a valid index
		// into the favourite list loaded below, or the get calls later in this method throw
		// IndexOutOfBoundsException.
		title=this.getIntent().getExtras().getString("title");
		position=this.getIntent().getExtras().getInt("position");


		//STEP 3: Get current Title Details from database
		myDBH=new StoriesDataBaseHelper(this);
		// Each query opens the database, reads and closes it again; the story text is the first
		// element of getTitleDetail's result, so an empty result makes get(0) throw.
		myDBH.openDataBase();
		ArrayList<String> tempDetailList=myDBH.getTitleDetail(title);
		myDBH.close();
		detailStory=tempDetailList.get(0);

		

		//STEP 4: Set Title & Details to Textviews
		System.out.println("Title is: "+title);
		System.out.println("Story is: "+detailStory);
		titleTV.setText(title);
		storyTV.setText(detailStory);

		//STEP 6: Get All Favourite's Title
		ArrayList<String> favouriteTitleTempList=new ArrayList<String>();
		// Titles and types come from two separate queries, and those queries must return rows in
		// the same order for the two lists to match index by index.
		myDBH.openDataBase();
		favouriteTitleTempList=myDBH.getFavouriteTitleList();
		titleListArray=favouriteTitleTempList;
		System.out.println("Total Item is: "+titleListArray.size());
		System.out.println("TITLE :"+favouriteTitleTempList.toArray());
		myDBH.close();
		
		//STEP 7: Get All Favourite's TYPE
		ArrayList<String> favouriteTypeTempList=new ArrayList<String>();
		myDBH.openDataBase();
		favouriteTypeTempList=myDBH.getFavouriteTypeList();
		typeListArray=favouriteTypeTempList;
		System.out.println("TYPE :"+favouriteTypeTempList.toArray());
		System.out.println("Total Type length is: "+typeListArray.size());
		myDBH.close();
	
		//STEP 5: Set the favourite page image to image button, according to Different type of favourite
		
		System.out.println("Value "+titleListArray.get(position));
		System.out.println("The Position is "+position+" and the Value is "+titleListArray.get(position));

		// Any type other than 0 shows the normal button; text that is not a number makes parseInt
		// throw NumberFormatException.
		if(Integer.parseInt(typeListArray.get(position))==0){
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

		// Back closes the activity and reports the key as handled; other keys go to the default
		// handling.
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

		// setTextSize(float) takes scaled pixels, the same unit onCreate uses for the starting
		// progress: 24 px at a scaledDensity of 1.5 gives progress 16, which sets 16 sp and so 24
		// px again. Progress 0 sets a text size of zero.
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
			// A mailto URI with no recipient opens an email composer; Uri.encode escapes spaces, &
			// and = so the title and story stay inside the subject and body parameters.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			String uriText = "mailto:?subject=" + Uri.encode(titleListArray.get(position)) + 
					"&body=" + Uri.encode(detailStory);
			final Uri uri = Uri.parse(uriText);

			emailIntent.setData(uri);
			startActivityForResult(emailIntent, 1);
			break;
		case R.id.favoriteButton:

			// The database is updated first, and the screen then moves to a neighbouring entry
			// because this story no longer belongs in the favourites list.
			if(favouriteBoolean) 
			{
				StoriesDataBaseHelper myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				myDBH.setNotFavourite(String.valueOf(titleListArray.get(position)));
				myDBH.close();
				 ArrayList<String> array_list= typeListArray ;
					array_list.get(position).replace(String.valueOf(0), String.valueOf(1));
					typeListArray=array_list;
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
				favouriteBoolean=false;

				// At index 0 the only neighbour is the next entry; if this is the only story in
				// the list, position also equals size-1 and the empty-list dialog is shown
				// instead.
				if(position==0){
					System.out.println("(position == 0)");
					if (position < titleListArray.size()-1 ) {
						System.out.println("(position < titleListArray.size()-1 )");
						position++;
						titleTV.setText(titleListArray.get(position));
						myDBH=new StoriesDataBaseHelper(this);
						myDBH.openDataBase();
						ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleListArray.get(position));
						myDBH.close();
						detailStory=tempDetailList.get(0);
						storyTV.setText(detailStory);
						if(Integer.parseInt(typeListArray.get(position))==0)
						{
							favouriteBoolean=true;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
						}
						else{
							favouriteBoolean=false;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
						}

						// Drop the unfavourited entry, which now sits just before the shown one
						typeListArray.remove(position-1);
						titleListArray.remove(position-1);
						// Decrementing keeps position on the shown story after the removal: with
						// [A,B,C] and A unfavourited at 0, position becomes 1 to show B, index 0
						// is removed to give [B,C], and position returns to 0, which is still B.
						position--;

					}
					else if(position==titleListArray.size()-1){
						titleTV.setText("");
						storyTV.setText("");
						// setCancelable(false) means the back key cannot dismiss the dialog, so
						// Ok, which closes the activity, is the only way out once nothing is left
						// to show.
						AlertDialog.Builder clearConfirmDialog =new AlertDialog.Builder(this);
						clearConfirmDialog.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								finish();
							}
						});

						AlertDialog alert = clearConfirmDialog.create();
						alert.show();
					}
				}
				else {
					if (position < titleListArray.size()-1 ) {
						position++;
						titleTV.setText(titleListArray.get(position));
						myDBH=new StoriesDataBaseHelper(this);
						myDBH.openDataBase();
						ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleListArray.get(position));
						myDBH.close();
						detailStory=tempDetailList.get(0);
						storyTV.setText(detailStory);
						if(Integer.parseInt(typeListArray.get(position))==0)
						{
							favouriteBoolean=true;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
						}
						else{
							favouriteBoolean=false;
							favouriteBtn.setBackgroundResource(R.drawable.favourite_button_normal);
						}

						// Drop the unfavourited entry, which now sits just before the shown one
						typeListArray.remove(position-1);
						titleListArray.remove(position-1);
						position--;


					}
					else if (position > 0) {

						// On the last entry, stepping back and removing index position+1 drops the
						// unfavourited story: with [A,B,C] at 2, position becomes 1, index 2 is
						// removed to give [A,B], and B is shown. The shown index does not shift,
						// so the removal can come before the reload.
						position--;
						typeListArray.remove(position+1);
						titleListArray.remove(position+1);
						titleTV.setText(titleListArray.get(position));
						myDBH=new StoriesDataBaseHelper(this);
						myDBH.openDataBase();
						ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleListArray.get(position));
						myDBH.close();
						detailStory=tempDetailList.get(0);
						storyTV.setText(detailStory);
						if(Integer.parseInt(typeListArray.get(position))==0)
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
						titleTV.setText("");
						storyTV.setText("");

						AlertDialog.Builder clearConfirmDialog =new AlertDialog.Builder(this);
						clearConfirmDialog.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								finish();
							}
						});

						AlertDialog alert = clearConfirmDialog.create();
						alert.show();

					}

				}
				
			}

			else{
				StoriesDataBaseHelper myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				// Marking a story as a favourite leaves it where it is; only the database, the
				// flag and the button image change.
				myDBH.setFavourite(String.valueOf(titleListArray.get(position)));
				myDBH.close();
				 ArrayList<String> array_list= typeListArray ;
					array_list.get(position).replace(String.valueOf(1), String.valueOf(0));
					typeListArray=array_list;
				favouriteBtn.setBackgroundResource(R.drawable.favourite_button_selected);
				favouriteBoolean=true;

			}
			break;
		case R.id.go_backwordBtn:
			// Navigation loads the story text for the new title and takes the favourite state from
			// typeListArray; at either end only a toast is shown and position stays as it is.
			if (position > 0) {
				position--;
				titleTV.setText(titleListArray.get(position));
				myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleListArray.get(position));
				myDBH.close();
				detailStory=tempDetailList.get(0);
				storyTV.setText(detailStory);

				if(Integer.parseInt(typeListArray.get(position))==0)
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
			// The upper bound uses the current size of titleListArray, which shrinks as entries
			// are unfavourited.
			if (position < titleListArray.size()-1) {
				position++;
				titleTV.setText(titleListArray.get(position));
				myDBH=new StoriesDataBaseHelper(this);
				myDBH.openDataBase();
				ArrayList<String> tempDetailList=myDBH.getTitleDetail(titleListArray.get(position));
				myDBH.close();
				detailStory=tempDetailList.get(0);
				storyTV.setText(detailStory);
				if(Integer.parseInt(typeListArray.get(position))==0)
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
		// Item ids 1 and 2 are the values onOptionsItemSelected switches on: 1 sends the same
		// mailto intent as the share button, and 2 closes the activity.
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
			String uriText = "mailto:?subject=" + Uri.encode(titleListArray.get(position)) + 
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
