/*
 * Builds and fills one row of a search result list that may hold doctors, departments, hospitals
 * or Q&A entries. createView inflates a single layout that holds a container for each kind and
 * caches its child views in fields. showData then checks the runtime type of the item, shows the
 * matching container and hides the others, and fills the texts, images, labels and buttons for
 * that kind. Some results get their displayed plain text written back through setters such as
 * setNameTxt. Hospital buttons pass clicks to the listener given at construction.
 */
package com.wellebex.search.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.search.a1.utils.SearchToolsUtils;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One holder serves every result kind, so each showData branch must set the visibility of all
 * containers, because a reused row may still show the views of an earlier item.
 */
public class SearchMoreResultListViewHolder extends ViewHolderBase<Object> {

	/**
	 * Used to look up strings, dimensions and colors while binding and when setting up the label
	 * view.
	 */
	private Context mContext;
	/**
	 * Receives the three hospital button clicks; the other result kinds set no listener here.
	 */
	private IGlobalSearchResultClickListener mListener;
	/**
	 * Display options passed to every ImageLoader call for the doctor, hospital and Q&A pictures.
	 */
	private DisplayImageOptions option;

	public TextView searchTvSectionItem;
	public RelativeLayout searchResultRlDoctor;
	public RelativeLayout searchResultRlSection;
	public LinearLayout searchResultLLHos;
	public LinearLayout searchResultQaRL;

	//Doc
	public RoundedImageView docLlItemPic;
	public TextView docTvItemName;
	public TextView docTvItemTitle;
	public TextView docTvItemdept;
	public TextView docTvItemhos;
	public TextView docTvItemAmount;
	public TextView docTvItemGooaAt;
	public TextView docTvItemReg;
	public TextView docTvItemOnline;
	public TextView searchTvItemMore;

	//Hos
	public LinearLayout hosTvItemReg;
	public LinearLayout hosTvItemRegToday;
	public LinearLayout hosTvItemWin;
	public RoundedImageView hosLlItemPic;
	public TextView hosTvItemName;
	public TextView hosTvItemcount;
	public TextView hosTvItemhoslev;

	//qa
	public TextView searchQaQuestionTV;
	public TextView searchQaLableTV1;
	public TextView searchQaLableTV2;
	public TextView searchQaLableTV3;
	public TextView searchQaLableTV4;
	public TextView searchQaLableTV5;
	public TextView searchQaCountTV;
	public RoundedImageView qaLlItemPic;
	public TextView qaDocTvItemName;
	public TextView qaDocTvItemTitle;

	//科室
	public TextView goRegTv;
	public TextView goOnlineRegTv;

    /**
     * Shows the Q&A labels; it is styled once in createView and filled in showData.
     */
    private LabelView labelView;

	public SearchMoreResultListViewHolder(Context context, DisplayImageOptions option, IGlobalSearchResultClickListener listener) {
		this.mContext = context;
		this.option = option;
		this.mListener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// With a null parent, the root's layout_* attributes are not applied by the inflater, so
		// the list decides the row's layout params.
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_search_search_result_doctor_a1, null);

		// Each child view is looked up once and kept in a field, so showData can reach it without
		// searching again; showData therefore depends on createView having run on this holder
		// first.
		searchTvSectionItem = (TextView) convertView.findViewById(R.id.searchTvSectionItem);
		searchResultRlDoctor = (RelativeLayout) convertView.findViewById(R.id.searchResultRlDoctor);
		searchResultRlSection = (RelativeLayout) convertView.findViewById(R.id.searchResultRlSection);
		searchResultLLHos = (LinearLayout) convertView.findViewById(R.id.searchResultLLHos);
		searchResultQaRL = (LinearLayout) convertView.findViewById(R.id.searchResultQaRL);
		hosTvItemReg = (LinearLayout) convertView.findViewById(R.id.hosTvItemReg);
		hosTvItemRegToday = (LinearLayout) convertView.findViewById(R.id.hosTvItemRegToday);
		hosTvItemWin = (LinearLayout) convertView.findViewById(R.id.hosTvItemWin);

		docLlItemPic = (RoundedImageView) convertView.findViewById(R.id.docLlItemPic);
		qaLlItemPic = (RoundedImageView) convertView.findViewById(R.id.qaLlItemPic);
		hosLlItemPic = (RoundedImageView) convertView.findViewById(R.id.hosLlItemPic);

