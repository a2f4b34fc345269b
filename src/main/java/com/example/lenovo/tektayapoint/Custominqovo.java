/*
 * Lists ovos objects, showing each one's idpel, nominal and produk in three text views of
 * layout2_isiovo. Binding only copies strings. delete removes an entry from the list and animates
 * its row away, touching nothing else.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.util.List;

public class Custominqovo extends RecyclerView.Adapter<Custominqovo.ViewHolder> {
    private List<ovos> personbarang;
    private Context context;
    DataHelper dbHelper;
    protected Cursor cursor;



    /**
     * pqty is looked up by txtkdprod and receives the produk value, while pharga, looked up by
     * txtharga, receives the nominal.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName,pharga,pqty;
        public CardView send;
        public ImageView pJobProfile;
        public ImageView imgtambah,imgminus;

        @SuppressLint("WrongViewCast")
        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            pName = itemView.findViewById(R.id.txtidpel);
            pharga = itemView.findViewById(R.id.txtharga);
            pqty= itemView.findViewById(R.id.txtkdprod);


        }
    }
    public Custominqovo(Context context, List _myDataset) {
        this.context = context;
        personbarang = _myDataset;

    }

    @NonNull
    @Override
    public Custominqovo.ViewHolder onCreateViewHolder(@NonNull  final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout2_isiovo, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The tag holds the bound ovos object for code that has only the item view.
        holder.itemView.setTag(personbarang.get(position));
        final ovos pu  = personbarang.get(position);
        ImageView pJobProfile = holder.pJobProfile;

        holder.pName.setText(pu.getIdpel());
        holder.pharga.setText(pu.getNominal());
        holder.pqty.setText(pu.getProduk());




    }

    @Override
    public int getItemCount() {
        return personbarang.size();
    }

    /**
     * Call this with a valid index: remove moves later entries one index lower, and
     * notifyItemRemoved keeps the displayed rows in step with the list.
     */
    public void delete(int position) { //removes the row
        personbarang.remove(position);
        notifyItemRemoved(position);
    }


}
