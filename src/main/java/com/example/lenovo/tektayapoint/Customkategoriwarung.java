/*
 * Adapter that turns a list of kategori items into RecyclerView rows, each showing the category
 * name and an image loaded by Glide from getGmkategori. The caller's context serves as the source
 * of the font asset and as the Glide context. The inner ViewHolder finds and styles the row's
 * views once, and onBindViewHolder fills them for each position.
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

import com.bumptech.glide.Glide;

import java.util.List;

// A tap opens the category's goods (ScrollingBarang, extra data1 = kdkategori).
public class Customkategoriwarung extends RecyclerView.Adapter<Customkategoriwarung.ViewHolder> {
    private Context context;
    /**
     * The constructor takes a raw List without checking it, and onBindViewHolder casts each
     * element to kategori, so a list holding another type fails only when that row is bound.
     */
    private List<kategori> personUtils;

    public Customkategoriwarung(Context context, List personUtils) {
        this.context = context;
        this.personUtils = personUtils;
    }

    @Override
    public int getItemCount() {
        return personUtils.size();
    }

    /**
     * The class is not static so that it can reach the adapter's context for the font asset.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName;
        public ImageView pgambar;

        public ViewHolder(View itemView) {
            super(itemView);
            pName = (TextView) itemView.findViewById(R.id.txtkategori);
            pgambar = (ImageView) itemView.findViewById(R.id.imgkategori);
            // The font is read from assets each time a holder is built, which happens only when
            // RecyclerView has no recycled holder to reuse.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            pName.setTypeface(type);
            // With the int overload the size is in scaled pixels (sp).
            pName.setTextSize(11);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but the parent is still
        // passed so the row gets its layout params.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_customkategoriwarung, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(personUtils.get(position));
        // The item is final so the listener can capture it, and each bind installs a new listener,
        // so a recycled row opens the category it currently shows.
        final kategori pu = personUtils.get(position);
        holder.pName.setText(pu.getNmkategori());
        Glide.with(context).load(pu.getGmkategori()).into(holder.pgambar);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), ScrollingBarang.class);
                i.putExtra("data1", pu.getKdkategori());
                view.getContext().startActivity(i);
            }
        });
    }
}