		docTvItemName = (TextView) convertView.findViewById(R.id.docTvItemName);
		docTvItemTitle = (TextView) convertView.findViewById(R.id.docTvItemTitle);
		docTvItemdept = (TextView) convertView.findViewById(R.id.docTvItemdept);
		docTvItemhos = (TextView) convertView.findViewById(R.id.docTvItemhos);
		docTvItemAmount = (TextView) convertView.findViewById(R.id.docTvItemAmount);
		docTvItemGooaAt = (TextView) convertView.findViewById(R.id.docTvItemGooaAt);
		searchTvItemMore = (TextView) convertView.findViewById(R.id.searchTvItemMore);
		goRegTv = (TextView) convertView.findViewById(R.id.goRegTv);
		docTvItemReg = (TextView) convertView.findViewById(R.id.docTvItemReg);
		docTvItemOnline = (TextView) convertView.findViewById(R.id.docTvItemOnline);

		hosTvItemcount = (TextView) convertView.findViewById(R.id.hosTvItemcount);
		hosTvItemhoslev = (TextView) convertView.findViewById(R.id.hosTvItemhoslev);
		searchQaQuestionTV = (TextView) convertView.findViewById(R.id.searchQaQuestionTV);


        labelView = (LabelView) convertView.findViewById(R.id.labelView);
		qaDocTvItemName = (TextView) convertView.findViewById(R.id.qaDocTvItemName);
		qaDocTvItemTitle = (TextView) convertView.findViewById(R.id.qaDocTvItemTitle);
		goOnlineRegTv = (TextView) convertView.findViewById(R.id.goOnlineRegTv);
		searchQaCountTV = (TextView) convertView.findViewById(R.id.searchQaCountTV);
		hosTvItemName = (TextView) convertView.findViewById(R.id.hosTvItemName);

        // This call must come after labelView is found, because initLabelViewParams calls a method
        // on that field.
        initLabelViewParams();
		
