/*
 * Shows the image whose source arrives in the "SP" extra for seven seconds, then routes by the
 * state that splash left in umum. When umum.sp is 1 it opens loginlock if more than five minutes
 * have passed since the stored leave time, and Main2Activity otherwise. When umum.sp is 0 it asks
 * the server for a logo base address and opens login1 with that address plus the SN and ".png".
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class splash2 extends Activity
{
	/**
	 * Delay in milliseconds before routing.
	 */
	private static int splashInterval = 7000;

	private ProgressDialog pDialog;
	private String Hasillogo = null;
	private ImageView imgload;
	private String IMGSP;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_splash2);
		imgload = (ImageView) findViewById(R.id.imgsplash);
		// A signature built from the current time changes Glide's cache key on each launch, so the
		// image is fetched again instead of being shown from cache.
		Glide.with(splash2.this)
				.load(getIntent().getStringExtra("SP"))
				.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
				.into(imgload);

//delay menuju progress selanjutnya
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Back during the splash closes it; the next screen is then not opened.
				if (isFinishing()) return;
				// umum.sp is 1 only when splash found a login2_desaku row.
				if(umum.sp == 1){
					// Example: 45 minutes since the leave time opens loginlock, while 5 or fewer
					// (negative values included) open Main2Activity.
					if (umum.selisihmenit > 5){
						Intent a = new Intent(splash2.this, loginlock.class);
						startActivity(a);
						finish();
					}else{
						Intent b = new Intent(splash2.this, Main2Activity.class);
						startActivity(b);
						finish();
					}


				}else{
					// No session row, so the logo address is fetched before login1 opens.
					new logosyncTask().execute();				}
			}
		},splashInterval);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity, and the runnable's isFinishing check then stops any later
		// navigation.
		finish();
	}

//Batas MENGAMBIL LOGO

	private class logosyncTask extends AsyncTask<Void, Integer, String> {
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(Void... params) {
			String hasil = null;
			// The first three fields are blank, followed by the default codes that splash read
			// from the logo table.
			String bank = " | | |" + umum.dKdMain + "|" + umum.dKdMbis + "|" + umum.dKdBank;
			String result = "";
			try {
				result= paramater.reqU(bank,umum.spl2);
			} catch (NoSuchAlgorithmException ex) {
				ex.printStackTrace();
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			// If reqU throws, result stays empty and hasil stays null; the "00".equals check in
			// onPostExecute handles that null.
			if (!result.equals("")) {
				Hasillogo = result;
				hasil = "00";
			}
			return hasil;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}
			if ("00".equals(result)) {
				if (!Hasillogo.substring(0, 3).equals("err")) {
					String[] rec2 = Hasillogo.split("\\|");
					String url = rec2[0];
					String sn = umum.SN.trim();
					String snfile = sn+".png";
					// Example: a reply whose first field is "u/" with SN "42" gives umum.URL
					// "u/42.png".
					umum.URL = url+snfile;
					Intent tkdaf = new Intent(splash2.this, login1.class);
					tkdaf.putExtra("LOGO",umum.URL);
					startActivity(tkdaf);
					finish();
					return;
				}
			}
			// No reply, or the server's "err" reply, as splash tells it.
			AlertDialog.Builder alert = new AlertDialog.Builder(splash2.this);
			alert.setIcon(R.drawable.warn);
			alert.setTitle("Err :");
			alert.setMessage("server not response");
			alert.setPositiveButton("OK", null);
			alert.show();
		}
	}


}
