package com.pelmezo.androidktv.services;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.data.KeywordState;
import com.pelmezo.androidktv.model.ActorImage;
import com.pelmezo.androidktv.model.KeywordItem;
import com.pelmezo.androidktv.model.Media;
import com.pelmezo.androidktv.model.MediaItem;
import com.pelmezo.androidktv.order.OrderHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaListLoader
{
  /**
   * Copies every entry of AppState.mediaList into items as a new MediaItem and returns the
   * count; returns 0 without touching items when the list is null or empty. command and
   * paramInt are unused.
   */
  public static int collectMediaList(String command, List items, int paramInt)
  {
    int count = 0;
    if ((AppState.mediaList != null) && (AppState.mediaList.size() > 0))
    {
      int size = AppState.mediaList.size();
      for (int j = 0; j < size; j++)
      {
        MediaItem item = new MediaItem();
        item.setMediaId(((Media)AppState.mediaList.get(j)).getMediaId());
        item.setMediaNo(((Media)AppState.mediaList.get(j)).getMediaNo());
        item.setActorNames(((Media)AppState.mediaList.get(j)).getActorNames());
        item.setMediaName(((Media)AppState.mediaList.get(j)).getMediaName());
        item.setMediaType(((Media)AppState.mediaList.get(j)).getMediaType());
        item.setMediaFile(((Media)AppState.mediaList.get(j)).getMediaFile());
        items.add(item);
      }
      count = AppState.mediaList.size();
    }
    return count;
  }

  /**
   * Wraps each string in KeywordState.keywords as a KeywordItem appended to items; the return
   * value is the number of keywords, 0 when the array is null or empty.
   */
  public static int collectKeywordList(String command, List items, KeywordItem keywordItem)
  {
    int count;
    if ((KeywordState.keywords != null) && (KeywordState.keywords.length > 0))
    {
      count = KeywordState.keywords.length;
      for (int j = 0; j < count; j += 1)
      {
        KeywordItem item = new KeywordItem();
        item.setKeyword(KeywordState.keywords[j]);
        items.add(item);
      }
    }
    else
    {
      count = 0;
    }
    return count;
  }

  /**
   * Appends one page of AppState.actorList to items but returns the size of the whole list, so
   * callers get the total for paging rather than the page length.
   */
  public static int collectActorPage(String command, List items, ActorImage actorImage)
  {
    int total;
    if ((AppState.actorList != null) && (AppState.actorList.size() > 0))
    {
      String request = command.replaceAll("\r\n\r\n", " ");
      int begin = ((Integer)OrderHelper.matchFormat(request, "Actor_Begin:%d")).intValue();
      int num = ((Integer)OrderHelper.matchFormat(request, "Actor_Num:%d")).intValue();
      // The page is clipped to the list: with 10 actors, begin 8 and num 5 gives min(5, 10 - 8) =
      // 2 entries. A negative begin or count, or a begin past the end, gives an empty page.
      int pageLength = (begin < 0 || num < 0 || begin >= AppState.actorList.size()) ? 0 : Math.min(num, AppState.actorList.size() - begin);
      for (int n = 0; n < pageLength; n++)
      {
        items.add((ActorImage)AppState.actorList.get(begin + n));
      }
      total = AppState.actorList.size();
    }
    else
    {
      total = 0;
    }
    return total;
  }

  /**
   * Like collectActorPage, but for media: it can filter the list, and it returns the filtered
   * total rather than the page length.
   */
  public static int collectMediaPage(String command, List items, MediaItem mediaItem) 
  {
    String actorName = "NULL";
    ArrayList matches = new ArrayList();
    int total;
    if ((AppState.mediaList != null) && (AppState.mediaList.size() > 0))
    {
      String request = command.replaceAll("\r\n\r\n", " ");
      int begin = ((Integer)OrderHelper.matchFormat(request, "Media_Begin:%d")).intValue();
      int num = ((Integer)OrderHelper.matchFormat(request, "Media_Num:%d")).intValue();
      // Only when the current activity id is 5 is ActorName read from the request; otherwise actorName
      // stays "NULL" and nothing is filtered out.
      if (AppState.currentActivityId == 5)
        actorName = (String)OrderHelper.matchFormat(request, "ActorName:%s");
      total = AppState.mediaList.size();
      for (int k = 0; k < total; k++)
      {
        // with an actor name given, keep only media whose first actor matches it
        if (actorName.equals("NULL") || ((Media)AppState.mediaList.get(k)).getSingerName(0).equals(actorName))
          matches.add((Media)AppState.mediaList.get(k));
      }
      // Paging uses the filtered list, so Media_Begin counts positions within the matches, not
      // within AppState.mediaList.
      int pageLength = (begin < 0 || num < 0 || begin >= matches.size()) ? 0 : Math.min(num, matches.size() - begin);
      for (int n = 0; n < pageLength; n++)
      {
        MediaItem item = new MediaItem();
        item.setMediaId(((Media)matches.get(begin + n)).getMediaId());
        item.setMediaNo(((Media)matches.get(begin + n)).getMediaNo());
        item.setActorNames(((Media)matches.get(begin + n)).getActorNames());
        item.setMediaName(((Media)matches.get(begin + n)).getMediaName());
        item.setMediaType(((Media)matches.get(begin + n)).getMediaType());
        item.setMediaFile(((Media)matches.get(begin + n)).getMediaFile());
        items.add(item);
      }
      total = matches.size();
    }
    else
    {
      total = 0;
    }
    return total;
  }
  

  /**
   * Fetches three room settings for AppState.stbIp through ServerDataReader.fetchItemCount; each request
   * ends in a blank line ("\r\n\r\n") as the request format requires.
   */
  public static void loadRoomSettings()
  {
    String command = String.format("Get_DiscoShouldPassWord STB_IP:%s\r\n\r\n", AppState.stbIp);
    AppState.discoShouldPassword = ServerDataReader.fetchItemCount(command, "NULL", 0);
    command = String.format("Get_PassWordModel STB_IP:%s\r\n\r\n", AppState.stbIp);
    AppState.passwordModel = ServerDataReader.fetchItemCount(command, "NULL", 0);
    // passwordModel is kept within 0..3, and any reply outside that range falls back to 0.
    if ((AppState.passwordModel < 0) || (AppState.passwordModel > 3))
      AppState.passwordModel = 0;
    AppState.roomNeedShowDaoChang = ServerDataReader.fetchItemCount("GetRoomNeedShowDaoChang\r\n\r\n", "NULL", 0);
  }
}
