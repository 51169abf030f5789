/*
 * Opens each SDK screen by the same taps a player would make, starting from the game's login and
 * the floating menu. Each test checks what the screen shows, which screen it starts next, the
 * toasts it gives and what it changes in the ChannelServer's data. player01 has a bound phone and
 * player02 has none, which decides whether the phone entry opens binding or unbinding.
 * Asynchronous answers are awaited with waitFor and waitForToast.
 */
package com.tellerel.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.sdk.SdkTestBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellerel.sdk2.act.*;
import com.tellerel.sdk2.beans.PickList;
import com.tellerel.sdk2.pager.personalcenter.PersonalCenterAct;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.stub.ChannelServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Every SDK screen, opened as the SDK opens it, against the server stand-in. */
public class ScreensTest extends SdkTestBase {

    /**
     * Logs in, opens the floating menu and taps its personal centre entry.
     */
    private PersonalCenterAct personalCenter(String user, String password) {
        return open(openMenu(user, password).get(), "ll_ball_personal_center", PersonalCenterAct.class);
    }

    /**
     * Casts to TextView, so buttons and edit texts work here too.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Entries alternate a resource name and the screen class its click must start next; an odd
     * count fails on the missing class.
     */
    private static void opens(Activity screen, Object... entries) {
        for (int i = 0; i < entries.length; i += 2) {
            view(screen, (String) entries[i]).performClick();
            nextIntent((Class<?>) entries[i + 1]);
        }
    }

    private static void dials(String number) {
        Intent dial = started();
        // The number must arrive as a tel: URI on an ACTION_DIAL Intent.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** A pull on the refresh layout: down (dy > 0) at the list's top, up (dy < 0) at its end. */
    private static void pull(SmartRefreshLayout layout, ListView list, int dy) {
        // Selecting the top or last row puts the list at the edge where the layout accepts the
        // gesture, and idle applies the selection first.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // Down, move and up at x 100: for dy -300 the touch goes from y 200 to y -100, a pull
            // up.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 200 + step[1], 0));
        }
    }

