/*
 * Lets callers test and add package names treated as protected.
 */
package com.dravavel.booster.data.memorymodel;

public interface PackageFilter {

  public boolean isProtected(String packageName);
  public void addProtectedPackage(String packageName);

}
