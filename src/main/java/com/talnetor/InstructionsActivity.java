/*
 * Shows the instructions as a dimmed overlay whose OK button closes it. If its checkbox is ticked,
 * the button first stores showIntro as false in the default preferences. A caller can hide the
 * checkbox with a boolean extra.
 */
package com.talnetor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class InstructionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_back, 0);
		setContentView(R.layout.instructions_activity);

		WindowManager.LayoutParams params = getWindow().getAttributes();
	    // Darkens what lies behind the window to 60%; FLAG_DIM_BEHIND is needed for the amount to
	    // take effect.
	    params.dimAmount = 0.6f;
	    getWindow().setAttributes(params);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    
	    final CheckBox cb = (CheckBox) findViewById(R.id.cbIntroOk);
	    final Button btnOk = (Button) findViewById(R.id.btnIntroOk);
	    Intent intent = getIntent();
	    boolean hide = intent.getBooleanExtra("", false);

	    // With the checkbox hidden, it stays unchecked, so OK only closes the screen.
	    if (hide) {
	    	cb.setVisibility(View.GONE);
	    }
        btnOk.setOnClickListener(new OnClickListener () {
        	@Override
        	public void onClick(View v) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(InstructionsActivity.this).edit();
                // Saves the choice only when the box is ticked, confirms it with a long toast,
                // then always closes.
                if (cb.isChecked() && edit != null) {
                    edit.putBoolean("showIntro", false);
                    edit.apply();
                    Toast.makeText(InstructionsActivity.this, getString(R.string.you_can_read_inst_anytime), Toast.LENGTH_LONG).show();
                }
    			finish();
            	overridePendingTransition(0, R.anim.slide_out);
        	}
        });
	}
}
