/*
 * Wraps a real FragmentManager and forwards each overridden call to it, except on two paths:
 * transactions and tag lookups. beginTransaction puts each real transaction inside a
 * PrepareFragmentTransaction that also receives this wrapper. findFragmentByTag answers
 * report-fragment tags from the fragment set through setReportFragment instead of asking the real
 * manager. PrepareActivity creates one instance per activity in plugin mode within the main
 * process.
 */
package com.wellatra.library.groups.plugin.prepare

import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.os.Bundle

import java.io.FileDescriptor
import java.io.PrintWriter

/**
 * The real manager is a var, so reassigning it redirects all later forwarded calls.
 */
class PrepareFragmentManager(var fm: FragmentManager) : FragmentManager() {
    /**
     * Stays null until setReportFragment is called, and while null, report tags resolve to null.
     */
    private var reportFragment: Fragment? = null

    fun setReportFragment(fragment: Fragment?) {
        reportFragment = fragment
    }

    override fun saveFragmentInstanceState(f: Fragment?): Fragment.SavedState {
        return fm.saveFragmentInstanceState(f)
    }

    override fun findFragmentById(id: Int): Fragment? {
        return fm.findFragmentById(id)
    }

    override fun getFragments(): MutableList<Fragment> {
        return fm.fragments
    }

    /**
     * Each call wraps a new transaction of the real manager, as a transaction commits only once.
     */
    override fun beginTransaction(): FragmentTransaction {
        return PrepareFragmentTransaction(this, fm.beginTransaction())
    }

    override fun putFragment(bundle: Bundle?, key: String?, fragment: Fragment?) {
        fm.putFragment(bundle, key, fragment)
    }

    override fun removeOnBackStackChangedListener(listener: OnBackStackChangedListener?) {
        fm.removeOnBackStackChangedListener(listener)
    }

    override fun getFragment(bundle: Bundle?, key: String?): Fragment? {
        return fm.getFragment(bundle, key)
    }

    override fun unregisterFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks?) {
        fm.unregisterFragmentLifecycleCallbacks(cb)
    }

    override fun getPrimaryNavigationFragment(): Fragment? {
        return fm.primaryNavigationFragment
    }

    override fun getBackStackEntryCount(): Int {
        return fm.backStackEntryCount
    }

    override fun isDestroyed(): Boolean {
        return fm.isDestroyed
    }

    /**
     * Index bounds are whatever the real manager enforces, since the call is forwarded unchanged.
     */
    override fun getBackStackEntryAt(index: Int): BackStackEntry? {
        return fm.getBackStackEntryAt(index)
    }

    override fun executePendingTransactions(): Boolean {
        return fm.executePendingTransactions()
    }

    override fun popBackStackImmediate(): Boolean {
        return fm.popBackStackImmediate()
    }

    override fun popBackStackImmediate(name: String?, flags: Int): Boolean {
        return fm.popBackStackImmediate(name, flags)
    }

    override fun popBackStackImmediate(id: Int, flags: Int): Boolean {
        return fm.popBackStackImmediate(id, flags)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        // Example: "a_report_fragment_1" returns reportFragment without asking fm, even when it is
        // null. "report_fragment" lacks the trailing underscore, so it goes to fm.
        if (tag != null && tag.contains("report_fragment_")) {
            return reportFragment
        }
        return fm.findFragmentByTag(tag)
    }

    override fun addOnBackStackChangedListener(listener: OnBackStackChangedListener?) {
        fm.addOnBackStackChangedListener(listener)
    }

    override fun dump(prefix: String?, fd: FileDescriptor?, writer: PrintWriter?, args: Array<String>?) {
        fm.dump(prefix, fd, writer, args)
    }

    override fun isStateSaved(): Boolean {
        return fm.isStateSaved
    }

    override fun popBackStack() {
        fm.popBackStack()
    }

    override fun popBackStack(name: String?, flags: Int) {
        fm.popBackStack(name, flags)
    }

    override fun popBackStack(id: Int, flags: Int) {
        fm.popBackStack(id, flags)
    }

    override fun registerFragmentLifecycleCallbacks(cb: FragmentLifecycleCallbacks?, recursive: Boolean) {
        // Callbacks are registered on the real manager, so they are dispatched by it rather than
        // by this wrapper.
        fm.registerFragmentLifecycleCallbacks(cb, recursive)
    }
}
