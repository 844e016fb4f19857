/*
 * Shows a paged list of consultation messages read from the local message database, and opens a
 * doctor chat when a message is clicked. initLayout ties a PagedListDataModel to the adapter and
 * the RefreshAndMoreListView, with this activity as the page handler. The list view then calls
 * loadData, which reads the total count and one page of rows synchronously and hands them back to
 * the model. A click marks the message read in the database, clears the IM unread count for its
 * session and posts a badge refresh event. The EventBus registration made in initLayout is
 * released in onDestroy.
 */
package com.wellebex.message.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.viewholder.MessageDiagAndConsListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 会诊列表类
 * use：查看会诊列表
 */
public class MessageConsListActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler,IUserStatusListener {
    /**
     * 会诊列表adapter
     */
    private PagedListViewDataAdapter<MessageDiagResDB> consAdapter;
    /**
     * 会诊列表
     */
    @InjectView
    private RefreshAndMoreListView messageListView;
    /**
     * 数据解析model
     */
    private PagedListDataModel<MessageDiagResDB> consPagedListDataModel;
    /**
     * toolbar
     */
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 空view
     */
    private  TextView commonEmptyTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_consulation_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Must stay paired with the unregister in onDestroy; onEventMainThread below is the method
        // EventBus looks up on this subscriber.
        EventBus.getDefault().register(this);
        // 列表数据解析、展示model
        consPagedListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        // From here on the model calls loadData on this activity whenever the list view asks for a
        // first page, a refresh or the next page.
        consPagedListDataModel.setPageListDataHandler(this);
        // 列表样式
        final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
        consAdapter = new PagedListViewDataAdapter<>();
        consAdapter.setViewHolderCreator(new ViewHolderCreator<MessageDiagResDB>() {
            @Override
            public ViewHolderBase<MessageDiagResDB> createViewHolder(int position) {
                // A new holder is built for each row, but all of them share the single options
                // object above, with the default doctor image as placeholder.
                return new MessageDiagAndConsListViewHolder(MessageConsListActivity.this,options);
            }
        });
        // The adapter and the model are given one page info object, so rows added to the model
        // through addRequestResult are what the adapter shows.
        consAdapter.setListPageInfo(consPagedListDataModel.getListPageInfo());
        messageListView.setPagedListDataModel(consPagedListDataModel);
        messageListView.setAdapter(consAdapter);
        messageListView.setOnItemClickListener(messageItemClickListener);
        View emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        // Kept hidden at first; loadData sets its visibility after each load.
        commonEmptyTextView.setVisibility(View.GONE);
        commonEmptyTextView.setText(getResources().getString(R.string.wellebex_message_consulation_nodata));
        messageListView.setEmptyView(emptyView, null);
        // Starts the first load, which comes back into loadData.
        messageListView.autoLoadData();
    }

    /**
     * 消息点击处理
     */
    private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View v, int position, long id) {
            // Rows that return null or are not a message, for example extra list rows, are
            // ignored.
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof MessageDiagResDB) {
                MessageDiagResDB mes = (MessageDiagResDB) parent.getItemAtPosition(position);
                // 更新已读状态
                mes.setIsRead(1);
                MessageDataBaseUtil.updateDiagMessageReadState(mes);
                // 点击会诊消息时清除该条会话未读
                MultimediaIMManager.getInstance().clearUnreadCountByAccount(mes.getSessionId());
                //刷新列表
                consAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
                //是否跳转
                if (mes != null) {
                    // A content string that is not JSON, a non-numeric order id or a missing
                    // classType all land in the empty catch, so the click still marks the message
                    // read but opens nothing.
                    try {
                        BaseJSONObject contentJson = new BaseJSONObject(mes.getContent());
                        String orderIdStr = mes.getOrderId();
                        if (orderIdStr != null) {
                            long orderId = Long.parseLong(orderIdStr);
                            String classType = contentJson.getString("classType");
                            // Only these four class types open the chat screen; any other type
                            // stays on this list.
                            if (classType != null && (classType.equals(MessageClassType.NML.getClassType()) || classType.equals(MessageClassType.TRIAGE.getClassType()) || classType.equals(MessageClassType.GREAT.getClassType()) || classType.equals(MessageClassType.OLT.getClassType()))) {
                                BaseJSONObject jsonIntent = new BaseJSONObject();
                                // The order id is passed under the key regId, the same key the
                                // doctor list screen uses for its relation id.
                                jsonIntent.put("regId", orderId);
                                jsonIntent.put("classType", classType);
                                openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * 分页加载相关数据接口
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // 取出总数量
        int count = MessageDataBaseUtil.getDiagMessageCount();
        // The helper receives mPageOff minus one; when mPageOff is 2 it is asked for offset 1 with
        // mNumPerPage rows.
        List<MessageDiagResDB> messageList = MessageDataBaseUtil.getDiagConsMsgListPaged(mPageOff - 1, mNumPerPage);
        // 解析增加
        if (!Handler_Verify.isListTNull(messageList)) {
            // count is the total across all pages, not the size of this page, so the model can
            // tell whether more pages remain.
            consPagedListDataModel.addRequestResult(messageList, count, isRefresh);
        } else {
            // An empty page counts as a failed load; on a refresh the adapter is also cleared so
            // rows from before do not stay on screen.
            consPagedListDataModel.loadFail();
            if (isRefresh) {
                consAdapter.clearListWithNotify();
            }
        }
        consAdapter.notifyDataSetChanged();
        // Tells the list view whether the model holds no rows and whether another page exists,
        // which ends its loading state.
        messageListView.loadMoreFinish(consPagedListDataModel.isEmpty(), consPagedListDataModel.hasMore());
        // Visibility follows isRefresh alone, not whether this page had rows.
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
    }

    /**
     * 事件总线接收入口
     * @param event 接收事件
     */
    public void onEventMainThread(MessageRefreshEvent event){
    }

    /**
     * 用户登录
     */
    @Override
    public void onUserLogin() {
    }

    /**
     * 用户退出
     */
    @Override
    public void onUserLogout() {
        //结束当前页面
        finish();
    }

    @Override
    protected void onDestroy() {
        // 解绑事件总线
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onDestroy keeps EventBus from delivering to a destroyed
        // activity.
        super.onDestroy();
    }
}
