package com.talnetor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.OneTimeSetupFragment;

/**
 * Host of the one-time setup flow (the steps go into R.id.adbInstructionsFL; the consent boxes
 * stay above them). It starts with the choice between an app and a computer.
 */
public class ActivityAdbInstructions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adb_instructions);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.adbInstructionsFL, new OneTimeSetupFragment())
                    .commit();
        }
    }
}
