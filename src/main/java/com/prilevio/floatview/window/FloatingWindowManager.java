/*
 * Puts a draggable logo button into an activity's window through the WindowManager and, once menu
 * items are set, toggles a function menu next to it. initFloatingView builds the button inside an
 * EEEBaseRelativeLayout, sizes it from the screen, adds it as a sub-window and wires the click and
 * move listeners from setListener. A click either enlarges the button and shows the
 * EfunFuctionViewGroup menu through popWindowShow, or shrinks it to three-quarter size and
 * dismisses the menu. Dragging rewrites the shared mWindowParams, clamped between the status bar
 * and the navigation bar. windowManagerStop and windowManagerRestart hide and restore the layout
 * and reopen the menu if it was open, and windowManagerFinish removes both views and drops the
 * singleton.
 */
package com.prilevio.floatview.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.core.base.utils.ResUtil;
import com.core.base.utils.ScreenHelper;
import com.prilevio.floatview.window.bean.FloatItemBean;
import com.prilevio.floatview.window.listener.EfunFloatCallBackListener;
import com.prilevio.floatview.window.listener.EfunPopItemClickListener;
import com.prilevio.floatview.window.listener.EfunViewMoveListener;
import com.prilevio.floatview.window.view.EEEBaseRelativeLayout;
import com.prilevio.floatview.window.view.EfunFloatingBtn;
import com.prilevio.floatview.window.view.EfunFuctionViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 1、调用initFloatingView初始化
 * 2、调用setPopItemClickListener传入回调listener
 * 3、调用setFloatItems传入ArrayList<FloatItemBean>
 */
public class FloatingWindowManager {

    /**
     * Lazily created singleton instance; windowManagerFinish sets it back to null, so the next
     * getInstance call builds a fresh manager with no views attached.
     */
    private static FloatingWindowManager wm = null;
    //非窗口化
    private boolean isFullWindows = false;
    //是否有虚拟软件按键
    private boolean isHasNavigationBar = false;
    /**
     * Records in windowManagerStop whether the menu was open, so windowManagerRestart knows
     * whether to show it again.
     */
    private boolean floatItemInShow = false;

    /**
     * Log tag used by most log calls in this class.
     */
    public static final String FloatingBtn = "FloatingBtn";
    //window manager用于添加自定义view
    WindowManager mWindowManager = null;
    /**
     * Shared position and size of the button window; the move listener, popWindowShow and
     * reSettingFloatBtn all read or write these x and y values.
     */
    WindowManager.LayoutParams mWindowParams = null;
    // 自定义浮动按钮
    private EfunFloatingBtn floatBtn;
    /**
     * Reused for every resize of the button, toggling between 1.3 and 0.75 times logoSize.
     */
    RelativeLayout.LayoutParams floatBtnLayoutParams;
    // 自定义浮动按钮的监听
    private EfunPopItemClickListener listener;
    // 然后再添加到这个Relativelayout
    private EEEBaseRelativeLayout floatLayout;
    //加载功能项布局
    private EfunFuctionViewGroup fuctionViewGroup;
    /**
     * Menu items; while this is null or empty, clicks only log and no menu is built or shown.
     */
    private ArrayList<FloatItemBean> beans;
    public Context context;
    public Activity activity;
    private ScreenHelper screenHelper;
    /**
     * Invoked at the start of every windowManagerRestart call, whether or not the layout was
     * hidden.
     */
    private EfunFloatCallBackListener floatCallback;
    //浮动按钮大小
    int logoSize;
    //屏幕宽高
    int screenWidth = 0;
    /**
     * Both values come from ScreenHelper and are refreshed by updateSceenParams on configuration
     * changes; the navigation and status bar heights are not refreshed there.
     */
    int screenHeight = 0;
    //底部虚拟按钮高度
    private int navigationBarHeight;
    //状态栏高度
    private int statusBarHeight;
    //移动次数
    int moveCount = 0;
    /**
     * 采用单例模式保证了当前的WINDOW MANAGER的唯一性
     */
    private FloatingWindowManager() {
    }

    /**
     * Creates the instance on first call and returns the same one until windowManagerFinish clears
     * it.
     */
    public static FloatingWindowManager getInstance() {
        if (wm == null) {
            wm = new FloatingWindowManager();
        }
        return wm;
    }


