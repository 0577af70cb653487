/*
 * Names the texture slots of the game and builds the table of texture descriptions that the
 * inherited preloading step receives. Every int constant is an index into that table. The GROUP_
 * constants pick a row of the table built in prepareLoading, and the other constants pick an entry
 * within a row, so each value depends only on position in the array literals. A GLTextures is
 * created with an asset path that goes straight to AbstractGLTextures, and prepareLoading then
 * builds the table and passes it to initPreloading.
 */
package com.melverio.car3d;

import com.melverio.game.model3d.AbstractGLTextures;
import com.melverio.game.model3d.Texture;

/**
 * Adds no fields of its own: it supplies only index constants and the table handed to the
 * superclass.
 */
public class GLTextures extends AbstractGLTextures {

    /**
     * Row 0 holds the road entries. These constants are declared out of array order, but each
     * value equals the entry's position: GAMING_ROAD 5 is gaming_road.png, the sixth entry, after
     * four block images and shadow.png.
     */
    public static final int GAMING_ROAD = 5;

    /**
     * The four block images open row 0 in the order 2, 3, mud, oil, so these values run 0 to 3.
     */
    public static final int BLOCK_2 = 0;
    public static final int BLOCK_3 = 1;
    public static final int BLOCK_MUD = 2;
    public static final int BLOCK_OIL = 3;
    /**
     * Values 7 to 11 follow row 0's array order: dashed, stopline, test, white, yellow.
     * ROAD_LINE_WHITE 10 is therefore one lower than ROAD_LINE_YELLOW 11, even though it is
     * declared after it.
     */
    public static final int ROAD_LINE_DASHED = 7;
    public static final int ROAD_LINE_STOPLINE = 8;
    public static final int ROAD_LINE_YELLOW = 11;
    public static final int ROAD_LINE_WHITE = 10;
    /**
     * test.png sits between the stopline and the white line, so its index 9 lies inside the run of
     * road-line indices.
     */
    public static final int TEST = 9;
    /**
     * indication.png follows gaming_road.png directly, which gives it 6.
     */
    public static final int INDICATION = 6;
    /**
     * shadow.png is the fifth entry of row 0, which gives it 4 rather than a value after the
     * blocks' group.
     */
    public static final int SHADOW = 4;

    /**
     * Row 1 (GROUP_CARSKIN) has sixteen entries, and these constants number them 0 to 15 in array
     * order. Bus, car and SUV come in threes, then the tire, then two truck bodies of three each.
     * A file's .jpg or .png ending does not affect its index.
     */
    public static final int CARSKIN_BUS_01 = 0;
    public static final int CARSKIN_BUS_02 = 1;
    public static final int CARSKIN_BUS_03 = 2;
    public static final int CARSKIN_CAR_01 = 3;
    public static final int CARSKIN_CAR_02 = 4;
    public static final int CARSKIN_CAR_03 = 5;
    public static final int CARSKIN_SUV_01 = 6;
    public static final int CARSKIN_SUV_02 = 7;
    public static final int CARSKIN_SUV_03 = 8;
    /**
     * The tire entry splits the vehicle skins from the truck bodies, so every truck constant is
     * one above a plain count of the skins before it.
     */
    public static final int CARSKIN_TIRE = 9;
    public static final int CARSKIN_TRUCK_BODY01_01 = 10;
    public static final int CARSKIN_TRUCK_BODY01_02 = 11;
    public static final int CARSKIN_TRUCK_BODY01_03 = 12;
    public static final int CARSKIN_TRUCK_BODY02_01 = 13;
    public static final int CARSKIN_TRUCK_BODY02_02 = 14;
    public static final int CARSKIN_TRUCK_BODY02_03 = 15;

    /**
     * Row 2 (GROUP_EXPLODE) frames are in file-number order, so explode_explode_n.png sits at
     * index n - 1. For example, EXPLODE_EXPLODE_6 is 5.
     */
    public static final int EXPLODE_EXPLODE_1 = 0;
    public static final int EXPLODE_EXPLODE_2 = 1;
    public static final int EXPLODE_EXPLODE_3 = 2;
    public static final int EXPLODE_EXPLODE_4 = 3;
    public static final int EXPLODE_EXPLODE_5 = 4;
    public static final int EXPLODE_EXPLODE_6 = 5;

    /**
     * Row 3 (GROUP_GAME_SCORE) has only two entries, and both are built with the seven-argument
     * Texture constructor.
     */
    public static final int GAME_SCORE_SCOREGAINS = 0;
    public static final int GAME_SCORE_GAME_NUMBERS = 1;

