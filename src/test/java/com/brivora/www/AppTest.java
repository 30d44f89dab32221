package com.brivora.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brivora.www.backend.Backend;
import com.brivora.www.utils.SPUtils;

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

/** 测试的共同准备：每个测试一个新的后端替身；启动界面、等应答、登录、截图。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected final Backend backend = new Backend();

    @Before
    public void startBackend() throws IOException {
        backend.start();
    }

    @After
    public void stopBackend() throws IOException {
        backend.stop();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 等到 done 成立（网络应答在主线程上交付）。 */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        Backend.await(done);
    }

    /** 等到后端替身收到 key 的请求，再让主线程处理它的应答。 */
    protected void awaitCall(String key) throws InterruptedException {
        await(() -> backend.calls.stream().anyMatch(c -> c.key.equals(key)));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    protected static void login(String token) {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 把界面画成 PNG，存到 target/screens/。 */
    public static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
