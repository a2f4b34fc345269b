/*
 * Shows cart rows stored in the cartdesaku table and lets the user raise, lower or remove an item
 * from each card. The plus and minus buttons change the quantity label between 1 and 9. They then
 * write the label's text to the jmlbarang column of the row whose no matches the bound item. The
 * delete button removes the row from the table and the item from the list, then notifies the
 * RecyclerView. The quantity label, not the cart object, is the source for both the arithmetic and
 * the stored value.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class Custompembayaran extends RecyclerView.Adapter<Custompembayaran.ViewHolder> {

    private Context context;
    private List<cart> personbarang;
    protected Cursor cursor;
    DataHelper dbHelper;

    /**
     * Kept by reference, so deletions made by the delete button also change the caller's list;
     * elements are assigned to cart at bind time and anything else throws a ClassCastException.
     */
    public Custompembayaran(Context context, List personbarang){
        this.context=context;
        this.personbarang=personbarang;

    }

@Override
public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cart,parent,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;

        }

@Override
public void onBindViewHolder(final Custompembayaran.ViewHolder holder, final int position) {
        holder.itemView.setTag(personbarang.get(position));
        // pu is captured for the plus and minus handlers, so they act on the item bound at this
        // position.
        final cart pu = personbarang.get(position);
        ImageView imgbarang = holder.imgbarang;
        holder.pName.setText(pu.getNmbarang());
        holder.pharga.setText(pu.getHarga());
        holder.pqty.setText(pu.getJmlbarang());
        Glide.with(context).load(pu.getUrlbarang())
                .placeholder(R.drawable.banner_default_pattern)
                .into(imgbarang);
        holder.imgtambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper = new DataHelper(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM cartdesaku", null);
                cursor.moveToFirst();
                // The count comes from the label, not from pu; a non-numeric label makes parseInt
                // throw NumberFormatException.
                int qty = Integer.parseInt(holder.pqty.getText().toString());
                int o[] = new int[1];
                o[0] = 1;
                // Upper bound 9: at 9 the label is rewritten unchanged, below 9 it rises by one,
                // so 3 becomes 4.
                if (qty == 9) {
                    holder.pqty.setText(String.valueOf(qty));
                }
                if (qty < 9) {
                    qty = qty + 1;
                    holder.pqty.setText(String.valueOf(qty));
                }
                if (cursor.getCount() > 0) {
                    // Each pass runs the same UPDATE with the same arguments, so for any number of
                    // rows the result is one row (no equal to pu's number) set to the label's
                    // value; an empty table gets no update.
                    for (int counts = 0; counts < cursor.getCount(); counts++) {
                        cursor.moveToPosition(counts);
                        final String sql = "UPDATE cartdesaku SET jmlbarang = ? WHERE no = ?";
                        db.execSQL(sql, new Object[]{holder.pqty.getText().toString(), pu.getNno().toString()});
                    }
                }
                cursor.close();
                // dbHelper is reassigned on each tap and closed here, ending the connection opened
                // for this click.
                dbHelper.close();
            }
        });

        holder.imghapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                dbHelper = new DataHelper(context);
                // the bound position goes stale once earlier rows are removed
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is looked up again from current, so the deleted row is the one now at
                // this holder's place.
                final cart pu = personbarang.get(current);
                String txtnomor1 = pu.getNno();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                final String sql = "delete from cartdesaku where no=?";
                db.execSQL(sql, new Object[]{txtnomor1});
                // The list entry must be removed before notifyItemRemoved so the item count
                // already matches when the RecyclerView reacts.
                personbarang.remove(current);
                notifyItemRemoved(current);
            }
        });

        holder.imgminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper = new DataHelper(context);
                int qty = Integer.parseInt(holder.pqty.getText().toString());
                int o[] = new int[1];
                o[0] = 1;
                // Lower bound 1: at 1 the label keeps its text, above 1 it falls by one, so 2
                // becomes 1.
                if (qty == 1) {
                    holder.pqty.setText("" + holder.pqty.getText().toString());
                }
                if (qty > 1) {
                    qty = qty - 1;
                    holder.pqty.setText(String.valueOf(qty));
                }
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM cartdesaku", null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    for (int counts = 0; counts < cursor.getCount(); counts++) {
                        SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                        cursor.moveToPosition(counts);
                        final String sql1 = "UPDATE cartdesaku SET jmlbarang = ? WHERE no = ?";
                        db1.execSQL(sql1, new Object[]{holder.pqty.getText().toString(), pu.getNno().toString()});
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
     * Removes only from the in-memory list; unlike the delete button, it leaves the cartdesaku row
     * in place.
     */
    public void delete(int position) {
        personbarang.remove(position);
        notifyItemRemoved(position);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName, pharga,pqty;
        public ImageView imgbarang,imgtambah,imgminus,imghapus;
        public CardView send;
        public ViewHolder(View itemView) {
            super(itemView);
            pName = (TextView) itemView.findViewById(R.id.textView6);
            pharga=(TextView) itemView.findViewById(R.id.textView225);
            pqty=(TextView) itemView.findViewById(R.id.sizeno);
            imgtambah=(ImageView)itemView.findViewById(R.id.plus);
            imgminus=(ImageView)itemView.findViewById(R.id.minus);
            imghapus=(ImageView)itemView.findViewById(R.id.imageView42);
            imgbarang = (ImageView) itemView.findViewById(R.id.imageView26);

        }
    }
}
