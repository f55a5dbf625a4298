/*
 * Empty interface declaring no methods, so implementing it adds only a type.
 */
package ad.callback;

public interface Marker {
}
