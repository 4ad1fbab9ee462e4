/*
 * Raises an alarm for as long as the service runs: a looping siren, a blinking camera torch and
 * vibration. onStartCommand starts the sound once, opens the camera and starts a background thread
 * for the blinking. onDestroy stops the sound, vibration and camera, and signals the thread to
 * exit.
 */
package com.telrator.controller.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.IBinder;
import android.os.Vibrator;

import com.telrator.R;

public class RingtonePlayingService extends Service {

	MediaPlayer mMediaPlayer;
	private Ringtone ringtone = null;
	Vibrator vb;
	Camera.Parameters params;
	private Camera camera;
	private boolean isFlashOn;
	/**
	 * Written by onDestroy on the main thread and read by the blink thread; true means keep
	 * blinking, and volatile makes the change visible to that thread.
	 */
	private volatile boolean isStopFlash = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			// The player is created once per service instance, so a repeated start command does
			// not start a second siren.
			if (mMediaPlayer == null) {

				mMediaPlayer = MediaPlayer.create(this,
						R.raw.notification_siren);
				mMediaPlayer.setVolume(100, 100);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.start();
			}

			camera = Camera.open();

			flash_effect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		try {
			isStopFlash = false;
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			vb.cancel();
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
		}
	}

	private void turnOnFlash() {
		if (!isFlashOn) {
			if (camera == null) {
				return;
			}
			try {
				params = camera.getParameters();
				if (params != null) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(params);
					camera.startPreview();
					isFlashOn = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void turnOffFlash() {
		if (isFlashOn) {
			if (camera == null) {
				return;
			}
			try {
				params = camera.getParameters();
				if (params != null) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);
					camera.stopPreview();
					isFlashOn = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void flash_effect() throws InterruptedException {
		Thread t = new Thread() {
			@Override
			public void run() {
				// blink the torch and vibrate until the service is destroyed
				while (true) {
					turnOnFlash();
					// The 1000 ms vibration is cut by cancel after about 50 ms, so torch and
					// vibration pulse together in cycles of roughly 100 ms.
					vb.vibrate(1000);
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					turnOffFlash();
					vb.cancel();
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The flag is checked once per full cycle, after the torch is off, so the
					// thread exits within about one cycle after onDestroy.
					if (!isStopFlash) {
						break;
					}
				}
			}
		};
		t.start();

	}
}
