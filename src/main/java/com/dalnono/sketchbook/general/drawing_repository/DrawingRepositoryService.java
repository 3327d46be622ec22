/*
 * Puts the report timer and the stop task on the file manager's handler, the one that runs the
 * file tasks, so they are ordered with that work. start only sends the intent; the timer and the
 * stop task are posted in onStartCommand on every start.
 */
package com.dalnono.sketchbook.general.drawing_repository;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.drawing.files.AutoTerminateLogTask;
import app.drawing.files.DrawingRepository;
import app.drawing.files.StopServiceTask;

import com.dalnono.sketchbook.general.SBApplication;

/**
 * Keeps the app running while the file tasks queued on the "DrawingFiles" looper finish. Each
 * start queues a StopServiceTask behind the tasks already there, so the service stops once the
 * last queued task has run. A service still running after 10 minutes is reported.
 */
public class DrawingRepositoryService extends Service {

    /**
     * Called after the file tasks have been queued.
     */
    public static void start() {
        Context context = SBApplication.getContext();
        context.startService(new Intent(context, DrawingRepositoryService.class));
    }

    public static void beforeStop() {
        fileHandler().removeCallbacks(AutoTerminateLogTask.INSTANCE);
    }

    private static Handler fileHandler() {
        return DrawingRepository.instance.fileManager.handler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops the earlier start's timer first, so only one report is pending and the ten minutes
        // count from the latest start.
        beforeStop();
        // 10 × 60 × 1000 = 600 000 ms.
        fileHandler().postDelayed(AutoTerminateLogTask.INSTANCE, 10 * 60 * 1000);
        DrawingRepository.instance.fileManager.post(new StopServiceTask(this, startId));
        // If the process is killed, the system does not restart the service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