    /**
     * Row 4 (GROUP_LEVEL1) has twelve entries: two backgrounds, four boat frames at 2 to 5, the
     * bridge, two line images, then three trees at 9 to 11.
     */
    public static final int LEVEL1_BACKGROUND_DOWN = 0;
    public static final int LEVEL1_BACKGROUND_UP = 1;
    public static final int LEVEL1_BOAT_1 = 2;
    public static final int LEVEL1_BOAT_2 = 3;
    public static final int LEVEL1_BOAT_3 = 4;
    public static final int LEVEL1_BOAT_4 = 5;
    public static final int LEVEL1_BRIDGE = 6;
    public static final int LEVEL1_LINE_DOWN = 7;
    public static final int LEVEL1_LINE_UP = 8;
    public static final int LEVEL1_TREE1 = 9;
    public static final int LEVEL1_TREE2 = 10;
    public static final int LEVEL1_TREE3 = 11;

    /**
     * Row 5 (GROUP_LEVEL2) has eight entries, and the three background cars take 2 to 4 between
     * the backgrounds and the lines.
     */
    public static final int LEVEL2_BACKGROUND_DOWN = 0;
    public static final int LEVEL2_BACKGROUND_UP = 1;
    public static final int LEVEL2_BG_CAR_1 = 2;
    public static final int LEVEL2_BG_CAR_2 = 3;
    public static final int LEVEL2_BG_CAR_3 = 4;
    public static final int LEVEL2_LINE_DOWN = 5;
    public static final int LEVEL2_LINE_UP = 6;
    public static final int LEVEL2_SHADOW_DOWN = 7;

    /**
     * Row 6 (GROUP_LEVEL3) puts the two backgrounds and two lines first, so the six sea frames
     * take 4 to 9. Sea frame n is therefore at n + 3.
     */
    public static final int LEVEL3_BACKGROUND_DOWN = 0;
    public static final int LEVEL3_BACKGROUND_UP = 1;
    public static final int LEVEL3_LINE_DOWN = 2;
    public static final int LEVEL3_LINE_UP = 3;
    public static final int LEVEL3_SEA_1 = 4;
    public static final int LEVEL3_SEA_2 = 5;
    public static final int LEVEL3_SEA_3 = 6;
    public static final int LEVEL3_SEA_4 = 7;
    public static final int LEVEL3_SEA_5 = 8;
    public static final int LEVEL3_SEA_6 = 9;

    /**
     * Row 7 (GROUP_LEVEL4) has only the lower and upper images.
     */
    public static final int LEVEL4_DOWN = 0;
    public static final int LEVEL4_UP = 1;

    /**
     * Row 8 (GROUP_LEVEL5) adds a third entry after the lower and upper images.
     */
    public static final int LEVEL5_DOWN = 0;
    public static final int LEVEL5_UP = 1;
    public static final int LEVEL5_WHELL = 2;

    /**
     * Row 9 (GROUP_LEVEL6) has eleven entries in alphabetical file order. The lower, line and
     * upper images come first, then four waterdown frames at 3 to 6 and four waterup frames at 7
     * to 10. Frame n of each set is at n + 2 or n + 6.
     */
    public static final int LEVEL6_DONW = 0;
    public static final int LEVEL6_LINE = 1;
    public static final int LEVEL6_UP = 2;
    public static final int LEVEL6_WATERDOWN_1 = 3;
    public static final int LEVEL6_WATERDOWN_2 = 4;
    public static final int LEVEL6_WATERDOWN_3 = 5;
    public static final int LEVEL6_WATERDOWN_4 = 6;
    public static final int LEVEL6_WATERUP_1 = 7;
    public static final int LEVEL6_WATERUP_2 = 8;
    public static final int LEVEL6_WATERUP_3 = 9;
    public static final int LEVEL6_WATERUP_4 = 10;

    /**
     * Row 10 (GROUP_MENU) has eight entries numbered 0 to 7 in array order.
     */
    public static final int MENU_BACKGROUND = 0;
    public static final int MENU_CIRCLE = 1;
    public static final int MENU_FAN = 2;
    public static final int MENU_FINGER = 3;
    public static final int MENU_LIGHT = 4;
    public static final int MENU_ODOGRAPH = 5;
    public static final int MENU_PREFIX = 6;
    public static final int MENU_PROGRESSBAR = 7;

