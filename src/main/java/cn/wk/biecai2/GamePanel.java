/*
 * Holds the shared state and the drawing and touch code for three screens: the menu, the tile game
 * and the game-over screen, all in a 480 by 800 coordinate space. GameScreen calls the matching
 * init method once when it enters a state. It then calls the paint and pointer methods on every
 * frame and every touch. The game advances through data_y: each correct tap in GameScreen adds
 * 200, and paintGame_button ends the game when data_y reaches 600. Buttons never switch screens
 * themselves; they only set GameScreen.nextState or post a Message to GameMidlet.myHandler, and
 * the switch takes effect on the next frame.
 */
package cn.wk.biecai2;

import android.j2me.Graphics;
import android.os.Message;

import game.common.Const;
import game.common.ImageUtil;
import game.event.ActionListener;
import game.widget.GameButton;

public class GamePanel {
	
	//menu
	public static GameButton menu_start,libao_button;
	
	//game
	public static GameButton buy_life_button,restart_button,back_menu_button;
	
	
	/**
	 * Whole wall-clock seconds, not milliseconds; show_time is their difference minus pauseTime.
	 */
	static long game_startTime,game_doingTime;
	
	public static int[] menuArray;	
	public static int menuCount;
	
	//weather
	public static short weather[] = new short[20];
	
	public static int postinC = 6;
	public static int postion = 20;
	
	public static int baijinPostion = Const.SCREEN_WIDTH*3;	
	
	public static int ownSlect;
	
	public static int logoAlpha;
	
	public static int lasSelect;
	
	public static int select,subselect;
	
	public static int subOwnSlect;
	//是否选择玩家拥有角色
	public static boolean isSlectOwn;
	
	//是否选择关卡状态
	public static boolean isSelectLevel;
	
	//阅览
	public static boolean isNotic;
	
	//登入密码是否记住密码
	public static boolean loginPassWordIsRecord;
	
	//性别
	public static int resgitSex;
	
	//百金位置
	public static int baijinPostionControl;
	//Control
	public static int timeControl;
	public static int postionControl;
	public static int lineUpControl;
	
	public static int loadingNum;
	public static int nCount;
	public static int wenziY;
	
	public static PDKEffect niao,pubu;
	
	public static boolean isbuy_libao = false;
	
	// game
	public static int data_y = -16*725;
	/**
	 * Each row holds four tiles, each drawn 120 wide and 200 tall. Values 1, 2 and 3 draw
	 * heikuai_img, huikuai_img and worry_touch_img; any other value draws baikui_img.
	 */
	public static int[][] level_data = new int[64][4];
	public static boolean isover = false;
	
	/**
	 * Lives left; initGame sets this back to 1 if the value read at start is zero or less.
	 */
	public static int game_life = 1;
	
	public static boolean iswin = false;
	
	/**
	 * Two fast-cycling digits drawn after the seconds; paintColock steps them on each unpaused
	 * frame.
	 */
	public static int takeway_time =9;
	public static int takeway_time1 = 0;
	
	public static int takeway_time_index;
	
	public static int show_time = 0;	
	
	public static boolean isDoMainGame = true;
	
	public static boolean isGamePause = false;
	
	

	public static long pauseTime,pauseStart_time,pause_end_time;
	
	
	/**
	 * Best result kept for the game-over screen; a best_showtime of zero or less means no record
	 * yet.
	 */
	public static int best_showtime = 0;
	public static int besttakeway_time = 0,besttakeway1_time = 0;
	
	public static int isGo;
	
	
	/**
	 * Must run before the menu paint and pointer methods, because they use the buttons created
	 * here.
	 */
	public static void initMenu()
	{
		
		ImageUtil.loadMenuRe();
		
		GameMidlet.readData_libao();
		
		
		
		menu_start = new GameButton(ImageUtil.start_button_img, "touch", -1);
		menu_start.setPotion(170, 484);
		menu_start.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(game.event.ActionEvent e) {	
				GameScreen.nextState = GameScreen.GOGAME;
				
				
			}
		});
	    
	    libao_button = new GameButton(ImageUtil.libao_button_img, "touch", -1);
	    // Places the button 10 units above the bottom of the 800-high space; with a 60-high image,
	    // y would be 730.
	    libao_button.setPotion(0, 800-ImageUtil.libao_button_img.getHeight()-10);
	    libao_button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(game.event.ActionEvent e) {
				Message msg =new Message();
	            msg.what=3;
	    		GameMidlet.myHandler.sendMessage(msg);
				
			
			}
		});
		
	}
	
	public static void paintMenu(Graphics g)
	{        		
		g.drawImage(ImageUtil.menu_bg_img,  0, 0, 0);	
		menu_start.paint(g);
		
		// While isbuy_libao is true, the button is neither drawn nor given touches, so it cannot
		// be pressed.
		if (!isbuy_libao) {
			libao_button.paint(g);
		}

	}
	
	public static void menuPointerPressed(float x ,float y)
	{
		menu_start.pointerPressed(x , y);		
		if (!isbuy_libao) {
			libao_button.pointerPressed(x , y);
		}
	}
	

	public static void menuPointerReleased(float x, float y)
	{
		menu_start.pointerReleased(x , y);
		if (!isbuy_libao) {
			libao_button.pointerReleased(x , y);
		}
	}
	
	public static void menuPointerDrag(float x, float y)
	{
		menu_start.pointerDragged(x , y);
		if (!isbuy_libao) {
			libao_button.pointerDragged(x , y);
		}
	}
	

	
	
