/*
 * Fetches lists of fixed-size binary records from a server over a fresh TCP connection per
 * request, and offers helpers for decoding the little-endian ints, floats and NUL-padded strings
 * inside those records. Every fetch follows the same path: connectAndSend opens the socket and
 * sends a text command line, readFully reads a 4-byte little-endian record count, readRecord fills
 * one fixed-length buffer per record, and each buffer goes to a model constructor. closeSocket
 * always ends the exchange. Connection state lives in the static AppState socket, inputStream and
 * writer fields, and the count lives in the static itemCount, so only one exchange can be in
 * flight at a time.
 */
package com.pelmezo.androidktv.services;

import android.util.Log;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.PresentInfo;
import com.pelmezo.androidktv.model.TagRecipeChannel;
import com.pelmezo.androidktv.model.TagRecipeInfo;
import com.pelmezo.androidktv.model.TagRecipeType;
import com.pelmezo.androidktv.model.DrinkInfo;
import com.pelmezo.androidktv.model.ServerInfo;
import com.pelmezo.androidktv.model.TagBookingDetail;
import com.pelmezo.androidktv.model.RoomInfo;
import com.pelmezo.androidktv.model.TagStaffDiscount;
import com.pelmezo.androidktv.model.PresentItem;
import com.pelmezo.androidktv.model.TagTaste;
import com.pelmezo.androidktv.model.TagConsumeInfo;
import com.pelmezo.androidktv.model.RecipeResult;
import com.pelmezo.androidktv.model.TagMemberInfo;
import com.pelmezo.androidktv.order.AppLog;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static-only class; each public fetch is a blocking network call, so it must not run on a thread
 * that cannot wait up to the timeout for connect and for each read.
 */
public class ServerDataReader {
    /**
     * Shared result of the most recent fetch; every fetch resets it to 0 first and returns it at
     * the end.
     */
    private static int itemCount = 0;
    private static int itemCount_total = 0;

