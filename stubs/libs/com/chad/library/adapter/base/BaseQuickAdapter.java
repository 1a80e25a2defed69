// Stand-in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) BaseQuickAdapter: a RecyclerView adapter over a
// data list with convert(), header views, an empty view, load-more rows (LoadMoreView states), item,
// item-child and long clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The position of the item in the data list, -1 if absent. */
    public int getItemPosition(T item) {
        return mData.indexOf(item);
    }

    public void setData(List<T> data) {
        setNewData(data);
    }

    /** The list becomes the adapter's data (null: an empty list). */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    /** Removes the data item at the position (data index, headers not counted). */
    public void remove(int position) {
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    // ---- header and empty view ----

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1 && emptyShown() == 0) {
            notifyItemInserted(0);
        }
        return headerLayout.indexOfChild(header);
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0 && emptyShown() == 0) {
            notifyItemRemoved(0);
        }
    }

    public void setEmptyView(View emptyView) {
        boolean first = emptyLayout == null;
        if (first) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams own = emptyView.getLayoutParams();
            if (own != null) {
                params.width = own.width;
                params.height = own.height;
            }
            emptyLayout.setLayoutParams(params);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (first && mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    private int emptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    // ---- recycler view and listeners ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just replaces the stored list here, while BRVAH's
        // bindToRecyclerView throws when a list is already bound.
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, holder.getLayoutPosition() - getHeaderLayoutCount());
        }
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        loadMoreEnabled = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(loadMorePosition());
        } else if (before == 0 && after == 1) {
            loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(loadMorePosition());
        }
    }

    /**
     * Turns load-more off when the rows shown so far don't fill the list, so a short first page
     * does not ask for a second one. Checked once the list has laid out the current rows.
     */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView list = recyclerView;
        if (list == null || mData.isEmpty() || !(list.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        list.post(() -> {
            int last = manager.findLastCompletelyVisibleItemPosition();
            if (manager.findFirstCompletelyVisibleItemPosition() == 0 && last + 1 >= getItemCount()) {
                setEnableLoadMore(false);
            }
        });
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(loadMorePosition());
        }
    }

    public int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && !mData.isEmpty() ? 1 : 0;
    }

    private int loadMorePosition() {
        return getHeaderLayoutCount() + mData.size();
    }

    private void requestLoadMore() {
        loadMoreStatus = LoadMoreView.STATUS_LOADING;
        Runnable request = () -> {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMoreRequested();
            }
        };
        // not while the list is laying out the row that asked
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (emptyShown() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown() == 1) {
            return EMPTY_VIEW;
        }
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int adjusted = position - header;
        if (adjusted < mData.size()) {
            return getDefItemViewType(adjusted);
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                detach(headerLayout);
                return createBaseViewHolder(headerLayout);
            case EMPTY_VIEW:
                detach(emptyLayout);
                return createBaseViewHolder(emptyLayout);
            case LOADING_VIEW:
                return createLoadMoreHolder(parent);
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
                return holder;
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    private K createLoadMoreHolder(ViewGroup parent) {
        if (loadMoreView == null) {
            // no LoadMoreView given: an empty row that still asks for the next page
            View blank = new View(parent.getContext());
            // BRVAH itself starts with a SimpleLoadMoreView, so its load-more row is visible; in
            // this stub a null loadMoreView gives a zero-height row instead.
            blank.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return createBaseViewHolder(blank);
        }
        K holder = createBaseViewHolder(parent, loadMoreView.getLayoutId());
        holder.itemView.setOnClickListener(v -> {
            if (loadMoreStatus == LoadMoreView.STATUS_FAIL) {
                loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
                notifyItemChanged(loadMorePosition());
            }
        });
        return holder;
    }

    private void bindViewClickListener(final K holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v ->
                    onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v ->
                    onItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
                requestLoadMore();
            }
            if (loadMoreView != null) {
                loadMoreView.convert(holder, loadMoreStatus);
            }
        } else if (!isFixedViewType(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // header, empty and load-more rows take the whole width of a grid
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }
}
