package com.cydavio.tibxnrdg.statistic;

/**
 * 统计任务: one job of the StatisticTaskManager queue, run by a pool.
 */
public abstract class StatisticTask implements Runnable {
}
