/*
 * Shows one picture full size and lets the user toggle it in the shared selection. The start
 * methods put maxCount and a position in the intent. initLayout takes the picture from
 * ImageSelectObservable: the first selected picture when position is -1, otherwise that position
 * in the current folder list. onClick adds or removes the picture within maxCount and notifies
 * observers, and the OK button finishes with RESULT_OK.
 */
package com.wellebex.imageselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;

import java.util.List;

/**
 * 图片预览：看一张图片（已选的第一张，或当前文件夹中的第position张），可选中或取消，确定后返回RESULT_OK
 */
public class PreviewImageActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ImageView previewIv;
    @InjectView
    private TextView previewSelectTV;
    @InjectView
    private View previewOkBtn;

    /**
     * The picture being previewed, fixed once in initLayout.
     */
    private ImageFolderBean image;
    private int maxCount;

    /**
     * 预览已选的图片
     */
    public static void startPreviewActivity(Activity activity, int maxCount, int requestCode) {
        // Position -1 marks a preview of the selection rather than of a folder.
        startPreviewPhotoActivityForResult(activity, maxCount, -1, requestCode);
    }

    /**
     * 预览当前文件夹中的第position张图片
     */
    public static void startPreviewPhotoActivityForResult(Activity activity, int maxCount, int position, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_preview;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Defaults to 9 when the extra is missing.
        maxCount = getIntent().getIntExtra("maxCount", 9);
        int position = getIntent().getIntExtra("position", -1);
        ImageSelectObservable observable = ImageSelectObservable.getInstance();
        // A negative position reads the selected list and shows its first entry; for example,
        // position 3 shows folderAllImages.get(3). An empty list throws on get.
        List<ImageFolderBean> images = position < 0 ? observable.getSelectImages() : observable.getFolderAllImages();
        image = images.get(Math.max(position, 0));
        ImageLoader.getInstance().displayImage("file://" + image.getPath(), previewIv);
        previewSelectTV.setSelected(isSelected());
        previewSelectTV.setOnClickListener(this);
        previewOkBtn.setOnClickListener(this);
    }

    /**
     * Matches by path, not by object identity, so a different bean with the same path counts as
     * selected.
     */
    private boolean isSelected() {
        for (ImageFolderBean selected : ImageSelectObservable.getInstance().getSelectImages()) {
            if (selected.getPath().equals(image.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == previewOkBtn) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        List<ImageFolderBean> selectImages = ImageSelectObservable.getInstance().getSelectImages();
        if (isSelected()) {
            // Walks backwards so that removing by index does not skip the entry that shifts into
            // the freed slot, and every copy with this path is removed.
            for (int i = selectImages.size() - 1; i >= 0; i--) {
                if (selectImages.get(i).getPath().equals(image.getPath())) {
                    selectImages.remove(i);
                }
            }
        } else if (selectImages.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.photo_max_count, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            selectImages.add(image);
        }
        previewSelectTV.setSelected(isSelected());
        // Observers are notified on every tap, including a refused one.
        ImageSelectObservable.getInstance().updateImageSelectChanged();
    }
}
