/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project:
 * the mark under the selected tab.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /**
     * The library's gets title positions and scroll offsets instead.
     */
    void onSelected(View selectedTitle);
}
