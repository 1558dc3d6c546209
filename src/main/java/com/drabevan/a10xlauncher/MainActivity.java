/*
 * Entry activity that builds AppResources, then opens Home and finishes itself so Back never
 * returns here.
 */
package com.drabevan.a10xlauncher;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    AppResources resources;
    public static MyDrawable[] myDrawables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        resources = new AppResources(this);

        startActivity(new Intent(this, Home.class));
        finish();
    }
}
