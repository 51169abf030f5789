/*
 * Shared setup for the SDK tests. Before each test it resets static SDK state, starts a
 * ChannelServer, builds the game's SplashActivity and waits until SDK init has succeeded; after
 * each test it stops the server. Helpers find and tap views, read the next started Intent, build
 * the started Activity, log in and open the floating menu, while waitFor pumps the main looper as
 * background requests complete.
 */
package com.pelmetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.qk.plugin.js.shell.SplashActivity;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.act.BallAct;
import com.tellerel.sdk2.act.LoginAct;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.stub.ChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in and the game stand-in, which inits the SDK through SYSDK. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected ChannelServer server;
    protected SplashActivity game;

    @Before
    public void startGame() {
        // SdkState and KyzhSdk are static, so without this reset a login or open screen from one
        // test would carry into the next.
        SdkState.user = null;
        KyzhSdk.finishActivitys.clear();
        server = ChannelServer.start();
        game = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shows("initSdk: 初始化成功 (1)"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done: the SDK's requests answer there from their own threads. */
    public static void waitFor(BooleanSupplier done) {
        // Ten-second deadline, polled every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle runs the callbacks that RequestUtils and ImageUtils posted to the main looper
            // from their threads; without it no answer would ever arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected boolean shows(String text) {
        return game.resultText.getText().toString().contains(text);
    }

    /** Taps the game's button, with the game's result lines cleared first. */
    protected void tap(String label) {
        // Clearing first means shows sees only lines that come from this tap.
        game.resultText.setText("");
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case; the
        // first Button among them is clicked, and get throws if there is none.
        game.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        views.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    public static Intent started() {
        // Pops the next started Intent, or null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent nextIntent(Class<?> expected) {
        Intent intent = started();
        // Throws NullPointerException instead when no Activity was started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the SDK just started, created as Android would. */
    public static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // setup takes the Activity through create, start and resume, so its views exist and its
        // first requests have been sent.
        return Robolectric.buildActivity(type, nextIntent(type)).setup();
    }

    public static <T extends Activity> T open(Activity from, String entry, Class<T> type) {
        view(from, entry).performClick();
        return next(type).get();
    }

    public static <V extends View> V view(Activity activity, String id) {
        // Looks the id up by resource name, as the SDK itself does.
        return activity.findViewById(CPResourceUtil.getId(id));
    }

    protected LoginAct login(String user, String password) {
        tap("登录");
        LoginAct screen = next(LoginAct.class).get();
        screen.accountEdit.setText(user);
        screen.passwordEdit.setText(password);
        screen.loginButton.performClick();
        // Waits for any login line, success or failure, so callers check which one came.
        waitFor(() -> shows("login:"));
        return screen;
    }

    protected View ball() {
        // Uses the same tag that KyzhLib gives the ball.
        return game.findViewById(android.R.id.content).findViewWithTag("kyzh_ball");
    }

    /** Logs in, shows the ball and taps it: the floating menu, with the user loaded. */
    protected ActivityController<BallAct> openMenu(String user, String password) {
        login(user, password);
        tap("显示悬浮球");
        ball().performClick();
        ActivityController<BallAct> menu = next(BallAct.class);
        // The menu loads the user from the server, so callers wait until userBean is set before
        // reading its views.
        waitFor(() -> menu.get().userBean != null);
        return menu;
    }
}
