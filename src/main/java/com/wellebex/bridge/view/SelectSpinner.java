/*
 * A text view that acts as a dropdown trigger: a click opens a full-screen popup holding a list,
 * and item taps go to the item listener. A common click listener, when set, replaces that
 * behaviour. The popup and list are built lazily on the first show and then reused, so a content
 * view must be set before that; setListViewAdapter also reaches an existing list. The right-hand
 * arrow flips up while the popup is open and back down on dismissal. The list height is either
 * fixed or measured from every row, capped at half the screen.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

public class SelectSpinner extends TextView{
	
	private AdapterView.OnItemClickListener selectedListener;
	private OnClickListener clickListener;
	/**
	 * When set, this takes over the click completely and the popup is not opened.
	 */
	private OnClickListener commonClickListener;
	private ListView listView;
	private BaseAdapter  adapter;
	
	private PopupWindow popupWindow = null;
	private LinearLayout cardContainer;
	private View contentView;
	/**
	 * A positive value fixes the list height. WRAP_CONTENT, which is negative, makes
	 * getListViewHeight measure the rows instead.
	 */
	private int contentViewHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	private DocHosDistrictSpnDismissListener dismissListener;
	
	public SelectSpinner(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public SelectSpinner(Context context) {
		super(context);
	}
	
	/**
	 * Setup runs only after inflation, so the arrow and click handler exist only for instances
	 * inflated from XML; the constructors themselves do not call init.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init(){
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down,0);
		// super is called directly because the override below only stores a listener; that keeps
		// this internal handler as the one the view actually uses.
		super.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if(commonClickListener != null){
					commonClickListener.onClick(v);
				}else{
					showPopupWindow();
					if(clickListener != null){
						clickListener.onClick(v);
					}
				}
			}
		});
	}
	
	/**
	 * The listener is stored rather than installed, so it runs after the popup has been opened.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}
	
	public void setCommonClickListener(OnClickListener clickListener) {
		this.commonClickListener = clickListener;
	}
	
	public void showPopupWindow(){
		
		if(popupWindow == null){
			
			// With a caller-supplied content view no list is looked up, so listView stays null and
			// getListViewHeight falls back to contentViewHeight.
			if(contentView == null){
				contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.wellebex_spinner_list_content_a1, null);
				listView = (ListView) contentView.findViewById(R.id.spinnerListView);
				if(adapter != null){
					listView.setAdapter(adapter);
				}
				listView.setOnItemClickListener(new OnItemClickEffectiveListener(){
					
					@Override
					public void onItemClickEffective(AdapterView<?> parent,
							View view, int position, long id) {
						if(selectedListener != null){
							selectedListener.onItemClick(parent, view, position, id);
						}
					}
				});
			}
			
			popupWindow = new PopupWindow(this.getContext());
			popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
			
			// The container fills the popup and tints everything under the list; tapping it
			// dismisses the popup.
			cardContainer = new LinearLayout(this.getContext());
			cardContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			cardContainer.setBackgroundColor(this.getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
			
			// The height is computed only once, when the popup is first built. Later adapter
			// changes don't resize it; only setContentViewHeight does.
			int contentHeight = getListViewHeight();
			// The list spans the full display width taken from the system metrics.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith() , contentHeight);
			
			if(contentHeight > 0){
				contentView.setMinimumHeight(contentHeight);
			}
			
			cardContainer.addView(contentView, lp);
			
			popupWindow.setContentView(cardContainer);
			
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down,0);
				}
			});
			
			cardContainer.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					dismissPopupWindow();
				}
				
			});
		}
		
		// Clicks while the popup is already open do not show it again.
		if(!popupWindow.isShowing()){
			
			popupWindow.showAsDropDown(this, 0, 0);
			setCompoundDrawablesWithIntrinsicBounds(0 , 0, R.drawable.wellebex_arrow_up_sel,0);

		}
		
		
		
	}
	
	/**
	 * This only adjusts a content view already placed in the container. Before the first show it
	 * just records the height for getListViewHeight.
	 */
	public void setContentViewHeight(int height) {
		this.contentViewHeight = height;
		if(contentView != null && contentView.getLayoutParams() != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
			params.height = height;
			contentView.setLayoutParams(params);
			if(height > 0){
				contentView.setMinimumHeight(height);
			}
		}
	}
	
	/**
	 * dismissListener fires before dismiss, and only through this method while the popup is
	 * showing. The arrow reset comes from the PopupWindow listener instead, so it also runs for
	 * other dismiss paths such as the back key.
	 */
	public void dismissPopupWindow (){
		if(popupWindow != null && popupWindow.isShowing()){
			if(dismissListener != null) {
				dismissListener.onDismiss();
			}
			popupWindow.dismiss();
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.selectedListener = onItemClickListener;
	}
	
	public void setOnDismissListener(DocHosDistrictSpnDismissListener dismissListener){
		this.dismissListener = dismissListener;
	}
	
	/**
	 * Example: three rows of 100px with a 2px divider give 300 + 2*2 = 304; a single row still
	 * adds one divider. On a 1920px-high display anything over 960 is cut to 960.
	 */
	protected int getListViewHeight(){
		int totalHeight = 0;
		
		if(contentViewHeight > 0 || listView == null){
			totalHeight = contentViewHeight;
		}else{
			ListAdapter listAdapter = listView.getAdapter();  
	        if (listAdapter == null) {  
	        	totalHeight = 0;  
	        }else{
	        	// Each row is wrapped in a throwaway LinearLayout so it has layout params.
	        	// measure(0, 0) is UNSPECIFIED in both axes, which yields the row's natural
	        	// height.
	        	LinearLayout item = new LinearLayout(this.getContext());
	        	for (int i = 0; i < listAdapter.getCount(); i++) {  
	                View listItem = listAdapter.getView(i, null, listView);  
	                item.removeAllViews();
	                item.addView(listItem);
	                item.measure(0, 0);  
	                totalHeight += item.getMeasuredHeight();  
	            }
	        	if(listAdapter.getCount() == 1){
	        		totalHeight += listView.getDividerHeight();  
	        	}else{
	        		totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);  
	        	}
	        	
	        	int windowH = getWindowHeight();
	        	if(totalHeight > (windowH/2)){
	        		totalHeight = windowH/2;
	        	}
	        }
		}
		
        return totalHeight;
	}
	
	private int getWindowWith(){
		// Resources.getSystem() gives whole-display metrics, independent of this view's window.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		return w_screen;
	}
	
	private int getWindowHeight(){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		int h_screen = dm.heightPixels;
		return h_screen;
	}
	
	/**
	 * Before the first show the adapter is kept and attached when the list is built; afterwards it
	 * is set on the list directly. Either way the popup height is not recomputed.
	 */
	public void setListViewAdapter (BaseAdapter adapter) {
		this.adapter = adapter;
		if(listView != null){
			listView.setAdapter(adapter);
		}
	}
	
	public void setContentView(View view) {
		this.contentView = view;
	}
	
	/**
	 * 摘要: 选择器收起时的回调
	 * 
	 */
	public interface DocHosDistrictSpnDismissListener{
		/**
		 * 摘要: 选择器收起时调用
		 */
		void onDismiss();
	}

}
