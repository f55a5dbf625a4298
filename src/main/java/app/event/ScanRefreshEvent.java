/*
 * Has no fields, so an instance carries nothing but its type.
 */
package app.event;

public class ScanRefreshEvent {
}
