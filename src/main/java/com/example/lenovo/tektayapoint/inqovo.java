/*
 * Lets the user add a typed ID to the local tagihan3 table, then lists every row of that table.
 * Each button press inserts one row with produk "040", the typed idpel and nominal '20000'.
 * tampilData then re-reads the whole table into ovos objects and installs a new Custominqovo
 * adapter. dbHelper is created inside the click handler, so tampilData needs a press to have
 * happened first.
 */
package com.example.lenovo.tektayapoint;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.ArrayList;
import java.util.List;

public class inqovo extends AppCompatActivity {
    /**
     * Static fields are shared by every instance of this activity and keep their values across
     * screen recreation.
     */
    public static int notificationCountCart = 0;
    private static long totrptag;
    private static int cekpay,jmlrec,recpros,cek;
    private Button button;
    private EditText inputIDPel;
    private String BIT;
    DataHelper dbHelper;
    protected Cursor cursor;
    RecyclerView.Adapter mAdapter;
    RecyclerView.Adapter adapters;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView,rckategori;
    List<ovos> personbarang;
    ArrayList<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout2_inputovo);

        inputIDPel = findViewById(R.id.editText4);
        button = findViewById(R.id.btnaddovo);
        recyclerView = findViewById(R.id.rcovo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new DataHelper is made on every press and replaces the previous one in the
                // field.
                dbHelper = new DataHelper(inqovo.this);
                String idpel="";
                String prod="040";
                idpel = inputIDPel.getText().toString();

                SQLiteDatabase db4 = dbHelper.getWritableDatabase();
                String sql;

                // The nominal is fixed in the SQL while produk and idpel are bound; empty input
                // still inserts a row with an empty idpel.
                sql = "insert into tagihan3(produk,idpel,nominal) values(?,?,'20000')";
                db4.execSQL(sql, new Object[]{prod, idpel});
                // Reloads the entire table after each insert, so the list always shows every
                // stored row, not just the new one.
                tampilData();
            }
        });


    }











    void tampilData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        personbarang = new ArrayList<>();
        cursor = db.rawQuery("SELECT * FROM tagihan3", null);
        cursor.moveToFirst();
        // Columns are read by index 0 to 8, so SELECT * on tagihan3 must yield at least nine
        // columns, matched to the ovos constructor by position.
        for (int count = 0; count < cursor.getCount(); count++) {
            cursor.moveToPosition(count);
            personbarang.add(new ovos(cursor.getString(0).toString(), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6),cursor.getString(7) ,cursor.getString(8)));
        }
        // The cursor and database are closed only after every row has been copied into
        // personbarang.
        cursor.close();
        db.close();
        // A fresh adapter replaces the old one each time instead of updating it.
        mAdapter = new Custominqovo(this, personbarang);
        recyclerView.setAdapter(mAdapter);

    }

}
