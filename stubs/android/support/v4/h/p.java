// Stand-in for the Android support library: android.support.v4.h.p is the obfuscated name of PagerAdapter.
package android.support.v4.h;

import android.view.View;
import android.view.ViewGroup;

/** Gives a {@link v ViewPager} its pages. */
public abstract class p {
    /** getCount */
    public abstract int a();

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    /** instantiateItem: makes page {@code position}, adds its view to the container and returns its key. */
    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** destroyItem: takes page {@code position} out of the container. */
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }
}
