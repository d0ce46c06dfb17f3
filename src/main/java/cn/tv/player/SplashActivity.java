/*
 * Stores the server URL from resources in a static field, passes its own launch extras on to
 * PlayerActivity, and finishes so only the player remains.
 */
package cn.tv.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.starlive.tv.R;

public class SplashActivity extends Activity {
    public static String serverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = getString(R.string.server_url);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
