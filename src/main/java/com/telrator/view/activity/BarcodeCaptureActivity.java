/*
 * Runs one pass: check the camera permission and ask for it if needed, launch the camera app for a
 * thumbnail, read a QR code from its pixels with ZXing, then hand off to ProjectCheckInActivity
 * and finish. Every exit reaches handleCheckInScreen. These exits are a denied permission, no
 * camera app, a cancelled shot or an unreadable code. That method adds the code and the saved
 * location, or sends no code at all.
 */
package com.telrator.view.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrator.R;
import com.telrator.controller.helper.SharePreference;

import java.util.EnumMap;
import java.util.Map;

/**
 * Takes a picture with the camera app, reads the QR code in it and reopens the check-in screen
 * with the code and the current location, which checks the user in.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    /**
     * The two request codes belong to separate channels. onActivityResult ignores any code other
     * than REQUEST_IMAGE_CAPTURE.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, for example after rotation, the camera or permission request is already
        // pending. Starting it again would open a second one, and the pending result still arrives
        // at the new instance.
        if (savedInstanceState != null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void openCamera() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // With no app to take the picture, it goes straight back without a code.
            handleCheckInScreen(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which happens when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            handleCheckInScreen(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        String barCode = null;
        // A cancelled shot or missing extras leaves barCode null with no toast. The toast shows
        // only when a picture came back but held no readable code.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output file, the "data" extra is only a small thumbnail, so a small or
            // distant code may not decode.
            barCode = decodeQRCode((Bitmap) data.getExtras().get("data"));
            if (barCode == null) {
                Toast.makeText(this, getString(R.string.str_no_qr_code_found), Toast.LENGTH_SHORT).show();
            }
        }
        handleCheckInScreen(barCode);
    }

    /**
     * @return the text of the QR code in the picture, or null when none can be read
     */
    private String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // One ARGB int per pixel, width times height entries: a 160 by 120 thumbnail gives 19,200.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource turns the ARGB ints into grey levels, and HybridBinarizer turns those
        // into black and white for the reader.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader spend more time searching, trading speed for a better chance
        // of finding the code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Back to the check-in screen; it checks in at once when a code is given and otherwise waits
     * for a pin.
     */
    private void handleCheckInScreen(String barCode) {
        Intent checkInIntent = new Intent(this, ProjectCheckInActivity.class);
        if (barCode != null) {
            checkInIntent.putExtra("CAPTURED_BAR_CODE", barCode);
            try {
                // The saved coordinate strings are parsed as doubles. A missing or non-numeric
                // value throws, and the catch skips the rest. If the latitude fails, neither
                // coordinate is added, but the code still is.
                checkInIntent.putExtra("LATITUDE", Double.parseDouble(SharePreference.getdata(this, "CURRENT_LATTITUDE")));
                checkInIntent.putExtra("LONGITUDE", Double.parseDouble(SharePreference.getdata(this, "CURRENT_LONGITUDE")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivity(checkInIntent);
        overridePendingTransition(R.anim.slide_in_forward, R.anim.slide_out_forward);
        // finish keeps this capture screen off the back stack, so Back from the check-in screen
        // does not reopen the camera flow.
        finish();
    }
}
