/*
 * Binds a grid of pictures for the picker. Each cell loads its picture from the file path and
 * shows a check mark whose state comes from the shared selected list, matched by path. Tapping the
 * picture calls the listener with the current adapter position. Tapping the check mark adds or
 * removes the picture within maxCount and notifies observers. The check mark is hidden in
 * single-select mode.
 */
package com.wellebex.imageselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.imageselect.listener.OnRecyclerViewClickListener;

import java.util.List;

/**
 * 图片网格：点图片回调条目点击；多选时点勾选框选中或取消（最多maxCount张）
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {

    private final Context context;
    /**
     * Pictures shown in the grid. The list is held by reference, so outside changes appear after
     * this adapter is notified.
     */
    private final List<ImageFolderBean> images;
    private final boolean singleSelect;
    private final int maxCount;
    /**
     * May be null, in which case picture taps are ignored.
     */
    private OnRecyclerViewClickListener listener;

    public ImageGridAdapter(Context context, List<ImageFolderBean> images, boolean singleSelect, int maxCount) {
        this.context = context;
        this.images = images;
        this.singleSelect = singleSelect;
        this.maxCount = maxCount;
    }

    public void setOnClickListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * 已选图片（与ImageSelectObservable共享）
     */
    public List<ImageFolderBean> getSelectlist() {
        // Returns the singleton's live list, so changes made through it are seen by every screen
        // that reads it.
        return ImageSelectObservable.getInstance().getSelectImages();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageFolderBean image = images.get(position);
        ImageLoader.getInstance().displayImage("file://" + image.getPath(), holder.photoIv);
        holder.photoCheckTV.setVisibility(singleSelect ? View.GONE : View.VISIBLE);
        // Selection state is recomputed on every bind because holders are recycled between
        // pictures.
        holder.photoCheckTV.setSelected(indexOfSelected(image) >= 0);
        holder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than bind time, so it stays
                    // correct after items move. It can be NO_POSITION (-1) when the holder is
                    // detached.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.photoCheckTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the picture captured at bind time for this holder.
                int index = indexOfSelected(image);
                if (index >= 0) {
                    getSelectlist().remove(index);
                } else if (getSelectlist().size() >= maxCount) {
                    Toast.makeText(context, context.getString(R.string.photo_max_count, maxCount), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getSelectlist().add(image);
                }
                // This adapter does not notify itself here; the check mark state is set again on
                // the next bind.
                ImageSelectObservable.getInstance().updateImageSelectChanged();
            }
        });
    }

    /**
     * Linear scan by path that returns the index of the first match, or -1.
     */
    private int indexOfSelected(ImageFolderBean image) {
        List<ImageFolderBean> selected = getSelectlist();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(image.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Caches the picture view and check mark of one grid cell.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView photoIv;
        final View photoCheckTV;

        ImageHolder(View itemView) {
            super(itemView);
            photoIv = (ImageView) itemView.findViewById(R.id.photoIv);
            photoCheckTV = itemView.findViewById(R.id.photoCheckTV);
        }
    }
}
