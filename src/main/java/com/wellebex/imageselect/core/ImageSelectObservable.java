/*
 * Process-wide picker state, shared through a lazily created singleton. It holds the current
 * folder's pictures, the selected pictures and a list of activity names, and returns the live
 * lists so callers change them directly. Observers are notified only through
 * updateImageSelectChanged.
 */
package com.wellebex.imageselect.core;

import com.wellebex.imageselect.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * 图片选择的共享状态：当前文件夹的图片、已选图片、打开中的选择页面；已选图片改变时通知观察者
 */
public class ImageSelectObservable extends Observable {

    /**
     * Created on the first getInstance call; that method is synchronized so two threads cannot
     * create two instances.
     */
    private static ImageSelectObservable instance;

    private final List<ImageFolderBean> folderAllImages = new ArrayList<ImageFolderBean>();
    private final ArrayList<ImageFolderBean> selectImages = new ArrayList<ImageFolderBean>();
    private final List<String> activityNames = new ArrayList<String>();

    public static synchronized ImageSelectObservable getInstance() {
        if (instance == null) {
            instance = new ImageSelectObservable();
        }
        return instance;
    }

    public List<ImageFolderBean> getFolderAllImages() {
        return folderAllImages;
    }

    /**
     * 换成另一个文件夹的图片
     */
    public void addFolderImagesAndClearBefore(Collection<? extends ImageFolderBean> images) {
        // Clears first so the folder list is replaced; a null argument leaves it empty.
        folderAllImages.clear();
        if (images != null) {
            folderAllImages.addAll(images);
        }
    }

    public List<ImageFolderBean> getSelectImages() {
        return selectImages;
    }

    public void clearSelectImgs() {
        selectImages.clear();
    }

    /**
     * 已选图片改变后通知观察者（选择页面刷新已选数量）
     */
    public void updateImageSelectChanged() {
        // setChanged must come first, otherwise notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }

    public void addActivity(String activityName) {
        activityNames.add(activityName);
    }

    public void deleteActivityName(String activityName) {
        // Removes only the first equal name.
        activityNames.remove(activityName);
    }
}
