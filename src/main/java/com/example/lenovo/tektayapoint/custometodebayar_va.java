/*
 * Shows a list of bank entries as a RecyclerView, each row with the bank name and a logo loaded by
 * Glide. Tapping a row copies that item's nominal, customer id, product, admin fee and bank code
 * into adapter fields and computes the total. It then starts InqmetodeAsyncTask, which builds a
 * request with MessLokal, sends it through KirimMess and parses the reply into the shared inq
 * object. onPostExecute branches on the B39 code: "00" opens the doku activity with data taken
 * from B60 and B61, "11" clears the stored login, and any other code shows B60 as a warning.
 * Because the click handler writes the fields that the task reads, they must be set before
 * execute() is called.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class custometodebayar_va extends RecyclerView.Adapter<custometodebayar_va.ViewHolder>{

    private Context context;
    /**
     * Raw List from the constructor, read as metodepay_va items; both the row binding and the
     * click handler index into it by adapter position.
     */
    private List<metodepay_va> personUtils;
    private ProgressDialog pDialog;
    /**
     * Copied from the tapped item in the click handler; the background task and onPostExecute read
     * them later, so a second tap overwrites them for any request that is still running.
     */
    private String nominal,idpel,produk,admin,kdbank;
    /**
     * One parser shared by every request from this adapter; each PecahMess call replaces the
     * fields read in onPostExecute.
     */
    private final MessLokal inq = new MessLokal();
    /**
     * Totalkalkulasi is nominal plus admin; total is the value sent in the request and passed on
     * as the "amount" extra.
     */
    private Long total,Totalkalkulasi;
    DataHelper dbHelper;

    public custometodebayar_va(Context context, List personUtils) {
        this.context = context;
        this.personUtils = personUtils;
        // Used only in the "11" branch to delete the stored login rows.
        this.dbHelper = new DataHelper(context);

    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout17_isimetodebayar, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The row's data item is stored on the item view as its tag.
        holder.itemView.setTag(personUtils.get(position));
        metodepay_va pu = personUtils.get(position);


        ImageView imageView = holder.logobank;

        holder.pName.setText(pu.getNmbank());

        // The placeholder pattern is shown until the logo URL loads, and also when it fails to
        // load.
        Glide
                .with(context)
                .load(pu.getUrl())
                .placeholder(R.drawable.banner_default_pattern)
                .into(imageView);
        holder.send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The item is fetched by the position captured at bind time, not by the holder's
                // current position.
                nominal =personUtils.get(position).getNominal();
                idpel = personUtils.get(position).getIdpel();
                produk =personUtils.get(position).getNmproduk();
                admin =personUtils.get(position).getAdmin();
                kdbank =personUtils.get(position).getKdbank();
                // nominal is parsed to a long and passed through param.rupiah, then any dots are
                // stripped from that result so that Long.valueOf can parse it again.
                long totalnominal = Long.valueOf(param.rupiah(String.valueOf(Long.valueOf(nominal))).replace(".", ""));
                // Adds the admin fee to the nominal, e.g. nominal 150000 and admin 2500 give
                // 152500; a non-numeric admin throws NumberFormatException inside the click
                // handler.
                Totalkalkulasi = Long.valueOf(String.valueOf(totalnominal+Long.valueOf((admin))));
                // A Long's toString contains no dots, so total ends up equal to Totalkalkulasi.
                total = Long.valueOf(Totalkalkulasi.toString().replace(".", ""));

                new InqmetodeAsyncTask().execute();

            }
        });
    }
    @Override
    public int getItemCount() {
        return personUtils.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView pName;
        public ImageView logobank;
       public LinearLayout send;


        public ViewHolder(View itemView) {
            super(itemView);

            pName = (TextView) itemView.findViewById(R.id.nmbank);
            logobank = (ImageView) itemView.findViewById(R.id.img);
            send = (LinearLayout) itemView.findViewById(R.id.LL);

            // The font is loaded from assets once for each ViewHolder, and only the bank-name text
            // uses it.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Lato-Regular.ttf");
            pName.setTypeface(type);
            pName.setTextSize(14);


        }
    }

    private class InqmetodeAsyncTask extends AsyncTask<Void, Integer, String> {


        @Override
        protected void onPreExecute() {
            // The spinner is kept in the adapter field so that onPostExecute can dismiss it.
            pDialog = ProgressDialog.show(context, "","Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String mess = null,hasil = null;

            String tjam = parame.JamNow();
            // Builds a one-entry nested array string: the product name, the total passed through
            // param.nolkiri with width 12, and the literal "1".
            String reservedData = "[[\""+produk+"\",\""+param.nolkiri(String.valueOf(total),12)+"\",\"1\"]]";

            String mData = umum.PASS+"|"+umum.OTP+"| |"+umum.Imei+"|"+umum.gps;
            String mKey = null;
            try {
                // The key is an MD5 of the time, the date, the code "330001", the user and a fixed
                // suffix; if hashing throws, mKey stays null and is passed to CreateMess as null.
                mKey = parame.MD5(tjam+parame.TglNow()+"330001"+umum.USER+"YOUR_REQUEST_SALT");
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            MessLokal kirim  = new MessLokal();

            // The same tjam value goes into both the key and the message, so the server sees the
            // time that was hashed.
            mess = kirim.CreateMess("0200", "0"+umum.B123+"|"+umum.OTP,"330001", String.valueOf(total),
                    param.WaktuGMT(), param.JamNow(), tjam, param.MMDD(), "", "", "", umum.VerApp, umum.USER, "", "", mData,
                    mKey,idpel, "999", umum.Imei, "CC0999", umum.Mbit62, reservedData, "b", "");


            try {
                // Whether the reply is null or an exception is thrown, hasil stays null, and
                // onPostExecute then shows the "Server Tidak Respon" dialog.
                String a = KirimMess.sendtoserver(mess);

                if (a != null) {

                    // The reply is parsed into the shared inq field, so onPostExecute reads B39,
                    // B60 and B61 from it rather than from the returned string.
                    inq.PecahMess(a);
                    hasil = inq.getB39();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasil;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }

            if (result != null) {
                if (inq.getB39().equals("00")) {
                    // B61 is expected to hold at least three pipe-separated parts: token, trxid
                    // and sessionid, in that order. Fewer parts throw
                    // ArrayIndexOutOfBoundsException.
                    String[] posData = inq.getB61().split("\\|");
                    Intent lay = new Intent(context,doku.class);
                    // B60 is passed on as the URL for the doku activity.
                    lay.putExtra("URL",inq.getB60());
                    lay.putExtra("token",posData[0]);
                    lay.putExtra("trxid",posData[1]);
                    lay.putExtra("sessionid",posData[2]);
                    lay.putExtra("amount",String.valueOf(total));
                    lay.putExtra("nmproduk",produk);
                    lay.putExtra("Totaltagihan", nominal);
                    lay.putExtra("biaya", admin);
                    lay.putExtra("kdbank", kdbank);
                    context.startActivity(lay);


                } else if (inq.getB39().equals("11")) {

                    new AlertDialog.Builder(context).setMessage("Your Parameter Data changed, please Login again")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes every row of login2_desaku when OK is tapped, and
                                    // the dialog cannot be cancelled any other way.
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.execSQL("delete from login2_desaku");
                                }
                            })
                            .show();

                } else {

                    // For any code other than "00" or "11", the text in B60 is shown as the
                    // warning.
                    new MaterialStyledDialog.Builder(context)
                            .setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("warn :")
                            .setDescription(inq.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                                }
                            }).show();



                }


            } else {

                // Reached when no reply was parsed, either because the send returned null or
                // because it threw.
                new MaterialStyledDialog.Builder(context)
                        .setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Err :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                            }
                        }).show();

            }
        }


    }
}
