/*
 * Runs the frame loop and state switching for the canvas, and routes input and drawing to
 * GamePanel. A thread started by initRousource repeats destroy, init, update and repaint under the
 * screen's lock, then waits until DataUtil.delayTime milliseconds have passed since the frame
 * began. State changes only inside init: buttons write nextState, and init runs the matching
 * GamePanel set-up once before copying nextState into state. Touch points are divided by scalx and
 * scaly, and paint scales the canvas by the same factors, so GamePanel can work in a 480 by 800
 * space on any screen.
 */
package cn.wk.biecai2;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.j2me.GameCanvas;
import android.j2me.GameRecord;
import android.j2me.Graphics;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import game.common.Key;
import game.common.TextView;

public class GameScreen extends GameCanvas implements Runnable{
	
	public static GameMidlet mid;
	public static Thread runner;	
	/**
	 * Checked on each loop pass; while true, frames are skipped but the thread keeps looping.
	 */
	public static volatile boolean isPause;
	/**
	 * Clearing this ends run() and with it the frame thread.
	 */
	public static volatile boolean isRuning;
	
	
	
	
	public static TextView textView, textView1;
	public static MediaPlayer backPlayer;
	
	public static int height,width;
	/**
	 * Device pixels per logical unit on each axis.
	 */
	public static float scalx,scaly;
	public static int x,y;
	public static DisplayMetrics dm;
	
	/**
	 * The three start values differ, so the first init sees a change; initRousource sets nextState
	 * to GOMENU before the thread starts.
	 */
	public static int state=-1,nextState=-2,lasState=-3;
	public static int mseWaitTime;
	public static boolean isPauseUpadeMsg;
		
	public static boolean isResLoad;
	
	
	public static final int MENU=0;
	public static final int GAMEMAIN=1;
	public static final int MENU_TITLE=2; 
	public static final int REGISTER=3;
	public static final int FILES=11;
	public static final int HELP=8;
	public static final int LINEUP=6;
	public static final int ROOM=5;
	public static final int STATE_GUT=14;
	public static final int LOADING=7;
	public static final int FILLMONEY=10;
	public static final int ROLESELECT=12;
	public static final int AREASELECT=13;
	public static final int BANK=15;
	public static final int ACCOUNT=16;
	public static final int MOSHI=17;
	public static final int GAMESET=9;
	public static final int LOTTERY=18;
	public static final int GOMENU=66;
	public static final int GOGAME=55;
	public static final int GOGAMEOVER=77;
	
	public static Vibrator vibrator;
	/**
	 * When false, startVibrator does nothing.
	 */
	public static boolean isVibrator=true;
	public static GameRecord record;
	public static String netType="";
	
	public static String testString="";

	public GameScreen(GameMidlet mid){
	    super(mid);
	    setFullScreenMode(true);
	    this.mid=mid;
	    record=new GameRecord(this);
	    dm = new DisplayMetrics();   
	   
		mid.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		width=dm.widthPixels;
		height=dm.heightPixels;
		
		// A 720 by 1280 screen gives scalx 1.5 and scaly 1.6, so a touch at device x 720 becomes
		// 480.
		scalx= dm.widthPixels/480f;
		scaly= dm.heightPixels/800f;
	}
	public void initRousource(){
		textView = new TextView();
		textView1 = new TextView();

		creatBuffer();

		isRuning = true;
		isPause = false;
		runner = new Thread(this);
		// Set before the thread starts, so the first frame goes straight to the menu.
		this.nextState=GOMENU;
		runner.start();
	}
	/**
	 * Also used to resume: it clears isPause so the running thread draws again, but only the first
	 * call starts the thread.
	 */
	public void start() {
		isRuning = true;
		isPause = false;
		if(!isResLoad){			
			isResLoad=true;//避免二次加载资源
			initRousource();
			playerBackMusic();
		}
	}
	
	public void readPass()
	{
	}
	public void writePass(boolean isRemeberPass)
	{
	}
	
	
	
	public void readName()
	{
	}
	
	public void writeName(boolean isRemeberName)
	{
	}
	
			public void writeZiDongDL(boolean isAuto)
			{
				SharedPreferences zidong ;
				// Stores the flag under isZidong in a private preferences file; commit writes it
				// before returning.
				zidong = mid.getSharedPreferences("zidong", Context.MODE_PRIVATE);
				 SharedPreferences.Editor zi = zidong.edit();
				 zi.putBoolean("isZidong", isAuto);
				zi.commit();
			}
	
public void readLoginType()
	{
	}
	public void writeLoginType()
	{
	}
		

	public void stop() {
		isPause = true;
	}

