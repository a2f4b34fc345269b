/*
 * Collects a six-digit password, typed one digit per box in two rows, and sends it to a server in
 * a message built by MessLokal and sent through KirimMess. The text watchers move focus from box
 * to box as digits arrive. On the button press the click handler joins each row, checks that both
 * are six characters and equal, and only then starts daftarpassAsyncTask. The task sends the
 * message off the UI thread and passes the value of getB39 to onPostExecute. On "00",
 * onPostExecute clears several umum registration fields, stores the codes from getB62 in the logo
 * table and shows the getB60 text. The resp field is shared: doInBackground parses the reply into
 * it and onPostExecute reads it again.
 */
package com.example.lenovo.tektayapoint;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.lenovo.tektayapoint.db.DataHelper;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class gabung_pass extends AppCompatActivity {
    /**
     * Created in onCreate and used only in onPostExecute, after a "00" reply, to rewrite the logo
     * table.
     */
    DataHelper dbHelper;
    /**
     * Filled by PecahMess in doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute only after doInBackground returns, so those reads see the parsed reply. When
     * no response arrives, result is null and the getters are not reached.
     */
    private MessLokal resp = new MessLokal();
    private Button daftar;
    private TextView userid;
    /**
     * txtpb1 to txtpb6 hold the first entry, one character per box, and txtub1 to txtub6 hold the
     * repeat; their text is joined in box order on click.
     */
    private EditText passbaru,ulangipass,txtpb1,txtpb2,txtpb3,txtpb4,txtpb5,txtpb6,txtub1,txtub2,txtub3,txtub4,txtub5,txtub6;
    /**
     * Touched only by the txtub3 watcher, which removes its character when it holds exactly one.
     */
    final StringBuilder sb = new StringBuilder();
    /**
     * Assigned on each button press before the task starts; Tpass1 is also read by doInBackground
     * as the password value sent.
     */
    private String Tpass1,Tpass2;
    protected String BBIT32,BKTP,BNAMA,BAGAMA,BTMTLAHIR,BNMIBU,BTGLLAHIR,BALAMAT,BHP,BEMAIL,BPROVINSI,BKOTA,BKERJAAN,BSERIAL,BURL,BJENIS;
    /**
     * Created in onPreExecute, then dismissed and set back to null in onPostExecute.
     */
    private ProgressDialog pDialog;
    protected String alamat="";
    protected String VerApp ="113";
    protected String kodebank="1";
    protected String kodembis="m0";
    protected String kdpeng="001";
    protected String kdkorwil="0000";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_updatedaftarpass);

        daftar = (Button) findViewById(R.id.btnproses);
        userid = (TextView)findViewById(R.id.txtuserid);
        dbHelper = new DataHelper(this);


        txtpb1 = (EditText) findViewById(R.id.txtpb1); txtpb2 = (EditText) findViewById(R.id.txtpb2);
        txtpb3 = (EditText) findViewById(R.id.txtpb3); txtpb4 = (EditText) findViewById(R.id.txtpb4);
        txtpb5 = (EditText) findViewById(R.id.txtpb5); txtpb6 = (EditText) findViewById(R.id.txtpb6);

        txtub1 = (EditText) findViewById(R.id.txtup1); txtub2 = (EditText) findViewById(R.id.txtup2);
        txtub3 = (EditText) findViewById(R.id.txtup3); txtub4 = (EditText) findViewById(R.id.txtup4);
        txtub5 = (EditText) findViewById(R.id.txtup5); txtub6 = (EditText) findViewById(R.id.txtup6);

        // Each extra is read once here, and a missing extra leaves its field null. BBIT32 is read
        // under the key "BIT32", while every other field uses a key equal to its own name.
        BBIT32 = getIntent().getStringExtra("BIT32");
        BKTP = getIntent().getStringExtra("BKTP");
        BNAMA = getIntent().getStringExtra("BNAMA");
        BAGAMA = getIntent().getStringExtra("BAGAMA");
        BTMTLAHIR = getIntent().getStringExtra("BTMTLAHIR");
        BNMIBU = getIntent().getStringExtra("BNMIBU");
        BTGLLAHIR = getIntent().getStringExtra("BTGLLAHIR");
        BALAMAT = getIntent().getStringExtra("BALAMAT");
        BHP = getIntent().getStringExtra("BHP");
        BEMAIL = getIntent().getStringExtra("BEMAIL");
        BPROVINSI = getIntent().getStringExtra("BPROVINSI");
        BKOTA = getIntent().getStringExtra("BKOTA");
        BKERJAAN = getIntent().getStringExtra("BKERJAAN");
        BSERIAL = getIntent().getStringExtra("BSERIAL");
        BURL = getIntent().getStringExtra("BURL");
        BJENIS = getIntent().getStringExtra("BJENIS");

        // The same umum.userid is shown here, sent in the request and copied into umum.USER on
        // success.
        userid.setText(umum.userid);

        // afterTextChanged runs after every edit. A non-empty box passes focus to the next one,
        // and a box emptied by a delete keeps focus, so typing a digit into txtpb1 moves the
        // cursor to txtpb2. The other two callbacks change nothing.
        txtpb1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb1.requestFocus();

                }else{
                    txtpb2.requestFocus();
                }
            }
        });
        // Same focus chaining as above: text in txtpb2 moves focus to txtpb3.
        txtpb2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb2.requestFocus();

                }else{
                    txtpb3.requestFocus();
                }
            }
        });
        txtpb3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb3.requestFocus();

                }else{
                    txtpb4.requestFocus();
                }
            }
        });
        txtpb4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb4.requestFocus();

                }else{
                    txtpb5.requestFocus();
                }
            }
        });
        txtpb5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1) {


                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb5.requestFocus();

                }else{
                    txtpb6.requestFocus();
                }
            }
        });
        // The last box of the first row forwards focus to txtub1, so entry flows straight into the
        // repeat row.
        txtpb6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtpb6.requestFocus();

                }else{
                    txtub1.requestFocus();
                }
            }
        });

        // The repeat row chains txtub1 through txtub6 in the same way as the first row.
        txtub1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtub1.requestFocus();

                }else{
                    txtub2.requestFocus();
                }
            }
        });
        txtub2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtub2.requestFocus();

                }else{
                    txtub3.requestFocus();
                }
            }
        });

        txtub3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This watcher checks sb rather than the edit text, so its effect does not depend
                // on what is typed into txtub3.
                if(sb.length() == 1){
                    sb.deleteCharAt(0);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtub3.requestFocus();

                }else{
                    txtub4.requestFocus();
                }
            }
        });
        txtub4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtub4.requestFocus();

                }else{
                    txtub5.requestFocus();
                }
            }
        });
        txtub5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    txtub5.requestFocus();

                }else{
                    txtub6.requestFocus();
                }
            }
        });
        txtub6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(s.length()==1){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // txtub6 is the last box, so both branches keep focus on it.
                if(s.length()==0){
                    txtub6.requestFocus();

                }else{
                    txtub6.requestFocus();
                }
            }
        });





        // Validation happens in two stages, length first and equality second, and a failure at
        // either stage shows a warning without contacting the server.
        daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box contributes nothing to the joined string. For example, boxes
                // holding 1,2,(empty),4,5,6 give "12456", length 5, which fails the check below.
                Tpass1 = txtpb1.getText().toString()+txtpb2.getText().toString()+txtpb3.getText().toString()+txtpb4.getText().toString()+txtpb5.getText().toString()
                        +txtpb6.getText().toString();

                Tpass2 = txtub1.getText().toString()+txtub2.getText().toString()+txtub3.getText().toString()+txtub4.getText().toString()+txtub5.getText().toString()+txtub6.getText().toString();

                // Both strings must be exactly six characters. The message chooses the empty text
                // when either string is empty and the six-digit text otherwise: lengths 6 and 0
                // show the empty text, while 6 and 5 show the six-digit text.
                if (Tpass1.length() != 6 || Tpass2.length() != 6){
                    new MaterialStyledDialog.Builder(gabung_pass.this).setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan :")
                            .setDescription(Tpass1.equals("") || Tpass2.equals("") ? "Password Tidak Boleh Kosong" : "Password harus 6 digit")
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                }else{
                    // Reached only with two six-character strings; only an exact match is sent,
                    // and a mismatch shows the not-same warning instead.
                    if (Tpass1.equals(Tpass2)) {

                        // A new task instance is created for every press, because an AsyncTask
                        // instance can be executed only once.
                        new daftarpassAsyncTask().execute();
                    }else{
                        new MaterialStyledDialog.Builder(gabung_pass.this).setIcon(R.drawable.warn)
                                .withDialogAnimation(true)
                                .setHeaderColor(R.color.bl)
                                .setTitle("Peringatan :")
                                .setDescription("Password Baru tidak sama")
                                .setPositiveText("OK")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .show();

                    }
                }



            }
        });
    }

    /**
     * Runs one exchange in three steps. onPreExecute shows an indeterminate progress dialog on the
     * UI thread, doInBackground builds and sends the message on a worker thread, and
     * onPostExecute, back on the UI thread, dismisses the dialog and reports the outcome.
     */
    private class daftarpassAsyncTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            pDialog = ProgressDialog.show(gabung_pass.this, "", "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... args) {
            // Stays null unless a non-null response is parsed; null in onPostExecute selects the
            // server-not-responding dialog.
            String hasil = null;
            // These fields are passed to CreateMess as empty strings.
            String max="";
            String mskirim="";
            String pin="";
            String pBaru = null;
            String Rrn ="";
            String networkData="";
            String posData="";
            String additionalnominal="";
            String UPDFRG = "";
            String feeAmount="";
            // MD5 signature of time, date, processing code and key
            String additionalAmounts=null;
            // tjam is read once and used in both the signature and one CreateMess argument, so
            // those two carry the same time. The neighbouring CreateMess argument calls
            // parame.JamNow() again instead of reusing tjam.
            String tjam = parame.JamNow();
            try {
                additionalAmounts = parame.MD5(tjam+parame.TglNow()+"580000"+"YOUR_SECURITY_KEY");
                // pBaru is assigned after the hash call, so if hashing throws, both
                // additionalAmounts and pBaru stay null and the message is still built with them.
                pBaru = Tpass1;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // Joins umum.Hp_reg, umum.nama_reg, umum.email_reg, umum.Imei and umum.serial with bar
            // separators. The doubled bars and the "|| |" segment leave empty or blank slots
            // between the values, so each value's position depends on this exact pattern.
            networkData=umum.Hp_reg+"||"+umum.nama_reg+"|| "+"|"+umum.email_reg+"|"
                    +umum.Imei+"||"+umum.serial;
            posData=umum.botp;
            // Carries the same umum.Hp_reg value that also starts networkData.
            feeAmount=umum.Hp_reg;
            MessLokal ms = new MessLokal();
            // CreateMess takes 25 positional string arguments. Their order defines the message, so
            // swapping two of them still compiles but moves data into the wrong slot.
            mskirim = ms.CreateMess("0800","","580000","",parame.WaktuGMT(),parame.JamNow(),tjam,parame.MMDD(),"",Rrn,pin,max,umum.userid,"",UPDFRG,feeAmount,additionalAmounts,umum.serial,"1",networkData,posData,pBaru,"018","b",additionalnominal);
            Log.d("Mskirim :", "length " + mskirim.length());
            try{
                // Any exception from sending or parsing is caught and printed. hasil stays null in
                // that case, so onPostExecute shows the no-response dialog.
                String response = com.example.lenovo.tektayapoint.KirimMess.sendtoserver(mskirim);
                String b39="";
                if (response!=null) {
                    // Parses the reply into the shared resp, which onPostExecute reads again
                    // through getB39, getB60 and getB62.
                    resp.PecahMess(response);
                    b39 = resp.getB39();
                    hasil = b39;
                }
            }catch (Exception e){
                e.printStackTrace();
            };
            return hasil;
        }
        @Override
        protected void onPostExecute(String result) {
            // The null check means the dismiss and reset run only while a dialog is still held.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // Turns the button back on whatever the outcome.
            daftar.setEnabled(true);
            if (result!=null) {
                // result already holds the getB39 value, so this re-read of resp gives the same
                // string. "00" takes the success path; any other value shows the getB60 text as a
                // warning.
                if (resp.getB39().equals("00") ){


                    // Clears the umum registration fields and sets umum.USER from umum.userid
                    // before the codes are stored.
                    umum.email_reg="";
                    umum.nama_reg="";
                    umum.Hp_reg="";

                    umum.kdkorwil_reg="";
                    umum.USER=umum.userid;
                    String RespKode="";
                    RespKode = resp.getB62();
                    // The pipe is escaped because split takes a regular expression. Parts 0, 1 and
                    // 2 go to dKdBank, dKdMbis and dKdMain, so "A|B|C" gives dKdBank A, dKdMbis B
                    // and dKdMain C.
                    String[] reps = RespKode.split("\\|");
                    umum.dKdBank = reps[0];
                    umum.dKdMbis = reps[1];
                    umum.dKdMain = reps[2];

                    // The delete runs before the insert, so logo ends with exactly one row,
                    // numbered '1', holding the new codes. The values are bound in main, mbis,
                    // bank order, the reverse of their order in getB62.
                    SQLiteDatabase dbb = dbHelper.getWritableDatabase();
                    String sqldels = "delete from logo";
                    dbb.execSQL(sqldels);

                    String sqllogo = "insert into logo(no,logo_kdmain,logo_kdmbis,logo_kdbank)values('1',?,?,?)";
                    dbb.execSQL(sqllogo, new Object[]{umum.dKdMain, umum.dKdMbis, umum.dKdBank});

                    // Shows the getB60 text; pressing OK calls onBackPressed, which closes this
                    // screen.
                    new MaterialStyledDialog.Builder(gabung_pass.this).setIcon(R.mipmap.dt)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    onBackPressed();
                                }
                            })
                            .show();


                } else {
                    // Any value other than "00" lands here and shows the server's getB60 text with
                    // no local changes.
                    new MaterialStyledDialog.Builder(gabung_pass.this).setIcon(R.drawable.warn)
                            .withDialogAnimation(true)
                            .setHeaderColor(R.color.bl)
                            .setTitle("Peringatan :")
                            .setDescription(resp.getB60())
                            .setPositiveText("OK")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                }
            } else {
                // Reached when result is null, meaning no response arrived or sending or parsing
                // threw.
                new MaterialStyledDialog.Builder(gabung_pass.this).setIcon(R.drawable.warn)
                        .withDialogAnimation(true)
                        .setHeaderColor(R.color.bl)
                        .setTitle("Err :")
                        .setDescription("Server Tidak Respon")
                        .setPositiveText("OK")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
            }
        }

    }

    /**
     * Overridden to call finish directly; the success dialog also uses it to leave the screen.
     */
    @Override
    public void onBackPressed() {
        
        finish();
    }
}
