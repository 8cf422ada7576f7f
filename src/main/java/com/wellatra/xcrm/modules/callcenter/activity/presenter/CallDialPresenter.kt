/*
 * Drives the dial pad. After the grid's first layout pass it attaches CallDialAdapter and sends
 * key taps into CallDialViewModel, which builds up the number text. The dial key routes that text
 * to the call-phone action. The delete key removes one digit on touch down and keeps deleting
 * while it is held, through a timer that startDel starts and endDel stops on release or cancel;
 * delDispose holds the single running timer.
 */
package com.wellatra.xcrm.modules.callcenter.activity.presenter

import android.arch.lifecycle.LifecycleOwner
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.AdapterView

import com.wellatra.library.groups.autodispose.AutoDispose
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.model.CallDialItemInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallDialViewModel
import com.wellatra.xcrm.modules.callcenter.adapter.CallDialAdapter
import com.wellatra.xcrm.modules.callcenter.databinding.ActivityCallDialBinding

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class CallDialPresenter : BasePresenter<ActivityCallDialBinding>() {

    /**
     * This is assigned in onCreate, before initGridView attaches the handlers that use it.
     */
    internal lateinit var callDialViewModel: CallDialViewModel
    /**
     * Non-null only while a repeat-delete timer is running.
     */
    private var delDispose: Disposable? = null
    internal val callDialAdapter: CallDialAdapter by lazy { CallDialAdapter() }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        callDialViewModel = getViewModel(CallDialViewModel::class.java)!!

        // Lets a number longer than the text view scroll instead of being clipped.
        databinding.numTxtView.movementMethod = ScrollingMovementMethod.getInstance()
        initGridView()
    }

    internal fun startDel() {
        // Any earlier timer is stopped first, so two streams never delete at the same time.
        endDel()
        // The first tick comes after 600 ms and the rest every 80 ms: a 1 s hold ticks at 600,
        // 680, 760, 840, 920 and 1000 ms, giving six deletes on top of the one made at touch down.
        // Errors are swallowed by the empty consumer.
        delDispose =
            Flowable.interval(600, 80, TimeUnit.MILLISECONDS)
                .`as`(AutoDispose.autoDispose(context as? LifecycleOwner))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { callDialViewModel.delNumTxt() }, Consumer { throwable -> })
    }

    /**
     * With no timer running, this only clears the field.
     */
    internal fun endDel() {
        if (delDispose != null) {
            delDispose!!.dispose()
        }
        delDispose = null
    }

    private fun initGridView() {
        val gridView = databinding.gridView
        gridView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed first so this setup runs only once, on the first layout.
                databinding.gridView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val gridView = databinding.gridView
                gridView.adapter = callDialAdapter
                gridView.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Maps the touch point to a grid cell so the delete key reacts as soon
                            // as it is pressed, before any click is recognized.
                            val position = gridView.pointToPosition(
                                event.x.toInt(),
                                event.y.toInt()
                            )
                            val item =
                                callDialAdapter.getItem(position)
                            if (CallDialItemInfo.ACTION_DEL == item?.action) {
                                callDialViewModel.delNumTxt()
                                startDel()
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->

                            //手势结束时停止连续删除
                            endDel()
                    }
                    // Returning false leaves the event to the grid, so taps still reach the item
                    // click listener below; that listener ignores the delete key, so a tap on it
                    // deletes only once.
                    false
                }
                gridView.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        val item =
                            callDialAdapter.getItem(position)
                        // Digit keys append their title; an item with an empty title adds nothing.
                        if (CallDialItemInfo.ACTION_PRESS == item?.action) {
                            if (!TextUtils.isEmpty(item?.title)) {
                                callDialViewModel.appendNumTxt(item?.title)
                            }
                        } else if (CallDialItemInfo.ACTION_CALL == item?.action) {
                            val phone = callDialViewModel.getUIModel().numTxt
                            // Dialing is skipped when no number has been entered yet.
                            if (!TextUtils.isEmpty(phone)) {
                                val param = HashMap<String?, Any?>()
                                param.put(
                                    "phone",
                                    callDialViewModel.getUIModel().numTxt
                                )
                                WRouter.getInstance()
                                    .build(RoutePath.withParam("/action/callcenter/callphone", param))
                                    .navigation()
                            }
                        }
                    }
            }
        })
    }

}
