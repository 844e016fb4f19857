/*
 * Shows a three-column grid of images from one gallery folder, or from all pictures, so the user
 * can pick images for the calling screen. Shared state lives in the ImageSelectObservable
 * singleton: initLayout registers the activity and this observer, the picture query posts its
 * result back through mHandler as MSG_PHOTO, and handleMessage replaces the singleton's image list
 * and re-marks the paths passed in as already selected. The adapter reads that same list, and
 * update refreshes the grid and count whenever the observable notifies. The selection is handed
 * back through ImageSelectResultUtil from the OK button or after an OK from the preview screen;
 * finish and onDestroy undo the registrations.
 */
package com.wellebex.imageselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.WrapContentGridManager;
import com.wellebex.imageselect.adapter.ImageGridAdapter;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.imageselect.listener.OnRecyclerViewClickListener;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.imageselect.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 图片选择主页
 */
public class ImageSelectActivity extends WellebexBaseActivity implements Handler.Callback,
        View.OnClickListener, OnRecyclerViewClickListener, Observer {
    @InjectView
    private RecyclerView recyclerView;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView selNumTV;
    @InjectView
    private View photoScanTV;
    @InjectView
    private View okButton;
    @InjectView
    private View bottomViewLayout;
    private ImageGridAdapter mAdapter;
    private Handler mHandler;
    /**
     * When true the bottom bar is hidden and a single tap ends the screen.
     */
    private boolean mIsSelectSingleImge;
    /**
     * Paths chosen before this screen opened; read only in handleMessage to rebuild the selection
     * once the query returns.
     */
    private ArrayList<String> selectedImagePath;
    /**
     * Request code for the preview screen, checked in onActivityResult.
     */
    private final int REQUEST_PREVIEW_PHOTO = 10;
    /**
     * Message what value the picture query uses to deliver its result to handleMessage.
     */
    private final int MSG_PHOTO = 11;
    /**
     * Selection limit given to the adapter and the preview screen; 9 when the extra is absent.
     */
    private int maxCount;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_gridview_main;
    }

    /**
     * @param selectedImagePath 已经选中的图片集合
     * @param data              图片文件夹
     * @param singleSelect      是否为单选
     * @param maxCount          最多可选择的图片数量
     */
    public static void startPhotoSelectGridActivity(Activity activity, ArrayList<String> selectedImagePath,
                                                    ImageFolderBean data, boolean singleSelect, int maxCount,
                                                    int requestCode) {
        // The extra keys here must match the ones initLayout reads back: "data",
        // "selectedImagePath", "single" and "maxCount".
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("selectedImagePath", selectedImagePath);
        // 是否为单选
        intent.putExtra("single", singleSelect);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param selectedImagePath 已经选中的图片集合
     * @param data              图片文件夹
     * @param singleSelect      是否为单选
     * @param maxCount          最多可选择的图片数量
     */
    public static void startPhotoSelectGridFragment(WellebexBaseFragment activity, ArrayList<String> selectedImagePath,
                                                    ImageFolderBean data, boolean singleSelect, int maxCount,
                                                    int requestCode) {
        Intent intent = new Intent(activity.getActivity(), ImageSelectActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("selectedImagePath", selectedImagePath);
        // 是否为单选
        intent.putExtra("single", singleSelect);
        intent.putExtra("maxCount", maxCount);
        // Started through the hosting activity's startActivityFromFragment so the result is routed
        // to the fragment's onActivityResult.
        activity.getActivity().startActivityFromFragment(activity, intent, requestCode);
    }

    @Override
    public void finish() {
        // Removes the name that initLayout recorded with addActivity.
        ImageSelectObservable.getInstance().deleteActivityName(getClass().getName());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the singleton stops calling update on a destroyed activity.
        ImageSelectObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void initLayout() {
        ImageSelectObservable.getInstance().addActivity(getClass().getName());
        initToolbar();
        ImageSelectObservable.getInstance().addObserver(this);

        mHandler = new Handler(this);
        mIsSelectSingleImge = getIntent().getBooleanExtra("single", false);
        if (mIsSelectSingleImge) {
            bottomViewLayout.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //配置布局
        recyclerView.setLayoutManager(new WrapContentGridManager(3, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        maxCount = getIntent().getIntExtra("maxCount", 9);
        // The adapter holds the singleton's image list, which handleMessage repopulates later;
        // notifyDataSetChanged then redraws it.
        mAdapter = new ImageGridAdapter(this, ImageSelectObservable.getInstance()
                .getFolderAllImages(), mIsSelectSingleImge, maxCount);
        mAdapter.setOnClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Shows the count already held by the adapter before the query finishes.
        int newSize = mAdapter.getSelectlist().size();
        selNumTV.setText(String.valueOf(newSize));
        photoScanTV.setOnClickListener(this);
        okButton.setOnClickListener(this);

        selectedImagePath = getIntent().getStringArrayListExtra("selectedImagePath");
        ImageFolderBean folderBean = getIntent().getParcelableExtra("data");
        // No folder, or a fileId of -1, means query every picture; otherwise the directory
        // containing the folder's path is queried, e.g. path /sdcard/DCIM/a.jpg gives
        // /sdcard/DCIM.
        if (folderBean == null || folderBean.getFileId() == -1) {
            ImageUtils.queryAllPicture(this, mHandler, MSG_PHOTO);
        } else {
            ImageUtils.queryGalleryPicture(this, new File(folderBean.getPath()).getParent(), mHandler, MSG_PHOTO);
        }
        String title = null;
        if (folderBean != null) {
            title = folderBean.getFileName();
        }
        // Falls back to the photo_all string when there is no folder or its name is empty.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.photo_all);
        }
        setTitle(title);
    }

    private void initToolbar() {
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_cancel);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                finish();
                return false;
            }
        });
        wellebexToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigating back opens FolderListActivity with the current selection as
                // "selectResult"; CLEAR_TOP with SINGLE_TOP brings an existing instance in the
                // stack to the front instead of creating another, and this screen then finishes.
                Intent intent = new Intent();
                // 当选择后退至文件夹时,选择结果集还是需要的
                intent.putParcelableArrayListExtra("selectResult", (ArrayList<ImageFolderBean>)
                        ImageSelectObservable.getInstance().getSelectImages());
                intent.setClass(ImageSelectActivity.this, FolderListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 返回提交的结果给上一个Activity
     */
    private void returnResult() {
        ImageSelectResultUtil.setImageSelectResult(this);
    }

    @Override
    public void onClick(View v) {
        if (v == photoScanTV) {
            // Preview needs at least one selected image; otherwise a toast is shown and nothing
            // opens.
            if (mAdapter.getSelectlist().size() <= 0) {
                Toast.makeText(this, R.string.photo_no_select, Toast.LENGTH_SHORT).show();
            } else {
                PreviewImageActivity.startPreviewActivity(this, maxCount, REQUEST_PREVIEW_PHOTO);
            }
        } else if (v == okButton) {
            returnResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK from the preview screen hands the selection straight back to the caller.
        if (requestCode == REQUEST_PREVIEW_PHOTO && resultCode == RESULT_OK) {
            ImageSelectResultUtil.setImageSelectResult(this);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PREVIEW_PHOTO) {
            mAdapter.notifyDataSetChanged();
            setSelectedNum(mAdapter.getSelectlist().size());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Zero disables the label and clears its text; e.g. 3 enables it and shows "3".
     */
    private void setSelectedNum(int nums) {
        selNumTV.setEnabled(nums != 0);
        if (nums == 0) {
            selNumTV.setText(null);
        } else {
            selNumTV.setText(String.valueOf(nums));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PHOTO:
                // 将需要显示的集合文件夹放入静态集合中
                ImageSelectObservable observable = ImageSelectObservable.getInstance();
                // msg.obj is taken as the collection of ImageFolderBean posted by ImageUtils; it
                // replaces whatever the singleton held before.
                observable.addFolderImagesAndClearBefore((Collection<? extends ImageFolderBean>) msg.obj);
                List<ImageFolderBean> imageFolderBeans = observable.getFolderAllImages();
                // Re-marking runs only when Handler_Verify.isListTNull flags neither the loaded
                // images nor the passed-in paths.
                if (!Handler_Verify.isListTNull(imageFolderBeans) && !Handler_Verify.isListTNull(selectedImagePath)) {
                    // The selection is cleared first and then rebuilt: each image whose path
                    // equals a passed-in path by exact string comparison is added, so a path
                    // matching two images adds both.
                    observable.clearSelectImgs();
                    // 过滤出已经选择的图片
                    int imageFolderSize = imageFolderBeans.size();
                    for (int index = 0; index < imageFolderSize; index++) {
                        ImageFolderBean folderBean = imageFolderBeans.get(index);
                        for (String path : selectedImagePath) {
                            if (path.equals(folderBean.getPath())) {
                                observable.getSelectImages().add(folderBean);
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // In single mode any tap finishes with RESULT_OK and no data Intent.
        if (mIsSelectSingleImge) {
            setResult(RESULT_OK);
            finish();
        } else {
            // A negative position skips the preview, but the count label is still refreshed.
            if (position >= 0) {
                // 预览图片
                PreviewImageActivity.startPreviewPhotoActivityForResult(this, maxCount, position, REQUEST_PREVIEW_PHOTO);
            }
            setSelectedNum(mAdapter.getSelectlist().size());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    //监听 图片显示改变
    @Override
    public void update(Observable observable, Object data) {
        // Called by ImageSelectObservable when the selection changes, keeping the grid and count
        // in step with the shared state.
        mAdapter.notifyDataSetChanged();
        setSelectedNum(mAdapter.getSelectlist().size());
    }
}
