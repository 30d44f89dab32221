/*
 * Drives the shake-for-a-prize screen with accelerometer events sent through Robolectric's sensor
 * manager. openShake logs in, adds the sensor, reaches the screen through the main screen's code 5
 * and waits until three shakes are left. One test checks that a weak movement draws nothing, a
 * strong one draws a prize the backend records, and the history screen lists it. The other uses up
 * all three shakes and checks that the fourth is refused.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.utils.ActivityJump;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class ShakeActivityTest extends AppTest {
    /**
     * Both fields are created for each test instance; the sensor only becomes available once
     * openShake adds it to the manager.
     */
    private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** 首页代码 5 打开摇奖品，等它显示剩余次数。 */
    private TextView[] openShake() throws InterruptedException {
        login("tk13812345678");
        // The sensor is added before any screen starts, so it is already present when the shake
        // screen starts.
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity main = start(MainActivity.class, new Intent());
        ActivityJump.getUIIdentifier(main, "5", "摇奖品", "");
        // The shake screen is started from the intent the main screen fired for code 5.
        ShakeActivity screen = start(ShakeActivity.class, nextStarted(main));
        TextView num = (TextView) screen.findViewById(R.id.shake_num);
        await(() -> num.getText().toString().equals("今天还有 3 次摇奖机会"));
        // Index 0 is the remaining-shakes text and index 1 is the result text.
        return new TextView[]{num, (TextView) screen.findViewById(R.id.shake_result)};
    }

    private void move(float x) {
        // Sends one reading to every registered listener, with the given x, y fixed at 1 and z at
        // 9.8.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, 1, 9.8f}).build());
    }

    @Test
    public void aShakeDrawsAPrizeThatTheHistoryLists() throws Exception {
        TextView[] views = openShake();
        move(3);
        // A reading with x 3 draws nothing, so the result text stays empty; the next one, with x
        // 22, does draw.
        assertEquals("", views[1].getText().toString());
        move(22);
        await(() -> views[0].getText().toString().equals("今天还有 2 次摇奖机会"));
        assertEquals(1, backend.data.getJSONArray("shakes").size());
        JSONObject shake = backend.data.getJSONArray("shakes").getJSONObject(0);
        // The result text is the info of the one shake the backend stored.
        assertEquals(shake.getString("info"), views[1].getText().toString());

        // The history screen shows a single row whose title, time and status come from that stored
        // shake.
        ShakeHisActivity his = start(ShakeHisActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeHisActivity.class));
        ListView list = (ListView) his.findViewById(R.id.shake_list);
        await(() -> list.getChildCount() == 1);
        assertEquals(shake.getString("info"), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("摇奖时间 " + shake.getString("time"), ((TextView) list.getChildAt(0).findViewById(R.id.shake_time)).getText().toString());
        assertEquals(shake.getString("status"), ((TextView) list.getChildAt(0).findViewById(R.id.get_time)).getText().toString());
    }

    @Test
    public void theFourthShakeOfTheDayIsRefused() throws Exception {
        TextView[] views = openShake();
        for (int left = 2; left >= 0; left--) {
            // A negative x of -25 draws as well, once for each of the three shakes.
            move(-25);
            String text = "今天还有 " + left + " 次摇奖机会";
            await(() -> views[0].getText().toString().equals(text));
        }
        // The fourth shake only gets a toast and adds no record, so the backend still holds three.
        move(-25);
        await(() -> "今天的摇奖机会已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, backend.data.getJSONArray("shakes").size());
    }
}
