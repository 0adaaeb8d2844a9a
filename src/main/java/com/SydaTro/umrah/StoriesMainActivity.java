/*
 * Lists either every story title or only the favourites, chosen by the "titlename" extra, and lets
 * the user filter the list and open a story. onCreate loads the matching titles from
 * StoriesDataBaseHelper into title_list. getOrders wraps them as Stories in m_orders, and
 * returnRes adds them to the adapter behind the ListView. Each edit of the search box runs
 * onTextChanged, which rebuilds m_orders with the matching titles and binds a new adapter. The
 * titles are loaded only once, in onCreate.
 */
package com.SydaTro.umrah;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class StoriesMainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private Button searchButton;
	private EditText searchEditText;
	private ListView lv;
	private OrderAdapter m_adapter;
	private ArrayList<Stories> m_orders = null;
	private Runnable returnRes;
	public static InputMethodManager imm;
	private int searchTextLength = 0;
	/**
	 * All titles loaded in onCreate; every search filters this array.
	 */
	private String title_list[];
	private Button moreAppButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		searchEditText = (EditText) findViewById(R.id.searchEdiText);
		lv = (ListView) findViewById(R.id.listLayout);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchButton = (Button) findViewById(R.id.cancelButton);
		moreAppButton = (Button) findViewById(R.id.moreAppButtton);

		searchButton.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		moreAppButton.setOnClickListener(this);

		lv.setOnItemClickListener(this);

		StoriesDataBaseHelper myDBH = new StoriesDataBaseHelper(this);

		
		// Requires the launching Intent to carry a "titlename" extra; WelcomeScreenActivity passes
		// "stories" or "favorites".
		String name =getIntent().getExtras().getString("titlename"); 

		System.out.println("Heading is: " + name);

		// equals decides the match by content; "stories" loads every story title.
		if (name == "stories" || name.equals("stories")) {	

			try {
				ArrayList<String> tempTitleList = new ArrayList<String>();
				myDBH.openDataBase();
				tempTitleList = myDBH.getStoryTitleList();
				title_list = new String[tempTitleList.size()];
				System.out.println("Total Item is: " + tempTitleList.size());				
				title_list = tempTitleList.toArray(title_list);
				System.out.println("TITLE :" + tempTitleList.toArray(title_list));

				myDBH.close();
			} catch (SQLException sqle) {
				throw sqle;
			}

		}

		// In the favourites branch, a null result means no favourites: title_list becomes empty,
		// and a dialog that Back can't dismiss finishes the activity when Ok is pressed.
		if (name == "favorites" || name.equals("favorites")) 
			{
			try {
				ArrayList<String> tempFavouriteList = new ArrayList<String>();
				myDBH.openDataBase();
				tempFavouriteList = myDBH.getFavouriteTitleList();
				myDBH.close();
				
				if (tempFavouriteList == null) {					
					title_list = null;
					title_list = new String[0];
					
					
					AlertDialog.Builder clearConfirmDialog = new AlertDialog.Builder(this);
					clearConfirmDialog.
					setMessage("No topic has been marked as Favorite")
							.
							setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											StoriesMainActivity.this.finish();
										}
									});
					
					  AlertDialog alert = clearConfirmDialog.create();
					  alert.show();
				} else {
					title_list = null;
					title_list = new String[tempFavouriteList.size()];
					System.out.println("Total Item is: "
							+ tempFavouriteList.size());
					title_list = tempFavouriteList.toArray(title_list);
					System.out.println("TITLE :"
							+ tempFavouriteList.toArray(title_list));
				}

			} catch (SQLException sqle) {
				throw sqle;
			}

		}

		// The adapter starts over an empty list; returnRes fills it through add after getOrders
		// replaces m_orders.
		m_orders = new ArrayList<Stories>();
		m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(m_adapter);
		returnRes = new Runnable() {

			@Override
			public void run() {
				if (m_orders != null && m_orders.size() > 0) {
					m_adapter.notifyDataSetChanged();
					for (int i = 0; i < m_orders.size(); i++)
						m_adapter.add(m_orders.get(i));
				}
				m_adapter.notifyDataSetChanged();
			}
		};
		getOrders();
	}

	protected static LocalActivityManager mLocalActivityManager;

	/**
	 * Wraps each title in a Stories, in order, into a fresh m_orders, then runs returnRes. Called
	 * from onCreate on the UI thread, runOnUiThread runs it at once.
	 */
	private void getOrders() {
		try {
			m_orders = new ArrayList<Stories>();
			Stories[] o = new Stories[title_list.length];
			for (int i = 0; i < title_list.length; i++) {
				o[i] = new Stories();

				o[i].setOrderName(title_list[i]);
				m_orders.add(o[i]);
			}
			Thread.sleep(100);
			Log.i("ARRAY", "" + m_orders.size());
		} catch (Exception e) {
			Log.e("BACKGROUND_PROC", e.getMessage());
		}
		runOnUiThread(returnRes);
	}

	/**
	 * position indexes m_orders, the filtered list on screen, so the title passed is the row the
	 * user tapped; DetailStoryActivity receives only the title, with no index.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent in = new Intent(this,DetailStoryActivity.class);
		String title = m_orders.get(position).getOrderName();

		in.putExtra("title", m_orders.get(position).getOrderName());
		startActivity(in);

	}

	@Override
	public void afterTextChanged(Editable searchString) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Case-insensitive substring match of the search text against every entry of title_list. For
	 * example, "mina" against "Day at Mina" matches through "day at mina". An empty search matches
	 * every title, which restores the full list.
	 */
	@Override
	public void onTextChanged(CharSequence input, int start, int before,
			int count) {

		searchTextLength = searchEditText.getText().length();
		m_orders.clear();

		String search = input.toString();
		m_orders = new ArrayList<Stories>();
		Stories[] o = new Stories[title_list.length];
		for (int i = 0; i < title_list.length; i++) {
			String data = title_list[i].toString();
			System.out.println("Value of data==" + data);

			if (data.toLowerCase().contains(search.toLowerCase())
					|| data.toUpperCase().contains(search.toUpperCase())) {
				System.out.println("MatchFound " + data + "==" + search);
				o[i] = new Stories();

				o[i].setOrderName(title_list[i]);
				m_orders.add(o[i]);
			}

		}
		// Each edit binds a new adapter over the filtered list, replacing the previous one.
		m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Renders each Stories as a story_row showing its name beside a fixed bullet icon, inflating a
	 * row only when no convertView is supplied.
	 */
	private class OrderAdapter extends ArrayAdapter<Stories> {
		private ArrayList<Stories> items;

		public OrderAdapter(Context context, int textViewResourceId,
				ArrayList<Stories> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.story_row, null);
			}

			Stories o = items.get(position);
			if (o != null) {

				TextView tt = (TextView) v.findViewById(R.id.toptext);
				ImageView im = (ImageView) v.findViewById(R.id.icon);

				if (tt != null) {
					tt.setText(o.getOrderName());
				}

				if (im != null) {
					im.setImageResource(R.drawable.listing_bullet);
				}

			}
			return v;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.searchEdiText:

			// Tapping the field shows the cursor and toggles the soft keyboard when the input
			// service was found.
			searchEditText.setCursorVisible(true);
			if (imm != null) {
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			}

			break;

		case R.id.cancelButton:

			searchEditText.setCursorVisible(false);
			// Emptying the text triggers onTextChanged, which shows all titles again; then the
			// keyboard is hidden.
			searchEditText.setText("");
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			break;

		case R.id.moreAppButtton:

			String uri = "http://www.sample-apps.example/more-apps.html";
			// Opens the fixed page in whatever app handles ACTION_VIEW.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(myIntent);

			break;
		}
	}
}
