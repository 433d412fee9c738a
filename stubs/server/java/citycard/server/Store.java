package citycard.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the city-card backend's database: members, verification codes, cards and their accounts,
 * orders, transactions, messages, plus the reference data a real server already holds (stations, buses,
 * products, the current app version, the issued cards). Everything lives in memory.
 */
class Store {

    static class Member {
        String memopenid, mobilephone, loginpasswd, custname = "", idno = "", idtype = "", certifylevel = "";
        String ifranking = "Y";
        String qrcodeaccno = "";     // QR-code account, "" until userInfoReg
        long qrbal;
        String faceStatus = "";      // "" no face registered; "1" normal, "3" disabled, ...
        int faceBytes;
        List<Msg> msgs = new ArrayList<>();
    }

    static class Code {
        String authcode, mobilephone, usage, code;
        long expires;
        boolean used;
    }

    static class Card {
        String cardno, cardtype = "0010", cardtypedesc = "内部消费卡", status = "A", statusdesc = "正常";
        long crdbalance = 1000;
        String owner;                // memopenid of the member who bound it
        String maincardno;           // set when it is a sub-card
        Map<String, Account> accounts = new LinkedHashMap<>();
    }

    static class Account {
        String acctype, accstatus = "1", pin;
        long accbal;
    }

    static class Order {
        String ordid, memopenid, ordtype, paytype, acctype = "", cardno = "", transtype = "", cardbal = "";
        long ordamt;
        String ordstate = "0";       // 0 unpaid, 1 paid not fulfilled, 2 done
        String ordtxndate, ordtxntime, txndate = "", txntime = "";
        // bus ticket
        Bus bus;
        String busdate = "", pass = "";
        int seats;
        // NFC load round (protocol 4)
        int step;                    // the reqseq expected next
        String amtHex, rnd, balBefore, seqBefore, ldate, ltime;
        boolean creditIssued;        // CREDIT FOR LOAD sent, tac not yet seen
    }

    static class Txn {
        String ordid, memopenid, cardno = "", groupid, acctype = "", txncode, txndesc, txndate, txntime;
        long txnamt, afteramt;
    }

    static class Msg {
        String msgkey, msgtitle, reccrttime, msgalert, msgreadflag = "0";
    }

    static class Station {
        String id, name, inputCode, area;
        Station(String id, String name, String inputCode, String area) {
            this.id = id; this.name = name; this.inputCode = inputCode; this.area = area;
        }
    }

    static class Bus {
        String busId, startTime, routeId;
        Station to;
        int fullPrice, halfPrice, totalSeat, mileage;
        Bus(String busId, String startTime, Station to, int fullPrice, int mileage) {
            this.busId = busId; this.startTime = startTime; this.to = to; this.fullPrice = fullPrice;
            this.halfPrice = (fullPrice + 1) / 2; this.totalSeat = 45; this.mileage = mileage;
            this.routeId = "R" + to.id;
        }
    }

    static final String INSTID = "31048800", MCHNTID = "310488000000001", TERM = "000000000001";
    static final String SELL_STATION_ID = "1001", SELL_STATION_NAME = "温州汽车南站";
    // The current app version is a setting read when the server starts (system properties
    // citycard.server.versionno and citycard.server.versionname), so a test can offer a newer one.
    final String versionNo = System.getProperty("citycard.server.versionno", "1"),
            versionName = System.getProperty("citycard.server.versionname", "1.0");

    final SecureRandom random = new SecureRandom();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Code> codes = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();          // token / QR payload -> expiry
    final Map<String, String[]> qrAuths = new LinkedHashMap<>();     // authcode -> {memopenid, randnum, expiry}
    final Map<String, Integer> soldSeats = new LinkedHashMap<>();    // busId + busdate -> seats sold
    final List<Txn> txns = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final List<Station> stations = new ArrayList<>();
    final List<Bus> buses = new ArrayList<>();
    private int seq;

    Store() {
        for (int i = 1; i <= 9; i++) {
            Card c = new Card();
            c.cardno = "310488000000000000" + i;
            cards.put(c.cardno, c);
        }
        String[][] st = {{"12300", "瑞安", "RA", "瑞安市"}, {"12301", "乐清", "LQ", "乐清市"}, {"12302", "平阳", "PY", "平阳县"},
                {"12303", "苍南", "CN", "苍南县"}, {"12304", "永嘉", "YJ", "永嘉县"}, {"12305", "文成", "WC", "文成县"}};
        int[][] bus = {{25, 45}, {30, 60}, {28, 52}, {40, 80}, {20, 35}, {45, 95}};
        for (int i = 0; i < st.length; i++) {
            Station s = new Station(st[i][0], st[i][1], st[i][2], st[i][3]);
            stations.add(s);
            buses.add(new Bus("H8" + (500 + i * 2), String.format("%02d:30:00", 7 + i), s, bus[i][0], bus[i][1]));
            buses.add(new Bus("H8" + (501 + i * 2), String.format("%02d:15:00", 13 + i), s, bus[i][0], bus[i][1]));
        }
    }

    String newId() {
        return now("yyyyMMddHHmmss") + String.format("%06d", ++seq);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02X", random.nextInt(256)));
        return b.toString();
    }

    static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    Member memberByMobile(String mobile) {
        for (Member m : members.values()) if (m.mobilephone.equals(mobile)) return m;
        return null;
    }

    void message(Member m, String title, String body) {
        Msg g = new Msg();
        g.msgkey = newId();
        g.msgtitle = title;
        g.reccrttime = now("yyyyMMddHHmmss");
        g.msgalert = "<p>" + body + "</p>";
        m.msgs.add(g);
    }

    Txn txn(Order o, String groupid, String cardno, String acctype, String desc, long amt, long after) {
        Txn t = new Txn();
        t.ordid = o.ordid; t.memopenid = o.memopenid; t.cardno = cardno; t.groupid = groupid; t.acctype = acctype;
        t.txncode = o.ordtype; t.txndesc = desc; t.txnamt = amt; t.afteramt = after;
        t.txndate = today(); t.txntime = now("HHmmss");
        txns.add(t);
        return t;
    }

    /** The 18-digit resident ID number: 17 digits, then the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** Reads the PIN back from an ISO 9564 format-0 PIN block made with cardno; null if it is not one. */
    static String pin(String cardno, String block) {
        if (cardno.length() < 13 || !block.matches("[0-9A-Fa-f]{16}")) return null;
        String pan = "0000" + cardno.substring(cardno.length() - 13, cardno.length() - 1);
        StringBuilder f = new StringBuilder();
        for (int i = 0; i < 16; i++)
            f.append(Character.toUpperCase(Character.forDigit(Character.digit(block.charAt(i), 16) ^ Character.digit(pan.charAt(i), 16), 16)));
        int n = Character.digit(f.charAt(1), 16);
        if (f.charAt(0) != '0' || n < 4 || n > 12) return null;
        String digits = f.substring(2, 2 + n), pad = f.substring(2 + n);
        return digits.matches("\\d+") && pad.matches("F*") ? digits : null;
    }

    /** First 4 bytes of HMAC-SHA256 under the load key, as 8 uppercase hex (protocol 4). */
    static String mac(String s) {
        try {
            Mac h = Mac.getInstance("HmacSHA256");
            h.init(new SecretKeySpec("citycard-load-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] r = h.doFinal(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%02X%02X%02X%02X", r[0], r[1], r[2], r[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
