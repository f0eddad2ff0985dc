/*
 * Runs the game as a MIDlet-style activity, sells extra lives through the GameInterface billing
 * SDK, and saves best times, lives and the gift-pack flag to private files. Game code posts
 * message codes 1, 2 or 3 to the static myHandler. The handler opens a prompt and sets the static
 * flags isdomsg and isdolibao, which payCallback and the dialog buttons later read to choose
 * between resuming the pause and ending the round. Each order method starts billing and stores a
 * pack marker in bill_index, and a successful result passes that marker to doResult. The static
 * file methods reach storage through the context held in GameScreen.mid.
 */
package cn.wk.biecai2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.j2me.Display;
import android.j2me.MIDlet;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class GameMidlet extends MIDlet implements View.OnClickListener{

	/**
	 * Null until startApp creates it, which is why onResume and onPause check it first.
	 */
	public GameScreen canvas;
	public Display display;
	public int point;
	public static final int BasicW = 800;
	public static final int BasicH = 480;

	public static int screenWidth=0;
	public static int screenHeight=0;
	
	public static int s_screenWidth = 0;
	public static int s_screenHeight = 0;

	
	/**
	 * True when message 2 opened the buy list directly over a paused game, false when message 1
	 * led there through the lives prompt. A cancel or failure then resumes the game if true and
	 * ends the round if false.
	 */
	public static boolean isdomsg = false;
	/**
	 * True while the gift-pack offer from message 3 is being handled. It makes a failed payment
	 * change nothing, and doResult clears it on success.
	 */
	public static boolean isdolibao = false;
	
	/**
	 * Marker for the pending purchase: the number of lives in the chosen pack, or 99 for the gift
	 * pack. The order methods set it, and payCallback reads it on success. Each message resets it
	 * to 0.
	 */
	public static int bill_index = 0;//计费点
	/**
	 * Row picked in the pack list, 0 to 8. It is reset to 0 to match the list's default checked
	 * row.
	 */
	int buy_index;
	/**
	 * Static so game code without a reference to the activity can post prompt requests. It is
	 * created in onCreate with no looper argument, so it binds to the looper of the thread that
	 * runs onCreate and handles messages there, where the dialogs are built.
	 */
	public static Handler myHandler;	
	
	PowerManager.WakeLock mWakeLock;
	
	/**
	 * One callback is shared by the gift pack and all nine life packs. Only resultCode 1 grants
	 * anything, and a toast reports the outcome for every code.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 1://支付成功
				// Lives are granted from the static bill_index, not from the billingIndex
				// argument.
				doResult(bill_index);
				result = "购买成功";
				break;
			// Code 2 and every other non-success code are handled the same way. A refused gift
			// pack changes nothing. A refused purchase from the buy prompt resumes the paused
			// game. A refused purchase from the lives prompt ends the round with state GOGAMEOVER.
			case 2:
				if (isdolibao) {
					//do nothing
				}else{
					if (isdomsg) {
						GamePanel.isGamePause = false;
						GamePanel.pause_end_time = System.currentTimeMillis()/1000;
						GamePanel.pauseTime+=GamePanel.pause_end_time - GamePanel.pauseStart_time;
					}else{
						GamePanel.iswin = false;
						GameScreen.nextState = GameScreen.GOGAMEOVER;
					}
				}				
				result = "购买失败";
				break;

			default:
				if (isdolibao) {
					//do nothing
				}else{
					if (isdomsg) {
						GamePanel.isGamePause = false;
						GamePanel.pause_end_time = System.currentTimeMillis()/1000;
						GamePanel.pauseTime+=GamePanel.pause_end_time - GamePanel.pauseStart_time;
					}else{
						GamePanel.iswin = false;
						GameScreen.nextState = GameScreen.GOGAMEOVER;
					}				
				}		

				result = "购买失败";
				break;
			}
			Toast.makeText(GameMidlet.this, result, Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//计费 sdk 初始化
		GameInterface.initializeApp(this);
		//弹窗消息处理
		myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Lives prompt: isdomsg stays false, so declining at any later step ends the
				// round.
				if (msg.what == 1) {
					dialog_tishi();
					bill_index = 0;
					buy_index = 0;
					isdomsg = false;
					isdolibao = false;
				}else if (msg.what == 2) {//购买弹窗
					dialog_buy();
					bill_index = 0;
					buy_index = 0;
					isdomsg = true;
					isdolibao = false;
				}else if (msg.what == 3) {
					bill_index = 0;
					buy_index = 0;
					dialog_tishi_for_libao();
					isdolibao = true;
				}
			}
		};
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is requested again on every configuration change.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	public void spendPoints(int num) {		
	}
	
	/**
	 * Cancel has an empty handler, so declining the gift pack neither resumes a pause nor ends the
	 * round.
	 */
	public void dialog_tishi_for_libao() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("首次登陆礼包")
				.setCancelable(false)
				.setMessage("0.1元购买2条生命！ ")
				.setPositiveButton("购买", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {				
						order_libao();
					}
				}).setNegativeButton("取消", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Cancel goes to HandleQuitButtonListener, which ends the round. Confirm opens the pack list.
	 */
	public void dialog_tishi() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("生命不足")
				.setCancelable(false)
				.setMessage("是否购买生命 ")
				.setPositiveButton("确定", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						dialog_buy();
						buy_index = 0;
					}
				}).setNegativeButton("取消", new HandleQuitButtonListener()).create();
		dialog.show();
	}
	
	/**
	 * The dialog cannot be cancelled, so it only closes through one of its buttons: buy starts
	 * billing, and cancel resumes or ends the game.
	 */
	public void dialog_buy() {
		new AlertDialog.Builder(this).setTitle("购买生命 ")
				.setCancelable(false)
				.setSingleChoiceItems(new String[] {"1条生命 1元", "3条生命 2元 ",
						"7条生命  4元", "12条生命  6元", "17条生命 8元",
						"22条生命 10元", "27条生命 12元", "50条生命 20元 ",
						"85条生命  30元"}, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Each row index maps to the same buy_index. An unexpected index
								// keeps the previous choice.
								switch (which) {
								case 0:
									buy_index = 0;
									break;
								case 1:
									buy_index = 1;
									break;
								case 2:
									buy_index = 2;
									break;
								case 3:
									buy_index = 3;
									break;
								case 4:
									buy_index = 4;
									break;
								case 5:
									buy_index = 5;
									break;
								case 6:
									buy_index = 6;
									break;
								case 7:
									buy_index = 7;
									break;
								case 8:
									buy_index = 8;
									break;

								default:
									break;
								}
							}
						})
				.setPositiveButton("购买", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.out.println("-------------------" + which);
						// The pack is chosen from buy_index, which the single-choice listener
						// sets. The which argument here is the button code.
						switch (buy_index) {
						case 0:
							orderNumber1();
							break;
						case 1:
							orderNumber3();
							break;
						case 2:
							orderNumber7();
							break;
						case 3:
							orderNumber12();
							break;
						case 4:
							orderNumber17();
							break;
						case 5:
							orderNumber22();
							break;
						case 6:
							orderNumber27();
							break;
						case 7:
							orderNumber50();
							break;
						case 8:
							orderNumber85();
							break;

						default:
							break;
						}
					}
				}).setNegativeButton("取消", new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Same resume or game-over split as a failed payment in payCallback.
						if (isdomsg) {
							GamePanel.isGamePause = false;
							GamePanel.pause_end_time = System.currentTimeMillis()/1000;
							GamePanel.pauseTime+=GamePanel.pause_end_time - GamePanel.pauseStart_time;
						}else{
							GamePanel.iswin = false;
							GameScreen.nextState = GameScreen.GOGAMEOVER;
						}
						
					}
				}).create().show();
		
	}
	
	/**
	 * Marker 99 tells doResult to grant the gift pack, which gives 2 lives and saves the bought
	 * flag. Marker 99 is set after doBilling returns, even if doBilling throws.
	 */
	private void order_libao()
	{
		
		try {
			
			GameInterface.doBilling(this, true, true, "001", null, payCallback);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 99;
	}
	
	/**
	 * Each orderNumberN bills its own code and sets bill_index to N, the lives in that pack. For
	 * example, orderNumber7 leaves 7, and a success adds 7 lives.
	 */
	private void orderNumber1() {
		try {
			GameInterface.doBilling(this, true, true, "002", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 1;
	}

	private void orderNumber3() {
		try {
			GameInterface.doBilling(this, true, true, "003", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 3;
	}
	
	private void orderNumber7() {
		try {
			GameInterface.doBilling(this, true, true, "004", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 7;
	}
	
	private void orderNumber12() {
		try {
			GameInterface.doBilling(this, true, true, "005", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 12;
	}
	
	private void orderNumber17() {
		try {
			GameInterface.doBilling(this, true, true, "006", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 17;
	}
	
	private void orderNumber22() {
		try {
			GameInterface.doBilling(this, true, true, "007", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 22;
	}
	
	private void orderNumber27() {
		try {
			GameInterface.doBilling(this, true, true, "008", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 27;
	}
	
	private void orderNumber50() {
		try {
			GameInterface.doBilling(this, true, true, "009", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 50;
	}
	
	private void orderNumber85() {
		try {
			GameInterface.doBilling(this, true, true, "010", null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bill_index = 85;
	}
	
	/**
	 * Adds lives equal to index for the nine pack values. Index 99 adds 2 lives and records the
	 * gift pack. Any other value adds nothing but still reaches the save and resume steps below.
	 */
	public static void doResult(int index){
		switch (index) {
		case 1:
			GamePanel.game_life += 1;
			break;
		case 3:
			GamePanel.game_life += 3;
			break;
		case 7:
			GamePanel.game_life += 7;
			break;
		case 12:
			GamePanel.game_life += 12;
			break;
		case 17:
			GamePanel.game_life +=17;
			break;
		case 22:
			GamePanel.game_life +=22;
			break;
		case 27:
			GamePanel.game_life +=27;
			break;
		case 50:
			GamePanel.game_life +=50;
			break;
		case 85:
			GamePanel.game_life +=85;
			break;
		case 99://首次登陆
			GamePanel.game_life +=2;
			GamePanel.isbuy_libao = true;
			isdolibao = false;
			// The bought flag is saved here so a restart can read it back with readData_libao.
			writeData_libao();
			break;
		default:
			break;
		}
		
		
		// Runs for every index, so the lives file always matches game_life after a payment
		// succeeds.
		writeData_forLife();
		GamePanel.isGamePause = false;
		// Times are in whole seconds. If the pause began at 100 and this runs at 130, pauseTime
		// grows by 30, so the paused span can be left out of elapsed play time.
		GamePanel.pause_end_time = System.currentTimeMillis()/1000;
		GamePanel.pauseTime+=GamePanel.pause_end_time - GamePanel.pauseStart_time;
	}
	
	/**
	 * Writes three ints in a fixed order, which readData must read back in the same order.
	 * MODE_PRIVATE replaces the file.
	 */
	public static void writeData() {
		FileOutputStream fos;
		try {
			fos = GameScreen.mid.openFileOutput("datatxt", Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			
			try {
				dos.writeInt(GamePanel.best_showtime);
				dos.writeInt(GamePanel.besttakeway_time);
				dos.writeInt(GamePanel.besttakeway1_time);
				fos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the three ints in the order writeData wrote them, and only when the stream reports
	 * bytes available. A missing or empty file leaves the GamePanel fields as they were. The
	 * result is false on every path, so callers get the values from GamePanel.
	 */
	public static boolean readData() {
		FileInputStream fis;
		try {
			fis = GameScreen.mid.openFileInput("datatxt");
			DataInputStream dis = new DataInputStream(fis);
			try {
				if (dis.available() > 0) {
					
					try {
						GamePanel.best_showtime = dis.readInt();
						GamePanel.besttakeway_time = dis.readInt();
						GamePanel.besttakeway1_time = dis.readInt();
						fis.close();
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Stores the gift-pack flag as one boolean in its own file, replacing any earlier content.
	 */
	public static void writeData_libao() {
		FileOutputStream fos;
		try {
			fos = GameScreen.mid.openFileOutput("datatxtlibao", Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			
			try {
				dos.writeBoolean(GamePanel.isbuy_libao);
				fos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores isbuy_libao when the file exists and has bytes, and otherwise leaves it untouched.
	 * The result is false on every path.
	 */
	public static boolean readData_libao() {
		FileInputStream fis;
		try {
			fis = GameScreen.mid.openFileInput("datatxtlibao");
			DataInputStream dis = new DataInputStream(fis);
			try {
				if (dis.available() > 0) {
					
					try {
						GamePanel.isbuy_libao = dis.readBoolean();
						fis.close();
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Stores game_life as a single int, overwritten on each call. doResult calls it after every
	 * successful payment.
	 */
	public static void writeData_forLife() {
		FileOutputStream fos;
		try {
			fos = GameScreen.mid.openFileOutput("datatxt1", Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			
			try {
				dos.writeInt(GamePanel.game_life);
				fos.close();
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores game_life from the lives file. If the file is missing or empty, the current value
	 * stays. The result is false on every path.
	 */
	public static boolean readData_forLife() {
		FileInputStream fis;
		try {
			fis = GameScreen.mid.openFileInput("datatxt1");
			DataInputStream dis = new DataInputStream(fis);
			try {
				if (dis.available() > 0) {
					
					try {
						GamePanel.game_life = dis.readInt();
						fis.close();
						dis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Opens a fixed web address in whatever activity handles ACTION_VIEW.
	 */
	public void openBrowser() {
		Intent intent=new Intent();            
		intent.setAction(Intent.ACTION_VIEW);    
		Uri uri = Uri.parse("http://g.10086.cn");
		intent.setData(uri);
		startActivity(intent);
	}

	public void destroyApp(boolean b) {
		this.notifyDestroyed();
	}
	
	public void pauseApp() {
		
	}

	/**
	 * Creates the game canvas and makes it the current display.
	 */
	public void startApp() {
		canvas = new GameScreen(this);
		display = Display.getDisplay(this);
		display.setCurrent(canvas);
		
	}
	
	/**
	 * Static so game code can quit without an activity reference. It uses the context stored in
	 * GameScreen.mid.
	 */
	public static void exitGame() {
		killProcess(GameScreen.mid);
	}
	
	/**
	 * Declining to buy lives ends the round with state GOGAMEOVER, the same as a failed purchase.
	 */
	private class HandleQuitButtonListener implements
	DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int whichButton) {
			GamePanel.iswin = false;
			GameScreen.nextState = GameScreen.GOGAMEOVER;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // The SDK exit prompt appears only when GameScreen.state equals nextState, so a back
			 // press during a pending state change does nothing.
			 if(GameScreen.state == GameScreen.nextState) {
				 GameInterface.exit(GameMidlet.this, new GameInterface.GameExitCallback() {
						@Override
						public void onConfirmExit() {
							exitGame();
						}
						@Override
						public void onCancelExit() {
							
						}
					});
			}
			 // Back is reported as handled in both branches, so the platform never runs its
			 // default back action.
			 isback = true;
		}else {
			isback = super.onKeyDown(keyCode, event);
		}

		return isback;
	}
	/**
	 * Scans ps output for a row containing this package name, takes that row's second
	 * whitespace-separated token as the PID, sends kill -15 to it, and then calls System.exit.
	 */
	public static void killProcess(Context context) { 
		String packageName = context.getPackageName(); 	
		try { 
			String cmd; 
			String pid = ""; 
			Runtime run = Runtime.getRuntime(); 
			Process pro = run.exec("ps");

			// 通过ps命令查找进程，usr/bin/ps的读取结果如下
			// USER     PID   PPID  ADDR     SIZE   WCHAN    PC        NAME 
			// root      1     0     40078    836    c009b764 afe0e6ec S /init 
			// root      2     0     0        0      c003dfe8 00000000 S kthreadd 
			// app_97  733    39    103052   22548  ffffffff afe0dedc S com.meizu.media.music 
			// system   739    39    100144   22068  ffffffff afe0dedc S system_server
			// radio    763    39    55168    8840   ffffffff afe0dedc S com.android.phone
			
			// 使用BufferedReader对ps命令输出的内容进行，使用readLine()逐行读取
			BufferedReader in = new BufferedReader(new InputStreamReader(pro.getInputStream()));
			String line = null;
			
			// 读取ps命令的输出结果，以输出PID为例，在行向后不断的循环，直到找到了指定的查找的行，得到该行的PID
			while ((line = in.readLine()) != null) { 
				
				// 当读取的line字符串中，包含了指定字符串，则获取到该行字符串 
			
				if (line.contains(packageName)) { 
					// Stops at the first matching row, leaving that row in line for tokenizing.
					break; 
				} 
			} 

			in.close();
			
			// 按空白分割字符串
			StringTokenizer st = new StringTokenizer(line); 

			// For a row such as "app_97 733 39 ...", the first token is the user and the second is
			// 733, so the command becomes "kill -15 733".
			int count = 0; 
			// 下两步获取PID
			while (st.hasMoreTokens()) { 
				count++; 
				pid = st.nextToken(); 
				if (count == 2) { 
					break; 
				} 
			} 

			cmd = "kill -15 " + pid;
			run.exec(cmd); 
		} catch (Exception e) { 	
		} 
		// Reached whether or not the ps scan and kill succeeded, because the catch above swallows
		// every exception.
		System.exit(0);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Passes the activity's resume to the canvas so it can carry on.
		if(canvas != null){
			canvas.showNotify();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passes the activity's pause to the canvas.
		if(canvas != null){
			canvas.hideNotify();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		
	}

	public void getPoint() {
	}
	
    /**
     * Created while the activity object is constructed, so it posts to that thread's looper.
     * showToast goes through it so callers on other threads can still show a toast there.
     */
    Handler handler = new Handler();    
    private void showToast(final String msg) {  
            handler.post(new Runnable() {  
                @Override  
                public void run() {  
                    Toast.makeText(getApplicationContext(), msg,  
                            Toast.LENGTH_SHORT).show();  
                }  
            });  
    }
}
