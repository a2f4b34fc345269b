/*
 * Shows one button per kontendana entry, labelled with its denomination; tapping it opens
 * paymentkunci with that entry's fields as Intent extras. The extras carry the entry's BIT values
 * and IDPEL, plus BPROD and IDKODE values that are the same for every entry.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

public class Customdana extends RecyclerView.Adapter<Customdana.ViewHolder> {
    private List<kontendana> personUtils;
    private Context context;


    public Customdana(Context context, List myData) {
        this.context = context;
        personUtils = myData;

    }

    @NonNull
    @Override
    public Customdana.ViewHolder onCreateViewHolder(@NonNull  final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout17_isidana, parent, false);

        Customdana.ViewHolder viewHolder = new Customdana.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Customdana.ViewHolder holder, final int position) {

        holder.itemView.setTag(personUtils.get(position));
        final kontendana pu  = personUtils.get(position);

       // The button label is the denom value, which is also sent as BIT4 on click.
       holder.btndenom.setText(pu.getDenom());

        holder.btndenom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the one captured when the row was bound, so the entry read here is
                // whatever sits at that index when the button is tapped.
                Intent ii = new Intent(view.getContext(), paymentkunci.class);
                ii.putExtra("BIT11", personUtils.get(position).getDbit11());
                ii.putExtra("BIT60", personUtils.get(position).getDbit60());
                ii.putExtra("BIT62", personUtils.get(position).getDbit62());
                ii.putExtra("BIT4", personUtils.get(position).getDenom());
                ii.putExtra("BIT63", personUtils.get(position).getDbit63());
                ii.putExtra("BIT46",  personUtils.get(position).getDbit46());
                ii.putExtra("IDPEL", personUtils.get(position).getIdpel());
                // BPROD and IDKODE are fixed literals, so every entry in this list sends the same
                // pair.
                ii.putExtra("BPROD", "075");
                ii.putExtra("IDKODE", "DANA");

                // The tapped view's own context starts the activity, so the adapter's stored
                // context is not used here.
                view.getContext().startActivity(ii);

            }
        });

    }

    @Override
    public int getItemCount() {

        return personUtils.size();


    }
    public class ViewHolder  extends RecyclerView.ViewHolder {

        public Button btndenom;
        public CardView send;
        public ImageView pJobProfile;

        public ViewHolder(View v) {
            super(v);

            btndenom = (Button) v.findViewById(R.id.btndenom);

        }


    }

}
