/*
 * Defines a fixed table of textures and hands it to the GLTextures base class through
 * initPreloading. The constructor passes the image path up to the base class unchanged.
 * prepareLoading builds a new two-level array: each inner array is one group of Texture entries
 * made from a file name and sizes. It passes the whole array in a single call. Any state that
 * results is kept by the base class, since this class declares no fields.
 */
package com.melverio.car3d;

import com.melverio.game.model3d.Texture;

/**
 * Overrides only prepareLoading; everything else, including how the table is loaded and stored,
 * comes from GLTextures.
 */
public class GLTextures800_480  extends GLTextures{
	
	/**
	 * Keeps no copy of imagePath, so the path given at construction affects this class only
	 * through what the base class does with it.
	 */
	public GLTextures800_480(String imagePath){
		// Must be the first statement, as Java requires for a super call; the base class is set up
		// before prepareLoading can run.
		super(imagePath);
	}
	
	/**
	 * Builds the table from literals on every call and keeps nothing between calls, so calling it
	 * twice hands initPreloading two separate but equal arrays.
	 */
	@Override
	public void prepareLoading() {
		// Each entry gives a file name, two ints, then two floats; the float pair is never smaller
		// than the int pair in any entry. Many widths follow one fixed ratio: 512 maps to 655.36f,
		// 480 to 614.4f, 500 to 640 and 501 to 641.28f, each a factor of 1.28. Heights do not
		// share one ratio: 75 maps to 84.955752212f, while 130 maps to 256. The four menu_score
		// entries and the two game_score entries use a longer constructor with two more ints. In
		// those extra pairs the first value is always 1 and the second varies (6, 10 or 11). File
		// names carry no folder part and mix .png and .jpg, so each name must match its asset file
		// exactly. The count in each group's comment matches its number of entries. The last inner
		// array is empty, so the outer array has fifteen groups, not fourteen.
		Texture[][] preLoad = {
		//12 Textures
		{
		new Texture("block_2.png"             ,  23,      42,	44.606060606f	,	45.559322034f),
		new Texture("block_3.png"             ,  23,      42,	44.606060606f	,	45.559322034f),
		new Texture("block_mud.png"           ,  70,      38,	113.417721519f	,	56.558139535f),
		new Texture("block_oil.png"           ,  65,      40,	113.9726f	,	56.888888889f),
		new Texture("shadow.png"              ,  256,     256,	256	,	256),
		new Texture("gaming_road.png"         ,  512,     46,	655.36f	,	49.066666667f),
		new Texture("indication.png"          ,  128,     8,	128	,	8),
		new Texture("road_line_dashed.png"    ,  512,     16,	655.36f	,	28.444444444f),
		new Texture("road_line_stopline.png"  ,  16,      37,	21.333333333f	,	43.054545455f),
		new Texture("test.png"                ,  256,     256,	468.114285714f	,	468.114285714f),
		new Texture("road_line_white.png"      ,  512,     2,	655.36f	,	2),
		new Texture("road_line_yellow.png"      ,  501,     6,	641.280f,	10.666666667f)
		},
		//16 Textures
		{
		new Texture("carskin_bus_01.png"            , 256, 256, 256, 256),
		new Texture("carskin_bus_02.png"            , 256, 256, 256, 256),
		new Texture("carskin_bus_03.png"            , 256, 256, 256, 256),
		new Texture("carskin_car_01.png"            , 256, 256, 256, 256),
		new Texture("carskin_car_02.png"            , 256, 256, 256, 256),
		new Texture("carskin_car_03.png"            , 256, 256, 256, 256),
		new Texture("carskin_suv_01.png"            , 256, 256, 256, 256),
		new Texture("carskin_suv_02.png"            , 256, 256, 256, 256),
		new Texture("carskin_suv_03.png"            , 256, 256, 256, 256),
		new Texture("carskin_tire.jpg"              , 256, 256, 256, 256),
		new Texture("carskin_truck_body01_01.png"   , 256, 256, 256, 256),
		new Texture("carskin_truck_body01_02.png"   , 256, 256, 256, 256),
		new Texture("carskin_truck_body01_03.png"   , 256, 256, 256, 256),
		new Texture("carskin_truck_body02_01.jpg"   , 256, 256, 256, 256),
		new Texture("carskin_truck_body02_02.jpg"   , 256, 256, 256, 256),
		new Texture("carskin_truck_body02_03.png"   , 256, 256, 256, 256)
		},	
	  //6 Textures
		{
		new Texture("explode_explode_1.png"  ,  53, 		 53,	71.410526f	,   94.222222222f),		
		new Texture("explode_explode_2.png"  ,  78,	     81,	105.094736842f	,   144),
		new Texture("explode_explode_3.png"  ,  123, 	 86,	165.726315789f	,   152.888888889f),
		new Texture("explode_explode_4.png"  ,  134,      92,	180.547368421f	,   163.555555556f),
		new Texture("explode_explode_5.png"  ,  131,      95,	176.505263158f	,   168.888888889f),
		new Texture("explode_explode_6.png"  ,  141,     109,	189.978947368f	,   193.777777778f),
		},	
	 //2 Textures
		{
		new Texture("game_score_scoregains.png",  150,    17,	166.956521739f	,	19.428571429f, 1, 10),
		new Texture("game_score_game_numbers.png",  253,    28,	256	,	32, 1, 11)
		},	
	  //12 Textures
		{
		new Texture("level1_background_down.jpg",   
		512,       75,	655.36f	,	84.955752212f),
		new Texture("level1_background_up.jpg",   
		512,       75,	655.36f	,	84.955752212f),
		new Texture("level1_boat_1.png",      
		64,        99,	102.4f	,	102.193548387f),
		new Texture("level1_boat_2.png",      
		64,        99,	102.4f	,	102.193548387f),
		new Texture("level1_boat_3.png",      
		64,        99,	102.4f	,	102.193548387f),
		new Texture("level1_boat_4.png",      
		64,        99,	102.4f	,	102.193548387f),
		new Texture("level1_bridge.png",      
		172,       74,	195.697777778f	,	96.653061224f),
		new Texture("level1_line_down.png",   
		500,       21,	640	,	36.32432432f),
		new Texture("level1_line_up.png",     
		500,       14,	640	,	16.592592592593f),
		new Texture("level1_tree1.png",       
		100,       70,	150.588235294f	,	79.292035398f),
		new Texture("level1_tree2.png",       
		100,       65,	128	,	66.031746032f),
		new Texture("level1_tree3.png",       
		512,       63,	655.36f	,	73.309090909f)
		},
		
	  //8 Textures
		{
		new Texture("level2_background_down.png", 
			512,       135,	655.36f	,	163.79146919f),
		new Texture("level2_background_up.png",   
			511,        48,	654.08f	,	85.333333333f),
		new Texture("level2_bg_car_1.png",        
			24,         44,	46.545454545f	,	82.823529412f),
		new Texture("level2_bg_car_2.png",        
			24,         44,	42.666666667f	,	81.623188406f),
		new Texture("level2_bg_car_3.png",        
			22,         42,	39.111111111f	,	76.8f),
		new Texture("level2_line_down.png",       
			512,        15,	655.36f	,	19.2f),
		new Texture("level2_line_up.png",         
			512,        16,	655.36f	,	20.48f),
		new Texture("level2_shadow_down.png",     
			264,        18,	324.143902439f	,	19.2f)
		},
		
	  //10 Textures
		{
                new Texture("level3_background_down.jpg", 512, 75, 655.36f, 84.955752212f),
                new Texture("level3_background_up.png",  512,        75,	655.36f	,	84.955752212f),
		new Texture("level3_line_down.png", 512,        16,	655.36f	,	21.333333333f),
		new Texture("level3_line_up.png",   512,        24,	655.36f	,	40.421052632f),
		new Texture("level3_sea_1.png",     512,       130,	512	,	256),
		new Texture("level3_sea_2.png",     512,       130,	512	,	256),
		new Texture("level3_sea_3.png",     512,       130,	512	,	256),
		new Texture("level3_sea_4.png",     512,       130,	512	,	256),
		new Texture("level3_sea_5.png",     512,       130,	512	,	256),
		new Texture("level3_sea_6.png",	    512,       130,	512	,	256)
		},
		//2 Textures
		{
		new Texture("level4_down.png"            ,  480,       48,	614.4f	,	85.333333333f),
		new Texture("level4_up.png"              ,  480,       48,	614.4f	,	85.333333333f)
		},
		
		//3 Textures
		{
		new Texture("level5_down.jpg"          ,  480,      48,	614.4f	,	85.333333333f),
		new Texture("level5_up.jpg"            ,  480,      48,	614.4f	,	85.333333333f),
		new Texture("level5_whell.png"             ,  44,       41,	80.457142857f	,	76.057971014f)
		},
		
		//11 Textures
		{
		new Texture("level6_donw.jpg"      , 480,     48,	614.4f	,	85.333333333f),
		new Texture("level6_line.png"        , 480,     16,	614.4f	,	20.48f),
		new Texture("level6_up.jpg"        , 480,     48,	614.4f	,	85.333333333f),
		new Texture("level6_waterdown_1.png" , 480,     93,	614.4f	,	153.6f),
		new Texture("level6_waterdown_2.png" , 480,     93,	614.4f	,	153.6f),
		new Texture("level6_waterdown_3.png" , 480,     93,	614.4f	,	153.6f),
		new Texture("level6_waterdown_4.png" , 480,     93,	614.4f	,	153.6f),
		new Texture("level6_waterup_1.png"  , 480,     83,	614.4f	,	152.86331f),
		new Texture("level6_waterup_2.png"  , 480,     83,	614.4f	,	152.86331f),
		new Texture("level6_waterup_3.png"  , 480,     83,	614.4f	,	152.86331f),
		new Texture("level6_waterup_4.png"  , 480,     83,	614.4f	,	153.971014493f)
		},		

		//8 Texture
		{
		new Texture("menu_background.png",  46,       47,	84.114285714f	,	84.732394366f),
		new Texture("menu_circle.png",      46,       47,	84.114285714f	,	83.555555556f),
		new Texture("menu_fan.png",         46,       47,	65.422222222f	,	65.391304348f),
		new Texture("menu_finger.png",      12,       35,	16	,	57.435897436f),
		new Texture("menu_light.png",       46,       47,	84.114285714f	,	83.555555556f),
		new Texture("menu_odograph.png",    161,      39,	166.193548387f	,	45.381818182f),
		new Texture("menu_prefix.png",      93,       39,	184.558139535f	,	45.381818182f),
		new Texture("menu_progressbar.png", 295,      45,	331.228070175f	,	84.705882353f)
		},
	//4 Texture

		{
		new Texture("menu_score_numbers.png",        150,     17,  256	,	32, 1, 10),
		new Texture("menu_score_red_number.png",     231,     26,  256	,	32, 1, 11),
		new Texture("menu_score_pre_car.png",        156,     27,  256	,	32, 1, 6),
		new Texture("menu_score_road_numbers.png",   138,     23,  256	,	32, 1, 6)
		},


	//7 Texture
		{
                new Texture("signal_green_1.png", 45, 35, 64f, 64f),
                new Texture("signal_green_2.png", 45, 35, 64f, 64),
                new Texture("signal_green_3.png", 45, 35, 64f, 64),

                new Texture("signal_red_1.png",     45,  35, 45.714285714f	,	45.714285714f),
		new Texture("signal_red_2.png",     45,  35, 45.714285714f	,	45.714285714f),
		new Texture("signal_red_3.png",	    45,  35, 45.714285714f	,	45.714285714f),
		new Texture("signal_shutdown.png",  45,  35, 45.714285714f	,	45.714285714f)
		},


		{},
		
		};

		// Runs only after the whole literal has been built, so the base class receives every group
		// at once, in the order written. Moving entries or groups changes their positions in the
		// array it receives. This is the only use of preLoad, and its return value, if any, is
		// ignored.
		initPreloading(preLoad);	
	}
	
}
