/*
 * Feeds a RecyclerView with menu_recycle entries laid out like CustomLainya, but routes taps to
 * fifteen activities, one for each position from 0 to 14. Entries are kept in a static list set by
 * the list constructor and read by onBindViewHolder and getItemCount. Each holder loads the
 * NeoSansPro font, finds tvTitle and itemImage, and registers one click listener. That listener
 * toasts the position and starts the matching activity.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class CustomLainya1 extends RecyclerView.Adapter<CustomLainya1.ViewHolder> {
    private Context context;

    /**
     * Static, so all CustomLainya1 instances share the list from the latest list-constructor call;
     * it is a separate field from CustomLainya's list.
     */
    private static ArrayList<menu_recycle> dataSet;

    public CustomLainya1(Context context) {
        this.context = context;
    }

    public CustomLainya1(ArrayList<menu_recycle> os_versions) {
        dataSet = os_versions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public menu_recycle feed;
        public TextView tvVersionName;
        public ImageView iconView;
        private Context context;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.itemImage);

            // The font comes from assets through the item view's context because this static
            // holder cannot reach the adapter's context; titles are drawn at 10sp.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/NeoSansPro_Medium.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(10);

            //Menambahkan intent pada item detail saat di klik
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing by position: 0 tagpascapln, 1 newtagpusa, 2 newtagprepaid, 3
                    // newtagaketdata, 4 tagpdam, 5 tagleasing, 6 tagbpjsks, 7 tagtelkom, 8 tagpbb,
                    // 9 tagtvpasca, 10 bpjstk, 11 tagpascahp, 12 tagasuransi, 13 newtagtvprabayar,
                    // 14 newtagvoucher. For example, the eleventh row is position 10 and opens
                    // bpjstk. A position of 15 or more only shows the toast.
                    Toast.makeText(v.getContext(), "position = " + getLayoutPosition(), Toast.LENGTH_SHORT).show();
                    if(getLayoutPosition()==0) {
                        Intent i = new Intent(v.getContext(), tagpascapln.class);
                        v.getContext().startActivity(i);
                    } else if(getLayoutPosition()==1){
                        Intent i = new Intent(v.getContext(), newtagpusa.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==2){
                        Intent i = new Intent(v.getContext(), newtagprepaid.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==3){
                        Intent i = new Intent(v.getContext(), newtagaketdata.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==4){
                        Intent i = new Intent(v.getContext(), tagpdam.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==5){
                        Intent i = new Intent(v.getContext(), tagleasing.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==6){
                        Intent i = new Intent(v.getContext(), tagbpjsks.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==7){
                        Intent i = new Intent(v.getContext(), tagtelkom.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==8){
                        Intent i = new Intent(v.getContext(), tagpbb.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==9){
                        Intent i = new Intent(v.getContext(), tagtvpasca.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==10){
                        Intent i = new Intent(v.getContext(), bpjstk.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==11){
                        Intent i = new Intent(v.getContext(), tagpascahp.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==12){
                        Intent i = new Intent(v.getContext(), tagasuransi.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==13){
                        Intent i = new Intent(v.getContext(), newtagtvprabayar.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==14){
                        Intent i = new Intent(v.getContext(), newtagvoucher.class);
                        v.getContext().startActivity(i);
                       }

                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Menginflate layout untuk image item di recycle view
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_menubutton, null);

        // Membuat View Holder untuk image item
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final CustomLainya1.ViewHolder viewHolder, final int position) {
        // Reads the entry at the adapter position, sets its title and its icon resource id, and
        // stores it in feed; routing on click ignores feed and uses the layout position.
        menu_recycle fp = dataSet.get(position);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getThumbnail());
        viewHolder.feed = fp;
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so every instance reports the size of whichever list was
        // set last.
        return dataSet.size();
    }

}
