/*
 * Callbacks a memory boost reports through: start, progress with two int values, and finish.
 */
package com.dravavel.booster.data.memorymodel;

public interface BoostListener {

  public void onBoostStart();

  public void onBoostProgress(int progress, int current);

  public void onBoostInProgress(int progress, int current);

  public void onBoostFinished();
}
