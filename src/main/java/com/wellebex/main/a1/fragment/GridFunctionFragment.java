/*
 * Builds the home grid of function buttons from the list returned by getFunctionButtonDatas. That
 * method returns null here, which hides the grid, so subclasses supply the data and may override
 * the divider and template hooks. initGridFunctions reads column, row and maxNum through
 * readLocalConfig, then either truncates the list and appends a More entry or pads it with blank
 * items so each row is full. It then creates one horizontal LinearLayout per row, filling it with
 * FunctionView cells one screen-width-over-column wide and wiring their clicks and corner marks.
 * Corner marks are cleared on each rebuild and refreshed in onResume.
 */
package com.wellebex.main.a1.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.a1.listener.FunctionItemOnClickListener;
import com.wellebex.main.a1.utils.CornerMarkUtil;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页按钮
 */
public class GridFunctionFragment extends WellebexBaseFragment {

    /**
     * 功能按钮父控件
     */
    @InjectView
    protected LinearLayout mainNaviGroup;

    /**
     * 每行放置的数量
     */
    protected int column;

    /**
     * 一共需要的行数
     */
    protected int row;

    /**
     * 放置的最大数量
     */
    protected int maxNum;

    /**
     * Tracks the views that carry corner marks; cleared before each rebuild and refreshed on
     * resume.
     */
    protected CornerMarkUtil cornerMarkUtil;
    /**
     * Items cut off past maxNum, passed to every cell's click listener; null until a list longer
     * than maxNum is seen.
     */
    private ArrayList<NaviMenuRes> extraNaviItems = null;

    public GridFunctionFragment() {
        cornerMarkUtil = new CornerMarkUtil();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_navi_a1;
    }

    @Override
    protected void initLayout() {
        initGridFunctions();
    }

    /**
     * 初始化首页功能按钮
     */
    protected void initGridFunctions() {
        // Null or empty data hides the whole group and builds nothing.
        List<NaviMenuRes> naviItems = getFunctionButtonDatas();
        if (Handler_Verify.isListTNull(naviItems)) {
            mainNaviGroup.setVisibility(View.GONE);
        } else {
            // 读取本地配置文件
            readLocalConfig(naviItems);
            // Built before the split so the appended More item and the image check below compare
            // the same scheme string.
            String scheme = FunctionClickUtil.createScheme(FunctionClickUtil.HostType.MORE); // 生成更多的 scheme
            // 超过 maxNum 时截取前 maxNum-1 个并用 more 代替
            if (naviItems.size() > maxNum) {
                // Example: 12 items with maxNum 9 keep items 0 to 7, move items 8 to 11 into
                // extraNaviItems and append More as the ninth, giving 3 rows at 3 columns.
                extraNaviItems = new ArrayList<NaviMenuRes>();
                extraNaviItems.addAll(naviItems.subList(maxNum - 1, naviItems.size()));
                naviItems = naviItems.subList(0, maxNum - 1);
                NaviMenuRes naviItem = new NaviMenuRes();
                naviItem.setScheme(scheme);
                naviItem.setTitle(getString(R.string.wellebex_navi_more_title));
                naviItem.setLinkType("1");
                naviItems.add(naviItem);
                // Ceiling division again, because readLocalConfig computed row from the
                // untruncated size.
                row = naviItems.size() % column == 0 ? naviItems.size() / column : naviItems.size() / column + 1;
            } else { // 不够的数量通过通过空数据补齐
                // Fills the last row with blank items, e.g. 7 items in 3 columns gives row 3 and 2
                // blanks; the branch above recomputes row after truncation.
                int appendSize = column * row - naviItems.size();
                for (int i = 0; i < appendSize; i++) {
                    naviItems.add(new NaviMenuRes());
                }
            }
            cornerMarkUtil.clearCornerMark();
            mainNaviGroup.removeAllViews();
            if (isNeedTopDividerLine()) {
                mainNaviGroup.setBackgroundResource(R.drawable.wellebex_shape_top_small_line);
            }
			// Each cell gets an equal share of the screen width; integer division drops any
			// leftover pixels.
			int itemWidth = PixValue.width() / column;

            Template template = getTemplate();
			int itemHeight;
            if (template == Template.classic) {
            	itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_grid_classic_height);
            } else {
            	itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_grid_modern_height);
            }
            
