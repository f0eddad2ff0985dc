/*
 * Keeps a fixed table of images in parallel static arrays (img, imgName, imgPal, imgUsed), indexed
 * by slot, with a reference count for each slot. It also holds a set of named static images loaded
 * straight from the app assets. getImage claims or reuses a slot and queues it on loadList, and
 * deleteImage lowers the count and queues the slot on releaseList once it reaches zero. Adding a
 * slot to one list first takes it off the other, so the queues cancel out. The queued work runs
 * later: loadResource(int) or loadImage(int) decode queued slots, and deleteUselessResource
 * recycles released ones.
 */
package game.common;

import android.graphics.BitmapFactory;
import android.j2me.Image;

import cn.wk.biecai2.GameScreen;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is the handler of the graphics
 * 
 */

public final class ImageUtil {

	/** The mode of point sample **/
	public static final int MODE_POINT_SAMPLE = 0;

	/** The mode of box filter **/
	public static final int MODE_BOX_FILTER = 1;
	/**
	 * Source of replacement palette bytes for changeColor; while it is null changeColor leaves
	 * data as it is, and it is closed after one read.
	 */
	private static InputStream res_pal;
	private static InputStream res_png;

	public static Image libao_button_img;

	public static Image menu_bg_img;

	public static Image start_button_img; // 菜单按钮

	public static Image back_menu_img; // 返回菜单

	public static Image game_fail_img, // 游戏失败
			game_end_img; // 游戏结束

	// 游戏相关资源
	public static Image buy_life_img; // 购买生命

	public static Image restart_img; // 重新开始

	public static Image worry_touch_img; // 不要着急

	public static Image game_num_img; // 游戏数字

	public static Image huikuai_img; // 游戏中灰方块

	public static Image heikuai_img; // 游戏中黑方块

	public static Image baikui_img; // 游戏中白方块
	
	public static Image game_info_img;	//游戏信息

	/** The title image **/
	public static Image game_title_img;

	/**
	 * Initialize the resource in menu
	 */
	public static void loadMenuRe() {
		// Each image is loaded only while its field is still null, so repeated calls reuse the
		// decoded image, and a failed load leaves the field null so the next call tries again.
		if (libao_button_img == null)

			libao_button_img = loadImage("libao_button", 0);
		if (menu_bg_img == null)
			menu_bg_img = loadImage("menu_bg", 0);

		if (start_button_img == null)
			start_button_img = loadImage("menu_start", 0);
	}

	/**
	 * Initialize the resource in game
	 */
	public static void loadGameRe() {

		// Same null-guarded loading as loadMenuRe; asset names need not match field names, e.g.
		// huikuai_img comes from heikuai_zouguo.png and game_num_img from num2.png.
		if (buy_life_img == null)
			buy_life_img = loadImage("buy_life", 0);
		if (game_fail_img == null)
			game_fail_img = loadImage("game_fail", 0);

		if (back_menu_img == null)
			back_menu_img = loadImage("back_menu", 0);

		if (restart_img == null)
			restart_img = loadImage("restart", 0);

		if (worry_touch_img == null)
			worry_touch_img = loadImage("worry_touch", 0);

		if (game_num_img == null)
			game_num_img = loadImage("num2", 0);

		if (huikuai_img == null)
			huikuai_img = loadImage("heikuai_zouguo", 0);

		if (game_title_img == null)
			game_title_img = loadImage("game_title", 0);

		if (game_end_img == null)
			game_end_img = loadImage("gameend", 0);	

		if (game_info_img == null)
			game_info_img = loadImage("game_info", 0);	
		
		if (baikui_img == null)
			baikui_img = loadImage("baikuai", 0);

		if (heikuai_img == null)
			heikuai_img = loadImage("heikuai", 0);
	}
	
	/**
	 * Recycle when game_over
	 */
	public static void loadGameOver() {
	}