	protected void hideNotify() {
		stopBackMusic();
		closeVibrator();
	}
	/**
	 * Nulling the field lets the next startVibrator call vibrate again.
	 */
	public static void closeVibrator(){
		if(vibrator!=null){
			vibrator.cancel();
			vibrator=null;
		}
	}
	
	public static void startVibrator(){
		// A vibrator left in the field counts as busy, so only one 100 ms buzz happens until
		// closeVibrator clears it.
		if(!isVibrator||vibrator!=null){
			return;
		 }
		vibrator = (Vibrator)mid.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}
	
	
	//调节屏幕亮度
	public static void setBrightness(Float brightness) {
		// Values under 0.2, negatives included, are raised to 0.2; a null argument throws on
		// unboxing.
		if(brightness<0.2){
			brightness=0.2f;
		}
		WindowManager.LayoutParams lp = mid.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		mid.getWindow().setAttributes(lp);
		
	}
	//调节屏幕亮度
		public static void setBrightnessDialog(Dialog dialog,Float brightness) {
			// Applies the same 0.2 floor as setBrightness, but to the dialog's window.
			if(brightness<0.2){
				brightness=0.2f;
			}
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.screenBrightness = brightness;
			dialog.getWindow().setAttributes(lp);
			
		}

	protected void showNotify() {
		playerBackMusic();		
	}
	public void creatBuffer() {
	}
	public void playerBackMusic(){
	}
	public void stopBackMusic(){
 		// Only pauses, and only a player that exists and is playing.
 		if(backPlayer!=null)
 		{
 	 		if(backPlayer.isPlaying()){
 	 			backPlayer.pause();
	 		}
 		}

	}
	
	public void keyPressed(int keyCode) {
		Key.keyPressed(keyCode);
	}
	public void keyReleased(int keyCode) {
		Key.keyReleased(keyCode);
	}
	
	/**
	 * Converts device pixels to 480 by 800 units before the state's handler sees them; in states
	 * with no case the touch is dropped.
	 */
	public void pointerPressed(float x , float y) {
		x = x/scalx;
		y = y/scaly;
		switch(state){
		case GOGAME://游戏状态
			GamePanel.GamePointerPressed(x,y);
			break;
		case GOMENU:
			GamePanel.menuPointerPressed(x,y);
			break;
			
		case GOGAMEOVER:
			GamePanel.OverPointerPressed(x,y);
			
			break;
		}
	}
	public void pointerDragged(float x, float y) {
		x = x/scalx;
		y = y/scaly;
		switch(state){
		case GOGAME://游戏状态
			GamePanel.GamePointerDrag(x, y);
			break;
		case GOMENU:
			GamePanel.menuPointerDrag(x, y);
			break;
		case GOGAMEOVER:
			GamePanel.OverPointerDrag(x, y);
			
			break;
		
		}
	}

	

	public void pointerReleased(float x, float y) {
		x = x/scalx;
		y = y/scaly;
		switch(state){
		case GOGAME://游戏状态
			GamePanel.GamePointerReleased(x, y);
			break;
		case GOMENU:
			GamePanel.menuPointerReleased(x, y);
			break;
		case GOGAMEOVER:
			GamePanel.OverPointerReleased(x, y);
			
			break;
		}
	}
	
	

	/**
	 * Runs the new state's set-up once per change. A nextState with no case still becomes the
	 * state, with nothing set up. lasState keeps the state just left.
	 */
	public void init() {

		
		if(state!=nextState){
			switch(nextState){
			case GOMENU://游戏菜单
				GamePanel.initMenu();
				break;
			case GOGAMEOVER:
				GamePanel.initGameOver();
				break;
				
			case GOGAME://游戏状态
				GamePanel.initGame();
				
			
				
				break;
			}
			
				lasState=state;
				state=nextState;
			
		}
	}
	
	/**
	 * The comparisons are strict, so a point exactly on the rectangle's edge counts as outside.
	 */
	public boolean isCollsion_touch(int x, int y, int x1, int y1, int w1,
			int h1) {
		if (x > x1 && x < x1 + w1 && y > y1 && y < y1 + h1) {
			return true;
		}
		return false;
	}
	
	public static boolean isDodown=false;
	
