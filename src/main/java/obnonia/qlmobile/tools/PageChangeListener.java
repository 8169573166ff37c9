/*
 * Single callback method, invoked by ScrollLayout.setPage whenever a page is set.
 */
package obnonia.qlmobile.tools;

/**
 * 分页控件翻页回调：page 为当前页（从 0 开始）
 */
public interface PageChangeListener
{
	void onPageChanged(int page);
}