//===================play game================================================//
    
	public static void initGame() {
		
		ImageUtil.loadGameRe();
		
		// resetGame runs first, so anything readData_forLife sets afterwards is not overwritten by
		// the reset.
		GameScreen.resetGame();
		
		GameMidlet.readData_forLife();
		if (game_life <=0) {
			game_life =1;
			GameMidlet.writeData_forLife();			
		}
		game_startTime = System.currentTimeMillis()/1000;
		buy_life_button = new GameButton(ImageUtil.buy_life_img, "touch", -1);
		buy_life_button.setPotion(346, 0);
		buy_life_button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(game.event.ActionEvent e) {
				
				
				// Posts code 2 to GameMidlet's handler, then freezes the clock by setting
				// isGamePause and recording when the pause began.
				Message msg =new Message();
	            msg.what=2;
	    		GameMidlet.myHandler.sendMessage(msg);
	    		
	    		isGamePause = true;		
				pauseStart_time = System.currentTimeMillis()/1000;
				
			}
		});
	}
	
	public static void paintGame_button(Graphics g) {
		
		// Row i is drawn at data_y + i*200, so higher row numbers sit lower on screen; with data_y
		// at -11600, row 58 is the first whose top is at y 0.
		for (int i = 0; i < level_data.length; i++) {
			for (int j = 0; j < level_data[i].length; j++) {
				if (level_data[i][j] == 1) {
					g.drawImage(ImageUtil.heikuai_img,  j*120, data_y+i*200, 0);
				}else if(level_data[i][j] == 2){
					g.drawImage(ImageUtil.huikuai_img,  j*120, data_y+i*200, 0);
				}else if(level_data[i][j] == 3){
					g.drawImage(ImageUtil.worry_touch_img,  j*120, data_y+i*200, 0);
				}else {
					g.drawImage(ImageUtil.baikui_img,  j*120, data_y+i*200, 0);
				}
			}
		}	 
		
		// Moves with the tiles; at the start (data_y -11600) it is drawn at y 600.
		g.drawImage(ImageUtil.game_info_img,  0, data_y+12200, 0);
		// Sits 800 above row 0, so it scrolls into view as data_y nears the win value.
		g.drawImage(ImageUtil.game_end_img,  0, data_y-800, 0);
		
		// Exact equality works because data_y only moves in steps of 200 from -11600. Moving it on
		// to 800 stops this check from matching again.
		if (data_y == 600) {
			data_y = 800;
			isover = true;
			iswin = true;
			GameScreen.nextState = GameScreen.GOGAMEOVER;
		}
		

		
		g.drawImage(ImageUtil.game_title_img,  0, 0, 0);
		paintColock(g);
		buy_life_button.paint(g);
		
		Graphics.drawClipBitmapNum(ImageUtil.game_num_img, game_life, 0, 108, 9, 	0, 26, 28, 4); 
		
	}	
	
	public static void paintColock(Graphics g)
	{
		// While paused, show_time keeps its last value, so the clock appears frozen.
		if (!isGamePause) {
			
			game_doingTime = System.currentTimeMillis()/1000;
			show_time = (int) (game_doingTime - game_startTime - pauseTime);
			// Reaching 99 seconds ends the game with iswin still false, so the over screen shows
			// the fail image.
			if (show_time >= 99) {
				
				GameScreen.nextState = GameScreen.GOGAMEOVER;
			}
			
				
			
		}
		// Below 10, a 0 is drawn at x 190 and the digit at x 216, so 7 shows as 07.
		if (show_time < 10) {
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, 0, 0, 190, 10,  	0, 26, 28, 4);
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, show_time, 0, 216,10,  	0, 26, 28, 4);
		}else {
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, show_time, 0, 190,10,  	0, 26, 28, 4);
		}
		
		Graphics.drawClipBitmapNum(ImageUtil.game_num_img, takeway_time1, 0, 258, 10,  	0, 26, 28, 4);
			
		Graphics.drawClipBitmapNum(ImageUtil.game_num_img, takeway_time, 0,  283, 10, 	0, 26, 28, 4);	
		
		// The digits are drawn before they step, so the screen shows the previous frame's values.
		// takeway_time1 counts 0 to 8 and takeway_time counts 9 down to 1, and they wrap together
		// every nine frames: on the ninth step they go from 8 and 1 to 0 and 9.
		if (!isGamePause) {
			if (isDoMainGame) {
				takeway_time1 ++;
				if (takeway_time1>= 9) {
					
					takeway_time1 = 0;
					
				}
	            		
        		
				takeway_time--;
				if (takeway_time<=0) {
					takeway_time=9;
				}
			
			}else{
				takeway_time1 = 0;
				takeway_time = 0;
				
			}
		}
		
		
	}
	
	public static void GamePointerPressed(float x ,float y)
	{		
			buy_life_button.pointerPressed(x , y);

	}
	

	public static void GamePointerReleased(float x, float y)
	{
		buy_life_button.pointerReleased(x , y );
	
	}
	
	public static void GamePointerDrag(float x, float y)
	{
						
			buy_life_button.pointerDragged(x , y );
	
	}
	
	/**
	 * Must run after the last game frame, because it reads the show_time and digit values that
	 * frame left behind.
	 */
	public static void initGameOver() {
		
		restart_button = new GameButton(ImageUtil.restart_img, "touch", -1);
		restart_button.setPotion(183, 402);
		restart_button.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(game.event.ActionEvent e) {
				GameScreen.nextState = GameScreen.GOGAME;				
				
			}
		});
		
		back_menu_button = new GameButton(ImageUtil.back_menu_img, "touch", -1);
		back_menu_button.setPotion(183, 515);
		back_menu_button.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(game.event.ActionEvent e) {
				
				GameScreen.nextState = GameScreen.GOMENU;
			}
		});
		
		// A win replaces the best only if it is better. It compares show_time first, then
		// takeway_time1, then takeway_time, and the smaller value wins at each step: 12 s with
		// digits 3,5 beats 12 s with 4,2.
		if (iswin) {
			GameMidlet.readData();			
			
			// After readData, a value of zero or less counts as no record, so the first win is
			// always saved.
			if (best_showtime <= 0) {
				best_showtime = show_time;
				besttakeway_time = takeway_time;
				besttakeway1_time = takeway_time1;
				GameMidlet.writeData();
			}else {
				if (show_time < best_showtime) {
					best_showtime = show_time;
					besttakeway1_time = takeway_time1;
					besttakeway_time = takeway_time;
					GameMidlet.writeData();
				}else if (show_time == best_showtime) {
						if (takeway_time1 < besttakeway1_time) {
							
							best_showtime = show_time;
							besttakeway1_time = takeway_time1;
							besttakeway_time = takeway_time;
							GameMidlet.writeData();
						}else if (takeway_time1 == besttakeway1_time) {
							
							if (takeway_time < besttakeway_time) {
								
							best_showtime = show_time;
							besttakeway1_time = takeway_time1;
							besttakeway_time = takeway_time;
							GameMidlet.writeData();
							}
						}
					
					
				}
			}
		}
		
	}
	
	public static void paintOver(Graphics g) {
		// The current result goes on the upper row at y 195 and the best on the lower row at y
		// 340, using the same three x positions.
		if (iswin) {
			g.drawImage(ImageUtil.game_end_img,  0, 0, 0);
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, show_time, 0, 177,195,  	0, 26, 28, 4);
			
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, takeway_time1, 0, 240, 195,  	0, 26, 28, 4);
			
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, takeway_time, 0, 265, 195, 	0, 26, 28, 4);
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, best_showtime, 0, 177, 340, 	0, 26, 28, 4);	
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, besttakeway1_time, 0, 240, 340, 	0, 26, 28, 4);	
			Graphics.drawClipBitmapNum(ImageUtil.game_num_img, besttakeway_time, 0, 265, 340, 	0, 26, 28, 4);	
			
		}else {
			g.drawImage(ImageUtil.game_fail_img,  0, 0, 0);
		}
		
		restart_button.paint(g);
		back_menu_button.paint(g);
		
	}
	
	public static void OverPointerPressed(float x ,float y)
	{		

			restart_button.pointerPressed(x , y);
			back_menu_button.pointerPressed(x , y);

	}
	

	public static void OverPointerReleased(float x, float y)
	{
		restart_button.pointerReleased(x , y );
		back_menu_button.pointerReleased(x , y );
	
	}
	
	public static void OverPointerDrag(float x, float y)
	{
						
			restart_button.pointerDragged(x , y );
			back_menu_button.pointerDragged(x , y );
	
	}
	
}
