/*
 * Shows cart items in a RecyclerView and lets each row change or remove its item, keeping the
 * in-memory list, the row's views and the cartdesaku table in step. onBindViewHolder fills a row
 * from a cart object and wires three click handlers. The plus and minus icons read the quantity
 * from the row's text, keep it within 1 to 9, store it back on the cart object and write it to
 * cartdesaku by the item's no. The delete icon removes the row from the table, then from the list.
 * Each handler builds its own DataHelper in the shared dbHelper field, and the quantity handlers
 * share the cursor field.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.List;

public class Customcart extends RecyclerView.Adapter<Customcart.ViewHolder> {
    private List<cart> personbarang;
    private Context context;
    DataHelper dbHelper;
    protected Cursor cursorkd;
    protected Cursor cursor;



    /**
     * Inner, non-static holder: its constructor reads the adapter's context for the font assets,
     * so holders can only be built by this adapter after its constructor has stored a context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName,prp,pqty,pharga;
        public CardView send;
        public ImageView imgbarang;
        public ImageView imgtambah,imgminus,imghapus;

        @SuppressLint("WrongViewCast")
        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            pName = itemView.findViewById(R.id.textView6);
            pharga = itemView.findViewById(R.id.textView269);
            prp = itemView.findViewById(R.id.textView225);
            pqty= itemView.findViewById(R.id.sizeno);
            imgtambah = itemView.findViewById(R.id.plus);
            imgminus = itemView.findViewById(R.id.minus);
            imghapus =itemView.findViewById(R.id.imageView42);

            imgbarang = itemView.findViewById(R.id.imageView26);

            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            Typeface typew = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");

            pName.setTypeface(typew); pName.setTextSize(12);
            pharga.setTypeface(type);pharga.setTextSize(12);
            pqty.setTypeface(type);pqty.setTextSize(12);
            prp.setTypeface(type);prp.setTextSize(12);


        }
    }
    public Customcart(Context context, List _myDataset) {
        this.context = context;
        personbarang = _myDataset;

    }

    @NonNull
    @Override
    public Customcart.ViewHolder onCreateViewHolder(@NonNull  final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The tag lets code that holds only the item view get back to the bound cart object.
        holder.itemView.setTag(personbarang.get(position));
        final cart pu  = personbarang.get(position);
        ImageView imgbarang = holder.imgbarang;

        holder.pName.setText(pu.getNmbarang());
        holder.pharga.setText(param.rupiah(pu.getHarga()));
        holder.pqty.setText(pu.getJmlbarang());


        Glide.with(context)
                .load(pu.getUrlbarang())
                .placeholder(R.drawable.banner_default_pattern)
                .into(imgbarang);

        holder.imgtambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dbHelper = new DataHelper(context);

                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    cursor = db.rawQuery("SELECT * FROM cartdesaku", null);
                    cursor.moveToFirst();
                    // The displayed text is where the current quantity is read from. A non-numeric
                    // value makes parseInt throw NumberFormatException, and the click fails before
                    // anything is written.
                    int qty = Integer.parseInt(holder.pqty.getText().toString());
                    int minus_value[] = {1};
                    // At 9 the text is rewritten unchanged, so 9 stays 9; below 9 it goes up by
                    // one, so 4 becomes 5.
                    if(qty == 9){
                       holder.pqty.setText("" + String.valueOf(qty));
                    }

                    // quantity is capped at 9
                    if(qty < 9){
                        qty++;
                        holder.pqty.setText(String.valueOf(qty));
                    }
                    // The model is updated from the row's text, so a later rebind of this row
                    // shows the new quantity.
                    pu.setJmlbarang(holder.pqty.getText().toString());
                    // The UPDATE targets only the row whose no matches this item and is issued
                    // once for each row the cursor holds. With an empty cartdesaku table no UPDATE
                    // runs, so only the screen and the model change.
                    if (cursor.getCount() > 0) {
                        for (int counts = 0; counts < cursor.getCount(); counts++) {
                            cursor.moveToPosition(counts);

                            String sql = "UPDATE cartdesaku SET jmlbarang = ?" +
                                    " WHERE no = ?";
                            db.execSQL(sql, new Object[]{holder.pqty.getText().toString(), pu.getNno().toString()});

                        }
                    }
                    cursor.close();
                    dbHelper.close();


            }
        });

        holder.imghapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dbHelper = new DataHelper(context);
                // position is the value captured when this row was bound, so that index is used to
                // look up personbarang.
                cart pu  = personbarang.get(position);
                String txtnomor1 = pu.getNno();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String sql = "delete from cartdesaku where no=?";
                // The table row is deleted first, by its no, and only then is the item removed
                // from the list.
                db.execSQL(sql, new Object[]{txtnomor1});
                db.close();

                // The list must shrink before the notify calls, so that getItemCount already
                // reports the new size when RecyclerView asks.
                personbarang.remove(position);  // remove the item from list
                notifyDataSetChanged(); // notify the adapter about the removal
                notifyItemRemoved(position);

            }
        });

        holder.imgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dbHelper = new DataHelper(context);
                int qty = Integer.parseInt(holder.pqty.getText().toString());
                    int minus_value[] = {1};
                // At 1 the text is rewritten with itself, so the quantity never drops below 1;
                // from 3 a click gives 2.
                if(qty == 1){

                    holder.pqty.setText("" + holder.pqty.getText().toString());
                }

                if(qty > 1){
                        qty--;
                        holder.pqty.setText(String.valueOf(qty));
                    }
                pu.setJmlbarang(holder.pqty.getText().toString());

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM cartdesaku", null);
                cursor.moveToFirst();
                        // This is the same write as in the plus handler: one UPDATE by this item's
                        // no for each cursor row, and none when the table is empty.
                        if (cursor.getCount() > 0) {
                        for (int counts = 0; counts < cursor.getCount(); counts++) {
                            db = dbHelper.getWritableDatabase();
                            cursor.moveToPosition(counts);

                            String sql = "UPDATE cartdesaku SET jmlbarang = ?" +
                                    " WHERE no = ?";
                            db.execSQL(sql, new Object[]{holder.pqty.getText().toString(), pu.getNno().toString()});

                        }
                    }
                cursor.close();
                dbHelper.close();

            }


        });

    }

    @Override
    public int getItemCount() {
        return personbarang.size();
    }

    /**
     * Removes the item from the list and from the screen only; unlike the delete icon, it leaves
     * cartdesaku untouched.
     */
    public void delete(int position) { //removes the row
        personbarang.remove(position);
        notifyItemRemoved(position);
    }


}
