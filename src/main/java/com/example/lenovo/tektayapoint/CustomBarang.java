/*
 * Lists barang items as cards showing name, prices, description, discount and an image, and lets
 * the user add an item to a local SQLite cart. onBindViewHolder fills each card, shows either the
 * add button or a stock label depending on status, hides the discount views when the discount is
 * "0", and then attaches a click listener. The listener queries cartdesaku for the item's kdbarang
 * through a DataHelper. It then either warns with a BottomDialog or inserts a cart row and
 * rewrites cart3desaku with the current umum.kdtoko. The ViewHolder is an inner class because it
 * loads fonts from the adapter's context.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import java.util.List;

public class CustomBarang extends RecyclerView.Adapter<CustomBarang.ViewHolder> {
    /**
     * cursor holds the result of the latest click's cart lookup and is closed inside the click
     * handler on both paths.
     */
    protected Cursor cursor,cursor1,cursorkd;
    /**
     * Recreated on every bind from the application context; click listeners read this field when
     * they fire, so they use whichever helper was bound last.
     */
    DataHelper dbHelper;
    private List<barang> personUtils;
    private Context context;

    public CustomBarang(Context context,List personUtils) {
        this.context = context;
        this.personUtils = personUtils;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_barang,parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
       holder.itemView.setTag(personUtils.get(position));
        dbHelper = new DataHelper(context.getApplicationContext());

        barang pu = personUtils.get(position);
       ImageView imageView = holder.imgbarang;
        holder.pName.setText(pu.getNmbarang());
        // pharga shows getHargajual while phargajual shows getHarga and is struck through by the
        // holder, so the struck value is the one hidden when diskon is "0".
        holder.pharga.setText(param.rupiah(pu.getHargajual()));
        holder.pdetailproduk.setText(pu.getKet());
        holder.phargajual.setText(param.rupiah(pu.getHarga()));
        holder.pdiskon.setText(pu.getDiskon()+" %");
        // Glide shows the shop drawable until the image at getUrlbarang loads into this holder's
        // ImageView, so a recycled row is repainted for the new item.
        Glide.with(context).load(pu.getUrlbarang()).placeholder(R.drawable.shop).into(imageView);


        // Only the exact status "tersedia" shows the add button; any other value shows the stock
        // label instead. Both branches set both views because holders are recycled and would
        // otherwise keep the previous item's visibility.
        if (pu.getStatus().equals("tersedia")){
            holder.send.setVisibility(View.VISIBLE);
            holder.stok.setVisibility(View.GONE);
        }else{
            holder.send.setVisibility(View.GONE);
            holder.stok.setVisibility(View.VISIBLE);
        }

        // Diskon is compared as a string, so only "0" hides the percent and the struck price; a
        // value such as "0.0" still shows them.
        if (pu.getDiskon().equals("0")){

            holder.pdiskon.setVisibility(View.GONE);
            holder.phargajual.setVisibility(View.GONE);
        }else{
            holder.pdiskon.setVisibility(View.VISIBLE);
            holder.phargajual.setVisibility(View.VISIBLE);

        }
            //cek sudah ada barang yang sama di keranjang atau belum
            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    barang tag = (barang) view.getTag();
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // Looks up cart rows whose kdbarang matches this item, with the code bound as
                    // a query parameter.
                    String sql1= "SELECT * FROM cartdesaku where kdbarang=?";
                    cursor  = db.rawQuery(sql1, new String[]{personUtils.get(position).getKdbarang().toString()});
                    cursor.moveToFirst();
                        // With matching rows, each row's column 3 is compared to the item's
                        // kdbarang. An equal value shows the duplicate dialog, and a different one
                        // inserts the item exactly as the no-match branch does.
                        if(cursor.getCount()>0){

                            if (cursor.moveToFirst()) {
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    cursor.moveToPosition(i);
                                    String kdbarang=cursor.getString(3).toString();
                                    String kdbarang1=personUtils.get(position).getKdbarang();
                                    if(kdbarang.equals(kdbarang1)){
                                        new BottomDialog.Builder(context)
                                                .setTitle("Oopss!")
                                                .setContent("Sudah mempunyai barang yg sama, silahkan cek kerajang belanja")
                                                .setPositiveText("OK")
                                                .setNegativeText("CANCEL")
                                                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                                                .setPositiveTextColorResource(android.R.color.white)
                                                .onPositive(new BottomDialog.ButtonCallback() {
                                                    @Override
                                                    public void onClick(BottomDialog dialog) {
                                                        // The positive button only logs; the dialog leaves
                                                        // the database unchanged.
                                                        Log.d("BottomDialogs", "Do something!");
                                                    }
                                                })
                                                .show();
                                    }else{
                                        // countst starts at 0 and is incremented once, so
                                        // jmlbarang is stored as "1" on every insert.
                                        int countst=0;
                                        countst++;
                                        String sql ="insert into cartdesaku(kdtoko,kdkategori,kdbarang,nmbarang,harga,jmlbarang,urlbarang) "+
                                                " values(?,?,?,?,?,?,?)";
                                        // The harga column receives getHargajual, the value
                                        // displayed in pharga, together with umum.kdtoko and the
                                        // item's category, code, name and image URL.
                                        db.execSQL(sql, new Object[]{String.valueOf(umum.kdtoko),String.valueOf(personUtils.get(position).getKdkategori()),String.valueOf(personUtils.get(position).getKdbarang()),String.valueOf(personUtils .get(position).getNmbarang()),String.valueOf(personUtils .get(position).getHargajual()),String.valueOf(countst),String.valueOf(personUtils .get(position).getUrlbarang())});
                                        // cart3desaku is emptied before the insert, so after each
                                        // add it holds just the row ('1', umum.kdtoko).
                                        String sql3="delete from  cart3desaku";
                                        db.execSQL(sql3);
                                        String sql2 ="insert into cart3desaku(no,kdtoko) values('1',?)";
                                        db.execSQL(sql2, new Object[]{String.valueOf(umum.kdtoko)});
                                    }

                                    cursor.moveToNext();

                                }
                                cursor.close();


                            }

                        }else{
                            // No match: the cursor is closed first, the item is added with
                            // quantity 1, and cart3desaku is reset to its single row as above.
                            cursor.close();
                            int countst=0;
                            countst++;
                            String sql ="insert into cartdesaku(kdtoko,kdkategori,kdbarang,nmbarang,harga,jmlbarang,urlbarang) "+
                                        " values(?,?,?,?,?,?,?)";
                                        db.execSQL(sql, new Object[]{String.valueOf(umum.kdtoko),String.valueOf(personUtils.get(position).getKdkategori()),String.valueOf(personUtils.get(position).getKdbarang()),String.valueOf(personUtils .get(position).getNmbarang()),String.valueOf(personUtils .get(position).getHargajual()),String.valueOf(countst),String.valueOf(personUtils .get(position).getUrlbarang())});
                                        String sql3="delete from  cart3desaku";
                                        db.execSQL(sql3);
                                        String sql2 ="insert into cart3desaku(no,kdtoko) values('1',?)";
                                        db.execSQL(sql2, new Object[]{String.valueOf(umum.kdtoko)});
                        }

                }
            });




    }


    void tampilData() {
    }


    @Override
    public int getItemCount() {
       // Counts the list passed to the constructor; the adapter keeps that list rather than a copy
       // of it.
       return personUtils.size();
    }
    /**
     * Non-static inner class so the constructor can read the adapter's context for the Lato fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
         public TextView pName, pharga,pdetailproduk,phargajual,pdiskon,stok;
        public ImageView imgbarang;
        public Button send;



        public ViewHolder(final View itemView) {
            super(itemView);

            pName = (TextView) itemView.findViewById(R.id.textView4);
            pharga = (TextView) itemView.findViewById(R.id.textView266);
            stok = (TextView) itemView.findViewById(R.id.txtstok);
            pdetailproduk = (TextView) itemView.findViewById(R.id.textView5);
            pdiskon = (TextView) itemView.findViewById(R.id.textView2666);
            phargajual = (TextView) itemView.findViewById(R.id.textView290);
            // Adds strike-through to phargajual by OR-ing the flag into its existing paint flags,
            // which keeps the flags already set.
            phargajual.setPaintFlags(phargajual.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);

            imgbarang = (ImageView) itemView.findViewById(R.id.imageView2);
            send=(Button)itemView.findViewById(R.id.button);


            // Both fonts are loaded from assets for every holder created. The name uses bold at
            // 13sp, prices and stock use regular at 13sp, the description 11sp and the button
            // 10sp.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            Typeface types = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Bold.ttf");
            pName.setTypeface(types);
            pName.setTextSize(13);
            pharga.setTypeface(type);
            pharga.setTextSize(13);
            phargajual.setTypeface(type);
            phargajual.setTextSize(13);
            stok.setTypeface(type);
            stok.setTextSize(13);
            pdetailproduk.setTypeface(type);
            pdetailproduk.setTextSize(11);
            send.setTypeface(type);
            send.setTextSize(10);
        }
    }


}
