/*
 * Lists picture folders for picking images. initLayout starts a background query of all pictures,
 * and the result arrives in handleMessage. handleMessage groups the pictures by parent directory,
 * puts an all-pictures entry first and shows the folder names in a simple list. Tapping a row
 * opens the image grid for that folder, and a RESULT_OK from that screen is passed on through
 * ImageSelectResultUtil.
 */
package com.wellebex.imageselect.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.imageselect.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片文件夹列表：第一项为全部图片，点击文件夹进入其图片；选择完成后把结果交回
 */
public class FolderListActivity extends WellebexBaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {

    /**
     * Message code under which the picture query posts its result.
     */
    private static final int MSG_PHOTO = 11;
    private static final int REQUEST_SELECT_PHOTO = 12;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView folderListView;

    /**
     * Rows in display order: index 0 is the all-pictures entry with fileId -1, so a list position
     * indexes straight into this list.
     */
    private final List<ImageFolderBean> folders = new ArrayList<ImageFolderBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.photo_folder_list;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(getString(R.string.photo_folder_title));
        folderListView.setOnItemClickListener(this);
        // The Handler is created on the main thread, so handleMessage runs there and can touch the
        // views.
        ImageUtils.queryAllPicture(this, new Handler(this), MSG_PHOTO);
    }

    /**
     * 按所在目录把图片分成文件夹
     */
    @Override
    public boolean handleMessage(Message msg) {
        List<ImageFolderBean> images = (List<ImageFolderBean>) msg.obj;
        // A LinkedHashMap keeps folders in the order their first picture appears. Because the
        // query sorts newest first, each folder's path is its most recently modified picture.
        Map<String, ImageFolderBean> byDir = new LinkedHashMap<String, ImageFolderBean>();
        for (ImageFolderBean image : images) {
            File dir = new File(image.getPath()).getParentFile();
            if (dir != null && !byDir.containsKey(dir.getPath())) {
                // Ids follow insertion order. For example, /a/x.jpg, /b/y.jpg and /a/z.jpg give
                // folder a with id 0 and path /a/x.jpg, then folder b with id 1.
                byDir.put(dir.getPath(), new ImageFolderBean(byDir.size(), image.getPath(), dir.getName()));
            }
        }
        // Clearing first makes a repeated result replace the rows instead of appending to them.
        folders.clear();
        folders.add(new ImageFolderBean(-1, null, getString(R.string.photo_all)));
        folders.addAll(byDir.values());
        List<String> names = new ArrayList<String>();
        for (ImageFolderBean folder : folders) {
            names.add(folder.getFileName());
        }
        folderListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps straight to folders because the adapter names were built from
        // this list in the same order.
        ImageSelectActivity.startPhotoSelectGridActivity(this, null, folders.get(position), false, 9, REQUEST_SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            // Only a successful selection is forwarded; a cancelled grid leaves this screen open.
            ImageSelectResultUtil.setImageSelectResult(this);
        }
    }
}
