/*
 * Each handler registered under an api/ name finds the caller with Req.member and the card with
 * card, own or visible; these throw Fail with a result code, which serve turns into the reply, and
 * a handler's returned map becomes the data field. Handlers change the shared Store in place. A
 * card's owner is set by bindcard, and its maincardno is set when bindtype is "1"; unbindcard
 * clears these, and cardLost sets status "D", after which notLost refuses the card. Account
 * balances, account queries and tokens for a sub-card come from its main card through paying.
 * ranking sums txnamt per bound card of members whose ifranking is "Y" and skips zero sums. It
 * sorts the largest sum first, breaks ties by the earlier date-plus-time string, and numbers rows
 * from 1; transList pages that list and adds myRank's first match.
 */
package citycard.server;

import static citycard.server.CityCardServer.m;

import citycard.server.CityCardServer.Fail;
import citycard.server.CityCardServer.Req;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's card services: card bindings (main and sub-cards), loss, card details, card
 * accounts and their PINs, payment tokens, transaction records and the ranking built from them.
 */
class CardApi {

    static void register(CityCardServer s) {
        Map<String, java.util.function.Function<Req, Object>> r = s.routes;
        r.put("api/queryBindCards", CardApi::queryBindCards);
        r.put("api/bindcard", CardApi::bindcard);
        r.put("api/unbindcard", CardApi::unbindcard);
        r.put("api/cardLost", CardApi::cardLost);
        r.put("api/queryCardInfo", CardApi::queryCardInfo);
        r.put("api/accOpen", CardApi::accOpen);
        r.put("api/accPasswdReset", CardApi::accPasswdReset);
        r.put("api/getCardToken", CardApi::getCardToken);
        r.put("api/queryCardData", CardApi::queryCardData);
        r.put("api/transList", CardApi::transList);
    }

    static Store.Card card(Req q, String cardno) {
        Store.Card c = q.store.cards.get(cardno);
        if (c == null) throw new Fail("200001", "卡片不存在");
        return c;
    }

    /** A card the member bound. */
    static Store.Card own(Req q, Store.Member mb, String cardno) {
        Store.Card c = card(q, cardno);
        if (!mb.memopenid.equals(c.owner)) throw new Fail("200004", "该卡未绑定");
        return c;
    }

    /** A card the member bound, or a sub-card of one. */
    static Store.Card visible(Req q, Store.Member mb, String cardno) {
        Store.Card c = card(q, cardno);
        Store.Card main = c.maincardno == null ? null : q.store.cards.get(c.maincardno);
        if (!mb.memopenid.equals(c.owner) && (main == null || !mb.memopenid.equals(main.owner)))
            throw new Fail("200004", "该卡未绑定");
        return c;
    }

    static void notLost(Store.Card c) {
        if (c.status.equals("D")) throw new Fail("200002", "卡片已挂失");
    }

    /** The card whose accounts pay for this one: its main card if it is a sub-card. */
    static Store.Card paying(Store store, Store.Card c) {
        return c.maincardno == null ? c : store.cards.get(c.maincardno);
    }

    static String holder(Store store, Store.Card c) {
        Store.Member mb = c.owner == null ? null : store.members.get(c.owner);
        return mb == null ? "" : mb.custname;
    }

    static Map<String, Object> row(Store store, Store.Card c) {
        Store.Account a = paying(store, c).accounts.get("01");
        return m("cardno", c.cardno, "cardtype", c.cardtype, "cardtypedesc", c.cardtypedesc, "status", c.status,
                "statusdesc", c.statusdesc, "crdbalance", String.valueOf(c.crdbalance),
                "accbal", a == null ? "0" : String.valueOf(a.accbal), "groupid", "");
    }

    static Object queryBindCards(Req q) {
        Store.Member mb = q.member();
        List<Object> cards = new ArrayList<>();
        for (Store.Card c : q.store.cards.values()) if (mb.memopenid.equals(c.owner)) cards.add(row(q.store, c));
        List<Object> qr = new ArrayList<>();
        if (!mb.qrcodeaccno.isEmpty()) qr.add(m("cardno", mb.qrcodeaccno));
        return m("bindqrcodelist", qr, "bindcardlist", cards);
    }

