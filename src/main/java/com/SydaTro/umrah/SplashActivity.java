package com.SydaTro.umrah;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.io.IOException;

/**
 * 
 * Brief: Splash Activity class
 * Details: Displays Splash screen for particular period of time(i.e. specified at string.xml)
 * Database Creation code is at this time.
 * Moves to the next activity from the splash activity after specified amount of time. 
 *
 */

public class SplashActivity extends Activity {

	// Instance Variables
	private Runnable launcherRunnable;
	private Handler splashHandler;
	private static int DURATION; 											// Minimum time delay time to stay on splash screen
	private static boolean DEBUG = false; 

	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 						// Hide Title bar i.e. No Title
		setContentView(R.layout.splash); 						 			// Setting Layout of splash screen 
		
		
		/* Database Creation Code */
		
		 StoriesDataBaseHelper myDbHelper = new StoriesDataBaseHelper(this);
		 myDbHelper = new StoriesDataBaseHelper(this);
		 try {
		 // The database is created here, before the delayed launch, so it exists before any later
		 // screen opens it. An IOException stops startup with an Error.
		 myDbHelper.createDataBase();
		 myDbHelper.close();
		 } catch (IOException ioe) {
		 throw new Error("Unable to create database");
		 }


		// splash_duration must be a plain integer string. postDelayed reads it as milliseconds,
		// and a non-numeric value throws NumberFormatException here.
		DURATION = Integer.valueOf(getString(R.string.splash_duration)); 	// Getting duration from string.xml
		splashHandler = new Handler(); 								// Creating Handler
		/*
		 * Inner class opening/moving activity after delay running the runnable thread
		 */
		launcherRunnable = new Runnable() {
			public void run() {

				Intent i = new Intent(SplashActivity.this,WelcomeScreenActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i); 											// Starting new Activity 
				// Finishing removes the splash from the back stack, so Back from the welcome
				// screen does not return to it.
				finish(); 													// Finishing Splash Activity
			}
		};

		// With DEBUG set, the welcome screen opens at once and the delay is skipped.
		if (DEBUG)
			splashHandler.post(launcherRunnable);
		else
			splashHandler.postDelayed(launcherRunnable, DURATION); 			// runnable on Handler
	}

	// Leaving the splash cancels the pending launch, and coming back to it starts the delay again.
	protected void onStop() {
		super.onStop();
		splashHandler.removeCallbacks(launcherRunnable);
	}

	protected void onRestart() {
		super.onRestart();
		splashHandler.postDelayed(launcherRunnable, DURATION);
	}
}
