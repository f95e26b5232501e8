/*
 * Holds in public static fields the values that the start screen, the screens, popups and services
 * share, read and written directly with no accessors. StartActivity fills the device fields from
 * the display metrics, may pick the data server from standbyServers, and for serverType 2 fills
 * mediaList and actorList from the local demo database. Each field starts at the value given here
 * when the class loads, or null where none is given.
 */
package com.pelmezo.androidktv.data;

import android.app.Activity;
import android.widget.PopupWindow;

import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.BasePopup;
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.model.LanguageItem;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.NavStep;
import com.pelmezo.androidktv.model.PlayerState;
import com.pelmezo.androidktv.model.PresentInfo;
import com.pelmezo.androidktv.model.PresentItem;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.model.RecipeList;
import com.pelmezo.androidktv.model.RecipeResult;
import com.pelmezo.androidktv.model.RoomInfo;
import com.pelmezo.androidktv.model.ServerInfo;
import com.pelmezo.androidktv.model.TagRecipeChannel;
import com.pelmezo.androidktv.model.TagRecipeType;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's one global state: what the screens, the helpers and the services share.
 */
public class AppState
{
	// device, set by the start
	public static int sdkVersion;
	/**
	 * Pixel sizes from the display metrics, set by StartActivity.onCreate before it starts the
	 * main menu; zero until then.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static boolean adjustLayout = false;
	public static int iconYOffset = 0;

	// hosts: the venue's data server, the room's set-top box, discovery and the pad's own port
	public static String serverHost = "";
	/**
	 * Set by the start to the same IP as serverHost when it falls back to the first standby
	 * server.
	 */
	public static String stbIp = "";
	public static int stbPort = 9901;
	public static int listenPort = 9902;
	/**
	 * The limited broadcast address, so a discovery message sent to it reaches every host on the
	 * local network segment rather than one chosen server.
	 */
	public static String discoveryAddress = "255.255.255.255";
	public static int discoveryPort = 9903;
	public static int deviceIp = 0;
	public static boolean reportDeviceIp = false;
	public static String roomIp = "";
	public static int roomIpMode = 0;
	public static String roomNo = "";
	/**
	 * A single object for callers to synchronize on; being static and final, it is the same
	 * instance for the whole process.
	 */
	public static final Object lock = new Object();
	public static Socket socket;
	public static InputStream inputStream;
	public static PrintWriter writer;

	// stored configuration; serverType 1 or 3: a real server, 2: the local demo list
	public static int serverType = 1;
	/**
	 * Name and address of the chosen data server. The start copies them from the first standby
	 * server and then calls OrderHelper.saveConfig so they are stored.
	 */
	public static String serverName = "";
	public static String serverAddress = "";
	/**
	 * Kept as an int here, while the stored Config row holds the same length as text.
	 */
	public static int actorImageFileLength = 0;
	public static String actorImageUpdateTime = "0";
	public static int fileSize = 0;
	public static String timeStamp = "";
	/**
	 * Has no initial list, so it is null until assigned. The start reads its size after
	 * OrderHelper.loadStandbyServers returns false, and takes entry 0 when the list is not empty.
	 */
	public static List<ServerInfo> standbyServers;

	// screens and popups
	public static int currentActivityId = 0;
	public static int launchActivityId = 0;
	public static boolean pageOpen = false;
	public static List<Activity> activities = new ArrayList<Activity>();
	/**
	 * Every BasePopup adds itself here when constructed and removes itself on release, each time
	 * inside a synchronized block on this list, so other code walking it should lock the same
	 * list.
	 */
	public static List<BasePopup> popups = new ArrayList<BasePopup>();
	/**
	 * One PopupWindow, created when the class loads and shared by the whole app.
	 */
	public static PopupWindow sharedPopup = new PopupWindow();
	public static boolean popupShowing = false;
	public static boolean manualScreenSwitch = false;
	public static int listMode = 0;
	public static int viewMode = 0;
	public static int loginState = 0;
	public static boolean fromSongNameButton = false;
	public static boolean fromNewSongButton = false;
	public static boolean fromMovieButton = false;
	public static boolean fromMyLibButton = false;
	public static boolean fromLanguageView = false;
	public static String navigationText = "";
	public static String savedNavigationText = "";
	public static List<NavStep> navigations;

	// song filters
	public static int[] filterOrder = new int[6];
	public static String filterPinyin = "";
	public static String filterStroke = "";
	public static String filterLanguage = "";
	public static String filterWordCount = "";
	public static String filterStarLevel = "";
	public static String filterSingerType = "";
	/**
	 * A second set of the six filter strings, in the same order as the current ones.
	 */
	public static String savedPinyin = "";
	public static String savedStroke = "";
	public static String savedLanguage = "";
	public static String savedWordCount = "";
	public static String savedStarLevel = "";
	public static String savedSingerType = "";

	// songs and the set-top box's state
	public static List mediaList = new ArrayList();
	public static List actorList = new ArrayList<ActorImage>();
	public static List<LanguageItem> languageList;
	public static HashMap<String, Media> standbyMedias;
	public static byte[] standbyFlags;
	public static int[] selectedSongs;
	/**
	 * Created once with play state 1, playing, and kept until the set-top box pushes another
	 * state.
	 */
	public static PlayerState playerState = new PlayerState();
	public static boolean videoStateChanged = false;
	public static boolean songListEnabled = false;
	public static int accompanyCard = 0;
	public static int discoShouldPassword = 0;
	public static int passwordModel = 0;
	public static int roomNeedShowDaoChang = 0;

	// drinks
	public static String staffNo = "";
	public static int staffSign = 0;
	public static int signFlag = 0;
	public static int sign = 0;
	public static String userId = "";
	public static String userName = "";
	public static int presentMode = 0;
	public static int remoteOrder = 0;
	public static String remoteRoomIp = "";
	public static int orderModeFlag = 0;
	/**
	 * Starts at 1, while every other flag in this group starts at 0.
	 */
	public static int showPriceFlag = 1;
	public static String pinyinSearch = "";
	public static List<TagRecipeChannel> recipeChannels;
	public static List<TagRecipeType> recipeTypes;
	public static List<DrinkInfo> recipes;
	public static List<RoomInfo> staffBookingRooms;
	public static List<PresentInfo> presentInfoList = new ArrayList<PresentInfo>();
	public static List<PresentItem> autoPresents;
	public static List<RecipeInfo> addonItems = new ArrayList<RecipeInfo>();
	/**
	 * Both RecipeLists are created once and emptied with clear, which also resets their count and
	 * quantity, so any reference to them stays the same object.
	 */
	public static RecipeList drinkOrder = new RecipeList();
	public static RecipeList tempDrinks = new RecipeList();
	public static List<RecipeInfo> drinkItems = new ArrayList<RecipeInfo>();
	public static RecipeInfo currentDrink;
	public static int gnCurIndex = 0;
	public static List<RecipeResult> orderResults;
	public static String orderMessage = "";
}
