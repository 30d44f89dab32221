/*
 * Opens the camera when the preview surface is created and tries to decode each preview frame as a
 * QR code. Web addresses open in WebActivity and end the scan; any other text is shown in the hint
 * while scanning continues. The camera is released when the surface is destroyed. width and height
 * come from the preview size so each frame's bytes can be read as a luminance image.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.permission.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/** 扫一扫：从相机的预览帧里识别二维码，网址用WebActivity打开 */
public class MipcaCaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {
    private MQuery mq;
    Camera camera;
    private int width, height;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview; frames passed to onPreviewFrame keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShortToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping, so no further frame is delivered once the
            // camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String text;
        try {
            // Reads only the first width*height bytes, the luminance plane of the default NV21
            // preview, and uses the whole frame as the crop. Example: a 640x480 preview reads the
            // first 307200 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            // Stops further frames so that one code does not open several pages.
            camera.setPreviewCallback(null);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
            finish();
        } else {
            // Non-web text stays on screen while scanning continues, so the same code is decoded
            // again on later frames.
            mq.id(R.id.scan_hint).text(text);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