		return convertView;
	}

	@Override
	public void showData(int position, Object itemData, View convertView) {

		if (itemData instanceof SearchDocRes) {

			final SearchDocRes docSearchRes = (SearchDocRes) itemData;
			searchResultRlSection.setVisibility(View.GONE);
			searchResultRlDoctor.setVisibility(View.VISIBLE);
			searchResultLLHos.setVisibility(View.GONE);
			searchResultQaRL.setVisibility(View.GONE);
			searchTvItemMore.setVisibility(View.GONE);

			// The photo loads asynchronously into the recycled image view with the shared options.
			ImageLoader.getInstance().displayImage(docSearchRes.getHeadPhoto(), docLlItemPic, option) ;

			docTvItemName.setText(Handler_String.getHtmlStr(docSearchRes.getName()));
			// The name is read back from the TextView after setText, so the model stores the text
			// as shown once getHtmlStr has converted it, not the raw HTML string.
			docSearchRes.setNameTxt(docTvItemName.getText().toString());
			// A blank level name becomes an empty string, which also clears any text left from a
			// reused row.
			docTvItemTitle.setText((Handler_String.isBlank(docSearchRes.getMediLevelName())) ? "" : docSearchRes.getMediLevelName());

			if (!Handler_String.isBlank(docSearchRes.getSectName())) {
				docTvItemdept.setVisibility(View.VISIBLE);
				docTvItemdept.setText(Handler_String.getHtmlStr(docSearchRes.getSectName()));
			}else{
				docTvItemdept.setVisibility(View.GONE);
			}
			// This must run after the department text is set above, because it copies the view's
			// current text into the model.
			docSearchRes.setSectNameTxt(docTvItemdept.getText().toString());

			docTvItemhos.setText((Handler_String.isBlank(docSearchRes.getHosName())) ? "" : docSearchRes.getHosName());
			// The text is the hint string, two spaces, then the count; for example a count of 12
			// shows as the hint followed by "  12".
			docTvItemAmount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint)+"  "+docSearchRes.getRegCount());

			String goodAt = docSearchRes.getGoodAt();

			if (Handler_String.isBlank(goodAt)) {
				docTvItemGooaAt.setVisibility(View.GONE);
			}else{
				docTvItemGooaAt.setVisibility(View.VISIBLE);
				// The hint is joined to the raw value before getHtmlStr runs, so markup in goodAt
				// is converted together with the hint.
				docTvItemGooaAt.setText(Handler_String.getHtmlStr(mContext.getString(R.string.wellebex_common_goodat_hint)+ docSearchRes.getGoodAt()));
			}

			// With an empty mask both docTvItemReg and docTvItemOnline are hidden.
			if (!Handler_String.isEmpty(docSearchRes.getBizBitMask())) {
				
				// The pattern is eight characters long: its eighth position must be '1' and each
				// of the others may be 0 or 1. How the mask is tested against it is left to
				// SearchToolsUtils.
				if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(), "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")) {
					docTvItemReg.setVisibility(View.VISIBLE);
				}else{
					docTvItemReg.setVisibility(View.GONE);
				}
				
				// Same form as the pattern above, with the required '1' at the seventh position
				// instead, so the two buttons are decided independently from one mask.
				if (SearchToolsUtils.isHaveDocService(docSearchRes.getBizBitMask(), "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")) {
					docTvItemOnline.setVisibility(View.VISIBLE);
				}else{
					docTvItemOnline.setVisibility(View.GONE);
				}
			}else{
				docTvItemReg.setVisibility(View.GONE);
				docTvItemOnline.setVisibility(View.GONE);
			}
		// Section
		} else if (itemData instanceof SearchSectionRes) {
			final SearchSectionRes searchSectionRes = (SearchSectionRes) itemData;
			searchResultRlSection.setVisibility(View.VISIBLE);
			searchResultRlDoctor.setVisibility(View.GONE);
			searchResultLLHos.setVisibility(View.GONE);
			searchResultQaRL.setVisibility(View.GONE);
			searchTvItemMore.setVisibility(View.GONE);
			
			// A blank name hides searchTvSectionItem; a real name shows it again.
			if (!Handler_String.isBlank(searchSectionRes.getName())) {
				searchTvSectionItem.setVisibility(View.VISIBLE);
				searchTvSectionItem.setText(Handler_String.getHtmlStr(searchSectionRes.getName()));
				// The shown text is saved to the model only when a name exists, so a blank name
				// leaves the model's stored text unchanged.
				searchSectionRes.setNameTxt(searchTvSectionItem.getText().toString());
			}else {
				searchTvSectionItem.setVisibility(View.GONE);
				searchResultRlDoctor.setVisibility(View.GONE);
				searchTvItemMore.setVisibility(View.GONE);
			}
			
			// Only type 1 shows the online label; every other value shows the registration label.
			// Exactly one of the two is visible after either branch.
			if (searchSectionRes.getType() == 1) {
				goOnlineRegTv.setText(mContext.getString(R.string.wellebex_search_sect_online_service));
				goOnlineRegTv.setVisibility(View.VISIBLE);
				goRegTv.setVisibility(View.GONE);
			}else{
				goRegTv.setText(mContext.getString(R.string.wellebex_search_sect_reg_service));
				goRegTv.setVisibility(View.VISIBLE);
				goOnlineRegTv.setVisibility(View.GONE);
			}
			
			
		} else if (itemData instanceof SearchHosRes) {
			final SearchHosRes searchHosRes = (SearchHosRes) itemData;
			searchResultRlSection.setVisibility(View.GONE);
			searchResultRlDoctor.setVisibility(View.GONE);
			searchResultLLHos.setVisibility(View.VISIBLE);
			searchResultQaRL.setVisibility(View.GONE);
			searchTvItemMore.setVisibility(View.GONE);
			// With a blank name the view is cleared and setNameTxt is not called.
			if (!Handler_String.isBlank(searchHosRes.getName())) {
				hosTvItemName.setText(Handler_String.getHtmlStr(searchHosRes.getName()));
				searchHosRes.setNameTxt(hosTvItemName.getText().toString());
			}else{
				hosTvItemName.setText("");
			}
			
			// The logo image view is set on every bind, whether or not the name is blank.
			ImageLoader.getInstance().displayImage(searchHosRes.getLogo(), hosLlItemPic, option);

			// Uses the same hint and two-space layout as the doctor amount, but takes the
			// hospital's count description text.
			hosTvItemcount.setText(mContext.getString(R.string.wellebex_common_registered_amount_hint)+"  "+searchHosRes.getRegCountDesc());
			
			// Builds the level line from the hospital nature plus an optional insurance suffix;
			// for example a nature "A" with isSupportMedIns "Y" gives "A" followed by the medlev
			// string.
			StringBuffer sb = new StringBuffer();
			if (!Handler_String.isEmpty(searchHosRes.getNature())) {
				sb.append(searchHosRes.getNature());
			}
			// "Y".equals is false for null, so only the exact value "Y" adds the suffix.
			if (!Handler_String.isEmpty(searchHosRes.getIsSupportMedIns()) && "Y".equals(searchHosRes.getIsSupportMedIns())) {
				if (sb != null) {
					sb.append(mContext.getString(R.string.wellebex_search_hos_medlev));
				} else {
					sb.append(mContext.getString(R.string.wellebex_search_hos_medlev_nolev));
				}
			}
			
			// When neither part was added the builder is empty and the line is hidden instead of
			// shown blank.
			if (!Handler_String.isEmpty(sb.toString())) {
				hosTvItemhoslev.setVisibility(View.VISIBLE);
				hosTvItemhoslev.setText(sb);
			}else{
				hosTvItemhoslev.setVisibility(View.GONE);
			}
			// An empty mask hides the three hospital buttons.
			if (!Handler_String.isEmpty(searchHosRes.getModulesBitMask())) {

				// Same eighth-position pattern as the doctor registration check, here applied to
				// the hospital module mask.
				if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(), "[0-1][0-1][0-1][0-1][0-1][0-1][0-1]1")) {
					hosTvItemReg.setVisibility(View.VISIBLE);
				}else{
					hosTvItemReg.setVisibility(View.GONE);
				}

				if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(), "[0-1][0-1][0-1][0-1][0-1][0-1]1[0-1]")) {
					hosTvItemRegToday.setVisibility(View.VISIBLE);
				}else{
					hosTvItemRegToday.setVisibility(View.GONE);
				}
				// The third pattern requires '1' at the sixth position, which decides the
				// hospital's third button.
				if (SearchToolsUtils.isHaveDocService(searchHosRes.getModulesBitMask(), "[0-1][0-1][0-1][0-1][0-1]1[0-1][0-1]")) {
					hosTvItemWin.setVisibility(View.VISIBLE);
				}else{
					hosTvItemWin.setVisibility(View.GONE);
				}
			}else{
				hosTvItemReg.setVisibility(View.GONE);
				hosTvItemRegToday.setVisibility(View.GONE);
				hosTvItemWin.setVisibility(View.GONE);
			}


			// Listeners are set again on every bind so each captures the current searchHosRes; a
			// reused row therefore reports clicks for the item it now shows.
			hosTvItemReg.setOnClickListener(new OnClickEffectiveListener(){

				@Override
				public void onClickEffective(View v) {
					mListener.onSearchHosReg(searchHosRes);

				}});
			hosTvItemWin.setOnClickListener(new OnClickEffectiveListener(){

				@Override
				public void onClickEffective(View v) {
					mListener.onSearchHosWin(searchHosRes);

				}});
			hosTvItemRegToday.setOnClickListener(new OnClickEffectiveListener(){

				@Override
				public void onClickEffective(View v) {
					mListener.onSearchHosRegToday(searchHosRes);
				}});

		} else if (itemData instanceof SearchQaRes) {
			final SearchQaRes searchQaRes = (SearchQaRes) itemData;
			searchResultRlSection.setVisibility(View.GONE);
			searchResultRlDoctor.setVisibility(View.GONE);
			searchResultLLHos.setVisibility(View.GONE);
			searchResultQaRL.setVisibility(View.VISIBLE);
			searchTvItemMore.setVisibility(View.GONE);
			

			// A blank symptom clears the question text and skips setQuestionTxt.
			if (!Handler_String.isBlank(searchQaRes.getSymptom())) {
				searchQaQuestionTV.setText(Handler_String.getHtmlStr(searchQaRes.getSymptom()));
				// The displayed question text is copied into the model only when a symptom exists.
				searchQaRes.setQuestionTxt(searchQaQuestionTV.getText().toString());
			}else{
				searchQaQuestionTV.setText("");
			}

            // Labels are set on every bind, which replaces those of the item this row showed
            // before.
            labelView.setLabels(searchQaRes.getLabelForView());

			// The visitor number comes first, then the suffix string.
			searchQaCountTV.setText(searchQaRes.getVisitorNum()+mContext.getString(R.string.wellebex_search_qa_visCount));
			ImageLoader.getInstance().displayImage(searchQaRes.getDocHeadPhoto(), qaLlItemPic, option);
			// The doctor name and level are set as they arrive, without the getHtmlStr conversion
			// used for other names.
			qaDocTvItemName.setText(searchQaRes.getDocName());
			qaDocTvItemTitle.setText(searchQaRes.getDocMediLevelName());

		} else {
			// Any other item type hides the section title and the doctor, hospital and Q&A
			// containers.
			searchTvSectionItem.setVisibility(View.GONE);
			searchResultRlDoctor.setVisibility(View.GONE);
			searchResultLLHos.setVisibility(View.GONE);
			searchResultQaRL.setVisibility(View.GONE);
		}

	}


    /**
     * Reads the label style from resources and passes it to the label view. The (int) casts drop
     * any fractional pixels, so a dimension of 10.5px becomes 10.
     */
    private void initLabelViewParams() {
        int textSize = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
        int textPadding = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
        int textColor = mContext.getResources().getColor(R.color.wellebex_app_color_54_black);
        int labelBackgroundResId = R.drawable.wellebex_selector_label_view_black_default_bg;
        int verticalSpacing = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
        int labelHeight = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        labelView.setLabelViewParams(textSize, textPadding, textColor, labelBackgroundResId, verticalSpacing, labelHeight);
    }

}