            /* 特定布局的按钮高度重写 */
            if (column <= 3) {
            	// Three or fewer columns switch to the navi item height when that dimension
            	// resolves; a failed lookup keeps the template height.
            	try {
            		itemHeight = mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_navi_item_height);
            	} catch (Exception e) {}
            }
            
            // Applied as bottom padding on every row.
            int divideHeight = (int) mParent.getResources().getDimension(R.dimen.wellebex_dimen_small_divide);
			
            for (int i = 0; i < row; i++) {
                LinearLayout groupItem = new LinearLayout(mParent);
                groupItem.setOrientation(LinearLayout.HORIZONTAL);
                // 横线分割
				if (isNeedGridDividerLine()) {
					groupItem.setBackgroundResource(R.drawable.wellebex_shape_bottom_small_line_white_bg);
				}
				
                groupItem.setPadding(0, 0, 0, divideHeight);

                for (int a = 0; a < column; a++) {
                    final int position = a + i * column;
                    // Guards a list shorter than row times column; truncation or padding above
                    // normally fills every slot.
                    if (position >= naviItems.size()) {
                        break;
                    }
                    NaviMenuRes item = naviItems.get(position);
                    // A null entry gets no cell, so later cells in that row shift left.
                    if (item == null) {
                        continue;
                    }
					FunctionView functionView = new FunctionView(mParent, ViewType.VerticalSmall, template);
                    // The cell at index column - 1 uses the plain selector; every other cell uses
                    // the right-divider background when dividers are on.
                    if (isNeedGridDividerLine() && (position != column -1)) {
	        			functionView.setBackgroundResource(R.drawable.wellebex_selector_right_divider_while_bg);
	        		} else {
	            		functionView.setBackgroundResource(R.drawable.wellebex_selector_common);
	        		}
					
					groupItem.addView(functionView, new ViewGroup.LayoutParams(itemWidth, itemHeight));

                    // Only items with a minImg value get a corner mark.
                    if (!TextUtils.isEmpty(item.getMinImg())) {
                        cornerMarkUtil.putCornerMark(functionView, item);
                    }

                    String href = item.getScheme();
                    // Blank padding items have no scheme, so they get a plain white background
                    // over the selector, no listener and no image.
                    if (Handler_String.isEmpty(href)) {
                        functionView.setBackgroundColor(0xffffffff);
                    } else {
                        functionView.setOnClickListener(new FunctionItemOnClickListener(mParent, href, item.getLinkType(),item.getLink(),item.getTitle(), extraNaviItems));
                        // The More entry is recognized by its scheme and shows a bundled drawable
                        // instead of a remote image.
                        if (scheme.equals(href)) {
                            functionView.setImage(null, R.drawable.wellebex_main_more);
                        } else {
                            functionView.setImage(item.getImg(), 0);
                        }
                    }
                    functionView.setTitle(item.getTitle());
                }
                mainNaviGroup.addView(groupItem);
            }
            mainNaviGroup.invalidate();

        }
    }

	@Override
	public void onResume() {
		refreshCornerMarks();
		
		super.onResume();
	}
	
	/**
     * 刷新角标
     */
    protected final void refreshCornerMarks() {
        cornerMarkUtil.refreshCornerMarks();
    }

    /**
     * 通过资源配置确定列数、行数及最大数量
     */
    protected void readLocalConfig(List<NaviMenuRes> naviItems) {
        // 默认3列
        column = 3;
        try {
            // Any lookup failure is swallowed and leaves the default value in place.
            column = getResources().getInteger(R.integer.wellebex_navi_column_num);
        } catch (Exception e) {
        }

        // Ceiling division, e.g. 10 items in 4 columns gives 3 rows.
        row = naviItems.size() % column == 0 ? naviItems.size() / column : naviItems.size() / column + 1;

        // 默认最多9个功能
        maxNum = 9;
        try {
            // Same fallback as for the column count: a failed lookup keeps 9.
            maxNum = getResources().getInteger(R.integer.wellebex_navi_max_num);
        } catch (Exception e) {
        }

    }

    /**
     * 获取功能按钮的相关信息
     *
     * @return 功能按钮集合
     */
    public List<NaviMenuRes> getFunctionButtonDatas() {
        // Returning null makes initGridFunctions hide the grid; subclasses override this to supply
        // items.
        return null;
    }
    
    /**
     * 是否需要顶部分割线
     */
    public boolean isNeedTopDividerLine() {
    	// Hooks with fixed defaults that subclasses may override to change the dividers and the
    	// cell template.
    	return true;
    }
    
    /**
     * 是否需要grid分割线
     */
    public boolean isNeedGridDividerLine() {
    	return true;
    }
    
    /**
     * 获取模板
     */
    public Template getTemplate() {
    	return Template.classic;
    }
    

}