	/**
	 * Acts only while isDodown is set. Only taps with y strictly between 400 and 600 are tested,
	 * against every tile's rectangle.
	 */
	public void gameUpdate(){
		if (isDodown) {
			for (int i = 0; i < GamePanel.level_data.length; i++) {
		    	for (int j = 0; j < GamePanel.level_data[i].length; j++){
		    		
					if(touch_y>400&&touch_y<600){
		    			if (isCollsion_touch(touch_x, touch_y, j*120, i*200+GamePanel.data_y, 120, 200)) {
		    				if (GamePanel.level_data[i][j] == 1) {
		    					// A correct tap scrolls the board down one 200-high row and marks
		    					// the tile 2.
		    					GamePanel.data_y+=200;
								isDodown = false;
								GamePanel.level_data[i][j]= 2;
							}else{
								// Any other tile is marked 3. If a life is left, one is taken and
								// saved; if none is left, code 1 goes to GameMidlet's handler and
								// the clock pauses.
								GamePanel.level_data[i][j]= 3;						
								if (GamePanel.game_life > 0) {
									GamePanel.game_life --;
									GameMidlet.writeData_forLife();
								}else {
									
									Message msg =new Message();
						            msg.what=1;
						    		GameMidlet.myHandler.sendMessage(msg);						    		 
						    		GamePanel.isGamePause = true;		
									GamePanel.pauseStart_time = System.currentTimeMillis()/1000;
									
								}
								
								isDodown = false;
								
							}
		    			}
		    			
		    		}
					
		    	}
			}
		}
		
		
	}
		/**
		 * Puts every game field back to its start value, zeroes all 64 rows of level_data, then
		 * copies DataUtil.gameData over them; gameData must therefore be no larger than 64 by 4.
		 */
		public static void resetGame()
		{
			// game
			GamePanel.data_y = -16*725;
			
			
			GamePanel.isover = false;
			
			GamePanel.game_life = 1;
			
			GamePanel.iswin = false;
			
			GamePanel.takeway_time =9;
			GamePanel.takeway_time1 = 0;
			
			GamePanel.takeway_time_index = 0;
			
			GamePanel.show_time = 0;	
			
			GamePanel.isDoMainGame = true;
			
			GamePanel.isGamePause = false;
			
			GamePanel.game_startTime = 0;
			GamePanel.game_doingTime=0;
			GamePanel.pauseTime=0;
			GamePanel.pauseStart_time=0;
			GamePanel.pause_end_time=0;
			GamePanel.best_showtime = 0;
			GamePanel.besttakeway_time=0;
			GamePanel.besttakeway1_time=0;
			
			for (int i = 0; i < GamePanel.level_data.length; i++) {
		    	for (int j = 0; j < GamePanel.level_data[i].length; j++) {
		    		
		    		GamePanel.level_data[i][j] = 0;
		    	
		    	}
			}
			
			for (int i = 0; i < DataUtil.gameData.length; i++) {
		    	for (int j = 0; j < DataUtil.gameData[i].length; j++) {
		    		
		    		GamePanel.level_data[i][j] = DataUtil.gameData[i][j];
		    	
		    	}
			}

			
			
		}
	
	/**
	 * Only the game state has per-frame logic; Key.updateKey runs in every state.
	 */
	public void update(){
		switch(state){
		case GOGAME:
			gameUpdate();
			break;
        default:
			break;
		}
		Key.updateKey();
	}
	public void destroy(){
		// Collects garbage only on frames where a state change is pending, before init builds the
		// next state's objects.
		if(nextState!=state){
			switch(state){
			default:
				System.gc();
				break;
			}
		}

	}

	public void paint(Graphics g){
	
	
		
		
		// Saved and restored around each frame, so the scale is applied fresh each time instead of
		// compounding.
		g.getGraphics().save();
		g.getGraphics().scale(scalx, scaly, 0, 0);
		
		if(state<=-1){//初载入状态，无任何画面
			g.drawColor(Color.BLACK);
		}
		
		g.drawColor(Color.BLACK);
		switch(state){
		case GOGAME:
			
			GamePanel.paintGame_button(g);
			break;
		case GOMENU:
			GamePanel.paintMenu(g);
			break;
		case GOGAMEOVER:
			
			
			GamePanel.paintOver(g);
			break;

		}
		g.getGraphics().restore();
	}
	
	public void msgWait(int time){
		mseWaitTime=time;
	}
	public void setMsgUpatePause(boolean isPause){
		isPauseUpadeMsg=isPause;
	}
	public void run() {
		
		while(isRuning) {
			if (!isPause) {
				// The frame's work and its wait both run under the screen's lock, and the wait
				// spins with Thread.yield rather than sleeping.
				synchronized (this) {
										
					DataUtil.start_time = System.currentTimeMillis();
					destroy();
					init();
					update();
					repaint();
					// hold each frame to at least 42 ms
					while(System.currentTimeMillis() - DataUtil.start_time < DataUtil.delayTime)
						Thread.yield();
				}
			}
		}
	}

}
