/*
 * Answers scroll-position questions about a RecyclerView whatever layout manager it uses. The four
 * finder methods branch on the manager's type, return -1 when the manager is of no handled type,
 * and fold a staggered grid's per-span positions into one value. isTop and isBottom combine the
 * first and last visible positions with the geometry of the attached child views to decide whether
 * the list rests exactly at an edge.
 */
package com.wellatra.library.groups.uis.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewUtil {

    /**
     * 判断list是否位于顶部
     */
    public static boolean isTop(RecyclerView listView) {
        // A list with no adapter or no items has nothing to scroll, so it counts as being at the
        // top.
        if (listView.getAdapter() == null
                || listView.getAdapter().getItemCount() == 0) {
            return true;
        }

        // Any other first position, including -1 from an unhandled layout manager, means item 0 is
        // not on screen.
        if (findFirstVisibleItemPosition(listView) != 0) {
            return false;
        }

        // Child 0 is the first laid-out view, which is item 0 here; a negative top, such as -12,
        // means it is partly scrolled off, so the result is false.
        View firstChild = listView.getChildAt(0);
        return firstChild != null && !(firstChild.getTop() < 0);
    }

    /**
     * 判断list是否位于底部
     */
    public static boolean isBottom(RecyclerView listView) {
        RecyclerView.Adapter adapter = listView.getAdapter();

        // No adapter counts as being at the bottom, unlike a missing layout manager just below.
        if (adapter == null) {
            return true;
        }

        if (listView.getLayoutManager() == null) {
            return false;
        }

        // Index of the last item; an empty adapter gives -1.
        int count = adapter.getItemCount() - 1;

        int lastVisiblePosition = findLastVisibleItemPosition(listView);

        // -1 comes from an unhandled layout manager.
        if (lastVisiblePosition == -1) {
            return false;
        }

        // The last item must be on screen before its bottom edge is checked.
        if (lastVisiblePosition >= count) {
            int firstVisibleItemPosition = findFirstVisibleItemPosition(listView);
            if (firstVisibleItemPosition == -1) {
                return false;
            }
            // Turns the adapter position into a child index; e.g. first visible 7 and last visible
            // 10 select child 3.
            View lastChild = listView.getChildAt(lastVisiblePosition - firstVisibleItemPosition);
            // The last child's bottom must not extend past the RecyclerView's height.
            return lastChild != null && !(lastChild.getBottom() > listView.getHeight());
        }
        return false;
    }

    /**
     * 返回第一个完全可见的item位置，瀑布流取各列中的最小值，未知的LayoutManager返回-1
     */
    public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int firstVisibleItemPosition = -1;
        if (lm instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate the array, which holds one entry per span.
            int[] into = ((StaggeredGridLayoutManager) lm).findFirstCompletelyVisibleItemPositions(null);
            // Starts at Integer.MAX_VALUE so the first span's value always replaces it in the min.
            firstVisibleItemPosition = Integer.MAX_VALUE;
            for (int j : into) {
                firstVisibleItemPosition = Math.min(firstVisibleItemPosition, j);
            }
        }

        return firstVisibleItemPosition;
    }

    /**
     * Returns the last completely visible position; for a staggered grid it takes the smallest of
     * the per-span values, and it returns -1 for an unhandled manager.
     */
    public static int findLastCompletelyVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager LayoutManager = recyclerView.getLayoutManager();
        int into = -1;
        if (LayoutManager instanceof LinearLayoutManager) {
            into = ((LinearLayoutManager) LayoutManager).findLastCompletelyVisibleItemPosition();
        } else if (LayoutManager instanceof GridLayoutManager) {
            into = ((GridLayoutManager) LayoutManager).findLastCompletelyVisibleItemPosition();
        } else if (LayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) LayoutManager;
            int[] lastPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            into = Integer.MAX_VALUE;
            for (int j : lastPositions) {
                into = Math.min(into, j);
            }
        }

        return into;
    }


    /**
     * Returns the first visible position, the minimum across spans for a staggered grid, or -1 for
     * an unhandled manager; isTop and isBottom both rely on it.
     */
    public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int into = -1;
        if (lm instanceof LinearLayoutManager) {
            into = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            into = ((GridLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] into2 = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            into = Integer.MAX_VALUE;
            for (int j : into2) {
                into = Math.min(into, j);
            }
        }
        return into;
    }


    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int into = -1;
        if (lm instanceof LinearLayoutManager) {
            into = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof GridLayoutManager) {
            into = ((GridLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] into2 = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            // Starts at 0 and keeps the largest span value, so spans reporting [8, 11] give 11.
            into = 0;
            for (int j : into2) {
                into = Math.max(into, j);
            }
        }
        return into;
    }


}
