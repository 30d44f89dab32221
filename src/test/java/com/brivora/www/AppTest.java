/*
 * Base class for Robolectric UI tests of the app. Each test gets its own Backend, started before
 * the test and stopped after it, and static SDK state is reset before it. Helpers start screens,
 * wait for a route to reach the backend and then run the main looper so its answer is handled,
 * open the home tab with its goods loaded, pick categories, fetch goods rows, set a login token
 * and save screenshots.
 */
package com.brivora.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alipay.sdk.app.PayTask;
import com.brivora.www.backend.Backend;
import com.brivora.www.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** 测试的共同准备：每个测试一个新的后端替身，替身 SDK 回到默认；启动界面、等应答、登录、首页的商品行、截图。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets a fresh Backend.
     */
    protected final Backend backend = new Backend();

    @Before
    public void startBackend() throws IOException {
        backend.start();
    }

    /** 替身 SDK 的静态状态回到默认：淘宝和微信/QQ 不登录、支付宝未支付、没有分享、没有打开过淘宝页。 */
    @Before
    public void resetStandIns() {
        AlibcLogin.getInstance().reset();
        PayTask.setResultStatus(null);
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) UMShareAPI.setIdentity(platform, null);
        ShareAction.last = null;
        AlibcTrade.shown = null;
    }

    @After
    public void stopBackend() throws IOException {
        backend.stop();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 等到 done 成立（网络应答在主线程上交付）。 */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        Backend.await(done);
    }

    /** 等到后端替身收到 key 的请求，再让主线程处理它的应答。 */
    protected void awaitCall(String key) throws InterruptedException {
        // Matches the exact route key of any call received so far, including calls from earlier
        // steps of the same test.
        await(() -> backend.calls.stream().anyMatch(c -> c.key.equals(key)));
        settle();
    }

    /** 让主线程处理已到的应答。 */
    protected static void settle() throws InterruptedException {
        // About half a second of idling. Each pass runs the queued main-looper work and then
        // sleeps, giving answers from other threads time to be posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** 路由键合 keys（正则）的调用都经 https 而来。 */
    protected boolean https(String keys) {
        // allMatch over no matching calls is true, so the check also passes when none of the
        // routes was called.
        return backend.calls.stream().filter(c -> c.key.matches(keys)).allMatch(c -> c.https);
    }

    /** 启动主界面，等首页标签的请求都应答完、商品列表已到。 */
    protected MainActivity home() throws InterruptedException {
        MainActivity main = start(MainActivity.class, new Intent());
        awaitCall("api/getgoods");
        // Waits until the list has an adapter, not just until the call was received.
        await(() -> ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter() != null);
        return main;
    }

    /** 在首页标签选分类 cid，等它的商品列表到来。 */
    protected static void category(Activity main, int cid) throws InterruptedException {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        RecyclerView.Adapter shown = list.getAdapter();
        main.findViewById(R.id.hot_radio).findViewById(cid).performClick();
        // Compares adapter identity, so it ends only once a different adapter object has been set
        // on the list.
        await(() -> list.getAdapter() != shown);
    }

    /** 首页商品列表里第 i 件商品（从 0 起，列表的第 0 行是头部）的行。 */
    protected static View row(Activity main, int i) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i + 1, 0);
        // Scrolling the row to the top puts it on screen, and running the looper lays it out so
        // its holder can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    protected static void login(String token) {
        // Writes the token under the "token" key in the application's preferences through SPUtils.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns, and removes from Robolectric's record, the next intent that activity started,
        // or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 把界面画成 PNG，存到 target/screens/。 */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1 because createBitmap rejects zero sizes, as on a view
        // that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
