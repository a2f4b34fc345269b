/*
 * Composes an email from a recipient and subject typed on screen, plus a body passed in as the
 * "isipesan" extra, and hands it to an email app the user chooses.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class surat extends Activity {

    Button buttonSend;
    EditText textTo,textSubject;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_email);

        buttonSend = (Button) findViewById(R.id.buttonSend);
        textTo = (EditText) findViewById(R.id.txtto);
        textSubject = (EditText) findViewById(R.id.txtsubject);
        // Read once when the screen is created, so every send uses this same body; a missing extra
        // leaves it null.
        final String pesan = getIntent().getStringExtra("isipesan");

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String to = textTo.getText().toString();
                final String subject = textSubject.getText().toString();
                final String message = pesan;

                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, message);

                //need this to prompts email client only
                email.setType("message/rfc822");

                // The chooser lets the user pick which app sends the message each time, instead of
                // using a default app.
                startActivity(Intent.createChooser(email, "Choose an Email client :"));

            }
        });
    }

}
