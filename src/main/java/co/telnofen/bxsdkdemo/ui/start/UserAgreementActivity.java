/*
 * Shows the agreement layout and fills the user_agreement_content format string with the caller's
 * company name.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

// 用户协议页：显示调用方传入的企业名称
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        // No default is applied, so a caller that omits this extra passes null into the format.
        String companyName = getIntent().getStringExtra("company_name");
        TextView tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setText(getString(R.string.user_agreement_content, companyName));
    }
}
