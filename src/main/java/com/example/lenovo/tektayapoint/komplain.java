/*
 * Shows the user's complaint history as a one-column list and lets the user start a new complaint
 * once a location fix is available. onCreate asks for the two location permissions and wires the
 * add button. It then starts two background requests through paramater.reqU: one stores a
 * complaint URL in umum.urlkomplain, and the other parses the history reply into konten_komplain
 * rows for the Customkomplain adapter. Both tasks share pDialog, which the first task shows and
 * whichever task finishes first dismisses. Only the history task reports a failed request, with an
 * alert.
 */
package com.example.lenovo.tektayapoint;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.example.lenovo.tektayapoint.db.DataHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class komplain extends AppCompatActivity{
    FloatingActionButton tambah;
    LocationTrack locationTrack;
    ProgressDialog pDialog;
    RecyclerView recyclerView;
    /**
     * Backing list for the adapter; only HistoryAsyncTask.onPostExecute adds rows to it.
     */
    List<konten_komplain> personstatus;
    RecyclerView.Adapter mAdapter;
    /**
     * Raw replies are written on the background thread and read in the matching onPostExecute:
     * HasilRpt holds the history reply and HasilUrl the URL reply.
     */
    private String HasilRpt = null;
    private String HasilUrl = null;
    DataHelper dbHelper;
    private String[] bs;
    private ArrayList<String> permissionsToRequest;
    /**
     * Collects each requested permission still missing after a permission result; entries are
     * added and never removed.
     */
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();
    private final static int ALL_PERMISSIONS_RESULT = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout17_komplen);
        recyclerView = (RecyclerView) findViewById(R.id.sc);
        // One span per row, so the grid behaves as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        personstatus = new ArrayList<>();
        recyclerView.addItemDecoration(new DividerItemDecoration(komplain.this, DividerItemDecoration.VERTICAL));
        permissions.add(ACCESS_FINE_LOCATION);
        permissions.add(ACCESS_COARSE_LOCATION);
        // Only permissions not yet granted are requested; below API 23 this list comes back empty
        // because hasPermission treats every permission as granted.
        permissionsToRequest = findUnAskedPermissions(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (permissionsToRequest.size() > 0)
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        ALL_PERMISSIONS_RESULT);
        // A second, separate request covers all manifest permissions; its callback only shows a
        // toast, with the denied permission's name formatted into message_denied.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Toast.makeText(komplain.this, R.string.message_granted, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onDenied(String permission) {
                String message = String.format(Locale.getDefault(), getString(R.string.message_denied), permission);
                Toast.makeText(komplain.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        tambah = (FloatingActionButton)findViewById(R.id.fab);
        tambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracker is built on each tap, so the position is read at tap time rather
                // than at screen start.
                locationTrack = new LocationTrack(komplain.this);
                if (locationTrack.canGetLocation()) {
                    // Longitude comes first, then latitude, joined by a comma: longitude 106.8 and
                    // latitude -6.2 give "106.8,-6.2".
                    umum.gps = String.valueOf(locationTrack.getLongitude())+","+locationTrack.getLatitude();
                    Intent pesan_komplain = new Intent(komplain.this, pesan_komplain.class);
                    startActivity(pesan_komplain);
                    // Finishing removes this screen from the back stack, so leaving the complaint
                    // form does not return here.
                    finish();
                }else {
                    locationTrack.showSettingsAlert();
                }
            }
        });
        // Both requests start here; the progress dialog shown by the first task is closed by
        // whichever reply arrives first.
        new IsiSpinerAsyncTask().execute();
        new HistoryAsyncTask().execute();
    }
    /**
     * Returns, in input order, the entries of wanted that hasPermission reports as not granted; an
     * empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();
        for (String perm : wanted) {
            if (!hasPermission(perm))
                result.add(perm);
        }
        return result;
    }
    private boolean hasPermission(String permission) {
        // needsRuntimePermissions is true only on API 23 and up, so the SDK_INT < M test inside it never
        // holds. Below 23 every permission counts as granted.
        if (needsRuntimePermissions())
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        return true;
    }
    private boolean needsRuntimePermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                // Rejection is judged by re-checking the current grant state of each requested
                // permission, not by reading grantResults.
                for (String perms : permissionsToRequest)
                    if (!hasPermission(perms))
                        permissionsRejected.add(perms);
                // The rationale dialog appears only if the system says the first rejected
                // permission needs explaining; otherwise nothing is shown. OK re-requests every
                // rejected permission under the same request code, so the answer comes back to
                // this method, while Cancel only closes the dialog.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0)))
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                        }
                                    });
                }
                break;
        }
    }
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    /**
     * Fetches the complaint URL using validasi.prm and umum.kp; a result of "00" means a non-empty
     * reply was stored in HasilUrl.
     */
    private class IsiSpinerAsyncTask extends  AsyncTask<Void, Integer, String>{
        String hasil=null;
        @Override
        protected void onPreExecute() {
            // Indeterminate dialog, shared with HistoryAsyncTask through the pDialog field.
            pDialog = ProgressDialog.show(komplain.this, "",
                    "Request to server ...", true);
        }

        @Override
        protected String doInBackground(Void... params) {
            String responses="";
            try {
                responses = paramater.reqU(validasi.prm,umum.kp);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A caught exception leaves responses empty, so hasil stays null and onPostExecute
            // only closes the dialog.
            if (!responses.equals("")){
                HasilUrl=responses;
                hasil="00";
            }
            return hasil;
        }

        protected void onPostExecute(String hasil)
        {
            if (pDialog != null)
            {
                pDialog.dismiss();
                pDialog = null;
            }
            if (hasil!=null && hasil.equals("00"))
            {
                // The pipe is escaped because split takes a regex. Only the text before the first
                // '|' is kept, so "u|x" sets urlkomplain to "u", and a reply without '|' is kept
                // whole.
                umum.urlkomplain=HasilUrl.split("\\|")[0];
            }
        }
    }
    private class HistoryAsyncTask extends  AsyncTask<Void, Integer, String> {
        String hasil=null;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Joins umum.KdBank, KdMbis, KdMain and USER with '|' to form the parameter sent with
            // umum.kp_st.
            String prm=umum.KdBank+"|"+umum.KdMbis+"|"+umum.KdMain+"|"+umum.USER;
            String responses="";
            try {
                responses = paramater.reqU(prm,umum.kp_st);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!responses.equals("")){
                HasilRpt=responses;
                hasil="00";
            }
            return hasil;
        }

        protected void onPostExecute(String result)
        {
            // Closes the shared dialog unless the other task already did.
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (result != null && result.equals("00")){
                // A reply starting with "err" leaves the list empty and raises no alert.
                if(!HasilRpt.startsWith("err")) {
                    // Records are separated by '|', fields within a record by '~'
                    String[] rec2 = HasilRpt.trim().split("\\|");
                    // Example: "a~b~c~d~e~f|g~h" gives two records. The first yields six fields
                    // and becomes a row; the second has two and is skipped by the length check.
                    // Any fields past the sixth are ignored.
                    for (int i=0; i<rec2.length; i++){
                        String[] rec3=rec2[i].split("\\~");
                        if (rec3.length < 6) continue;
                        personstatus.add(new konten_komplain(rec3[0],rec3[1],rec3[2],rec3[3],rec3[4],rec3[5]));
                    }
                    // A fresh adapter is built over personstatus and attached once the parsed rows
                    // are in place.
                    mAdapter = new Customkomplain(komplain.this, personstatus);
                    recyclerView.setAdapter(mAdapter);
                }
            }else{
                // Reached when reqU threw or returned an empty reply.
                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(komplain.this);
                alert.setIcon(R.drawable.warn);
                alert.setTitle("Err :");
                alert.setMessage("Server Tidak Respon");

                alert.setPositiveButton("OK",null);
                alert.show();
            }
        }
    }
}
