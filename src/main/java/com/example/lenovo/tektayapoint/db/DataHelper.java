/*
 * Creates and opens the app's local SQLite database through SQLiteOpenHelper, which runs onCreate
 * once when the database file does not yet exist and onUpgrade when DATABASE_VERSION is higher
 * than the stored version. onCreate builds all ten tables in one pass. Each table has an integer
 * primary key column named no, and every other column is nullable text, so amounts and codes are
 * stored as strings.
 */
package com.example.lenovo.tektayapoint.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * This number is stored in the database file. Raising it makes the next open call onUpgrade on
     * an existing file, and onCreate is not run again.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "tbayar4.db";


    public DataHelper(Context context) {
        // A null cursor factory selects the default cursor. The file is opened lazily on the first
        // getReadableDatabase or getWritableDatabase call, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS userlogin (no integer primary key,user text null);";
        // Unlike the other statements, tagihan2 and tagihan3 have no IF NOT EXISTS. This is
        // harmless only because onCreate runs on a fresh file.
        String sql2 = "create table tagihan2(no integer primary key, produk text null, idpel text null, nama text null, periode text null, rptag text null, ket text null, mess text null);";
        // tagihan3 has the same columns as tagihan2 plus nominal.
        String sql8 = "create table tagihan3(no integer primary key, produk text null, idpel text null, nama text null, periode text null, rptag text null, ket text null, mess text null, nominal text null);";
        String sql3 = "CREATE TABLE IF NOT EXISTS nprinter (no integer primary key,nama text null);";
        String sql4 = "CREATE TABLE IF NOT EXISTS nto (no integer primary key,kd text null);";
        String sql5 = "CREATE TABLE IF NOT EXISTS login2_desaku (no integer primary key, usr text null, pass text null, mbit62 text null, namabank text null, kdbank text null, kdmbis text null, kdmain text null, kdagent text null, mresi text null, namaagent text null, hakakses text null, topos text null, topre text null, topay text null, b123 text null, badm text null, pumum text null, otp text null,namaapp text null,jamkeluar text null,akses text null );";
        String sql6 = "CREATE TABLE IF NOT EXISTS cart (no integer primary key,kdtoko text null,kdbarang text null,nmbarang text null,harga text null,jmlbarang text null, urlbarang text null);";
        String sql7 = "CREATE TABLE IF NOT EXISTS cartdesaku (no integer primary key,kdtoko text null,kdkategori text null,kdbarang text null,nmbarang text null,harga text null,jmlbarang text null, urlbarang text null);";
        String sql9 = "CREATE TABLE IF NOT EXISTS cart3desaku (no integer primary key,kdtoko text null)";
        String sql10 = "CREATE TABLE IF NOT EXISTS logo (no integer primary key,logo_kdmain text null, logo_kdmbis text null, logo_kdbank text null)";

        db.execSQL(sql);
        db.execSQL(sql2);
        db.execSQL(sql3);
        db.execSQL(sql4);
        db.execSQL(sql5);
        db.execSQL(sql6);
        db.execSQL(sql7);
        // Statements run in the order of these calls, not in the order of the variable names, so
        // sql8 runs after sql7.
        db.execSQL(sql8);
        db.execSQL(sql9);
        db.execSQL(sql10);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Returns without changing anything. After a version bump, existing installs keep the
        // tables and columns that onCreate made at the earlier version.
        return;
    }

}