    /**
     * The context and activity fields are updated on every call, but the rest runs only the first
     * time, because once mWindowManager is set the method returns early. Items passed to
     * setFloatItems before this call let popWindowInit prepare the menu here; otherwise it is
     * built on the first click.
     */
    public void initFloatingView(final Activity context, int x, int y, EfunPopItemClickListener listener) {
        this.context = context;
        this.activity = context;
        if(mWindowManager!=null)
            return;
        this.listener = listener;
        screenHelper = new ScreenHelper(context);
        screenWidth = screenHelper.getScreenWidth();
        screenHeight = screenHelper.getScreenHeight();
        // Both bar heights are measured only here and later serve as the drag limits in the move
        // listener.
        navigationBarHeight = getNavigationBarHeight(context);
        statusBarHeight = getStatusHeight(context);
        // Passed to reCreatePop when the menu is shown, together with the navigation bar height.
        isHasNavigationBar = checkDeviceHasNavigationBar(context);
        Log.i(FloatingBtn,"isHasNavigationBar:"+isHasNavigationBar);
        mWindowManager = context.getWindowManager();

        //小窗view
        floatLayout = new EEEBaseRelativeLayout(this.context);
        //悬浮按钮布局管理器
        floatBtnLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatBtn = new EfunFloatingBtn(this.context);//布局按钮
        floatBtn.setAlpha(225);
        floatBtn.setClickable(true);
        floatBtn.setSceenWidth(screenWidth);
        floatBtn.setSceenHeight(screenHeight);
        // The button edge is 10% of the shorter screen side: a 1080 by 1920 portrait screen gives
        // logoSize 108.
        if(screenHelper.isPortrait()){
            logoSize = (int) (screenWidth * 0.1);
        }else{
            logoSize = (int) (screenHeight * 0.1);
        }
        // Must run after logoSize is set, because the listeners size the button from it.
        setListener();

        //设置按钮图标
        Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(),
                this.context.getResources().getIdentifier("efun_function_logo_icon", "drawable", this.context.getPackageName()));
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        floatBtn.setBackgroundDrawable(drawable);

        // Has to follow the logoSize calculation, since the window is sized as logoSize times 1.3;
        // with logoSize 108 that is 140 pixels square.
        mWindowParams = getCricleButtonParams(x, y);
        // 加载浮动按钮点击后加载
        popWindowInit(this.context,logoSize);
        floatLayout.addView(floatBtn, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindowManager.addView(floatLayout, mWindowParams);
        // On rotation the screen size is reread and pushed to the button and, if it exists, to the
        // menu, so their bounds follow the new orientation.
        floatLayout.setChangedListener(new EEEBaseRelativeLayout.ConfigurationChangedListener(){

            @Override
            public void onConfigurationChanged(Configuration newConfiguration) {
                updateSceenParams();
                floatBtn.setSceenWidth(screenWidth);
                floatBtn.setSceenHeight(screenHeight);
                if(fuctionViewGroup!=null){
                    fuctionViewGroup.setPixelsX(screenWidth);
                    fuctionViewGroup.setPixelsY(screenHeight);
                }
            }
        });
    }

