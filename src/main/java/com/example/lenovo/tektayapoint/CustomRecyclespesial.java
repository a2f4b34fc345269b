/*
 * Turns a list of menu_special items into menu buttons with a title and an icon, and maps the
 * first four positions to four screens. Each holder sets its font and tap handler once when it is
 * created, and onBindViewHolder fills in the title, the icon and the item for each index. Routing
 * uses the layout position, so the list order must match the table in the click handler.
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

import java.util.ArrayList;

public class CustomRecyclespesial extends RecyclerView.Adapter<CustomRecyclespesial.ViewHolder>
{
    /**
     * This field is static and shared by every instance. Only the list constructor sets it, so
     * getItemCount throws if only the Context constructor has run.
     */
    private static ArrayList<menu_special> dataSet;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvVersionName;
        public ImageView iconView;
        public menu_special feed;
        private Context context;
        public ImageView itemImage1,itemImage2,itemImage3,itemImage4,itemImage5,itemImage6,itemImage7,itemImage8,itemImage9,itemImage10,itemImage11,itemImage12,itemImage13,itemImage14,itemImage15,itemImage16;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.itemImage);
            // The font file is loaded for every new holder, and the text size of 10 is in scaled
            // pixels.
            Typeface type =Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/montserrat_regular.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(10);

            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 3 each start one screen, and any later position does nothing
                    // on tap. For example, position 2 opens sumbangan whatever the item shows.
                    if (getLayoutPosition() == 0) {
                        Intent i = new Intent (v.getContext(), tagkomunitas.class);
                        v.getContext().startActivity(i);
                    }
                    else if (getLayoutPosition() == 1) {
                        Intent i = new Intent (v.getContext(), ewrung.class);
                        v.getContext().startActivity(i);
                    }
                    else if (getLayoutPosition() == 2) {
                        Intent i = new Intent (v.getContext(), sumbangan.class);
                        v.getContext().startActivity(i);
                    }
                    else if (getLayoutPosition() == 3) {
                        Intent i = new Intent (v.getContext(), komplain.class);
                        v.getContext().startActivity(i);
                    }
                }
            });
        }
    }

    public CustomRecyclespesial(ArrayList<menu_special> os_versions)
    {
        dataSet = os_versions;
    }

    public CustomRecyclespesial(Context context)
    {
        this.context = context;
    }


    @Override
    public CustomRecyclespesial.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the layout's own width and height are not applied as layout params
        // when it is inflated.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_menubutton,null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomRecyclespesial.ViewHolder viewHolder, int i) {
        // Holders are reused, so each bind overwrites the title, the icon and feed for index i.
        menu_special fp = dataSet.get(i);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getThumbnail());
        viewHolder.feed= fp;
    }

    @Override
    public int getItemCount()
    {
        return dataSet.size();
    }
}