	/**
	 * Reads the integer from the reslib
	 * 
	 * @return The read integer
	 */
	private static int readInt() {
		// Builds a little-endian 32-bit value from the next four bytes of data and advances index
		// by four; adding 256 and masking with 0xFF maps each signed byte to 0..255, so bytes
		// 0x10,0,0,0 give 16.
		return (data[index++] + 256 & 0xFF)
				+ ((data[index++] + 256 & 0xFF) << 8)
				+ ((data[index++] + 256 & 0xFF) << 16)
				+ ((data[index++] + 256 & 0xFF) << 24);
	}

	/**
	 * Closes the image
	 */
	public void close() {
		// These fields are static, so calling close on any instance clears the shared parse state
		// for all callers, and img stays null until destroy allocates it again.
		index = 0;
		dataSize = 0;
		data = null;
		img = null;
	}

	/**
	 * To add the image into list
	 * 
	 * @param index
	 */
	private static void addToLoadList(int index) {

		// A slot still waiting on releaseList that is requested again is only taken off that list,
		// with later entries shifted left; it is not queued for loading, because the release has
		// not run yet.
		if (releaseListLen > 0) {
			boolean bContainImg = false;
			int i;
			for (i = releaseListLen - 1; i >= 0; i--) {
				if (releaseList[i] == index) {

					bContainImg = true;
					break;
				}
			}
			if (bContainImg) {
				for (; i < releaseListLen - 1; i++) {
					releaseList[i] = releaseList[i + 1];
				}
				releaseListLen--;
				return;
			}
		}

		// Otherwise the slot is appended once; a duplicate is skipped, and a full list grows by 10
		// entries.
		boolean bInList = false;
		for (int i = loadListLen - 1; i >= 0; i--) {
			if (loadList[i] == index) {

				bInList = true;
				break;
			}
		}
		if (!bInList) {
			if (loadListLen == loadList.length) {
				int[] tmp = new int[loadListLen + 10];
				System.arraycopy(loadList, 0, tmp, 0, loadListLen);
				loadList = tmp;
			}
			loadList[loadListLen++] = index;
		}
	}

	/**
	 * Get the index of image
	 * 
	 * @param imgName
	 * @return image index
	 */
	public static int getImage(String imgName) {

		return getImage(imgName, -1);
	}
	
	/**
	 * Strips any extension, then scans slots until imgNum occupied slots have been passed or the
	 * table end is reached, remembering the first empty slot. It returns the slot for the name and
	 * palette pair, or -1 when the table has no room.
	 */
	public static int getImage(String imgName, int palID) {
		int i = 0; 
		int maxIndex = 0;
		int firstSpace = -1; // 第一个空位
		int pos = imgName.indexOf(".");
		if (pos > -1) {
			imgName = imgName.substring(0, pos);
		}
		// Example: imgNum 2 with slots 0 and 2 filled; a new name passes slot 0 (maxIndex 1),
		// notes slot 1 as firstSpace, passes slot 2 (maxIndex 2) and stops with i at 3, so slot 1
		// is claimed below.
		while (maxIndex < imgNum) {
			if (imgName.equals(ImageUtil.imgName[i]) && palID == imgPal[i]) {
				break;
			}

			if (ImageUtil.imgName[i] == null) {
				if (firstSpace == -1) {
					firstSpace = i;
				}
			} else {
				maxIndex++;
			}
			i++;
			if (i == imgNumAll) {
				break;
			}
		}
		// Reaching the table end means every slot was inspected without a match.
		if (i == imgNumAll) {
			if (firstSpace != -1) {
				ImageUtil.imgName[firstSpace] = imgName;
				ImageUtil.imgPal[firstSpace] = palID;
				ImageUtil.imgUsed[firstSpace] = 1;
				imgNum++;
				addToLoadList(firstSpace);
			} else {
				Tools.println("Error: Image buffer overflow.");
				firstSpace = -1;
			}
		} else if (maxIndex == imgNum) {
			// All occupied slots were passed without a match: the first gap is reused, or else
			// slot maxIndex, which with no gaps is the slot just after the occupied ones.
			if (firstSpace != -1) {
				ImageUtil.imgName[firstSpace] = imgName;
				ImageUtil.imgPal[firstSpace] = palID;
				ImageUtil.imgUsed[firstSpace] = 1;
				addToLoadList(firstSpace);
				imgNum++;
			} else {
				ImageUtil.imgName[maxIndex] = imgName;
				ImageUtil.imgPal[maxIndex] = palID;
				ImageUtil.imgUsed[maxIndex] = 1;
				addToLoadList(maxIndex);
				imgNum++;
				firstSpace = maxIndex;
			}
		} else {
			// Existing entry: a count of 0 means the slot is waiting on releaseList, and
			// addToLoadList takes it off again. imgUsed is a byte, so counts above 127 wrap
			// negative.
			if (imgUsed[i] == 0) {
				addToLoadList(i);
			}
			imgUsed[i]++;
			firstSpace = i;
		}
		return firstSpace;
	}

