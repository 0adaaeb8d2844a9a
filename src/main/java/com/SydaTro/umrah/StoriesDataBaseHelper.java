/*
 * Delivers a prebuilt SQLite database from the app's assets and reads story and article rows from
 * it as string lists. createDataBase copies the asset into the app's database folder once, when no
 * openable file is there yet. openDataBase then opens that copy read-write into the shared
 * myDatabase field, which every query and update method uses. Each list method closes myDatabase
 * when it finishes, so callers must reopen it before the next list call. getDetailStory and the
 * set methods leave the connection open.
 */
package com.SydaTro.umrah;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StoriesDataBaseHelper extends SQLiteOpenHelper {

	// The folder the helper's own getReadableDatabase uses, set from the context in the constructor.
	private static String DB_PATH = "/data/data/com.SydaTro.umrah/databases/";
	private static String DB_NAME = "mydatabase.db";
	/**
	 * Connection opened by openDataBase. It is null until that first call, so any query made
	 * before it throws a NullPointerException.
	 */
	private SQLiteDatabase myDatabase;
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 */
	public StoriesDataBaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static, so each new instance rewrites it for all instances. The trailing
		// slash lets the other methods append DB_NAME directly.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// A file that exists but cannot be opened as a database also counts as absent here, and it
		// will be overwritten by the copy.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path of your application
			// so we are gonna be able to overwrite that database with our
			// database.
			this.getReadableDatabase();

			try {
				copyDataBase();

			} catch (IOException e) {

				// The IOException becomes an unchecked Error, so a missing asset ends the caller
				// abruptly instead of reaching its throws clause.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// If the file is missing, the open throws SQLiteException, which is swallowed, and
			// checkDB stays null.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			// The probe connection is closed at once, so checking never holds the file open.
			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset, which stops the loop. Each write uses length,
		// so a final partial chunk, for example 300 of the 1024 bytes, is written without stale
		// buffer bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Each list method below closes myDatabase in its finally block, so this must be called
		// again before every list query. A connection left open by getDetailStory or a set method
		// is closed first.
		if (myDatabase != null)
			myDatabase.close();
		// Read-write mode is needed by setFavourite, setNotFavourite and setRecent, which update
		// rows through this same connection.
		myDatabase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDatabase != null)
			myDatabase.close();

		// myDatabase is closed first because it was opened directly, not through the helper.
		// super.close only closes the helper's own connection.
		super.close();

	}

	/**
	 * The schema and rows come from the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	///////////////////////////////////////////////////////&&&&&&&&&&&
	//Stories
	
	public ArrayList<String> getStoryTitleList(){
		// Stays null when the table has no rows, so callers get null rather than an empty list
		// both for no data and for a failed query.
		ArrayList<String> titleList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Stories";
			c = myDatabase.rawQuery(query, null);
			
			// moveToFirst is false on an empty result, which skips the list creation. The do-while
			// then reads the first row before advancing.
			if(c != null && c.moveToFirst()){
			titleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(c.getColumnIndex("title")));
					
				titleList.add(name);

			}while(c.moveToNext());
			System.out.println("it comes in TitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			titleList = null;
		}
		finally{
			// Runs on success and on failure, so after this method myDatabase is closed and
			// openDataBase must run again before the next query.
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("TitleList is: " +titleList);
		return titleList;
		
	}
	
	///////////////////////////////////////////////////////
	//Get detail story from database according to title
	public Cursor getDetailStory(String TITLE) throws SQLException
    {
        // The first argument makes the query distinct. It returns the five named columns of
        // Stories rows whose title equals TITLE, bound as a parameter.
        Cursor mCursor = myDatabase.query(true, "Stories", new String[] {"_id","no",
                		"title", "image",
                		"description"}, "title=?", new String[] {TITLE},
                		null, null, null, null);
        if (mCursor != null) {
            // moveToNext from the initial position lands on the first row. With no match the
            // cursor is past the end, so callers must check before reading. The caller owns the
            // cursor, and myDatabase stays open.
            mCursor.moveToNext();
        }
        return mCursor;

    }
	
	/////////////////////////////////////////////////////////////////////&&&&&&&&&&&
	//Articles
	
	public ArrayList<String> getSubTitleList(){
		ArrayList<String> subTitleList = null;
		Cursor c = null;
		
		try{
			// Rows are sorted by the name column. Each entry is the value at column position 5,
			// read by index, so a change to the table's column order changes what this returns.
			String query = "SELECT * FROM Articles Order by name";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			subTitleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(5));
					
				subTitleList.add(name);

			}while(c.moveToNext());
			System.out.println("it comes in SubTitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			subTitleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		return subTitleList;
		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	public ArrayList<String> getSubTitleListWithCategory(int categoryNum){
		ArrayList<String> subTitleList = null;
		Cursor c = null;
		
		try{
			// categoryNum is joined into the SQL text as a number. getTitleListWithCategory runs
			// the same query but reads column 3 instead of 5.
			String query = "SELECT * FROM Articles Where categories =" +categoryNum;
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			subTitleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(5));
					
				subTitleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			subTitleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +subTitleList);
		return subTitleList;
		
	}
	
/**
 * Same query and null rules as getSubTitleListWithCategory. The entries come from column position
 * 3 of each Articles row in that category.
 */
