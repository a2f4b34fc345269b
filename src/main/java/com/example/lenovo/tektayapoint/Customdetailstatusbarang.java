/*
 * Lists the goods of one order as rows of name, quantity and price, built from detailstatusbarang
 * objects. Each holder loads the bold font through the adapter's context when it is created, and
 * onBindViewHolder only copies strings into the views.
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

public class Customdetailstatusbarang extends RecyclerView.Adapter<Customdetailstatusbarang.ViewHolder> {

    private List<detailstatusbarang> personUtils;
    private Context context;

    public Customdetailstatusbarang(Context context, List myData) {
        this.context = context;
        personUtils = myData;

    }

    @NonNull
    @Override
    public Customdetailstatusbarang.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout5_detailstatusbarang, parent, false);

        Customdetailstatusbarang.ViewHolder viewHolder = new Customdetailstatusbarang.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Customdetailstatusbarang.ViewHolder holder, final int position) {

        // The tag holds the bound item, so code with only the item view can reach it.
        holder.itemView.setTag(personUtils.get(position));
        final detailstatusbarang pu  = personUtils.get(position);


        holder.pnama.setText(pu.getNmbarang());
        holder.pqty.setText(pu.getQty());
        // The quantity is shown as stored, while the price goes through param.rupiah before
        // display.
        holder.pharga.setText(param.rupiah(pu.getHarga()));

    }

    @Override
    public int getItemCount() {

        return personUtils.size();

    }

    /**
     * Inner holder, so it can only be built by this adapter, which supplies the context for the
     * font. pbarang and prp get the font and size here but no text at bind, so they show the
     * layout's own text.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView pqty;
        public TextView pnama;
        public TextView pbarang, pharga,  prp;


        public ViewHolder(View itemView) {

            super(itemView);

            pnama = itemView.findViewById(R.id.txtnm);
            pqty = itemView.findViewById(R.id.txtjml);
            pharga = itemView.findViewById(R.id.textView254);
            pbarang = itemView.findViewById(R.id.textView303);
            prp = itemView.findViewById(R.id.textView253);

            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_bold.ttf");
            pnama.setTypeface(type); pnama.setTextSize(13);
            pqty.setTypeface(type); pqty.setTextSize(13);
            pharga.setTypeface(type);  pharga.setTextSize(13);
            pbarang.setTypeface(type); pbarang.setTextSize(13);
            prp.setTypeface(type); prp.setTextSize(13);



        }

    }
}
