/*
 * Polls the shared queue and hands each task to a fixed pool of five threads. It sleeps one second
 * whenever the queue is empty. Once setStop(true) is seen, the pool is shut down, which lets tasks
 * already submitted finish.
 */
package com.cydavio.tibxnrdg.statistic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticTaskManagerThread implements Runnable {
	private StatisticTaskManager statisticTaskManager;
	private final int POOL_SIZE = 5;
	private final int SLEEP_TIME = 1000;
	private ExecutorService pool;
	private volatile boolean isStop = false;

	public StatisticTaskManagerThread() {
		statisticTaskManager = StatisticTaskManager.getInstance();
		pool = Executors.newFixedThreadPool(POOL_SIZE);
	}

	@Override
	public void run() {
		while (isStop == false) {
			StatisticTask task = statisticTaskManager.getDownloadTask();
			if (task != null) {
				pool.execute(task);
			} else {
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					// An interrupt only prints its trace and the loop continues, so only setStop
					// ends the loop.
					e.printStackTrace();
				}
			}
		}
		if (isStop) {
			pool.shutdown();
		}
	}

	public void setStop(boolean stop) {
		this.isStop = stop;
	}

}
