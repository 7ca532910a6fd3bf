/*
 * Hosts SignUpFragment in profile_container with a "type" argument of "sign_up", and closes on
 * both the device back button and the toolbar home item.
 */
package com.valnonix.followme.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valnonix.followme.R;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.fragments.SignUpFragment;

public class SignUpActivity extends AppCompatActivity {

    SharedPreferencesHandler mSharedPreferencesHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mSharedPreferencesHandler = new SharedPreferencesHandler(this);
        // Arguments are attached before the fragment is added, because setArguments needs a
        // fragment that is not yet attached.
        Bundle bundle= new Bundle();
        bundle.putString("type","sign_up");
        SignUpFragment signUpFragment = new SignUpFragment();
        signUpFragment.setArguments(bundle);


        getSupportFragmentManager()
                .beginTransaction().add(R.id.profile_container, signUpFragment).commit();
    }

    private void setToolBar() {
    }

    @Override
    public void onBackPressed() {
        // finish is called directly, so the activity ends without first popping any fragment back
        // stack.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
