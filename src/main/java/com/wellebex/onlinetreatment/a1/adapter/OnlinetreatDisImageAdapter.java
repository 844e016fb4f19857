/*
 * Backs a grid of disease images with one cell per path in imagePaths. A trailing add cell follows
 * while there are fewer than maxCount images. Each cell's view tag holds its path, or null for the
 * add cell, so click handlers can tell the two apart. The list is kept by reference, so changes
 * made through getImagePaths show after notifyDataSetChanged.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;

import java.util.ArrayList;

/**
 * 病情图片适配器：图片格的tag为图片路径；未满maxCount时最后一格为添加格（tag为null）
 */
public class OnlinetreatDisImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> imagePaths;
	private final int maxCount;

	public OnlinetreatDisImageAdapter(Context context, ArrayList<String> imagePaths, int maxCount) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.maxCount = maxCount;
	}

	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}

	@Override
	public int getCount() {
		// For example, with maxCount 9, three paths give 4 cells, the last being the add cell.
		// Nine paths give 9 cells and no add cell.
		return imagePaths.size() < maxCount ? imagePaths.size() + 1 : maxCount;
	}

	@Override
	public Object getItem(int position) {
		return position < imagePaths.size() ? imagePaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every cell, so each cell starts from the layout's defaults.
		View view = View.inflate(context, R.layout.wellebex_item_onlinetreat_dis_image_a1, null);
		ImageView disImageIv = (ImageView) view.findViewById(R.id.disImageIv);
		View disImageHintTv = view.findViewById(R.id.disImageHintTv);
		String path = (String) getItem(position);
		view.setTag(path);
		if (path == null) {
			disImageIv.setImageResource(R.drawable.wellebex_onlinetreat_add_image);
			// The hint shows by default. It is hidden only when the parent is a
			// DiseaseImageGridView whose hint flag is off.
			boolean canShowHint = !(parent instanceof DiseaseImageGridView) || ((DiseaseImageGridView) parent).isCanShowHintView();
			disImageHintTv.setVisibility(canShowHint ? View.VISIBLE : View.GONE);
		} else {
			disImageHintTv.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(OnlinetreatToolsMethod.getUri(path), disImageIv,
					Handler_Image.getImageOptions(R.drawable.wellebex_app_small_image_loading));
		}
		return view;
	}
}
