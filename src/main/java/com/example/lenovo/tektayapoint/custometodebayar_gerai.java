/*
 * Adapts a list of metodepay_gerai items for a RecyclerView, inflating layout17_isimetodebayar per
 * row, labelling each row with the item's nominalpersentasi and loading its image URL with Glide.
 * A tap copies the item's nmproduk, idpel, nominal, persentasi and nominalpersentasi into an
 * Intent for bayarmetode, starts that activity and then finishes the activity given as context.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class custometodebayar_gerai extends RecyclerView.Adapter<custometodebayar_gerai.ViewHolder> {
    private List<metodepay_gerai> personUtils;

    private Context context;

    /**
     * The raw List is stored unchecked as List<metodepay_gerai>, so a wrong element type only
     * fails at bind time. The context must be an Activity, since the click handler casts it to
     * call finish.
     */
    public custometodebayar_gerai(Context context, List personUtils) {
        this.context = context;
        this.personUtils = personUtils;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.itemView.setTag(personUtils.get(position));

        metodepay_gerai pu = personUtils.get(position);
        ImageView imageView = holder.logobank;

        // The row label is the item's nominalpersentasi, the same value later sent as the
        // "nominalpersentasi" extra.
        holder.pName.setText(pu.getNominalpersentasi());
        Glide.with(context)
                .load(pu.getUrl())
                .placeholder(R.drawable.banner_default_pattern)
                .into(imageView);
        // The handler reads the list at the position captured when the row was bound, not the
        // row's current adapter position.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(v.getContext(), bayarmetode.class);
                ii.putExtra("nmproduk",personUtils.get(position).getNmproduk());
                ii.putExtra("idpel",personUtils.get(position).getIdpel());
                ii.putExtra("nominal",personUtils.get(position).getNominal());
                ii.putExtra("persentasi",personUtils.get(position).getPersentasi());
                ii.putExtra("nominalpersentasi",personUtils.get(position).getNominalpersentasi());
                v.getContext().startActivity(ii);
                ((Activity) custometodebayar_gerai.this.context).finish();
            }
        });

    }

    @Override
    public custometodebayar_gerai.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout17_isimetodebayar, parent, false);
        custometodebayar_gerai.ViewHolder viewHolder = new custometodebayar_gerai.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return personUtils.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName;

        public ImageView logobank;
        public LinearLayout send;

        public ViewHolder(View itemView) {
            super(itemView);
            pName = (TextView) itemView.findViewById(R.id.nmbank);
            logobank = (ImageView) itemView.findViewById(R.id.img);
            send = (LinearLayout) itemView.findViewById(R.id.LL);
            // Being an inner class, the holder uses the adapter's context to load the font, once
            // per created holder.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            pName.setTypeface(type);
            pName.setTextSize(14);
        }
    }
}
