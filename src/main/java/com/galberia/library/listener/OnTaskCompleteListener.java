package com.galberia.library.listener;

/**
 * 任务执行请求结束回调接口
 */
public interface OnTaskCompleteListener<P> {
  /**
   * 任务执行请求结束，并成功执行
   */
  public void onTaskComplete(P result);

  /**
   * 任务执行请求结束，但由于某种原因没有成功执行
   */
  public void onTaskFailed(String errorInfo, int errorCode);

  /**
   * 任务被取消
   */
  public void onTaskCancel();

  /**
   * 任务成功执行
   * 
   * @param result
   */
  public void onTaskLoadMoreComplete(P result);
}
