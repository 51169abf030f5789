/*
 * Drives the SDK end to end through SYSDK as a game would: login, floating ball, switch account,
 * logout, exit, payment and role upload. Each is checked through the lines the game writes to
 * resultText, through toasts and started Intents, and through the ChannelServer's data. Some tests
 * stop the server to reach the failure paths.
 */
package com.pelmetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.pelmetia.sdk.open.SYSDK;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.act.BallAct;
import com.tellerel.sdk2.act.ForgotPasswordAct;
import com.tellerel.sdk2.act.LoginAct;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;
import com.tellerel.sdk2.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The aggregator's and the channel's jobs, as the game stand-in calls them through SYSDK. */
public class JobsTest extends SdkTestBase {

    /**
     * True when any log line under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void startOpensTheGameAndKeepsTheUidExtra() {
        Activity splash = Robolectric.buildActivity(com.pelmetia.sdkDemo.SplashActivity.class).setup().get();
        nextIntent(com.qk.plugin.js.shell.SplashActivity.class);
        assertTrue(splash.isFinishing());

        Intent withUid = new Intent(RuntimeEnvironment.getApplication(), com.pelmetia.sdkDemo.SplashActivity.class)
                .putExtra("uid", "u42");
        assertTrue(Robolectric.buildActivity(com.pelmetia.sdkDemo.SplashActivity.class, withUid).setup().get().isFinishing());
        assertEquals("u42", Constant.UID);
    }

    @Test
    public void initSucceedsAndARefusedInitCallsBackAFailure() {
        assertTrue(shows("initSdk: 初始化成功 (1)"));
        // Removing app 10001 from the server makes the repeated init fail; resultText is cleared
        // first so the check sees only the new line.
        server.data().getAsJsonObject("apps").remove("10001");
        game.resultText.setText("");
        SYSDK.getInstance().init(game, game);
        waitFor(() -> shows("initSdk: 初始化失败 (2)"));
    }

    @Test
    public void loginIsRefusedWithAWrongPasswordAndGivesTheUidWithTheRightOne() {
        // A wrong password keeps LoginAct open and shows the server's message as a toast.
        LoginAct screen = login("player01", "wrong");
        assertTrue(shows("login: 登录失败 (2)"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.forgotText.performClick();
        nextIntent(ForgotPasswordAct.class);

        // With the right password the game receives uid 1001 and the token now held in
        // SdkState.user, and LoginAct finishes.
        screen = login("player01", "123456");
        assertTrue(shows("login: uid=1001 token=" + SdkState.user.getToken() + " (1)"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginWithTheServerDownFails() {
        // With the server stopped, login takes RequestUtils.post's fixed network message path.
        server.stop();
        login("player01", "123456");
        assertTrue(shows("login: 登录失败 (2)"));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountClosesTheBallAndLogsInAgain() {
        login("player01", "123456");
        tap("显示悬浮球");
        tap("切换账号");
        assertNull(ball());
        nextIntent(LoginAct.class);
    }

    @Test
    public void logoutClosesTheBallAndCallsBack() {
        login("player01", "123456");
        tap("显示悬浮球");
        tap("登出");
        assertNull(ball());
        assertTrue(shows("logout: 调用切换账号 (1)"));
    }

    @Test
    public void exitEndsTheSessionAndCallsBack() {
        login("player01", "123456");
        tap("退出");
        assertTrue(shows("exit: 退出 (1)"));
        assertNull(SdkState.user);
    }

    @Test
    public void payOpensTheSignedPageAndReportsUnpaidOrPaid() throws Exception {
        login("player01", "123456");
        tap("支付6元");
        // next builds the pay page from the Intent that started it.
        ActivityController<KyzhPayWebActivity> page = next(KyzhPayWebActivity.class);
        KyzhPayWebActivity pay = page.get();
        // Balances arrive asynchronously, so the test waits for coin before reading star.
        waitFor(() -> "100".equals(pay.coinText.getText().toString()));
        assertEquals("5", pay.starText.getText().toString());
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        // Fetching the loaded URL directly shows that the server serves the order as unpaid.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("待支付"));
        }
        // Two history entries let the first back press go back inside the WebView, so only the
        // second finishes the page.
        shadowOf(pay.webView).pushEntryToHistory(url);
        shadowOf(pay.webView).pushEntryToHistory(url + "#2");
        pay.onBackPressed();
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        // Destroying the unpaid page reports code 2 with no order id.
        page.destroy();
        assertTrue(shows("pay: code=2 orderId=null cpOrderId=cp"));

        tap("支付6元");
        page = next(KyzhPayWebActivity.class);
        WebView webView = page.get().webView;
        // JsResult's constructor takes the nested ResultReceiver type, so it is loaded by name and
        // built with a Proxy whose every method returns null.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object done = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[]{receiver}, (p, m, a) -> null);
        JsResult result = (JsResult) JsResult.class.getDeclaredConstructor(receiver).newInstance(done);
        assertFalse(shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "余额不足", result));
        // This alert supplies the order id, XD1, that the final callback reports.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "orderXD1", result);
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "支付成功", result);
        // h5pay finishes the page; the success line and an AppLog purchase entry with amount 6
        // follow.
        page.get().new PayJsBridge().h5pay("{\"money\":6}");
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertTrue(shows("pay: code=1 orderId=XD1 cpOrderId=cp"));
        assertTrue(logged("AppLog", "purchase ,,,1,sdk,¥,true,6"));
    }

    @Test
    public void submitRoleInfoReachesTheServer() {
        login("player01", "123456");
        tap("上传角色");
        waitFor(() -> shows("submitRoleInfo: 上传角色信息成功 (1)"));
        // The role name sent by the game is stored under account 1001.
        assertEquals("勇者", server.data().getAsJsonObject("roles").getAsJsonObject("1001").get("role_name").getAsString());
        server.stop();
        tap("上传角色");
        // With the server down, the same tap reports failure.
        waitFor(() -> shows("submitRoleInfo: 上传角色信息失败 (2)"));
    }

    @Test
    public void tappingTheBallOpensTheMenuAndClosingItBringsTheBallBack() {
        ActivityController<BallAct> menu = openMenu("player01", "123456");
        assertNull(ball());
        menu.destroy();
        assertNotNull(ball());
    }

    @Test
    public void leavingTheAccountInTheMenuLogsTheGameOut() {
        ActivityController<BallAct> menu = openMenu("player01", "123456");
        game.resultText.setText("");
        // Leaving the account inside the menu clears the user, and the ball stays gone after the
        // menu closes.
        menu.get().exitLayout.performClick();
        assertTrue(shows("logout: 调用切换账号 (1)"));
        assertNull(SdkState.user);
        menu.destroy();
        assertNull(ball());
    }
}
