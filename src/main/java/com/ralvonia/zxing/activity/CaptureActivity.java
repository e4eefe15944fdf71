/*
 * Scans QR codes from the live camera preview and returns the first decoded text to the caller.
 * The camera is opened in onResume and released in onPause, while the preview surface arrives
 * separately through the SurfaceHolder callback. The preview starts from whichever of onResume or
 * surfaceCreated runs second, as tracked by hasSurface and a non-null camera. Every preview frame
 * goes to onPreviewFrame; the first decode sets RESULT_OK with the text under RESULT and finishes
 * the activity.
 */
package com.ralvonia.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvonia.app.R;
import com.ralvonia.view.MessageBox;

import java.io.IOException;

/**
 * 扫一扫: 从相机预览帧中识别二维码, 把其中的文字以 RESULT 交回调用的界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Extra key under which the caller finds the scanned text in the result intent.
     */
    public static final String RESULT = "result";

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws when the camera cannot be opened and returns null when the
            // device has no back-facing camera; either way the screen shows a toast and closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            MessageBox.shortToast("无法打开相机");
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame is delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /**
     * 预览画面显示在 preview_view 上, 要等它的 surface 建好
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            MessageBox.shortToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 预览帧是 NV21 格式, 前 width * height 个字节即灰度图
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after a result is set, until onPause runs; a finishing screen
        // skips them, so only one result is set.
        if (isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame and is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent intent = new Intent();
            intent.putExtra(RESULT, text);
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码, 等下一帧
        } finally {
            // One reader serves every frame, so it is reset after each attempt, whether the decode
            // succeeded or not.
            reader.reset();
        }
    }
}
