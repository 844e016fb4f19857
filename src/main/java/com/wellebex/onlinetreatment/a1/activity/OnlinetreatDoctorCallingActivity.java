/*
 * Incoming video-call screen shown when a doctor calls. initLayout registers a connectivity
 * receiver and shows a Wi-Fi, mobile or no-network hint, then reads the doctor, patient and
 * session values from the intent extras, keeps the screen on, binds the doctor's photo and texts,
 * and starts a looping ringtone. Accepting either opens the doctor-chat action with the session
 * values or, when no video source flag was passed, returns RESULT_OK. Refusing sends a refusal
 * message through the IM manager and EventBus before closing. finish stops the ringtone and
 * unregisters the receiver, and onDestroy covers the same two steps when the activity is destroyed
 * without finish.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * Listens for user status so that a logout closes the call screen; a login changes nothing.
 */
public class OnlinetreatDoctorCallingActivity extends WellebexBaseActivity implements IUserStatusListener{
    @InjectView
    private ImageView refuseIv;
    @InjectView
    private RoundedImageView docLogoRiv;
    @InjectView
    private TextView hosNameTxt;
    @InjectView
    private TextView docNameTxt;
    @InjectView
    private TextView docDutyTxt;
    private String docLogo;

    /**
     * Set to -1 when the "videoSourceFlag" extra is absent, and that value switches both buttons
     * to the result-returning path.
     */
    private int videoSource;
    private String docName;
    private String docDuty;
    private String hosName;
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;
    private String patName;
    /**
     * Set to -1L when the "patId" extra is absent; the refusal path maps -1L back to null before
     * handing it to the IM manager.
     */
    private Long patId;
    /**
     * Non-null only between playCallReceivedMusic and stopSessionMusic, which releases the player
     * and clears the field.
     */
    private MediaPlayer mMediaPlayer;
    private String classType;
    /**
     * Read from the "regId" extra, with -1L when absent, and sent on as a string or null.
     */
    private Long orderId;
    private String sessionId;
    @InjectView
    private TextView networkHintTv;
    private String roomNo;
    private String key;
    @InjectView
    private ImageView receiveIv;

