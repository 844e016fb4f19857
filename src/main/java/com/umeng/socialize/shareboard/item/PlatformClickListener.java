/*
 * Handles a tap on one share-board item by closing the board's dialog, then either showing a
 * no-network toast or passing the item's platform to the board to share.
 */
package com.umeng.socialize.shareboard.item;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * 处理item的点击
 */
class PlatformClickListener implements View.OnClickListener {

    final SnsPlatform platform;
    final ShareBoard board;

    PlatformClickListener(ShareBoard board,SnsPlatform platform) {
        this.board = board;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the check, so it closes on both branches.
        board.dialog.dismiss();

        SHARE_MEDIA mPlatform = platform.mPlatform;
        // SMS skips the network check and still shares when offline; any other platform only shows
        // the toast.
        if (!DeviceConfig.isNetworkAvailable(board.context) && mPlatform != SHARE_MEDIA.SMS) {
            Toast.makeText(board.context, "您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT).show();
        } else {
            board.sharePlatform(platform, mPlatform);
        }
      
    }

}
