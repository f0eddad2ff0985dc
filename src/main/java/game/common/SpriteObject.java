/*
 * Holds one object's position, speed, size, state and animation cursor, and draws it through
 * Tools.drawSprite using the frame tables in GameData. frameUpdate moves curFrame through
 * GameData.nObjPos[typeDataName][action], or through a given row, and either wraps or stops at the
 * last frame. changeStatus restarts the cursor when the state changes. A state of 0 makes update
 * and every draw return at once. Positions are drawn offset by GameScreen.x and GameScreen.y.
 */
package game.common;

import android.j2me.Graphics;

import cn.wk.biecai2.GameScreen;

/**
 * 实体类
 */
public class SpriteObject {

    public SpriteObject() {
        isAttack = -1;
        lasFrame = new byte[4];
    }
	

	/**
	 * iState is narrowed to a byte, so values outside -128..127 wrap.
	 */
	public SpriteObject(int tType, int tTypeDataName, int iState,int iX,int iY) {
		isAttack = -1;
		lasFrame = new byte[4];
		type = tType;
		typeDataName = tTypeDataName;
		x = iX;
		y = iY;
		state = (byte)iState;
	}

	public void setSpeed(int intx,int inty)
	{
		x_speed = (byte)intx;
		y_speed = (byte)inty;
	}
	
	public void setObjectSize(int iW,int iH)
	{
		w = (short)iW;
		h = (short)iH;
	}
	
    /**
     * Keeps the two earlier states (lasStatus1 gets the older one) and restarts the animation at
     * frame 0 with time cleared.
     */
    public void changeStatus(int iStatus) {
        lasStatus1 = lasStatus;
        lasStatus = state; 
        state = (byte)iStatus;
        frameIndex = -1;
        curFrame = 0;
        time = 0;
    }
	
	/**
	 * Uses row faction instead of action. It returns true when called on the last frame, which
	 * then goes back to 0 if looping or stays put; with 3 frames curFrame goes 0→1→2, and the next
	 * call returns true.
	 */
	public boolean frameUpdate( boolean isLoop ,int faction) {
		boolean isEnd = false;
		frameNumber = (short)GameData.nObjPos[typeDataName][faction].length;
		if (curFrame >= frameNumber - 1) {
			if(isLoop){
				curFrame = 0;
			}else{
				curFrame = (short)(frameNumber - 1);
			}
			isEnd = true;
		} else {
			curFrame++;
		}

		return isEnd;
	}
	
	public boolean frameUpdate( boolean isLoop  ) {
		boolean isEnd = false;
	
		// Without frame tables nothing advances and false is returned.
		if(GameData.nObjPos==null)
		{
			return isEnd;
		}
		frameNumber = (short)GameData.nObjPos[typeDataName][action].length;
		if (curFrame >= frameNumber - 1) {
			if(isLoop){
				curFrame = 0;
			}else{
				curFrame = (short)(frameNumber - 1);
			}
			isEnd = true;
		} else {
			curFrame++;
		}

		return isEnd;
	}
	
		
	/**
	 * Takes bits 13..25 of data as an index into GameData.nArea and returns 0 past its end; e.g.
	 * data 0x4000 gives index 2.
	 */
	public int getArea(int data)
	{
		int ret=(data>>13) & 0x1fff;
		if (ret>=0 && ret<GameData.nArea.length)
			return GameData.nArea[ret];
		else
			return 0;		
	}
	/**
	 *得到关键帧信息
	 * 
	 * */
	public int getKeyFrameData(){
		// Reads the last word of the current frame's entry in nFramePos; it is returned only when
		// its top two bits are 10, which makes nData>>30 equal -2, and otherwise -1 is returned.
		int nFrame = GameData.nObjPos[typeDataName][action][curFrame];
		int nData = GameData.nFramePos[nFrame][GameData.nFramePos[nFrame].length-1];
		if ((nData>>30) == -2){
			return nData;
		}
		return -1;
	}
	
	/**
	 *得到x y 攻击矩形信息 
	 * */
	public int[] getAttackRect(int rect){
		// Each byte of rect carries a bias of 128: the first two are x and y offsets from the
		// object, and the last two are the right and bottom edges. Bytes 118,108,138,148 give
		// offsets -10,-20 and a size of 20 by 40.
		int retRect[] = new int[4];
		byte attack_x = (byte)(((rect>>24)&0xff)-128);
		byte attack_y = (byte)(((rect>>16)&0xff)-128);
		byte attack_w = (byte)(((rect>>8)&0xff)-128);
		byte attack_h = (byte)((rect&0xff)-128);
		retRect[0] = attack_x + x;
		retRect[1] = attack_y + y;
		retRect[2] = attack_w-attack_x;
		retRect[3] = attack_h-attack_y;
		
		return retRect;
	}
	
	/**
	 * To update information of the object
	 */
	public void update() {
		if(state == 0) {
			return;
	
		}
	}

	/**
	 * Render the object in level scene
	 * @param g :the Graphics handler
	 */
	public void draw(Graphics g) {
		if (state == 0) {
			return;
		}
		Tools.drawSprite(g, typeDataName, action, curFrame, x - GameScreen.x, y
				- GameScreen.y);
	}
	
	/**
	 * Render the object at the given position
	 * @param g :the Graphics handler
	 */
	public void draw(Graphics g,int offsetX,int offsetY) {
		if (state == 0) {
			return;
		}
		// Draws at the given position instead of x and y; the next overload also draws row act
		// instead of action.
		Tools.drawSprite(g, typeDataName, action, curFrame, offsetX - GameScreen.x 
				, offsetY - GameScreen.y);
	}
	
	public void draw(Graphics g,int act,int offsetX,int offsetY) {
		if (state == 0) {
			return;
		}
		Tools.drawSprite(g, typeDataName, act, curFrame, offsetX - GameScreen.x 
				, offsetY - GameScreen.y);
	}
	
	/**
	 * The previous direction is kept in lasDirect.
	 */
	public void changeDirect(int direct){
		lasDirect = this.direct;
		this.direct = (byte)direct;
	}
	
	/**
	 * typeDataName picks the animation set in GameData.nObjPos, and x and y are the position that
	 * draw offsets by GameScreen.x and GameScreen.y.
	 */
	public int type, typeDataName, x, y;		//在地图上的坐标
	public int lastx;
    public int lasty;

    public int x_speed;                   //x轴速度
    public int y_speed;                   //y轴速度
    

    public int w;						//宽度
    public int h;						//高度
    

    public byte state;  
    byte direction;  
    public short hp;
    
    public short frameIndex;              //动画帧索引
    /**
     * Both constructors allocate four entries.
     */
    public  byte  lasFrame[];            //前几帧
    public short frameNumber;             //动画帧总数
    public short curFrame;                //当前帧
    public byte frameControl;             //动画帧控制变量

    public boolean islive;

    public int colx;
    public int colw;
    public int coly;
    public int colh;

    public int atColx;
    public int atColw;
    public int atColy;
    public int atColh;
    
    public int action;
    public int actionIndex;
    /**
     * Both constructors start this at -1.
     */
    public byte isAttack;               //是否在攻击(如果攻击只攻击一次)
    public byte attackTime;             //攻击速度
    public byte objectUpdateTime;       //更新时间
    public byte time;

    public byte direct;
    public byte lasDirect;
    public byte lasStatus;
    public byte lasStatus1;
    public byte statuTime;               //某些特殊状态需要执行的时间
    public byte jumpNum;
    public byte hitNum;
	
}
