/*
 * An immutable holder. pid and uid are read directly as package-private fields, while the package
 * name is reached only through its getter.
 */
package com.dravavel.booster.data.memorymodel;

/** A running process found through a running service: its pid, its uid and its package. */
class ProcessRecord {
    final int pid;
    final int uid;
    private final String packageName;

    ProcessRecord(int pid, int uid, String packageName) {
        this.pid = pid;
        this.uid = uid;
        this.packageName = packageName;
    }

    String getPackageName() {
        return packageName;
    }
}
