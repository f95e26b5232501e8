/*
 * KtvStandIn: a stand-in for the three outside hosts the KTV pad app talks to, none of which is
 * available here:
 *   - the venue's data server (TCP 8899): one command line in (UTF-8, as the app's writer sends it),
 *     little-endian binary records out (text GBK);
 *   - the room's set-top box (STB, UDP 9901): playback commands in, "STBCMD:" state pushes out to
 *     the registered pad at the pad port (UDP 9902);
 *   - server discovery (UDP 9903): any probe is answered with the server's name.
 * Every answer is computed from the data file (stubs/ktv-data.txt) and the request's parameters.
 * Run: java stubs/server/standin/KtvStandIn.java stubs/ktv-data.txt   (prints "KtvStandIn ready")
 * Tests: KtvStandIn.start(dataFile, dataPort, stbPort, padPort, discoveryPort) ... stop().
 * JDK only, Java 17.
 */
package standin;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KtvStandIn {
    static final Charset GBK = Charset.forName("GBK");

    record Recipe(int id, int type, String name, float price, String unit, int kind, int autoPresent,
                  String pinyin, int productCode, int comboFlag, int addProductCode, String tag) {}
    record Song(int id, int type, int group, String serial, String name, String singer1, String singer2,
                int language, int theme, int ageDays, boolean isNew, String file) {}

    // ---- data from the file ----
    private final Map<String, List<String[]>> rows = new HashMap<>();
    private final Map<Integer, Recipe> recipes = new LinkedHashMap<>();
    private final Map<Integer, Song> songs = new LinkedHashMap<>();

    // ---- mutable state (guarded by this) ----
    private final List<String> orders = new ArrayList<>();
    private final List<Integer> playlist = new ArrayList<>();
    private boolean paused, muted;
    private int singMode = 0, volume = 50, tone = 0, mic = 50;
    private InetAddress pad;            // registered pad, null until " 1:" arrives

    private final int padPort;
    private boolean echo;               // print accepted orders (main only)
    private ServerSocket dataSocket;
    private DatagramSocket stbSocket, discoverySocket;
    private final List<Thread> threads = new ArrayList<>();

    private KtvStandIn(String dataFile, int padPort) throws IOException {
        this.padPort = padPort;
        for (String line : Files.readAllLines(Path.of(dataFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        for (String[] f : rows("recipe"))
            recipes.put(n(f[1]), new Recipe(n(f[1]), n(f[2]), f[3], Float.parseFloat(f[4]), f[5], n(f[6]), n(f[7]),
                    f[8], f.length > 9 ? n(f[9]) : n(f[1]), f.length > 10 ? n(f[10]) : 0,
                    f.length > 11 ? n(f[11]) : 0, f.length > 12 ? f[12] : ""));
        for (String[] f : rows("song"))
            songs.put(n(f[1]), new Song(n(f[1]), n(f[2]), n(f[3]), f[4], f[5], f[6], f[7], n(f[8]), n(f[9]),
                    n(f[10]), n(f[11]) == 1, f.length > 12 ? f[12] : f[4] + ".mpg"));
        for (String[] f : rows("playlist"))
            for (String id : f[1].split(";")) if (!id.isBlank()) playlist.add(n(id));
    }

    public static KtvStandIn start(String dataFile, int dataPort, int stbPort, int padPort, int discoveryPort) {
        KtvStandIn k = null;
        try {
            k = new KtvStandIn(dataFile, padPort);
            k.dataSocket = new ServerSocket();
            k.dataSocket.setReuseAddress(true);
            k.dataSocket.bind(new InetSocketAddress(dataPort));
            k.stbSocket = new DatagramSocket(new InetSocketAddress(stbPort));
            k.discoverySocket = new DatagramSocket(new InetSocketAddress(discoveryPort));
            k.threads.add(daemon(k::acceptLoop, "ktv-data"));
            k.threads.add(daemon(k::stbLoop, "ktv-stb"));
            k.threads.add(daemon(k::discoveryLoop, "ktv-discovery"));
            return k;
        } catch (IOException e) {
            if (k != null) k.stop();
            throw new UncheckedIOException(e);
        }
    }

    /** Closes all sockets and waits for the listener threads, so the ports are free on return. */
    public void stop() {
        try { if (dataSocket != null) dataSocket.close(); } catch (IOException ignored) {}
        if (stbSocket != null) stbSocket.close();
        if (discoverySocket != null) discoverySocket.close();
        for (Thread t : threads) try { t.join(2000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void main(String[] args) throws Exception {
        KtvStandIn k = start(args.length > 0 ? args[0] : "stubs/ktv-data.txt", 8899, 9901, 9902, 9903);
        k.echo = true;
        System.out.println("KtvStandIn ready");
        Thread.currentThread().join();   // serve until killed
    }

    // ---- read accessors for tests ----
    public synchronized List<String> orders() { return new ArrayList<>(orders); }
    public synchronized List<Integer> playlist() { return new ArrayList<>(playlist); }
    public synchronized boolean paused() { return paused; }

    // =============================== data server (TCP) ===============================

    private void acceptLoop() {
        while (!dataSocket.isClosed()) {
            try {
                Socket s = dataSocket.accept();
                daemon(() -> serve(s), "ktv-data-conn");
            } catch (IOException e) { /* closed by stop() or a failed accept */ }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(3000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1 && b != '\n'; ) line.write(b);
            OutputStream out = s.getOutputStream();
            out.write(answer(line.toString(StandardCharsets.UTF_8).trim()));
            out.flush();
        } catch (IOException ignored) {}
    }

    /** Computes the whole binary answer to one command line. */
    byte[] answer(String line) {
        String details = null;
        int d = line.indexOf("RecipeDetails:");
        if (d >= 0) { details = line.substring(d + "RecipeDetails:".length()).trim(); line = line.substring(0, d); }
        String[] words = line.trim().split("\\s+");
        String cmd = words[0];
        Map<String, String> p = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            int c = words[i].indexOf(':');
            if (c > 0) p.put(words[i].substring(0, c), words[i].substring(c + 1));
        }
        List<Rec> out = new ArrayList<>();
        switch (cmd) {
            case "Lookup_RecipeChannels" -> rows("channel").forEach(f -> out.add(new Rec(68).i(0, n(f[1])).s(4, 64, f[2])));
            case "Lookup_RecipeTypes" -> rows("type").stream().filter(f -> n(f[2]) == num(p, "RecipeChannelID"))
                    .forEach(f -> out.add(new Rec(68).i(0, n(f[1])).s(4, 64, f[3])));
            case "Lookup_Recipes" -> {
                String search = p.getOrDefault("Search", "").toLowerCase();
                if (search.equals("null")) search = "";
                for (Recipe r : recipes.values())
                    if (r.type() == num(p, "RecipeType_ID") && r.pinyin().toLowerCase().startsWith(search))
                        out.add(new Rec(156).i(0, r.id()).f(4, r.price()).i(8, r.kind()).i(12, r.productCode())
                                .i(16, r.autoPresent()).i(20, r.comboFlag()).i(24, r.addProductCode())
                                .s(28, 64, r.name()).s(92, 16, r.unit()).s(108, 48, r.tag()));
            }
            case "StaffBookingRoomInfo" -> rows("room").stream().filter(f -> f[3].equals(p.get("StaffNo")))
                    .forEach(f -> out.add(new Rec(64).s(0, 32, f[1]).s(32, 32, f[2])));
            case "PresentOrDiscountInfo" -> rows("roominfo").stream().filter(f -> f[1].equals(p.get("RoomIpAddress")))
                    .forEach(f -> out.add(new Rec(60).s(0, 16, f[2]).f(16, Float.parseFloat(f[3])).i(20, n(f[4]))
                            .i(24, n(f[5])).f(28, Float.parseFloat(f[6])).s(32, 28, f[7])));
            case "Lookup_Tastes" -> rows("taste").stream()
                    .filter(f -> f[1].equals("*") || n(f[1]) == num(p, "RecipeID"))
                    .forEach(f -> out.add(new Rec(64).s(0, 64, f[2])));
            case "Lookup_TaoCanOrPeiSongDetails" -> rows("addon").stream().filter(f -> n(f[1]) == num(p, "RecipeID"))
                    .forEach(f -> out.add(item(172, n(f[2]), n(f[1]), n(f[3]), f.length > 4 ? Float.parseFloat(f[4]) : 0)));
            case "Lookup_AutoPresentDetails" -> {
                for (String[] f : rows("present")) {
                    int count = num(p, "Quantity") / Math.max(1, n(f[2])) * n(f[4]);
                    if (n(f[1]) == num(p, "RecipeID") && count > 0) out.add(item(156, n(f[3]), n(f[1]), count, 0));
                }
            }
            case "Order_Recipe" -> { return order(details == null ? "" : details); }
            case "Lookup_MediaLanguageID" -> rows("language").forEach(f -> out.add(new Rec(36).i(0, n(f[1])).s(4, 32, f[2])));
            case "Lookup_MediaTypeID" -> rows("theme").forEach(f -> out.add(new Rec(36).i(0, n(f[1])).s(4, 32, f[2])));
            case "Lookup_MediaActorID" -> songs.values().stream().map(Song::singer1).distinct()
                    .forEach(a -> out.add(new Rec(36).i(0, out.size() + 1).s(4, 32, a)));
            case "NEW3DSequence_Media" -> {
                int days = num(p, "DayNum"), lang = num(p, "LanguageID"), theme = num(p, "Type_ID");
                String actor = p.getOrDefault("ActorName", "NULL");
                List<Song> hits = songs.values().stream()
                        .filter(s -> days <= 0 || s.ageDays() <= days)
                        .filter(s -> num(p, "IsNewSong") != 1 || s.isNew())
                        .filter(s -> lang <= 0 || s.language() == lang)
                        .filter(s -> theme <= 0 || s.theme() == theme)
                        .filter(s -> actor.equals("NULL") || actor.isEmpty() || s.singer1().equals(actor))
                        .skip(Math.max(0, num(p, "Media_Begin")))
                        .limit(p.containsKey("Media_Num") && num(p, "Media_Num") >= 0 ? num(p, "Media_Num") : Long.MAX_VALUE)
                        .limit(num(p, "Page_Count") > 0 ? num(p, "Page_Count") : Long.MAX_VALUE)
                        .toList();
                hits.forEach(s -> out.add(media(s)));
            }
            case "GetStandby_Medias" -> playlist().stream().map(songs::get).filter(Objects::nonNull)
                    .forEach(s -> out.add(media(s)));
            case "Lookup_MemberInfos" -> rows("member").stream().filter(f -> f[1].equals(p.get("MemberNo")))
                    .forEach(f -> out.add(new Rec(640).s(0, 32, f[1]).s(32, 32, f[2]).s(64, 32, f[3])));
            default -> {
                if (cmd.startsWith("Get")) return le(setting(cmd.replaceFirst("^Get_?", "")));
            }
        }
        return records(out);
    }

    /** Order_Recipe: checks every "id,count,remark,productCode,priority,sign,owner,orderFlag|" record. */
    private byte[] order(String details) {
        List<Rec> bad = new ArrayList<>();
        List<String> recs = Arrays.stream(details.split("\\|")).filter(r -> !r.isBlank()).toList();
        if (recs.isEmpty()) bad.add(result("没有菜品"));
        for (String r : recs) {
            String[] f = r.split(",", -1);
            try {
                if (f.length != 8) throw new NumberFormatException();
                int id = Integer.parseInt(f[0].trim()), count = Integer.parseInt(f[1].trim());
                for (int i : new int[] {3, 4, 5, 7}) Integer.parseInt(f[i].trim());
                if (!recipes.containsKey(id)) bad.add(result("菜品不存在:" + id));
                else if (count <= 0) bad.add(result("数量错误:" + id));
            } catch (NumberFormatException e) {
                bad.add(result("格式错误"));
            }
        }
        if (!bad.isEmpty()) return records(bad);
        synchronized (this) { orders.add(details); }
        if (echo) System.out.println(details);
        return le(0);
    }

    private Rec result(String message) { return new Rec(64).i(0, 1).s(4, 60, message); }

    private Rec item(int size, int recipeId, int parentId, int count, float price) {
        Recipe r = recipes.get(recipeId);
        Rec rec = new Rec(size).i(0, recipeId).i(4, parentId).i(12, count).f(16, price);
        return r == null ? rec : rec.i(8, r.addProductCode()).i(20, r.productCode())
                .s(24, 64, r.name()).s(88, 16, r.unit()).s(104, 52, r.tag());
    }

    private Rec media(Song s) {
        return new Rec(200).i(0, s.id()).i(4, s.type()).i(8, s.group()).s(12, 16, s.serial()).s(28, 64, s.name())
                .s(92, 32, s.singer1()).s(124, 32, s.singer2()).s(156, 44, s.file());
    }

    private int setting(String name) {
        return rows("setting").stream().filter(f -> f[1].equals(name)).mapToInt(f -> n(f[2])).findFirst().orElse(0);
    }

    /** One fixed-size little-endian record; text fields GBK, NUL-padded, truncated to their width. */
    static final class Rec {
        final ByteBuffer b;
        Rec(int size) { b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN); }
        Rec i(int off, int v) { b.putInt(off, v); return this; }
        Rec f(int off, float v) { b.putFloat(off, v); return this; }
        Rec s(int off, int width, String text) {
            byte[] t = text.getBytes(GBK);
            while (t.length > width) { text = text.substring(0, text.length() - 1); t = text.getBytes(GBK); }
            b.put(off, t);
            return this;
        }
    }

    static byte[] records(List<Rec> recs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(le(recs.size()));
        recs.forEach(r -> out.writeBytes(r.b.array()));
        return out.toByteArray();
    }

    static byte[] le(int v) { return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array(); }

    // =============================== set-top box (UDP) ===============================

    private void stbLoop() {
        byte[] buf = new byte[2048];
        while (!stbSocket.isClosed()) {
            try {
                DatagramPacket pk = new DatagramPacket(buf, buf.length);
                stbSocket.receive(pk);
                for (String push : stb(new String(pk.getData(), 0, pk.getLength(), GBK), pk.getAddress())) send(push);
            } catch (IOException e) { /* closed by stop() */ }
              catch (RuntimeException e) { /* malformed command: ignore it */ }
        }
    }

    /** Applies one STB command and returns the pushes it causes. */
    synchronized List<String> stb(String text, InetAddress from) {
        int id = Integer.parseInt(text.substring(0, text.indexOf(':')).trim());
        int up = key(text, "ModfiyType", key(text, "ToneType", 0));
        List<String> pushes = new ArrayList<>();
        switch (id) {
            case 1 -> pad = from;
            case 0 -> {
                int song = key(text, "nInSongID", -1);
                if (Pattern.compile("(?m)^\\s*sSort:yes").matcher(text).find() && !playlist.isEmpty()) playlist.add(1, song);
                else playlist.add(song);
            }
            case 3 -> {
                int index = key(text, "nIndex", -1), to = key(text, "nNewIndex", -1);
                if (index >= 0 && index < playlist.size() && to >= 0)
                    playlist.add(Math.min(to, playlist.size() - 1), playlist.remove(index));
            }
            case 4 -> {
                int i = key(text, "nIndex", -1);
                if (i >= 0 && i < playlist.size()) playlist.remove(i);
            }
            case 5 -> { if (!playlist.isEmpty()) playlist.remove(0); paused = false; }
            case 6 -> paused = false;
            case 7 -> paused = !paused;
            case 9 -> singMode = singMode == 0 ? 3 : 0;
            case 11 -> muted = !muted;
            case 13 -> volume = clamp(volume + (up == 1 ? 1 : -1), 0, 100);
            case 15 -> tone = clamp(tone + (up == 1 ? 1 : -1), -5, 5);
            case 19 -> mic = clamp(mic + (up == 1 ? 1 : -1), 0, 100);
            default -> { return pushes; }
        }
        switch (id) {
            case 0, 1, 3, 4, 5 -> {
                StringJoiner ids = new StringJoiner(";");
                playlist.forEach(s -> ids.add(String.valueOf(s)));
                pushes.add(push(1, "PackIndex:0 Total:1 SongList:" + ids));
                if (id == 5) pushes.add(push(7, "Pause:0"));
                if (id == 1) for (int s : new int[] {7, 9, 11, 13, 15, 19}) pushes.add(state(s));
            }
            default -> pushes.add(state(id == 6 ? 7 : id));
        }
        return pushes;
    }

    /** The push that tells the pad one part of the box's state. */
    private String state(int id) {
        return switch (id) {
            case 7 -> push(7, "Pause:" + (paused ? 1 : 0));
            case 9 -> push(9, "YBC:" + singMode);
            case 11 -> push(11, "Mute:" + (muted ? 1 : 0));
            case 13 -> push(13, "VOL:" + volume);
            case 15 -> push(15, "TONE:" + tone);
            default -> push(19, "MIC:" + mic);
        };
    }

    private static String push(int id, String body) { return String.format("STBCMD:%2d %s", id, body); }

    private void send(String push) throws IOException {
        InetAddress to;
        synchronized (this) { to = pad; }
        if (to == null) return;                       // nobody registered yet
        byte[] data = push.getBytes(GBK);
        stbSocket.send(new DatagramPacket(data, data.length, to, padPort));
    }

    /** Integer value of "Key:value" in a command (key at start, after whitespace or ':'). */
    private static int key(String text, String key, int def) {
        Matcher m = Pattern.compile("(?:^|[\\s:])" + key + ":\\s*(-?\\d+)").matcher(text);
        return m.find() ? Integer.parseInt(m.group(1)) : def;
    }

    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    // =============================== discovery (UDP) ===============================

    private void discoveryLoop() {
        byte[] buf = new byte[512];
        byte[] name = rows("server").stream().map(f -> f[1]).findFirst().orElse("KTV-Server").getBytes(GBK);
        while (!discoverySocket.isClosed()) {
            try {
                DatagramPacket pk = new DatagramPacket(buf, buf.length);
                discoverySocket.receive(pk);
                discoverySocket.send(new DatagramPacket(name, name.length, pk.getSocketAddress()));
            } catch (IOException e) { /* closed by stop() */ }
        }
    }

    // =============================== helpers ===============================

    private List<String[]> rows(String kind) { return rows.getOrDefault(kind, List.of()); }

    private static int n(String s) { return Integer.parseInt(s.trim()); }

    private static int num(Map<String, String> p, String key) {
        try { return Integer.parseInt(p.getOrDefault(key, "0").trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