    static Object bindcard(Req q) {
        Store.Member mb = q.member();
        if (q.s("bindtype").equals("1")) {
            Store.Card main = own(q, mb, q.need("maincardno")), sub = card(q, q.need("subcardno"));
            if (main.maincardno != null) throw new Fail("200013", "副卡不能添加副卡");
            notLost(main);
            notLost(sub);
            if (sub == main || sub.maincardno != null) throw new Fail("200003", "该卡已是副卡");
            boolean hasSubs = q.store.cards.values().stream().anyMatch(c -> sub.cardno.equals(c.maincardno));
            if (hasSubs || !sub.accounts.isEmpty()) throw new Fail("200014", "该卡已开通账户或有副卡，不能作为副卡");
            sub.maincardno = main.cardno;
        } else {
            Store.Card c = card(q, q.need("maincardno"));
            notLost(c);
            if (mb.memopenid.equals(c.owner)) throw new Fail("200003", "该卡已绑定");
            if (c.owner != null) throw new Fail("200005", "该卡已被其他用户绑定");
            c.owner = mb.memopenid;
        }
        return m();
    }

    static Object unbindcard(Req q) {
        Store.Member mb = q.member();
        Store.Card main = own(q, mb, q.need("maincardno"));
        if (!q.s("subcardno").isEmpty()) {
            Store.Card sub = card(q, q.s("subcardno"));
            if (!main.cardno.equals(sub.maincardno)) throw new Fail("200006", "该卡不是此主卡的副卡");
            sub.maincardno = null;
        } else {
            main.owner = null;
            for (Store.Card c : q.store.cards.values()) if (main.cardno.equals(c.maincardno)) c.maincardno = null;
        }
        return m();
    }

    static Object cardLost(Req q) {
        Store.Member mb = q.member();
        Store.Card c = own(q, mb, q.need("cardno"));
        notLost(c);
        c.status = "D";
        c.statusdesc = "已挂失";
        q.store.message(mb, "卡片挂失", "您的卡片" + c.cardno + "已于" + Store.now("yyyy-MM-dd HH:mm") + "挂失成功。");
        return m();
    }

    static Object queryCardInfo(Req q) {
        Store.Member mb = q.member();
        Store.Card c = visible(q, mb, q.need("cardno")), pay = paying(q.store, c);
        List<Object> acc = new ArrayList<>();
        for (Store.Account a : pay.accounts.values())
            acc.add(m("acctype", a.acctype, "accstatus", a.accstatus, "accbal", String.valueOf(a.accbal)));
        Map<String, Object> d = m("ifbindmaincard", c.maincardno == null ? "N" : "Y", "acclist", acc);
        // The app reads an empty list as "has cards", so the lists are left out when empty.
        if (c.maincardno != null) {
            List<Object> mains = new ArrayList<>();
            mains.add(m("cardno", pay.cardno, "cardtype", pay.cardtype, "cardtypedesc", pay.cardtypedesc, "username", holder(q.store, pay)));
            d.put("maincardlist", mains);
        }
        List<Object> subs = new ArrayList<>();
        for (Store.Card s : q.store.cards.values())
            if (c.cardno.equals(s.maincardno)) {
                Map<String, Object> row = row(q.store, s);
                row.remove("groupid");
                row.put("username", holder(q.store, s));
                subs.add(row);
            }
        if (!subs.isEmpty()) d.put("subcardlist", subs);
        return d;
    }

    static String pin6(String cardno, String block) {
        String pin = Store.pin(cardno, block);
        if (pin == null || pin.length() != 6) throw new Fail("200008", "密码格式不正确");
        return pin;
    }

    static Object accOpen(Req q) {
        Store.Member mb = q.member();
        Store.Card c = own(q, mb, q.need("cardno"));
        String acctype = q.need("acctype");
        notLost(c);
        if (c.maincardno != null) throw new Fail("200015", "副卡不能开户");
        if (!c.cardtype.equals("0010")) throw new Fail("200016", "该卡类型不支持开户");
        if (!acctype.matches("01|04")) throw new Fail("100001", "账户类型不正确");
        if (c.accounts.containsKey(acctype)) throw new Fail("200007", "账户已开户");
        Store.Account a = new Store.Account();
        a.acctype = acctype;
        a.pin = pin6(c.cardno, q.need("passwd"));
        c.accounts.put(acctype, a);
        return m();
    }

    static Object accPasswdReset(Req q) {
        Store.Member mb = q.member();
        Store.Card c = own(q, mb, q.need("cardno"));
        if (c.accounts.isEmpty()) throw new Fail("200009", "账户未开户");
        String old = Store.pin(c.cardno, q.need("oldpasswd")), pin = pin6(c.cardno, q.need("passwd"));
        boolean changed = false;
        for (Store.Account a : c.accounts.values())
            if (a.pin.equals(old)) {
                a.pin = pin;
                changed = true;
            }
        if (!changed) throw new Fail("200010", "原密码错误");
        return m();
    }