    @Test
    public void floatingMenuShowsTheUserAndOpensEachEntry() {
        BallAct menu = openMenu("player01", "123456").get();
        assertEquals("小明", text(menu.nameText));
        // The three balances are joined with spaces in the order coin, bind, star.
        assertEquals("100 20 5", text(menu.coinText) + " " + text(menu.bindText) + " " + text(menu.starText));
        // The user answer is also logged under AppLog, with coin 100 in its JSON.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.contains("\"coin\":\"100\"")));
        // The avatar is downloaded on its own thread, so the test waits for the drawable.
        waitFor(() -> menu.headImage.getDrawable() != null);
        opens(menu, "ll_ball_personal_center", PersonalCenterAct.class, "ll_ball_gift_pack", GiftPackAct.class,
                "ll_ball_recharge_record", RechargeRecordAct.class, "ll_ball_news_announcement", NewsAnnouncementAct.class,
                "ll_ball_voucher", VoucherAct.class, "ll_ball_contact_customer_service", ContactCustomerServiceAct.class,
                "llRecharge", RechargeCenterAct.class);
        // Tapping rootView, outside the menu's content, closes the menu.
        menu.rootView.performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void personalCenterShowsTheUserAndOpensEachEntry() {
        PersonalCenterAct center = personalCenter("player01", "123456");
        // The four texts are account, verification state, phone and version, joined with spaces.
        assertEquals("player01 未实名 13812345678 1.0.0", text(center.accountText) + " " + text(center.authenticationText)
                + " " + text(center.phoneText) + " " + text(center.versionText));
        opens(center, "ll_apc_pay", RechargeCenterAct.class, "ll_pc_about", AboutAct.class, "ll_pc_gift_pack", GiftPackAct.class,
                "ll_pc_voucher", VoucherAct.class, "ll_pc_news_announcement", NewsAnnouncementAct.class,
                "ll_pc_account_security", AccountSecurityAct.class, "ll_pc_password", ChangePasswordAct.class,
                "ll_pc_authentication", VerifyAct.class, "ll_pc_help", ContactCustomerServiceAct.class);
        // With a phone bound, the phone row opens unbinding and passes the number as the phone
        // extra; the centre then finishes.
        center.phoneLayout.performClick();
        assertEquals("13812345678", nextIntent(UnbindPhoneAct.class).getStringExtra("phone"));
        assertTrue(center.isFinishing());
    }

    @Test
    public void aboutShowsTheContactAndDials() {
        AboutAct about = open(personalCenter("player01", "123456"), "ll_pc_about", AboutAct.class);
        // Contact details come from the server, so the test waits for the phone number first.
        waitFor(() -> text(about.phoneText).equals("4001234567"));
        assertEquals("kyzh_service", text(about.weixinText));
        about.callButton.performClick();
        dials("4001234567");
    }

    @Test
    public void accountCancellationRemovesTheAccountAndLogsTheGameOut() {
        AccountSecurityAct security = open(personalCenter("player01", "123456"), "ll_pc_account_security", AccountSecurityAct.class);
        assertEquals("player01", text(security.accountText));
        AccountCancellationAct cancel = open(security, "ll_aas_log_off", AccountCancellationAct.class);
        // The notice is HTML from the server, so its text is checked only once loaded.
        waitFor(() -> text(cancel.htmlText).startsWith("注销账号后"));
        // Cleared so the logout line checked below is a new one.
        game.resultText.setText("");
        // Confirming removes account 1001 on the server, calls the game's logout and finishes both
        // screens.
        cancel.okButton.performClick();
        waitForToast("账号已注销");
        assertTrue(shows("logout: 调用切换账号 (1)"));
        assertTrue(cancel.isFinishing() && security.isFinishing());
        assertFalse(server.data().getAsJsonObject("accounts").has("1001"));
    }

    @Test
    public void bindPhoneNeedsTheRequestedCode() {
        // player02 has no phone, so the same phone entry opens binding here.
        PersonalCenterAct center = personalCenter("player02", "abcdef");
        BindPhoneAct bind = open(center, "ll_pc_phone", BindPhoneAct.class);
        // Missing fields are reported before any request: first the phone, then the code.
        bind.bindButton.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bind.phoneEdit.setText("13900000000");
        bind.codeButton.performClick();
        waitForToast("验证码已发送");
        // After a code is sent, the code button stays disabled while its countdown runs.
        assertFalse(bind.codeButton.isEnabled());
        bind.bindButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bind.codeEdit.setText("x");
        bind.bindButton.performClick();
        waitForToast("验证码错误");
        // lastCode returns the code the server issued for that number.
        bind.codeEdit.setText(server.lastCode("13900000000"));
        bind.bindButton.performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13900000000", server.data().getAsJsonObject("accounts").getAsJsonObject("1002").get("phone").getAsString());
        // Advancing the main looper clock by 7 seconds lets the countdown finish and restore the
        // button's original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(bind.codeButton.isEnabled());
        assertEquals("获取验证码", text(bind.codeButton));
    }

    @Test
    public void changePasswordTogglesItsVisibilityAndLogsTheGameOut() {
        ChangePasswordAct change = open(personalCenter("player01", "123456"), "ll_pc_password", ChangePasswordAct.class);
        assertEquals("当前手机号 138****5678", text(change.phoneText));
        // An up touch at x 10000 lands on the right compound drawable, which toggles password
        // visibility; a second touch toggles it back.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0);
        change.passwordEdit.dispatchTouchEvent(up);
        assertSame(HideReturnsTransformationMethod.getInstance(), change.passwordEdit.getTransformationMethod());
        assertEquals(CPResourceUtil.getDrawableId("kyzh_ic_showpassword"),
                shadowOf(change.passwordEdit.getCompoundDrawables()[2]).getCreatedFromResId());
        change.passwordEdit.dispatchTouchEvent(up);
        assertSame(PasswordTransformationMethod.getInstance(), change.passwordEdit.getTransformationMethod());

        // The code is checked before the password, so an empty form gives the code toast.
        change.okButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        change.codeButton.performClick();
        waitForToast("验证码已发送");
        change.codeEdit.setText(server.lastCode("13812345678"));
        change.okButton.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        change.passwordEdit.setText("654321");
        // A wrong code with a valid password still fails on the server.
        change.codeEdit.setText("x");
        change.okButton.performClick();
        waitForToast("验证码错误");
        change.codeEdit.setText(server.lastCode("13812345678"));
        // Cleared so the logout line checked below comes from this change.
        game.resultText.setText("");
        change.okButton.performClick();
        waitForToast("密码修改成功");
        // A changed password logs the game out, and the server keeps the new password.
        assertTrue(shows("logout: 调用切换账号 (1)"));
        assertEquals("654321", server.data().getAsJsonObject("accounts").getAsJsonObject("1001").get("password").getAsString());
    }

    @Test
    public void customerServiceDialsCopiesAndSavesTheQrPicture() {
        ContactCustomerServiceAct service = open(personalCenter("player01", "123456"), "ll_pc_help", ContactCustomerServiceAct.class);
        waitFor(() -> text(service.tvAccsQq).equals("123456789") && service.ivAccsQrcode.getDrawable() != null);
        service.tvAccsCall.performClick();
        dials("4001234567");
        // The copy buttons put text on the system clipboard, and the first clip item is compared.
        ClipboardManager clipboard = service.getSystemService(ClipboardManager.class);
        service.ivAccsCopyQq.performClick();
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        service.ivAccsCopyWc.performClick();
        assertEquals("kyzh_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        service.ivAccsQrcode.performLongClick();
        // Long pressing the QR image first requests storage permission, with request code 33.
        assertEquals(33, shadowOf(service).getLastRequestedPermission().requestCode);
        service.onRequestPermissionsResult(33, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        service.ivAccsQrcode.performLongClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast prefix from SystemUtils is 7 characters long, space included, so substring(7)
        // is the saved file's path, and the file must not be empty.
        assertTrue(toast, toast.startsWith("图片已保存到 ") && new File(toast.substring(7)).length() > 0);
    }

    @Test
    public void forgotPasswordAsksForTheFirstEmptyFieldThenResets() {
        // The reset screen is reached from the login screen, with no user logged in.
        tap("登录");
        LoginAct login = next(LoginAct.class).get();
        ForgotPasswordAct forgot = open(login, "tv_al_forgot", ForgotPasswordAct.class);
        // Fields are checked in screen order: phone, then code, then password.
        forgot.tvAfpOk.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        forgot.etAfpPhone.setText("13812345678");
        forgot.tvAfpOk.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        forgot.tvAfpGetCode.performClick();
        waitForToast("验证码已发送");
        forgot.etAfpCode.setText(server.lastCode("13812345678"));
        forgot.tvAfpOk.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        forgot.etAfpPsw.setText("abc999");
        // A wrong code makes the server refuse the reset even though every field is filled.
        forgot.etAfpCode.setText("x");
        forgot.tvAfpOk.performClick();
        waitForToast("验证码错误");
        forgot.etAfpCode.setText(server.lastCode("13812345678"));
        forgot.tvAfpOk.performClick();
        waitForToast("密码修改成功");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void giftPackPagesRefreshesAndClaims() {
        GiftPackAct gifts = open(openMenu("player01", "123456").get(), "ll_ball_gift_pack", GiftPackAct.class);
        // The first page holds 5 gifts; a pull up loads 2 more, making 7, and a pull down reloads
        // only page 1, back to 5.
        waitFor(() -> gifts.adapter.getCount() == 5);
        pull(gifts.srlAgpRefresh, gifts.lvAgpList, -300);
        waitFor(() -> gifts.adapter.getCount() == 7);
        pull(gifts.srlAgpRefresh, gifts.lvAgpList, 300);
        waitFor(() -> gifts.adapter.getCount() == 5 && gifts.page == 1);

        // The claim button is read from a freshly built row, since getView reflects the adapter's
        // current item.
        View claim = gifts.adapter.getView(0, null, gifts.lvAgpList).findViewById(CPResourceUtil.getId("tv_igp_btn"));
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        waitForToast("领取成功");
        // Claiming sets the item's state to 1, and a rebuilt row then hides the button.
        waitFor(() -> ((PickList.Data2) gifts.adapter.getItem(0)).getState() == 1);
        View row = gifts.adapter.getView(0, null, gifts.lvAgpList);
        assertEquals(View.GONE, row.findViewById(CPResourceUtil.getId("tv_igp_btn")).getVisibility());
    }

    @Test
    public void newsPagesAndOpensAnItem() {
        NewsAnnouncementAct news = open(openMenu("player01", "123456").get(), "ll_ball_news_announcement", NewsAnnouncementAct.class);
        waitFor(() -> news.adapter.getCount() == 5);
        pull(news.srlNaRefresh, news.lvNaList, -300);
        waitFor(() -> news.adapter.getCount() == 7);
        // Position 6 is the seventh item, and it passes id "7" in its Intent to the detail screen.
        news.lvNaList.performItemClick(null, 6, 6);
        assertEquals("7", nextIntent(NewsInfoAct.class).getStringExtra("id"));
    }

    @Test
    public void menuAndNewsOpenedWithTheServerDownKeepWorking() {
        login("player01", "123456");
        tap("显示悬浮球");
        // The server stops after the ball is shown, so the menu's user request fails with the
        // network toast.
        server.stop();
        ball().performClick();
        BallAct menu = next(BallAct.class).get();
        waitForToast("网络异常，请稍后重试");
        // With no user loaded, the personal centre entry starts nothing, and started returns null.
        view(menu, "ll_ball_personal_center").performClick();
        assertNull(started());
        ShadowToast.reset();
        NewsAnnouncementAct news = open(menu, "ll_ball_news_announcement", NewsAnnouncementAct.class);
        waitForToast("网络异常，请稍后重试");
        // A new server is started; a pull up on the news list then gives 2 items, with page at 2.
        server = ChannelServer.start();
        pull(news.srlNaRefresh, news.lvNaList, -300);
        waitFor(() -> news.adapter.getCount() == 2 && news.page == 2);
    }

    @Test
    public void newsDetailShowsTheItem() {
        NewsAnnouncementAct news = open(openMenu("player01", "123456").get(), "ll_ball_news_announcement", NewsAnnouncementAct.class);
        waitFor(() -> news.adapter.getCount() == 5);
        // The first item opens the detail screen, whose title, date and content come from the
        // server.
        news.lvNaList.performItemClick(null, 0, 0);
        NewsInfoAct info = next(NewsInfoAct.class).get();
        waitFor(() -> text(info.titleText).equals("12月1日停服维护公告"));
        assertEquals("2026-12-01", text(info.timeText));
        assertTrue(text(info.contentText).startsWith("为提升游戏体验"));
    }

    @Test
    public void rechargeCenterShowsTheBalancesAndLinksToRecords() {
        RechargeCenterAct center = open(openMenu("player01", "123456").get(), "llRecharge", RechargeCenterAct.class);
        // The recharge centre fetches the balances itself, so the test waits for coin before
        // checking star and bind.
        waitFor(() -> text(view(center, "tvCoin")).equals("100"));
        assertEquals("5 20", text(view(center, "tvStar")) + " " + text(view(center, "tvBind")));
        center.rechargeRecordTV.performClick();
        nextIntent(RechargeRecordAct.class);
    }

    @Test
    public void rechargeRecordListsTheUsersOrders() {
        RechargeRecordAct records = open(openMenu("player01", "123456").get(), "ll_ball_recharge_record", RechargeRecordAct.class);
        // The adapter is set only once the answer arrives, so its presence marks the end of the
        // load.
        waitFor(() -> records.lvArrList.getAdapter() != null);
        assertEquals(2, records.lvArrList.getAdapter().getCount());
        View row = records.lvArrList.getAdapter().getView(0, null, records.lvArrList);
        assertEquals("KY202612010001", text(row.findViewById(CPResourceUtil.getId("tv_irr_order"))));
    }

    @Test
    public void voucherListsTheUsersVouchers() {
        VoucherAct vouchers = open(openMenu("player01", "123456").get(), "ll_ball_voucher", VoucherAct.class);
        // As with records, a set adapter marks the finished load.
        waitFor(() -> vouchers.lvAvList.getAdapter() != null);
        assertEquals(2, vouchers.lvAvList.getAdapter().getCount());
        View row = vouchers.lvAvList.getAdapter().getView(0, null, vouchers.lvAvList);
        assertEquals("满100减10", text(row.findViewById(CPResourceUtil.getId("tv_iv_title"))));
    }

    @Test
    public void unbindPhoneNeedsTheCode() {
        PersonalCenterAct center = personalCenter("player01", "123456");
        UnbindPhoneAct unbind = open(center, "ll_pc_phone", UnbindPhoneAct.class);
        // The phone is shown masked, keeping its first three and last four digits.
        assertEquals("当前手机号 138****5678", text(unbind.phoneText));
        unbind.okButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        unbind.codeButton.performClick();
        waitForToast("验证码已发送");
        unbind.codeEdit.setText(server.lastCode("13812345678"));
        unbind.okButton.performClick();
        waitForToast("解绑成功");
        // Unbinding leaves an empty phone on the server account.
        assertEquals("", server.data().getAsJsonObject("accounts").getAsJsonObject("1001").get("phone").getAsString());
    }

    @Test
    public void verifyChecksEachFieldAndVerifies() {
        VerifyAct verify = open(personalCenter("player01", "123456"), "ll_pc_authentication", VerifyAct.class);
        verify.okButton.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        verify.nameEdit.setText("张三");
        verify.okButton.performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // A short number is refused only after an asynchronous check, so the test waits for the
        // toast.
        verify.idCardEdit.setText("123");
        verify.okButton.performClick();
        waitForToast("身份证号格式错误");
        verify.idCardEdit.setText("11010119900307123X");
        verify.okButton.performClick();
        waitForToast("认证成功");
        assertTrue(verify.isFinishing());
        // Success finishes the screen and sets idcard_verify to "1" on the server.
        assertEquals("1", server.data().getAsJsonObject("accounts").getAsJsonObject("1001").get("idcard_verify").getAsString());
    }
}
