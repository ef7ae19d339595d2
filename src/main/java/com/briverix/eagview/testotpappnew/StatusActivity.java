/*
 * Displays the string passed in the launching intent's "transStatus" extra in the layout's single
 * text view.
 */
package com.briverix.eagview.testotpappnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.briverix.eagview.R;

public class StatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        Intent intent = getIntent();
        TextView tv = (TextView) findViewById(R.id.textView1);
        // If the extra is absent, getStringExtra yields null and the view shows empty text.
        tv.setText(intent.getStringExtra("transStatus"));
    }
}
