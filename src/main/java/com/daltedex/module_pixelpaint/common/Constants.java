/*
 * Holds app-wide constants for the paint module: preference keys (some written as %s format
 * templates), image unlock and type codes, ad placement ids, asset paths under the materials
 * folder, and links read from string resources. Most ad ids are built by adding a fixed offset to
 * a prefix read from manifest metadata, so all of them shift together when that prefix changes.
 * Every static field is computed once, top to bottom, when the class is first loaded, so the app
 * context from BaseUtil must already be usable at that moment and the prefix must stay declared
 * above the fields that add to it.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ManifestMetaInfoUtil;
import com.daltedex.module_pixelpaint.manager.ResManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Constants {
    public static final String GUIDE_HOME = "GUIDE_HOME";
    public static final String KEY_FIRST_START = "KEY_FIRST_START";
    /**
     * Keys containing %s are format templates rather than finished keys: the placeholder is filled
     * in to form the actual preference key.
     */
    public static final String OPEN_APP = "%s_OPEN_APP";
    public static final String SHOW_NOTIFICATION_DATE = "%s_SHOW_NOTIFICATION_DATE";
    public static final String FOREGROUND_ACTIVE = "FOREGROUND_ACTIVE";
    public static final String SERVER_HOST = "http://api.example/";
    public static final String GUIDE_DETAILS = "GUIDE_DETAILS_190816";
    public static final String LOTTERY = "%s_LOTTERY";
    public static final String WAKE_COUNT = "%s_WAKE_COUNT";
    public static final String CHECKIN_INFO = "checkin_info";
    /**
     * The L on the last factor makes the final multiplication long: 7*24*60*60 = 604800 seconds,
     * times 1000 gives 604800000 milliseconds, one week.
     */
    public static final long SHOW_RATE_INTERVAL = 7 * 24 * 60 * 60 * 1000L; //7天显示一次
    public static final int IMAGE_UNLOCK_TYPE_NORMAL = 0;
    public static final int IMAGE_UNLOCK_TYPE_AD = 1;
    public static final int IMAGE_UNLOCK_TYPE_SUBSCRIBE = 2;

    public static final int IMAGE_TYPE_AD = 3;
    public static final int IMAGE_TYPE_BANNER = 4;

    /**
     * Names of remote controller values read by ZhuitouUtil; the two coupon counts are parsed as
     * integers there, with fixed fallbacks when parsing fails.
     */
    public static final String KEY_ZHUITOU_AD_OPEN = "is_zhitou_open";
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM = "install_coupon_num";
    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM = "open_coupon_num";
    public static final String KEY_FIRST_OPEN = "KEY_FIRST_OPEN";
    public static final String AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT = "AD_SHAKE_BUTT_REWARD_NEW_TU_EZ_SHOW_COUNT";
    public static final String KEY_NOTICE = "KEY_NOTICE";
    public static final String KEY_CLICK_NOTICE_CLOSE = "KEY_CLICK_NOTICE_CLOSE";
    public static final String KEY_CLOSE_START_TIME = "KEY_CLOSE_START_TIME";
    public static final String KEY_TOTAL_TAB_PIECE = "key_total_tab_piece";
    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";
    public static final String KEY_HAS_ENTER_LOTTERY = "has_enter_lottery_page";
    public static final String KEY_HAS_PLAY_LEVEL = "key_has_play_level";
    public static final String KEY_HAS_UPLOAD_PIC = "key_has_load_pic";
    public static final String KEY_IMAGE_ID_SHOW_LOTTERY_ENTER = "image_id_show_lottery_enter";
    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT";

    public static final String KEY_TODAY_COMPLATE_PAINT = "KEY_TODAY_COMPLATE_PAINT";
    public static final String KEY_SHOW_NOTIFY = "KEY_SHOW_NOTIFY";
    public static final String KEY_SHOW_NOTIFY_CLOSE = "KEY_SHOW_NOTIFY_CLOSE";
    public static final String ALARM_PUSH_ACTION_2 = "pixel.draw.coloring.number.unicorn.art.ACTION_2";

    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String KEY_PAINT_COMPLETE_PREFIX = "paint_complete_prefix";

    //广告位id = tuPrefix + 偏移量
    public static final int MATRIX_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(BaseUtil.getAppContext());

    //抽奖页面广告位
    public static final int AD_LOTTERY_NAGA_ICON_TU = MATRIX_TU_PREFIX + 85;

    //抽奖页面原生广告位
    public static final int AD_LOTTERY_NATIVE_TU = MATRIX_TU_PREFIX + 603;

    /**
     * Each placement id here is the prefix plus its own offset; with a prefix of 1000 this
     * resolves to 1114, AD_LOTTERY_NATIVE_TU to 1603 and AD_PUZZLE_BOTTOM_BANNER_TU to 1036.
     */
    public static final int AD_LOTTERY_DOOUBLE_COMMERCIAL_TU = MATRIX_TU_PREFIX + 114;

    public static final int AD_LOTTERY_DOOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 213;

    public static final int AD_LOTTERY_PRIZE_DIALOG_TU = MATRIX_TU_PREFIX + 31;

    public static final int AD_NEW_BEE_BOOMB_TU = MATRIX_TU_PREFIX + 267;

    //拼图底部banner广告位
    public static final int AD_PUZZLE_BOTTOM_BANNER_TU = MATRIX_TU_PREFIX + 36;

    //备用激励视频
    public static final int AD_BACKUP_REWARD_AD = MATRIX_TU_PREFIX + 39;

    public static final int AD_PUZZLE_QUESTION_TU = MATRIX_TU_PREFIX + 33;

    //魔法碎片弹窗激励视频
    public static final int AD_MAGIC_PIECE_TU = MATRIX_TU_PREFIX + 266;

    public static final int AD_BUBBLE_FULL_TU = MATRIX_TU_PREFIX + 19;

    public static final int AD_SHARE_DRAW_TU = MATRIX_TU_PREFIX + 32;

    public static final int AD_LOTTERY_EXCHANGE_TU = MATRIX_TU_PREFIX + 230;

    public static final int AD_LOTTERY_VIP_TU = MATRIX_TU_PREFIX + 280;

    public static final int AD_PIECE_SUCCESS_NATIVE_TU = MATRIX_TU_PREFIX + 45;

    /**
     * 道具弹窗广告位
     */
    public static final int AD_REWARD_PROPERTY_TU = MATRIX_TU_PREFIX + 28;

    public static final int AD_BUBBLE_REWARD_TU = MATRIX_TU_PREFIX + 33;

    public static final int AD_PROP_REWARD_TU = MATRIX_TU_PREFIX + 28;

    public static final int AD_PROP_FULL_TU = MATRIX_TU_PREFIX + 25;

    public static final int AD_TAB_BOOM_TU = MATRIX_TU_PREFIX + 47;

    public static final int AD_TAB_BOOM_INFO_TU = MATRIX_TU_PREFIX + 48;

    public static final int AD_NATIVE_TEN_PIECE = MATRIX_TU_PREFIX + 43;

    public static final int AD_TEN_PIECE = MATRIX_TU_PREFIX + 44;

    /**
     * Folder name that starts every asset path below.
     */
    public static final String MATERIALS_DIR = "materials";

    /**
     * Only this path is rooted at ResManager's base directory and ends in a separator; the paths
     * that follow are relative and start with the folder name, e.g. materials/data.zip on a file
     * system using '/'.
     */
    public static final String BASE_PATH = ResManager.getBasePath() + File.separator + MATERIALS_DIR + File.separator;

    public static final String DATA_PATH = MATERIALS_DIR + File.separator + "data.zip";

    public static final String INIT_JSON_PATH = MATERIALS_DIR + File.separator + "material_data_source.json";

    public static final String GAME_LEVEL_JSON_PATH = MATERIALS_DIR + File.separator + "game_level.json";

    /**
     * Same file name as GAME_LEVEL_JSON_PATH but inside a test subfolder:
     * materials/test/game_level.json.
     */
    public static final String GAME_LEVEL_JSON_PATH_TEST = MATERIALS_DIR + File.separator + "test" + File.separator + "game_level.json";


    public static final String VERSION_PATH = MATERIALS_DIR + File.separator + "material_version.json";

    public static final String QUESTION_BANK_PATH = MATERIALS_DIR + File.separator + "question_bank.json";

    public static final String USER_DEFINE_DIFFICULTY = MATERIALS_DIR + File.separator + "difficulty.json";

    /**
     * Ends with a separator so a file name can be appended directly, giving
     * materials/data/tab_icons/ followed by the name; CITYIMAGE_SDCARDPATH works the same way for
     * the city folder.
     */
    public static final String TABIMAGE_SDCARDPATH = MATERIALS_DIR + File.separator + "data" + File.separator + "tab_icons" + File.separator;

    public static final String CITYIMAGE_SDCARDPATH = MATERIALS_DIR + File.separator + "data" + File.separator + "city" + File.separator;

    /**
     * The final modifier fixes only the reference; the map itself stays shared and mutable.
     * ConcurrentHashMap allows access from several threads but rejects null keys and null values
     * with a NullPointerException.
     */
    public static final Map<String, Object> mInfoFlowAdMap = new ConcurrentHashMap<>();

    /**
     * Resolved from string resources once, at class load, so these links reflect the resource
     * configuration at that moment and keep that value for the rest of the process.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);

    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);

    public static final String LOGOFF_CLEAR_URL = BaseUtil.getAppContext().getString(R.string.logoff_clear_link);

    public static final String PRIVACY_POLICY_LOCAL_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_local_link);

    /**
     * Same prefix-plus-offset scheme; with a prefix of 1000, TU_BUY_TICKET is 1225,
     * TU_UNLOCK_IMAGE 1226 and TU_GIFT_STREAM 1040.
     */
    public static final int TU_BUY_TICKET = MATRIX_TU_PREFIX + 225;
    public static final int TU_UNLOCK_IMAGE = MATRIX_TU_PREFIX + 226;
    public static final int TU_GIFT_STREAM = MATRIX_TU_PREFIX + 40;
    public static final int TU_GIFT_RESULT_STREAM = MATRIX_TU_PREFIX + 41;
    public static final int TU_GIFT_GET = MATRIX_TU_PREFIX + 223;

    // 观看激励视频广告
    public static final int BENEFIT_TASK_WATCH_AD = MATRIX_TU_PREFIX + 268;


    public static final int AD_BENEFIT_NAGA_ICON_TU = MATRIX_TU_PREFIX + 87;
    // 完成拼图任务
    public static final int TU_COMPLETE_PUZZLE_BENEFIT = MATRIX_TU_PREFIX + 269;

    // 目标弹窗
    public static final int AD_TARGET_DIALOG_TU = MATRIX_TU_PREFIX + 2;

    // 游戏完成翻倍奖励
    public static final int AD_GAME_FINISH_DOUBLE_REWARD_TU = MATRIX_TU_PREFIX + 1;


    // 跳过关卡获得奖励
    public static final int TU_SKIP_REWARD = MATRIX_TU_PREFIX + 199;


    /**
     * Offsets are not ordered by feature; with a prefix of 1000 this id is 1264, while
     * AD_TARGET_DIALOG_TU just below is 1002.
     */
    public static final int BENEFIT_UNIVERSAL_PATCH_EXCHANGE = MATRIX_TU_PREFIX + 264;

    // 活动完成领取奖励
    public static final int AD_ACTIVITY_DONE_TU = MATRIX_TU_PREFIX + 3;

    // 奖品列表广告位
    public static final int PRIZE_LIST_PAGE_NAGA_ICON_TU = MATRIX_TU_PREFIX + 5;


    public static final int HONOR_NAGA_ICON_TU = MATRIX_TU_PREFIX + 6;


    //幸运金币全屏广告
    public static final int LUCKY_COIN_FULLSCREEN_TU = MATRIX_TU_PREFIX + 9;

    // 幸运金币奖励广告
    public static final int LUCKY_COIN_REWARD_TU = MATRIX_TU_PREFIX + 23;

    public static final int AD_GAME_FINISH_OPEN_REWARD_TU_4 = MATRIX_TU_PREFIX + 48;


    // 添加游戏时长
    public static final int ADD_GAME_TIME_TU = MATRIX_TU_PREFIX + 15;

    public static final int AD_ZHITOU_PASS_GAME_TU = MATRIX_TU_PREFIX + 70;

}
