/*
 * A single process-wide FIFO queue of StatisticTask: tasks join at the tail and are taken from the
 * head. Both operations lock the list itself.
 */
package com.cydavio.tibxnrdg.statistic;

import java.util.LinkedList;

public class StatisticTaskManager {
	private static final String TAG = "StatisticTaskManager";
	private LinkedList<StatisticTask> statisticTasks;
	private static StatisticTaskManager statisticTaskMananger;

	private StatisticTaskManager() {
		statisticTasks = new LinkedList<StatisticTask>();
	}

	public static synchronized StatisticTaskManager getInstance() {
		if (statisticTaskMananger == null) {
			statisticTaskMananger = new StatisticTaskManager();
		}
		return statisticTaskMananger;
	}

	public void addDownloadTask(StatisticTask statisticTask) {
		synchronized (statisticTasks) {
			statisticTasks.addLast(statisticTask);
		}
	}

	public StatisticTask getDownloadTask() {
		StatisticTask statisticTask = null;

		synchronized (statisticTasks) {
			if (statisticTasks.size() > 0) {
				// When the queue is empty this returns null rather than blocking, so callers must
				// poll.
				statisticTask = statisticTasks.removeFirst();
			}
		}
		return statisticTask;
	}

}
