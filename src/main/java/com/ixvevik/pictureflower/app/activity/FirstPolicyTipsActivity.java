/*
 * Shows a tips screen whose next button opens PrivacyPolicyActivity and finishes this one; the
 * back key is consumed, so the screen is left through the button.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixvevik.pictureflower.R;

public class FirstPolicyTipsActivity extends Activity implements View.OnClickListener {
    private Button nextButton = null;

    private void initData() {
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            Intent intent = new Intent(FirstPolicyTipsActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
            // Finishing here drops this screen from the back stack, so backing out of the policy
            // page does not return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_tips_layout);
        // Runs after setContentView because findViewById looks up views in the layout just set.
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home, so they never reach the default handling that
        // would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
