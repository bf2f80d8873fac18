/*
 * Holds process-wide shared values. Its int codes name screens and UI-handler messages, such as
 * AppMyRingRecommandRefresh and AppMyRingDelete, which the ring fragments post. Its mutable static
 * fields pass search results, the current video and return targets between screens. All final
 * codes are distinct, and 2, 3, 5 and 12 are unused. The non-final fields are plain statics with
 * no synchronization, so readers see whatever the last writer stored, and they go back to their
 * initial values when the process restarts.
 */
package com.zenvivel.rings.constant;

import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;

public class Mode {
    // 专栏搜索、精选搜索的结果
    public static LinkedList<VideoInfos> ColumnCon = new LinkedList<VideoInfos>();
    public static LinkedList<VideoInfos> SelectCon = new LinkedList<VideoInfos>();
    // 主页主识别码
    public static final int MainActivity = 0;
    // 主题
    public static final int AppTopVideo = 1;
    // 设置
    public static final int AppSetting = 4;
    // 关于我们
    public static final int AppAboutUs = 6;
    // 搜索
    public static final int AppSerach = 7;
    // 专栏搜索
    public static final int AppSerachColumn = 8;
    // 精选搜索
    public static final int AppSerachSelect = 9;
    public static final int VideoDetail = 10;
    // 联系人列表
    public static final int AppFriendList = 11;
    public static final int VideoPhoto = 13;
    // 标记
    public static final int AppLogo = 14;
    // 联系人到来电设置
    public static final int AppContactSet = 15;
    // 联系人响铃预览
    public static final int AppVideoFriend = 16;
    // 随机预览（精选和搜索）
    public static final int AppCheckVideo = 17;
    // 试看
    public static final int AppPreview = 18;
    // 我的收藏
    public static final int AppCollection = 19;
    // 来电设置（个人）
    public static final int AppCallMode = 20;
    /**
     * Not final and defaults to 0, which equals the MainActivity code until it is assigned.
     */
    public static int LastEnterCollectionMenu;
    // 收藏菜单
    public static final int AppCollectionMenu = 21;
    // 通讯录手机视频浏览
    public static final int AppContactListVideo = 22;
    // 我的收藏重进菜单
    public static final int AppCollectionVideo = 23;
    // 我的收藏立即查看
    public static final int AppCollectionLook = 24;
    // 我的铃音试看
    public static final int AppMyRingPreview = 25;
    // 我的铃音设置（本地）
    public static final int AppMyRingLocalSet = 26;
    // 我的铃音设置（收藏）
    public static final int AppMyRingCollectionSet = 27;
    // 我的铃音视频浏览（本地）
    public static final int AppCheckLocalVideo = 28;

    /**
     * Sent as an empty message to the activity's UI handler by the refresh footers of both ring
     * fragments.
     */
    public static final int AppMyRingRecommandRefresh = 29;
    public static final int AppMyRingSetForFriend = 30;
    // 我的铃音分类管理界面
    public static final int AppMyRing = 31;
    // 我的铃音设置铃音为了来电设置（本地）
    public static final int AppMyRingForSet = 32;
    // 我的铃音设置铃音为了来电设置返回音乐界面
    public static int LastEnterCheck;
    // 我的铃音设置铃音为了来电设置返回我的收藏列表界面
    public static int LastEnterCollection;

    public static final int MyRingForSetCheck = 33;

    /**
     * Posted by MyRingFragment's long-press listeners after the delete title, tab and index have
     * been stored.
     */
    public static final int AppMyRingDelete = 34;
    public static final int AppFriendRingDelete = 35;
    public static final int AppUploadLocal = 36;
    public static final int AppCamera = 37;
    // 是否需要刷新app friend ring
    public static boolean NEED_REF_APP_FRIEND_RING = false;
    public static int videoId = 0;
    public static String videoName = "";
    public static int VideoManagerIndex = 0;
    public static String videoURL = "";
    public static String ContactListName = "";
    public static String ColumnSerachText = "";
    /**
     * Three ints, each 0 until written.
     */
    public static int[] SelectSelects = new int[3];
    /**
     * Like the other LastEnter fields, it starts at 0, the same value as MainActivity.
     */
    public static int LastEnterPreview;
}
