/*
 * Renders a shipment status timeline: each statusdetail becomes a row with its status, a
 * reformatted date and time, and a source label plus a message chosen from the status value. The
 * holder constructor loads the bold font through the adapter's context. onBindViewHolder does all
 * the string work on every bind.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class Customdetailstatus extends RecyclerView.Adapter<Customdetailstatus.ViewHolder> {

    private List<statusdetail> personUtils;
    private Context context;

    public Customdetailstatus(Context context, List myData) {
        this.context = context;
        personUtils = myData;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout16_statuspengiriman, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.itemView.setTag(personUtils.get(position));
        final statusdetail pu  = personUtils.get(position);


        TextView statuss = holder.statuss;
        statuss.setText(pu.getStatus());

        String tgl = pu.getTanggal();
        String jm = pu.getJam();

        // reformat yyyyMMdd to dd-MM-yyyy
        holder.tanggal.setText(tgl.substring(6,8)+ "-" +tgl.substring(4,6)+"-" +tgl.substring(0,4));
        // Time is expected as six digits in HHmmss form, so "143005" becomes "14:30:05". A shorter
        // string throws StringIndexOutOfBoundsException, and so does a date under eight characters
        // on the line above.
        holder.jam.setText(jm.substring(0,2)+ ":" +jm.substring(2,4)+":" +jm.substring(4,6));

        // Only BAYAR, SUDAH DI ANTAR and SUDAH DITERIMA set sistem and ket. Any other status
        // leaves both as the layout or a previously bound row left them, since holders are reused.
        // A null status throws NullPointerException here.
        if (pu.getStatus().equals("BAYAR")){

            holder.sistem.setText("SELLER");
            holder.ket.setText("Pemesanan sedang di Proses oleh penjual");

        }
        else if (pu.getStatus().equals("SUDAH DI ANTAR")){

            holder.sistem.setText("System-Automatic");
            holder.ket.setText("Pesanan Anda dalam proses pengiriman ");

        }
        else if (pu.getStatus().equals("SUDAH DITERIMA")){

            holder.sistem.setText("System-Automatic");
            holder.ket.setText("Transaksi telah dikonfirmasi pembeli ");

        }



    }

    @Override
    public int getItemCount() {

        return personUtils.size();

    }

    /**
     * Inner holder: the constructor needs the adapter's context for the font asset, and sistem is
     * sized 13 while the other fields are sized 11.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView statuss;
        public TextView tanggal;
        public TextView sistem,ket,jam;



        public ViewHolder(View itemView) {

            super(itemView);

            tanggal = itemView.findViewById(R.id.textView291);
            sistem = itemView.findViewById(R.id.st);
            ket = itemView.findViewById(R.id.textView302);
            jam = itemView.findViewById(R.id.textView301);
            statuss = itemView.findViewById(R.id.textView300);

            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_bold.ttf");
            tanggal.setTypeface(type); tanggal.setTextSize(11);
            sistem.setTypeface(type); sistem.setTextSize(13);
            ket.setTypeface(type);  ket.setTextSize(11);
            jam.setTypeface(type); jam.setTextSize(11);
            statuss.setTypeface(type); statuss.setTextSize(11);






        }

    }
}
