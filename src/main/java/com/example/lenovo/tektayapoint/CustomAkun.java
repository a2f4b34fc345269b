/*
 * Feeds a RecyclerView with menu_akun entries, showing each entry's title in a NeoSansPro font and
 * starting a different activity depending on which row is tapped. The list constructor stores the
 * entries in a static field that onBindViewHolder and getItemCount read, so that constructor must
 * have run before the adapter is shown. Click handling lives entirely in the ViewHolder and keys
 * off the row's layout position rather than the bound entry.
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

public class CustomAkun extends RecyclerView.Adapter<CustomAkun.ViewHolder> {
    private Context context;

    /**
     * Static, so every CustomAkun instance shares the list from the most recent list-constructor
     * call, including an instance built with the Context constructor.
     */
    private static ArrayList<menu_akun> dataSet;

    public CustomAkun(Context context) {
        this.context = context;
    }

    public CustomAkun(ArrayList<menu_akun> os_versions) {
        dataSet = os_versions;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public menu_akun feed;
        public TextView tvVersionName;
        public ImageView iconView;
        private Context context;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.textView288);


            // The font is loaded from assets each time a holder is created, using the item view's
            // own context; the title size of 14 is in sp, the setTextSize default unit.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/NeoSansPro_Medium.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(14);

            //Menambahkan intent pada item detail saat di klik
            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap first toasts the layout position, then the position picks the
                    // activity: 0 simpananpokok, 1 simpananwajib, 2 pengajuanpinjaman, 3 pinjaman,
                    // 4 newtagpusa, 5 newtagprepaid, 6 newtagaketdata. Because routing is by
                    // position, reordering dataSet changes which label sits on a row but not where
                    // that row leads.
                    Toast.makeText(v.getContext(), "position = " + getLayoutPosition(), Toast.LENGTH_SHORT).show();
                    if(getLayoutPosition()==0) {
                        Intent i = new Intent(v.getContext(), simpananpokok.class);
                        v.getContext().startActivity(i);
                    } else if(getLayoutPosition()==1){
                        Intent i = new Intent(v.getContext(), simpananwajib.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==2){
                        Intent i = new Intent(v.getContext(), pengajuanpinjaman.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==3){
                       Intent i = new Intent(v.getContext(), pinjaman.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==4){
                         Intent i = new Intent(v.getContext(), newtagpusa.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==5){
                         Intent i = new Intent(v.getContext(), newtagprepaid.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==6){
                         Intent i = new Intent(v.getContext(), newtagaketdata.class);
                        v.getContext().startActivity(i);
                    }else if(getLayoutPosition()==7){
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            //Menginflate layout untuk image item di recycle view
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout5_listakun, null);

            // Membuat View Holder untuk image item
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // Looks up the entry by adapter position and keeps it on the holder in feed; the click
            // listener routes by position and does not read feed.
            menu_akun fp = dataSet.get(position);
            viewHolder.tvVersionName.setText(fp.getTitle());
            viewHolder.iconView.setImageResource(fp.getThumbnail());
            viewHolder.feed = fp;
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so the count changes for every instance when a later
        // list-constructor call replaces it.
        return dataSet.size();
    }


}
