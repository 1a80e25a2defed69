/*
 * Builds a bottom menu from one inflated layout: a list of text rows, an optional single header
 * row, a cancel button and a tappable blank area. Callers add rows with addItem or addMenuItem,
 * which append to two parallel lists. items feeds the adapter, and itemListeners holds the click
 * handler for the list position with the same index. show binds the adapter, wires the blank,
 * cancel and row clicks, starts entry animations and then shows the window. dismiss starts exit
 * animations, notifies the dismiss listener and closes. Row clicks pass through a 500 ms debounce
 * and close the menu after a non-null handler runs.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.CornerListView;
import com.velmero.muse.view.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuDialog extends BaseDialog {
    private Activity activity;
    private CornerListView listView;
    private View contentView;
    /**
     * Mirrors the value given to setCancelable. show reads it to decide whether a tap on the blank
     * area does anything.
     */
    private boolean cancelable = true;
    /**
     * Row data for the adapter; index i here is drawn as list row i, after any header.
     */
    private List<MenuItem> items;
    private View.OnClickListener cancelListener;
    private DismissListener dismissListener;
    private View headerView;
    private TextView headerTextView;
    /**
     * When set, this replaces the default dismiss on blank-area taps, but only while cancelable is
     * true.
     */
    private View.OnClickListener backgroundClickListener;
    //item点击事件，与列表位置一一对应，null 表示该条不可点击
    List<OnSingleClickListener> itemListeners;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Display settings for one row. colorRes is a colour resource, dimenRes is a dimension
     * resource applied as a pixel text size, and hideDivider hides the row's line view. toString
     * returns text, which is what the ArrayAdapter puts into the row's TextView.
     */
    public static class MenuItem {
        public String text;
        public int colorRes = R.color.c_000000;
        public int dimenRes = R.dimen.x32;
        public boolean hideDivider = false;

        public MenuItem() {
        }

        public MenuItem(String text, int colorRes, int dimenRes, boolean hideDivider) {
            this.text = text;
            this.colorRes = colorRes;
            this.dimenRes = dimenRes;
            this.hideDivider = hideDivider;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public PopupMenuDialog(Activity context, View view) {
        super(context, R.style.BottomMenuStyle);
        // Used for inflation, window sizing and animation loading; show does nothing while it is
        // null.
        activity = context;
        items = new ArrayList<>();
        itemListeners = new ArrayList<>();
        // The content is inflated here rather than in show, so addHeader and setCancelButton can
        // reach its views before the menu is first shown.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wl = activity.getWindowManager();
        Display display = wl.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Makes the window as wide as the default display, so the menu spans the screen
        // horizontally.
        params.width = display.getWidth();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Inflated without a parent; layout params are supplied when show calls setContentView.
        contentView = activity.getLayoutInflater().inflate(R.layout.popup_more_menu, null);
        listView = (CornerListView) contentView.findViewById(R.id.more_list);
    }

    public void addHeader(String content, OnSingleClickListener headerListener) {
        // Only one header is ever added. Later calls do nothing, and that includes leaving the
        // header text unchanged.
        if (listView.getHeaderViewsCount() < 1) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_head_item, null);
            headerTextView = (TextView) headerView.findViewById(R.id.tv);
            headerTextView.setText(content);
            if (null != headerListener) {
                headerTextView.setBackgroundResource(R.drawable.corner_listview_first);
                headerView.findViewById(R.id.head_layout).setOnClickListener(headerListener);
                listView.addHeaderView(headerView);
                // Inserting at index 0 shifts every row handler by one, matching ListView
                // positions, which count the header as position 0. With a header, the first item
                // is position 1 and its handler is at itemListeners index 1.
                itemListeners.add(0,headerListener);
            } else {
                headerView.findViewById(R.id.head_layout).setClickable(false);
                // Add a non selectable header view.
                listView.addHeaderView(headerView, null, false);
                // A null placeholder is still inserted so positions stay aligned. The header is
                // added as non-selectable, and the row click handler skips null entries anyway.
                itemListeners.add(0,headerListener);
            }
        }
    }

    /**
     * Acts only on the header text, and values other than VISIBLE, GONE and INVISIBLE are ignored.
     * If no header exists yet, the views are inflated but not added to the list.
     */
    public void setHeaderVisibility(int visibility) {
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.popup_menu_head_item, null);
        }
        if (headerTextView == null) {
            headerTextView = (TextView) headerView.findViewById(R.id.tv);
        }
        if (visibility == View.VISIBLE) {
            headerTextView.setVisibility(View.VISIBLE);
        } else if (visibility == View.GONE) {
            headerTextView.setVisibility(View.GONE);
        } else if (visibility == View.INVISIBLE) {
            headerTextView.setVisibility((View.INVISIBLE));
        }
    }

    /**
     * 设置Cancel菜单
     */
    public void setCancelButton(String title, final View.OnClickListener listener) {
        // A null title keeps the layout's text. The listener is attached only in show, so a call
        // made while the menu is visible takes effect at the next show.
        TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        if (title != null) {
            mTvCancel.setText(title);
        }
        cancelListener = listener;
    }

    /**
     * 设置点击背景监听
     */
    public void setBackgroundClickListener(final View.OnClickListener listener) {
        backgroundClickListener = listener;
    }

    /**
     * 隐藏菜单时的监听
     */
    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setCancelable(boolean cancel) {
        // Keeps the base dialog's cancel behaviour and the local flag in step.
        super.setCancelable(cancel);
        cancelable = cancel;
    }

    /**
     * 添加新的菜单条目
     *
     * @param text
     * @param listener list条目的点击事件，不是Cancel菜单
     */
    public void addItem(String text, OnSingleClickListener listener) {
        // Uses the MenuItem defaults for colour, size and divider. A null listener makes the row
        // unclickable.
        MenuItem item = new MenuItem();
        item.text = text;
        items.add(item);
        itemListeners.add(listener);
    }

    /**
     * 添加新的菜单条目
     *
     * @param menuItem
     * @param listener list条目的点击事件，不是Cancel菜单
     */
    public void addMenuItem(MenuItem menuItem, OnSingleClickListener listener) {
        // Items without text are dropped together with their listener, so the two lists keep the
        // same length.
        if(menuItem == null || menuItem.text == null) return;
        items.add(menuItem);
        itemListeners.add(listener);
    }

    @Override
    public void show() {
        // Calling show while the menu is visible does nothing, so the adapter and handlers are not
        // rebound during display.
        if (isShowing()) {
            return;
        }
        // With no items, or with a null activity, nothing is shown, even if a header was added.
        if (items.size() > 0) {
            if (activity != null) {
                // A new adapter is built on each show over the live items list, so rows added
                // since the last show appear.
                MenuItemAdapter<MenuItem> menuAdapter =
                        new MenuItemAdapter<>(activity, R.layout.popup_more_menu_item, R.id.tv, items);
                listView.setAdapter(menuAdapter);

                // Start bottom menu view animation
                final RelativeLayout menu = (RelativeLayout) contentView.findViewById(R.id.menu_rlyt);
                menu.clearAnimation();
                Animation menuInAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_menu_view_in);
                menu.setAnimation(menuInAnimation);

                // Start background view animation
                final View blank = contentView.findViewById(R.id.blank_llyt);
                blank.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                blank.clearAnimation();
                Animation blankInAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_menu_blank_llyt_in);
                // setFillAfter keeps the blank area at the animation's end state once it finishes.
                blankInAnimation.setFillAfter(true);
                blank.setAnimation(blankInAnimation);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                // setContentView runs on every show with a fill-parent size, attaching the same
                // content view each time.
                setContentView(contentView, params);

                // When not cancelable, the blank area gets no listener; the base
                // setCancelable(false) was already applied in setCancelable.
                if (cancelable) {
                    if (backgroundClickListener != null) {
                        blank.setOnClickListener(backgroundClickListener);
                    } else {
                        blank.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                } else {
                    blank.setOnClickListener(null);
                }

                View mTvCancel = contentView.findViewById(R.id.tv_cancel);
                // A custom cancel listener replaces the default and does not dismiss the menu by
                // itself.
                if (cancelListener != null) {
                    mTvCancel.setOnClickListener(cancelListener);
                } else {
                    mTvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // A new debounced listener is made per show, so its last-click time starts at zero
                // each time the menu opens.
                listView.setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position includes the header when one exists, which is why itemListeners
                        // holds a header entry at index 0. Out-of-range or null entries are
                        // ignored and leave the menu open.
                        if (position >= 0 && position < itemListeners.size() && itemListeners.get(position) != null) {
                            // The handler runs before dismiss, so it sees the menu still showing.
                            itemListeners.get(position).onSingleClick(view);
                            //关闭item对话框
                            dismiss();
                        }
                    }
                });

                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Prevents the exit animations and the dismiss listener from running twice.
        if (!isShowing()) {
            return;
        }
        // Play bottom menu view out animation
        final RelativeLayout menu = (RelativeLayout) contentView.findViewById(R.id.menu_rlyt);
        menu.clearAnimation();
        Animation menuOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_menu_view_out);
        // Fill-after holds the menu at its final exit position once the animation ends.
        menuOutAnimation.setFillAfter(true);
        menu.startAnimation(menuOutAnimation);

        // Play background view out animation
        FrameLayout blank = (FrameLayout) contentView.findViewById(R.id.blank_llyt);
        blank.clearAnimation();
        Animation blankOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottom_menu_blank_llyt_out);
        blankOutAnimation.setFillAfter(true);
        blank.startAnimation(blankOutAnimation);

        // The listener is called before the base dismiss, while isShowing still returns true.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }


    /**
     * Inner adapter that styles each row from the outer items list by position. It relies on being
     * built over that same list so the indexes match.
     */
    private class MenuItemAdapter<T> extends ArrayAdapter<T> {

        private MenuItemAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View convertedView = super.getView(position, convertView, parent);
            // ArrayAdapter receives positions without the header offset, so items.get(position) is
            // the row's own entry.
            int colorRes = items.get(position).colorRes;
            int dimenRes = items.get(position).dimenRes;
            boolean hideDivider = items.get(position).hideDivider;

            ((TextView) convertedView.findViewById(R.id.tv)).setTextColor(getContext().getResources().getColor(colorRes));
            ((TextView) convertedView.findViewById(R.id.tv)).setBackgroundResource(R.drawable.corner_listview_first);
            ((TextView) convertedView.findViewById(R.id.tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(dimenRes));
            // The else branch restores the line view because convertView may be a recycled row
            // whose divider was hidden earlier.
            if (hideDivider) {
                convertedView.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                convertedView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            return convertedView;
        }
    }

    /**
     * 防抖点击事件监听器
     * <p>
     * 在监听器上增加500ms点击限制，不受过快频率点击的影响
     */
    abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {
        private static final int CLICK_INTERVAL_MS = 500;
        private long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long currentTime = System.currentTimeMillis();
            // Compares only against the last accepted click. Clicks at 1000, 1300 and 1600 ms fire
            // at 1000 and 1600, because 300 is not over 500 but 600 is. The first click passes
            // because lastClickTime starts at 0, and Math.abs also lets a click through when the
            // clock has moved back by more than 500 ms.
            if (Math.abs(currentTime - lastClickTime) > CLICK_INTERVAL_MS) {
                lastClickTime = currentTime;
                onItemSelected(parent, view, position, id);
            }
        }

        public abstract void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
