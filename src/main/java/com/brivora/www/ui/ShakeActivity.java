/*
 * Shake-to-draw screen. initView posts the token with flag message to fetch the remaining draw
 * count. While the screen is resumed, accelerometer readings reach onSensorChanged, and a reading
 * past SHAKE sends one draw request with flag shake. The shaking field blocks further draws until
 * that request's reply comes back. onAccessComplete uses the flag to tell a draw reply, which also
 * shows its info text, from the count reply; both update the remaining-count label.
 */
package com.brivora.www.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/** 摇奖品：摇一摇手机抽一次奖 */
public class ShakeActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, NetAccess.NetAccessListener {
    /** 任一方向的加速度超过它（m/s²）就算摇了一次 */
    private static final float SHAKE = 17;
    private MQuery mq;
    private SensorManager sensorManager;
    /**
     * True from the moment a draw request is sent until its reply arrives, whatever the outcome,
     * so one long shake cannot fire many requests.
     */
    private boolean shaking;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shake);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    public void initView() {
        // showDialog(false) keeps this count lookup silent; its reply arrives with flag message.
        mq.request().setFlag("message").setParams3(tokenMap()).showDialog(false).byPost(Urls.shakemessage, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered only between onResume and onPause, so no draws start while
        // the screen is hidden.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    private HashMap<String, String> tokenMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        return map;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Compares the largest absolute axis value with SHAKE. For readings (3, -18, 9) the
        // maximum is 18, which is not below 17, so a draw starts. Gravity alone gives about 9.8 on
        // one axis, so a phone at rest stays under the threshold.
        if (shaking || Math.max(Math.abs(event.values[0]), Math.max(Math.abs(event.values[1]), Math.abs(event.values[2]))) < SHAKE) {
            return;
        }
        shaking = true;
        mq.id(R.id.shake_result).text("正在摇奖...");
        mq.request().setFlag("shake").setParams3(tokenMap()).showDialog(false).byPost(Urls.shake, this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The flag is cleared before the success check so that a failed draw still unblocks the
        // next shake.
        if (flag.equals("shake")) {
            shaking = false;
            mq.id(R.id.shake_result).text("");
        }
        if (!NetResult.isSuccess(this, success, object, error)) {
            return;
        }
        JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
        if (flag.equals("shake")) {
            mq.id(R.id.shake_result).text(data.getString("info"));
        }
        // Both the count reply and the draw reply carry num, so this label refreshes after every
        // draw as well.
        mq.id(R.id.shake_num).text("今天还有 " + data.getString("num") + " 次摇奖机会");
    }
}
