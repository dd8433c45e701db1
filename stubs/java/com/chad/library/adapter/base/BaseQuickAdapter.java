// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView adapter over a list
// (the caller's own list object) that inflates one row layout (or one per type via MultiTypeDelegate),
// hands each row to convert(), delivers item and item-child clicks, plays an optional first-appearance
// animation and asks for more data when the last row is bound (load-more).
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.animation.BaseAnimation;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private int mLayoutResId;
    private MultiTypeDelegate<T> multiTypeDelegate;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private boolean loading;
    private boolean loadMoreEnd;

    private BaseAnimation loadAnimation;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> delegate) {
        multiTypeDelegate = delegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    @Override
    public int getItemCount() {
        // Counts data rows only; the library also counts header, footer, empty and load-more rows,
        // none of which this stub has.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (multiTypeDelegate != null) {
            return multiTypeDelegate.getDefItemViewType(mData.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        int layoutId = multiTypeDelegate != null ? multiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        // Builds a plain BaseViewHolder and casts it to K; the library instead creates the
        // adapter's own K subclass by reflection, so a subclass holder is never built in this
        // stub.
        final K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        // Load-more is asked for when the last data row binds, with no footer row; the library
        // binds a separate load-more view showing loading, failed and ended states.
        if (position == mData.size() - 1) {
            requestLoadMore(holder.itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (loadAnimation != null && position > lastAnimatedPosition) {
            for (Animator animator : loadAnimation.getAnimators(holder.itemView)) {
                animator.setDuration(300).start();
            }
            lastAnimatedPosition = position;
        }
    }

    // Asks the listener for the next page once; loadMoreComplete()/loadMoreEnd() end the request.
    private void requestLoadMore(View row) {
        if (loadMoreListener == null || !loadMoreEnable || loading || loadMoreEnd) {
            return;
        }
        loading = true;
        row.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        loading = false;
        loadMoreEnd = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    public void openLoadAnimation(BaseAnimation animation) {
        loadAnimation = animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }
}