public ArrayList<String> getTitleListWithCategory(int categoryNum){
	ArrayList<String> titleList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Articles Where categories =" +categoryNum;
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			titleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(3));
					
				titleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			titleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategoryTitleList is: " +titleList);
		return titleList;
		
	}

	public ArrayList<String> getIdOfTitle(String name){
		ArrayList<String> idList = null;
		Cursor c = null;
		
		try{
			// Collects the _id of every Stories row whose title matches. Duplicate titles give
			// several ids, and no match gives null.
			String query = "SELECT * FROM Stories Where title = ?";
			c = myDatabase.rawQuery(query, new String[] {name});
			
			if(c != null && c.moveToFirst()){
			idList = new ArrayList<String>();
			do{
				String id = new String(c.getString(c.getColumnIndex("_id")));
					
				idList.add(id);

			}while(c.moveToNext());
			System.out.println("it comes in TitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			idList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("TitleList is: " +idList);
		return idList;
		
	}
	//////////////////////////////////////////////////////////
	//get address list
	
	public ArrayList<String> getAddressList(){
		ArrayList<String> addressList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Articles";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			addressList = new ArrayList<String>();
			do{
				// Column position 1 is read for every Articles row, in the order the query returns
				// them, since there is no ORDER BY.
				String address = new String(c.getString(1));
					
				addressList.add(address);

			}while(c.moveToNext());
			System.out.println("it comes in TitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			addressList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("TitleList is: " +addressList);
		return addressList;
		
	}
	/////////////////////////////////////////////////
	//get TitleDetail
	
	public ArrayList<String> getTitleDetail(String title){
		ArrayList<String> detailList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Stories Where title = ?";
			c = myDatabase.rawQuery(query, new String[] {title});
			
			if(c != null && c.moveToFirst()){
			detailList = new ArrayList<String>();
			do{
				// Returns the description of each Stories row with this exact title, so duplicate
				// titles give several entries.
				String description = new String(c.getString(c.getColumnIndex("description")));
					
				detailList.add(description);

			}while(c.moveToNext());
			System.out.println("it comes in TitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			detailList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("TitleList is: " +detailList);
		return detailList;
		
	}	
	/////////////////////////////////////////////////////////////////////////////
	//get webview heading from database
	
	public ArrayList<String> getWebViewHeading(){
		ArrayList<String> headingList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Articles";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			headingList = new ArrayList<String>();
			do{
				// Same column position 3 as getTitleListWithCategory, but across all Articles rows
				// with no category filter.
				String heading = new String(c.getString(3));
					
				headingList.add(heading);

			}while(c.moveToNext());
			System.out.println("it comes in TitleList");
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			headingList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("TitleList is: " +headingList);
		return headingList;
		
	}
	///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
	//type list
	
	public ArrayList<String> getTypeList(){
		ArrayList<String> typeList = null;
		Cursor c = null;
		
		try{
			String query = "SELECT * FROM Stories";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			typeList = new ArrayList<String>();
			do{
				// Reads the type flag of every story. By the rule in setFavourite, 0 marks a
				// favourite and 1 does not.
				String type = new String(c.getString(c.getColumnIndex("type")));
					
				typeList.add(type);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			typeList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +typeList);
		return typeList;
		
	}
	///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
		//favourite type list
		public ArrayList<String> getFavouriteTypeList(){
			ArrayList<String> typeList = null;
			Cursor c = null;
			
			try{
				// Only favourites match, so each entry is "0". The list's size is the number of
				// favourite stories, or the list is null when there are none.
				String query = "SELECT * FROM Stories where type = 0";
				c = myDatabase.rawQuery(query, null);
				
				if(c != null && c.moveToFirst()){
				typeList = new ArrayList<String>();
				do{
					String type = new String(c.getString(c.getColumnIndex("type")));
						
					typeList.add(type);

				}while(c.moveToNext());
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
				typeList = null;
			}
			finally{
				if(c != null && !c.isClosed()){
					c.deactivate();
					c.close();
				}
				if(myDatabase != null){
					myDatabase.close();
				}
			}
			
			System.out.println("CategorySubTitleList is: " +typeList);
			return typeList;
			
		}
		
///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
	//favourite title list
	public ArrayList<String> getFavouriteTitleList(){
		ArrayList<String> titleList = null;
		Cursor c = null;
		
		try{
			// Same filter as getFavouriteTypeList, but returns the titles, so the two lists line
			// up one to one only in count.
			String query = "SELECT * FROM Stories where type = 0";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			titleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(c.getColumnIndex("title")));
					
				titleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			titleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +titleList);
		return titleList;
		
	}
///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
	//recent title list
	public ArrayList<String> getRecentTitleList(){
		ArrayList<String> titleList = null;
		Cursor c = null;
		
		try{
			// Rows whose subcategory is 12 are left out. Higher subcategory values come first.
			// setRecent writes a millisecond timestamp, far above small stored values, so rows
			// marked later sort ahead of rows marked earlier.
			String query = "select * from Articles where subcategory !=12 Order by subcategory Desc";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			titleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(3));
					
				titleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			titleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +titleList);
		return titleList;
		
	}	
	
	
///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
	//recent subtitle list
	public ArrayList<String> getRecentSubTitleList(){
		ArrayList<String> subTitleList = null;
		Cursor c = null;
		
		try{
			// Same filter and ordering as getRecentTitleList, but reads column position 5 instead
			// of 3.
			String query = "select * from Articles where subcategory !=12 Order by subcategory Desc";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			subTitleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(5));
					
				subTitleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			subTitleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +subTitleList);
		return subTitleList;
		
	}
	
	
///////////////////////////////////////////////////////////////////&&&&&&&&&&&&&&
	//favourite subtitle list
	public ArrayList<String> getFavouriteSubTitleList(){
		ArrayList<String> subTitleList = null;
		Cursor c = null;
		
		try{
			// This filter is on Articles.type, while setFavourite and setNotFavourite only change
			// Stories.type.
			String query = "SELECT * FROM Articles where type = 0";
			c = myDatabase.rawQuery(query, null);
			
			if(c != null && c.moveToFirst()){
			subTitleList = new ArrayList<String>();
			do{
				String name = new String(c.getString(5));
					
				subTitleList.add(name);

			}while(c.moveToNext());
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			subTitleList = null;
		}
		finally{
			if(c != null && !c.isClosed()){
				c.deactivate();
				c.close();
			}
			if(myDatabase != null){
				myDatabase.close();
			}
		}
		
		System.out.println("CategorySubTitleList is: " +subTitleList);
		return subTitleList;
		
	}
	
	//set up favourite bit
	public boolean setFavourite(String address)
    {
    	//type=1 means not favourite, type=0 means favourite
        ContentValues args = new ContentValues();
        // Matches every Stories row whose title equals the argument. The result is true when at
        // least one row changed and false when no title matched. myDatabase must already be open,
        // and it stays open.
        args.put("type",0);
        return myDatabase.update("Stories", args, "title" + " = ?", new String[] {address}) > 0;
    }

    public boolean setNotFavourite(String address)
    {
    	//type=1 means not favourite, type=0 means favourite
        ContentValues args = new ContentValues();
        // Same matching and result as setFavourite, but writes 1, which removes the story from
        // getFavouriteTitleList and getFavouriteTypeList.
        args.put("type",1);
        return myDatabase.update("Stories", args, "title" + " = ?", new String[] {address}) > 0;
    }

    public boolean setRecent(String address)
    {
        // The matching is done against the Articles address column, not the title.
        ContentValues args = new ContentValues();
        // A later call stores a larger millisecond value, which moves the row toward the front of
        // the recent lists on their descending sort.
        args.put("subcategory", System.currentTimeMillis());
        // True only if some Articles row has this address. Like the other set methods, it needs an
        // open myDatabase and leaves it open.
        return myDatabase.update("Articles", args, "address" + " = ?", new String[] {address}) > 0;
    }

}
