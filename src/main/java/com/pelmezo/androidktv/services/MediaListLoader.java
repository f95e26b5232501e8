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
   * Copies every entry of AppState.mediaList into paramList as a new MediaItem and returns the
   * count; returns 0 without touching paramList when the list is null or empty. paramString and
   * paramInt are unused.
   */
  public static int collectMediaList(String paramString, List paramList, int paramInt)
  {
    int i = 0;
    if ((AppState.mediaList != null) && (AppState.mediaList.size() > 0))
    {
      int k = AppState.mediaList.size();
      for (int j = 0; j < k; j++)
      {
        MediaItem localMediaItem = new MediaItem();
        localMediaItem.setMediaId(((Media)AppState.mediaList.get(j)).getMediaId());
        localMediaItem.setMediaNo(((Media)AppState.mediaList.get(j)).getMediaNo());
        localMediaItem.setActorNames(((Media)AppState.mediaList.get(j)).getActorNames());
        localMediaItem.setMediaName(((Media)AppState.mediaList.get(j)).getMediaName());
        localMediaItem.setMediaType(((Media)AppState.mediaList.get(j)).getMediaType());
        localMediaItem.setMediaFile(((Media)AppState.mediaList.get(j)).getMediaFile());
        paramList.add(localMediaItem);
      }
      i = AppState.mediaList.size();
    }
    return i;
  }

  /**
   * Wraps each string in KeywordState.keywords as a KeywordItem appended to paramList; the return
   * value is the number of keywords, 0 when the array is null or empty.
   */
  public static int collectKeywordList(String paramString, List paramList, KeywordItem paramKeywordItem)
  {
    int i;
    if ((KeywordState.keywords != null) && (KeywordState.keywords.length > 0))
    {
      i = KeywordState.keywords.length;
      for (int j = 0; j < i; j += 1)
      {
        KeywordItem localKeywordItem = new KeywordItem();
        localKeywordItem.setKeyword(KeywordState.keywords[j]);
        paramList.add(localKeywordItem);
      }
    }
    else
    {
      i = 0;
    }
    return i;
  }

  /**
   * Appends one page of AppState.actorList to paramList but returns the size of the whole list, so
   * callers get the total for paging rather than the page length.
   */
  public static int collectActorPage(String paramString, List paramList, ActorImage paramActorImage)
  {
    int m;
    if ((AppState.actorList != null) && (AppState.actorList.size() > 0))
    {
      String str = paramString.replaceAll("\r\n\r\n", " ");
      int i = ((Integer)OrderHelper.matchFormat(str, "Actor_Begin:%d")).intValue();
      int j = ((Integer)OrderHelper.matchFormat(str, "Actor_Num:%d")).intValue();
      // The page is clipped to the list: with 10 actors, begin 8 and num 5 gives min(5, 10 - 8) =
      // 2 entries. A negative begin or count, or a begin past the end, gives an empty page.
      int k = (i < 0 || j < 0 || i >= AppState.actorList.size()) ? 0 : Math.min(j, AppState.actorList.size() - i);
      for (int n = 0; n < k; n++)
      {
        new ActorImage();
        paramList.add((ActorImage)AppState.actorList.get(i + n));
      }
      m = AppState.actorList.size();
    }
    else
    {
      m = 0;
    }
    return m;
  }

  /**
   * Like collectActorPage, but for media: it can filter the list, and it returns the filtered
   * total rather than the page length.
   */
  public static int collectMediaPage(String paramString, List paramList, MediaItem paramMediaItem) 
  {
    String str = "NULL";
    ArrayList a = new ArrayList();
    int m;
    if ((AppState.mediaList != null) && (AppState.mediaList.size() > 0))
    {
      String request = paramString.replaceAll("\r\n\r\n", " ");
      int i = ((Integer)OrderHelper.matchFormat(request, "Media_Begin:%d")).intValue();
      int j = ((Integer)OrderHelper.matchFormat(request, "Media_Num:%d")).intValue();
      // Only when the current activity id is 5 is ActorName read from the request; otherwise str
      // stays "NULL" and nothing is filtered out.
      if (AppState.currentActivityId == 5)
        str = (String)OrderHelper.matchFormat(request, "ActorName:%s");
      m = AppState.mediaList.size();
      for (int k = 0; k < m; k++)
      {
        // with an actor name given, keep only media whose first actor matches it
        if (str.equals("NULL") || ((Media)AppState.mediaList.get(k)).getSingerName(0).equals(str))
          a.add((Media)AppState.mediaList.get(k));
      }
      // Paging uses the filtered list a, so Media_Begin counts positions within the matches, not
      // within AppState.mediaList.
      int k = (i < 0 || j < 0 || i >= a.size()) ? 0 : Math.min(j, a.size() - i);
      for (int n = 0; n < k; n++)
      {
        MediaItem localMediaItem = new MediaItem();
        localMediaItem.setMediaId(((Media)a.get(i + n)).getMediaId());
        localMediaItem.setMediaNo(((Media)a.get(i + n)).getMediaNo());
        localMediaItem.setActorNames(((Media)a.get(i + n)).getActorNames());
        localMediaItem.setMediaName(((Media)a.get(i + n)).getMediaName());
        localMediaItem.setMediaType(((Media)a.get(i + n)).getMediaType());
        localMediaItem.setMediaFile(((Media)a.get(i + n)).getMediaFile());
        paramList.add(localMediaItem);
      }
      m = a.size();
    }
    else
    {
      m = 0;
    }
    return m;
  }
  

  /**
   * Fetches three room settings for AppState.stbIp through ServerDataReader.fetchItemCount; each request
   * ends in a blank line ("\r\n\r\n") as the request format requires.
   */
  public static void loadRoomSettings()
  {
    String str = String.format("Get_DiscoShouldPassWord STB_IP:%s\r\n\r\n", new Object[] { AppState.stbIp });
    AppState.discoShouldPassword = ServerDataReader.fetchItemCount(str, "NULL", 0);
    str = String.format("Get_PassWordModel STB_IP:%s\r\n\r\n", new Object[] { AppState.stbIp });
    AppState.passwordModel = ServerDataReader.fetchItemCount(str, "NULL", 0);
    // passwordModel is kept within 0..3, and any reply outside that range falls back to 0.
    if ((AppState.passwordModel < 0) || (AppState.passwordModel > 3))
      AppState.passwordModel = 0;
    AppState.roomNeedShowDaoChang = ServerDataReader.fetchItemCount("GetRoomNeedShowDaoChang\r\n\r\n", "NULL", 0);
  }
}
