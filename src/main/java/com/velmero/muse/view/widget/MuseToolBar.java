/*
 * Toolbar that, when built from XML attributes, adds a TitleBarView filling the whole bar and
 * styles it from the MuseToolBar styleable. The type attribute chooses a title-only bar, a bar
 * with a back-arrow left icon (the default), or no bar. Colours, tint, the right icon and the
 * visibility of each side come from further attributes read by index. Content insets are always
 * zeroed so the bar reaches both edges.
 */
package com.velmero.muse.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velmero.muse.R;

/**
 * 自定义toolBar加titlebar
 */
public class MuseToolBar extends Toolbar {
   //标题栏类型
    private static final int TYPE_NONE=0,TYPE_TITLE=1,TYPE_BACK=2;
    private TextView titleView;
    //title
    private TitleBarView titleBarView;

    /**
     * Without attributes no title bar is created, so a toolbar built this way gets null from
     * getTitleBarView, and setLeftOnClickListener does nothing.
     */
    public MuseToolBar(Context context) {
        super(context);
        applyAttributes(context,null);
    }

    public MuseToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context,attrs);
    }

    public MuseToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context,attrs);
    }

    private void applyAttributes(Context context,AttributeSet attributeSet){
        if(attributeSet != null){
            // Each attribute is fetched by its index in the styleable array, and the array is
            // recycled below once read.
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.MuseToolBar);
            String leftTitle=ta.getString(9);
            // A missing type attribute falls back to TYPE_BACK.
            int toolbarType=ta.getInt(8,TYPE_BACK);
            if (toolbarType==TYPE_TITLE){
                titleBarView=new TitleBarView(getContext());
                if (null!=leftTitle){
                    titleBarView.setTitle(leftTitle);
                }
                addView(titleBarView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            }else if (toolbarType == TYPE_BACK){
                titleBarView=new TitleBarView(getContext());
                if (null!=leftTitle){
                    titleBarView.setTitle(leftTitle);
                }
                titleBarView.setLeftIcon(R.drawable.svg_arrow_left);
                addView(titleBarView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            }

            // Styling runs only when a title bar was added; a missing colour falls back to
            // R.color.c_000000 for both side texts and for the title.
            if (null!=titleBarView){
            //颜色
            int titleColor=ta.getColor(4,context.getResources().getColor(R.color.c_000000));
            titleBarView.getTvRight().setTextColor(titleColor);

            //是否设置着色
            boolean tintColor=ta.getBoolean(6,true);
            titleBarView.getTvRight().setTintDrawableInTextColor(tintColor);
            // Both sides read the tint flag from the same index 6, which defaults to true.
            boolean tintColorLeft=ta.getBoolean(6,true);
            titleBarView.getTvLeft().setTintDrawableInTextColor(tintColorLeft);
            titleColor=ta.getColor(4,context.getResources().getColor(R.color.c_000000));
            titleBarView.getTvLeft().setTextColor(titleColor);

            //右边图片
            int resLeftIcon=ta.getResourceId(5,-1);
            if (resLeftIcon !=-1){
                titleBarView.setRightIcon(resLeftIcon);
            }

            //右边是否显示
            boolean rightVisible=ta.getBoolean(7,false);
            if (rightVisible){
                titleBarView.getTvRight().setVisibility(View.VISIBLE);
            }else {
                titleBarView.getTvRight().setVisibility(View.GONE);
            }

            //左边是否显示
            boolean leftVisible=ta.getBoolean(2,true);
            if (leftVisible){
                titleBarView.getTvLeft().setVisibility(View.VISIBLE);
            }else {
                titleBarView.getTvLeft().setVisibility(View.GONE);
            }

            //标题颜色
            titleColor=ta.getColor(10,context.getResources().getColor(R.color.c_000000));
            titleBarView.getTvTitle().setTextColor(titleColor);

            }

            ta.recycle();
        }
        // Runs even without attributes, so every toolbar drops its default start and end insets.
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
    }

    public TitleBarView getTitleBarView(){
        return titleBarView;
    }

    //左边按钮响应
    public void setLeftOnClickListener(OnClickListener listener){
        // Null listeners are ignored, so this cannot clear a left listener that was already set.
        if(null != titleBarView && null != listener){
            titleBarView.setOnClickLeftListener(listener);
        }
    }

}