    private void setListener() {
        floatBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Safe cast because this listener is only set on floatBtn.
                EfunFloatingBtn btn = (EfunFloatingBtn) v;
                Log.i("FloatingWindowManager","click");
                // The toast only warns; the click goes on and can still show the menu with a null
                // listener.
                if (listener == null) {
                    Toast.makeText(context, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
                }
                if(beans!=null&&beans.size()>0) {
                    // Open menu: close it, switch to the click icon, shrink to 75% of logoSize (81
                    // pixels for 108), make the button draggable again and lower its alpha.
                    if (fuctionViewGroup != null && fuctionViewGroup.isShowPop()) {
                        // 消失
                        if (fuctionViewGroup != null) {
                            fuctionViewGroup.popDismiss();
                        }
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                                context.getResources().getIdentifier("efun_function_logo_icon_click", "drawable", context.getPackageName()));
                        BitmapDrawable drawable = new BitmapDrawable(bmp);
                        floatBtnLayoutParams.width = (int) (logoSize * 0.75);
                        floatBtnLayoutParams.height = (int) (logoSize * 0.75);
                        floatBtn.setLayoutParams(floatBtnLayoutParams);
                        // Pushes the window params again so the window manager lays out the
                        // resized button.
                        mWindowManager.updateViewLayout(floatLayout, mWindowParams);
                        floatBtn.setBackgroundDrawable(drawable);
                        btn.allowMove(true);
                        btn.setAlpha(127);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                                context.getResources().getIdentifier("efun_function_logo_icon", "drawable", context.getPackageName()));
                        BitmapDrawable drawable = new BitmapDrawable(bmp);
                        floatBtnLayoutParams.width = (int) (logoSize * 1.3);
                        floatBtnLayoutParams.height = (int) (logoSize * 1.3);
                        floatBtn.setLayoutParams(floatBtnLayoutParams);
                        floatBtn.setBackgroundDrawable(drawable);
                        popWindowShow(context, logoSize);
                        // Runs after popWindowShow, so the button layout is attached to the window
                        // manager after the menu has been shown.
                        reSettingFloatBtn();
                        btn.allowMove(false);
                        btn.setAlpha(225);
                    }
                }

            }
        });

        // Positions the button window from the deltas reported by the button, then clamps it to
        // the screen and applies it.
        floatBtn.setOnEfunMoveListener(new EfunViewMoveListener() {

            @Override
            public void move(EfunFloatingBtn view, int x, int y, boolean isUp) {

                Log.i(FloatingBtn, "imageview end move x=:"+x+"  y="+y);
                // A report counts as a real move when the Manhattan distance is over 20; for
                // example dx 15 and dy 10 gives 25 and increments moveCount.
                if(Math.abs(x)+Math.abs(y)>20){
                    moveCount++;
                }
                // A release after a large move, or after five or more counted moves, shrinks the
                // button and resets the counter; in that case x is assigned directly instead of
                // added, while y is added in both branches.
                if(isUp&&(Math.abs(x)+Math.abs(y)>20||moveCount>=5)){
                    moveCount = 0;
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier("efun_function_logo_icon_click", "drawable", context.getPackageName()));
                    BitmapDrawable drawable = new BitmapDrawable(bmp);
                    floatBtnLayoutParams.width = (int) (logoSize * 0.75);
                    floatBtnLayoutParams.height = (int) (logoSize * 0.75);
                    floatBtn.setLayoutParams(floatBtnLayoutParams);
                    floatBtn.setBackgroundDrawable(drawable);
                    mWindowParams.x = x;
                } else {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier("efun_function_logo_icon", "drawable", context.getPackageName()));
                    BitmapDrawable drawable = new BitmapDrawable(bmp);
                    floatBtn.setBackgroundDrawable(drawable);
                    mWindowParams.x = mWindowParams.x+x;
                }
                mWindowParams.y = mWindowParams.y+y;
                //x、y点为浮动布局按钮左上角位置
                //修改WindowManager.LayoutParams中的x，y坐标，
                //即移动了浮动按钮。
                if(screenHelper.isPortrait()){
                    if(mWindowParams.x>=(screenWidth)){
                        mWindowParams.x = screenWidth;
                    }
                    if(mWindowParams.y>=(screenHeight-navigationBarHeight)){
                        mWindowParams.y = screenHeight-navigationBarHeight;
                    }

                }else{
                    if(mWindowParams.x>=(screenWidth-navigationBarHeight)){
                        mWindowParams.x = screenWidth-navigationBarHeight;
                    }
                }
                // In both orientations the top limit is the status bar height, which is 0 when
                // that height could not be read.
                if(mWindowParams.y<=statusBarHeight){
                    mWindowParams.y = statusBarHeight;
                }
                Log.i(FloatingBtn,"mWindowParams:x="+mWindowParams.x+"-- mWindowParams:y="+mWindowParams.y);
                mWindowManager.updateViewLayout(floatLayout, mWindowParams);
            }
        });
    }

    /**
     * Builds the button window params: top-left gravity so x and y are offsets from the top-left
     * corner, a sub-window type, and flags that keep the window from taking focus while letting
     * outside touches reach the activity.
     */
    private WindowManager.LayoutParams getCricleButtonParams(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.width = (int) (logoSize*1.3);
        params.height = (int) (logoSize*1.3);
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return params;
    }


    /**
     * Prepares the menu ahead of the first click when items are already set; createPop runs only
     * when the menu group reports it must be created or recreated.
     */
    private void popWindowInit(Context context,int logoSize) {
        if(beans!=null&&beans.size()>0){
            if(fuctionViewGroup==null){
                Log.i(FloatingBtn, "fuctionViewGroup == null");
                fuctionViewGroup = new EfunFuctionViewGroup(context,beans,screenWidth,screenHeight);
            }
            if(fuctionViewGroup.isMustCreate()||fuctionViewGroup.isCreatedAgain()){
                Log.i(FloatingBtn, "popWindowisMustCreate");
                fuctionViewGroup.createPop(logoSize, listener,mWindowManager,mWindowParams.x,mWindowParams.y);
            }
        }
    }

    /**
     * Creates the menu group on demand, builds its pop when needed, repositions it for the current
     * window position and bar sizes, and shows it anchored to floatBtn.
     */
    private void popWindowShow(Context context,int logoSize) {
        if(beans!=null&&beans.size()>0) {
            if (fuctionViewGroup == null) {
                Log.e(FloatingBtn, "---->new EfunFuctionViewGroup");
                fuctionViewGroup = new EfunFuctionViewGroup(context, beans,screenWidth,screenHeight);
            }
            if (fuctionViewGroup.isMustCreate()||fuctionViewGroup.isCreatedAgain()) {
                fuctionViewGroup.createPop(logoSize, listener, mWindowManager, mWindowParams.x, mWindowParams.y);
            }
            fuctionViewGroup.reCreatePop(mWindowParams.x, mWindowParams.y,navigationBarHeight,isFullWindows,isHasNavigationBar);
            fuctionViewGroup.showPop(floatBtn, mWindowParams.x, mWindowParams.y, mWindowManager);
        }
    }

    /**
     * Removes the button layout and the menu layout from the window manager and clears the
     * singleton; any exception along the way is swallowed, so later steps are skipped silently.
     */
    public void windowManagerFinish() {
        Log.e(FloatingBtn, "========windowManagerFinish====");
        try{
            if (mWindowManager != null) {
                if (floatLayout != null) {
                    mWindowManager.removeViewImmediate(floatLayout);
                }
                // The menu layout is dismissed and emptied before removal, and only when the group
                // and its layout exist.
                if (fuctionViewGroup != null&& fuctionViewGroup.getFloatButtonLinearLayout() != null) {
                    fuctionViewGroup.popDismiss();
                    fuctionViewGroup.getFloatButtonLinearLayout().removeAllViews();
                    mWindowManager.removeViewImmediate(fuctionViewGroup.getFloatButtonLinearLayout());
                }
            }
            if (wm != null) {
                wm = null;
            }
        } catch(Exception exception) {

        }
    }

    /**
     * Detaches and re-adds the button layout with the current params; both calls need the layout
     * to be attached already, as it is after initFloatingView.
     */
    private void reSettingFloatBtn() {
        if ((mWindowManager != null) && (floatLayout != null)) {
            Log.e(FloatingBtn, "===reSettingFloatBtn()");
            mWindowManager.removeViewImmediate(floatLayout);
            mWindowManager.addView(floatLayout, mWindowParams);
        }
    }

    /**
     * Hides the button layout and closes the menu, first saving whether it was open; if isShowPop
     * throws, the menu is treated as closed.
     */
    public void windowManagerStop() {
        if(floatLayout!=null){
            if(fuctionViewGroup!=null){
                try {
                    floatItemInShow = fuctionViewGroup.isShowPop();
                } catch (Exception e) {
                    floatItemInShow = false;
                }
            }else{
                floatItemInShow = false;
            }
            floatLayout.setVisibility(View.GONE);
            if(floatItemInShow) {
                fuctionViewGroup.popDismiss();
            }
        }
    }

    /**
     * Undoes windowManagerStop: only a layout in GONE state is made visible again, and the menu is
     * reshown only if it was open at stop time and items exist.
     */
    public void windowManagerRestart(Context context) {
        if(floatCallback!=null)
            floatCallback.callBack();
        if(floatLayout!=null&&floatLayout.getVisibility()==View.GONE) {
            floatLayout.setVisibility(View.VISIBLE);
            if(floatItemInShow) {
                if(beans!=null&&beans.size()>0) {
                    popWindowShow(context, logoSize);
                }
            }
        }
    }

    /**
     * Collapses the menu the same way as a click on an open menu, but without checking whether it
     * is open; it needs initFloatingView to have run, because it uses context, the layout params
     * and the window manager.
     */
    public void setFloatHide() {
        // 消失
        if (fuctionViewGroup != null) {
            fuctionViewGroup.popDismiss();
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier("efun_function_logo_icon_click", "drawable", context.getPackageName()));
        BitmapDrawable drawable = new BitmapDrawable(bmp);
        floatBtnLayoutParams.width = (int) (logoSize * 0.75);
        floatBtnLayoutParams.height = (int) (logoSize * 0.75);
        floatBtn.setLayoutParams(floatBtnLayoutParams);
        mWindowManager.updateViewLayout(floatLayout, mWindowParams);
        floatBtn.setBackgroundDrawable(drawable);
        floatBtn.allowMove(true);
        floatBtn.setAlpha(127);
    }

    /**
     * 设置非窗口Activity的回调
     *
     * @param callBack
     */
    public void setFloatCallBackListener(EfunFloatCallBackListener callBack) {
        this.floatCallback = callBack;
    }

    /**
     * 设置列表item的点击事件
     *
     * @param listener
     */
    public void setPopItemClickListener(EfunPopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list reference as given; the menu group is created from the list held at its
     * first creation.
     */
    public void setFloatItems(ArrayList<FloatItemBean> beans) {
        this.beans = beans;
    }

    /**
     * 获取底部虚拟按钮的高度
     * @param context
     * @return
     */
    private int  getNavigationBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        Log.d(FloatingBtn,"Navi height:"+result);
        return result;
    }

    /**
     * Reflects on the platform's internal dimen class to get the id stored in its
     * status_bar_height field, then converts that id to pixels; any failure, or an id of 0,
     * returns 0.
     */
    private static int getStatusHeight(Context context) {

        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = null;
            if (clazz != null) {
                object = clazz.newInstance();
            }
            int height = 0;
            if (object != null) {
                height = Integer.parseInt(clazz
                        .getField("status_bar_height").get(object).toString());
            }
            if (height != 0) {
                statusHeight = context.getResources().getDimensionPixelSize(height);
            }
        } catch (Exception e) {
            Log.d(FloatingBtn,"Status height is not get!");
        }
        Log.d(FloatingBtn,"Status height"+statusHeight);
        return statusHeight;
    }

    /**
     * Plays the exit animation found by name through ResUtil on the button; its listener has empty
     * callbacks, so nothing else happens when it ends.
     */
    private void addGoLeftAnimation(Context context) {
        Animation ani = AnimationUtils.loadAnimation(context, ResUtil.findAnimIdByName(context, "efun_pd_exit_go"));
        ani.setAnimationListener(new GoAnimationListener());
        floatBtn.startAnimation(ani);
    }

    /**
     * Same pattern as addGoLeftAnimation with the back animation and its own empty listener.
     */
    private void addBackLeftAnimation(Context context) {
        Animation ani = AnimationUtils
                .loadAnimation(context, ResUtil.findAnimIdByName(context, "efun_pd_exit_back"));
        ani.setAnimationListener(new BackAnimationListener());
        floatBtn.startAnimation(ani);
    }


    /**
     * Every callback body is empty.
     */
    private class GoAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

    }

    /**
     * Every callback body is empty, like GoAnimationListener.
     */
    private class BackAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }
    }
    //check device has  virtual NavigationBar
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }
    /**
     * Rebuilds ScreenHelper from the stored activity so width and height match the current
     * orientation; logoSize and the bar heights keep their initial values.
     */
    public void updateSceenParams(){
        screenHelper = new ScreenHelper(this.activity);
        screenWidth = screenHelper.getScreenWidth();
        screenHeight = screenHelper.getScreenHeight();
    }

}
