/*
 * Forwards straight to MainActivity with the customer-service page URL and the gotoqq flag set. It
 * then finishes, so back navigation never returns to this empty screen.
 */
package co.telnofen.bxsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// 客服页：全屏打开客服网页
public class ServiceMallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", "https://m.acc5.com/custom_qq");
        intent.putExtra("gotoqq", true);
        startActivity(intent);
        finish();
    }
}
