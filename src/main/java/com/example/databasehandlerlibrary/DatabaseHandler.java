/*
 * Stores users, cafes and coupons in one local SQLite database and turns rows into brace-wrapped
 * text records. The add methods insert rows with fixed defaults, and every cafe and friend starts
 * with auth 0. AuthenticateCafe and AuthenticateFriend set auth to 1, which moves a row out of the
 * getUnAuth lists and into the getFriends or getCafes results. MoveCafe changes only a cafe's
 * block_number. Each public method opens its own database handle and closes it before returning,
 * so calls share no open connection, only the stored rows.
 */
package com.example.databasehandlerlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this value with the stored schema version. Raising it runs
     * onUpgrade, which is empty here, so existing tables would stay as they are.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file that the helper opens or creates.
     */
    private static final String DATABASE_NAME = "cafeniwa";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. It builds all three tables and then
     * seeds the owner row, so the owner always has id 1 on a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_user_table = "CREATE TABLE Users (id INTEGER PRIMARY KEY, name TEXT, role TEXT, auth INTEGER);";
        String create_cafe_table = "CREATE TABLE Cafes (id INTEGER PRIMARY KEY, name TEXT, url TEXT, count INTEGER, user_id INTEGER, auth INTEGER, image_number INTEGER, color TEXT, object_number INTEGER, block_number INTEGER);";
        String create_coupon_table = "CREATE TABLE Coupons (id INTEGER PRIMARY KEY, name TEXT, level INTEGER, cafe_id INTEGER, used INTEGER);";

        db.execSQL(create_user_table);
        db.execSQL(create_cafe_table);
        db.execSQL(create_coupon_table);

        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("name", "owner");
        values.put("role", "owner");
        // The text "1" goes into an INTEGER-affinity column, so SQLite stores it as the integer 1.
        // The owner therefore starts with auth 1, unlike friends and cafes.
        values.put("auth", "1");
        db.insert("Users", null, values);
    }

    /**
     * Does nothing, so raising DATABASE_VERSION would keep the old schema and data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * No id is supplied, so SQLite assigns the next rowid to the INTEGER PRIMARY KEY. With only
     * the owner present, the first friend gets id 2. The new friend has auth 0 and appears only in
     * getUnAuthFriends until AuthenticateFriend runs.
     */
    public void addFriend(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("role", "friend");
        values.put("auth", 0);
        db.insert("Users", null, values);
        db.close();
    }

    /**
     * Starts the cafe unauthenticated with count 1, image_number 1, color pink and object 0 at
     * block 0. Until AuthenticateCafe runs, the cafe appears only in getUnAuthCafes and not in
     * getCafes.
     */
    public void addCafe(String name, String url, int user_id) {
        SQLiteDatabase db  = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("count", 1);
        values.put("user_id", user_id);
        values.put("auth", 0);
        values.put("image_number",1);
        values.put("color","pink");
        values.put("object_number",0);
        values.put("block_number",0);
        db.insert("Cafes", null, values);
        db.close();
    }

    /**
     * A new coupon is stored with used 0, and nothing in this class changes that flag later.
     */
    public void addCoupon(String name, int level, int cafe_id){
        SQLiteDatabase db  = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("level",level);
        values.put("cafe_id",cafe_id);
        values.put("used",0);
        db.insert("Coupons", null, values);
        db.close();
    }

    /**
     * Returns the user as {id:..,name:..,role:..,auth:..} with unquoted values, or an empty string
     * when no row matches. The bound text id is compared with the INTEGER id column, so "5"
     * matches id 5.
     */
    public String getUser(int id) {
        String user = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Users", new String[] {"id", "name", "role", "auth"}, "id is ?", new String[] {Integer.toString(id)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // The id is the primary key, so at most one row can match and only the first row is
            // read.
            cursor.moveToFirst();
            user = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",role:" + cursor.getString(2) + ",auth:" + cursor.getString(3) + "}";
        }
        cursor.close();
        db.close();
        return user;
    }

    /**
     * Works like getUser but reads all ten cafe columns in the order listed in the query. The
     * getString indexes 0 to 9 depend on that order.
     */
    public String getCafe(int id) {
        String cafe = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Cafes", new String[] {"id", "name", "url", "count", "user_id","auth","image_number","color","object_number","block_number"}, "id is ?", new String[] {Integer.toString(id)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            cafe = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",url:" + cursor.getString(2) + ",count:" + cursor.getString(3) + ",user_id:" + cursor.getString(4) + ",auth:" + cursor.getString(5)+",image_number:" + cursor.getString(6)+ ",color:" + cursor.getString(7)+ ",object_number:" + cursor.getString(8)+ ",block_number:" + cursor.getString(9) + "}";
        }
        cursor.close();
        db.close();
        return cafe;
    }

    /**
     * Works like getUser for the Coupons table and also returns an empty string when the id is
     * missing.
     */
    public String getCoupon(int id) {
        String coupon = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Coupons", new String[] {"id", "name", "level", "cafe_id", "used"}, "id is ?", new String[] {Integer.toString(id)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            coupon = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",level:" + cursor.getString(2) + ",cafe_id:" + cursor.getString(3) + ",used:" + cursor.getString(4) + "}";
        }
        cursor.close();
        db.close();
        return coupon;
    }

    /**
     * Lists friends whose auth is still 0. The owner row has role owner, so it never appears here.
     */
    public String getUnAuthFriends() {
        SQLiteDatabase db = this.getReadableDatabase();
        String user_list = "";
        Cursor cursor = db.query("Users", new String[] {"id", "name", "role", "auth"}, "role is ? and auth is ?", new String[] {"friend", "0"}, null,null,null);
        // If moveToFirst returns false, the result is empty and the loop is skipped, which leaves
        // an empty string.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                String user = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",role:" + cursor.getString(2) + ",auth:" + cursor.getString(3) + "}";
                // Records are joined with no separator. Two friends produce {id:2,...}{id:3,...},
                // so callers must split the text on the braces.
                user_list += user;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return user_list;
    }

    /**
     * Lists every cafe with auth 0, whatever user owns it. The text uses the same format as
     * getCafe.
     */
    public String getUnAuthCafes(){
        SQLiteDatabase db = this.getReadableDatabase();
        String cafe_list = "";
        Cursor cursor = db.query("Cafes", new String[] {"id","name","url","count","user_id","auth","image_number","color","object_number","block_number"},"auth is ?", new String[] {"0"}, null, null, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                String cafe = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",url:" + cursor.getString(2) + ",count:" + cursor.getString(3) + ",user_id:" + cursor.getString(4) + ",auth:" + cursor.getString(5)+",image_number:" + cursor.getString(6)+ ",color:" + cursor.getString(7)+ ",object_number:" + cursor.getString(8)+ ",block_number:" + cursor.getString(9) + "}";
                cafe_list += cafe;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cafe_list;
    }

    /**
     * Same as getUnAuthFriends but filters on auth 1, so it returns only friends that
     * AuthenticateFriend has updated.
     */
    public String getFriends(){
        SQLiteDatabase db = this.getReadableDatabase();
        String user_list = "";
        Cursor cursor = db.query("Users", new String[] {"id", "name", "role", "auth"}, "role is ? and auth is ?", new String[] {"friend", "1"}, null,null,null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                String user = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",role:" + cursor.getString(2) + ",auth:" + cursor.getString(3) + "}";
                user_list += user;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return user_list;
    }

    /**
     * Returns only authenticated cafes for the given user_id, joined with no separator. It returns
     * an empty string if the user has none.
     */
    public String getCafes(int user_id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String cafe_list = "";
        Cursor cursor = db.query("Cafes", new String[] {"id","name","url","count","user_id","auth","image_number","color","object_number","block_number"},"user_id is ? and auth is ?", new String[] {Integer.toString(user_id),"1"}, null, null, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                String cafe = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",url:" + cursor.getString(2) + ",count:" + cursor.getString(3) + ",user_id:" + cursor.getString(4) + ",auth:" + cursor.getString(5)+",image_number:" + cursor.getString(6)+ ",color:" + cursor.getString(7)+ ",object_number:" + cursor.getString(8)+ ",block_number:" + cursor.getString(9) + "}";
                cafe_list += cafe;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cafe_list;
    }

    /**
     * Returns every coupon for the cafe, used or not, ordered however SQLite returns rows because
     * no ordering is given.
     */
    public String getCoupons(int cafe_id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        String coupon_list = "";
        Cursor cursor = db.query("Coupons", new String[] {"id","name","level","cafe_id","used"},"cafe_id is ?", new String[] {Integer.toString(cafe_id)}, null, null, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            do {
                String coupon = "{id:" + cursor.getString(0) + ",name:" + cursor.getString(1) + ",level:" + cursor.getString(2) + ",cafe_id:" + cursor.getString(3) + ",used:" + cursor.getString(4) + "}";
                coupon_list += coupon;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return coupon_list;
    }

    /**
     * Marks the cafe authenticated and sets its color and object_number in one update. This moves
     * it from getUnAuthCafes to getCafes for its user_id. An unknown id updates no rows and raises
     * no error.
     */
    public void AuthenticateCafe(int id,String color,int object_number){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("auth",1);
        values.put("color",color);
        values.put("object_number",object_number);
        db.update("Cafes",values,"id is ?",new String[]{Integer.toString(id)});
        db.close();
    }

    /**
     * Sets auth to 1 for any user id, including the owner or a row that is not a friend. An
     * unknown id changes nothing.
     */
    public void AuthenticateFriend(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("auth",1);
        // friends are stored in the Users table
        db.update("Users",values,"id is ?",new String[]{Integer.toString(id)});
        db.close();
    }

    /**
     * Changes only block_number and leaves auth and the other columns as they were. This works on
     * both authenticated and unauthenticated cafes.
     */
    public void MoveCafe(int id,int block_number)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("block_number",block_number);
        db.update("Cafes",values,"id is ?",new String[]{Integer.toString(id)});
        db.close();
    }
}
