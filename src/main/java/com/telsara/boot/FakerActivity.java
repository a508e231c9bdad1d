/*
 * Bridges a Unity game activity with native code and an ad helper. Commands from native code
 * arrive through onJniCall, are queued as messages on a main-looper Handler, and are then matched
 * in callJava, where three known command strings trigger MobAssist display calls. onTranslate
 * swaps known English UI text for Chinese text through one long chain of literal replacements.
 * saveTrans opens an append writer on a file in the app's internal storage and keeps it in a
 * public field. All key presses go straight to the Unity player.
 */
package com.telsara.boot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.mobbanana.host.MobAssist;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FakerActivity extends UnityPlayerActivity implements JniBridge {

    private static final String TAG = "FakerActivity";

    /**
     * Stays null until saveTrans runs, so any code writing through it must call saveTrans first.
     */
    public FileWriter fileWriter;


    /**
     * The only message code the handler acts on; onJniCall tags every message with it.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;

    // Runs native callbacks on the main thread
    final Handler handler = new Handler(Looper.getMainLooper()) {
        // Casts msg.obj to String, so a message with this code but a non-String obj throws
        // ClassCastException on the main thread. Messages with any other code skip callJava and go
        // only to the base Handler.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MSG_CALLJAVA) {
                callJava((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // The no-title feature must be requested before super.onCreate, because a feature
        // requested after the content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Hands this activity to native code as the object whose onJniCall receives commands; it
        // runs on every onCreate, so a recreated activity registers itself again.
        registerCallBack(this);
    }

    /**
     * Each replace works on the output of the previous one and matches literal, case-sensitive
     * text, so order matters: longer phrases come before shorter keys they contain. For example,
     * "UPGRADE YOUR RAFT" is replaced before the bare "UPGRADE"; if "UPGRADE" ran first, the
     * phrase would become "升级 YOUR RAFT" and its full entry would never match. Text with no listed
     * fragment comes back unchanged, and a null argument throws NullPointerException on the first
     * replace.
     */
    public String onTranslate(String original) {
        // Several outputs keep English words inside color tags, such as character names. Because
        // matching is case-sensitive, mixed-case leftovers like "Questopia bucks" are not caught
        // by the later upper-case "QUESTOPIA BUCKS" entry.
        return original
                .replace("Your <color=#98F53C>Questopia bucks</color> lets you skip reward ads and buy additional resources from the shop!", "Your<color=#98F53C>Questopia bucks</color>可以让您跳过奖励广告并从商店购买额外资源!")
                .replace("<color=#F3C41D>Gold</color> Nuggets, <color=#23FFC1>Teal</color> and <color=#FFEB00>Yellow</color> Crystals!", "<color=#F3C41D>金色</color>金块，<color=#23FFC1>青色</color>和<color=#FFEB00>黄色</color>水晶!")
                .replace("Get <color=#FEF653>Nibbles the Brave</color> AND <color=#FEF653>The Knight of Pocketfort</color>!", "Get <color=#FEF653> nibles the Brave</color> AND <color=#FEF653> the Knight of Pocketfort</color>!")
                .replace("Get more resources from <color=#FF3F3D>Mushrooms</color> and <color=#FFA83D>Trees!</color>", "从<color=#FF3F3D>蘑菇</color>和<color=#FFA83D>树木</color>中获取更多资源!")
                .replace("Get <color=#FEF653>25%</color> more on gather for <color=#FEF653>ALL RESOURCES</color>!", "获取<color=#FEF653>25%</color>更多关于<color=#FEF653>所有资源</color>的信息!")
                .replace("Get <color=#FEF653>10%</color> more on gather for <color=#FEF653>ALL RESOURCES</color>!", "获取<color=#FEF653>10%</color>更多关于<color=#FEF653>所有资源</color>的信息!")
                .replace("Get a selection of valuable <color=#FEF653>upgrade materials</color>!", "获得宝贵的选择<color=#FEF653>升级材料</color>!")
                .replace("You found a Sawblade. I bet it could be used to build something...", "你找到了锯片。我打赌它可以用来建造一些东西……")
                .replace("Get the  <color=#FEF653>Admiral Otter De Buil</color> character!", "获得<color=#FEF653>Admiral Otter De Buil</color>角色!")
                .replace("Get 40% more resources from <color=#FF8377>Red Crystals</color>!", "获得40%以上的资源从<color=#FF8377>红色晶体</color>!")
                .replace("Get a selection of valuable <color=#FEF653>resources</color>!", "获取有价值的<color=#FEF653>资源</color>!")
                .replace("RUN faster, FIGHT harder and GATHER more with this epic duo!", "跑得更快，战斗更努力，收集更多与这史诗二人组!")
                .replace("You found some Rope. Maybe you can build something with it?", "你找到了绳子。也许你可以用它做点什么?")
                .replace("Get 20% more <color=#FFDCAE>stone</color> when harvesting!", "收获时获得20%以上的<color=#FFDCAE>石头</color> !")
                .replace("Should be useful when dealing with less than calm waters!", "在处理不太平静的水域时应该是有用的!")
                .replace("Get the  <color=#FEF653>Going Bananas</color> character!", "获得<color=#FEF653>Going Bananas</color>角色!")
                .replace("Get the <color=#FEF653>Prince Croakus</color> character!", "获得<color=#FEF653>Prince Croakus</color>角色!")
                .replace("<size=42><color=#FFE767>2X</color></size> resource gain", "<size=42><color=#FFE767>2X</color></size>资源增益")
                .replace("A lantern to guide you through dark nights on the ocean", "一盏灯笼，指引你穿越海洋上的黑夜")
                .replace("You found a Melting pot. Where can this be put to use?", "你找到了一个大熔炉，它可以用在哪里?")
                .replace("Get the <color=#FEF653>Cluck Norris</color> character!", "获得<color=#FEF653>Cluck Norris</color>角色!")
                .replace("<color=#98F53C>Removes all Forced ads forever!</color>", "<color=#98F53C>永远删除所有强制广告!</color>")
                .replace("for <color=#FFE767><size=42>5 MINUTES</color></size>!", "for <color=#FFE767><size=42>5 MINUTES</color></size>")
                .replace("Get the <color=#FEF653>Fox's Honor</color> character!", "获得<color=#FEF653>狐狸的荣誉</color>角色!")
                .replace("You can still watch optional ads for extra rewards.", "你仍然可以观看可选广告以获得额外奖励。")
                .replace("Get the  <color=#FEF653>Ms. Cool</color> character!", "获取<color=#FEF653>Ms. Cool</color>角色!")
                .replace("Get the  <color=#FEF653>Mr. Cool</color> character!", "获取<color=#FEF653>Mr. Cool</color>角色!")
                .replace("You now have a Pickaxe, start mining some stone!", "你现在有一个鹤嘴锄，开始开采一些石头!")
                .replace("Can this help you to find your next destination?", "这能帮你找到下一个目的地吗?")
                .replace("Can this help you to find your next destination?", "这能帮你找到下一个目的地吗?")
                .replace("Swim faster! Deal more damage to enemies!", "游得更快!对敌人造成更多伤害!")
                .replace("This should help you navigate the seas!", "这应该能帮助你在海上航行!")
                .replace("You found an Axe. Try it out on a tree!", "你找到了一把斧头。在树上试试!")
                .replace("40% more <color=#FF8377>Health</color>!", "增加40%<color=#FF8377>健康</color>!")
                .replace("Get 20% more resources when collecting", "收集时多获得20%的资源")
                .replace("Wait for", "等待")
                .replace("Watch an ad to double the reward!", "观看广告，奖励加倍!")
                .replace("Watch an ad to TRIPLE the reward!", "观看广告，奖励三倍!")
                .replace("Watch an ad for 4x the duration!", "看广告获得4倍时长!")
                .replace("UPGRADE YOUR RAFDebug state text", "升级你的RAFDebug状态文本")
                .replace("PREPARE FOR THE NEXT DESTINATION", "为下一个目的地做好准备")
                .replace("UPGRADE YOUR RADebug state text", "升级你的RADebug状态文本")
                .replace("To keep you warm on cold nights", "让你在寒冷的夜晚保持温暖")
                .replace("The mythical thirst quencher!", "传说中的解渴剂!")
                .replace("Shop initialization error 404", "店铺初始化错误404")
                .replace("UPGRADE YOURDebug state text", "升级YOURDebug状态文本")
                .replace("Please restart application", "请重新启动应用程序")
                .replace("Bigger boat, bigger sail", "船越大，帆越大")
                .replace("UPGRADE Debug state text", "调试状态文本")
                .replace("CompleteDebug state text", "CompleteDebug状态文本")
                .replace("UPGRADEDebug state text", "UPGRADEDebug状态文本")
                .replace("Big lock, here I come!", "大锁，我来了!")
                .replace("UPGRADDebug state text", "升级调试状态文本")
                .replace("NEW DEALS IN:", "新交易时间:")
                .replace("No Internet connection", "没有互联网连接")
                .replace("Get DOUBLE resources!", "获得双倍资源!")
                .replace("ComplDebug state text", "调试状态文本")
                .replace("Usually points north", "通常指向北方")
                .replace("02:2Debug state text", "02:2调试状态文本")
                .replace("Run and swim FASTER!", "快跑快游!")
                .replace("<size=18>OFF!</size>", "<size=18>关闭!</size>")
                .replace("Initializing World", "初始化的世界")
                .replace("FREE ENERGY REFILL", "自由能量补充")
                .replace("MISSING RESOURCES", "缺少资源")
                .replace("UPGRADE YOUR RAFT", "升级你的木筏")
                .replace("UPGRADE YOUR BOAT", "升级你的船")
                .replace("Debug state text", "调试状态文本")
                .replace("MYTHICAL CHALICE", "传说中的圣杯")
                .replace("Full in", "收集满在")
                .replace("Swim 40% faster!", "快40% !")
                .replace("QUESTOPIA BUCKS?", "QUESTOPIA美元吗?")
                .replace("Scurvy, no more!", "坏血病，别再犯了!")
                .replace("Cant Fetch Price", "卖不出价钱")
                .replace("REQUIRED LVL", "要求等级")
                .replace("QUESTOPIA BUCKS", "神墓雄鹿")
                .replace("BUILD YOUR BOAT", "建造你的船")
                .replace("Payment Pending", "等待付款")
                .replace("RESOURCE REWARD", "资源奖励")
                .replace("Uncharted Realm", "未知的领域")
                .replace("Castaway Island", "失落之岛")
                .replace("Planning ahead!", "提前计划!")
                .replace("CHARACTER PACK", "特性包")
                .replace("STEERING WHEEL", "方向盘")
                .replace("Emerald Fjords", "翡翠峡湾")
                .replace("Completed", "完成了")
                .replace("OUT OF ENERGY", "没能量了")
                .replace("FRUIT AND VEG", "水果和蔬菜")
                .replace("REFILL ENERGY", "补充能量")
                .replace("Shore ahead!?", "海岸吧! ?")
                .replace("RESOURCE PACK", "资源包")
                .replace("STARTER PACK", "起动器包")
                .replace("UPGRADE BOAT", "升级的船")
                .replace("UPGRADE PACK", "升级包")
                .replace("Priceless!!!", "无价的! !")
                .replace("Run faster!", "跑得更快!")
                .replace("HealthBoost", "生命值")
                .replace("BUILD A RAFT", "搭木筏")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("", "")
                .replace("DAILY DEALS", "每日交易")
                .replace("SUPER TOOLS", "超级工具")
                .replace("MELTING POT", "大熔炉")
                .replace("Tap to Play", "点击播放")
                .replace("LEVEL REQ", "等级要求")
                .replace("EXPIRES IN", "到期时间")
                .replace("Loading...", "加载……")
                .replace("LOADING...", "加载……")
                .replace("MODEL NAME", "模型名称")
                .replace("IDLE COINS", "闲置的硬币")
                .replace("PURCHASES", "购买")
                .replace("Frostfall", "北极圈")
                .replace("NEED MORE", "需要更多的")
                .replace("Sandhaven", "安全港")
                .replace("120,00 kr", "120,00-雷克南")
                .replace("COMPLETED", "完成")
                .replace("TELESCOPE", "望远镜")
                .replace("GEMSTONES", "宝石")
                .replace("SAWBLADE", "锯片")
                .replace("WATCH AD", "看广告")
                .replace("CLAIM 2m", "双倍获取")
                .replace("RATE US?", "")
                .replace("DYNAMITE", "炸药")
                .replace("HH:MM:SS", "")
                .replace("SETTINGS", "设置")
                .replace("11,00 kr", "11,00 克朗")
                .replace("RESTORE", "恢复")
                .replace("SEXTANT", "六分仪")
                .replace("CONVERT", "转换")
                .replace("COMPASS", "指南针")
                .replace("Haptics", "震动")
                .replace("REFRESH", "刷新")
                .replace("LANTERN", "灯笼")
                .replace("PICKAXE", "鹤嘴锄")
                .replace("UPGRADE", "升级")
                .replace("DOUBLE", "双倍")
                .replace("BOOSTS", "提高")
                .replace("REWARD", "奖励")
                .replace("OFFERS", "提供了")
                .replace("QUESTS", "任务")
                .replace("ANCHOR", "锚")
                .replace("NO ADS", "没有广告")
                .replace("TRIPLE", "三倍")
                .replace("BOOOM!", "爆 !")
                .replace("TRADE", "交易")
                .replace("Music", "音乐")
                .replace("LVL", "等级")
                .replace("CLAIM", "获取")
                .replace("MM:SS", "")
                .replace("Sound", "声音")
                .replace("SAIL", "船帆")
                .replace("PLAY", "玩")
                .replace("FULL", "满了")
                .replace("ROPE", "绳子")
                .replace("LEVEL", "等级")
                .replace("FREE", "免费的")
                .replace("FPS:", "帧数:")
                .replace("MAP", "地图")
                .replace("KEY", "钥匙")
                .replace("RUM", "朗姆酒")
                .replace("1 x", "1 x")
                .replace("MAX", "最高级")
                .replace("30s", "30秒")
                .replace("AXE", "斧")
                .replace("2m", "2倍")
                .replaceAll("", "");
    }

    /**
     * Each call builds a new append-mode FileWriter, so earlier contents of the file are kept and
     * new writes go after them.
     */
    public void saveTrans() {

        // getFilesDir is the app's private internal storage, so no storage permission is needed
        // for this path.
        File directory = getFilesDir();
        File file = new File(directory, "eng11");
        // Creates the file only when it is absent; an existing file is left as is.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // A failure to create or open the file is rethrown unchecked, so a storage error
                // ends the caller's flow instead of leaving a null writer silently.
                throw new RuntimeException(e);
            }
        }
        try {
            fileWriter = new FileWriter(file, true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key event, including Back, goes to the Unity player, and its boolean result is
        // returned as-is. The activity's default key handling never runs.
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    /**
     * Implemented in native code; the object passed here is the one whose onJniCall native code
     * invokes.
     */
    public native void registerCallBack(Object object);

    /**
     * Does not run the command directly. It queues the command on the main-looper handler, so
     * callJava always runs on the main thread whatever thread called in, and commands are handled
     * in the order they were sent.
     */
    @Override
    public void onJniCall(String command) {
        // what marks the message for the handler's check, and obj carries the raw command string
        // that handleMessage casts back.
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = command;
        handler.sendMessage(message);
    }

    /**
     * Runs only on the main thread through the handler. Logger.log sees every command, including
     * ones that match no case.
     */
    private void callJava(String command) {
        Logger.log(command);
        // A String switch compares with equals, so matching is exact and case-sensitive, and a
        // null command throws NullPointerException here. "dialog_200" maps to the native-style
        // call with id "200", while "inter_160" and "inter_161" map to the insert-style call with
        // their own ids. All three pass the same 1000 as the second argument.
        switch (command) {
            case "dialog_200":
                MobAssist.showSNSNativeDelay("200", 1000);
                break;
            case "inter_160":
                MobAssist.showSNSInsertDelay("160", 1000);
                break;
            case "inter_161":
                MobAssist.showSNSInsertDelay("161", 1000);
                break;
            // Unknown commands are ignored after logging, so a new command needs its own case
            // here.
            default:
                break;
        }
    }

}