    static Object getCardToken(Req q) {
        Store.Member mb = q.member();
        Store.Card c = visible(q, mb, q.need("cardno")), pay = paying(q.store, c);
        notLost(c);
        notLost(pay);
        Store.Account a = pay.accounts.get(q.need("acctype"));
        if (a == null) throw new Fail("200009", "账户未开户");
        if (!a.accstatus.equals("1")) throw new Fail("200011", "账户状态异常");
        // The PIN block is made with the card shown (a sub-card's own number); the PIN is the paying account's.
        if (!a.pin.equals(Store.pin(c.cardno, q.need("passwd")))) throw new Fail("200012", "账户密码错误");
        String token = "62" + q.store.digits(18);
        q.store.tokens.put(token, System.currentTimeMillis() + 60_000);
        return m("token", token);
    }

    static Object queryCardData(Req q) {
        Store.Member mb = q.member();
        String group = q.need("groupid"), cardno = "", acctype = "";
        if (group.equals("01") || group.equals("04")) cardno = visible(q, mb, q.need("cardno")).cardno;
        if (group.equals("04")) acctype = q.need("acctype");
        List<Store.Txn> all = new ArrayList<>();
        for (Store.Txn t : q.store.txns)
            if (t.groupid.equals(group) && (cardno.isEmpty() ? t.memopenid.equals(mb.memopenid) : t.cardno.equals(cardno))
                    && (acctype.isEmpty() || t.acctype.equals(acctype)))
                all.add(t);
        List<Object> list = new ArrayList<>();
        for (Store.Txn t : q.page(CityCardServer.newestFirst(all)))
            list.add(m("ordid", t.ordid, "cardno", t.cardno, "groupid", t.groupid, "txncode", t.txncode, "txndesc", t.txndesc,
                    "txnamt", String.valueOf(t.txnamt), "afteramt", String.valueOf(t.afteramt), "txndate", t.txndate,
                    "txntime", t.txntime, "txnmchntcd", Store.MCHNTID, "txnmchntname", "温州市民卡服务中心",
                    "upbusid", "", "uplineid", ""));
        return m("carddatalist", list);
    }

    /** Bound cards of members taking part, ranked by the amount of their card and card-account transactions. */
    static List<Map<String, Object>> ranking(Store store) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Card c : store.cards.values()) {
            Store.Member mb = c.owner == null ? null : store.members.get(c.owner);
            if (mb == null || !mb.ifranking.equals("Y")) continue;
            long sum = 0;
            String last = "";
            for (Store.Txn t : store.txns)
                if (t.cardno.equals(c.cardno)) {
                    sum += t.txnamt;
                    last = t.txndate + t.txntime;
                }
            if (sum == 0) continue;
            String name = mb.custname.isEmpty() ? "" : mb.custname.charAt(0) + "*";
            rows.add(m("order", "", "username", name, "cardno", c.cardno.substring(0, 4) + "***********" + c.cardno.substring(15),
                    "transintegral", String.valueOf(sum), "last_txn_time", last, "owner", mb.memopenid, "card", c.cardno));
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> -Long.parseLong((String) r.get("transintegral")))
                .thenComparing(r -> (String) r.get("last_txn_time")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("order", String.valueOf(i + 1));
        return rows;
    }

    /** The rank of the given card, or of the member's best-placed card: a list of at most one entry. */
    static List<Object> myRank(Store store, Store.Member mb, String cardno) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> r : ranking(store))
            if (cardno.isEmpty() ? r.get("owner").equals(mb.memopenid) : r.get("card").equals(cardno)) {
                mine.add(strip(r));
                break;
            }
        return mine;
    }

    static Map<String, Object> strip(Map<String, Object> r) {
        Map<String, Object> o = m();
        o.putAll(r);
        o.remove("owner");
        o.remove("card");
        return o;
    }

    static Object transList(Req q) {
        Store.Member mb = q.member();
        String cardno = q.s("cardno");
        if (!cardno.isEmpty()) visible(q, mb, cardno);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> r : q.page(ranking(q.store))) all.add(strip(r));
        return m("alltranslist", all, "mytranslist", myRank(q.store, mb, cardno));
    }
}
