/*
 * Builds each row of the doctor schedule list as a ScheduleListItemView. The row has a header with
 * the doctor's photo, name, level, registration count and specialty, then one child view per
 * clinic schedule, with divider lines between the parts. The caller's two listeners are split up:
 * the header uses the doctor-info listener, and each schedule's DocClinicSchViewHolder gets the
 * schedule listener. The header and each schedule's register button are both tagged with the
 * doctor's DocSpecialScheduleRes, which is how the listeners find the doctor behind a tap.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.viewholder.DocClinicSchViewHolder;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorSpecialScheduleListAdapter extends BaseAdapter{
	private List<DocSpecialScheduleRes> listDatas;
    private DisplayImageOptions options;
    OnClickEffectiveListener docInfoClickListener;
    private final IDocSchItemOnClickListener schItemOnClickListener;


	public DoctorSpecialScheduleListAdapter(List<DocSpecialScheduleRes> listData, IDocSchItemOnClickListener schItemOnClickListener, OnClickEffectiveListener docInfoClickListener) {
		super();
		this.listDatas = listData;
		this.schItemOnClickListener = schItemOnClickListener;
        this.docInfoClickListener = docInfoClickListener;
        // One set of image options, using the default doctor picture, is built once and shared by
        // every row's photo load.
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getView index the list directly, so they rely
		// on being called only for positions below this count.
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    if (convertView == null) {
	        // A new row view is built only when ListView has none to recycle; showDatas rebinds
	        // every field either way.
	        convertView = new ScheduleListItemView(parent.getContext());
	    }

        DocSpecialScheduleRes listData = listDatas.get(position);
        ScheduleListItemView itemView = (ScheduleListItemView) convertView;
        itemView.showDatas(listData);

		return convertView;
	}

    /**
     * A vertical row ordered as divider, doctor header, divider, schedule container, divider. As
     * an inner class it reaches the adapter's listeners and image options.
     */
    class ScheduleListItemView extends LinearLayout {

        private final LayoutInflater inflater;
        private View docInfoView;
        private RoundedImageView docLlItemPic;
        private TextView docTvItemName;
        private TextView docTvItemTitle;
        private TextView docTvItemAmount;
        private TextView docTvItemGoodAt;
        private LinearLayout contentView;
        private int leftMargin;

        public ScheduleListItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            leftMargin = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);

            inflater = LayoutInflater.from(context);
            addDividerLine(context);

            docInfoView = inflater.inflate(R.layout.wellebex_include_special_sch_doctor_a1, null);
            docLlItemPic = (RoundedImageView) docInfoView.findViewById(R.id.docLlItemPic);
            docTvItemName = (TextView) docInfoView.findViewById(R.id.docTvItemName);
            docTvItemTitle = (TextView) docInfoView.findViewById(R.id.docTvItemTitle);
            docTvItemAmount = (TextView) docInfoView.findViewById(R.id.docTvItemAmount);
            docTvItemGoodAt = (TextView) docInfoView.findViewById(R.id.docTvItemGoodAt);
            setBackgroundWithPadding(docInfoView, R.drawable.wellebex_selector_common);
            addView(docInfoView);
            // The listener is attached once, at construction. The doctor for a given tap comes
            // from the tag that showDatas sets on docInfoView.
            docInfoView.setOnClickListener(docInfoClickListener);

            addDividerLine(context);

            contentView = new LinearLayout(context);
            contentView.setOrientation(VERTICAL);
            contentView.setBackgroundResource(android.R.color.white);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(contentView, params);

            addDividerLine(context);
        }

        private void addDividerLine(Context context) {
            View dividerView = new View(context);
            dividerView.setBackgroundResource(R.color.wellebex_app_color_divide_deeper);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_small_divide));
            addView(dividerView, params);
        }


        public void showDatas(DocSpecialScheduleRes docDatas) {
            ImageLoader.getInstance().displayImage(docDatas.getHeadPhoto(), docLlItemPic, options);
            docTvItemName.setText(docDatas.getName());
            docTvItemTitle.setText(docDatas.getMediLevelName());
            // Two spaces separate the hint text from the count.
            docTvItemAmount.setText(getContext().getString(R.string.wellebex_common_registered_amount_hint)+ "  "+docDatas.getRegCount());

            String showContent = docDatas.getGoodAtForShow();

            docTvItemGoodAt.setText(getContext().getString(R.string.wellebex_common_goodat_hint) + showContent);
            docInfoView.setTag(docDatas);

            this.setScheduleList(docDatas);
        }

		// 设置号机list
		public void setScheduleList(DocSpecialScheduleRes docData) {
			List<DocClinicSchRes> list = docData.getSchedulers();

		    boolean needCreate = false;

		    int itemSize = list == null ? 0 : list.size();
		    // Child views are reused only when their count matches the new schedule list. For
		    // example, a recycled row holding 3 schedule views rebinds in place for a doctor with
		    // 3 schedules, but for a doctor with 2 it is cleared and rebuilt with 2 new views.
		    if (itemSize != contentView.getChildCount()) {
		        needCreate = true;
		    }

            if (needCreate) {
                contentView.removeAllViews();
            }

            for (int i = 0;  i < itemSize; i++) {

		        DocClinicSchViewHolder viewHolder;
                View view;

                if (needCreate) {
                    viewHolder = new DocClinicSchViewHolder(getContext(), schItemOnClickListener, null);
                    view = viewHolder.createView(inflater);
                    view.setTag(viewHolder);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    contentView.addView(view, params);
                    // The last schedule gets a plain white background and the others get the
                    // bottom-line background, so no line appears under the final entry. On reuse
                    // the backgrounds from creation are kept, which still fits because the count
                    // is unchanged.
                    setBackgroundWithPadding(view, i==itemSize-1? android.R.color.white :  R.drawable.wellebex_shape_bottom_line_white_bg);
                } else {
                    view = contentView.getChildAt(i);
                    viewHolder = (DocClinicSchViewHolder) view.getTag();
                }

		        DocClinicSchRes clinic = list.get(i);
		        // The register button carries the doctor record, so the activity's schedule click
		        // can read the doctor's details from the view's tag.
		        viewHolder.getItemBtnReg().setTag(docData);
                viewHolder.showData(i, clinic, view);


            }
        }

        private void setBackgroundWithPadding(View view, int backgroundResId) {
            // Setting a background resource can replace a view's padding with the drawable's own,
            // so the current padding is saved first and restored afterwards.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();

            view.setBackgroundResource(backgroundResId);

            view.setPadding(left, top, right, bottom);
        }

    }

}
