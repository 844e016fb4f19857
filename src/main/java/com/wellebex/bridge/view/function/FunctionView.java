/*
 * A tile showing an icon, a one-line title and, for the Horizontal and VerticalBig layouts, a
 * subtitle, plus an optional corner badge loaded from a URL. The layout type, template and image
 * size come either from constructor arguments or from XML attributes. initViews then builds the
 * child views in code, and initImageSize picks default sizes when either side is zero. With a null
 * view type no children are built, so the title, subtitle and image setters do nothing. Images
 * load through Universal Image Loader, and the badge is scaled by screen width against a 720-pixel
 * baseline.
 */
package com.wellebex.bridge.view.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.MeasureUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FunctionView extends RelativeLayout {

	private ViewType viewType;
	private Template template;
	private MarkPosition markPosition;
	/**
	 * Icon size in pixels. 0 on either side means initImageSize picks a default.
	 */
	private int imageWidth;
	private int imageHeight;

	/** 图标 */
	private ImageView imageView;
	/** 标题 */
	private TextView titleTV;
	/** 辅助标题 */
	private TextView subTitleTV;

	/** logo */
	private ImageView cornerMark;
	/** logo 缩放比例 */
	private float cornerMarkScale;
	/** logo 加载参数 */
	private DisplayImageOptions options;
	/** 默认图片配置 */
	private DisplayImageOptions imageOptions;

	/**
	 * The mark position defaults to RightCorner.
	 */
	public FunctionView(Context context, ViewType viewType, Template template) {
		this(context, viewType, template, MarkPosition.RightCorner);
	}

	public FunctionView(Context context, ViewType viewType, Template template,
			MarkPosition markPosition) {
		super(context);
		this.viewType = viewType;
		this.template = template;
		this.markPosition = markPosition;
		// Options for the corner badge: RGB_565 bitmaps, which have no alpha and half the memory
		// of ARGB_8888, exact scaling, and caching in memory and on disk. Views built from XML
		// attributes do not set these options.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).build();
		initViews(context);
	}

	public FunctionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * A missing viewType reads as -1, which gives null, so initViews builds nothing. Template and
	 * mark position fall back to the codes of classic and RightCorner.
	 */
	public FunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.FunctionView);
		viewType = ViewType.getViewType(mTypedArray.getInt(R.styleable.FunctionView_viewType, -1));
		template = Template.getTemplate(mTypedArray.getInt(R.styleable.FunctionView_template,Template.classic.code));
		markPosition = MarkPosition.getMarkPosition(mTypedArray.getInt(R.styleable.FunctionView_markPosition,MarkPosition.RightCorner.code));
		imageHeight = mTypedArray.getDimensionPixelSize(R.styleable.FunctionView_imageHeight, 0);
		imageWidth = mTypedArray.getDimensionPixelSize(R.styleable.FunctionView_imageWidth, 0);
		initViews(context);
	}

	private void initViews(Context context) {
		if (null != viewType) {
			initImageSize();
			imageView = new ImageView(context);
			imageView.setId(R.id.FunctionViewImageId);
			titleTV = new TextView(context);
			titleTV.setLines(1);
			titleTV.setPadding(toDipFloatValue(5), 0, toDipFloatValue(5), 0);
			titleTV.setEllipsize(TextUtils.TruncateAt.END);
			titleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));

			float titleTextSize = 0;
			// In the Horizontal layout the text block sits on the left and the icon on the right,
			// both vertically centred in a centred wrapper.
			if(ViewType.Horizontal == viewType){
				RelativeLayout contentLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(contentLayout, params);
				
				// The icon is placed first with its id already set, because the text block's
				// LEFT_OF rule refers to that id.
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
				imageParams.rightMargin = toDipFloatValue(20);
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				contentLayout.addView(imageView, imageParams);
				contentLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				titleTextSize = getResources().getDimension(R.dimen.wellebex_dimen_middle_text);
				RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
	                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// Aligning to the parent's left and to the left of the icon stretches the text
				// block across the space before the icon.
				textLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.FunctionViewImageId);
				LinearLayout textLayout = new LinearLayout(context);
				textLayout.setPadding(toDipFloatValue(5), 0, 0, 0);
				textLayout.setOrientation(LinearLayout.VERTICAL);
				contentLayout.addView(textLayout, textLayoutParams);
				
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
	                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				titleTV.setGravity(Gravity.LEFT);
				textLayout.addView(titleTV, titleParams);
				
				subTitleTV = new TextView(context);
				subTitleTV.setGravity(Gravity.LEFT);
				subTitleTV.setEllipsize(TextUtils.TruncateAt.END);
				subTitleTV.setPadding(toDipFloatValue(5), toDipFloatValue(6), toDipFloatValue(5), 0);
				subTitleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
				subTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
				RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(
	                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textLayout.addView(subTitleTV, subTitleParams);
			}else{
				// The vertical types stack the icon, the title and an optional subtitle, centred
				// horizontally. Horizontal took the other branch, so this orientation test always
				// yields VERTICAL here.
				LinearLayout contentLayout = new LinearLayout(context);
				contentLayout.setOrientation(viewType == ViewType.Horizontal ? LinearLayout.HORIZONTAL
						: LinearLayout.VERTICAL);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(contentLayout, params);
				contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				contentLayout.addView(imageView, new LinearLayout.LayoutParams(
						imageWidth, imageHeight));
				
				// Only VerticalBig gets a subtitle and the middle title size. modern adds more top
				// padding than classic: 17 against 10 for the title, 10 against 7 for the
				// subtitle.
				if(ViewType.VerticalBig == viewType){
					int titlePaddingTop = 0;
					if (Template.classic == template) {
						titlePaddingTop = toDipFloatValue(10);
					} else{
						titlePaddingTop = toDipFloatValue(17);
					}
					titleTV.setPadding(0, titlePaddingTop, 0, 0);
					titleTextSize = getResources().getDimension(R.dimen.wellebex_dimen_middle_text);
					
					subTitleTV = new TextView(context);
					int	subTitlePaddingTop = 0;
					if(Template.classic == template){
						subTitlePaddingTop = toDipFloatValue(7);
					} else {
						subTitlePaddingTop = toDipFloatValue(10);
					}
					subTitleTV.setPadding(0, subTitlePaddingTop, 0, 0);
					subTitleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
					subTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_wee_text));
				}else{
					// VerticalSmall and VerticalWee use small title text and have no subtitle, so
					// setSubTitle is ignored for them.
					titleTV.setPadding(0, toDipFloatValue(10), 0, 0);
					titleTextSize = getResources().getDimension(R.dimen.wellebex_dimen_small_text);
				}
				
				contentLayout.addView(titleTV, new RelativeLayout.LayoutParams(
	                   LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				if(null != subTitleTV){
					contentLayout.addView(subTitleTV, new RelativeLayout.LayoutParams(
		                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
			// getDimension returns pixels, hence px units.
			titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		}
	}
	
	/**
	 * Defaults apply only when either side is 0, and then both sides are replaced. Example:
	 * VerticalSmall with classic passes 30 and 36 through toDipFloatValue; Horizontal ignores the
	 * template and uses 60 for both.
	 */
	private void initImageSize(){
		if(0 == imageWidth || 0 == imageHeight){
			switch (viewType) {
				case VerticalBig:
					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(60);
							imageHeight = toDipFloatValue(50);
							break;
						case modern:
							imageWidth = toDipFloatValue(90);
							imageHeight = toDipFloatValue(90);
							break;
					}
					break;
				case VerticalSmall:
					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(30);
							imageHeight = toDipFloatValue(36);
							break;
						case modern:
							imageWidth = toDipFloatValue(50);
							imageHeight = toDipFloatValue(50);
							break;
					}
					break;
				case VerticalWee:
					switch (template) {
						case classic:
							imageWidth = toDipFloatValue(30);
							imageHeight = toDipFloatValue(30);
							break;
						case modern:
							imageWidth = toDipFloatValue(50);
							imageHeight = toDipFloatValue(50);
							break;
					}
					break;
				case Horizontal:
					imageWidth = toDipFloatValue(60);
					imageHeight = toDipFloatValue(60);
					break;
			}
		}
	}
	
	/**
	 * The float from MeasureUtils is truncated to a whole number by the int cast.
	 */
	public int toDipFloatValue(float px) {
		return (int)MeasureUtils.toDipFloatValue(px);
	}
	
	/**
	 * 摘要: 设置FunctionView 主标题
	 * 
	 * @param charSequence
	 *            主标题
	 */
	public void setTitle(CharSequence charSequence) {
		if(null != titleTV){
			titleTV.setText(charSequence);
		}
	}
	
	/**
	 * 摘要: 设置FunctionView 副标题
	 * 
	 * @param charSequence
	 *            副标题
	 */
	public void setSubTitle(CharSequence charSequence) {
		// Null or empty text hides the subtitle so it takes no space; non-empty text shows it
		// again.
		if(null != subTitleTV){
			if(TextUtils.isEmpty(charSequence)){
				subTitleTV.setVisibility(View.GONE);
			}else{
				subTitleTV.setVisibility(View.VISIBLE);
				subTitleTV.setText(charSequence);
			}
		}
	}

	/**
	 * 摘要：设置功能图标
	 * 
	 * @param url
	 *            功能图标Url
	 * @param resourceId
	 *            固定图标（url不为空时会被网络图片覆盖）
	 */
	public void setImage(String url, int resourceId) {
		// Cases: a non-zero id is shown at once and replaced when a URL loads. A URL is loaded
		// with options built from the default function drawable. No URL and id 0 set that default
		// drawable directly.
		if (null != imageView) {
			if (0 != resourceId) {
				imageView.setImageResource(resourceId);
			}
			if (!TextUtils.isEmpty(url)) {
				// The options are created once per view and reused on later calls.
				if(null == imageOptions){
					imageOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_function_default);
				}
				ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
			} else {
				if (0 == resourceId) {
					imageView.setImageResource(R.drawable.wellebex_main_function_default);
				}
			}
		}
	}
	
	public enum MarkPosition{
		None(-1),
		RightCorner(0),
		ImageCorner(1),;

		private int code;
		
		MarkPosition(int code){
			this.code = code;
		}
		
		/**
		 * -1 and any unmatched code both return null, so -1 never yields None.
		 */
		public static MarkPosition getMarkPosition(int code){
			MarkPosition markPosition = null;
			if(-1 != code){
				for(MarkPosition mark : MarkPosition.values()){
					if(mark.code == code){
						return mark;
					}
				}
			}
			return markPosition;
		}
	}
	
	/**
	 * 摘要: logo地址 当不为空的时候加载图片，
	 * 当值为空的时候去掉logo，原来为空,值也为空，该方法不处理
	 * 
	 * @param url
	 *            地址
	 */
	public void loadCornerMark (String url) {
		
		// Cases: a null URL with no badge yet does nothing. A non-empty URL creates the badge view
		// once, top-right, with margins chosen by view type. An empty URL hides an existing badge.
		if(url == null && cornerMark == null){
			
		}else{
			if(cornerMark == null && !TextUtils.isEmpty(url)){
				cornerMark = new ImageView(this.getContext());
				LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (viewType == ViewType.VerticalBig) {
						logoParams.topMargin = MeasureUtils.toDipValue(30);
						logoParams.rightMargin = MeasureUtils.toDipValue(20);
					}else if(viewType == ViewType.Horizontal){
						logoParams.topMargin = MeasureUtils.toDipValue(13);
						logoParams.rightMargin = MeasureUtils.toDipValue(11);
					} else {
						logoParams.topMargin = MeasureUtils.toDipValue(5);
						logoParams.rightMargin = MeasureUtils.toDipValue(5);
					}
				// The badge is added after the content, so it is drawn above it.
				this.addView(cornerMark, logoParams);
			}
			
			if(cornerMark != null){
				if(TextUtils.isEmpty(url)){
					cornerMark.setVisibility(View.GONE);
				}else{
					cornerMark.setVisibility(View.VISIBLE);
					// The scale is computed once as screen width over 720. A 1080px-wide screen
					// gives 1.5; a 720px screen gives exactly 1, and the resize step is skipped.
					if(cornerMarkScale == 0){
						int w_screen = MeasureUtils.getScreenWidth();
						float deviceScale = w_screen*1.0f / 720;
						cornerMarkScale = deviceScale;
					}
					
					if(cornerMarkScale == 1){
						ImageLoader.getInstance().displayImage(url, cornerMark,options);
					}else{
						// After loading, the callback replaces the displayed bitmap with a scaled
						// copy.
						ImageLoader.getInstance().displayImage(url, cornerMark,options, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								cornerMark.setImageBitmap(scaleBitmap(loadedImage));
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {}
						});
					}
				}
			}
		}
	}
	
	/**
	 * The input is returned unchanged when it is null or when scaling throws; catching Throwable
	 * also covers out-of-memory errors. Example: a 40 by 40 badge at scale 1.5 becomes 60 by 60.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap){
		Bitmap resizedBitmap = bitmap;
		try{
			if(bitmap != null){
				int height = bitmap.getHeight();  
		        int width = bitmap.getWidth();  
		        Matrix matrix = new Matrix();  
		        matrix.postScale(cornerMarkScale, cornerMarkScale);  
		        resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
		return resizedBitmap;
	}

}