    /**
     * 广播接受者，当网络变化时触发
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Ignores the broadcast's own contents and re-reads the current active network each time
        // connectivity changes.
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetworkStateHint();
        }
    };

    /**
     * 设置提示信息为当前网络状况
     */
    private void setNetworkStateHint() {

        // A missing ConnectivityManager is treated the same as having no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
        } else {
            // getActiveNetworkInfo returns null when there is no default network, which also gives
            // the no-network hint.
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo == null) {
                networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkHintTv.setText(R.string.wellebex_multimedia_video_user_wifi_hint);
            } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkHintTv.setText(R.string.wellebex_multimedia_video_no_wifi_hint);
            } else {
                networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
            }
        }
    }


    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {

        // Only CONNECTIVITY_ACTION is registered, and every registration here must be matched by
        // exactly one unregisterReceiver in finish or onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_incoming_a1;
    }

    @Override
    protected void initLayout() {
        //广播
        registerBoradcastReceiver();
        //网络情况
        setNetworkStateHint();

        // getBundleData also builds the image options and loading listener, so it has to run
        // before initViewLinstener, which reads them along with docLogo.
        getBundleData();
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initViewLinstener();

        //播放声音
        playCallReceivedMusic(this);


    }

    /**
     * 获取传入的数据
     */
    private void getBundleData() {

        Intent intent = getIntent();

        if (intent != null) {
            docLogo = intent.getStringExtra("doctorLogo");
            docName = intent.getStringExtra("doctorName");
            docDuty = intent.getStringExtra("doctorTitle");
            hosName = intent.getStringExtra("hosName");
            patName = intent.getStringExtra("patName");
            // Missing long extras come back as the -1L sentinel rather than null.
            patId = intent.getLongExtra("patId", -1L);
            orderId = intent.getLongExtra("regId", -1L);

            key = intent.getStringExtra("videoKey");
            roomNo = intent.getStringExtra("roomNo");
            classType = intent.getStringExtra("classType");
            sessionId = intent.getStringExtra("sessionId");
            // When this extra is absent, the screen acts as a child that reports back: accept sets
            // RESULT_OK and refuse sets RESULT_CANCELED.
            videoSource = intent.getIntExtra("videoSourceFlag", -1);
        }

        setOption();

        setImageLoadingListener();
    }

    private void setOption() {
        // The options are built around the default doctor drawable and are used only for the
        // doctor photo.
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    private void setImageLoadingListener() {
        animateFirstListener = new AnimateFirstDisplayListener();
    }

    /**
     * 设置控件显示
     */
    private void initViewLinstener() {

        refuseIv.setOnClickListener(onClickEffectListener);
        receiveIv.setOnClickListener(onClickEffectListener);

        // The doctor photo is loaded into the rounded view with the first-display listener
        // attached.
        ImageLoader.getInstance().displayImage(docLogo, docLogoRiv, options, animateFirstListener);
        // When Handler_String.isEmpty is true for a value, the view is given an empty string in
        // its place.
        docNameTxt.setText(Handler_String.isEmpty(docName) ? "" : docName);
        docDutyTxt.setText(Handler_String.isEmpty(docDuty) ? "" : docDuty);
        hosNameTxt.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
    }

    /**
     * The sender details are set on the IM manager before the message is sent: -1L sentinels
     * become null, and the order id is sent as a string.
     */
    private void onGetRefuseVideoEventFromVideo() {
        MultimediaIMManager.getInstance().setSendOtherInfo(
                patId == -1L ? null : patId,
                patName,
                WellebexUserManager.getInstance().getPhoneNo(),
                classType,
                orderId ==-1L ? null:String.valueOf(orderId));

        VideoRefuseMessageEntity messageEntity = new VideoRefuseMessageEntity();
        messageEntity.setEvent(5005);
        messageEntity.setRoomNo(roomNo);
        messageEntity.setSessionId(sessionId);
        messageEntity.setClassType(classType);
        messageEntity.setMessageSourceType(MessageSourceType.RIGHT);
        // 回复医生拒绝视频消息
        MultimediaIMManager.getInstance().sendCustomMessage(messageEntity);
        // 关闭视频界面
        EventBus.getDefault().post(new VideoCloseFromUserMessageEvent(2));
        // The same refusal entity is also posted on the default EventBus, right after the close
        // event, so local subscribers receive it as well as the remote side.
        EventBus.getDefault().post(messageEntity);
    }

    /**
     * 播放视频接收音
     */
    public void playCallReceivedMusic(Context context) {
        mMediaPlayer = MediaPlayer.create(context, R.raw.call);
        // On completion the player is started again from the beginning, so the ringtone loops
        // until stopSessionMusic releases it.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * 停止音乐
     */
    public void stopSessionMusic() {
        // The null check, together with clearing the field, lets finish and onDestroy both call
        // this method while only the first call does any work.
        if (mMediaPlayer != null) {
            try {
                //停止状态
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                // A failure while stopping is only logged, and closing the screen carries on.
                Ioc.getIoc().getLogger().i("media-stop");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops the ringtone when the activity is destroyed without finish, for example by the
        // system.
        stopSessionMusic();
        // When finishing, finish has already unregistered the receiver, and a second
        // unregisterReceiver would throw IllegalArgumentException.
        if (!isFinishing()) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Goes through the overridden finish, so the ringtone stops and the receiver is
        // unregistered.
        finish();
    }

    /**
     * 点击事件监听
     */
    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            int id = view.getId();
            if (id == R.id.receiveIv) {
                // The extras put here reuse the key names this screen read, such as "regId" for
                // orderId, so the chat screen receives the same session values.
                if (videoSource != -1) {
                    BaseJSONObject intentData = new BaseJSONObject();
                    intentData.put("videoKey", key);
                    intentData.put("roomNo", roomNo);
                    intentData.put("videoSourceFlag", videoSource);
                    intentData.put("classType", classType);
                    intentData.put("sessionId", sessionId);
                    intentData.put("patId", patId);
                    intentData.put("patName", patName);
                    intentData.put("regId", orderId);
                    openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(),intentData);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                // Both accept branches close this screen, which also stops the ringtone.
                finish();
            } else if (id == R.id.refuseIv) {
                // The refusal message is sent in every case; only the result-returning path also
                // sets RESULT_CANCELED.
                onGetRefuseVideoEventFromVideo();
                if (videoSource == -1) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        }
    };

    /**
     * 关闭
     */
    @Override
    public void finish() {
        // The ringtone stops before the activity finishes, and the receiver is unregistered here,
        // so onDestroy later sees isFinishing() as true and skips its own unregister.
        stopSessionMusic();
        super.finish();
        unregisterReceiver(receiver);
        // Called after super.finish so that the slide-down exit animation applies to this close.
        overridePendingTransition(R.anim.wellebex_anim_stick, R.anim.wellebex_anim_slide_bottom_out);
    }
}
