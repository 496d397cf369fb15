// Stand-in for the AHBottomNavigation library's item (com.aurelhubert.ahbottomnavigation, AAR only):
// a title, an icon resource and, for the coloured mode, a colour resource.
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {

    final String title;
    final int drawableRes;
    final int colorRes;

    public AHBottomNavigationItem(String title, int drawableRes) {
        this(title, drawableRes, 0);
    }

    public AHBottomNavigationItem(String title, int drawableRes, int colorRes) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }
}
