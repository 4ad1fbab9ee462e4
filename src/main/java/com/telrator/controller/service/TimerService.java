/*
 * Broadcasts, once a second while running, how many seconds have passed since the time given in
 * the start extras.
 */
package com.telrator.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.telrator.controller.util.AppUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
	/**
	 * Static, so it is shared by every instance of this service.
	 */
	private static Timer timer = new Timer();
	private String created_at;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			created_at = intent.getExtras().getString("CREADTED_AT");
        }
 		catch (Exception e){
			e.printStackTrace();
         }
		// The earlier Timer is cancelled before the new one replaces it, so onDestroy leaves none
		// running.
		timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new MainTask(), 0, 1000);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	private class MainTask extends TimerTask {
		public void run() {
			// TimerTask runs on the Timer's own thread. The message hands each tick to
			// tickHandler, which was created with the main thread's looper when the service was
			// built.
			tickHandler.sendEmptyMessage(0);
		}
	}
	
	private final Handler tickHandler = new Handler() {
		public void handleMessage(Message msg) {
			sendElapsedSecondsBroadcast(AppUtil.calculateDiffBetweenDatesInSec(created_at));
		}
	};
	
	private void sendElapsedSecondsBroadcast(long diffInSeconds) {
		Intent intent = new Intent("TIMER_SERVICE");
		// The elapsed seconds travel as a string under SECONDS.
		intent.putExtra("SECONDS", String.valueOf(diffInSeconds));
		sendBroadcast(intent);
	}
}
