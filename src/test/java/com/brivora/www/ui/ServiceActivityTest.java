/*
 * Saves a service page address and a phone number in preferences before the service screen starts.
 * It then checks that the screen shows the phone, opens the saved page as the url extra, and dials
 * the number.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceActivityTest extends AppTest {

    @Test
    public void serviceOpensTheSavedServicePageAndDialsTheSavedPhone() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.setPrefString(app, "service_url", "http://www.shop.example/kefu.html");
        SPUtils.setPrefString(app, "service_phone", "400-800-1234");
        // The prefs are written before start because the phone is checked right after start, with
        // no wait.
        ServiceActivity screen = start(ServiceActivity.class, new Intent());
        assertEquals("400-800-1234", ((TextView) screen.findViewById(R.id.service_phone)).getText().toString());

        screen.findViewById(R.id.service_online).performClick();
        assertEquals("http://www.shop.example/kefu.html", nextStarted(screen).getStringExtra("url"));
        screen.findViewById(R.id.service_call).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button only fills the dialer with a tel: Uri; ACTION_DIAL does not place the
        // call.
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
