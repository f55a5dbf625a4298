/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written for this project:
 * what CommonNavigator asks of its adapter.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * The library's is an abstract class.
 */
public interface CommonNavigatorAdapter {

    int getCount();

    IPagerTitleView getTitleView(Context context, int index);

    IPagerIndicator getIndicator(Context context);
}
