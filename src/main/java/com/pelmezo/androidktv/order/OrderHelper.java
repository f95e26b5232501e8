/*
 * Static helpers that read and change the shared fields of AppState for song playback, browsing
 * navigation, search filters and the drink order. There are no instance fields, so all state lives
 * in AppState and persists between calls. Outgoing control and song messages are built as text and
 * handed to CommandSender. Incoming box messages arrive through handleUdpCommand, which parses
 * fields with matchFormat, updates playerState or selectedSongs and posts a message code to
 * BroadCastServer.handler. Drinks are built in tempDrinks (by prepareTempChoosedList,
 * buildAddonList or loadSelectedToTemp), moved into drinkOrder by applyTempDrinks, which calls
 * applyAutoPresent to rebuild present lines, and sent to the server by commitOrder. Navigation
 * steps form a stack in AppState.navigations that pushNavigation, popNavigationTo and
 * buildNavigationPath trim and render.
 */
package com.pelmezo.androidktv.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmezo.androidktv.activity.R;
import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.Config;
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.model.NavStep;
import com.pelmezo.androidktv.model.PresentItem;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.model.RecipeResult;
import com.pelmezo.androidktv.model.Totals;
import com.pelmezo.androidktv.popupwindow.PlaybackPopup;
import com.pelmezo.androidktv.services.BroadCastServer;
import com.pelmezo.androidktv.services.CommandSender;
import com.pelmezo.androidktv.services.ListParser;
import com.pelmezo.androidktv.services.ServerDataReader;
import com.pelmezo.androidktv.services.StandBroadCastServer;
import com.pelmezo.androidktv.storage.ConfigurationDao;
import com.pelmezo.androidktv.update.Updater;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class OrderHelper {

    /**
     * Rebuilds standbyMedias, the songs offered as standby, keyed by media id as a decimal string,
     * and marks each id in standbyFlags. The map is replaced or created first, and
     * clearStandbyFlags zeroes every flag, so the result reflects only this call's server answer
     * plus the current song. Only serverType 1 and 3 ask the server with GetStandby_Medias. For
     * type 2 or any other value the list stays empty, and only the current song can be added.
     */
    public static void refreshStandbyMedia(){	
        if(AppState.standbyMedias == null){
        	AppState.standbyMedias = new HashMap<>();
        }
        else if(!AppState.standbyMedias.isEmpty()) {
        	AppState.standbyMedias.clear();
        	AppState.standbyMedias = null;
        	AppState.standbyMedias = new HashMap<>();
        }
		
        clearStandbyFlags();
        if(AppState.standbyMedias.isEmpty())
        {
            // The request carries only the box IP and ends with a blank line, two CRLF pairs.
            String sCommand = String.format("GetStandby_Medias STB_IP:%s\r\n\r\n", AppState.stbIp);
            List<Media> medias = new ArrayList<>();
            switch(AppState.serverType){
            	case 1:
            	case 3:
            	 	medias = ListParser.parseList(sCommand, new Media());
                    break;
            	case 2:
            		break;
            	default:
            		break;
            }
            
            // A null answer from ListParser is treated like an empty one. Ids outside the flag
            // array's range are still stored in the map but get no flag.
            if(medias != null && medias.size() != 0){
	            for(int i=0; i<medias.size(); i++){
	            	int mediaId = medias.get(i).getMediaId();
	            	// A repeated media id overwrites the earlier map entry, so the map holds one
	            	// Media per id.
	            	AppState.standbyMedias.put("" + mediaId, medias.get(i));
	            	if(isStandbyIndex(mediaId))
	            		AppState.standbyFlags[mediaId] = 1;
	            }
            }
     
            /*
             * 将当前播放歌曲放入 备选 列表中，去重
             */
            if(AppState.selectedSongs != null && AppState.selectedSongs.length != 0){
            	// Element 0 of selectedSongs is the song added as the current one. It is added
            	// only when it is not already flagged, which is the de-duplication the comment
            	// above refers to.
            	int recipeId = AppState.selectedSongs[0];
            	// An id outside the flag range can never be flagged, so it is always looked up
            	// again. If findMedia returns null, nothing is added for the current song.
            	// Example: selectedSongs [42, 7] with 42 already in the server answer leaves the
            	// map as it is; otherwise the Media found for 42 is added and flag 42 is set.
            	if(!isStandbyIndex(recipeId) || AppState.standbyFlags[recipeId] != 1){
	            	Media media = PlaybackPopup.findMedia(recipeId);
            		if(media != null){
            			AppState.standbyMedias.put("" + recipeId, media);
            			if(isStandbyIndex(recipeId))
        	            	AppState.standbyFlags[recipeId] = 1;
            		}
            	}
            }
        }	    
    }

    /**
     * True only when the flag array exists and id is a valid index into it. This guards every
     * standbyFlags write, so a negative or large media id cannot throw.
     */
    private static boolean isStandbyIndex(int id){
        return AppState.standbyFlags != null && id >= 0 && id < AppState.standbyFlags.length;
    }

    /**
     * Finds the first step whose category matches and removes every step after it, leaving that
     * step last. Example: categories [1, 4, 7] with category 4 give [1, 4]. If no step matches, or
     * the list is null, nothing changes.
     */
    public static void popNavigationTo(int category){
    	 if(AppState.navigations != null){
	    	for(int i=0; i<AppState.navigations.size(); i++)
		        if(category == AppState.navigations.get(i).getCategory())
		        {
		            // Removing at i + 1 repeatedly shifts the next entry into that slot, so the
		            // loop ends once the matched step is last.
		            while(i + 1 < AppState.navigations.size())
		            	AppState.navigations.remove(i + 1);
		            return;
		        }
	    }		
    }

    /**
     * Builds one control message from a command code and a value, and sends it through
     * CommandSender. The %2d pads the code to two characters: command 5 becomes " 5: ClientID:0",
     * while 13 with value 3 becomes "13:ModfiyType:3 ClientID:0". Only command 1 puts value into
     * ClientID. The other codes send ClientID 0 and, where a named field is shown, put value in
     * that field. Unknown codes are logged and nothing is sent.
     */
    public static void sendControlCommand(int command, int value)
    {
        String str = "";
        switch (command)
        {
            case 1:
                str = String.format("%2d: ClientID:%d", command, value);
                break;
            case 2:
                break;
            case 5:
                str = String.format("%2d: ClientID:%d", command, 0);
                break;
            case 6:
                str = String.format("%2d: ClientID:%d", command, 0);
                break;
            case 7:
                str = String.format("%2d: ClientID:%d", command, 0);
                break;
            case 9:
                str = String.format("%2d: ClientID:%d", command, 0);
                break;
            case 11:
                str = String.format("%2d: ClientID:%d", command, 0);
                break;
            case 13:
                str = String.format("%2d:ModfiyType:%d ClientID:%d", command, value, 0);
                break;
            case 15:
                str = String.format("%2d:ToneType:%d ClientID:%d", command, value, 0);
                break;
            case 18:
                str = String.format("%2d:CallType:%d ClientID:%d", command, value, 0);
                break;
            case 19:
                str = String.format("%2d:ModfiyType:%d ClientID:%d", command, value, 0);
                break;
            case 21:
                // Command 21 is sent only for a percentage of 100 or less. A larger value returns
                // without sending.
                if (value <= 100)
                {
                    // Example: value 75 sends "21:PERCENT:75".
                    str = String.format("%2d:PERCENT:%d", command, value);
                    break;
                }
                return;
            case 22:
                str = String.format("%2d:HunYinType:%d ClientID:%d", command, value, 0);
                break;
            case 23:
                str = String.format("%2d:XiaoGuoType:%d ClientID:%d", command, value, 0);
                break;
            case 28:
                str = String.format("%2d:BroadCast:%d ClientID:%d", command, value, 0);
                break;
            case 29:
                str = String.format("%2d:Record:%d ClientID:%d", command, value, 0);
                break;
            case 32:
                str = String.format("%2d:ClientID:%d", command, 0);
                break;
            case 38:
                str = String.format("%2d:CT:%d ClientID:%d", command, value, 0);
                break;
            default:
                AppLog.logger.d("AndroidKTV", "not sarch command!!\n");
                return;
        }
        new CommandSender(str).send();
    }

    /**
     * Rebuilds the auto-present lines for recipeId after its total quantity changes. The server is
     * asked which presents apply to count units. Present children (type 2, with this parentId) are
     * removed from every matching line. The new presents are then inserted after the last
     * matching line and its children. The list is touched whenever the server answers a count; with
     * 0 presents the old present lines are removed and none are added.
     */
    public static void applyAutoPresent(int recipeId, int count, int callStatus, int recipeType)
    {
        int detailIndex = 0;
        // The box IP fills both the machine and the room address fields. count is the total
        // quantity of the drink, already summed by the caller.
        String sCommand = String.format("Lookup_AutoPresentDetails MachineIpAddress:%s RoomIpAddress:%s RecipeID:%d Quantity:%d ",
                AppState.stbIp, AppState.stbIp, recipeId, count);
        if (AppState.autoPresents != null)
            AppState.autoPresents = null;
        // autoPresents is replaced on every call, so it holds only this lookup's details, which
        // the insert loop below reads back.
        AppState.autoPresents = new ArrayList<>();
        int presentCount = ServerDataReader.fetchTagAutoPresentDetails(sCommand, AppState.autoPresents, new PresentItem());
        // A negative result from fetchTagAutoPresentDetails leaves drinkOrder untouched. Zero or
        // more goes on to the rebuild.
        if (presentCount >= 0)
        {
            AppLog.logger.d("AndroidKTV", "\u81ea\u52a8\u8d60\u9001 \u6570\u91cf " + presentCount);
            // 找到最后一个匹配项，并移除其原有的赠送子项
            int lastIndex = -1;
            int next;
            // i jumps to next + 1, so after a matching line the scan resumes past the children
            // just walked and never treats a child as a new line.
            for (int i = 0; i < AppState.drinkOrder.getItems().size(); i = next + 1)
            {
                RecipeInfo info = AppState.drinkOrder.get(i);
                next = i;
                if (info.getRecipeId() == recipeId && info.getCallStatus() == callStatus && info.getRecipeType() == recipeType)
                {
                    // A line's children are the lines after it up to the next line with parentId
                    // 0. A matching present is removed without advancing next, because the removal
                    // shifts the following line into position next + 1.
                    while (next + 1 < AppState.drinkOrder.getItems().size())
                    {
                        RecipeInfo child = AppState.drinkOrder.get(next + 1);
                        if (child.getParentId() == 0)
                            break;
                        if (child.getRecipeType() == 2 && child.getParentId() == recipeId)
                        {
                            AppLog.logger.d("AndroidKTV", "\u79fb\u9664\u589e\u9001\uff1a"
                                    + AppState.drinkOrder.getItems().get(next + 1).getName());
                            AppState.drinkOrder.getItems().remove(next + 1);
                            continue;
                        }
                        next++;
                    }
                    // lastIndex ends on the last child of the last matching line. Example:
                    // drinkOrder [A(id 5), P(type 2, parent 5), B(parent 0)] with recipeId 5: the
                    // walk removes P, stops at B and sets lastIndex to 0, so the new presents go
                    // to 1, 2 and onward, ahead of B.
                    lastIndex = next;
                }
            }
            // If no line in the order matches, the fetched presents are not added anywhere.
            if (lastIndex != -1)
            {
                for (; detailIndex < AppState.autoPresents.size(); detailIndex++)
                {
                    RecipeInfo present = new RecipeInfo();
                    PresentItem item = AppState.autoPresents.get(detailIndex);
                    AppLog.logger.d("AndroidKTV", "\u81ea\u52a8\u8d60\u9001 name:" + item.getName() + "   count:" + item.getCount());
                    present.setRecipeId(item.getRecipeId());
                    present.setParentId(item.getParentId());
                    present.setAddProductCode(item.getAddProductCode());
                    present.setCount(item.getCount());
                    present.setPrice(item.getPrice());
                    present.setName(item.getName());
                    present.setTag(item.getTag());
                    // The second setTag replaces the server's tag, so every present line carries
                    // roomNo.
                    present.setTag(AppState.roomNo);
                    if (AppState.userId.length() > 0)
                        present.setUserId(AppState.userId);
                    else
                        present.setUserId("");
                    if (AppState.userName.length() > 0)
                        present.setUserName(AppState.userName);
                    else if (AppState.userId.length() > 0)
                        present.setUserName(AppState.userId);
                    else
                        present.setUserId("");
                    // Type 2 marks the line as a present. The removal pass above and
                    // loadSelectedToTemp both look for this type.
                    present.setRecipeType(2);
                    // Presents are inserted one after another after lastIndex, the last child of the
                    // last matching line. Detail i goes to lastIndex + 1 + i, keeping the server's
                    // order under the parent.
                    AppState.drinkOrder.insert(present, lastIndex + 1 + detailIndex);
                }
            }
        }
    }

    /**
     * Resets the filters and navigationText, trims the navigation stack to category and writes the
     * joined path into view. Because buildNavigationPath calls popNavigationTo, the steps after
     * category are removed from AppState.navigations, not just hidden.
     */
    public static void showCategoryPath(int category, TextView view){
        clearFilters();
        AppState.navigationText = "";

        String ret = OrderHelper.buildNavigationPath(category);
        AppLog.logger.d("AndroidKTV", ret);
        view.setText(ret);
    }

    /**
     * filterOrder records the order in which filter tabs were chosen, with 0 marking a free slot.
     * The tab is first removed and the later entries shifted left, freeing the last slot; it is
     * re-added at the first free slot only when tagValue is non-empty. Example: [3,1,0] with tab 3
     * and a value gives [1,3,0]. An empty value removes the tab.
     */
    public static void updateSelectedTags(int tabIndex, String tagValue){
        // 清除原有的
        boolean isUpdate = false;
        int slot = 0;
        int count = AppState.filterOrder.length;
        // Only the first slot holding tabIndex is found. The shift below closes that gap.
        for(int i=0; i<count; i++)
        	if(AppState.filterOrder[i] == tabIndex){
        		slot = i;
        		isUpdate = true;
        		break;
        	}
        if(isUpdate)
        {
            for(int i=slot; i<count - 1; i++)
            	AppState.filterOrder[i] = AppState.filterOrder[i + 1];
            AppState.filterOrder[count - 1] = 0;
        }

        // tagValue must be non-null. If the tab was not present and no slot is free, it is not
        // added.
        if(tagValue.length() > 0)
        	for(int i=0; i<count; i++)
                if(AppState.filterOrder[i] == 0)
                {
                	AppState.filterOrder[i] = tabIndex;
                    break;
                }
    }

    /**
     * Pushes a step for category unless the stack already ends with it. popNavigationTo runs
     * first, so choosing a category already on the stack trims back to it instead of adding a
     * duplicate: [1, 4, 7] with 4 becomes [1, 4] and nothing is added, while [1, 4] with 9 becomes
     * [1, 4, 9]. In the trimmed case the existing step keeps its old title and subtitle;
     * updateNavigation is the method that rewrites them.
     */
    public static void pushNavigation(int category, String title, String subtitle){
        if(AppState.navigations == null)
        	AppState.navigations = new ArrayList<>();
        OrderHelper.popNavigationTo(category);
        // 添加
        if(AppState.navigations.size() > 0
                && AppState.navigations.get(AppState.navigations.size() - 1).getCategory() == category){
        	
        	AppLog.logger.d("AndroidKTV", "\u8fd4\u56de");
        }
           
        else
        {
            NavStep nStep = new NavStep(category, title, subtitle);
            AppState.navigations.add(nStep);
        }
    }

    /**
     * Copies the stored configuration into AppState, one field after another. actorImageFileLength
     * is stored as text and parsed here. A non-numeric stored value makes Integer.parseInt throw
     * NumberFormatException after serverType, serverName and serverAddress are set, leaving
     * actorImageUpdateTime unchanged.
     */
    public static void loadConfig(Context context)
    {
        Config config = new ConfigurationDao(context).getConfiguration();
        AppState.serverType = config.getVersionType();
        AppState.serverName = config.getMac();
        AppState.serverAddress = config.getIp();
        AppState.actorImageFileLength = Integer.parseInt(config.getActorImageFileLength());
        AppState.actorImageUpdateTime = config.getActorImageUpdateTime();
    }

    // 通过反射替换列表滚动到边缘时的图片
    public static void setOverscrollDrawables(Context context, ListView view, String fieldName)
    {
        try {
            // fieldName must name a field declared directly on AbsListView, because
            // getDeclaredField does not search superclasses. That field's type must declare mEdge
            // and mGlow. Any missing field, access failure or resource error lands in the empty
            // catch, so the list keeps its default overscroll look.
            Field edgeField = AbsListView.class.getDeclaredField(fieldName);
            edgeField.setAccessible(true);
            Object edgeEffect = edgeField.get(view);
            Field mEdge = edgeField.getType().getDeclaredField("mEdge");
            mEdge.setAccessible(true);
            Field mGlow = edgeField.getType().getDeclaredField("mGlow");
            mGlow.setAccessible(true);
            Drawable edge = context.getResources().getDrawable(R.drawable.overscroll_edge);
            Drawable glow = context.getResources().getDrawable(R.drawable.overscroll_glow);
            mEdge.set(edgeEffect, edge);
            mGlow.set(edgeEffect, glow);
        } catch (Exception e) {}
    }

    /**
     * Starts a fresh drink selection. tempDrinks is cleared and then holds one line built from
     * info, which becomes element 0: the main drink that buildAddonList and applyTempDrinks read.
     * The loop only logs that line.
     */
    public static void prepareTempChoosedList(DrinkInfo info)
    {
    	AppState.tempDrinks.clear();
    	RecipeInfo newInfo = new RecipeInfo(info);
    	AppState.tempDrinks.add(newInfo);
    		
    	for(int i = 0; i < AppState.tempDrinks.getItems().size(); i++)
    	{
    		AppLog.logger.d("AndroidKTV", "\u9152\u6c34\u4fe1\u606f\uff1a" + AppState.tempDrinks.get(i).getRecipeId() + "  "
                    + AppState.tempDrinks.get(i).getPrice() + "  "
                    + AppState.tempDrinks.get(i).getTag() + "  "
                    + AppState.tempDrinks.get(i).getName() + "  "
                    + AppState.tempDrinks.get(i).getRemark());
    	}
    }

	/**
	 * Acts only when from is "UDP_CMD" and data starts with "STBCMD:" followed by at least two
	 * characters, which hold the command number. For example, "STBCMD:13 VOL:25" yields 13, and
	 * "STBCMD: 7 Pause:1" yields 7 after trim. Non-numeric characters there make Integer.parseInt
	 * throw. Each handled case updates AppState and posts a message code to
	 * BroadCastServer.handler.
	 */
	public static void handleUdpCommand(String from, String data)
	{
		if(from.equals("UDP_CMD") && data.startsWith("STBCMD:") && data.length() >= 9)
		{
			int nCmdID = Integer.parseInt(data.substring(7, 9).trim());
			switch (nCmdID) 
			{
				case 1:
					((Integer) matchFormat(data, "PackIndex:%d")).intValue();
					((Integer) matchFormat(data, "Total:%d")).intValue();
					// The list is separated by semicolons and ends at the first space, because
					// matchFormat cuts %s values at a space. Example: "SongList:12;34;56 X" gives
					// selectedSongs [12, 34, 56].
					String l_sCurPlayList = (String) matchFormat(data, "SongList:%s");
					StringTokenizer tokenizer = new StringTokenizer(l_sCurPlayList, ";");
					if(AppState.selectedSongs != null)
					{
						AppState.selectedSongs = null;
					}
					// selectedSongs is replaced by a new array, not filled in place. Code that
					// locks on the old array does not block this assignment.
					AppState.selectedSongs = new int[tokenizer.countTokens()];
					int l_nIndexi = 0;
					while(tokenizer.hasMoreTokens())
					{
						AppState.selectedSongs[l_nIndexi] = Integer.parseInt(tokenizer.nextToken());
						l_nIndexi ++;
					}
					// Three codes, 40, 41 and 49, are posted after the list is replaced.
					BroadCastServer.handler.sendEmptyMessage(40);
					BroadCastServer.handler.sendEmptyMessage(41);
					BroadCastServer.handler.sendEmptyMessage(49);
					break;
				case 7:
					// Any positive Pause value sets play state 2; zero or a negative value sets 1.
					int l_nIsPause = (Integer) matchFormat(data, "Pause:%d");
					if(l_nIsPause > 0)
						AppState.playerState.setPlayState(2);
					else
						AppState.playerState.setPlayState(1);
					BroadCastServer.handler.sendEmptyMessage(7);
					break;
				case 9:
					// Only 0, 1 and 3 change the sing mode. Other values leave it as it was, but
					// message 9 is still posted.
					int l_nSingType = (Integer) matchFormat(data, "YBC:%d");
					if(l_nSingType == 0)
						AppState.playerState.setSingMode(0);
					else if (l_nSingType == 1)
						AppState.playerState.setSingMode(1);
					else if (l_nSingType == 3)
						AppState.playerState.setSingMode(3);
					BroadCastServer.handler.sendEmptyMessage(9);
					break;
				case 11:
					// Any positive Mute value turns mute on; zero or less turns it off.
					int l_nMutestate = (Integer) matchFormat(data, "Mute:%d");
					if(l_nMutestate > 0)
						AppState.playerState.setMute(true);
					else
						AppState.playerState.setMute(false);
					BroadCastServer.handler.sendEmptyMessage(11);
					break;
				case 13:
					// Volume, tone and mic take the parsed number as is, with no range check here.
					int l_nVol = (Integer) matchFormat(data, "VOL:%d");
					AppState.playerState.setVolume(l_nVol);
					BroadCastServer.handler.sendEmptyMessage(13);
					break;
				case 15:
					int l_nTone = (Integer) matchFormat(data, "TONE:%d");
					AppState.playerState.setTone(l_nTone);
					BroadCastServer.handler.sendEmptyMessage(15);
					break;
				case 19:
					int l_nMic = (Integer) matchFormat(data, "MIC:%d");
					AppState.playerState.setMic(l_nMic);
					BroadCastServer.handler.sendEmptyMessage(19);
					break;
				// Commands 27 and 32 both post code 32.
				case 27:
				case 32:
					AppLog.logger.d("AndroidKTV", "AppState.CLOSEROOMCMD");
					BroadCastServer.handler.sendEmptyMessage(32);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Example: index 2 and newIndex 0 send " 3:nIndex:2 nNewIndex:0 ClientID:0". Returns true on
	 * every path.
	 */
	public static boolean sendMoveSong(int index, int newIndex, Boolean IsSorted)
	{ 
		String str = String.format("%2d:nIndex:%d nNewIndex:%d ClientID:%d", 
									3, index, newIndex, 0);
        sendRawCommand(str);
		return true;
	}

	/**
	 * Example: index 5 sends " 4:nIndex:5 ClientID:0". Returns true on every path.
	 */
	public static boolean sendSongIndex(int index, Boolean IsSorted)
	{
		String str = String.format("%2d:nIndex:%d ClientID:%d", 
									4, index, 0);
        sendRawCommand(str);
		return true;
	}

	/**
	 * Sends command 0 as a multi-line message. Each "key:value" sits on its own CRLF-terminated
	 * line, and a blank line ends the message. The header reads " 0:" because %2d pads the code.
	 * nIndex is fixed at -1, and only the first singer name (index 0) is included.
	 */
	public static boolean sendSongInfo(Media song)
	{		
        String str = String.format("%2d:\r\n"
    			+"nIndex:-1\r\n"
    			+"nInSongID:%d\r\n"
    			+"pInSongName:%s\r\n"
    			+"btMediaType:%d\r\n"
    			+"sSongerName1:%s\r\n"
    			+"btMediaGroup:%d\r\n"
    			+"ClientID:%d\r\n\r\n"
    			,0,
    			song.getMediaId(), 
    			song.getMediaName(),
    			song.getMediaType(), 
    			song.getSingerName(0),
    			song.getMediaGroup(),
    			0
    			);
        sendRawCommand(str);
       	return true;
	}

	/**
	 * Produces the same message as the Media overload, with the values read from a MediaItem.
	 */
	public static boolean sendSongInfo(MediaItem song)
	{	
		String str = String.format("%2d:\r\n"
		        + "nIndex:-1\r\n"
		        + "nInSongID:%d\r\n"
		        + "pInSongName:%s\r\n"
		        + "btMediaType:%d\r\n"
		        + "sSongerName1:%s\r\n"
		        + "btMediaGroup:%d\r\n"
		        + "ClientID:%d\r\n\r\n"
		        ,0,
		        song.getMediaId(), 
		        song.getMediaName(),
		        song.getMediaType(), 
		        song.getSingerName(0),
		        song.getMediaGroup(),
		        0
		        );
		sendRawCommand(str);
		return true;
	}

	/**
	 * Sends cmd unchanged through a new CommandSender and returns true on every path.
	 */
	public static boolean sendRawCommand(String cmd)
	{
		CommandSender sender = new CommandSender(cmd); 
    	sender.send();
    	return true;
	}

	/**
	 * The text before the first % in Format is a key, and the character after the % picks the
	 * type. The first occurrence of the key in SrcString is found, and the text after it, up to
	 * the next space, is returned trimmed: an Integer for %d or a String for %s. Example:
	 * "STBCMD:13 VOL:25 X" with "VOL:%d" gives 25. On null or empty input, a Format without %, a
	 * key not found, or any other type letter, it returns Boolean.FALSE, so the result's type
	 * depends on the outcome.
	 */
	public static Object matchFormat(String SrcString, String Format)
	{
		if(Format == null || Format.equals("") || SrcString == null || SrcString.equals(""))
		{
			AppLog.logger.d("AndroidKTV", "match false\uff01");
			return false;
		}
			
		int fIndex = Format.indexOf('%');
		String fstr = fIndex >= 0 ? Format.substring(0, fIndex) : "";
		if (fIndex<0||SrcString.indexOf(fstr)<0)
		{
			AppLog.logger.d("AndroidKTV", "match false\uff01\uff01\uff01");
			return false;
		}
		// A Format ending in % has no character after it, so charAt throws
		// StringIndexOutOfBoundsException.
		char fc = Format.charAt(fIndex + 1);
		// The appended space guarantees that indexOf(' ') finds an end even when the value comes
		// last in the string.
		SrcString +=" ";
			
		if (fc == 'd')
		{
			String ss = SrcString.substring(SrcString.indexOf(fstr) + fstr.length());
			// Non-digit text in the value makes Integer.parseInt throw NumberFormatException.
			return Integer.parseInt(ss.substring(0, ss.indexOf(' ')).trim());
		}
		else if (fc == 's')
		{
			String ss = SrcString.substring(SrcString.indexOf(fstr) + fstr.length());
			return ss.substring(0, ss.indexOf(' ')).trim();
		}
		else
		{
			AppLog.logger.d("AndroidKTV", "match false\uff01\uff01");
			return false;
		}
	}

    /**
     * Trims the stack to category, which changes AppState.navigations, then joins the remaining
     * steps with " > ". The first step always contributes its title, even an empty one. Later
     * steps skip empty titles and subtitles. Example: steps ("A", "B") and ("C", "") give "A > B >
     * C". With no match for category the whole stack is rendered; a null stack gives "".
     */
    public static String buildNavigationPath(int category){
        String ret = "";
        OrderHelper.popNavigationTo(category);
        if(AppState.navigations != null){           
            for(int i = 0; i < AppState.navigations.size(); i++)
            {
            	NavStep step = AppState.navigations.get(i);
	            if(i == 0){
	                ret = step.getTitle();
	                if(!step.getSubtitle().equals(""))
	                    ret += " > " + step.getSubtitle();
	            }
	            else
	            {
	                if(!step.getTitle().equals(""))
	                	ret += " > " + step.getTitle();
	                if(!step.getSubtitle().equals(""))
	                    ret += " > " + step.getSubtitle();
	            }
            }           
        }
        return ret;
    }

    /**
     * Builds filter text only for view modes 0, 1, 4, 5, 6 and 11. Each active tab adds a space,
     * its label, a colon and the filter value, in the order the tabs were chosen. Example:
     * filterOrder [3, 1, 0] adds the filterLanguage part, then the filterPinyin part. Modes 4, 5
     * and 11 put label into the path before the filter text; modes 2, 3, 7 and 12 set fixed text.
     * Any other mode leaves navigationText as it was.
     */
    public static String buildFilterText(String label){
        String filterText = "";

        if(AppState.viewMode == 0
                || AppState.viewMode == 1
                || AppState.viewMode == 5
                || AppState.viewMode == 4
                || AppState.viewMode == 11
                || AppState.viewMode == 6){
            filterText = "";
            // 过滤
            for(int i=0; i<AppState.filterOrder.length; i++){
                // Slot value 0 and values above 6 add nothing, so free slots are skipped.
                switch(AppState.filterOrder[i])
                {
                    case 1:
                        filterText += " \u62fc\u97f3:" + AppState.filterPinyin;
                        break;
                    case 2:
                        filterText += " \u7b14\u753b:" + AppState.filterStroke;
                        break;
                    case 3:
                        filterText += " \u8bed\u8a00:" + AppState.filterLanguage;
                        break;
                    case 4:
                        filterText += " \u5b57\u6570:" + AppState.filterWordCount;
                        break;
                    case 5:
                        filterText += " \u661f\u7ea7:" + AppState.filterStarLevel;
                        break;
                    case 6:
                        filterText += " \u6b4c\u661f\u7c7b\u522b:" + AppState.filterSingerType;
                        break;
                    default:
                        break;
                }
            }
        }
        // A mode with no active filters gets the bare path; otherwise " > " and the filter text
        // are appended.
        if(AppState.viewMode == 0){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u65b0\u6b4c\u5feb\u9012";
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u65b0\u6b4c\u5feb\u9012 > " + filterText;
        }
        else if(AppState.viewMode == 1){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u540d";
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u540d > " + filterText;
        }
        else if(AppState.viewMode == 3){
        	AppState.navigationText = "\u70b9\u6b4c > \u6536\u85cf";
        }
        else if(AppState.viewMode == 2){
        	AppState.navigationText = "\u7535\u5f71\u7cbe\u9009";
        }
        else if(AppState.viewMode == 6){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u661f";
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u661f > " + filterText;
        }
        else if(AppState.viewMode == 5){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u661f > " + label;
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u6b4c\u661f > " + label + " > " + filterText;
        }
        else if(AppState.viewMode == 4){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u4e3b\u9898 > " + label;
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u4e3b\u9898 > " + label + " > " + filterText;
        }
        else if(AppState.viewMode == 11){
            if(filterText.equals(""))
            	AppState.navigationText = "\u70b9\u6b4c > \u8bed\u8a00 > " + label;
            else
            	AppState.navigationText = "\u70b9\u6b4c > \u8bed\u8a00 > " + label + " > " + filterText;
        }
        else if(AppState.viewMode == 7){
        	AppState.navigationText = "\u70b9\u6b4c > \u4e3b\u9898";
        }
        else if(AppState.viewMode == 12){
        	AppState.navigationText = "\u70b9\u6b4c > \u8bed\u8a00";
        }
        return filterText;
    }

    /**
     * Sets each of the 100000 standby flags to 0, allocating the array on first use. Flaggable
     * media ids are therefore 0 to 99999, which isStandbyIndex checks against the array length.
     */
    public static void clearStandbyFlags(){
        if(AppState.standbyFlags == null)
        {
        	AppState.standbyFlags = new byte[100000];
            for(int i=0; i<100000; i++)
            	AppState.standbyFlags[i] = 0;
        }
        else
        	for(int i=0; i<100000; i++)
        		AppState.standbyFlags[i] = 0;
    }

    /**
     * Finds the first step with category, gives it the new title and subtitle, and drops every
     * step after it. If category is not on the stack, or the stack is null, nothing changes and no
     * step is added.
     */
    public static void updateNavigation(int category, String title, String subtitle){
    	if(AppState.navigations != null)
		    for(int i=0; i<AppState.navigations.size(); i++)
		    if(category == AppState.navigations.get(i).getCategory())
		    {
		    	AppState.navigations.get(i).setTitle(title);
		    	AppState.navigations.get(i).setSubtitle(subtitle);
		        // 删除后面属于该父节点下的叶子
		        while(i + 1 < AppState.navigations.size())
		        	AppState.navigations.remove(i + 1);
		        return;
		    }
    }

    public static void saveConfig(Context context)
    {
        // Stores serverType, serverName, serverAddress, actorImageFileLength as decimal text, and
        // actorImageUpdateTime in a new Config, with 1 as its first constructor argument.
        new ConfigurationDao(context).saveConfiguration(new Config(1, AppState.serverType, AppState.serverName,
                AppState.serverAddress, Integer.toString(AppState.actorImageFileLength), AppState.actorImageUpdateTime));
    }

	/**
	 * Same message as sendSongInfo(Media), with an extra "sSort:yes" line before ClientID.
	 */
	public static boolean sendSortedSongInfo(Media song)
	{	
		String str = String.format("%2d:\r\n"
		                            		+"nIndex:-1\r\n"
		                            		+"nInSongID:%d\r\n"
		                            		+"pInSongName:%s\r\n"
		                            		+"btMediaType:%d\r\n"
		                            		+"sSongerName1:%s\r\n"
		                            		+"btMediaGroup:%d\r\n"
		                            		+"sSort:yes\r\n"
		                            		+"ClientID:%d\r\n\r\n"
	                                		,0,
	                                		song.getMediaId(), 
	                                		song.getMediaName(),
	                                		song.getMediaType(), 
	                                		song.getSingerName(0),
	                                		song.getMediaGroup(),
	                                		0
	                                		);
		sendRawCommand(str);
		return true;
	}

	/**
	 * Same sorted message as the Media overload, with the values read from a MediaItem.
	 */
	public static boolean sendSortedSongInfo(MediaItem song)
	{	
		String str = String.format("%2d:\r\n"
                                		+"nIndex:-1\r\n"
                                		+"nInSongID:%d\r\n"
                                		+"pInSongName:%s\r\n"
                                		+"btMediaType:%d\r\n"
                                		+"sSongerName1:%s\r\n"
                                		+"btMediaGroup:%d\r\n"
                                		+"sSort:yes\r\n"
                                		+"ClientID:%d\r\n\r\n"
                                   ,0,
                                   song.getMediaId(), 
                                   song.getMediaName(),
                                   song.getMediaType(), 
                                   song.getSingerName(0),
                                   song.getMediaGroup(),
                                   0
                                   );
		sendRawCommand(str);
		return true;
	}

    /**
     * Returns 2 when the song is the last entry of selectedSongs, 1 when it appears anywhere else,
     * and 0 when it is absent or there is no list. Only the first occurrence is checked against
     * the last slot, so a song that is both earlier and last still returns 2.
     */
    public static int getSongPlayState(Media song)
    {
        int result = 0;

        if(AppState.selectedSongs != null)
        {
        	int sn = song.getMediaId();
        	// Locks on the array object itself. size is read once, and an empty array skips the
        	// loop and returns 0 without reading a last element.
        	synchronized(AppState.selectedSongs)
            {
                for(int i=0,size=AppState.selectedSongs.length; i<size; i++)
                    if(sn == AppState.selectedSongs[i])
                    {
                        if(sn == AppState.selectedSongs[size-1])
                            result = 2;
                        else
                            result = 1;
                        break;
                    }
            }
        }
        return result;
    }

    /**
     * Uses the same rule as the Media overload: 2 for the last entry, 1 for any other position, 0
     * when absent.
     */
    public static int getSongPlayState(MediaItem song)
    {
        int result = 0;

        if(AppState.selectedSongs != null)
        {      
            int sn = song.getMediaId();
            synchronized(AppState.selectedSongs)
            {
                for(int i=0,size=AppState.selectedSongs.length; i<size; i++)
                    if(sn == AppState.selectedSongs[i])
                    {
                        if(sn == AppState.selectedSongs[size-1])
                            result = 2;
                        else
                            result = 1;
                        break;
                    }
            }
        }
        return result;
    }

    /**
     * Empties all six filter values and marks every filterOrder slot free (0), so buildFilterText
     * then produces "" and hasFilters returns false.
     */
    public static void clearFilters(){
    	AppState.filterStroke = "";
    	AppState.filterPinyin = "";
    	AppState.filterStarLevel = "";
    	AppState.filterLanguage = "";
    	AppState.filterWordCount = "";
    	AppState.filterSingerType = "";
        for(int i=0; i<AppState.filterOrder.length; i++)
        	AppState.filterOrder[i] = 0;
    }

    /**
     * Reports the device IP only when reportDeviceIp is set or serverType is 3. The checksum is
     * the sum of the int's four bytes: 0x0A00A8C0 gives 192 + 168 + 0 + 10 = 370. The & 0xff after
     * each shift drops sign bits, so a negative int still yields bytes from 0 to 255. DeviceIP
     * itself is printed as a signed decimal.
     */
    public static void sendDeviceIp(int command)
    {
        if (AppState.reportDeviceIp || AppState.serverType == 3)
        {
            int checkSum = (AppState.deviceIp & 0xff) + (AppState.deviceIp >> 8 & 0xff)
                    + (AppState.deviceIp >> 16 & 0xff) + (AppState.deviceIp >> 24 & 0xff);
            String str = String.format("%2d:DeviceIP:%d CheckSum:%d", command, AppState.deviceIp, checkSum);
            new CommandSender(str).send();
        }
    }

    /**
     * Loads the line at index and its children into tempDrinks for editing. Null entries are
     * skipped. A top-level line (parentId 0 or less) is copied only at position gnCurIndex and
     * ends the copy anywhere else. Any type 2 present line ends it too. Example: with gnCurIndex
     * 3, and A at 3, A's child at 4 and B at 5, the copy holds A and its child. The setQuantity
     * step reads element 0, so callers pass gnCurIndex and a non-present line.
     */
    public static void loadSelectedToTemp(int index)
    {
        int logIndex = 0;
        AppState.tempDrinks.clear();
        while (index < AppState.drinkOrder.getItems().size())
        {
            RecipeInfo info = AppState.drinkOrder.get(index);
            if (info == null)
            {
                index++;
                continue;
            }
            if (index != AppState.gnCurIndex && info.getParentId() <= 0 || info.getRecipeType() == 2)
                break;
            RecipeInfo copy = new RecipeInfo();
            copy.setRecipeId(info.getRecipeId());
            copy.setParentId(info.getParentId());
            copy.setProductCode(info.getProductCode());
            copy.setAddProductCode(info.getAddProductCode());
            copy.setPrice(info.getPrice());
            copy.setAutoPresent(info.getAutoPresent());
            copy.setComboFlag(info.getComboFlag());
            copy.setTag(AppState.roomNo);
            copy.setCallStatus(info.getCallStatus());
            copy.setRecipeType(info.getRecipeType());
            copy.setCount(info.getCount());
            copy.setPosition(info.getPosition());
            copy.setName(info.getName());
            copy.setUnit(info.getUnit());
            // The second setTag replaces roomNo with the source line's tag. The user fields come
            // from the current user, not from the source line.
            copy.setTag(info.getTag());
            copy.setRemark(info.getRemark());
            if (AppState.userId.length() > 0)
                copy.setUserId(AppState.userId);
            else
                copy.setUserId("");
            if (AppState.userName.length() > 0)
                copy.setUserName(AppState.userName);
            else if (AppState.userId.length() > 0)
                copy.setUserName(AppState.userId);
            else
                copy.setUserName("");
            AppState.tempDrinks.add(copy);
            index++;
        }
        // The selection's quantity is the main line's count.
        AppState.tempDrinks.setQuantity(AppState.tempDrinks.get(0).getCount());
        for (; logIndex < AppState.tempDrinks.getItems().size(); logIndex++)
        {
            AppLog.logger.d("AndroidKTV", "\u9152\u6c34\u4fe1\u606f\uff1a" + AppState.tempDrinks.get(logIndex).getRecipeId() + "  "
                    + AppState.tempDrinks.get(logIndex).getPrice() + "  "
                    + AppState.tempDrinks.get(logIndex).getTag() + "  "
                    + AppState.tempDrinks.get(logIndex).getName() + "  "
                    + AppState.tempDrinks.get(logIndex).getRemark());
        }
    }

    /**
     * True when any of the six filter values is non-empty; filterOrder is not consulted. All six
     * values must be non-null.
     */
    public static boolean hasFilters(){
        if(!AppState.filterStroke.equals("")
           || !AppState.filterPinyin.equals("")
           || !AppState.filterStarLevel.equals("")
           || !AppState.filterLanguage.equals("")
           || !AppState.filterWordCount.equals("")
           || !AppState.filterSingerType.equals(""))
           return true;
         else
           return false;
    }

    /**
     * Snapshots navigationText and the six filter values, which restoreFilterBackup copies back.
     * filterOrder is not part of the snapshot.
     */
    public static void saveFilterBackup(){
    	AppState.savedNavigationText = AppState.navigationText;
    	AppState.savedWordCount = AppState.filterWordCount;
    	AppState.savedStarLevel = AppState.filterStarLevel;
    	AppState.savedLanguage = AppState.filterLanguage;
    	AppState.savedStroke = AppState.filterStroke;
    	AppState.savedPinyin = AppState.filterPinyin;
    	AppState.savedSingerType = AppState.filterSingerType;
    }

    /**
     * Moves tempDrinks into drinkOrder. Mode 0 appends the lines; mode 1 replaces the line at
     * gnCurIndex and its children; other modes do nothing. Both modes sum the main drink's total
     * quantity over lines with the same recipeId, callStatus and recipeType. They call
     * applyAutoPresent when the main drink has autoPresent set. tempDrinks must hold the main
     * drink at element 0.
     */
    public static void applyTempDrinks(int mode)
    {
        int logIndex = 0;
        RecipeInfo first = AppState.tempDrinks.get(0);
        int total = first.getCount();
        switch (mode)
        {
            case 0:
            {
                AppLog.logger.d("AndroidKTV", "add seled drink gnCurIndex =" + AppState.gnCurIndex);
                // When drinkOrder.get(0) is null, no existing lines are summed; the temp lines are
                // appended either way.
                RecipeInfo selectedFirst = AppState.drinkOrder.get(0);
                if (selectedFirst != null)
                {
                    AppLog.logger.d("AndroidKTV", " \u5df2\u9009 :" + selectedFirst.getName() + "  \u6570\u91cf:" + selectedFirst.getCount());
                    // The sum runs before the temp lines are appended, so the new main line counts
                    // once, through total's starting value. Example: the order holds 2 of recipe 5
                    // and the new main line has 3, giving total 5.
                    for (int i = 0; i < AppState.drinkOrder.getItems().size(); i++)
                    {
                        RecipeInfo item = AppState.drinkOrder.get(i);
                        if (item.getCallStatus() == first.getCallStatus() && item.getRecipeType() == first.getRecipeType()
                                && item.getRecipeId() == first.getRecipeId())
                            total += item.getCount();
                    }
                    for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++)
                    {
                        RecipeInfo item = AppState.tempDrinks.get(i);
                        AppLog.logger.d("AndroidKTV", "BBB" + item.getName());
                        AppState.drinkOrder.add(item);
                    }
                }
                else
                {
                    for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++)
                    {
                        RecipeInfo item = AppState.tempDrinks.get(i);
                        AppLog.logger.d("AndroidKTV", "AAA" + item.getName());
                        AppState.drinkOrder.add(item);
                    }
                }
                for (; logIndex < AppState.drinkOrder.getItems().size(); logIndex++)
                {
                    AppLog.logger.d("AndroidKTV", "CCC" + AppState.drinkOrder.get(logIndex).getName() + "  |"
                            + AppState.drinkOrder.get(logIndex).getRemark());
                }
                AppLog.logger.d("AndroidKTV", " \u5df2\u9009\u94fe\u8868 :" + AppState.drinkOrder.getCount()
                        + " \u4e34\u65f6\u94fe\u8868 :" + AppState.tempDrinks.getCount());
                // Presents are rebuilt only for a positive total.
                if (first.getAutoPresent() != 0 && total > 0)
                {
                    AppLog.logger.d("AndroidKTV", "add drink is autopresent");
                    applyAutoPresent(first.getRecipeId(), total, first.getCallStatus(), first.getRecipeType());
                }
                AppState.tempDrinks.clear();
                break;
            }
            case 1:
                AppLog.logger.d("AndroidKTV", "Update seled drink gnCurIndex:" + AppState.gnCurIndex);
                // Mode 1 does its work only when a line exists at gnCurIndex. It removes that line
                // and every following line with parentId above 0. It then inserts the temp lines
                // at gnCurIndex, gnCurIndex + 1 and so on, so the edited drink keeps its place.
                if (AppState.drinkOrder.get(AppState.gnCurIndex) != null)
                {
                    AppState.drinkOrder.getItems().remove(AppState.gnCurIndex);
                    while (AppState.gnCurIndex < AppState.drinkOrder.getItems().size()
                            && AppState.drinkOrder.get(AppState.gnCurIndex).getParentId() > 0)
                    {
                        AppState.drinkOrder.getItems().remove(AppState.gnCurIndex);
                    }
                    for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++)
                    {
                        AppState.drinkOrder.insert(AppState.tempDrinks.get(i), AppState.gnCurIndex + i);
                    }
                    RecipeInfo updated = AppState.tempDrinks.get(0);
                    if (updated.getAutoPresent() != 0)
                    {
                        AppLog.logger.d("AndroidKTV", "update drink is autopresent");
                        int count = 0;
                        // Here the sum runs after the insert, so the updated line is counted once,
                        // through the scan itself.
                        for (int i = 0; i < AppState.drinkOrder.getItems().size(); i++)
                        {
                            RecipeInfo item = AppState.drinkOrder.get(i);
                            if (item.getCallStatus() == updated.getCallStatus() && item.getRecipeType() == updated.getRecipeType()
                                    && item.getRecipeId() == updated.getRecipeId())
                                count += item.getCount();
                        }
                        if (count > 0)
                            applyAutoPresent(updated.getRecipeId(), count, updated.getCallStatus(), updated.getRecipeType());
                    }
                    AppState.tempDrinks.clear();
                    // After an update the edit position and currentDrink are reset, so a later mode-1
                    // call will not reuse a stale index.
                    AppState.gnCurIndex = 0;
                    AppState.currentDrink = null;
                }
                break;
            default:
                break;
        }
    }

    public static void restoreFilterBackup(){
    	AppState.navigationText = AppState.savedNavigationText;
    	AppState.filterWordCount = AppState.savedWordCount;
    	AppState.filterStarLevel = AppState.savedStarLevel;
    	AppState.filterLanguage = AppState.savedLanguage;
    	AppState.filterStroke = AppState.savedStroke;
    	AppState.filterPinyin = AppState.savedPinyin;
    	AppState.filterSingerType = AppState.savedSingerType;
    }

    /**
     * Removes the line at the 1-based position recipeIndex, together with the lines after it whose
     * parentId is not 0. Example: recipeIndex 1 removes drinkOrder element 0 and its children. For
     * an autoPresent drink it then recounts the remaining quantity and rebuilds presents only if
     * some remain.
     */
    public static void removeCartItem(int recipeIndex){	
        if(AppState.drinkOrder.getCount() > 0 && recipeIndex <= AppState.drinkOrder.getItems().size())
        {
            RecipeInfo info = AppState.drinkOrder.get(recipeIndex-1);
            int recipeid = info.getRecipeId();
            int callstatus = info.getCallStatus();
            int type = info.getRecipeType();
            int autoPresent = info.getAutoPresent();
            int count = 0;
            if(info != null)
            {
                AppState.drinkOrder.getItems().remove(recipeIndex-1);
                // 删除附属项
                while(recipeIndex <= AppState.drinkOrder.getItems().size() && AppState.drinkOrder.get(recipeIndex-1).getParentId() != 0)
                	AppState.drinkOrder.getItems().remove(recipeIndex-1);
                if(autoPresent != 0){
                    //重新计算数量
                    for(int i = 0; i < AppState.drinkOrder.getItems().size(); i++)
                    {
                        RecipeInfo item = AppState.drinkOrder.get(i);
                        if(item.getCallStatus() == callstatus && item.getRecipeType() == type && item.getRecipeId() == recipeid)
                            count += item.getCount();
                    }
                    //执行最后的一条赠送
                    if(count > 0)
                    {
                        AppLog.logger.d("AndroidKTV", "\u8d60\u9001...");
                        applyAutoPresent(recipeid, count, callstatus, type);
                    }
                }
            }
        }
    }

    /**
     * Counts only lines with callStatus 1. totalPrice is count times price over all of them.
     * presentPrice and presentCount cover lines whose userId equals the current user, and
     * recipeCount sums the lines with recipeid. Example: (id 5, 2 at 10, own) and (id 7, 1 at 30,
     * another user) with recipeid 5 give totalPrice 50, presentPrice 20, presentCount 2 and
     * recipeCount 2. An empty order returns a fresh Totals.
     */
    public static Totals calcTotals(int recipeid)
    {
        Totals totals = new Totals();
        if(AppState.drinkOrder.getCount() > 0)
        {
            int total = 0;
            float amountMoney =0;
            int presentCount = 0;
            float weixinMoney =0;
            for(int i = 0; i < AppState.drinkOrder.getItems().size(); i++)
            {
            	RecipeInfo item = AppState.drinkOrder.get(i);
            	if(item.getCallStatus() == 1)
            	{
                	if(item.getUserId().length() > 0 && item.getUserId().equals(AppState.userId)) // 统计自己的
                	{
                		presentCount = presentCount + item.getCount();
                		weixinMoney += item.getPrice()*item.getCount();
                	}

                    if(recipeid == item.getRecipeId()) // 统计指定recipeid
                        total = total + item.getCount();

                	float price = item.getPrice();
                    amountMoney += item.getCount()* price;
            	}
            }
            totals.setTotalPrice(amountMoney); // 总价
            totals.setPresentPrice(weixinMoney);
            totals.setRecipeCount(total); // 已选中的recipeid指定的数目
            totals.setPresentCount(presentCount);
        }

        return totals;
    }

    /**
     * Drops the last step. A null or empty stack is left alone.
     */
    public static void popNavigation()
    {
        if (AppState.navigations != null && AppState.navigations.size() > 0)
            AppState.navigations.remove(AppState.navigations.size() - 1);
    }

	/**
	 * Checks kpad/ActorImage.img under external storage, creating the kpad directory when it is
	 * missing. Returns 0 when the file is missing and -1 when its length and update time both
	 * match the values from Updater.loadImageInfo. Returns 1 when the file exists but either
	 * differs.
	 */
	public static int checkActorImage(){
		int result = 1;
		String storagePath = Environment.getExternalStorageDirectory().getPath();
		String path = storagePath + "/kpad/ActorImage.img";
		File directory = new File(storagePath+"/kpad");
		//判断文件目录是否存在  
		if(!directory.exists())
		{
			directory.mkdirs();
			AppLog.logger.d("AndroidKTV", "\u8def\u5f84\u4e0d\u5b58\u5728,\u4f46\u662f\u5df2\u7ecf\u6210\u529f\u521b\u5efa\u4e86");
		}
		else {
			AppLog.logger.d("AndroidKTV", "\u6587\u4ef6\u8def\u5f84\u5b58\u5728");
		}
		File file = new File(path);
		//判断文件是否存在
        if(!file.exists()){
        	AppLog.logger.d("AndroidKTV", "\u6b4c\u661f\u56fe\u7247\u4e0d\u5b58\u5728");
        	result =0;
        }
        else
        {
        	// actorImageFileLength is overwritten with the actual file length before the comparison,
        	// and loadImageInfo is expected to set fileSize and timeStamp.
        	AppState.actorImageFileLength= (int) file.length();
    		Updater.loadImageInfo();
        	AppLog.logger.d("AndroidKTV", "gexin"+AppState.actorImageFileLength + "  "+ AppState.fileSize);
        	// The length is compared first, then actorImageUpdateTime against timeStamp.
        	// actorImageUpdateTime must be non-null.
        	if (AppState.actorImageFileLength != AppState.fileSize) {
    			AppLog.logger.d("AndroidKTV", "\u6b4c\u661f\u56fe\u7247\u957f\u5ea6\u4e0d\u4e00\u6837");
    		}
    		else if (!AppState.actorImageUpdateTime.equals(AppState.timeStamp)) {
    			AppLog.logger.d("AndroidKTV", "\u6b4c\u661f\u56fe\u7247\u65f6\u95f4\u6233\u4e0d\u4e00\u6837");
    		}
    		else {
    			AppLog.logger.d("AndroidKTV", "\u6b4c\u661f\u56fe\u7247\u5b58\u5728");
    			result =-1;
    		}
        }
		return result;
	}

    /**
     * Rediscovers servers and selects the saved one only when both its name and its IP match.
     * Otherwise serverHost and stbIp are cleared and false is returned.
     */
    public static boolean loadStandbyServers()
    {
        boolean bresult = false;
        if(AppState.standbyServers != null)
        {
            AppState.standbyServers.clear();
            AppState.standbyServers = null;
        }
        AppState.standbyServers = new ArrayList<>();
        // searchServers fills the list passed in, so the list is created just before the search.
        new StandBroadCastServer().searchServers(AppState.standbyServers);

        if(AppState.standbyServers != null)
        {
            boolean isCurServerExisted = false;
            int curServerIndex = 0;
            //判断保存的服务是否可用
            for(int i=0,size=AppState.standbyServers.size(); i<size; i++)
                if(AppState.serverName.equals(AppState.standbyServers.get(i).getName())
                        && AppState.serverAddress.equals(AppState.standbyServers.get(i).getIp()))
                {
                    isCurServerExisted = true;
                    curServerIndex = i;
                    break;
                }
            if(isCurServerExisted)
            {
                //设置指定box IP地址
            	AppState.serverHost = AppState.standbyServers.get(curServerIndex).getIp();
            	AppState.stbIp = AppState.serverHost;
                bresult = true;
            }
            else
            {
                //清空服务器IP地址
            	AppState.serverHost = "";
            	AppState.stbIp = "";
           }
        }
        return bresult;
    }

    /**
     * Keeps only the main drink (element 0) in tempDrinks and appends one child line for every
     * addon with a positive count. Each child's parentId is the main drink's recipeId. The child
     * type is 8 when the main drink is type 23, otherwise 3. presentMode decides only callStatus
     * (1 when set, 0 otherwise). tempDrinks must hold at least the main drink.
     */
    public static void buildAddonList()
    {
        // Each removal also lowers the list's own count by one, keeping tempDrinks' count in step
        // with its items after the trim.
        while (AppState.tempDrinks.getItems().size() > 1)
        {
            AppLog.logger.d("AndroidKTV", "remove:" + AppState.tempDrinks.get(1).getName());
            AppState.tempDrinks.getItems().remove(1);
            AppState.tempDrinks.setCount(AppState.tempDrinks.getCount() - 1);
        }
        int addonCount = AppState.addonItems.size();
        for (int i = 0; i < addonCount; i++)
        {
            RecipeInfo addon = AppState.addonItems.get(i);
            if (addon != null && addon.getCount() > 0)
            {
                RecipeInfo info = new RecipeInfo();
                info.setRecipeId(addon.getRecipeId());
                // Children point at the main drink by its recipeId. This is the parentId link that
                // loadSelectedToTemp and removeCartItem use to group lines.
                info.setParentId(AppState.tempDrinks.get(0).getRecipeId());
                info.setAddProductCode(addon.getAddProductCode());
                info.setPrice(addon.getPrice());
                info.setAutoPresent(0);
                info.setComboFlag(0);
                info.setCount(addon.getCount());
                info.setProductCode(addon.getProductCode());
                info.setTag(AppState.roomNo);
                if (AppState.presentMode != 0)
                {
                    info.setCallStatus(1);
                    if (AppState.tempDrinks.get(0).getRecipeType() == 23)
                        info.setRecipeType(8);
                    else
                        info.setRecipeType(3);
                }
                else
                {
                    info.setCallStatus(0);
                    if (AppState.tempDrinks.get(0).getRecipeType() == 23)
                        info.setRecipeType(8);
                    else
                        info.setRecipeType(3);
                }
                if (AppState.userId.length() > 0)
                    info.setUserId(AppState.userId);
                else
                    info.setUserId("");
                if (AppState.userName.length() > 0)
                    info.setUserName(AppState.userName);
                else if (AppState.userId.length() > 0)
                    info.setUserName(AppState.userId);
                else
                    info.setUserName("");
                info.setName(addon.getName());
                info.setUnit(addon.getUnit());
                // The second setTag replaces roomNo with the addon's tag.
                info.setTag(addon.getTag());
                if (addon.getRemark().length() > 0)
                    info.setRemark(addon.getRemark());
                else
                    info.setRemark("");
                AppState.tempDrinks.add(info);
            }
        }
        // As in loadSelectedToTemp, the quantity follows the main drink's count.
        AppState.tempDrinks.setQuantity(AppState.tempDrinks.get(0).getCount());
        for (int i = 0; i < AppState.tempDrinks.getItems().size(); i++)
        {
            AppLog.logger.d("AndroidKTV", "\u88ab\u70b9\u9152\u6c34:" + AppState.tempDrinks.get(i).getName());
        }
    }

    /**
     * Submits every line of drinkOrder in a single Order_Recipe request. Each record is
     * "id,count,remark,productCode,priority,sign,owner,orderFlag|". Returns 1 and clears the cart
     * only when the server return code is 0. On any other code it returns 0, keeps the cart and
     * joins the server messages into orderMessage, using a fixed text when no message came back.
     */
    public static int commitOrder()
    {
        int retFlag = 0;
        String ext = "";
        // With an empty cart nothing is sent and 0 is returned.
        if (AppState.drinkOrder.getCount() > 0)
        {
            String sCommand = String.format("Order_Recipe MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d GuestSign: RecipeDetails:",
                    AppState.stbIp,
                    AppState.stbIp,
                    AppState.staffNo,
                    AppState.sign
            );
            // AppState.sign goes into this request's header and is reset to 0 at once, so it
            // applies to one submission only, whether or not that submission succeeds.
            AppState.sign = 0;
            int sign = 0;
            int priority = 0;
            for (int i = 0; i < AppState.drinkOrder.getItems().size(); i++)
            {
                RecipeInfo recipe = AppState.drinkOrder.get(i);
                // priority numbers top-level lines from 1, and their children share it: lines A,
                // A's child and B get 1, 1 and 2.
                if (recipe.getParentId() == 0)
                    priority++;
                // sign is not reset per line. Types 2, 3 and 8 set it to the type, and types 21 to
                // 23 set it to callStatus. Any other type reuses the previous line's value, or 0
                // before the first set.
                switch (recipe.getRecipeType())
                {
                    case 2:
                    case 3:
                    case 8:
                        sign = recipe.getRecipeType();
                        break;
                    case 21:
                    case 22:
                    case 23:
                        sign = recipe.getCallStatus();
                        break;
                    default:
                        break;
                }
                // Example record: recipe 12, count 2, empty remark, product code 300, priority 1,
                // sign 0, owner "u1" and order flag 0 give "12,2,,300,1,0,u1,0|".
                ext += String.format("%d,%d,%s,%d,%d,%d,%s,%d|",
                        recipe.getRecipeId(), recipe.getCount(), recipe.getRemark(), recipe.getProductCode(), priority, sign,
                        recipe.getUserId(),
                        recipe.getOrderFlag());
            }
            if (AppState.orderResults != null) AppState.orderResults = null;
            AppState.orderResults = new ArrayList<>();
            // orderResults is replaced before the request, so only this call's messages are read
            // afterwards.
            int reCode = ServerDataReader.fetchTagDbReturnMsgs(sCommand + ext, AppState.orderResults, new RecipeResult());
            AppLog.logger.d("AndroidKTV", "commit drink return is " + reCode);
            AppState.orderMessage = "";
            if (reCode != 0)
            {
                if (AppState.orderResults.size() > 0)
                {
                    for (int i = 0; i < AppState.orderResults.size(); i++)
                    {
                        // Server messages are concatenated with no separator between them.
                        AppState.orderMessage += AppState.orderResults.get(i).getMessage();
                    }
                }
                else
                    AppState.orderMessage = "\u63d0\u4ea4\u5931\u8d25!";
            }
            else
            {
                AppState.drinkOrder.clear();
                retFlag = 1;
            }
        }
        return retFlag;
    }

    /**
     * Works like commitOrder but sends tempDrinks instead of the cart. The room address is
     * remoteRoomIp when remoteOrder is 1. StaffNo and every owner field are the current userId,
     * or the literal "NULL" when userId is empty. On success only tempDrinks is cleared.
     */
    public static int commitOtherRoomPresent() {
        int retFlag = 0;
        String ext = "";
        // With no temp lines nothing is sent and 0 is returned.
        if(AppState.tempDrinks.getCount() > 0)
        {
            String sCommand = String.format("Order_Recipe MachineIpAddress:%s RoomIpAddress:%s StaffNo:%s Sign:%d GuestSign: RecipeDetails:",
                    AppState.stbIp,
                    (AppState.remoteOrder == 1 ? AppState.remoteRoomIp : AppState.stbIp),
                    (AppState.userId.length()>0 ? AppState.userId : "NULL"),
                    AppState.sign
            );
            // As in commitOrder, sign is used once and reset before the request.
            AppState.sign = 0;
            int sign = 0;
            int priority = 0;
            for(int i=0; i<AppState.tempDrinks.getItems().size(); i++)
            {
                RecipeInfo recipe = AppState.tempDrinks.get(i);
                // priority and sign follow the same per-line rules as commitOrder.
                if(recipe.getParentId() == 0)
                    priority++;
                switch(recipe.getRecipeType()){
            	case 2:
            	case 3:
            	case 8:
            		sign = recipe.getRecipeType();
                    break;
            	case 21:
            	case 22:
            	case 23:
            		sign = recipe.getCallStatus();
                    break;
            	default:
            		break;
            	}
                ext += String.format("%d,%d,%s,%d,%d,%d,%s,%d|",
                        recipe.getRecipeId(), recipe.getCount(), recipe.getRemark(), recipe.getProductCode(), priority, sign,
                        (AppState.userId.length()>0 ? AppState.userId : "NULL"),
                        recipe.getOrderFlag());
            }
            if(AppState.orderResults != null) AppState.orderResults = null;
            AppState.orderResults = new ArrayList<>();
            int reCode = ServerDataReader.fetchTagDbReturnMsgs(sCommand + ext, AppState.orderResults, new RecipeResult());
            AppLog.logger.d("AndroidKTV", "Other Room Present return is " + reCode);
            AppState.orderMessage = "";
            if(reCode != 0)
            {
                if(AppState.orderResults.size() >0)
                {
                    for(int i=0; i<AppState.orderResults.size(); i++)
                    {
                    	AppState.orderMessage += AppState.orderResults.get(i).getMessage();
                    }
                }
                else
                	AppState.orderMessage = "\u8d60\u9001\u5931\u8d25!";
            }
            else
            {
                AppLog.logger.d("AndroidKTV", "\u589e\u9001\u6210\u529f");
                // Only tempDrinks is cleared; drinkOrder is left unchanged.
                AppState.tempDrinks.clear();
                retFlag = 1;
            }
         }
          
        return retFlag;
    }
}
