/*
 * Robolectric tests for the app's entry flows: the manifest launch entry, the agreement bar and
 * the customer-service forwarder, each checked through the Intents the activities start. launch()
 * resolves and runs the entry activity and hands back the Intent it fired. Tests then build
 * MainActivity from that Intent and read loaded URLs from the platform WebView wrapped by the SDK
 * view. The static helpers are shared with MainActivityTest.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.UserAgreementActivity;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // 从 manifest 的启动入口打开，返回它启动的页面的 Intent
    @SuppressWarnings("unchecked")
    static Intent launch() throws Exception {
        // Uses the package manager's launch Intent, so the test follows whichever activity the
        // manifest marks as the entry instead of naming a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("co.telnofen.bxsdkdemo");
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(cls, launcher).setup().get();
        // The entry must already be finishing after setup; otherwise it would remain beneath
        // MainActivity.
        assertTrue(start.isFinishing());
        // Pops the first started Intent from the shadow's queue; a later call returns the next
        // one, or null when none is left.
        return shadowOf(start).getNextStartedActivity();
    }

    static android.webkit.WebView systemWebView(Activity main) {
        // The cast requires the SDK view's getView() to return the platform WebView, because that
        // is where the shadow records URLs and clients.
        return (android.webkit.WebView) ((WebView) main.findViewById(R.id.webview)).getView();
    }

    static void assertAgreementFor(Intent intent, String company) {
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(company, intent.getStringExtra("company_name"));
    }

    @Test
    public void launcherOpensLocalAppWithSpinner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        assertEquals("https://m.acc5.com/", shadowOf(systemWebView(main)).getLastLoadedUrl());
        // No page-finished callback has run yet, so the spinner shown at start is still visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void agreementBarOpensAgreementForCompany() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        // The click must start the agreement screen. That same Intent then builds the screen,
        // which checks that the company name reaches the rendered text.
        main.findViewById(R.id.tv_user_agreement).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertAgreementFor(intent, "甲示例企业");

        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        String text = ((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString();
        assertTrue(text, text.contains("甲示例企业"));
    }

    @Test
    public void serviceMallOpensCustomerServiceFullScreen() {
        ServiceMallActivity mall = Robolectric.buildActivity(ServiceMallActivity.class).setup().get();
        // The forwarder must be finishing right after setup, before its Intent is inspected.
        assertTrue(mall.isFinishing());
        Intent intent = shadowOf(mall).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("https://m.acc5.com/custom_qq", shadowOf(systemWebView(main)).getLastLoadedUrl());
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) main.findViewById(R.id.webview).getLayoutParams();
        // Full screen here means the WebView's RelativeLayout bottom margin is zero.
        assertEquals(0, params.bottomMargin);
    }
}
