/*
 * An Android screen keeps a short list of saved bills, each a product code and a customer id, in
 * the local SQLite table tagihan2, and shows them in seven fixed card slots. onCreate binds the
 * views and calls tampilData to show the stored rows, then starts IsiSpinerAsyncTask to fetch the
 * product list from a server. When that task finishes, isicombo fills the product spinner; only
 * after that does the save button insert a row, because it returns early while cboprod is still
 * null. Save and each delete button change the table and then call tampilData, which hides every
 * card and fills them again from the current rows, so the slots always match the table order.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

/**
 * Activity holding the whole screen; the database helper, the spinner and the seven card slots are
 * fields shared by the click handlers, isicombo, tampilData and the background task.
 */
public class datatagihanku extends AppCompatActivity {

    private EditText inputIDPel,inputIDtel,inputkdarea;
    /**
     * Stays null until isicombo runs after a successful fetch, and the save handler uses that null
     * as its "not ready yet" signal.
     */
    private Spinner cboprod;
    private RecyclerView recyclerView;
    private adapter adapter;
    private Button button,cmdhps1,cmdhps2,cmdhps3,cmdhps4,cmdhps5,cmdhps6,cmdhps7;
    /**
     * Written by doInBackground from the split server reply and read by onPostExecute, which
     * passes it to isicombo; AsyncTask makes the background write visible to the UI thread that
     * reads it.
     */
    private String[] productList;
    private ArrayList<data> dataArrayList;
    private ProgressDialog pDialog;
    private CardView cv1,cv2,cv3,cv4,cv5,cv6,cv7;
    DataHelper dbHelper;
    /**
     * Shared by tampilData and the save handler; each assigns a new query cursor and closes it
     * before returning, so no cursor stays open between calls.
     */
    protected Cursor cursor;
    /**
     * Built by the save handler just before the insert, either from the area code and phone fields
     * or from the general id field.
     */
    String idpel;
    /**
     * Set both by the spinner listener and by the save handler; the handler reads the spinner
     * again, so the saved product is the one shown at the moment of the click.
     */
    private String prod;
    /**
     * Label sets numbered 1 to 7, one per card slot; txtno, txtprod and txtidp receive the three
     * column values of a row in tampilData, and every set gets the same font and size in onCreate.
     */
    private TextView txtno1,txtno2,txtno3,txtno4,txtno5,txtno6,txtno7,
                    txtprod1,txtprod2,txtprod3,txtprod4,txtprod5,txtprod6,txtprod7,
                    txtidp1,txtidp2,txtidp3,txtidp4,txtidp5,txtidp6,txtidp7,
                    textViewno1,textViewno2,textViewno3,textViewno4,textViewno5,textViewno6,textViewno7,
                    textViewkd1,textViewkd2,textViewkd3,textViewkd4,textViewkd5,textViewkd6,textViewkd7,
                    textViewuu1,textViewuu2,textViewuu3,textViewuu4,textViewuu5,textViewuu6,textViewuu7,
    textViewidpel1,textViewidpel2,textViewidpel3,textViewidpel4,textViewidpel5,textViewidpel6,textViewidpel7,
            u1,u2,u3,u4,u5,u6,u7,us1,us2,us3,us4,us5,us6,us7;
    private final umum general = new umum();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.layout_datatagihanku);
        inputIDPel = (EditText)findViewById(R.id.txtidpelall);
        inputIDtel = (EditText)findViewById(R.id.txtidpeltelkom);
        inputkdarea = (EditText)findViewById(R.id.txtkdarea);
        button = (Button) findViewById(R.id.btn_simpandata);
        // Cards rec1 to rec7 are the only places rows can be shown, which is why the save handler
        // caps the table at seven rows.
        cv1 = (CardView) findViewById(R.id.rec1);
        cv2 = (CardView) findViewById(R.id.rec2);
        cv3 = (CardView) findViewById(R.id.rec3);
        cv4 = (CardView) findViewById(R.id.rec4);
        cv5 = (CardView) findViewById(R.id.rec5);
        cv6 = (CardView) findViewById(R.id.rec6);
        cv7 = (CardView) findViewById(R.id.rec7);
        txtno1 = (TextView) findViewById(R.id.txtno1);
        txtno2 = (TextView) findViewById(R.id.txtno2);
        txtno3 = (TextView) findViewById(R.id.txtno3);
        txtno4 = (TextView) findViewById(R.id.txtno4);
        txtno5 = (TextView) findViewById(R.id.txtno5);
        txtno6 = (TextView) findViewById(R.id.txtno6);
        txtno7 = (TextView) findViewById(R.id.txtno7);

        // The font is loaded from assets once and shared by every label; setTextSize(12) uses
        // scaled pixels, so the text still follows the user's font size setting.
        Typeface typ = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");

        txtno1.setTypeface(typ);
        txtno1.setTextSize(12);
        txtno2.setTypeface(typ);
        txtno2.setTextSize(12);
        txtno3.setTypeface(typ);
        txtno3.setTextSize(12);
        txtno4.setTypeface(typ);
        txtno4.setTextSize(12);
        txtno5.setTypeface(typ);
        txtno5.setTextSize(12);
        txtno6.setTypeface(typ);
        txtno6.setTextSize(12);
        txtno7.setTypeface(typ);
        txtno7.setTextSize(12);

        textViewno1 = (TextView) findViewById(R.id.textViewno1);
        textViewno2 = (TextView) findViewById(R.id.textViewno2);
        textViewno3 = (TextView) findViewById(R.id.textViewno3);
        textViewno4 = (TextView) findViewById(R.id.textViewno4);
        textViewno5 = (TextView) findViewById(R.id.textViewno5);
        textViewno6 = (TextView) findViewById(R.id.textViewno6);
        textViewno7 = (TextView) findViewById(R.id.textViewno7);
        textViewno1.setTypeface(typ);
        textViewno1.setTextSize(12);
        textViewno2.setTypeface(typ);
        textViewno2.setTextSize(12);
        textViewno3.setTypeface(typ);
        textViewno3.setTextSize(12);
        textViewno4.setTypeface(typ);
        textViewno4.setTextSize(12);
        textViewno5.setTypeface(typ);
        textViewno5.setTextSize(12);
        textViewno6.setTypeface(typ);
        textViewno6.setTextSize(12);
        textViewno7.setTypeface(typ);
        textViewno7.setTextSize(12);

        textViewuu1 = (TextView) findViewById(R.id.textViewuu1);
        textViewuu2 = (TextView) findViewById(R.id.textViewuu2);
        textViewuu3 = (TextView) findViewById(R.id.textViewuu3);
        textViewuu4 = (TextView) findViewById(R.id.textViewuu4);
        textViewuu5 = (TextView) findViewById(R.id.textViewuu5);
        textViewuu6 = (TextView) findViewById(R.id.textViewuu6);
        textViewuu7 = (TextView) findViewById(R.id.textViewuu7);
        textViewuu1.setTypeface(typ);
        textViewuu1.setTextSize(12);
        textViewuu2.setTypeface(typ);
        textViewuu2.setTextSize(12);
        textViewuu3.setTypeface(typ);
        textViewuu3.setTextSize(12);
        textViewuu4.setTypeface(typ);
        textViewuu4.setTextSize(12);
        textViewuu5.setTypeface(typ);
        textViewuu5.setTextSize(12);
        textViewuu6.setTypeface(typ);
        textViewuu6.setTextSize(12);
        textViewuu7.setTypeface(typ);
        textViewuu7.setTextSize(12);

        txtprod1 = (TextView) findViewById(R.id.txtkdprod1);
        txtprod2 = (TextView) findViewById(R.id.txtkdprod2);
        txtprod3 = (TextView) findViewById(R.id.txtkdprod3);
        txtprod4 = (TextView) findViewById(R.id.txtkdprod4);
        txtprod5 = (TextView) findViewById(R.id.txtkdprod5);
        txtprod6 = (TextView) findViewById(R.id.txtkdprod6);
        txtprod7 = (TextView) findViewById(R.id.txtkdprod7);
        txtprod1.setTypeface(typ);
        txtprod1.setTextSize(12);
        txtprod2.setTypeface(typ);
        txtprod2.setTextSize(12);
        txtprod3.setTypeface(typ);
        txtprod3.setTextSize(12);
        txtprod4.setTypeface(typ);
        txtprod4.setTextSize(12);
        txtprod5.setTypeface(typ);
        txtprod5.setTextSize(12);
        txtprod6.setTypeface(typ);
        txtprod6.setTextSize(12);
        txtprod7.setTypeface(typ);
        txtprod7.setTextSize(12);

        textViewkd1 = (TextView) findViewById(R.id.textViewkd1);
        textViewkd2 = (TextView) findViewById(R.id.textViewkd2);
        textViewkd3 = (TextView) findViewById(R.id.textViewkd3);
        textViewkd4 = (TextView) findViewById(R.id.textViewkd4);
        textViewkd5 = (TextView) findViewById(R.id.textViewkd5);
        textViewkd6 = (TextView) findViewById(R.id.textViewkd6);
        textViewkd7 = (TextView) findViewById(R.id.textViewkd7);
        textViewkd1.setTypeface(typ);
        textViewkd1.setTextSize(12);
        textViewkd2.setTypeface(typ);
        textViewkd2.setTextSize(12);
        textViewkd3.setTypeface(typ);
        textViewkd3.setTextSize(12);
        textViewkd4.setTypeface(typ);
        textViewkd4.setTextSize(12);
        textViewkd5.setTypeface(typ);
        textViewkd5.setTextSize(12);
        textViewkd6.setTypeface(typ);
        textViewkd6.setTextSize(12);
        textViewkd7.setTypeface(typ);
        textViewkd7.setTextSize(12);

        us1 = (TextView) findViewById(R.id.us1);
        us2 = (TextView) findViewById(R.id.us2);
        us3 = (TextView) findViewById(R.id.us3);
        us4 = (TextView) findViewById(R.id.us4);
        us5 = (TextView) findViewById(R.id.us5);
        us6 = (TextView) findViewById(R.id.us6);
        us7 = (TextView) findViewById(R.id.us7);
        us1.setTypeface(typ);
        us1.setTextSize(12);
        us2.setTypeface(typ);
        us2.setTextSize(12);
        us3.setTypeface(typ);
        us3.setTextSize(12);
        us4.setTypeface(typ);
        us4.setTextSize(12);
        us5.setTypeface(typ);
        us5.setTextSize(12);
        us6.setTypeface(typ);
        us6.setTextSize(12);
        us7.setTypeface(typ);
        us7.setTextSize(12);

        txtidp1 = (TextView) findViewById(R.id.txtidpel1);
        txtidp2 = (TextView) findViewById(R.id.txtidpel2);
        txtidp3 = (TextView) findViewById(R.id.txtidpel3);
        txtidp4 = (TextView) findViewById(R.id.txtidpel4);
        txtidp5 = (TextView) findViewById(R.id.txtidpel5);
        txtidp6 = (TextView) findViewById(R.id.txtidpel6);
        txtidp7 = (TextView) findViewById(R.id.txtidpel7);
        txtidp1.setTypeface(typ);
        txtidp1.setTextSize(12);
        txtidp2.setTypeface(typ);
        txtidp2.setTextSize(12);
        txtidp3.setTypeface(typ);
        txtidp3.setTextSize(12);
        txtidp4.setTypeface(typ);
        txtidp4.setTextSize(12);
        txtidp5.setTypeface(typ);
        txtidp5.setTextSize(12);
        txtidp6.setTypeface(typ);
        txtidp6.setTextSize(12);
        txtidp7.setTypeface(typ);
        txtidp7.setTextSize(12);

        textViewidpel1 = (TextView) findViewById(R.id.textViewidpel1);
        textViewidpel2 = (TextView) findViewById(R.id.textViewidpel2);
        textViewidpel3 = (TextView) findViewById(R.id.textViewidpel3);
        textViewidpel4 = (TextView) findViewById(R.id.textViewidpel4);
        textViewidpel5 = (TextView) findViewById(R.id.textViewidpel5);
        textViewidpel6 = (TextView) findViewById(R.id.textViewidpel6);
        textViewidpel7 = (TextView) findViewById(R.id.textViewidpel7);
        textViewidpel1.setTypeface(typ);
        textViewidpel1.setTextSize(12);
        textViewidpel2.setTypeface(typ);
        textViewidpel2.setTextSize(12);
        textViewidpel3.setTypeface(typ);
        textViewidpel3.setTextSize(12);
        textViewidpel4.setTypeface(typ);
        textViewidpel4.setTextSize(12);
        textViewidpel5.setTypeface(typ);
        textViewidpel5.setTextSize(12);
        textViewidpel6.setTypeface(typ);
        textViewidpel6.setTextSize(12);
        textViewidpel7.setTypeface(typ);
        textViewidpel7.setTextSize(12);

        u1 = (TextView) findViewById(R.id.u1);
        u2 = (TextView) findViewById(R.id.u2);
        u3 = (TextView) findViewById(R.id.u3);
        u4 = (TextView) findViewById(R.id.u4);
        u5 = (TextView) findViewById(R.id.u5);
        u6 = (TextView) findViewById(R.id.u6);
        u7 = (TextView) findViewById(R.id.u7);
        u1.setTypeface(typ);
        u1.setTextSize(12);
        u2.setTypeface(typ);
        u2.setTextSize(12);
        u3.setTypeface(typ);
        u3.setTextSize(12);
        u4.setTypeface(typ);
        u4.setTextSize(12);
        u5.setTypeface(typ);
        u5.setTextSize(12);
        u6.setTypeface(typ);
        u6.setTextSize(12);
        u7.setTypeface(typ);
        u7.setTextSize(12);

        // Delete button n removes the row whose key is shown in txtno n, so the button and label
        // numbers must stay paired.
        cmdhps1 = (Button) findViewById(R.id.btnhapus1);
        cmdhps2 = (Button) findViewById(R.id.btnhapus2);
        cmdhps3 = (Button) findViewById(R.id.btnhapus3);
        cmdhps4 = (Button) findViewById(R.id.btnhapus4);
        cmdhps5 = (Button) findViewById(R.id.btnhapus5);
        cmdhps6 = (Button) findViewById(R.id.btnhapus6);
        cmdhps7 = (Button) findViewById(R.id.btnhapus7);

        // dbHelper has to exist before tampilData runs, because tampilData opens the database
        // through it.
        dbHelper = new DataHelper(this);
        // Saved rows appear at once from the local database, without waiting for the network
        // fetch.
        tampilData();

        // The fetch runs off the main thread; until onPostExecute calls isicombo, the spinner has
        // no items and cboprod is null.
        new IsiSpinerAsyncTask().execute();
        // Save handler: counts the existing rows, builds the id from whichever input fields match
        // the selected product, inserts the row, then redraws the cards.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking before the product list has loaded does nothing, because there is no
                // product to store yet.
                if (cboprod == null) return;
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // The count is read and the cursor closed before any write, so the cap check and
                // the insert use separate database handles.
                cursor = db.rawQuery("SELECT * FROM tagihan2", null);
                cursor.moveToFirst();
                int jml = cursor.getCount();
                cursor.close();
                // Inserts are allowed up to a total of seven rows; for example, with six stored
                // rows the seventh is inserted, and at seven the warning dialog appears instead.
                if (jml < 7){
                    // The selected product needs at least three characters, because substring(0,3)
                    // throws on anything shorter.
                    prod = cboprod.getSelectedItem().toString();
                    // products starting with "150" take an area code plus a phone number
                    if (prod.substring(0,3).equals("150")){
                        // The area code is passed through param.nolkiri with width 4 and the phone
                        // number with width 9, and the two results are joined into one id string.
                        idpel = param.nolkiri(inputkdarea.getText().toString().trim(),4) + param.nolkiri(inputIDtel.getText().toString().trim(),9);
                    } else {
                        // The general id is stored as typed, without trimming, unlike the two
                        // fields in the branch above.
                        idpel = inputIDPel.getText().toString();
                    }
                    SQLiteDatabase db4 = dbHelper.getWritableDatabase();
                    String sql = "insert into tagihan2(produk,idpel) values(?,?)";
                    // The values are passed as bind arguments, so quotes inside the product or id
                    // are stored as text rather than read as SQL.
                    db4.execSQL(sql, new Object[]{prod, idpel});
                    // Redraws so the new row appears in the next free slot.
                    tampilData();
                }else{
                    // Shown when the table already holds seven or more rows; nothing is inserted.
                    new MaterialStyledDialog.Builder(datatagihanku.this)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription("Maksimal Input Data Tagihan 7")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .show();
                }
            }
        });
        // Delete for slot 1: a confirmation dialog that cannot be dismissed by tapping outside it,
        // so only Ya or Tidak closes it.
        cmdhps1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The key is read when Ya is pressed, not when the button is
                                // clicked, so it reflects whatever tampilData last put into
                                // txtno1.
                                String txtnomor1 = txtno1.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // The where clause matches the no column against the key text
                                // shown in the slot; an empty slot label would match no row unless
                                // a row has an empty no.
                                String sql = "delete from tagihan2 where no='" + txtnomor1 + "'";
                                db.execSQL(sql);
                                // After the delete, tampilData packs the remaining rows into slots
                                // from 1 upward; for example, deleting slot 2 of three rows moves
                                // the old third row into slot 2 and hides card 3.
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the dialog without touching the database.
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno2.
        cmdhps2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor2 = txtno2.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor2 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno3.
        cmdhps3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor3 = txtno3.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor3 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno4.
        cmdhps4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor4 = txtno4.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor4 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno5.
        cmdhps5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor5 = txtno5.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor5 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno6.
        cmdhps6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor6 = txtno6.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor6 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Same confirm-then-delete flow as slot 1, keyed by txtno7.
        cmdhps7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(datatagihanku.this)
                        .setMessage("Akan hapus data ?").setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String txtnomor7 = txtno7.getText().toString();
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                String sql = "delete from tagihan2 where no='" + txtnomor7 + "'";
                                db.execSQL(sql);
                                tampilData();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }

    /**
     * Fills the product spinner with the fetched entries and switches the input fields to match
     * the selected product; it is called only from onPostExecute when the fetch returned "00".
     */
    private void isicombo(String[] deno){
        // Assigning cboprod here is what enables the save handler, which returns early while this
        // field is null.
        cboprod = (Spinner)findViewById(R.id.spin_prod);
        // This local adapter shadows the adapter field; it holds the spinner's string entries in
        // the order the server sent them.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                deno);
        cboprod.setAdapter(adapter);
        cboprod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection is read back from the spinner rather than from position, and it
                // gives the same entry.
                prod = cboprod.getSelectedItem().toString();
                // Products starting with "150" show the area code and phone fields and hide the
                // general id field; any other product does the reverse, which matches how the save
                // handler builds idpel.
                if (prod.substring(0,3).equals("150")){
                    inputkdarea.setVisibility(View.VISIBLE);
                    inputIDtel.setVisibility(View.VISIBLE);
                    inputIDPel.setVisibility(View.GONE);
                }else{
                    inputkdarea.setVisibility(View.GONE);
                    inputIDtel.setVisibility(View.GONE);
                    inputIDPel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds the card area from the whole table: hides all seven cards, shows the first N for N
     * rows, clears every slot label, then copies row cc into slot cc+1.
     */
    void tampilData()
    {
        // The query has no ORDER BY, so slot order follows the order SQLite returns rows in.
        cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tagihan2", null);
        cursor.moveToFirst();
        // Every card is hidden first, so with an empty table all seven stay hidden and no branch
        // below runs.
        cv1.setVisibility(View.GONE);
        cv2.setVisibility(View.GONE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        cv5.setVisibility(View.GONE);
        cv6.setVisibility(View.GONE);
        cv7.setVisibility(View.GONE);

        // For counts from 1 to 7, exactly that many cards are made visible, starting from card 1;
        // for example, a count of 3 shows cards 1 to 3.
        if (cursor.getCount() > 0){
            if (cursor.getCount() == 1){
                cv1.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 2){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 3){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 4){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.VISIBLE);
                cv4.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 5){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.VISIBLE);
                cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 6){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.VISIBLE);
                cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);
                cv6.setVisibility(View.VISIBLE);
            }
            if (cursor.getCount() == 7){
                cv1.setVisibility(View.VISIBLE);
                cv2.setVisibility(View.VISIBLE);
                cv3.setVisibility(View.VISIBLE);
                cv4.setVisibility(View.VISIBLE);
                cv5.setVisibility(View.VISIBLE);
                cv6.setVisibility(View.VISIBLE);
                cv7.setVisibility(View.VISIBLE);
            }
            // Clearing every slot keeps a deleted row's values from staying in a slot that is now
            // past the end of the list.
            txtno1.setText("");
            txtprod1.setText("");
            txtidp1.setText("");
            txtno2.setText("");
            txtprod2.setText("");
            txtidp2.setText("");
            txtno3.setText("");
            txtprod3.setText("");
            txtidp3.setText("");
            txtno4.setText("");
            txtprod4.setText("");
            txtidp4.setText("");
            txtno5.setText("");
            txtprod5.setText("");
            txtidp5.setText("");
            txtno6.setText("");
            txtprod6.setText("");
            txtidp6.setText("");
            txtno7.setText("");
            txtprod7.setText("");
            txtidp7.setText("");
            // Row cc goes to slot cc+1, with column 0 in txtno, column 1 in txtprod and column 2
            // in txtidp; the delete handlers then match txtno against the no column.
            for (int cc=0;cc<cursor.getCount();cc++){
                cursor.moveToPosition(cc);
                // toString is called on the column value, so a NULL in column 0, 1 or 2 of a shown
                // row would throw a NullPointerException here or in the lines below.
                Log.d("ccawal " + cc, cursor.getString(0).toString());
                if (cc == 0){
                    Log.d("cc0 " + cc, cursor.getString(1).toString());
                    txtno1.setText(cursor.getString(0).toString());
                    txtprod1.setText(cursor.getString(1).toString());
                    txtidp1.setText(cursor.getString(2).toString());
                }
                if (cc == 1){
                    Log.d("cc1 " + cc, cursor.getString(1).toString());
                    txtno2.setText(cursor.getString(0).toString());
                    txtprod2.setText(cursor.getString(1).toString());
                    txtidp2.setText(cursor.getString(2).toString());
                }
                if (cc == 2){
                    txtno3.setText(cursor.getString(0).toString());
                    txtprod3.setText(cursor.getString(1).toString());
                    txtidp3.setText(cursor.getString(2).toString());
                }
                if (cc == 3){
                    txtno4.setText(cursor.getString(0).toString());
                    txtprod4.setText(cursor.getString(1).toString());
                    txtidp4.setText(cursor.getString(2).toString());
                }
                if (cc == 4){
                    txtno5.setText(cursor.getString(0).toString());
                    txtprod5.setText(cursor.getString(1).toString());
                    txtidp5.setText(cursor.getString(2).toString());
                }
                if (cc == 5){
                    txtno6.setText(cursor.getString(0).toString());
                    txtprod6.setText(cursor.getString(1).toString());
                    txtidp6.setText(cursor.getString(2).toString());
                }
                if (cc == 6){
                    txtno7.setText(cursor.getString(0).toString());
                    txtprod7.setText(cursor.getString(1).toString());
                    txtidp7.setText(cursor.getString(2).toString());
                }
            }
        }
        // Closed here on every path, including an empty table.
        cursor.close();
    }

    /**
     * Fetches the product list in the background; its String result is "00" when a non-empty reply
     * was parsed, "" when the reply was empty, and null when reading failed with an IOException.
     */
    private class IsiSpinerAsyncTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {

            // The indeterminate progress dialog is stored in pDialog so that onPostExecute can
            // dismiss it.
            pDialog = ProgressDialog.show(datatagihanku.this, "",
                    "Request to server ...", true);

        }

        @Override
        protected String doInBackground(Void... params) {
            // This stays null if an IOException is thrown anywhere in the request, and
            // onPostExecute reads that as "no server response".
            String hasil = null;
            // Character pool handed to param.rands for the two 5-character random parts of the
            // request token.
            String ch = "abcdefghiklmnopqrstupwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
            String rand = param.rands(ch, 5);
            // The umum static fields are joined with "|" in this fixed order, with USER appearing
            // twice, before being encoded.
            String prm = umum.HakAkses + "|" +
                    umum.USER + "|" +
                    umum.KdAgent + "|" +
                    umum.KdMain + "|" +
                    umum.KdMbis + "|" +
                    umum.USER + "|" +
                    umum.PASS + "|" +
                    umum.OTP + "|" +
                    umum.Imei;
            // Uses the platform default charset for the bytes; the Base64 output is plain ASCII,
            // so new String below gives it back as text.
            byte[] encodedBytes = Base64.encodeBase64(prm.getBytes());
            String pmes = null;
            try {
                // If either exception is caught, pmes stays null and the concatenation below
                // appends the text "null" in its place.
                pmes = param.MD5(umum.USER + param.TglNow());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The token is laid out as 5 random chars, then the Base64 block, then 5 more random
            // chars, then the MD5 value, so the encoded block always starts at offset 5.
            String st = rand + new String(encodedBytes) + param.rands(ch, 5) + pmes;
            String result = "";
            // The token is appended unescaped as the id query parameter; Base64 output can contain
            // "+", "/" and "=".
            String urlString = "https://pay.billing.example:4433/dev/refproduktag.php?id=" + st;
            try {
                URL url = new URL(urlString);
                // Opening the connection and reading the stream both throw IOException on failure,
                // which skips straight to the catch block and leaves hasil null.
                URLConnection conn = url.openConnection();

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                try {
                    // readLine drops line terminators, so a reply spread over several lines is
                    // joined into one string with no separators between the lines.
                    for (String line = null; (line = rd.readLine()) != null;) {
                        result += line;
                    }
                } finally {
                    // The reader is closed in finally, so it is released even if reading a line
                    // fails.
                    rd.close();
                }

                if (!result.equals("")) {
                    // split takes a regex, so the pipe is escaped; for example, "A|B|C" gives
                    // three entries, and trailing empty pieces are dropped.
                    productList = result.split("\\|");
                    hasil = "00";
                } else {
                    hasil = "";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Returns to onPostExecute, which runs on the UI thread.
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before any result dialog opens, and nulled so it is
            // not dismissed twice.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // A null result means an IOException occurred, and the else branch at the end shows
            // "Server Tidak Respon".
            if (result != null) {
                // Only "00" fills the spinner; an empty reply shows the "Data tidak ada" alert,
                // and the save button stays inert because cboprod remains null.
                if (result.equals("00")) {
                    isicombo(productList);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(datatagihanku.this);
                    alert.setIcon(R.drawable.warn);
                    alert.setTitle("Info:");
                    alert.setMessage("Data tidak ada");
                    alert.setPositiveButton("OK", null);
                    alert.show();
                }
            } else {
                // Also reached when the request fails, so the spinner is never filled and saving
                // stays disabled until the activity is recreated.
                AlertDialog.Builder alert = new AlertDialog.Builder(datatagihanku.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");
                alert.setPositiveButton("OK", null);
                alert.show();
            }

        }
    }
}
