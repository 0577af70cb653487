/*
 * Runs a fixed-rate game loop on a background thread. start spawns a thread that calls onGameStart
 * once, then repeatedly updates the Step's stride from elapsed time and calls onGameRunning,
 * sleeping so each frame lasts at least radio milliseconds. The loop continues while
 * readyForRunning holds and interrupt is unset; stop sets interrupt and joins with timeouts.
 * synGameStatus receives status changes and notifies the callback for flagged statuses. isRunning,
 * interrupt and viewthread are volatile because both the loop thread and the caller read and write
 * them.
 */
package com.melverio.game;

import android.os.Handler;
import android.util.Log;

import com.melverio.game.animation.Step;

public class ThreadHandler extends GameStatus implements Runnable {
    public interface HandlerCallback {
        boolean onGameStart(ThreadHandler vhandler);

        boolean onGameRunning(ThreadHandler vhandler, Step step);

        void statusChange(ThreadHandler vhandler);
    }

    protected long lastFramestart = 0;

    protected long framecost = 0;

    protected HandlerCallback callback = null;

    /**
     * One flag per status index, where 1 means the callback is told about changes to that status.
     * Its length is status.length.
     */
    protected int[] interestStatus = null;

    protected volatile boolean interrupt = false;

    protected volatile boolean isRunning = false;

    protected volatile Thread viewthread = null;

    protected Handler handler = null;

    protected long radio = GameSettings.RADIO;

    protected Step step = null;
    
    int count = 0;
    
    long totalCost = 0;

    public ThreadHandler(HandlerCallback callback, int[] interestStatus, Handler handler, Step step) {
        this.callback = callback;
        this.setIntersetStauts(interestStatus);
        this.handler = handler;
        this.step = step;
    }

    public void setIntersetStauts(int[] interestStatus) {
        // A null argument flags every status. Otherwise each listed index is flagged, so {0, 2}
        // with three statuses gives {1, 0, 1}. An index of status.length or more throws
        // ArrayIndexOutOfBoundsException; duplicates are harmless.
        final int statusLength = status.length;
        int[] tempStatus = new int[statusLength];
        if (interestStatus == null) {
            for (int i = 0; i < statusLength; i++) {
                tempStatus[i] = 1;
            }
        } else {
            int length = interestStatus.length;
            for (int i = 0; i < length; i++) {
                tempStatus[interestStatus[i]] = 1;
            }
        }
        this.interestStatus = tempStatus;
    }

    public boolean checkInterestStatus() {
        int shouldCount = 0;
        int passCount = 0;
        // Returns true only when every flagged status passes isStatusOK. With no flags both counts
        // stay 0, so it returns true.
        int length = interestStatus.length;
        for (int i = 0; i < length; i++) {
            if (interestStatus[i] == 1) {
                shouldCount++;
                if (isStatusOK(i)) {
                    passCount++;
                }
            }
        }

        if (passCount != shouldCount) {
            return false;
        }

        return true;
    }

    @Override
    public void synGameStatus(int changed) {
        if (interestStatus[changed] == 1) {
            callback.statusChange(this);
        }
        boolean shouldRun = readyForRunning();
        // When the game is ready and no loop is active, stride is set to 1. A running loop's first
        // updateStride then overwrites it.
        if (shouldRun && (!isRunning || interrupt)) {
            step.setStride(1);
        }
    }

    public boolean isRunning() {
        return isRunning && !interrupt;
    }

    public synchronized void start() {
        // This also covers a stop that only requested interruption. The old thread is interrupted,
        // which breaks its sleep in sleepFixedTime, and a new thread is started. Because the
        // method is synchronized, two concurrent calls cannot both create threads.
        if (!isRunning || interrupt) {
            isRunning = true;
            interrupt = false;

            Thread t = viewthread;
            if (t != null) {
                try {
                    t.interrupt();
                } catch (Throwable e) {
                }
            }

            viewthread = new Thread(this);
            viewthread.start();
        }
    }

    public void stop() {
        if (viewthread != null) {
            // stop first waits up to radio ms for the loop to see interrupt. If the thread is
            // still running, it is interrupted to break its sleep and joined for another radio ms.
            // isRunning is then set false whether or not the thread finished.
            if (isRunning) {
                interrupt = true;
                try {
                    viewthread.join(radio);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isRunning) {
                    viewthread.interrupt();
                    try {
                        viewthread.join(radio);
                    } catch (InterruptedException e) {
                        Log.e("com.melverio.game", "ViewHandler not stop successfully.");
                    }
                }

            }
            isRunning = false;
        }

        viewthread = null;
    }

    public void restart() {
        stop();
        start();
    }

    @Override
    public void run() {
        isRunning = true;
        // If onGameStart returns false, no frame runs and the thread ends.
        boolean started = callback.onGameStart(this);
        if (started) {
            // init records the start time, so the first updateStride measures from here.
            step.init();
            try {
                if (!readyForRunning()) {
                    if (viewthread == Thread.currentThread()) {
                        isRunning = false;
                    }
                    return;
                }

                this.lastFramestart = System.currentTimeMillis();
                while (readyForRunning() && !interrupt) {
                    step.updateStride();
                    try {
                        callback.onGameRunning(this, step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sleepFixedTime();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // A thread that a later start has replaced leaves the flag to the new one.
        if (viewthread == Thread.currentThread()) {
            isRunning = false;
        }
    }

    protected void sleepFixedTime() throws InterruptedException {
        // lastFramestart is set after the previous sleep, so framecost is this frame's work time.
        // With radio 40, a 15 ms frame sleeps 25 ms and a 50 ms frame does not sleep. totalCost
        // and count only grow.
        framecost = System.currentTimeMillis() - lastFramestart;
        totalCost += framecost;
        count++;
        long sleep = 0;
        if (framecost < radio) {
            sleep = radio - framecost;
        }
        if (sleep > 0) {
            Thread.sleep(sleep);
        }
        lastFramestart = System.currentTimeMillis();
    }

}
