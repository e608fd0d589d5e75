/*
 * Opens MainActivity on the site's root URL, without the gotoqq extra, and finishes itself so it
 * never stays on the back stack.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.telnofen.bxsdkdemo.MainActivity;

// 启动页：打开本地应用的网页
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://m.acc5.com/");
        startActivity(intent);
        finish();
    }
}
