/*
 * Adapts a paged list of hospitals for the credit medical screen, mixing two kinds of rows: tab
 * headers, for entries with no positive hospital id, and hospital rows with a logo, a name and a
 * state button. Rows after the index given to setBindHosDividerIndex count as bound, so their
 * button offers unbinding instead of opening. A button click either shows an unbind confirmation
 * or requests a withholding signature at once. A successful signature is opened as a view intent
 * and reported to the ICreditHosAuthListener given at construction. A separate request checks the
 * user's credit state for a hospital and can prompt a move to patient authorization.
 */
package com.wellebex.creditmedical.a1.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.listener.ICreditHosAuthListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.a1.request.PayRequestManager;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreditMedicalHosListAdapter extends PagedListViewDataAdapter<HosListRes> implements View.OnClickListener {

    /**
     * Image options built around the default hospital drawable, shared by every hospital row's
     * logo.
     */
    final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);

    /**
     * Position of the last row that is not bound; every row after it is treated as bound. It stays
     * 0 until set, which makes every row past the first count as bound.
     */
    private int bindHosDividerIndex;
    /**
     * Divider inset, read from resources on the first hospital row bound and reused afterwards; 0
     * means it has not been read yet.
     */
    private int defaultLeftMargin;

    private ICreditHosAuthListener authListener;

    public CreditMedicalHosListAdapter(ICreditHosAuthListener authListener) {
        this.authListener = authListener;
    }

    @Override
    public int getItemViewType(int position) {

        HosListRes hosList = getItem(position);
        Long hosId = hosList.getHosId();
        // A missing, zero or negative hospital id marks a tab header row (type 0), and any
        // positive id marks a hospital row (type 1). These two values must stay in step with
        // getViewTypeCount and with the switch in getView.
        return (hosId == null || hosId <= 0) ? 0 : 1;
    }

    public void setBindHosDividerIndex(int bindHosDividerIndex) {
        this.bindHosDividerIndex = bindHosDividerIndex;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled tab views and hospital views apart. That way getTabView and
        // getHosView only receive a convertView of their own layout, and the cast of its tag
        // holds.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = this.getItemViewType(position);
        final HosListRes hos = getItem(position);
        switch (itemType){
            case 0:
                convertView = getTabView(convertView, parent, hos);
                break;

            case 1:
                convertView = getHosView(position, convertView, parent, hos);
                break;
        }

        return convertView;
    }

    @NonNull
    private View getTabView(View convertView, ViewGroup parent, HosListRes hos) {

        TabViewHolder holder;
        if(convertView == null){

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_creditmedical_hos_list_tab_a1, null);

            holder = new TabViewHolder();
            holder.hosListTabTV = (TextView) convertView.findViewById(R.id.hosListTabTV);
            convertView.setTag(holder);
        }
        else {
            holder = (TabViewHolder) convertView.getTag();
        }

        holder.hosListTabTV.setText(hos.getName());

        return convertView;
    }

    @NonNull
    private View getHosView(int position, View convertView, ViewGroup parent, HosListRes hos) {

        HosListViewHolder holder;
        if(convertView == null){

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_creditmedical_hos_list_a1, null);

            holder = new HosListViewHolder();
            holder.hosRivItemhos = (RoundedImageView)convertView.findViewById(R.id.hosRivItemhos);
            holder.hosTvItemName = (TextView)convertView.findViewById(R.id.hosTvItemName);
            holder.stateBtn = (TextView)convertView.findViewById(R.id.stateBtn);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
            convertView.setTag(holder);
        }
        else {
            holder = (HosListViewHolder) convertView.getTag();
        }

        // The logo is set again on every bind, so a recycled row does not keep the previous
        // hospital's image.
        ImageLoader.getInstance().displayImage(hos.getLogo(), holder.hosRivItemhos, options);

        holder.hosTvItemName.setText(hos.getName());

        // The cast assumes the divider's parent in the row layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bottomDivider.getLayoutParams();
        if(defaultLeftMargin == 0) {
            defaultLeftMargin = (int) convertView.getContext().getResources().getDimension(R.dimen.wellebex_hos_list_item_divider_left_spacing);
        }
        // The divider is inset only when another hospital row follows; before a tab header or on
        // the last row it runs full width. For example, with rows tab, hos, hos, tab, position 1
        // gets the inset because position 2 is a hospital, while position 2 gets 0 because
        // position 3 is a tab.
        params.leftMargin = (position < getCount() - 1 && this.getItemViewType(position + 1) != 0) ? defaultLeftMargin : 0;
        holder.bottomDivider.setLayoutParams(params);

        // With bindHosDividerIndex at 3, positions 4 and later read as unbind and positions up to
        // 3 read as open.
        holder.stateBtn.setText(isBind(position) ? R.string.wellebex_creditmedical_func_unbind : R.string.wellebex_creditmedical_func_open);
        // The position is stored on the button itself and rewritten on every bind, because the
        // same button moves between positions as rows are recycled. onClick reads it back.
        holder.stateBtn.setTag(position);
        holder.stateBtn.setOnClickListener(this);

        return convertView;
    }

    private boolean isBind(int position) {
        // The comparison is strictly greater, so the row at the divider index itself counts as not
        // bound.
        return position > bindHosDividerIndex;
    }

    @Override
    public void onClick(View v) {

        // The tag set in getHosView carries the row position, which picks the item and decides the
        // action.
        int position = (Integer) v.getTag();
        final HosListRes hos = getItem(position);

        // Bound rows ask for confirmation before unbinding. Unbound rows go straight to signing,
        // which casts the button's context to WellebexBaseActivity.
        if(isBind(position)) {
            // 解绑
            showUnbindDialog(v.getContext(), hos);
        }
        else {
            // 开通服务
            doWithholdingSign(true, (WellebexBaseActivity)v.getContext(), hos);
        }
    }

    /**
     * Requests a withholding signature, to sign when isAuth is true and to unbind otherwise. The
     * context must be a WellebexBaseActivity for the progress dialog and the cast by callers.
     */
    private void doWithholdingSign(final boolean isAuth, final WellebexBaseActivity context, final HosListRes item) {

        // Both callbacks cancel this progress dialog first, so it closes whether the request
        // succeeds or fails.
        context.showProgressDialog(context);
        // The return URL is a custom-scheme address whose host is the app's package name. Only the
        // signing request below uses it.
        final String returnUrl = String.format("hsyuntai://%s/", context.getPackageName());

        IHttpRequestListener<PaySignatureRes> listener = new IHttpRequestListener<PaySignatureRes>() {

            @Override
            public void onSuccess(PaySignatureRes response, List<PaySignatureRes> datas, String jSON) {

                context.cancelProgressDialog();

                // Nothing further happens when the response or its sign is missing or blank. The
                // listener is told only when there is a sign to open.
                if (response != null && !Handler_String.isBlank(response.getSign()))
                {
                    try
                    {
                        // The sign is parsed as a URI and handed to whatever activity handles
                        // ACTION_VIEW for it. Any exception from starting that activity is caught,
                        // and the listener below is still notified.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getSign()));
                        context.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                    }

                    if(authListener != null) {
                        authListener.creditHosAuth(isAuth, item, response);
                    }
                }
            }

            @Override
            public void onFail(String errorKind, String errorMessage) {
                context.cancelProgressDialog();
            }
        };

        // isAuth selects between two requests. The sign request passes register, resource and
        // channel codes along with the return URL, while the unbind request needs only the
        // resource code. Both share the same listener.
        if(isAuth) {
            PayRequestManager.doUserSignRes(context, 226L, PayBizType.Register.getCode(), returnUrl, PayResourceType.YunHos.getCode(), PayChannel.AliCreditPay.getCode(), listener);
        }
        else {
            PayRequestManager.unbindWithholdingSignRes(context, 226L, PayResourceType.YunHos.getCode(), listener);
        }
    }

    /**
     * Asks the server whether the user has credit authorization for the given hospital. A null
     * response or a false flag opens the patient authorization dialog, while an authorized user
     * sees nothing further.
     */
    private void checkUserHosCreditState(final WellebexBaseActivity context, final HosListRes hos) {

        context.showProgressDialog(context);

        CreditMedicalRequestManager.checkUserHosCreditState(context, hos.getHosId(), new IHttpRequestListener<CreditUserAuthHosRes>() {

            @Override
            public void onSuccess(CreditUserAuthHosRes creditUserAuthHosRes, List<CreditUserAuthHosRes> list, String s) {

                context.cancelProgressDialog();
                if(creditUserAuthHosRes == null || !creditUserAuthHosRes.isUserAuthFlag()) {
                    showGotoPatientAuthDialog(context, hos);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                context.cancelProgressDialog();
            }
        });
    }

    /**
     * Only the positive button acts, calling doWithholdingSign with isAuth false, which also
     * requires the context to be a WellebexBaseActivity.
     */
    private void showUnbindDialog(final Context context, final HosListRes hos) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_creditmedical_unbind_dialog_hint);
        builder.positiveText(R.string.wellebex_common_nodata_hint);
        builder.negativeText(R.string.wellebex_common_kindly_reminder_hint);
        builder.positiveColor(context.getResources().getColor(R.color.highlighted_text_material_dark));
        builder.negativeColor(context.getResources().getColor(com.wellebex.R.color.help_view));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {

                doWithholdingSign(false, (WellebexBaseActivity)context, hos);
            }
        });
        builder.show();
    }

    private void showGotoPatientAuthDialog(final WellebexBaseActivity context, final HosListRes hos) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_creditmedical_goto_pat_auth_dialog_hint);
        builder.positiveText(R.string.wellebex_common_empty_hint);
        builder.negativeText(R.string.wellebex_common_kindly_reminder_hint);
        builder.positiveColor(context.getResources().getColor(R.color.highlighted_text_material_dark));
        builder.negativeColor(context.getResources().getColor(com.wellebex.R.color.help_view));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                // The authorization screen receives the hospital's id, name and logo, along with
                // isReadReportEntry set to true, packed in a BaseJSONObject.
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("isReadReportEntry", true);
                jsonIntent.put("hosId", hos.getHosId());
                jsonIntent.put("hosName", hos.getName());
                jsonIntent.put("hosLogo", hos.getLogo());
                context.openNewActivity(CreditMedicalActionContants.ACTION_CREDITMEDICAL_Auth_A1.val(), jsonIntent);
            }
        });
        builder.show();
    }

    class TabViewHolder {
        TextView hosListTabTV;
    }

    /**
     * Views of a recycled hospital row, found once at inflation and reached through the row's tag
     * afterwards.
     */
    class HosListViewHolder {
        RoundedImageView hosRivItemhos;
        TextView hosTvItemName;
        TextView stateBtn;
        View bottomDivider;
    }
}
