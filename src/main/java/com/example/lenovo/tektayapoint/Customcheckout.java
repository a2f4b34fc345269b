/*
 * Lists cart items read-only for checkout, one row per cart object with name, unit price,
 * quantity, image and a per-line subtotal. Holders are inflated from layout5_isidetail, and each
 * holder's constructor reads the adapter's context to load the bold font. onBindViewHolder then
 * fills the row and computes the subtotal from the item's price and quantity strings. delete only
 * shortens the list and notifies the view.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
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

public class Customcheckout extends  RecyclerView.Adapter<Customcheckout.ViewHolder> {
        private List<cart> personbarang;
        private Context context;
        DataHelper dbHelper;
         protected Cursor cursor;

        /**
         * Inner holder: it uses the adapter's context for the font, so it must be created through
         * this adapter. rp, rp1, barang and subtotal1 are styled here but get no text in
         * onBindViewHolder, so they keep what the layout sets.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView namabarang,qty,barang,rp,tharga,rp1,subtotal,subtotal1;
            public CardView send;
            public ImageView purl;

            @SuppressLint("WrongViewCast")
            public ViewHolder(@NonNull View itemView) {

                super(itemView);
                namabarang = itemView.findViewById(R.id.textView6);
                qty = itemView.findViewById(R.id.textView225);
                tharga = itemView.findViewById(R.id.textView259);
                subtotal = itemView.findViewById(R.id.textView261);
                rp= itemView.findViewById(R.id.textView258);
                rp1= itemView.findViewById(R.id.textView262);
                subtotal1= itemView.findViewById(R.id.textView260);
                barang = itemView.findViewById(R.id.textView257);


                Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_bold.ttf");
                namabarang.setTypeface(type); namabarang.setTextSize(12);
                tharga.setTypeface(type);tharga.setTextSize(12);
                qty.setTypeface(type);qty.setTextSize(12);
                subtotal.setTypeface(type);subtotal.setTextSize(12);

                rp.setTypeface(type);rp.setTextSize(12);
                rp1.setTypeface(type);rp1.setTextSize(12);

                barang.setTypeface(type);barang.setTextSize(12);
                subtotal1.setTypeface(type);subtotal1.setTextSize(12);

                purl = itemView.findViewById(R.id.imageView26);

            }
        }

        public Customcheckout(Context context, List _myDataset) {
            this.context = context;
            personbarang = _myDataset;

        }

        @NonNull
        @Override
        public Customcheckout.ViewHolder onCreateViewHolder(@NonNull  final ViewGroup parent, final int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout5_isidetail, parent, false);

            Customcheckout.ViewHolder viewHolder = new Customcheckout.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final Customcheckout.ViewHolder holder, final int position) {

            // The tag holds the bound cart object for code that has only the item view.
            holder.itemView.setTag(personbarang.get(position));
            final cart pu  = personbarang.get(position);
            ImageView purl = holder.purl;

            holder.namabarang.setText(pu.getNmbarang());
            holder.tharga.setText(param.rupiah(pu.getHarga()));
            holder.qty.setText(pu.getJmlbarang());


            // Glide shows banner_default_pattern until the image at getUrlbarang has loaded into
            // purl.
            Glide.with(context)
                    .load(pu.getUrlbarang())
                    .placeholder(R.drawable.banner_default_pattern)
                    .into(purl);
            // subtotal = price * quantity
            long ttt = Long.valueOf(pu.getHarga()) * Long.valueOf(pu.getJmlbarang());
            // Both strings go through Long.valueOf, so a blank or non-numeric price or quantity
            // throws NumberFormatException during binding. For example, price "15000" and quantity
            // "3" give 45000, which reaches param.rupiah as "45000".
            holder.subtotal.setText(param.rupiah(String.valueOf(ttt)));

        }

        @Override
        public int getItemCount() {
            return personbarang.size();
        }

        /**
         * Removes the item from the list only; every later row moves one position lower, and
         * notifyItemRemoved animates the change.
         */
        public void delete(int position) { //removes the row
            personbarang.remove(position);
            notifyItemRemoved(position);
        }

}
