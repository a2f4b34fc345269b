/*
 * Binds a list of data items to RecyclerView rows inflated from list_item. Each DataViewHolder
 * looks up its row views once when it is created. onBindViewHolder then copies six string getters
 * from the item at the given position into those views. The list is kept by reference, so rows
 * show whatever the caller's list holds at bind time.
 */
package com.example.lenovo.tektayapoint;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class adapter extends RecyclerView.Adapter<adapter.DataViewHolder> {

    public class DataViewHolder extends RecyclerView.ViewHolder{
        private TextView txtidprod;
        private TextView txtidpel;
        private TextView txtnama;
        private TextView txtbulan;
        private TextView txtnotag;
        private TextView txtket;
        private CheckBox txtchek;

        public DataViewHolder(View itemView){
            super(itemView);

            txtidprod =(TextView) itemView.findViewById(R.id.txtidprod);
            txtidpel =(TextView) itemView.findViewById(R.id.noorder);
            txtnama =(TextView) itemView.findViewById(R.id.txtjmlbln);
            txtbulan =(TextView) itemView.findViewById(R.id.txtbulan);
            txtnotag =(TextView) itemView.findViewById(R.id.txttotag);
            txtket =(TextView) itemView.findViewById(R.id.txtbank);
            txtchek=(CheckBox)itemView.findViewById(R.id.check);



        }

    }

    private ArrayList<data> dataList;

    public adapter(ArrayList<data> dataList){
        this.dataList=dataList;
    }

    @Override
    public adapter.DataViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout parameters.
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item,parent,false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(adapter.DataViewHolder holder,int position){
        // Each getter's result is passed straight to setText, so the value is shown as returned,
        // with no formatting.
        holder.txtidprod.setText(dataList.get(position).getIdprod());
        holder.txtidpel.setText(dataList.get(position).getIdpel());
        holder.txtnama.setText(dataList.get(position).getNama());
        holder.txtbulan.setText(dataList.get(position).getBulan());
        holder.txtnotag.setText(dataList.get(position).getTotag());
        holder.txtket.setText(dataList.get(position).getket());
    }

    @Override
    public int getItemCount(){
        // A null list yields zero rows instead of throwing.
        return (dataList != null) ? dataList.size() : 0;
    }


}
