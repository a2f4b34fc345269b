/*
 * Shows one card per warung with its name and a Glide-loaded logo, and on tap decides whether to
 * open ScrollingActivity for that shop. The decision reads the local SQLite cart. The shop must be
 * marked BUKA, and if the cart3desaku row with no = 1 holds another shop's code, the user must
 * confirm, which empties both cart tables first. Every launch passes the same six shop extras and
 * stores the parsed getOngkir value in umum.biayaongkir.
 */
package com.example.lenovo.tektayapoint;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.util.List;

public class Customwarung extends RecyclerView.Adapter<Customwarung.ViewHolder> {
    private Context context;
    /**
     * Raw List from the constructor: its items must be warung, or binding throws a
     * ClassCastException.
     */
    private List<warung> personUtils;
    DataHelper dbHelper;
    /**
     * Shared by all rows; it is assigned and closed within a single click.
     */
    private Cursor cursor;


    public Customwarung(Context context, List personUtils) {
        this.context = context;
        this.personUtils=personUtils;
    }

    @Override
    public int getItemCount() {
        return personUtils.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pName;
        public ImageView logowarung;
        public CardView send;

        public ViewHolder(View itemView) {
            super(itemView);
            pName = (TextView) itemView.findViewById(R.id.tvTitle);
            logowarung = (ImageView) itemView.findViewById(R.id.image1);
            send=(CardView)itemView.findViewById(R.id.cardview);
            // The font is loaded from assets for each ViewHolder, using the adapter's context.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            pName.setTypeface(type);
            pName.setTextSize(11);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setTag(personUtils.get(position));
        // A new DataHelper is created on every bind and stored in the shared field, so each click
        // handler uses whichever instance was bound last.
        dbHelper = new DataHelper(context.getApplicationContext());
        final warung pu = personUtils.get(position);
        final ImageView imageView = holder.logowarung;
        holder.pName.setText(pu.getNmtoko());

        // The shop drawable is shown as a placeholder while the logo loads.
        Glide.with(context).load(pu.getLogowarung()).placeholder(R.drawable.shop).into(imageView);

        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // This is an exact, case-sensitive match: buka or Buka goes to the closed-shop
                // dialog, and a null value throws NullPointerException.
                if (pu.getBuka().equals("BUKA")) {
                    final SQLiteDatabase dbs = dbHelper.getReadableDatabase();
                    // Only the row with no = 1 is read, and its column at index 1 is compared with
                    // the tapped shop's code.
                    cursor = dbs.rawQuery("SELECT * FROM cart3desaku WHERE no = 1", null);
                    cursor.moveToFirst();

                    // The count is taken before close, and getString is called only when a row
                    // exists, because reading an empty cursor would throw.
                    final boolean adaBarang = cursor.getCount() > 0;
                    final String kdtokoCart = adaBarang ? cursor.getString(1) : null;
                    cursor.close();
                    if (adaBarang) {
                        final String kdtoko1 = personUtils.get(position).getKdtoko();
                        // Same shop as the cart: open it directly and keep the cart.
                        if (kdtokoCart.equals(kdtoko1)) {
                            Intent ii = new Intent(view.getContext(), ScrollingActivity.class);
                            ii.putExtra("data1", personUtils.get(position).getKdtoko());
                            ii.putExtra("url", personUtils.get(position).getGmtoko());
                            ii.putExtra("nmtoko", personUtils.get(position).getNmtoko());
                            ii.putExtra("alamat", personUtils.get(position).getAlamat());
                            ii.putExtra("jambuka", personUtils.get(position).getJambuka());
                            ii.putExtra("jamtutup", personUtils.get(position).getJamtutup());
                            // parseInt throws NumberFormatException on a non-numeric ongkir. Here
                            // that happens before startActivity, so no screen opens.
                            umum.biayaongkir=Integer.parseInt(personUtils.get(position).getOngkir());
                            view.getContext().startActivity(ii);
                        }else{

                            // A different shop: the user must confirm before the existing cart is
                            // discarded.
                            new BottomDialog.Builder(context)
                                    .setTitle("Oopss!")
                                    .setIcon(R.drawable.ic_succesq)
                                    .setContent("Apakah anda mau mengganti Warung?")
                                    .setPositiveText("OK")
                                    .setNegativeText("CANCEL")
                                    .setPositiveBackgroundColorResource(R.color.colorPrimary)
                                    .setPositiveTextColorResource(android.R.color.white)
                                    .onPositive(new BottomDialog.ButtonCallback() {
                                        @Override
                                        public void onClick(BottomDialog dialog) {
                                            Log.d("BottomDialogs", "Do something!");
                                            SQLiteDatabase db = dbHelper.getReadableDatabase();
                                            // Both cart tables are emptied in full, not just the
                                            // old shop's rows. The deletes run before parseInt
                                            // below, so a non-numeric ongkir leaves the cart empty
                                            // without opening the shop.
                                            String sql3 = "delete from cartdesaku";
                                            db.execSQL(sql3);
                                            String sql4 = "delete from cart3desaku";
                                            db.execSQL(sql4);
                                            umum.biayaongkir=Integer.parseInt(personUtils.get(position).getOngkir());
                                            // Carries the same six extras as the other two launch
                                            // paths; keep the keys in step when changing any of
                                            // them.
                                            Intent ii = new Intent(view.getContext(), ScrollingActivity.class);
                                                ii.putExtra("data1", personUtils.get(position).getKdtoko());
                                                ii.putExtra("url", personUtils.get(position).getGmtoko());
                                                ii.putExtra("nmtoko", personUtils.get(position).getNmtoko());
                                                ii.putExtra("alamat", personUtils.get(position).getAlamat());
                                            ii.putExtra("jambuka", personUtils.get(position).getJambuka());
                                            ii.putExtra("jamtutup", personUtils.get(position).getJamtutup());
                                                view.getContext().startActivity(ii);
                                        }
                                    })
                                    .onNegative(new BottomDialog.ButtonCallback() {
                                        // Cancel runs no code, so the cart stays as it was.
                                        @Override
                                        public void onClick(@NonNull BottomDialog bottomDialog) {

                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Empty cart: open with no prompt.
                        Intent i = new Intent(view.getContext(), ScrollingActivity.class);
                        i.putExtra("data1", personUtils.get(position).getKdtoko());
                        i.putExtra("url", personUtils.get(position).getGmtoko());
                        i.putExtra("nmtoko", personUtils.get(position).getNmtoko());
                        i.putExtra("alamat", personUtils.get(position).getAlamat());
                        i.putExtra("jambuka", personUtils.get(position).getJambuka());
                        i.putExtra("jamtutup", personUtils.get(position).getJamtutup());
                        umum.biayaongkir=Integer.parseInt(personUtils.get(position).getOngkir());
                        view.getContext().startActivity(i);
                    }
                }else{
                    // Shown for any value other than BUKA; its OK callback is empty.
                    new MaterialStyledDialog.Builder(context)
                            .setIcon(R.drawable.ic_closes)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription("Jam Buka Warung Sudah Tutup")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            })
                            .show();
                }
            }
        });
    }
}
