/*
 * Supplies a count of items and the package name at each position.
 */
package com.cydavio.tibxnrdg.statistic;

/**
 * 统计数据的原始数据提供者
 *
 */
public interface StatisticDatasourceProvider {

	public int getDataCount();

	public String getPackageNameByPosition(int position);
}
