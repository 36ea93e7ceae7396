package com.dradenix.wear.view.wearable;

import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Supplies the fragment pages of a {@link GridViewPager}: rows, the columns of each row, and one
 * fragment per cell. The pager adds each fragment to itself through the FragmentManager.
 */
public abstract class GridPagerAdapter {
    private final FragmentManager fragmentManager;
    /** Fragments committed to the pager and not removed; a commit runs later on the main thread. */
    private final Set<Fragment> added = new HashSet<>();
    GridViewPager pager;

    public GridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public abstract Fragment getFragment(int row, int col);

    /**
     * The column shown when the pager moves to another row while it stands on column col.
     */
    public int getSelectedColumn(int row, int col) {
        return 0;
    }

    /**
     * Returns the page's fragment and makes sure that it is added to the container.
     */
    public Fragment instantiateItem(ViewGroup container, int row, int col) {
        Fragment fragment = getFragment(row, col);
        if (fragmentManager != null && added.add(fragment)) {
            fragmentManager.beginTransaction()
                    .add(container.getId(), fragment, "grid:" + container.getId() + ":" + row + ":" + col)
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Removes a page's fragment that the pager no longer shows.
     */
    public void destroyItem(Fragment fragment) {
        if (fragmentManager != null && added.remove(fragment)) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
