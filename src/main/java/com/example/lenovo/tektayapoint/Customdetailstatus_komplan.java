/*
 * Renders the message history of a complaint: each detailstatuskomplain becomes a row with a
 * reformatted date, a sender label, a message and an icon. The holder saves the layout's icon when
 * it is built, and onBindViewHolder restores that icon before applying the status. This way a
 * recycled row does not keep the icon of an earlier REQUEST row. The status picks the label and
 * whether the text comes from the item's message or a fixed sentence.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Customdetailstatus_komplan extends RecyclerView.Adapter<Customdetailstatus_komplan.ViewHolder> {

    private List<detailstatuskomplain> personUtils;
    private Context context;

    public Customdetailstatus_komplan(Context context, List myData) {
        this.context = context;
        personUtils = myData;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout17_isikomplan, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.itemView.setTag(personUtils.get(position));
        final detailstatuskomplain pu  = personUtils.get(position);


        // A date shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException on the next line.
        String tgl = pu.getTanggal();
        String jm = pu.getJam();

        // reformat yyyyMMdd to dd-MM-yyyy
        holder.tanggal.setText(tgl.substring(6,8)+ "-" +tgl.substring(4,6)+"-" +tgl.substring(0,4));


        // Start from the layout's own icon; only REQUEST replaces it with ic_contact.
        holder.iconView.setImageDrawable(holder.defaultIcon);
        // REQUEST and PROSES both show the item's own message and differ in label and icon. An
        // empty status gets a fixed text. Any other status leaves sistem and ket as a reused
        // holder last had them. The status must not be null, or equals throws.
        if (pu.getStatus().equals("REQUEST")){

            holder.sistem.setText("PENGGUNA");
            holder.ket.setText(pu.getPesan());
            holder.iconView.setImageResource(R.drawable.ic_contact);
        }
        else if (pu.getStatus().equals("PROSES")){

            holder.sistem.setText("PENGELOLA");
            holder.ket.setText(pu.getPesan());

        }
        else if (pu.getStatus().equals("")){

            holder.sistem.setText("PENGELOLA");
            holder.ket.setText("Transaksi telah dikonfirmasi pembeli ");

        }



    }

    @Override
    public int getItemCount() {

        return personUtils.size();

    }

    public class ViewHolder  extends RecyclerView.ViewHolder {
        public TextView statuss;
        public TextView tanggal;
        public TextView sistem,ket,jam;
        public ImageView iconView;
        private Drawable defaultIcon;



        public ViewHolder(View itemView) {

            super(itemView);

            tanggal = itemView.findViewById(R.id.textView2898);
            sistem = itemView.findViewById(R.id.textView289);
            ket = itemView.findViewById(R.id.textView2899);
            iconView = (ImageView) itemView.findViewById(R.id.imageView38);
            // This is read before any binding, so it is the drawable from layout17_isikomplan
            // itself.
            defaultIcon = iconView.getDrawable();


            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nunito_bold.ttf");
            tanggal.setTypeface(type); tanggal.setTextSize(11);
            sistem.setTypeface(type); sistem.setTextSize(13);
            ket.setTypeface(type);  ket.setTextSize(11);


        }

    }
}
