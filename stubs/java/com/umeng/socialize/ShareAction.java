// Stand-in for Umeng share (com.umeng.socialize), which the package registry does not serve; sharing is a service that is not rebuilt.
// There is no share client here: share() reports what the SDK reports when the target app is missing, and open() keeps the board for getOpenedBoard() and shows nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private static ShareAction openedBoard;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private Object media;
    private List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;

    /**
     * The activity is dropped here, while Umeng's ShareAction keeps it to start the share and to
     * show the board from.
     */
    public ShareAction(Activity activity) {
    }

    public static ShareAction getOpenedBoard() {
        return openedBoard;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = Arrays.asList(list);
        return this;
    }

    /**
     * The icon and grayIcon arguments are ignored here, while Umeng's share board draws the custom
     * button with those icons.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void share() {
        // Without a callback this stub does nothing at all, while Umeng still starts the share
        // when no listener is set.
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(target);
            listener.onError(target, new Throwable("no client installed for " + target));
        });
    }

    public void open() {
        openedBoard = this;
    }

    public Object getMedia() {
        return media;
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }

    public List<SnsPlatform> getButtons() {
        return buttons;
    }

    public ShareBoardlistener getShareboardclickCallback() {
        return boardListener;
    }
}
