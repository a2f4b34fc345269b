/*
 * Adapter that shows a list of promo items in a RecyclerView, each row an image loaded by Glide
 * from getUrl and a caption from getKet. Rows are display-only and have no click handling. The
 * ViewHolder styles the caption once with the Lato font at 11 sp, and the adapter's context serves
 * both the font asset and Glide.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Custompromo extends RecyclerView.Adapter<Custompromo.ViewHolder> {
    private Context context;
    /**
     * The constructor's raw List is cast to promo only when a row is bound.
     */
    private List<promo> personUtils;

    public Custompromo(Context context, List personUtils) {
        this.context = context;
        this.personUtils = personUtils;
    }

    @Override
    public int getItemCount() {
        return personUtils.size();
    }

    /**
     * The class is not static because it reads the adapter's context to load the font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView pgambar;
        public TextView pket;

        public ViewHolder(View itemView) {
            super(itemView);
            pgambar = (ImageView) itemView.findViewById(R.id.imgpromo);
            pket = (TextView) itemView.findViewById(R.id.txtketpromo);
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            pket.setTypeface(type);
            pket.setTextSize(11);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params, but it is not attached, since
        // RecyclerView attaches it.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_custompromo, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(personUtils.get(position));
        promo pu = personUtils.get(position);
        holder.pket.setText(pu.getKet());
        // Glide replaces whatever image a recycled row was showing.
        Glide.with(context).load(pu.getUrl()).into(holder.pgambar);
    }
}
