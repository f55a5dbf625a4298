/*
 * Empty class with no fields or methods of its own.
 */
package com.dravavel.booster.ui.settings;

public class EmptySettingsMarker {
}