    /**
     * Sends a command and, only when fileName is exactly "NULL" and type is 0, reads back a single
     * 4-byte count with no records after it. Unlike the list fetchers, a reply of -1 is returned
     * as -1 rather than turned into 0.
     */
    public static int fetchItemCount(String command, String fileName, int type) {
        itemCount = 0;
        byte[] buffer = new byte[4];

        try {
            connectAndSend(command, 3000);

            // For any other fileName or type the command is still sent, but no reply is read and 0
            // is returned; a null fileName throws here and takes the failure path below.
            if (fileName.equals("NULL") && type == 0) {
                readFully(buffer);
                itemCount = bytesToInt(buffer);
                Log.d("AndroidKTV", "itemCount:" + itemCount);
            }
            // The socket is closed on success here and again in the catch block, because this
            // method has no finally.
            closeSocket();
            return itemCount;
        } catch (Exception e) {
            Log.d("AndroidKTV", "get byte data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            e.printStackTrace();
            try {
                closeSocket();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            // On any failure, including connect or read timeouts, message 54 is posted to
            // BroadCastServer.handler and the result is 0.
            return 0;
        }
    }

    /**
     * Reads 60-byte records; for example, a count of 3 consumes 4 + 3 × 60 = 184 bytes after the
     * command is sent.
     */
    public static int fetchTagPresentOrDiscountInfos(String command, List<PresentInfo> presentInfos, PresentInfo presentInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[60];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            // A count of 0 or -1 means no records and is returned as 0 with the list untouched;
            // any other negative count skips the loop and is returned as it stands.
            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    // Inserting at index i places the new records, in arrival order, ahead of
                    // anything the caller's list already held. Records added before a mid-stream
                    // failure stay in the list.
                    presentInfos.add(i,new PresentInfo(infoByte));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            // The failure path, for connect errors, socket timeouts and EOFException from a short
            // stream, reports 0 even if some records were already added to the list.
            Log.d("AndroidKTV", "get TagPresentOrDiscountInfo data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                // Runs on success and on failure alike; if closing throws, message 54 is posted
                // and the count becomes 0, even after a fully successful read.
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange as fetchTagPresentOrDiscountInfos, with 68-byte records decoded by
     * TagRecipeChannel.
     */
    public static int fetchTagRecipeChannels(String command, List<TagRecipeChannel> tagRecipeChannels, TagRecipeChannel tagRecipeChannel) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[68];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagRecipeChannels.add(i,new TagRecipeChannel(infoByte));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagRecipeChannels data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 100-byte records, so a count of 2 reads 4 + 200 bytes.
     */
    public static int fetchTagRecipeInfos(String command, List<TagRecipeInfo> tagRecipeInfos, TagRecipeInfo tagRecipeInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[100];

        try {
            connectAndSend(command, 3000);

            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagRecipeInfos.add(i,new TagRecipeInfo(infoByte));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagRecipeInfo data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }


    /**
     * Same exchange with 68-byte records decoded by TagRecipeType.
     */
    public static int fetchTagRecipeTypes(String command, List<TagRecipeType> tagRecipeTypes, TagRecipeType tagRecipeType) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[68];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagRecipeTypes.add(i,new TagRecipeType(infoByte));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagRecipeTypes data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 156-byte records, each decoded into a DrinkInfo.
     */
    public static int fetchTagRecipes(String command, List<DrinkInfo> drinkInfos, DrinkInfo drinkInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[156];

        try {
            connectAndSend(command, 3000);



            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    drinkInfos.add(i,(new DrinkInfo(infoByte)));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagRecipes data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Reads 732-byte records, each decoded together with a new empty TagBookingDetail.
     */
    public static int fetchTagBookingInfos(String command, List<ServerInfo> serverInfos, ServerInfo serverInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[732];

        // Only this fetch holds AppState.lock for the whole exchange, so it cannot interleave with
        // other code that also synchronizes on that lock.
        synchronized (AppState.lock) {
            try {
                connectAndSend(command, 3000);
                readFully(buffer);
                itemCount = bytesToInt(buffer);

                if (itemCount != 0 && itemCount != -1) {
                    for (int i = 0; i < itemCount; i++) {
                        readRecord(infoByte);
                        serverInfos.add(i,new ServerInfo(infoByte, new TagBookingDetail()));
                    }
                } else {
                    itemCount = 0;
                }
            } catch (Exception e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                // Unlike the other fetchers, a failure clears the caller's whole list, including
                // entries it held before the call, so no partial result survives.
                serverInfos.clear();
                e.printStackTrace();
            } finally {
                try {
                    closeSocket();
                } catch (IOException e) {
                    BroadCastServer.handler.sendEmptyMessage(54);
                    itemCount = 0;
                    serverInfos.clear();
                    e.printStackTrace();
                }
            }
            return itemCount;
        }
    }

    /**
     * Same exchange with 64-byte records decoded by RoomInfo.
     */
    public static int fetchTagStaffBookingRoomInfos(String command, List<RoomInfo> roomInfos, RoomInfo roomInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[64];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if ((itemCount != 0) && (itemCount != -1)) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    roomInfos.add(i,new RoomInfo(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagStaffBookingRoomInfo data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 8-byte records; a count of 5 reads 4 + 40 bytes.
     */
    public static int fetchTagStaffDiscounts(String command, List<TagStaffDiscount> tagStaffDiscounts, TagStaffDiscount tagStaffDiscount) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[8];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagStaffDiscounts.add(i,new TagStaffDiscount(infoByte));
                }
            } else {
                itemCount = 0;
            }

        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagStaffDiscount data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }

        return itemCount;
    }

    /**
     * Same exchange with 172-byte records decoded by PresentItem.
     */
    public static int fetchTagTaoCanOrPeiSongDetails(String command,
                                                     List<PresentItem> presentItems, PresentItem presentItem) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[172];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    presentItems.add(i,new PresentItem(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagTaoCanOrPeiSongDetails data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }

        return itemCount;
    }

    /**
     * Same exchange with 64-byte records decoded by TagTaste.
     */
    public static int fetchTagTastes(String command,
                                     List<TagTaste> tagTastes, TagTaste tagTaste) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[64];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagTastes.add(i,new TagTaste(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get Tagtaste data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }

        return itemCount;
    }

    /**
     * Fills the same PresentItem type as fetchTagTaoCanOrPeiSongDetails, but the records here are
     * 156 bytes long instead of 172, so the buffer size must match the command being sent.
     */
    public static int fetchTagAutoPresentDetails(String command,
                                                 List<PresentItem> presentItems, PresentItem presentItem) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[156];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    presentItems.add(i, new PresentItem(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagAutoPresentDetails data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 1080-byte records decoded by TagConsumeInfo.
     */
    public static int fetchTagConsumeInfos(String command, List<TagConsumeInfo> tagConsumeInfos, TagConsumeInfo tagConsumeInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[1080];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);
            // Logs the raw count through AppLog as well, before 0 or -1 is normalized.
            AppLog.logger.d("AndroidKTV", "HHHH:"+itemCount);
            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagConsumeInfos.add(i,new TagConsumeInfo(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagConsumeInfos data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 64-byte records decoded by RecipeResult, but the failure result differs
     * from the other fetchers.
     */
    public static int fetchTagDbReturnMsgs(String command,
                                           List<RecipeResult> recipeResults, RecipeResult recipeResult) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[64];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    recipeResults.add(i,new RecipeResult(infoByte));
                }
            } else {
                // A server reply of -1 still becomes 0 here; only a local failure yields -1.
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagDBReturnMsg data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            // no answer: not 0, which would read as an order taken
            itemCount = -1;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                // Unlike the other fetchers, a close failure leaves the count as it was, so a
                // successful read or a -1 from the catch block is kept.
                BroadCastServer.handler.sendEmptyMessage(54);
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    /**
     * Same exchange with 640-byte records decoded by TagMemberInfo.
     */
    public static int fetchTagMemberInfos(String command,
                                          List<TagMemberInfo> tagMemberInfos, TagMemberInfo tagMemberInfo) {
        itemCount = 0;
        byte[] buffer = new byte[4];
        byte[] infoByte = new byte[640];

        try {
            connectAndSend(command, 3000);
            readFully(buffer);
            itemCount = bytesToInt(buffer);

            if (itemCount != 0 && itemCount != -1) {
                for (int i = 0; i < itemCount; i++) {
                    readRecord(infoByte);
                    tagMemberInfos.add(i,new TagMemberInfo(infoByte));
                }
            } else {
                itemCount = 0;
            }
        } catch (Exception e) {
            Log.d("AndroidKTV", "get TagMemberInfos data errror!!\n");
            BroadCastServer.handler.sendEmptyMessage(54);
            itemCount = 0;
            e.printStackTrace();
        } finally {
            try {
                closeSocket();
            } catch (IOException e) {
                BroadCastServer.handler.sendEmptyMessage(54);
                itemCount = 0;
                e.printStackTrace();
            }
        }
        return itemCount;
    }

    // Reads until the buffer is full; fails if the stream ends first.
    public static int readFully(byte[] buf) throws IOException {
        int offset = 0;
        int left = buf.length;
        int n;

        // left is fixed at buf.length, so the loop always asks for the rest of the buffer; a read
        // timeout set by connectAndSend surfaces as an exception from read.
        while (offset < left) {
            n = AppState.inputStream.read(buf, offset, left - offset);
            // A return of 0 is treated like end of stream, so the loop cannot spin without making
            // progress.
            if (n <= 0) {
                throw new EOFException();
            }
            offset += n;
        }
        // Returns the buffer length, which equals the bytes read whenever no exception was thrown.
        return left;
    }

    // Reads one whole record; fails if the stream ends before the buffer is full.
    private static void readRecord(byte[] buf) throws IOException {
        int offset = 0;
        while (offset < buf.length) {
            int n = AppState.inputStream.read(buf, offset, buf.length - offset);
            // Only -1 ends the loop with an error; partial reads are added up until the record is
            // complete.
            if (n < 0) {
                throw new EOFException();
            }
            offset += n;
        }
    }

    // Little-endian int at the given offset.
    public static int bytesToIntAt(byte[] bytes, int offset) {
        // Masks each byte with 0xFF so sign extension cannot leak into the higher bits; for
        // example, bytes 02 01 00 00 give 0x0102 = 258. The offset must leave four bytes in the
        // array, or indexing throws.
        return (bytes[(offset + 3)] & 0xFF) << 24
                | (bytes[(offset + 2)] & 0xFF) << 16
                | (bytes[(offset + 1)] & 0xFF) << 8 | bytes[offset] & 0xFF;
    }

    public static String trimAtNull(String in) {
        int index = in.indexOf(0);
        if (index != -1) {
            return in.substring(0, index);
        }
        return in;
    }

    /**
     * Does nothing when no socket is open, so it can be called from both a catch and a finally.
     * Otherwise it shuts down both directions, closes the stream and the writer, and clears the
     * shared fields so the next connectAndSend starts fresh.
     */
    public static void closeSocket() throws IOException {
        if (AppState.socket != null) {
            try {
                // If any shutdown or close throws, the finally still closes the socket and nulls
                // it, and the IOException reaches the caller.
                AppState.socket.shutdownInput();
                AppState.socket.shutdownOutput();
                AppState.inputStream.close();
                AppState.inputStream = null;
                AppState.writer.close();
                AppState.writer = null;
            } finally {
                AppState.socket.close();
                AppState.socket = null;
            }
        }
    }

    /**
     * Opens a new socket to AppState.serverHost on port 8899, stores it and its streams in
     * AppState, and sends the command as one text line. It returns true or throws; the caller must
     * call closeSocket afterwards, because nothing else releases the connection.
     */
    public static boolean connectAndSend(String command, int timeout)
            throws IOException {
        // The previous socket reference is overwritten, so any earlier connection must already
        // have been closed.
        AppState.socket = new Socket();
        AppState.socket.connect(
                new InetSocketAddress(AppState.serverHost, 8899), timeout);
        AppState.inputStream = AppState.socket.getInputStream();
        // The same timeout, in milliseconds, bounds every later read, so a silent server makes
        // readFully or readRecord throw instead of blocking forever.
        AppState.socket.setSoTimeout(timeout);
        // Uses the platform default charset and enables autoflush, so println sends the bytes at
        // once.
        AppState.writer = new PrintWriter(new BufferedWriter(
                new OutputStreamWriter(AppState.socket.getOutputStream())), true);
        // println ends the command with the platform line separator, which the server reads as the
        // end of the request.
        AppState.writer.println(command);
        AppState.writer.flush();

        return true;
    }

    // Little-endian float at the given offset.
    public static float bytesToFloatAt(byte[] bytes, int offset) {
        // Reverses the four bytes because ByteBuffer reads big-endian by default; for example, 00
        // 00 80 3F becomes 3F 80 00 00, which is the IEEE 754 float 1.0.
        byte[] buffer = new byte[4];
        for (int i = 0; i < 4; i++) {
            buffer[i] = bytes[(offset + 3 - i)];
        }
        return ByteBuffer.wrap(buffer).asFloatBuffer().get();
    }

    /**
     * Same little-endian decoding as bytesToIntAt at offset 0; it is used for the leading count,
     * where FF FF FF FF gives -1.
     */
    public static int bytesToInt(byte[] bytes) {
        return (bytes[3] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16
                | (bytes[1] & 0xFF) << 8 | bytes[0] & 0xFF;
    }
}
