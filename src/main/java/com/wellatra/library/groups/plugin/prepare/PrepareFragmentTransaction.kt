/*
 * Wraps an existing FragmentTransaction and forwards every call to it, returning whatever the
 * wrapped transaction returns. The one change is in add(fragment, tag): a ReportFragment is handed
 * to the PrepareFragmentManager and added under an altered tag. The builder methods return the
 * wrapped transaction rather than this object, so calls chained after the first are made on the
 * wrapped transaction itself.
 */
package com.wellatra.library.groups.plugin.prepare

import android.app.Fragment
import android.app.FragmentTransaction
import android.arch.lifecycle.ReportFragment
import android.view.View

/**
 * The ft field does all the real transaction work, and prepareFragmentManager only receives the
 * report fragment.
 */
class PrepareFragmentTransaction(var prepareFragmentManager: PrepareFragmentManager, var ft: FragmentTransaction) : FragmentTransaction() {
    override fun setBreadCrumbShortTitle(res: Int): FragmentTransaction {
        return ft.setBreadCrumbShortTitle(res)
    }

    override fun setBreadCrumbShortTitle(text: CharSequence?): FragmentTransaction {
        return ft.setBreadCrumbShortTitle(text)
    }

    /**
     * Commits the wrapped transaction, so the returned id is the one that transaction reports.
     */
    override fun commit(): Int {
        return ft.commit()
    }

    override fun setPrimaryNavigationFragment(fragment: Fragment?): FragmentTransaction {
        return ft.setPrimaryNavigationFragment(fragment)
    }

    override fun runOnCommit(runnable: Runnable?): FragmentTransaction {
        return ft.runOnCommit(runnable)
    }

    override fun add(fragment: Fragment?, tag: String?): FragmentTransaction {
        // The lifecycle report fragment is remembered and added under a separate tag
        if (fragment is ReportFragment) {
            // The manager is given the fragment before it is added, so it holds the fragment even
            // if the transaction is never committed.
            prepareFragmentManager.setReportFragment(fragment)
            // A tag of "report" becomes "report_plugin". A null tag becomes "null_plugin" because
            // Kotlin string concatenation turns null into "null".
            return ft.add(fragment, tag + "_plugin")
        }
        // Any other fragment keeps its tag unchanged.
        return ft.add(fragment, tag)
    }

    /**
     * Only add(fragment, tag) checks for ReportFragment, and the container-based add overloads
     * pass fragments through untouched.
     */
    override fun add(containerViewId: Int, fragment: Fragment?): FragmentTransaction {
        return ft.add(containerViewId, fragment)
    }

    override fun add(containerViewId: Int, fragment: Fragment?, tag: String?): FragmentTransaction {
        return ft.add(containerViewId, fragment, tag)
    }

    override fun hide(fragment: Fragment?): FragmentTransaction {
        return ft.hide(fragment)
    }

    override fun replace(containerViewId: Int, fragment: Fragment?): FragmentTransaction {
        return ft.replace(containerViewId, fragment)
    }

    override fun replace(containerViewId: Int, fragment: Fragment?, tag: String?): FragmentTransaction {
        return ft.replace(containerViewId, fragment, tag)
    }

    override fun detach(fragment: Fragment?): FragmentTransaction {
        return ft.detach(fragment)
    }

    override fun commitAllowingStateLoss(): Int {
        return ft.commitAllowingStateLoss()
    }

    override fun setCustomAnimations(enter: Int, exit: Int): FragmentTransaction {
        return ft.setCustomAnimations(enter, exit)
    }

    override fun setCustomAnimations(enter: Int, exit: Int, popEnter: Int, popExit: Int): FragmentTransaction {
        return ft.setCustomAnimations(enter, exit, popEnter, popExit)
    }

    override fun addToBackStack(name: String?): FragmentTransaction {
        return ft.addToBackStack(name)
    }

    override fun disallowAddToBackStack(): FragmentTransaction {
        return ft.disallowAddToBackStack()
    }

    override fun setTransitionStyle(styleRes: Int): FragmentTransaction {
        return ft.setTransitionStyle(styleRes)
    }

    override fun setTransition(transit: Int): FragmentTransaction {
        return ft.setTransition(transit)
    }

    override fun attach(fragment: Fragment?): FragmentTransaction {
        return ft.attach(fragment)
    }

    override fun show(fragment: Fragment?): FragmentTransaction {
        return ft.show(fragment)
    }

    /**
     * Reports the wrapped transaction's state, so operations added through it count here.
     */
    override fun isEmpty(): Boolean {
        return ft.isEmpty
    }

    override fun remove(fragment: Fragment?): FragmentTransaction {
        return ft.remove(fragment)
    }

    override fun isAddToBackStackAllowed(): Boolean {
        return ft.isAddToBackStackAllowed
    }

    override fun addSharedElement(sharedElement: View?, name: String?): FragmentTransaction {
        return ft.addSharedElement(sharedElement, name)
    }

    /**
     * Like the other commit variants, this runs the wrapped transaction synchronously.
     */
    override fun commitNow() {
        ft.commitNow()
    }

    override fun setBreadCrumbTitle(res: Int): FragmentTransaction {
        return ft.setBreadCrumbTitle(res)
    }

    override fun setBreadCrumbTitle(text: CharSequence?): FragmentTransaction {
        return ft.setBreadCrumbTitle(text)
    }

    override fun setReorderingAllowed(reorderingAllowed: Boolean): FragmentTransaction {
        return ft.setReorderingAllowed(reorderingAllowed)
    }

    override fun commitNowAllowingStateLoss() {
        ft.commitNowAllowingStateLoss()
    }
}