	/**
	 * Mark the image to delete
	 * 
	 * @param index
	 */
	private static void addToReleaseList(int index) {
		// Mirror of addToLoadList: a slot still waiting to be loaded is just dropped from
		// loadList; otherwise it is appended to releaseList once, and a full array grows by 10.
		if (loadListLen > 0) {
			boolean bContainImg = false;
			int i = 0;
			for (i = loadListLen - 1; i >= 0; i--) {
				if (loadList[i] == index) {
					bContainImg = true;
					break;
				}
			}
			if (bContainImg) {
				for (; i < loadListLen - 1; i++) {
					loadList[i] = loadList[i + 1];
				}
				loadListLen--;
				return;
			}
		}

		boolean bInList = false;
		for (int i = releaseListLen - 1; i >= 0; i--) {
			if (releaseList[i] == index) {
				bInList = true;
				break;
			}
		}
		if (!bInList) {
			if (releaseListLen == releaseList.length) {
				int[] tmp = new int[releaseListLen + 10];
				System.arraycopy(releaseList, 0, tmp, 0, releaseListLen);
				releaseList = tmp;
			}
			releaseList[releaseListLen++] = index;
		}
	}

	public static void deleteImage(String imgName) {
		deleteImage(imgName, -1);
	}
	
	/**
	 * Remove the image
	 * 
	 * @param imgName
	 */
	public static void deleteImage(String imgName, int palID) {

		int i = 0; // 索引
		int count = 0;
		int pos = imgName.indexOf(".");
		if (pos > -1) {
			imgName = imgName.substring(0, pos);
		}
		// Same scan as getImage; if count reaches imgNum no entry matched, and only a message is
		// printed.
		while (count < imgNum) {
			if (imgName.equals(ImageUtil.imgName[i]) && palID == imgPal[i]) {
				break;
			}
			if (ImageUtil.imgName[i] != null) {
				count++;
			}
			i++;

			if (i == imgNumAll) {
				break;
			}
		}
		if (count == imgNum) {
			Tools.println("Error: " + imgName
					+ ".rsp not exist when deleteImage.");
		} else {
			// The name stays in place until deleteUselessResource clears it, so a getImage in
			// between revives the slot.
			imgUsed[i]--;
			if (imgUsed[i] <= 0) {
				addToReleaseList(i);
			}
		}
	}
	
	public static void deleteImage(int imgIndex) {

		// Takes a slot index directly instead of a name; indexes outside the table are ignored.
		if (imgIndex >= 0 && imgIndex < imgUsed.length) {
			imgUsed[imgIndex] --;
			if (imgUsed[imgIndex] <= 0) {
				addToReleaseList(imgIndex);
			}
		}
	}

	/**
	 * Load the resource
	 */
	public static void loadResource() {
	}

