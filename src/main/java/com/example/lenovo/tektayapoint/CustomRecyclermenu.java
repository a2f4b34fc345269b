/*
 * Turns a list of menu_recycle items into menu buttons with a title and an icon, and sends a tap
 * to a screen chosen by the button's layout position. Each holder sets its font and tap handler
 * when it is created, and binding only fills the text, the icon and the item reference. Positions
 * 4, 5 and 6 start the same report screen and pass a data1 extra that tells the three apart.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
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

public class CustomRecyclermenu extends RecyclerView.Adapter<CustomRecyclermenu.ViewHolder>
{
    /**
     * Because this field is static, all adapter instances share one list. The Context constructor
     * leaves it unchanged, so the list must be set before the adapter is attached.
     */
    private static ArrayList<menu_recycle> dataSet;
    private Context context;
    private Context mContext;
    ProgressDialog pDialog;
    private String tglrpt1, tglrpt2;
    private String HasilWAJIB = null;
    private String HasilPOKOK = null;
    private String hasilR = null;
	private Context contextt;

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter. Its
     * private fields hide the adapter fields that have the same names.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvVersionName;
        public ImageView iconView;
        public menu_recycle feed;
		private Context context;
        private String HasilREPORT = null;
        public ImageView itemImage1, itemImage2, itemImage3, itemImage4, itemImage5, itemImage6, itemImage7, itemImage8, itemImage9,
                itemImage10, itemImage11, itemImage12, itemImage13, itemImage14, itemImage15, itemImage16, itemImage17;
        private String tglrpt1, tglrpt2;
        private String hasilR = null;
        private String HasilWAJIB = null;
        private String HasilPOKOK = null;
		private Context contextt;
		ProgressDialog pDialog;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tvVersionName = (TextView) itemLayoutView.findViewById(R.id.tvTitle);
            iconView = (ImageView) itemLayoutView.findViewById(R.id.itemImage);
            // The font is loaded from assets for each new holder, and the text size of 11 is in
            // scaled pixels.
            Typeface type = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lato-Regular.ttf");
            tvVersionName.setTypeface(type);
            tvVersionName.setTextSize(11);


            itemLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap first shows a short toast with the tapped position, before any
                    // navigation.
                    Toast.makeText(v.getContext(), "position = " + getLayoutPosition(), Toast.LENGTH_SHORT).show();
                    // For example, tapping position 1 opens simpananwajib whatever title the bound
                    // item carries. Positions above 7 fall through without any action.
                    if (getLayoutPosition() == 0) {
                        Intent i = new Intent(v.getContext(), simpananpokok.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 1) {
                        Intent i = new Intent(v.getContext(), simpananwajib.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 2) {
                        Intent i = new Intent(v.getContext(), pengajuanpinjaman.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 3) {
                        Intent i = new Intent(v.getContext(), pinjaman.class);
                        v.getContext().startActivity(i);
                    } else if (getLayoutPosition() == 4) {
						// The three report entries differ only in the data1 string: report for
						// position 4, pokok for 5 and wajib for 6. The same screen class is
						// started in all three cases.
						Intent i = new Intent(v.getContext(), report_pokok.class);
						i.putExtra("data1", "report");
						v.getContext().startActivity(i);
					}else if (getLayoutPosition() == 5) {
						Intent i = new Intent(v.getContext(), report_pokok.class);
						i.putExtra("data1", "pokok");
						v.getContext().startActivity(i);
					}else if (getLayoutPosition() == 6) {
						Intent i = new Intent(v.getContext(), report_pokok.class);
						i.putExtra("data1", "wajib");
						v.getContext().startActivity(i);
					}else if (getLayoutPosition() == 7) {
					}

                }
            });

        }

	}

        public CustomRecyclermenu(ArrayList<menu_recycle> os_versions) {
            dataSet = os_versions;
        }

    public CustomRecyclermenu(Context context) {
        contextt = context;
    }

        @Override
        public CustomRecyclermenu.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i){

        // A null root leaves the item layout's own width and height params unapplied, and the
        // layout manager sets default params when it adds the view.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_menubutton, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);

        return viewHolder;
            }

    @Override
    public void onBindViewHolder(CustomRecyclermenu.ViewHolder viewHolder, int i) {
        // The item is read by index from the shared static list, and feed holds it. Taps still
        // route by position, not by this item.
        menu_recycle fp = dataSet.get(i);
        viewHolder.tvVersionName.setText(fp.getTitle());
        viewHolder.iconView.setImageResource(fp.getThumbnail());
        viewHolder.feed = fp;
    }

    @Override
    public int getItemCount()
    {
        return dataSet.size();
    }

}
