/*
 * Shows the user's favourite titles as a searchable list and opens a detail screen for the chosen
 * one. onCreate and onResume both reload the titles from StoriesDataBaseHelper into title_list.
 * getOrders wraps each title in a Stories object in m_orders, and the returnRes runnable adds
 * those to the adapter bound to the ListView. Each search edit, and each onResume, runs
 * onTextChanged, which rebuilds m_orders from title_list with only the matching titles and binds a
 * fresh adapter. When the database returns null, title_list becomes empty and a dialog closes the
 * screen on Ok.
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
import java.util.Arrays;

public class StoriesFavoriteActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private Button searchButton;
	private EditText searchEditText;
	private ListView lv;
	private OrderAdapter m_adapter;
	/**
	 * Rows currently shown; after a search it holds only the matches, so list positions index into
	 * it rather than into title_list.
	 */
	private ArrayList<Stories> m_orders = null;
	private Runnable returnRes;
	public static InputMethodManager imm;
	private int searchTextLength = 0;
	/**
	 * Full set of favourite titles from the last database load; every search filters this array,
	 * never the shown list.
	 */
	private String title_list[];
	private Button moreAppButton;
	/**
	 * Kept so onResume can dismiss the dialog that onCreate already showed before it puts up its
	 * own.
	 */
	private AlertDialog alert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_favorite);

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

		try {
			ArrayList<String> tempFavouriteList = new ArrayList<String>();
			myDBH.openDataBase();
			// A null result, rather than an empty list, is what this screen treats as no
			// favourites.
			tempFavouriteList = myDBH.getFavouriteTitleList();
			myDBH.close();
			if (tempFavouriteList == null) {
				title_list = null;
				// An empty array rather than null lets getOrders and onTextChanged loop zero
				// times.
				title_list = new String[0];

				AlertDialog.Builder clearConfirmDialog = new AlertDialog.Builder(
						this);
				// setCancelable(false) means Back can't dismiss the dialog; Ok is the only way
				// out, and it finishes the activity.
				clearConfirmDialog
						.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										StoriesFavoriteActivity.this.finish();
									}
								});

				alert = clearConfirmDialog.create();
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

		m_orders = new ArrayList<Stories>();
		// This adapter is backed by the first, empty m_orders list; getOrders later swaps m_orders
		// for a new list, so returnRes must add items through the adapter for them to appear.
		m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(m_adapter);
		returnRes = new Runnable() {

			@Override
			public void run() {
				// Adds each Stories in the current m_orders to the adapter, then notifies the
				// list; with no titles it only notifies, leaving the list empty.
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
	 * Builds one Stories per title, in title_list order, into a new m_orders, then runs returnRes.
	 * Both callers run on the UI thread, so runOnUiThread runs returnRes at once, before this
	 * method returns.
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

	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
		Intent in = new Intent(this, DetailFavouriteActivity.class);
		// position indexes m_orders, which after a search holds only the matches. The "position"
		// extra is the title's index in the full favourites list, which DetailFavouriteActivity uses.
		String title = m_orders.get(position).getOrderName();
		in.putExtra("title", m_orders.get(position).getOrderName());
		// indexOf finds the first equal title, so when titles repeat every copy maps to the first
		// one's index.
		in.putExtra("position", Arrays.asList(title_list).indexOf(title));
		startActivity(in);

	}


	@Override
	public void onResume() {
		super.onResume();

		StoriesDataBaseHelper myDBH = new StoriesDataBaseHelper(this);
		try {
			ArrayList<String> tempFavouriteList = new ArrayList<String>();
			myDBH.openDataBase();
			tempFavouriteList = myDBH.getFavouriteTitleList();
			myDBH.close();

			if (tempFavouriteList == null) {
				// Empties the adapter so the reloaded titles don't stack on the rows from the last
				// visit.
				m_adapter.clear();

				title_list = null;
				title_list = new String[0];

				AlertDialog.Builder clearConfirmDialog = new AlertDialog.Builder(
						this);
				clearConfirmDialog
						.setMessage("No topic has been marked as Favorite")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										StoriesFavoriteActivity.this.finish();
									}
								});

				// onResume follows onCreate, so the dialog that onCreate showed is replaced, not stacked.
				if (alert != null)
					alert.dismiss();
				alert = clearConfirmDialog.create();
				alert.show();
			} else {

				m_adapter.clear();
				title_list = null;
				title_list = new String[tempFavouriteList.size()];
				System.out.println("Total Item is: "
						+ tempFavouriteList.size());
				title_list = tempFavouriteList.toArray(title_list);
				System.out.println("TITLE :"
						+ tempFavouriteList.toArray(title_list));
			}
			// Repopulates the adapter from the fresh title_list; the call below then replaces that
			// adapter with a filtered one.
			getOrders();
			// Apply the text still in the search box to the reloaded list.
			onTextChanged(searchEditText.getText(), 0, 0, 0);

		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	@Override
	public void afterTextChanged(Editable searchString) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Called by the TextWatcher on every edit and directly from onResume. The match is a
	 * case-insensitive substring test: search "taw" against "Tawaf" compares "tawaf" with "taw"
	 * and matches. An empty search is contained in every string, so clearing the box shows all
	 * titles again.
	 */
	@Override
	public void onTextChanged(CharSequence input, int start, int before,
			int count) {

		searchTextLength = searchEditText.getText().length();
		m_orders.clear();

		String search = input.toString();
		m_orders = new ArrayList<Stories>();
		// Indexed like title_list, so only the slots of matching titles get filled; m_orders
		// collects the matches in their original order.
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
		// A new adapter over the filtered list is bound each time, replacing the one built by
		// onCreate or by an earlier edit.
		m_adapter = new OrderAdapter(this, R.layout.story_row, m_orders);
		lv.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Renders each Stories as a story_row with its name and a fixed bullet icon, inflating a new
	 * row only when the ListView supplies no convertView.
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

			// Tapping the search box shows the cursor and toggles the soft keyboard, provided
			// onCreate found the input service.
			searchEditText.setCursorVisible(true);

			if (imm != null) {

				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			}

			break;

		case R.id.cancelButton:

			searchEditText.setCursorVisible(false);
			// Clearing the text fires onTextChanged with an empty string, which restores the full
			// list before the keyboard is hidden.
			searchEditText.setText("");
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

			break;

		case R.id.moreAppButtton:
			String uri = "http://www.sample-apps.example/more-apps.html";
			// Opens the fixed web page in whatever app handles ACTION_VIEW for it.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(myIntent);

			break;
		}
	}
}