	/**
	 * Controls to load the resource
	 * 
	 * @param state
	 *            The state includes load useless source and load resource
	 */
	public void loadResource(int state) {
		// state is a step number: 0 runs deleteUselessResource, and 1..loadListLen decodes the
		// (state-1)th queued slot, so callers step 0,1,2,… Decoding the last entry empties
		// loadList all at once.
		if (state > loadListLen || state < 0) {
			return;
		}
		if (state == 0) {
			deleteUselessResource();
		} else {
			int i = state - 1;
			ImageUtil.img[loadList[i]] = loadImage(imgName[loadList[i]], imgPal[loadList[i]]); 
			if (i == loadListLen - 1) {
				loadListLen = 0;
			}

		}
	}

	/**
	 * Get the name of the list resource
	 * 
	 * @param index
	 * @return
	 */
	public String getLoadListName(int index) {
		return imgName[loadList[index]];
	}

	public int loadImage(int index) {

		// Decodes a slot only if it is queued on loadList, and returns the slot, or -1 when it is
		// not queued or the decode fails; after a failure it stays queued.
		if (loadListLen == 0) {
			Tools.println("Error: image " + imgName[index]
					+ ".rsp not found in load list.");
			index = -1;
		} else {
			int i = loadListLen - 1;
			while (i >= 0) {
				if (loadList[i] == index) {
					break;
				}
				if (i == 0) {
					Tools.println("Error: image " + imgName[index]
							+ ".rsp not found in load list.");
					index = -1;
					return index;
				}
				i--;
			}

			img[index] = loadImage(imgName[index], imgPal[index]);
			if (img[index] == null) {
				index = -1;
			} else {
				// Success removes the entry by shifting later ones left.
				while (i < loadListLen - 1) {
					loadList[i] = loadList[i + 1];
					i++;
				}
				loadListLen--;

			}
		}
		return index;
	}

	/**
	 * Delete the useless resource
	 */
	public static void deleteUselessResource() {

		// the image array will remove the image that need removed
		for (int i = releaseListLen - 1; i >= 0; i--) {
			// Each released slot lowers imgNum, recycles its bitmap if it was decoded, and clears
			// its name and count so that getImage can reuse the slot.
			imgNum--;

			if (img[releaseList[i]] != null) {
				img[releaseList[i]].recycle();
			}

			img[releaseList[i]] = null;
			imgName[releaseList[i]] = null;

			imgUsed[releaseList[i]] = 0;
		}
		releaseListLen = 0;
	}

