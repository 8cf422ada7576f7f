/*
 * Base activity for screens built from a presenter, view models, UI models and a data binding. In
 * onCreate it gets all of these through KArchReflect and seeds each view model's LiveData with the
 * UI model at the same index. It then observes two LiveData streams: model changes are pushed into
 * the binding, and UI events become progress dialogs, toasts, tip dialogs, finishes or fragment
 * switches. The presenter receives the view models and binding, follows the activity lifecycle and
 * decides first on back presses, back clicks, right clicks and new intents. Objects are matched to
 * binding variables by reflecting over the binding's setter names and parameter types.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tencent.shadow.core.runtime.ShadowActivity;
import com.wellatra.library.groups.common.util.StatusBarUtil;
import com.wellatra.library.groups.uis.toast.ToastUtil;
import com.wellatra.xcrm.module_mvpvm.BR;
import com.wellatra.xcrm.module_mvpvm.frame.base.ILayoutResId;
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel;
import com.wellatra.xcrm.module_mvpvm.frame.base.presenter.BasePresenter;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.ActivityEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.uievent.UIEvent;
import com.wellatra.xcrm.module_mvpvm.frame.base.viewmodel.BaseViewModel;
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KArchReflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class BaseMvpvmActivity extends ShadowActivity implements ILayoutResId {
    protected BasePresenter presenter;
    protected ViewDataBinding dataBinding;
    /**
     * Holds at most one dialog, because onShowProgress dismisses the previous one before it
     * creates the next and onHideProgress clears the reference.
     */
    private Dialog progressDialog;
    /**
     * This field is static, so one factory is shared by every activity of this type, and while it
     * is null onShowProgress shows nothing.
     */
    public static ICreateProgressDialog iCreateProgressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // API 26 rejects a fixed orientation on translucent or floating activities
        if (Build.VERSION.SDK_INT==26 && isTranslucentOrFloating()) {
            // Sets the orientation stored in ShadowActivity's mActivityInfo to unspecified, and it
            // must run before super.onCreate.
            fixOrientation();
        }

        super.onCreate(savedInstanceState);
        // On API 26 with a translucent or floating window, the override of setRequestedOrientation
        // turns this call into a no-op, so only other activities are locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The binding, view models and UI models must exist before the presenter is set up,
        // because the presenter is handed the view models and binding and the UI models become
        // binding variables.
        dataBinding = KArchReflect.initDataBinding(this);
        BaseViewModel[] viewModels = KArchReflect.initViewModel(this);
        BaseUIModel[] uiModels = KArchReflect.initUiModel(this);
        //  设置 viewModel LiveData 属性
        for (int i = 0; i < viewModels.length; i++) {
            // View model i is paired with UI model i, so initUiModel must return at least as many
            // entries as initViewModel, or this loop throws ArrayIndexOutOfBoundsException.
            viewModels[i].setLifecycleOwner(this);
            // Because the value is set before observe is called, the observer receives this UI
            // model as its first change once the activity is active, and it is bound through
            // onLiveDataChange.
            viewModels[i].getLiveData().setValue(uiModels[i]);
            viewModels[i].getLiveData().observe(this, new Observer<BaseUIModel>() {
                @Override
                public void onChanged(BaseUIModel baseUIModel) {
                    onLiveDataChange(baseUIModel);
                }
            });
            // UI events from every view model go to the same handler, which acts only on
            // ActivityEvent instances.
            viewModels[i].getUiEventLiveData().observe(this, new Observer<UIEvent>() {
                @Override
                public void onChanged(UIEvent uiEvent) {
                    onLiveDataUIEventChange(uiEvent);
                }
            });
        }
        presenter = KArchReflect.initPresenter(this);
        // This chain gives the presenter this activity, the view models and the binding before it
        // is registered as a lifecycle observer on the next line.
        presenter.init(this).setViewModels(viewModels).setViewDataBinding(dataBinding);
        // Removed again in onDestroy.
        getLifecycle().addObserver(presenter);
        // Binds each UI model, and then the presenter, to whichever binding setters accept their
        // types.
        bingdingVariables(getVariables(uiModels, presenter));
        setStatusBarOption();
    }

    private void setStatusBarOption(){
        // Subclasses that return false here keep the default status bar.
        if(isNeedSetStatusBar()){
            StatusBarUtil.setTranslucent(this, 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public Resources getResources() {
        //字体恒定大小
        Resources resources = super.getResources();
        // setToDefaults gives a font scale of 1.0, and because this update runs on every call,
        // text does not follow the system font size setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores every orientation request on API 26 with a translucent or floating window,
        // including the portrait request made in onCreate.
        if(Build.VERSION.SDK_INT==26 && isTranslucentOrFloating()){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onBackPressed() {
        // The presenter returns true to consume the back press, and only when it returns false
        // does the default handling run.
        boolean isConsume=presenter.onBackPressed();
        if(!isConsume){
            super.onBackPressed();
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window attribute set and the hidden
            // ActivityInfo.isTranslucentOrFloating check by reflection. If any step fails, the
            // exception is printed and false is returned, so the API 26 orientation handling is
            // skipped.
            int[] styleableRes = (int[]) Class
                    .forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // getDeclaredField finds the field only if ShadowActivity itself declares
            // mActivityInfo; on any failure the trace is printed and false is returned.
            Field field = ShadowActivity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the binding and detaches the presenter from the lifecycle, then dismisses any
        // progress dialog still showing so that no dialog outlives the activity.
        dataBinding.unbind();
        getLifecycle().removeObserver(presenter);
        onHideProgress();
    }

    protected void replaceFragment(int viewId, Fragment fragment, boolean needAnim, boolean addBackStack){
        // The transaction is committed synchronously with state loss allowed, so the change is in
        // place when the method returns even if the activity state was already saved; addFragment
        // and showHideFragment commit the same way.
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(viewId,fragment);
        if(addBackStack)transaction.addToBackStack(null);
        transaction.commitNowAllowingStateLoss();
    }

    protected void addFragment(int viewId, Fragment fragment, boolean needAnim, boolean addBackStack,Fragment... hideFragments){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // Null entries and fragments that are not yet added are skipped, so callers may pass them
        // without checking.
        if(hideFragments!=null){
            for (Fragment hideFragment:hideFragments ) {
                if(hideFragment!=null && hideFragment.isAdded()){
                    transaction.hide(hideFragment);
                }
            }
        }
        transaction.add(viewId,fragment);
        if(addBackStack)transaction.addToBackStack(null);
        transaction.commitNowAllowingStateLoss();
    }

    protected void showHideFragment(Fragment showFragment, boolean needAnim, boolean addBackStack,Fragment... hideFragments){
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        if(hideFragments!=null){
            for (Fragment hideFragment:hideFragments ) {
                if(hideFragment!=null && hideFragment.isAdded()){
                    transaction.hide(hideFragment);
                }
            }
        }
        // A null showFragment still commits the hides, so this method can also be used only to
        // hide fragments.
        if(showFragment!=null)transaction.show(showFragment);
        if(addBackStack)transaction.addToBackStack(null);
        transaction.commitNowAllowingStateLoss();
    }

    public void backClick(View v){
        // The View parameter lets this serve as a click handler, and if presenter.backClick
        // returns true the activity stays open.
        boolean isConsume=presenter.backClick();
        if(!isConsume){
            finish();
        }
    }

    public void rightClick(View v){
        presenter.rightClick(v);
    }

    public void onShowProgress(){
        // Dismisses any earlier dialog first, so repeated calls never leave an untracked dialog on
        // screen.
        onHideProgress();
        if(iCreateProgressDialog!=null){
            // The factory may return null, in which case nothing is shown and progressDialog stays
            // null.
            progressDialog=iCreateProgressDialog.onCreate(this);
            if(progressDialog!=null)progressDialog.show();
        }
    }

    public void onHideProgress(){
        if(progressDialog!=null)progressDialog.dismiss();
        progressDialog=null;
    }

    public boolean isProgressShowing(){
        if(progressDialog!=null)return progressDialog.isShowing();
        return false;
    }

    public void onLiveDataUIEventChange(UIEvent event){
        // Events that are not ActivityEvent instances are ignored.
        if(event instanceof ActivityEvent){
            ActivityEvent activityEvent= (ActivityEvent) event;
            switch (activityEvent.getEventType()){
                case UIEvent.SHOW_PROGRESS_DIALOG:
                    onShowProgress();
                    break;
                case UIEvent.DISMISS_PROGRESS_DIALOG:
                    onHideProgress();
                    break;
                case UIEvent.ACTIVITY_FINISH:
                    finish();
                    break;
                case UIEvent.ACTIVITY_FINISH_NO_ANIM:
                    finish();
                    // Calling overridePendingTransition with 0 and 0 right after finish drops the
                    // closing animation.
                    overridePendingTransition(0,0);
                    break;
                case UIEvent.TOAST:
                    ToastUtil.showCenter(activityEvent.getMessage());
                    break;
                case UIEvent.DIALOG_TIP:
                    AlertDialog.Builder builder=new AlertDialog.Builder(this);
                    builder.setMessage(activityEvent.getMessage());
                    // Shows a dialog with only the message and a single positive button, which
                    // just closes it.
                    builder.setPositiveButton("好的",null);
                    builder.show();
                    break;
                case UIEvent.SWITCH_FRAGMENT:
                    // Needs a container id above zero and a non-null fragment; otherwise the event
                    // is dropped without any change.
                    if(activityEvent.getFragmentLayoutId()!=null &&
                            activityEvent.getFragmentLayoutId()>0 && activityEvent.getFragment()!=null){
                        List<Fragment> hideFragments=new ArrayList<>();
                        // The hide list comes from the event when the event names any fragments;
                        // otherwise every fragment in the manager except the target is hidden. For
                        // example, if the manager holds A and B and the target is B with no hide
                        // list, A is hidden and B is shown.
                        if(activityEvent.getHideFragments()!=null && activityEvent.getHideFragments().size()>0){
                            hideFragments.addAll(activityEvent.getHideFragments());
                        }else{
                            List<Fragment> activityFragments=getSupportFragmentManager().getFragments();
                            if(activityFragments!=null && activityFragments.size()>0){
                                for (Fragment activityFragment :activityFragments ) {
                                    if(activityFragment!=activityEvent.getFragment())hideFragments.add(activityFragment);
                                }
                            }
                        }

                        // A fragment that is already added is only shown, while one that is not
                        // yet added is added into the container.
                        if(activityEvent.getFragment().isAdded()){
                            showHideFragment(activityEvent.getFragment(),false,false,
                                    hideFragments.toArray(new Fragment[hideFragments.size()]));
                        }else{
                            addFragment(activityEvent.getFragmentLayoutId(),activityEvent.getFragment(),
                                    false,false,hideFragments.toArray(new Fragment[hideFragments.size()]));
                        }
                    }
                    break;
                case UIEvent.REPLACE_FRAGMENT:
                    // Replaces whatever is in the container with the event's fragment and adds no
                    // back stack entry.
                    replaceFragment(activityEvent.getFragmentLayoutId(), activityEvent.getFragment(),
                            false, false);
                    break;
            }
        }
    }

    protected void onLiveDataChange(BaseUIModel baseUIModel){
        try{
            // Finds the binding setter for this UI model by type: any set method other than
            // setVariable with one parameter that accepts the model's class. Its name without set,
            // first letter lowercased, is looked up as a BR field. For example, setCallUIModel
            // gives callUIModel, BR.callUIModel is 10, so setVariable(10, model) runs.
            Method[] methods=dataBinding.getClass().getDeclaredMethods();
            if(methods!=null && methods.length>0){
                for (Method method:methods ) {
                    String methodName=method.getName();
                    if(methodName.startsWith("set") && !methodName.equals("setVariable")){
                        if(method.getParameterTypes().length==1 && method.getParameterTypes()[0].isAssignableFrom(baseUIModel.getClass())){
                            String endName=methodName.substring(3);
                            String beginNameChar=endName.substring(0,1).toLowerCase();
                            String endNameChar=endName.substring(1);

                            Field brField=BR.class.getDeclaredField(beginNameChar+endNameChar);
                            Integer brId= (Integer) brField.get(null);
                            // The check for an id above 0 excludes _all. The first setter that
                            // yields such an id wins, and because getDeclaredMethods returns
                            // methods in no fixed order, two setters that accept the same model
                            // may resolve either way.
                            if(brId!=null && brId>0){
                                setVariable(brId,baseUIModel);
                                break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // A setter whose derived name has no BR field throws NoSuchFieldException, which ends
            // the whole search without binding anything.
            e.printStackTrace();
        }
    }

    /**
     * Protected so subclasses can intercept each variable that onLiveDataChange pushes.
     */
    protected void setVariable(int id,Object value){
        dataBinding.setVariable(id,value);
    }

    private void bingdingVariables(Object[] variables){
        Method[] methods= dataBinding.getClass().getDeclaredMethods();
        // Maps each setter name to its parameter type, and an overloaded setter name keeps only
        // the last overload seen.
        HashMap<String,Class<?>> methodNameTypes=new HashMap<>();
        for (Method method:methods
             ) {
            if(method.getName().startsWith("set") && method.getParameterTypes().length==1){
                methodNameTypes.put(method.getName(),method.getParameterTypes()[0]);
            }
        }

        // Each variable is passed to every setter whose parameter type matches its class or is a
        // supertype of it, so one object may fill several binding variables. A setter that fails
        // has its trace printed, and the loop goes on.
        for(int i=0;i<variables.length;i++){
            Set<String> setNames=methodNameTypes.keySet();
            for (String setName:setNames) {
                Class<?> setParamType=methodNameTypes.get(setName);
                Class<?> variableClz=variables[i].getClass();
                if(setParamType.getName().equals(variableClz.getName())||setParamType.isAssignableFrom(variableClz)){
                    try{
                        Method setMethod = dataBinding.getClass().getDeclaredMethod(setName, methodNameTypes.get(setName));
                        setMethod.invoke(dataBinding,variables[i]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private Object[] getVariables(BaseUIModel[] uiModels,BasePresenter basePresenter){
        // One slot per UI model plus a final slot for the presenter, so two UI models give model0,
        // model1, presenter.
        Object[] variables=new Object[uiModels.length+1];
        for (int i = 0; i < variables.length; i++) {
            if(i==variables.length-1)variables[i]=basePresenter;
            else variables[i]=uiModels[i];
        }
        return variables;
    }

    protected boolean isNeedSetStatusBar(){
        return true;
    }

    /**
     * Factory stored in iCreateProgressDialog; it receives the activity as its context and may
     * return null.
     */
    public interface ICreateProgressDialog{
        Dialog onCreate(Context context);
    }
}
