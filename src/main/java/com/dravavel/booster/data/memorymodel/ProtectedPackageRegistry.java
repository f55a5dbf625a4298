/*
 * Shared set-backed PackageFilter: the static instance is created at class load and filled with
 * twenty-two decoded package names, and callers can add more at runtime.
 */
package com.dravavel.booster.data.memorymodel;

import com.dravavel.booster.StringDecoder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ProtectedPackageRegistry implements PackageFilter {
  private Set<String> protectedPackages = new HashSet<>();
  /**
   * Holds the only set the static block fills; other instances built with the implicit public
   * constructor start empty.
   */
  public static final ProtectedPackageRegistry instance;

  static {
    instance = new ProtectedPackageRegistry();
    Set<String> set = new HashSet<>();
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    set.add(StringDecoder.decode(""));
    // Runs after the instance exists, so setProtectedPackages replaces its empty set with these
    // names.
    instance.setProtectedPackages(set);
  }

  @Override
  public void addProtectedPackage(String packageName) {
    // A HashSet ignores a name already present.
    this.protectedPackages.add(packageName);
  }

  @Override
  public boolean isProtected(String packageName) {
    return protectedPackages.contains(packageName);
  }

  /**
   * Clears first and then copies the elements, so it replaces rather than merges, and later
   * changes to the passed collection don't reach this set.
   */
  public void setProtectedPackages(Collection<String> packages) {
    this.protectedPackages.clear();
    this.protectedPackages.addAll(packages);
  }

}
