/*
 * Robolectric tests drive MainActivity through its two tabs against a StubServer that runs for the
 * whole class. Each test stores a token in the user_info preferences, builds the activity, clicks
 * views by id and drains the main looper. Results that depend on the server are polled with await,
 * which keeps idling the looper between checks. assertOpens checks both the intent that a click
 * starts and the title of the screen that intent builds.
 */
package com.fn.zy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.zy.Activity.*;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static HttpServer server;
    private Activity app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 8765 matches the default base in NetworkConnectionsUtils when zy.server is not set.
        server = StubServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** The start: stores a token of stubs/server/accounts.txt, as the app's sign-in would, and opens MainActivity. */
    private void start(String token) {
        // StubServer finds the account by the Authorization header. putString with null removes
        // the key, so start(null) leaves no token. commit writes synchronously, so the value is
        // stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
                .putString("Authorization", token).commit();
        // setup() takes the activity through create and resume, so the audio page's transaction is
        // already committed.
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void openMe(String token) {
        start(token);
        click(R.id.tab_me);
    }

    private void click(int id) {
        app.findViewById(id).performClick();
        // Fragment commits and other posted work only run when the looper is drained, so
        // assertions after a click see their effect.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, about 25 ms apart, so a slow reply gets roughly five seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // Checks again so that a timeout ends in a failed assertion, not a silent return.
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    private void assertOpens(int id, Class<? extends Activity> screen, String title) {
        click(id);
        // getNextStartedActivity consumes the intent, so each call sees only the activity started
        // since the previous one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the target screen from that intent to read the title it opens with.
        assertEquals(title, Robolectric.buildActivity(screen, intent).setup().get().getTitle().toString());
    }

    private int avatarWidth() {
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) app.findViewById(R.id.circleImageViews)).getDrawable();
        // Gives 0 while no drawable is set; otherwise the decoded bitmap's pixel width identifies
        // which avatar file arrived.
        return avatar == null ? 0 : avatar.getBitmap().getWidth();
    }

    @Test
    public void start() {
        start("token-certified");
        assertNotNull(app.findViewById(R.id.list_view));
        click(R.id.tab_me);
        assertNotNull(app.findViewById(R.id.kefu));
        // replace removed the audio page, so its list is no longer in the view tree.
        assertNull(app.findViewById(R.id.list_view));
        assertTrue(app.findViewById(R.id.tab_me).isSelected());
        assertFalse(app.findViewById(R.id.tab_audio).isSelected());
    }

    @Test
    public void profileShowsCertificationState() throws Exception {
        openMe("token-certified");
        // Waits for the profile reply for token-certified to fill the certification label.
        await(() -> text(R.id.renzhengs).equals("已认证"));
        assertEquals("飞鸟科技", text(R.id.textView2));
        assertEquals("13800000001", text(R.id.iphones));
        assertEquals(View.VISIBLE, app.findViewById(R.id.gantanhao_ren).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.gantanhao).getVisibility());
        // The role is kept as the string roleS, which the certification row reads later.
        assertEquals("1", app.getSharedPreferences("user_info", 0).getString("roleS", null));

        // A second openMe builds a new activity and a new me page for another account in the same
        // test.
        openMe("token-new");
        await(() -> text(R.id.renzhengs).equals("未认证"));
        assertEquals("昵称", text(R.id.textView2));
        assertEquals("13800000002", text(R.id.iphones));
        assertEquals(View.VISIBLE, app.findViewById(R.id.gantanhao).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.gantanhao_ren).getVisibility());
        assertEquals("0", app.getSharedPreferences("user_info", 0).getString("roleS", null));
    }

    @Test
    public void unknownTokenShowsServerMessage() throws Exception {
        openMe("token-unknown");
        await(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // On an error reply only the server's message is toasted and the label stays empty.
        assertEquals("", text(R.id.renzhengs));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarShows() throws Exception {
        openMe("token-certified");
        await(() -> avatarWidth() == 64);
        // The loading dialog shown during the fetch must be dismissed once the avatar arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarErrors() throws Exception {
        openMe("token-new");
        await(() -> avatarWidth() == 48);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // This account has no avatar file, so the server answers 404. The test expects a toast, no
        // drawable, and a closed dialog.
        openMe("token-no-avatar");
        await(() -> ShadowToast.showedToast("头像获取失败"));
        assertEquals(0, avatarWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void audioTab() {
        start(null);
        assertEquals(Color.TRANSPARENT, app.getWindow().getStatusBarColor());
        ListView list = app.findViewById(R.id.list_view);
        // The list holds five entries, and the first row's text is the one checked below.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("广告", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertOpens(R.id.reatve_laout, SplashMaActivity.class, "开屏");
        // The Ads stub reports a load error on every request, so this click must log that error
        // under its tag.
        click(R.id.reatve_laout_1);
        assertTrue(ShadowLog.getLogsForTag("激励视频").stream().anyMatch(l -> l.msg.equals("加载错误！")));
    }

    @Test
    public void meTabOpensScreens() {
        openMe(null);
        assertOpens(R.id.shezhi, StettingActivity.class, "设置");
        assertOpens(R.id.renzheng_yon, FeedbackActivity.class, "意见反馈");
        assertOpens(R.id.yonhu_xieyi_me, FuWuActivity.class, "服务协议");
        assertOpens(R.id.yinsi_zhegnce_me, YinSiActivity.class, "隐私政策");
        assertOpens(R.id.yinyon, MeApActivity.class, "我的应用");
        click(R.id.textveiw_ha);
        assertTrue(ShadowToast.showedToast("我的账单"));
    }

    @Test
    public void certificationRowFollowsStoredRole() {
        openMe(null);
        assertOpens(R.id.renzheng, RenZenActivity.class, "认证");
        // Each click reads roleS anew: a missing value or "0" opens RenZenActivity, while "1" only
        // toasts.
        app.getSharedPreferences("user_info", 0).edit().putString("roleS", "0").commit();
        assertOpens(R.id.renzheng, RenZenActivity.class, "认证");
        app.getSharedPreferences("user_info", 0).edit().putString("roleS", "1").commit();
        click(R.id.renzheng);
        assertTrue(ShadowToast.showedToast("您已认证！"));
        // Null means the click started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customerServiceDialogsAndPause() {
        openMe(null);
        click(R.id.kefu);
        // getLatestDialog returns the dialog shown most recently, so it is fetched again after
        // each step.
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.flashis).performClick();
        idle();
        assertFalse(first.isShowing());

        click(R.id.kefu);
        first = ShadowDialog.getLatestDialog();
        // This button closes the first dialog and opens a second one, which then becomes the
        // latest.
        first.findViewById(R.id.diog_erp).performClick();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        second.findViewById(R.id.layout_pers).performClick();
        idle();
        assertFalse(second.isShowing());

        // ACTION_DIAL only fills in the number for the user, so it needs no call permission.
        second.findViewById(R.id.layout_pers1).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345678900", dial.getDataString());

        // Switching tabs replaces the me page, and the test expects the latest dialog to be
        // closed.
        click(R.id.tab_audio);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