    /**
     * Row 11 (GROUP_MENU_SCORE) has four entries, and each one is built with the seven-argument
     * Texture constructor.
     */
    public static final int MENU_SCORE_NUMBERS = 0;
    public static final int MENU_SCORE_RED_NUMBER = 1;
    public static final int MENU_SCORE_PRE_CAR = 2;
    public static final int MENU_SCORE_ROAD_NUMBERS = 3;

    /**
     * Row 12 (GROUP_SIGNAL) holds three green images at 0 to 2, three red at 3 to 5, and the
     * shutdown image at 6.
     */
    public static final int SIGNAL_GREEN_1 = 0;
    public static final int SIGNAL_GREEN_2 = 1;
    public static final int SIGNAL_GREEN_3 = 2;
    public static final int SIGNAL_RED_1 = 3;
    public static final int SIGNAL_RED_2 = 4;
    public static final int SIGNAL_RED_3 = 5;
    public static final int SIGNAL_SHUTDOWN = 6;
    
    
    /**
     * These are positions in the outer array of prepareLoading, running 1 to 13 in the same order
     * as the rows. Row 0, the road entries, has no GROUP_ constant. GROUP_TUTORIAL 13 names a row
     * with no entries, so no entry index is valid for it.
     */
    public static final int GROUP_CARSKIN = 1;
    public static final int GROUP_EXPLODE = 2;
    public static final int GROUP_GAME_SCORE = 3;
    public static final int GROUP_LEVEL1 = 4;
    public static final int GROUP_LEVEL2 = 5;
    public static final int GROUP_LEVEL3 = 6;
    public static final int GROUP_LEVEL4 = 7;
    public static final int GROUP_LEVEL5 = 8;
    public static final int GROUP_LEVEL6 = 9;
    public static final int GROUP_MENU = 10;
    public static final int GROUP_MENU_SCORE = 11;
    public static final int GROUP_SIGNAL = 12;
    public static final int GROUP_TUTORIAL = 13;
    /**
     * Keeps no copy of the path and only forwards it to AbstractGLTextures.
     */
    public GLTextures(String assertPath) {
		super(assertPath);
	}
	
