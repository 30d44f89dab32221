/*
 * Starts the scanner from the home screen's scan button, fires the preview surface's callbacks by
 * hand, then feeds one camera preview frame with a QR code drawn into it. The decoded address must
 * open WebActivity with that address as the url extra.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

public class MipcaCaptureActivityTest extends AppTest {

    @Test
    public void aFrameHoldingAQrCodeOpensItsAddress() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.scan_img).performClick();
        MipcaCaptureActivity screen = start(MipcaCaptureActivity.class, nextStarted(main));
        SurfaceHolder holder = ((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder();
        // No real surface exists in the test, so every registered callback gets surfaceCreated by
        // hand to let the screen's camera set-up run.
        for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) c.surfaceCreated(holder);

        String url = "http://www.shop.example/?mod=wap&act=other&ctrl=invfriends1&name=xb";
        BitMatrix qr = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
        // A 640x480 frame holds 307200 luminance bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2]; // NV21：先是亮度（Y），后是色度
        // An all-white frame, so only the code's modules are dark.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Dark modules go into the luminance plane only, shifted 170 columns and 90 rows:
                // 170+300+170=640 and 90+300+90=480, so the 300x300 code sits in the centre.
                if (qr.get(x, y)) frame[(y + 90) * 640 + x + 170] = 0;
            }
        }
        // The frame goes to the preview callback that the screen registered on its camera.
        shadowOf(screen.camera).invokePreviewCallback(frame);

        Intent next = nextStarted(screen);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
    }
}