	/**
	 * Release the image array
	 */
	public void destroy() {
		// Recycles every decoded image, then reallocates every table at 500 slots and both lists
		// at RESOURCE_SPACE, which drops all names, counts and queued work.
		index = 0;

		imgNumAll = 500;
		imgNum = 0;

		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i].recycle();
				}
			}
		}
		img = new Image[imgNumAll];

		imgName = new String[imgNumAll];
		imgPal = new int[ImageUtil.imgNumAll];
		imgUsed = new byte[ImageUtil.imgNumAll];
		for (int i = imgNumAll - 1; i >= 0; i--) {

			imgUsed[i] = 0;
		}

		loadListLen = 0;
		loadList = new int[RESOURCE_SPACE];
		releaseListLen = 0;
		releaseList = new int[RESOURCE_SPACE];

		System.gc();

	}

	public static Image loadImage(String imgName, int palID) {
		Image img = null;
		try {
			Tools.println(imgName + ".png");
			// Opens imgName + ".png" from the assets of GameScreen.mid; any exception is printed
			// and gives null, so callers must check the result.
			InputStream in = GameScreen.mid.getAssets().open(imgName + ".png");
			img = Image.creatImage (BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			img = null;

		}
		return img;
	}

	public static int getImageIndex(String imgName, int palID) {
		int index = -1;
		int pos = imgName.indexOf(".");
		if (pos > -1) {
			imgName = imgName.substring(0, pos);
		}
		// Read-only lookup from the highest slot down; unlike getImage it claims nothing and
		// leaves counts as they are, returning -1 when absent.
		for (int i = imgNumAll - 1; i >= 0; i--) {
			if (ImageUtil.imgName[i] != null && imgName.equals(ImageUtil.imgName[i])
					&& palID == imgPal[i]) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static void releaseImage(int index) {
		if (index >= 0) {
			// Drops only the Image reference; the name and count stay, so checkImage can decode it
			// again on demand.
			img[index] = null;
		}
	}

	public void checkImage(int index) {
		// Reloads a slot whose image was dropped, as long as the slot still has a name.
		if (index >= 0 && img[index] == null) {
			if (imgName[index] != null) {
				img[index] = loadImage(imgName[index], imgPal[index]);
			}
		}
	}

	/**
	 * 换调色板：用 res_pal 中读取的数据替换 PLTE 块
	 * 
	 * @param ChangColorName
	 */
	private static void changeColor(String ChangColorName) {
		// Finds the first offset of the four-byte chunk marker in data; a length built from the
		// four bytes just before it sets how many bytes are read from res_pal and copied over the
		// bytes that follow the marker.
		int start = 0;

		for (int idx = 0; idx < dataSize; idx++) {
			if (data[idx] == 0x50 && data[idx + 1] == 0x4c && data[idx + 2] == 0x54
					&& data[idx + 3] == 0x45) {
				start = idx;
				break;
			}
		}

		// A marker at offset 0 counts as not found, which also keeps start - 4 from going
		// negative.
		if (start != 0) {
			int pal_len = ((data[start - 4] & 0xff) << 24)
					| ((data[start - 3] & 0xff) << 16)
					| ((data[start - 2] & 0xff) << 8)
					| (data[start - 1] & 0xff) + 4;
			byte[] dataChangColor = null;
			try {
				if (res_pal == null) {
					return;
				}

				dataChangColor = new byte[pal_len];
				res_pal.read(dataChangColor, 0, pal_len);
				res_pal.close();
			} catch (IOException x) {
				Tools.println("Resource() error:" + x);
			}

			for (int i = 0; i < pal_len; i++) {
				data[start + 4 + i] = dataChangColor[i];
			}

		}
	}

	/**
	 * Opens a resource relative to this class
	 */
	private synchronized InputStream getResourceAsStream(String filename) {
		// A name without a leading slash is resolved relative to this class's package by
		// Class.getResourceAsStream.
		return getClass().getResourceAsStream(filename);
	}

	private static final int RESOURCE_SPACE = 10;

	/**
	 * Capacity of every slot table; destroy sets it back to 500, and the arrays must be
	 * reallocated whenever it changes.
	 */
	public static int imgNumAll = 500;

	public static Image[] img = new Image[imgNumAll];

	public static String[] imgName = new String[imgNumAll];

	public static int[] imgPal = new int[imgNumAll];

	/**
	 * Reference count for each slot; zero with a name still set means the slot is waiting for
	 * release.
	 */
	public static byte[] imgUsed = new byte[imgNumAll];

	/**
	 * Number of occupied slots, used by getImage and deleteImage to stop scanning early.
	 */
	public static int imgNum;

	private static byte[] data;

	private static int dataSize;

	/**
	 * Slots waiting to be decoded, in request order; only the first loadListLen entries are valid.
	 */
	public static int loadList[] = new int[RESOURCE_SPACE];

	public static int loadListLen;

	/**
	 * Slots waiting to be recycled; only the first releaseListLen entries are valid.
	 */
	public static int releaseList[] = new int[RESOURCE_SPACE];

	public static int releaseListLen;

	/**
	 * Read position in data for readInt.
	 */
	private static int index;

	private static byte[] HEAD = new byte[] { (byte) 0x89, 0x50,
			0x4E, 0x47, 0x0D, 0x0A, 0x1A,
			0x0A, 0, 0, 0, 0x0D, 0x49, 0x48,
			0x44, 0x52 };

}