    /**
     * Builds the complete table on each call and hands it to initPreloading. Nothing is loaded
     * here; each Texture only records a file name and its numbers.
     */
    public void prepareLoading(){
    	// Outer order must match the GROUP_ values and inner order must match the entry constants.
    	// Inserting or removing an entry shifts every later index in that row, and the constants
    	// do not follow. In every entry, the third and fourth numbers are the smallest power of
    	// two not below the first and second: 23, 42 gives 32, 64, and 501, 6 gives 512, 8.
    	// Seven-argument entries appear only in rows 3 and 11.
    	Texture[][] all = {
        		//group 0
        		//添加组-路面相关
        		new Texture[]{
        				new Texture("block_2.png", 23, 42, 32, 64),//舞台的指示方块
        				new Texture("block_3.png", 23, 42, 32, 64),//舞台的指示方块
        				new Texture("block_mud.png", 70, 38, 128, 64),//烂泥，爆炸效果
        				new Texture("block_oil.png", 65, 40, 128, 64),//油，爆炸效果
        				new Texture("shadow.png", 256, 256, 256, 256),//灰色的阴影
        				new Texture("gaming_road.png", 512, 46, 512, 64),//循环的
        				new Texture("indication.png", 128, 8, 128, 8),//指引用网格
        				new Texture("road_line_dashed.png", 512, 16, 512, 16),//虚线
        				new Texture("road_line_stopline.png", 16, 37, 16, 64),//停止线
        				new Texture("test.png", 256, 256, 256, 256),//foldtest
        				new Texture("road_line_white.png", 512, 2, 512, 2),//车行道线
        				new Texture("road_line_yellow.png", 501, 6, 512, 8),
        		},
        		//组1 - 车体皮肤
        		new Texture[]{
        				new Texture("carskin_bus_01.png", 256, 256, 256, 256),//巴士皮肤
        				new Texture("carskin_bus_02.png", 256, 256, 256, 256),//巴士皮肤
        				new Texture("carskin_bus_03.png", 256, 256, 256, 256),//巴士皮肤
        				new Texture("carskin_car_01.png", 256, 256, 256, 256),//汽车皮肤
        				new Texture("carskin_car_02.png", 256, 256, 256, 256),//汽车皮肤
        				new Texture("carskin_car_03.png", 256, 256, 256, 256),//汽车皮肤
        				new Texture("carskin_suv_01.png", 256, 256, 256, 256),//面包车皮肤
        				new Texture("carskin_suv_02.png", 256, 256, 256, 256),//面包车皮肤
        				new Texture("carskin_suv_03.png", 256, 256, 256, 256),//面包车皮肤
        				new Texture("carskin_tire.jpg", 256, 256, 256, 256),//轮胎
        				new Texture("carskin_truck_body01_01.png", 256, 256, 256, 256),//卡车皮肤
        				new Texture("carskin_truck_body01_02.png", 256, 256, 256, 256),//卡车皮肤
        				new Texture("carskin_truck_body01_03.png", 256, 256, 256, 256),//卡车皮肤
        				new Texture("carskin_truck_body02_01.jpg", 256, 256, 256, 256),//卡车皮肤
        				new Texture("carskin_truck_body02_02.jpg", 256, 256, 256, 256),//卡车皮肤
        				new Texture("carskin_truck_body02_03.png", 256, 256, 256, 256),//卡车皮肤
        		},
        		//组2 - 爆炸效果
        		new Texture[]{
        				new Texture("explode_explode_1.png", 53, 53, 64, 64),//爆炸效果-黑色烟雾
        				new Texture("explode_explode_2.png", 78, 81, 128, 128),//爆炸效果-黑色烟雾
        				new Texture("explode_explode_3.png", 123, 86, 128, 128),//爆炸效果-黑色烟雾
        				new Texture("explode_explode_4.png", 134, 92, 256, 128),//爆炸效果-黑色烟雾
        				new Texture("explode_explode_5.png", 131, 95, 256, 128),//爆炸效果-黑色烟雾
        				new Texture("explode_explode_6.png", 141, 109, 256, 128),//爆炸效果-黑色烟雾
        		},
        		//组3 - 游戏中分数
        		new Texture[]{
        				new Texture("game_score_scoregains.png", 150, 17, 256, 32, 1, 10),//+100的加分图
        				new Texture("game_score_game_numbers.png", 253, 28, 256, 32, 1, 11),//字符图
        		},
        		//组4 - 水手关
        		new Texture[]{
        				new Texture("level1_background_down.jpg", 512, 75, 512, 128),//背景底
        				new Texture("level1_background_up.jpg", 512, 75, 512, 128),//水
        				new Texture("level1_boat_1.png", 64, 99, 64, 128),//船只帧动画
        				new Texture("level1_boat_2.png", 64, 99, 64, 128),//船只帧动画
        				new Texture("level1_boat_3.png", 64, 99, 64, 128),//船只帧动画
        				new Texture("level1_boat_4.png", 64, 99, 64, 128),//船只帧动画
        				new Texture("level1_bridge.png", 172, 74, 256, 128),//桥
        				new Texture("level1_line_down.png", 500, 21, 512, 32),//路面-下
        				new Texture("level1_line_up.png", 500, 14, 512, 16),//路面-上
        				new Texture("level1_tree1.png", 100, 70, 128, 128),//树
        				new Texture("level1_tree2.png", 100, 65, 128, 128),//树
        				new Texture("level1_tree3.png", 512, 63, 512, 64),//树-多棵
        		},
        		//组5 - 山岳关
        		new Texture[]{
        				new Texture("level2_background_down.png", 512, 135, 512, 256),//背景底
        				new Texture("level2_background_up.png", 511, 48, 512, 64),//悬崖
        				new Texture("level2_bg_car_1.png", 24, 44, 32, 64),//汽车1
        				new Texture("level2_bg_car_2.png", 24, 44, 32, 64),//汽车2
        				new Texture("level2_bg_car_3.png", 22, 42, 32, 64),//汽车3
        				new Texture("level2_line_down.png", 512, 15, 512, 16),//路面-下
        				new Texture("level2_line_up.png", 512, 16, 512, 16),//路面-上
        				new Texture("level2_shadow_down.png", 264, 18, 512, 32),//车蜗牛汽车的阴影
        		},
        		//组6 - 海岛关
        		new Texture[]{
        				new Texture("level3_background_down.jpg", 512, 75, 512, 128),//背景底
        				new Texture("level3_background_up.png", 512, 75, 512, 128),//背景
        				new Texture("level3_line_down.png", 512, 16, 512, 16),//路面-下
        				new Texture("level3_line_up.png", 512, 24, 512, 32),//路面-上
        				new Texture("level3_sea_1.png", 512, 130, 512, 256),//海的帧动画
        				new Texture("level3_sea_2.png", 512, 130, 512, 256),//海的帧动画
        				new Texture("level3_sea_3.png", 512, 130, 512, 256),//海的帧动画
        				new Texture("level3_sea_4.png", 512, 130, 512, 256),//海的帧动画
        				new Texture("level3_sea_5.png", 512, 130, 512, 256),//海的帧动画
        				new Texture("level3_sea_6.png", 512, 130, 512, 256),//海的帧动画
        		},
        		//组7 - 丛林关
        		new Texture[]{
        				new Texture("level4_down.png", 480, 48, 512, 64),//路面-下
        				new Texture("level4_up.png", 480, 48, 512, 64),//路面-上
        		},
        		//组8 - 雪原关
        		new Texture[]{
        				new Texture("level5_down.jpg", 480, 48, 512, 64),//路面-下
        				new Texture("level5_up.jpg", 480, 48, 512, 64),//路面-上
        				new Texture("level5_whell.png", 44, 41, 64, 64),//轮子
        		},
        		//组9 - 沙漠关
        		new Texture[]{
        				new Texture("level6_donw.jpg", 480, 48, 512, 64),//路面-下
        				new Texture("level6_line.png", 480, 16, 512, 16),//路面-虚线
        				new Texture("level6_up.jpg", 480, 48, 512, 64),//路面-上
        				new Texture("level6_waterdown_1.png", 480, 93, 512, 128),//下-水的帧动画
        				new Texture("level6_waterdown_2.png", 480, 93, 512, 128),//下-水的帧动画
        				new Texture("level6_waterdown_3.png", 480, 93, 512, 128),//下-水的帧动画
        				new Texture("level6_waterdown_4.png", 480, 93, 512, 128),//下-水的帧动画
        				new Texture("level6_waterup_1.png", 480, 83, 512, 128),//上-水的帧动画
        				new Texture("level6_waterup_2.png", 480, 83, 512, 128),//上-水的帧动画
        				new Texture("level6_waterup_3.png", 480, 83, 512, 128),//上-水的帧动画
        				new Texture("level6_waterup_4.png", 480, 83, 512, 128),//上-水的帧动画
        		},
        		//组10 - Menu场景
        		new Texture[]{
        				new Texture("menu_background.png", 46, 47, 64, 64),//正方形的小格
        				new Texture("menu_circle.png", 46, 47, 64, 64),//圆圈
        				new Texture("menu_fan.png", 46, 47, 64, 64),//风车
        				new Texture("menu_finger.png", 12, 35, 16, 64),//手指
        				new Texture("menu_light.png", 46, 47, 64, 64),//灯光
        				new Texture("menu_odograph.png", 161, 39, 256, 64),//字符图 - 仪表
        				new Texture("menu_prefix.png", 93, 39, 128, 64),//字符图 - 前缀
        				new Texture("menu_progressbar.png", 295, 45, 512, 64),//字符图 - 进度条
        		},
        		//组11 - 结束场景的分数
        		new Texture[]{
        				new Texture("menu_score_numbers.png", 150, 17, 256, 32, 1, 10),//字符图
        				new Texture("menu_score_red_number.png", 231, 26, 256, 32, 1, 11),//字符图
        				new Texture("menu_score_pre_car.png", 156, 27, 256, 32, 1, 6),//字符图
        				new Texture("menu_score_road_numbers.png", 138, 23, 256, 32, 1, 6),//字符图
        		},
        		//组12 - 红绿灯图案
        		new Texture[]{
        				new Texture("signal_green_1.png", 45, 35, 64, 64),//绿色灯
        				new Texture("signal_green_2.png", 45, 35, 64, 64),//绿色灯
        				new Texture("signal_green_3.png", 45, 35, 64, 64),//绿色灯
        				new Texture("signal_red_1.png", 45, 35, 64, 64),//红色灯
        				new Texture("signal_red_2.png", 45, 35, 64, 64),//红色灯
        				new Texture("signal_red_3.png", 45, 35, 64, 64),//红色灯
        				new Texture("signal_shutdown.png", 45, 35, 64, 64),//灯关闭
        		},	
        		//组13 - 教程（空组）
        		new Texture[]{
        		},
        		
        };
        
        // Called only once the whole table exists, so the superclass receives all fourteen rows
        // together, including the empty last one.
        initPreloading(all);
    }
}
